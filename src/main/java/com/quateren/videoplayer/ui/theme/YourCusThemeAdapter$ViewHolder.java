/*
 * ThemeHolder subclass built with a null view, whose onPositionChanged throws AbstractMethodError.
 */
package com.quateren.videoplayer.ui.theme;

import app.theme.ThemeHolder;

public class YourCusThemeAdapter$ViewHolder extends ThemeHolder {
  protected void onPositionChanged() {
    throw new AbstractMethodError();
  }

  protected YourCusThemeAdapter$ViewHolder() {
    super(null);
  }
}
