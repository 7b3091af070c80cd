/*
 * Assigns the presenter straight to the fragment's package-visible field, which is why this class
 * sits in the fragment's package.
 */
package com.quateren.videoplayer.ui.sd_card;

import sdcard.IntroductionView;
import sdcard.Presenter;

public final class IntroductionSDCardFragmentInjector {
  public static void injectPresenter(IntroductionSDCardFragment fragment,
      Presenter<IntroductionView> presenter) {
    fragment.introductionPresenter = presenter;
  }
}
