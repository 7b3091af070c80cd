/*
 * Writes the given presenter straight into a SplashActivity's presenter field.
 */
package com.quateren.videoplayer.ui.splash;

public final class SplashActivity_MembersInjector {
  public static void setPresenter(SplashActivity instance,
      SplashPresenter<SplashView> presenter) {
    instance.presenter = presenter;
  }
}
