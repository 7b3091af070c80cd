/*
 * Shows a PlaybackQueue as a full-screen, themed list dialog with its current item highlighted.
 * The queue travels through the fragment arguments: newInstance stores it, onCreate reads it and
 * builds the adapter from its list and index, and onViewCreated attaches that adapter, scrolls to
 * the index and sets the title. A host context that implements PlayListItemListener is captured in
 * onAttach and handed to the adapter. The host can later move the highlight with
 * highlightPlaylistItem.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.R;

import app.ads.AdsHelper;
import app.theme.AppTheme;
import app.theme.ThemeManager;
import app.util.AdPolicy;
import app.util.MediaUtils;

import app.player.PlaybackQueue;

public class PlayListBottomSheet extends DialogFragment {
    private PlaybackQueue playlist;
    private PlayListBottomAdapter adapter;
    private RecyclerView recyclerView;
    private FrameLayout adsContainer;
    /**
     * Set only in onAttach, and only when the host context implements the interface; otherwise it
     * stays null, and that null is what onViewCreated passes to the adapter.
     */
    private PlayListBottomSheet.PlayListItemListener itemListener;

    /**
     * The default theme gets the bg_app drawable and any other theme a rounded gradient from its
     * start and end colors; a null view is ignored.
     */
    private void applyBottomSheetBackground(View bottomSheetView) {
        if (bottomSheetView == null) return;
        AppTheme theme = ThemeManager.getInstance().getSelectedTheme();
        if (ThemeManager.getInstance().isDefaultTheme(theme)) {
            bottomSheetView.setBackgroundResource(R.drawable.bg_app);
        } else {
            bottomSheetView.setBackground(
                    MediaUtils.createRoundedGradient(
                            getContext(),
                            theme.startColor,
                            theme.endColor
                    )
            );
        }
    }

    /**
     * Unlike the sheet body, the toolbar always gets the gradient, even for the default theme.
     */
    private void applyToolbarBackground(View toolbar) {
        if (toolbar == null) return;
        AppTheme theme = ThemeManager.getInstance().getSelectedTheme();
        toolbar.setBackground(
                MediaUtils.createRoundedGradient(
                        getContext(),
                        theme.startColor,
                        theme.endColor
                )
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PlayListBottomSheet.PlayListItemListener) {
            itemListener = (PlayListBottomSheet.PlayListItemListener) context;
        }
    }

    /**
     * Stores the queue under the extra_playlist_video key that onCreate reads back; a fragment
     * created any other way has no arguments.
     */
    public static PlayListBottomSheet newInstance(PlaybackQueue playlist) {
        PlayListBottomSheet bottomSheet = new PlayListBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_playlist_video", playlist);
        bottomSheet.setArguments(bundle);
        return bottomSheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_full_theme);
        if (getArguments() != null) {
            playlist = getArguments().getParcelable("extra_playlist_video");
        }
        // The adapter is built before any view exists, from the queue's list and current index, so
        // this relies on newInstance having supplied the arguments.
        adapter = new PlayListBottomAdapter(playlist.getMediaList(), playlist.getIndex());
        // The banner load is posted rather than run now because adsContainer is only assigned in
        // onViewCreated; the runnable reads the field when it runs.
        if (AdPolicy.canShowAds(getContext())) {
            showAds();
        }
    }

    /**
     * Before onCreate it does nothing; between onCreate and onViewCreated it updates the adapter
     * but cannot scroll.
     */
    public void highlightPlaylistItem(int position) {
        if (adapter != null) {
            adapter.setPlayingPosition(position);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A zero dim amount with FLAG_DIM_BEHIND set keeps the content behind the dialog undimmed.
        windowParams.dimAmount = 0.0f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyToolbarBackground(view.findViewById(R.id.toolbar));
        applyBottomSheetBackground(view.findViewById(R.id.bottomSheetLayout));
        View ivMore = view.findViewById(R.id.iv_more);
        if (ivMore != null) {
            ivMore.setVisibility(View.GONE);
        }
        // iv_back is looked up without a null check, so the layout must contain it, unlike iv_more
        // above.
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvTitle = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter.setListener(itemListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Returning true lets change animations reuse the existing holder instead of cross-fading
        // to a new one, which matters when setPlayingPosition refreshes rows.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        // Initial scroll to the queue's current index, the same index the adapter was built with.
        recyclerView.scrollToPosition(playlist.getIndex());
        tvTitle.setText(playlist.getTitle());
        adsContainer = view.findViewById(R.id.frameAds);
    }

    public void showAds() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AdsHelper.loadHiddenBanner(getContext(), adsContainer);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_list_bottom_sheet, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface PlayListItemListener {
        void onItemSelected(int index);
    }
}
