/*
 * Assigns a data-access object to a floating player activity's songRepository field from outside
 * the class.
 */
package com.quateren.videoplayer.ui;

import app.data.facade.DataAccess;

public final class FloatingPlayerFieldSetter {
  public static void setPlayerController(FloatingPlayerActivity instance, DataAccess dataAccess) {
    instance.songRepository = dataAccess;
  }
}
