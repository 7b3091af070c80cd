/*
 * Lists songs in a fast-scroll RecyclerView for the music tab and handles playback, shuffling,
 * sorting, deletion and per-song actions. The list lives in the static songs field, which
 * SongAdapter displays and which refreshSongList, sortSongs and the play and shuffle paths all
 * read. Playback gets a copy of the list, wrapped in a PlaybackQueue, for VideoService. Row clicks
 * and bottom-sheet clicks all arrive in onClick, which reads the Song from the clicked view's tag
 * and switches on the view id. Deletion runs from showDeleteDialog through startDelete to
 * onDeleteResult, and a SORT_AUDIO EventBus message resorts and redraws the list.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.sort.SortType;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.playlist.dialog.PlaylistDialogPresenter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alphabetik.Alphabetik;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.screen_player.VideoService;

import app.theme.ThemeManager;

import app.util.MediaFileUtils;
import app.util.MediaUtils;

import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.player.PlaybackQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

public class SongFragment extends MusicBaseFragment implements View.OnClickListener {
    /**
     * Static, so every instance of the fragment shares this one list and it outlives any single
     * instance; the adapter is built over this same list object.
     */
    public static ArrayList<Song> songs = new ArrayList();
    @BindView(R.id.rv_songs)
    FastScrollRecyclerView rvSong;
    public SongAdapter songAdapter;
    /**
     * Views of the bottom sheet, looked up once when the sheet is first built and given the
     * current song as tag on each showing.
     */
    TextView tvItemName, tvPlayNext, tvAddToQueue, tvAddToPlaylist, tvEdit, tvShare, tvDelete, tvProperties;
    private MaterialDialog deleteDialog;
    MainActivity mainActivity;
    DataAccess dataAccess;

    @BindView(R.id.iv_sort_song)
    ImageView iv_sort_song;

    @BindView(R.id.img_Shulfe_all)
    ImageView img_Shulfe_all;
    @BindView(R.id.tvShulfe_all)
    TextView tvShulfe_all;
    @BindView(R.id.alphSectionIndex)
    Alphabetik alphSectionIndex;
    @BindView(R.id.main)
    View main;

    /**
     * Set only through onSearchSubmitted; while it is null, selection clicks leave the count text
     * untouched.
     */
    TextView tvSelectionCount;
    private BottomSheetDialog bottomSheetDialog;
    public boolean selectionMode = false;

    /**
     * Holds the subscriptions started for deletion, sharing and adding to a playlist.
     */
    io.reactivex.disposables.CompositeDisposable disposables;
    private boolean resumed;
    private boolean userVisible;
    boolean selecting = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_song;

    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void onViewReady(View rootView) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Clears the adapter's selection; does nothing before the adapter exists.
     */
    @Override
    public void onBackAction() {
        if (songAdapter != null) {
            songAdapter.clearSelection();
        }
    }

    /**
     * Shows a confirmation dialog whose positive button passes the given songs, context and
     * fragment to startDelete. A call made while the dialog is already showing returns at once, so
     * a double tap cannot stack two dialogs. The fragment may be null, as it is from the bottom
     * sheet, and then no parent selection is cleared after deleting.
     */
    public void showDeleteDialog(final Context c, List<Song> selectedSongs, MusicFragment fragment) {

        if (deleteDialog != null && deleteDialog.isShowing())
            return;
        ThemeManager.getInstance();
        ThemeManager.getCurrentThemeColor();
        deleteDialog = new MaterialDialog.Builder(getActivity())
                .typeface(getMediumTypeface(getActivity()), getRegularTypeface(getActivity()))

                .backgroundColor(R.color.white)
                .title(R.string.delete_song_title)
                .content(getString(R.string.delete_song_mess))
                .negativeColor(getPrimaryColor(getActivity()))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(getPrimaryColor(getActivity()))
                .positiveText(R.string.mi_delete)
                .onPositive((dialog, action) -> startDelete(selectedSongs, c, fragment, dialog, action))
                .build();

        // This white GradientDrawable replaces the dialog window's background. On API level 23 and
        // below the corner radius is exactly 0; above that it is a positive value so small that
        // the corners still look square.
        GradientDrawable gd = new GradientDrawable();
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gd.setCornerRadius(0);
        } else {
            gd.setCornerRadius(0.000000001f);
        }
        gd.setColor(Color.WHITE);
        deleteDialog.getWindow().setBackgroundDrawable(gd);
        deleteDialog.show();
    }

    /**
     * True only while the adapter is in selection mode; false when no adapter exists yet.
     */
    @Override
    public boolean canDismiss() {
        if (songAdapter != null) {
            return songAdapter.isSelectionMode();
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check skips the unregister call when this fragment is not subscribed.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

    }

    /**
     * For the sheet's actions, showBottomSheet sets the Song as the view's tag. temp wraps that
     * Song in a one-element list for the share, playlist and delete calls, which take lists.
     */
    @Override
    public void onClick(View v) {
        Song s = (Song) v.getTag();
        List<Song> temp = new ArrayList<>();
        temp.add(s);
        switch (v.getId()) {
            case R.id.tv_play_next:
                // Each sheet action cancels the sheet before acting, so any dialog or toast that
                // follows appears over the list.
                bottomSheetDialog.cancel();
                // A failure to queue is reported with a toast, as the sheet is already closed.
                try {
                    mainActivity.getVideoService().addToQueue(s, true);
                } catch (Exception e) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                break;
            case R.id.tv_add_to_queue:
                bottomSheetDialog.cancel();
                try {
                    // Same as play next, except that the second argument to addToQueue is false.
                    mainActivity.getVideoService().addToQueue(s, false);
                } catch (Exception e) {
                    MediaUtils.showToastRes(mainActivity, R.string.lbl_no_queue_to_add);
                }
                break;
            case R.id.tv_edit:
                bottomSheetDialog.cancel();

                break;
            case R.id.tv_share:
                bottomSheetDialog.cancel();
                // Each list-taking call gets its own copy of temp.
                shareMedia(getBaseActivity(), new ArrayList<>(temp), disposables);
                break;
            case R.id.tv_add_to_playlist:
                bottomSheetDialog.cancel();
                PlaylistDialogPresenter.showAddToPlaylistSheet(mainActivity, disposables, dataAccess, null, new ArrayList<>(temp), true, null);
                break;
            case R.id.tv_delete:
                bottomSheetDialog.cancel();
                // The null fragment means onDeleteResult clears no parent selection after the
                // delete.
                showDeleteDialog(getContext(), temp, null);
                break;
            case R.id.tv_properties:
                bottomSheetDialog.cancel();
                PropertiesDialog propertiesDialog = PropertiesDialog.newInstance(s);
                propertiesDialog.show(getChildFragmentManager(), "PropertiesDialog");
                break;
            case R.id.rl_item:
                // In selection mode a row click only updates the count label to the padded count
                // followed by the selected label. The %1s and %2s specifiers are minimum widths,
                // so they can pad short values but never trim them.
                if (songAdapter.selectionMode && tvSelectionCount != null) {
                    String selectCount = String.format("%1s %2s", MediaUtils.padZero(songAdapter.selectedSongs.size()), mainActivity.getString(R.string.selected));
                    tvSelectionCount.setText(selectCount);
                } else {
                    // Otherwise playback starts at the clicked song. A copy of songs is queued, so
                    // later sorts or removals in the shared list leave the queue as it was. The
                    // same index serves as both the queue's start and the service's start
                    // position.
                    int ind = songs.indexOf(s);
                    PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(songs), mainActivity.getString(R.string.tab_music), ind);
                    VideoService.startServiceAtPosition(mainActivity, playbackQueue, ind, 0, 0);
                }
                break;
            case R.id.checkbox:
                if (songAdapter.selectionMode && tvSelectionCount != null) {
                    String selectCount = String.format("%1s %2s", MediaUtils.padZero(songAdapter.selectedSongs.size()), mainActivity.getString(R.string.selected));
                    tvSelectionCount.setText(selectCount);

                }
                break;
            case R.id.ib_item_playlist_more:
                showBottomSheet(s);
                break;
        }
    }

    /**
     * Builds the sheet lazily on the first call and reuses it afterwards. Each call only updates
     * the title and sets the song as tag on every action view, which is how onClick knows which
     * song to act on. The edit action is hidden but is still wired and tagged.
     */
    private void showBottomSheet(Song song) {
        if (bottomSheetDialog == null) {
            View viewSheet = (((MainActivity) getActivity()).getLayoutInflater().inflate(R.layout.bottom_sheet_music, null));
            tvItemName = viewSheet.findViewById(R.id.tv_item_name);
            tvPlayNext = viewSheet.findViewById(R.id.tv_play_next);
            tvAddToQueue = viewSheet.findViewById(R.id.tv_add_to_queue);
            tvAddToPlaylist = viewSheet.findViewById(R.id.tv_add_to_playlist);
            tvEdit = viewSheet.findViewById(R.id.tv_edit);
            tvEdit.setVisibility(View.GONE);
            tvShare = viewSheet.findViewById(R.id.tv_share);
            tvDelete = viewSheet.findViewById(R.id.tv_delete);
            tvProperties = viewSheet.findViewById(R.id.tv_properties);
            tvPlayNext.setOnClickListener(this);
            tvAddToQueue.setOnClickListener(this);
            tvAddToPlaylist.setOnClickListener(this);
            tvEdit.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvDelete.setOnClickListener(this);
            tvProperties.setOnClickListener(this);
            DisplayMetrics metrics = new DisplayMetrics();
            ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(viewSheet);
        }

        tvItemName.setText(song.getTitle());
        tvPlayNext.setTag(song);
        tvAddToQueue.setTag(song);
        tvAddToPlaylist.setTag(song);
        tvShare.setTag(song);
        tvDelete.setTag(song);
        tvEdit.setTag(song);
        tvProperties.setTag(song);
        bottomSheetDialog.show();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing unless the RecyclerView is bound and attached to a window. The adapter is
     * created once over the shared songs list. The first call installs a vertical
     * LinearLayoutManager and the adapter; later calls only notify the adapter that its data
     * changed.
     */
    private void refreshSongList() {

        if (rvSong == null || !rvSong.isAttachedToWindow()) return;

        // Stores the sort type and order in inherited fields. The type decides setSectionIndexEnabled
        // below.
        sortType = dataAccess.getAudioSortBy();
        sortOrder = dataAccess.getAudioOrderBy();

        if (songAdapter == null) {
            songAdapter = new SongAdapter(mainActivity,songs);
            songAdapter.setOnItemClickListener(this);
        }

        if (rvSong.getAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

            rvSong.setLayoutManager(linearLayoutManager);
            rvSong.setAdapter(songAdapter);

        } else {
            songAdapter.notifyDataSetChanged();
        }
        // The Alphabetik bar is always hidden. The adapter's own section index is on only when the
        // sort type is SortType.NAME and off for any other sort.
        alphSectionIndex.setVisibility(View.GONE);
        songAdapter.setSectionIndexEnabled(sortType == SortType.NAME);
    }


    /**
     * Starts shuffled playback of all songs from one random position, or returns at once when the
     * list is empty. Because lst starts empty, the first draw is always accepted and the loop ends
     * after one pass. For example, with 5 songs and a draw of 3, lst is [3] and the queue, a copy
     * of songs, starts at index 3. startServiceShuffled receives lst together with that index
     * twice.
     */
    @OnClick(R.id.img_Shulfe_all)
    void onShuffeAll() {
        int size = songs.size();
        if (size == 0)
            return;
        int index = 0;
        boolean test = true;
        ArrayList<Integer> lst = new ArrayList<Integer>();
        while (test) {
            Random r = new Random();
            index = r.nextInt(size);
            if (!lst.contains(index)) {
                lst.add(index);
                test = false;
            }
        }
        PlaybackQueue playbackQueue = new PlaybackQueue( new ArrayList<>(songs), mainActivity.getString(R.string.tab_music), index);
        playbackQueue.setShuffled(true);
        VideoService.startServiceShuffled(getContext(), playbackQueue,lst, index,index);
    }



    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void refreshData() {
    }

    /**
     * Returns null, not an empty list, before the adapter exists, so callers must check the
     * result.
     */
    @Override
    public ArrayList getSelectedSongs() {
        if (songAdapter != null) {
            return songAdapter.getSelectedSongs();
        } else {
            return null;
        }
    }

    /**
     * Puts the adapter into selection mode; does nothing before the adapter exists.
     */
    @Override
    public void refreshSelection() {
        if (songAdapter != null) songAdapter.setSelectionMode(true);
    }


    /**
     * Keeps the given TextView as the selection-count label that onClick updates.
     */
    @Override
    public void onSearchSubmitted(TextView tvSelectionCount) {
        this.tvSelectionCount = tvSelectionCount;
    }

    /**
     * Runs on the main thread, so sortSongs may touch the views directly; all other event types
     * are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        if (message.type == EventType.SORT_AUDIO) {
            sortSongs();
        }
    }

    @OnClick(R.id.iv_sort_song)
    public void onSortSong(View view) {
        // showSortPopup is given dataAccess, which is where refreshSongList later reads the audio
        // sort type and order.
        showSortPopup(view, dataAccess);
    }

    /**
     * Sorts the shared list in place with SongComparator and then redraws. Since the adapter holds
     * this same list, the new order shows once refreshSongList notifies it.
     */
    private void sortSongs() {
        if (songs == null) return;
        Collections.sort(songs, new SongComparator());

        refreshSongList();
    }


    /**
     * If MediaFileUtils.canAccessMedia returns true for any selected song, only
     * MediaFileUtils.addContentOverlay is called and nothing is deleted here. The loop stops at
     * the first such song. The delete goes through DataAccess only when the check is false for
     * every song.
     */
    private void startDelete(List<Song> selectedSongs, Context c, MusicFragment fragment, MaterialDialog dialog, DialogAction action) {

        boolean requiresScopedStorage = false;
        for (Song song : selectedSongs) {
            if (MediaFileUtils.canAccessMedia(c, song)) {
                requiresScopedStorage = true;
                break;
            }
        }

        if (requiresScopedStorage) {
            MediaFileUtils.addContentOverlay(c);
        } else {
            // The delete runs on the io scheduler, and its result comes back on the main thread,
            // where the toasts, the adapter and the dialog are touched. A copy of the selection is
            // passed in.
            disposables.add(dataAccess.deleteMedia(c, new ArrayList<>(selectedSongs))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(success -> onDeleteResult(c, selectedSongs, fragment, dialog, success), error -> showDeleteError(c, error))
            );
        }
    }

    /**
     * The songs parameter shadows the static field, so here it means only the deleted songs. On
     * success the songs are removed from the adapter and the parent fragment's selection is
     * cleared when a fragment was given. Then UPDATE_PLAYLIST, UPDATE_FOLDER_SONGS and
     * DELETE_SONGS are posted, the last one carrying the deleted list. On failure only a toast is
     * shown. The dialog is dismissed either way.
     */
    private void onDeleteResult(Context c, List<Song> songs, MusicFragment fragment, MaterialDialog dialog, Boolean ok) {
        if (ok) {
            Toast.makeText(c.getApplicationContext(),
                    c.getResources().getString(R.string.msg_delete_music_success),
                    Toast.LENGTH_SHORT
            ).show();
            if (songAdapter != null) {
                songAdapter.removeSongs(songs);
            }
            if (fragment != null) {
                fragment.onBackAction();
            }
            // Broadcast changes
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(
                    EventType.UPDATE_PLAYLIST)
            );
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(
                    EventType.UPDATE_FOLDER_SONGS)
            );
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(
                    EventType.DELETE_SONGS, songs)
            );
        } else {
            Toast.makeText(c.getApplicationContext(),
                    c.getResources().getString(R.string.msg_delete_music_failed),
                    Toast.LENGTH_SHORT
            ).show();
        }
        dialog.dismiss();
    }

    /**
     * Shows the same failure message as a false result, and the Throwable itself is not displayed.
     */
    private static void showDeleteError(Context context, Throwable error) {
        Toast.makeText(context.getApplicationContext(),
                context.getResources().getString(R.string.msg_delete_music_failed),
                Toast.LENGTH_SHORT
        ).show();
    }
}
