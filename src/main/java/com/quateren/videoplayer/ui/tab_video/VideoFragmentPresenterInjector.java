package com.quateren.videoplayer.ui.tab_video;

import ui.videolist.VideoListPresenter;
import ui.videolist.VideoListView;

public final class VideoFragmentPresenterInjector {

    /**
     * Sets videoListPresenter. It must run before initViews calls onAttach.
     */
    public static void injectPresenter(VideoFragment videoFragment, VideoListPresenter<VideoListView> presenter){
        videoFragment.videoListPresenter = presenter;
    }
}
