/*
 * Binds the views of a PlaylistSongFragment on top of the base fragment binding. The superclass
 * constructor binds the base views first, then this class looks up the song list, two container
 * views and the banner, and wires one debounced click on the create-playlist view. unbind clears
 * this class's fields and listener before delegating to super.unbind, and throws if called twice.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;

public class PlaylistSongFragment_ViewBinding extends MusicBaseFragment_ViewBinding {
    private PlaylistSongFragment fragment;
    private View createPlaylistButton;

    public PlaylistSongFragment_ViewBinding(PlaylistSongFragment playlistSongFragment, View view) {
        super(playlistSongFragment, view);
        this.fragment = playlistSongFragment;
        playlistSongFragment.rvFolderSong = Utils.findRequiredViewAsType(view, R.id.rv_songs, "field 'rvFolderSong'", RecyclerView.class);
        // llSearch is bound to id ll_selected_all; the field and id names differ, so search by id
        // when changing the layout.
        playlistSongFragment.llSearch = Utils.findRequiredView(view, R.id.ll_selected_all, "field 'llSearch'");
        playlistSongFragment.ll_action = Utils.findRequiredView(view, R.id.ll_action, "field 'll_action'");
        View viewFindRequiredView = Utils.findRequiredView(view, R.id.ll_create_playlist, "field 'llCreatePlaylist' and method 'onClick'");
        playlistSongFragment.llCreatePlaylist = viewFindRequiredView;
        this.createPlaylistButton = viewFindRequiredView;
        viewFindRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                playlistSongFragment.onClick(view2);
            }
        });
        // This id must be a RelativeLayout in the fragment's layout, or findRequiredViewAsType
        // throws at bind time.
        playlistSongFragment.llBannerBottom = Utils.findRequiredViewAsType(view, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'", RelativeLayout.class);
    }

    @Override // com.quateren.videoplayer.ui.tab_music.MusicBaseFragment_ViewBinding, butterknife.Unbinder
    public void unbind() {
        PlaylistSongFragment playlistSongFragment = this.fragment;
        if (playlistSongFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        playlistSongFragment.rvFolderSong = null;
        playlistSongFragment.llSearch = null;
        playlistSongFragment.ll_action = null;
        playlistSongFragment.llCreatePlaylist = null;
        playlistSongFragment.llBannerBottom = null;
        this.createPlaylistButton.setOnClickListener(null);
        this.createPlaylistButton = null;
        // super.unbind runs last, after this class's own cleanup. A second call throws above,
        // before the superclass is reached.
        super.unbind();
    }
}
