package com.quateren.videoplayer.ui.tab_playlist.playlist_detail;

import android.view.View;

// Click listener that forwards clicks to the fragment's onClickView
class ClickForwarder implements View.OnClickListener
{
    private final PlaylistDetailFragment fragment;

    ClickForwarder(PlaylistDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Sends adapter row clicks to onClickView, the same handler used for bound views.
        fragment.onClickView(view);
    }
}
