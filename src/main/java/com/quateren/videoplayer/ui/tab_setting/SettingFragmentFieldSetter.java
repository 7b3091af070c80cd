/*
 * Injects dependencies into a SettingFragment by writing its package-visible settings and
 * presenter fields directly; each static method only assigns them.
 */
package com.quateren.videoplayer.ui.tab_setting;

import app.video.VideoListPresenter;
import app.video.VideoListView;

import app.data.facade.DataAccess;

public final class SettingFragmentFieldSetter
{
 public static void setSettings(SettingFragment fragment,DataAccess settings)
  { 
   fragment.settings=settings;
  }

 public static void setPresenter(SettingFragment fragment,VideoListPresenter<VideoListView> presenter)
  { 
   fragment.presenter=presenter;
  }
}
