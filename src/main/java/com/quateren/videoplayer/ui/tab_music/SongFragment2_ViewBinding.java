/*
 * Butter Knife binding for SongFragment2: the constructor finds each required view in the inflated
 * layout, stores it in the fragment's fields, and sets debounced click listeners. Clicks on
 * iv_sort_song and iv_sort_by call onSortSong, and clicks on frShulfe_all and iv_Shulfe_all call
 * onShuffeAll. unbind reverses this, clearing the fields and listeners before the parent binding
 * unbinds.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;

public class SongFragment2_ViewBinding extends MusicBaseFragment_ViewBinding {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private SongFragment2 target;
    /**
     * The four clickable views are kept only so unbind can remove their listeners.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;

    public SongFragment2_ViewBinding(SongFragment2 target, View source) {
        super(target, source);
        this.target = target;
        target.img_Shulfe_all = Utils.findRequiredViewAsType(source, R.id.img_Shulfe_all, "field 'img_Shulfe_all'", ImageView.class);
        target.tvShulfe_all = Utils.findRequiredViewAsType(source, R.id.tvShulfe_all, "field 'tvShulfe_all'", TextView.class);
        target.rvSong = Utils.findRequiredViewAsType(source, R.id.rv_songs, "field 'rvSong'", FastScrollRecyclerView.class);
        // Looked up as a plain View before casting because it is both a field and a click target;
        // the message names both for the error raised when the id is missing.
        View clickView = Utils.findRequiredView(source, R.id.iv_sort_song, "field 'iv_sort_song' and method 'onSortSong'");
        target.iv_sort_song = Utils.castView(clickView, R.id.iv_sort_song, "field 'iv_sort_song'", ImageView.class);
        this.view = clickView;
        // The debouncing listener ignores a click that comes right after another, so a fast double
        // tap calls onSortSong once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortSong(v);
            }
        });
        target.ll_action = Utils.findRequiredView(source, R.id.ll_action, "field 'll_action'");
        target.swipeRefreshSongs = Utils.findRequiredViewAsType(source, R.id.mp_swipe_refresh_songs, "field 'swipeRefreshSongs'", SwipeRefreshLayout.class);
        target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.mp_ll_banner_bottom, "field 'llBannerBottom'", RelativeLayout.class);
        // The shuffle container and its icon both call onShuffeAll, which takes no view argument.
        clickView = Utils.findRequiredView(source, R.id.frShulfe_all, "method 'onShuffeAll'");
        this.view2 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShuffeAll();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.iv_Shulfe_all, "method 'onShuffeAll'");
        this.view3 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShuffeAll();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.iv_sort_by, "method 'onSortSong'");
        this.view4 = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortSong(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException. Otherwise it nulls the fields and removes all
     * four listeners so the views stop referring to the fragment, and the parent binding unbinds
     * last.
     */
    @Override
    public void unbind() {
        SongFragment2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.img_Shulfe_all = null;
            target.tvShulfe_all = null;
            target.rvSong = null;
            target.iv_sort_song = null;
            target.ll_action = null;
            target.swipeRefreshSongs = null;
            target.llBannerBottom = null;
            this.view.setOnClickListener(null);
            this.view = null;
            this.view2.setOnClickListener(null);
            this.view2 = null;
            this.view3.setOnClickListener(null);
            this.view3 = null;
            this.view4.setOnClickListener(null);
            this.view4 = null;
            super.unbind();
        }
    }
}
