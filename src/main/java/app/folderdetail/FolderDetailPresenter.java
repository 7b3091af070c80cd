/*
 * Drives a list screen of videos that shows a playlist, a folder's contents, recently played
 * videos or a sorted list of all videos, depending on flags that restoreState and setFolder write.
 * loadVideos picks one DataAccess query from those flags, runs it on the RxJava io scheduler and
 * hands the result to a matching loaded or error callback on the main thread. Each callback
 * refills the one shared videos list and has the view set up a NewVideoAdapter built over it. Taps
 * from list rows, a bottom sheet, an overflow menu and a sort popup arrive in handleClick, onClick
 * or onItemClick and branch on view id into playback, selection mode, batch actions, rename,
 * locking into the private list, removal or trashing. Sort choices are saved through DataAccess
 * and announced on EventBus rather than applied here.
 */
package app.folderdetail;

import app.playlist.dialog.PlaylistDialogPresenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.sort.SortType;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesManyFileDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;
import com.utility.UtilsLib;

import app.event.EventMessage;
import app.event.EventType;

import app.theme.ThemeManager;
import app.theme2.BaseActivity;
import app.theme2.BasePresenter;
import app.util.MediaFileUtils;
import app.util.MediaUtils;
import app.data.facade.DataAccess;
import app.player.PlaybackQueue;
import app.popup.PopupMenuHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Function;

public class FolderDetailPresenter<V extends VideoItem> extends BasePresenter<V> implements VideoListSubject<V>, View.OnClickListener {

    /**
     * When true, loadVideos runs the playlist query for folderId, initAdapter can enable dragging
     * and always hides the add bar, and batch delete passes true to the delete confirmation. Set
     * in restoreState from FolderDetailFragment.KEY_IS_PLAYLIST.
     */
    private boolean isAllVideos = false;
    private String folderTitle;
    private String folderPath;
    /**
     * Holds -1 until setFolder or restoreState sets it; the folder-path branch of loadVideos also
     * overwrites it with the found folder's id. It serves as the playlist id in removeVideos and
     * as the id handed to row-click playback queues.
     */
    private long folderId = -1;
    /**
     * Flipped by the iv_add_playlist_bar button and passed to setupAdapter by most loaders; the
     * playlist loader and initAdapter in playlist mode pass false instead.
     */
    private boolean showAddBar = false;
    /**
     * Set in restoreState from FolderDetailFragment.KEY_IS_ALL_VIDEO. When true, and isAllVideos
     * is false and folderPath is null, loadVideos runs queryVideosSorted; it also switches the
     * toolbar title to my_video.
     */
    private boolean isRecent = false;
    /**
     * Static, so every presenter and the static showSortMenu share one pair. showSortMenu reloads
     * both from DataAccess each time it opens; the overflow menu's sort items change one of them
     * and save both, so they save whatever values showSortMenu last loaded or set.
     */
    private static SortType sortType, sortOrder;
    private Context context;
    /**
     * Given this presenter as its click listener, so its clicks arrive in onClick.
     */
    private PopupMenuHelper folderHelper;
    /**
     * Built by initAdapter from the videos list; onStart drops the reference, so the next loaded
     * callback builds a fresh adapter and any earlier selection is gone.
     */
    private NewVideoAdapter videoAdapter;
    /**
     * Kept so showLockDialog can return early while a lock dialog is already showing.
     */
    private MaterialDialog lockDialog;
    /**
     * The single list every loader clears and refills; playback queues are built from copies of
     * it, and indexOf on it gives a tapped item's start position.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    DataAccess dataRepository;
    /**
     * These bottom sheet views are looked up once, on the first showBottomSheet call, and are then
     * retagged with the current item on every later call.
     */
    TextView tvItemName;
    TextView tvPlay;
    TextView tvPlayAsAudio;
    TextView tvLockPrivate;
    TextView tvAddToPlaylist;
    TextView tvRename;
    TextView tvProperties;
    View btnProperties;
    TextView tvShare;
    TextView tvRemoveHistory;
    TextView tvDelete;
    /**
     * Built on the first showBottomSheet call and reused. Each tv_ case in onClick cancels it
     * before acting, so those cases run only after the sheet has been built.
     */
    private BottomSheetDialog bottomSheet;
    PopupWindow sortPopup;


    /**
     * DataAccess is kept twice: the base class exposes it through getModel, and dataRepository is
     * used directly by the overflow menu's sort items. Several actions later cast the given
     * context to MainActivity or BaseActivity.
     */
    public FolderDetailPresenter(DataAccess dataRepository, io.reactivex.disposables.CompositeDisposable disposables, Context context) {
        super(dataRepository, disposables);
        this.dataRepository = dataRepository;
        this.context = context;
        this.folderHelper = new PopupMenuHelper(context);
        folderHelper.setClickListener(this);
    }

    /**
     * Receives the recently played query. The first non-empty load builds the adapter through
     * initAdapter, which does its own setupAdapter call; later loads notify the existing adapter
     * and set it up again. A null or empty result still ends with an adapter set up over the empty
     * list before loading is hidden.
     */
    private void onVideosLoaded(List<Video> videos) {
        if (videos != null) {
            int size = videos.size();
        }

        // The list is cleared before the null check, so a null result leaves it empty rather than
        // holding the previous load.
        this.videos.clear();
        if (videos != null && videos.size() > 0) {
            this.videos.addAll(videos);
            if (videoAdapter == null) {
                initAdapter();
            } else {
                videoAdapter.notifyDataSetChanged();
                getView().setupAdapter(videoAdapter, showAddBar);
            }
        } else {
            getView().setLoading(true);
            if (videoAdapter == null) {
                initAdapter();
            }
            getView().setupAdapter(videoAdapter, showAddBar);
        }
        getView().hideLoading();
    }

    /**
     * Clears the list, shows the throwable's message and always builds a new adapter, replacing
     * any existing one, so the view ends up with an empty list.
     */
    private void onVideosLoadError(Throwable e) {
        this.videos.clear();
        getView().setLoading(true);
        getView().showError(e.getMessage());
        initAdapter();
        getView().hideLoading();
    }

    /**
     * Receives the queryVideosSorted result. Unlike onVideosLoaded, a reused adapter is told to
     * show letters only when the folder-detail sort is NAME; an adapter built here by initAdapter
     * does not get that call on this load.
     */
    private void onRecentLoaded(List<Video> videos) {
        this.videos.clear();
        if (videos != null && videos.size() > 0) {
            this.videos.addAll(videos);
            if (videoAdapter == null) {
                initAdapter();
            } else {
                videoAdapter.notifyDataSetChanged();
                videoAdapter.setShowLetters(getModel().getFolderDetailSortBy() == SortType.NAME);
                getView().setupAdapter(videoAdapter, showAddBar);
            }
        } else {
            getView().setLoading(true);
            if (videoAdapter == null) {
                initAdapter();
            }
            getView().setupAdapter(videoAdapter, showAddBar);
        }
        getView().hideLoading();
    }

    /**
     * Same recovery as the other error callbacks: empty list, error message, new adapter, loading
     * hidden.
     */
    private void onRecentLoadError(Throwable throwable) {
        this.videos.clear();
        getView().setLoading(true);
        getView().showError(throwable.getMessage());
        initAdapter();
        getView().hideLoading();
    }

    /**
     * Receives the folder found by folderPath for the play-all action and plays a copy of the
     * whole videos list under that folder's id. Nothing plays when the context is not a
     * MainActivity.
     */
    private void playFolder(Folder folder) {
        PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(videos), folderTitle, folder.getId().longValue(), false);
        if (context instanceof MainActivity) {
            ((MainActivity) context).openVideoPlayer(queue);
        }
    }

    /**
     * Receives the playlist query used when isAllVideos is set. On a reused adapter it always
     * passes false for the add bar, matching what initAdapter passes in playlist mode.
     */
    private void onFolderLoaded(List<Video> videos) {
        if (videos != null) {
            int size = videos.size();
        }

        this.videos.clear();
        if (videos != null && videos.size() > 0) {
            this.videos.addAll(videos);
            if (videoAdapter == null) {
                initAdapter();
            } else {
                videoAdapter.notifyDataSetChanged();
                getView().setupAdapter(videoAdapter, false);
            }
        } else {
            getView().setLoading(true);
            if (videoAdapter == null) {
                initAdapter();
            }
            getView().setupAdapter(videoAdapter, false);
        }
        getView().hideLoading();
    }

    /**
     * Error path of the playlist query; it resets the list and adapter like the other error
     * callbacks.
     */
    private void onFolderLoadError(Throwable e) {
        this.videos.clear();
        getView().setLoading(true);
        getView().showError(e.getMessage());
        initAdapter();
        getView().hideLoading();
    }

    /**
     * Receives the sorted videos of the folder found from folderPath, with the same refill and
     * adapter steps as onVideosLoaded, add bar included.
     */
    private void onPlaylistLoaded(List<Video> videos) {

        if (videos != null) {
            int size = videos.size();
        }

        this.videos.clear();
        if (videos != null && videos.size() > 0) {
            this.videos.addAll(videos);
            if (videoAdapter == null) {
                initAdapter();
            } else {
                videoAdapter.notifyDataSetChanged();
                getView().setupAdapter(videoAdapter, showAddBar);
            }
        } else {
            getView().setLoading(true);
            if (videoAdapter == null) {
                initAdapter();
            }
            getView().setupAdapter(videoAdapter, showAddBar);
        }
        getView().hideLoading();
    }

    private void onPlaylistLoadError(Throwable e) {
        this.videos.clear();
        getView().setLoading(true);
        getView().showError(e.getMessage());
        initAdapter();
        getView().hideLoading();
    }

    /**
     * isSuccess comes from DataAccess.renameVideo. On true it shows the success message, reloads
     * the view's data and posts UPDATE_VIDEO with the renamed item so other screens refresh; on
     * false only the failure message shows.
     */
    private void onRenameSuccess(Video video, MaterialDialog dialog, Boolean isSuccess) {
        if (isSuccess) {
            getView().showProgress(R.string.msg_rename_video_ok);
            getView().reloadData();
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO, video));
            dialog.dismiss();
        } else {
            getView().showProgress(R.string.msg_rename_video_failed);
        }
    }

    private void onRenameError(Throwable e) {
        getView().showProgress(R.string.msg_rename_video_failed);
    }

    /**
     * Called from the lock dialog's positive button with either a single video or a batch list,
     * the other being null. With no saved PIN, PinFragment opens in R.id.fr_content_search with
     * the videos to lock, a single video wrapped in a one-element list. With a PIN, each video's
     * data path is appended to the saved semicolon-separated private list.
     */
    private void lockVideos(Video video, ArrayList<Video> videos, MaterialDialog dialog, DialogAction which) {
        String pin = PinFragment.getSavedPin(getModel());
        if (pin == null || pin.isEmpty()) {
            if (video == null) {
                getView().addFragment(PinFragment.newInstance(0, videos), "PinFragment", R.id.fr_content_search);
            } else {
                ArrayList<Video> temp = new ArrayList<>();
                temp.add(video);
                getView().addFragment(PinFragment.newInstance(0, temp), "PinFragment", R.id.fr_content_search);
            }
        } else {
            // Example: a saved list "" plus videos /a.mp4 and /b.mp4 becomes "/a.mp4;/b.mp4"; a
            // saved "/x.mp4" plus /a.mp4 becomes "/x.mp4;/a.mp4". The empty check keeps a leading
            // separator out.
            String privateVideos = getModel().getPrivateVideos();
            if (video == null) {
                for (Video v : videos) {
                    if (privateVideos.isEmpty())
                        privateVideos = v.getData();
                    else
                        privateVideos += ";" + v.getData();
                }
                getModel().setPrivateVideos(privateVideos);
            } else {
                String data = video.getData();
                if (privateVideos.isEmpty()) {
                    privateVideos = data;
                } else {
                    privateVideos += ";" + data;
                }
                getModel().setPrivateVideos(privateVideos);
            }
            // Three update events go out so folder, folder detail and playlist detail screens drop
            // the newly private videos.
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_DETAIL));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(R.string.lock_in_private_ok), Toast.LENGTH_SHORT).show();
        }
        // Both branches leave selection mode. Throughout this presenter setSelectMode(true) is
        // paired with clearing the selection, and setSelectMode(false) with entering selection
        // mode.
        getView().setSelectMode(true);
        if (videoAdapter != null) {
            videoAdapter.clearSelection();
        }
    }

    /**
     * Static, so the same popup serves other screens through their own DataAccess. It loads the
     * saved folder-detail sort, or the playlist-detail sort when isSortPlaylist, dismisses the
     * popup it was given, builds a new one and shows it under the anchor. Each row or button click
     * sets one of the static sortType or sortOrder values, saves both to the folder or playlist
     * keys, posts the matching SORT_ event and closes the popup.
     */
    public static void showSortMenu(PopupWindow sortPopup, Context context, View ancho, DataAccess dataAccess, boolean isSortPlaylist) {
        sortType = dataAccess.getFolderDetailSortBy();
        sortOrder = dataAccess.getFolderDetailOrderBy();
        LinearLayout ll_sort_drag, ll_sort_title, ll_sort_date, ll_sort_size, ll_sort_duration, ll_ascending, ll_descending;
        AppCompatRadioButton rb_sort_title, rb_sort_date, rb_sort_size, rb_sort_duration, rb_sort_drag;
        AppCompatCheckBox chk_ascending, chk_descending;
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
        // The unchecked entry comes first because a ColorStateList returns the color of the first
        // state spec that matches; checked buttons take the theme color, unchecked ones
        // none_theme.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked} // checked
                },
                new int[]{
                        context.getResources().getColor(R.color.none_theme),
                        ThemeManager.getInstance().getThemeColor()
                }
        );

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_playlist_detail_sort, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The transparent background drawable works together with setOutsideTouchable so that
        // touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ll_sort_drag = (LinearLayout) contentView.findViewById(R.id.ll_sort_drag);

        // Only the playlist variant makes the drag row visible, and it replaces the folder-detail
        // values loaded above with the playlist-detail ones.
        if (isSortPlaylist) {
            ll_sort_drag.setVisibility(View.VISIBLE);
            sortType = dataAccess.getPlaylistDetailSortBy();
            sortOrder = dataAccess.getPlaylistDetailOrderBy();
        }
        rb_sort_drag = (AppCompatRadioButton) contentView.findViewById(R.id.rb_sort_drag);
        rb_sort_drag.setSupportButtonTintList(colorStateList);

        ll_sort_title = (LinearLayout) contentView.findViewById(R.id.ll_sort_title);
        rb_sort_title = (AppCompatRadioButton) contentView.findViewById(R.id.rb_sort_title);
        rb_sort_title.setSupportButtonTintList(colorStateList);

        ll_sort_date = (LinearLayout) contentView.findViewById(R.id.ll_sort_date);
        rb_sort_date = (AppCompatRadioButton) contentView.findViewById(R.id.rb_sort_date);
        rb_sort_date.setSupportButtonTintList(colorStateList);

        ll_sort_size = (LinearLayout) contentView.findViewById(R.id.ll_sort_size);
        rb_sort_size = (AppCompatRadioButton) contentView.findViewById(R.id.rb_sort_size);
        rb_sort_size.setSupportButtonTintList(colorStateList);

        ll_sort_duration = (LinearLayout) contentView.findViewById(R.id.ll_sort_duration);
        rb_sort_duration = (AppCompatRadioButton) contentView.findViewById(R.id.rb_sort_duration);
        rb_sort_duration.setSupportButtonTintList(colorStateList);

        ll_ascending = (LinearLayout) contentView.findViewById(R.id.ll_sort_ascending);
        ll_descending = (LinearLayout) contentView.findViewById(R.id.ll_sort_descending);

        chk_ascending = (AppCompatCheckBox) contentView.findViewById(R.id.chk_ascending);
        chk_ascending.setSupportButtonTintList(colorStateList);
        chk_descending = (AppCompatCheckBox) contentView.findViewById(R.id.chk_descending);
        chk_descending.setSupportButtonTintList(colorStateList);

        // Every case saves both halves, so the half not clicked is re-saved from its static value.
        // Example: under DATE with DESCENDING, tapping Ascending saves ASCENDING with DATE, and
        // tapping Size then saves SIZE with ASCENDING.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ll_sort_drag:
                    case R.id.rb_sort_drag:
                        sortType = SortType.HOLD_DRAG;
                        if (isSortPlaylist) {
                            dataAccess.setPlaylistDetailOrderBy(sortOrder);
                            dataAccess.setPlaylistDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
                        } else {
                            dataAccess.setFolderDetailOrderBy(sortOrder);
                            dataAccess.setFolderDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        }
                        break;
                    case R.id.ll_sort_title:
                    case R.id.rb_sort_title:
                        sortType = SortType.NAME;
                        if (isSortPlaylist) {
                            dataAccess.setPlaylistDetailOrderBy(sortOrder);
                            dataAccess.setPlaylistDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
                        } else {
                            dataAccess.setFolderDetailOrderBy(sortOrder);
                            dataAccess.setFolderDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        }
                        break;
                    case R.id.ll_sort_date:
                    case R.id.rb_sort_date:
                        sortType = SortType.DATE;
                        if (isSortPlaylist) {
                            dataAccess.setPlaylistDetailOrderBy(sortOrder);
                            dataAccess.setPlaylistDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
                        } else {
                            dataAccess.setFolderDetailOrderBy(sortOrder);
                            dataAccess.setFolderDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        }
                        break;
                    case R.id.ll_sort_size:
                    case R.id.rb_sort_size:
                        sortType = SortType.SIZE;
                        if (isSortPlaylist) {
                            dataAccess.setPlaylistDetailOrderBy(sortOrder);
                            dataAccess.setPlaylistDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
                        } else {
                            dataAccess.setFolderDetailOrderBy(sortOrder);
                            dataAccess.setFolderDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        }
                        break;
                    case R.id.ll_sort_duration:
                    case R.id.rb_sort_duration:
                        sortType = SortType.LENGTH;
                        if (isSortPlaylist) {
                            dataAccess.setPlaylistDetailOrderBy(sortOrder);
                            dataAccess.setPlaylistDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
                        } else {
                            dataAccess.setFolderDetailOrderBy(sortOrder);
                            dataAccess.setFolderDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        }
                        break;
                    case R.id.ll_sort_ascending:
                    case R.id.chk_ascending:
                        sortOrder = SortType.ASCENDING;
                        if (isSortPlaylist) {
                            dataAccess.setPlaylistDetailOrderBy(sortOrder);
                            dataAccess.setPlaylistDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
                        } else {
                            dataAccess.setFolderDetailOrderBy(sortOrder);
                            dataAccess.setFolderDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        }
                        break;
                    case R.id.ll_sort_descending:
                    case R.id.chk_descending:
                        sortOrder = SortType.DESCENDING;
                        if (isSortPlaylist) {
                            dataAccess.setPlaylistDetailOrderBy(sortOrder);
                            dataAccess.setPlaylistDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_PLAYLIST_DETAIL));
                        } else {
                            dataAccess.setFolderDetailOrderBy(sortOrder);
                            dataAccess.setFolderDetailSortBy(sortType);
                            EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        }
                        break;
                    default:
                        break;
                }
                // The popup closes after any click, including an unrecognised id.
                popupWindow.dismiss();
            }
        };

        ll_sort_drag.setOnClickListener(onClickListener);
        rb_sort_drag.setOnClickListener(onClickListener);
        rb_sort_title.setOnClickListener(onClickListener);
        rb_sort_date.setOnClickListener(onClickListener);
        rb_sort_size.setOnClickListener(onClickListener);
        rb_sort_duration.setOnClickListener(onClickListener);
        ll_sort_title.setOnClickListener(onClickListener);
        ll_sort_date.setOnClickListener(onClickListener);
        ll_sort_size.setOnClickListener(onClickListener);
        ll_sort_duration.setOnClickListener(onClickListener);
        ll_ascending.setOnClickListener(onClickListener);
        ll_descending.setOnClickListener(onClickListener);
        chk_ascending.setOnClickListener(onClickListener);
        chk_descending.setOnClickListener(onClickListener);
        popupWindow.showAsDropDown(ancho);

        // The radio states are set after showing; a sort type that matches no branch, such as
        // null, checks Title.
        if (sortType == SortType.HOLD_DRAG) {
            rb_sort_drag.setChecked(true);
            rb_sort_title.setChecked(false);
            rb_sort_date.setChecked(false);
            rb_sort_size.setChecked(false);
            rb_sort_duration.setChecked(false);
        } else if (sortType == SortType.NAME) {
            rb_sort_title.setChecked(true);
            rb_sort_date.setChecked(false);
            rb_sort_size.setChecked(false);
            rb_sort_duration.setChecked(false);
            rb_sort_drag.setChecked(false);
        } else if (sortType == SortType.DATE) {
            rb_sort_title.setChecked(false);
            rb_sort_date.setChecked(true);
            rb_sort_size.setChecked(false);
            rb_sort_duration.setChecked(false);
            rb_sort_drag.setChecked(false);
        } else if (sortType == SortType.SIZE) {
            rb_sort_title.setChecked(false);
            rb_sort_date.setChecked(false);
            rb_sort_size.setChecked(true);
            rb_sort_duration.setChecked(false);
            rb_sort_drag.setChecked(false);
        } else if (sortType == SortType.LENGTH) {
            rb_sort_title.setChecked(false);
            rb_sort_date.setChecked(false);
            rb_sort_size.setChecked(false);
            rb_sort_drag.setChecked(false);
            rb_sort_duration.setChecked(true);
        } else {
            rb_sort_title.setChecked(true);
            rb_sort_date.setChecked(false);
            rb_sort_size.setChecked(false);
            rb_sort_duration.setChecked(false);
            rb_sort_drag.setChecked(false);
        }
        // Any order other than ASCENDING, null included, checks Descending.
        if (sortOrder == SortType.ASCENDING) {
            chk_ascending.setChecked(true);
            chk_descending.setChecked(false);
        } else {
            chk_ascending.setChecked(false);
            chk_descending.setChecked(true);
        }
    }

    /**
     * Acts on the adapter's selected videos and shows no_video_selected when there is no adapter
     * or nothing is selected. Because the adapter null check comes first in the condition,
     * mediaList.size() is never called on a null list.
     */
    private void onBatchAction(int action) {
        ArrayList<Video> mediaList = videoAdapter == null ? null : videoAdapter.getSelectedVideos();
        if (videoAdapter == null || mediaList.size() <= 0) {
            getView().showError(context.getString(R.string.no_video_selected));
            return;
        }
        switch (action) {
            case R.id.ll_add_to_playlist:
                Intent i = new Intent(context, VideoToPlaylistActivity.class);
                i.putParcelableArrayListExtra("VIDEO_SELECTED", mediaList);
                context.startActivity(i);
                // The selection is cleared 500 ms after the playlist activity starts, through a
                // Handler on the thread that handled the click.
                new Handler().postDelayed(() -> {
                    clearSelection();
                }, 500);
                break;
            case R.id.ll_delete:
                // Passes isAllVideos as the confirmation's flag; the single-item paths in onClick
                // pass false for delete and true for remove-from-history.
                getView().showDeleteConfirm(mediaList, isAllVideos);
                break;
            case R.id.ll_lock_private:
                showLockDialog(mediaList, null);
                break;
            case R.id.ll_properties:
                // This cast and the BaseActivity cast in the share case assume the presenter's
                // context is that activity.
                PropertiesManyFileDialog.newInstance(new ArrayList<>(mediaList))
                        .show(((MainActivity) context).getSupportFragmentManager(), "PropertiesManyFileDialog");
                break;
            case R.id.ll_share:
                MediaUtils.shareMedia((BaseActivity) context, new ArrayList<>(mediaList), getDisposables());
                break;
        }
    }

    /**
     * Builds the sheet once: the properties text row is hidden in favour of the properties button,
     * and the delete label gets the lowercased put_in_the_trash text appended in brackets, which
     * happens only once since the views are reused. Every call then resets the remove row and tags
     * each action view with the item so onClick can read it back through getTag.
     */
    private void showBottomSheet(Video item) {
        if (bottomSheet == null) {
            View view = ((MainActivity)context).getLayoutInflater().inflate(R.layout.bottom_sheet_video, null);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvPlay = view.findViewById(R.id.tv_play);
            tvPlayAsAudio = view.findViewById(R.id.tv_play_as_audio);
            tvLockPrivate = view.findViewById(R.id.tv_lock_private);
            tvAddToPlaylist = view.findViewById(R.id.tv_add_to_playlist);
            tvRename = view.findViewById(R.id.tv_rename);
            tvProperties = view.findViewById(R.id.tv_properties);
            tvProperties.setVisibility(View.GONE);
            btnProperties = view.findViewById(R.id.btn_properties);
            btnProperties.setVisibility(View.VISIBLE);
            btnProperties.setOnClickListener(this);
            tvShare = view.findViewById(R.id.tv_share);
            tvRemoveHistory = view.findViewById(R.id.tv_remove_history);
            tvDelete = view.findViewById(R.id.tv_delete);
            tvDelete.setText(tvDelete.getText() + " (" + context.getString(R.string.put_in_the_trash).toLowerCase() + ")");

            tvPlay.setOnClickListener(this);
            tvPlayAsAudio.setOnClickListener(this);
            tvAddToPlaylist.setOnClickListener(this);
            tvRename.setOnClickListener(this);
            tvProperties.setOnClickListener(this);
            tvLockPrivate.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvRemoveHistory.setOnClickListener(this);
            tvDelete.setOnClickListener(this);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            bottomSheet = new BottomSheetDialog(context);
            bottomSheet.setContentView(view);
        }
        // Trace of the label and visibility: in playlist mode the row is visible as
        // remove_from_playlist; in folder mode (folderPath set) or when isRecent is true the row
        // is hidden; with all three unset it is visible as remove_from_recent.
        tvRemoveHistory.setText(isAllVideos || isRecent || folderPath != null
                ? R.string.remove_from_playlist
                : R.string.remove_from_recent);
        tvRemoveHistory.setVisibility(!isAllVideos && (isRecent || folderPath != null) ? View.GONE : View.VISIBLE);

        tvItemName.setText(item.getNameFile());
        tvPlay.setTag(item);
        tvPlayAsAudio.setTag(item);
        tvAddToPlaylist.setTag(item);
        tvRename.setTag(item);
        tvProperties.setTag(item);
        btnProperties.setTag(item);
        tvLockPrivate.setTag(item);
        tvShare.setTag(item);
        tvRemoveHistory.setTag(item);
        tvDelete.setTag(item);

        bottomSheet.show();
    }

    /**
     * The view's tag is read as a Video before the switch; only the more button and the default
     * row case use it.
     */
    @Override
    public void handleClick(final View view) {
        Video item = (Video) view.getTag();
        switch (view.getId()) {
            case R.id.ib_item_video_more:
                if (item == null)
                    return;
                showBottomSheet(item);
                break;
            // In selection mode these ids toggle select-all and show the count padded by
            // MediaUtils.padZero; outside it they enter selection mode with dragging turned off.
            case R.id.ll_check:
            case R.id.iv_select:
            case R.id.checkbox_all:
            case R.id.cb_selecte_all:
                if (videoAdapter == null)
                    return;
                if (videoAdapter.isSelectionMode()) {
                    videoAdapter.toggleSelectAll();
                    getView().setAllChecked(videoAdapter.isAllSelected());
                    String str = MediaUtils.padZero(videoAdapter.getSelectedItems().size());
                    getView().setSelectedCount(str);
                } else {
                    getView().setSelectMode(false);
                    getView().setSelectedCount(MediaUtils.padZero(videoAdapter.getSelectedItems()
                            .size()));
                    videoAdapter.dragEnabled = false;
                    videoAdapter.setSelectionMode(true);
                    getView().setAllChecked(videoAdapter.isAllSelected());
                }
                break;
            case R.id.ll_add_to_playlist:
            case R.id.ll_delete:
            case R.id.ll_lock_private:
            case R.id.ll_properties:
            case R.id.ll_share:
                // All five batch buttons share one handler keyed by the same id.
                onBatchAction(view.getId());
                break;
            case R.id.iv_more:
                showOverflowMenu(view);
                break;
            // Flips the add bar and reapplies it; initAdapter still forces it off in playlist
            // mode.
            case R.id.iv_add_playlist_bar:
                showAddBar = !showAddBar;
                if (videoAdapter == null) {
                    initAdapter();
                } else {
                    getView().setupAdapter(videoAdapter, showAddBar);
                }
                break;
            case R.id.iv_cancel:
                getView().setSelectMode(true);
                if (videoAdapter != null) {
                    getView().setAllChecked(false);
                    videoAdapter.clearSelection();
                }
                break;
            // The sort popup opens in playlist mode only when isAllVideos is true and the
            // adapter's hideSelectionUi is false; otherwise it edits the folder-detail sort.
            case R.id.iv_sort_by:
                PopupWindow sortFolderPopup = sortPopup;
                Context c = context;
                DataAccess dataRepository = getModel();
                showSortMenu(sortFolderPopup, c, view, dataRepository,
                        isAllVideos && videoAdapter != null && !videoAdapter.hideSelectionUi);
                break;
            case R.id.iv_sort_playlist:
                // Acts only in playlist mode while at least one item is selected, toggling
                // selection mode the way the overflow menu's Select item does.
                if (isAllVideos && videoAdapter != null && videoAdapter.getSelectedItems().size() > 0) {
                    if (!videoAdapter.isSelectionMode()) {
                        getView().setSelectedCount(String.format("%1s %2s", "0", context.getString(R.string.selected)));
                        getView().setSelectMode(false);
                        videoAdapter.setSelectionMode(true);
                    } else {
                        getView().setSelectMode(true);
                        videoAdapter.clearSelection();
                    }
                    getView().setAllChecked(false);
                }
                break;
            // A plain row tap. In selection mode it only refreshes the select-all state. Otherwise
            // it plays a copy of videos starting at the tapped item's index, with folderId as the
            // queue id; an empty list shows empty_video_in_folder.
            default:
                if (videoAdapter != null && videoAdapter.isSelectionMode()) {
                    getView().setAllChecked(videoAdapter.isAllSelected());
                    return;
                }
                if (item == null)
                    return;

                if (videos.size() > 0) {

                    PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(videos), folderTitle,
                            videos.indexOf(item), folderId);

                    if (context instanceof MainActivity) {
                        ((MainActivity) context).openVideoPlayer(queue);
                    }
                } else {
                    getView().showProgress(R.string.empty_video_in_folder);
                }
                break;
        }
    }

    /**
     * The PopupMenu supplies the inflated menu_folder menu and the click listener, while
     * MenuPopupHelper displays that menu with icons forced on. The sort order and field items here
     * always write the folder-detail keys and post SORT_FOLDER_DETAIL, even in playlist mode.
     */
    private void showOverflowMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.inflate(R.menu.menu_folder);
        final Menu menu = popupMenu.getMenu();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_select:
                        // Select is ignored when there is no adapter or the adapter holds no
                        // media; otherwise it toggles selection mode and clears the select-all
                        // check.
                        if (videoAdapter == null || videoAdapter.getMediaList().size() <= 0)
                            break;
                        if (!videoAdapter.isSelectionMode()) {
                            getView().setSelectedCount(String.format("%1s %2s", "0", context.getString(R.string.selected)));
                            getView().setSelectMode(false);
                            videoAdapter.setSelectionMode(true);
                        } else {
                            getView().setSelectMode(true);
                            videoAdapter.clearSelection();
                        }
                        getView().setAllChecked(false);
                        break;
                    // Opens the same sort popup as the iv_sort_by button, with the same rule for
                    // choosing playlist mode.
                    case R.id.menu_sort_by:
                        PopupWindow sortFolderPopup = sortPopup;
                        showSortMenu(sortFolderPopup, context, anchor, getModel(),
                                isAllVideos
                                        && videoAdapter != null && !videoAdapter.hideSelectionUi);
                        break;
                    // Each of these items changes one static value and saves it with the other's
                    // current value, as the popup does.
                    case R.id.menu_sort_by_ascending:
                        sortOrder = SortType.ASCENDING;
                        dataRepository.setFolderDetailOrderBy(sortOrder);
                        dataRepository.setFolderDetailSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_descending:
                        sortOrder = SortType.DESCENDING;
                        dataRepository.setFolderDetailOrderBy(sortOrder);
                        dataRepository.setFolderDetailSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_size:
                        sortType = SortType.SIZE;
                        dataRepository.setFolderDetailOrderBy(sortOrder);
                        dataRepository.setFolderDetailSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_length:
                        sortType = SortType.LENGTH;
                        dataRepository.setFolderDetailOrderBy(sortOrder);
                        dataRepository.setFolderDetailSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_date:
                        sortType = SortType.DATE;
                        dataRepository.setFolderDetailOrderBy(sortOrder);
                        dataRepository.setFolderDetailSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_name:
                        sortType = SortType.NAME;
                        dataRepository.setFolderDetailOrderBy(sortOrder);
                        dataRepository.setFolderDetailSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        MenuPopupHelper popupMenuHelper = new MenuPopupHelper(context,
                (MenuBuilder) menu, anchor);
        popupMenuHelper.setForceShowIcon(true);
        popupMenuHelper.show();
    }

    /**
     * Outside selection mode, this enters it with the tapped position selected and the count shown
     * as "01"; inside it, any tap leaves selection mode and clears all selections. A negative
     * position or missing adapter is ignored.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, final int position, long id) {
        if (position < 0 || videoAdapter == null)
            return;
        if (!videoAdapter.isSelectionMode()) {
            getView().setSelectedCount("01");
            getView().setSelectMode(false);
            videoAdapter.toggleItemSelection(position);
            getView().setAllChecked(videoAdapter.isAllSelected());
        } else {
            if (videoAdapter != null) {
                getView().setSelectMode(true);
                videoAdapter.clearSelection();
                getView().setAllChecked(videoAdapter.isAllSelected());
            }
        }
    }

    /**
     * Redraws the current adapter without reloading data; does nothing before the first load.
     */
    @Override
    public void refreshList() {
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces any existing adapter, losing its selection. Dragging is enabled only in playlist
     * mode while the saved playlist sort is HOLD_DRAG, and the add bar is passed as false in
     * playlist mode.
     */
    private void initAdapter() {
        videoAdapter = new NewVideoAdapter(videos);
        videoAdapter.dragEnabled = (isAllVideos && getModel().getPlaylistDetailSortBy() == SortType.HOLD_DRAG);
        getView().setupAdapter(videoAdapter, isAllVideos ? false : showAddBar);
    }

    /**
     * Leaves selection mode in the view and, when an adapter exists, clears its selection.
     */
    private void clearSelection() {
        getView().setSelectMode(true);
        if (videoAdapter != null)
            videoAdapter.clearSelection();
    }

    /**
     * Zeroes the play count of each video and then passes the same list to saveVideos.
     */
    private void resetPlayCounts(List<Video> videos, io.reactivex.ObservableEmitter<Boolean> emitter) {
        for (Video v : videos) {
            v.setPlayCount(0);
        }
        getModel().saveVideos(videos);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * On true it shows the success message, leaves selection mode, removes the videos from the
     * adapter and posts UPDATE_PLAYLIST_DETAIL, plus UPDATE_VIDEO outside playlist mode. Loading
     * is hidden and the dialog dismissed for both true and false.
     */
    private void onRemoveSuccess(List<Video> videos, MaterialDialog dialog, Boolean isSuccess) {
        if (isSuccess) {
            getView().showProgress(R.string.msg_remove_video_success);
            if (videoAdapter != null) {
                if (videoAdapter.isSelectionMode()) {
                    videoAdapter.clearSelection();
                    getView().setSelectMode(true);
                }
                videoAdapter.removeVideos(videos);
            }
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
            if (!isAllVideos) {
                EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            }
            getView().setSelectMode(true);
            if (videoAdapter != null)
                videoAdapter.clearSelection();
        } else {
            getView().showProgress(R.string.msg_remove_video_failed);
        }
        getView().hideLoading();
        dialog.dismiss();
    }

    /**
     * Unlike onRemoveSuccess, this leaves the confirmation dialog open.
     */
    private void onRemoveError(Throwable throwable) {
        getView().hideLoading();
        getView().showProgress(R.string.msg_remove_video_failed);
    }

    /**
     * Sets the trash flag and the current time on each item of the same list, then emits that list
     * once and completes. Each item gets its own System.currentTimeMillis call, so items in one
     * batch can carry slightly different times.
     */
    private static void markInTrash(List<Video> videos, io.reactivex.ObservableEmitter<List<Video>> emitter) {
        for (Video v : videos) {
            v.setIsInTrash(true);
            v.setTimeInTrash(System.currentTimeMillis());
        }

        emitter.onNext(videos);
        emitter.onComplete();
    }

    /**
     * On true it removes the videos from the adapter, calls onBannerShown once the adapter is
     * empty, and posts five events, with DELETE_VIDEOS carrying the deleted list. Dialog and
     * loading close in both outcomes.
     */
    private void onDeleteSuccess(List<Video> videos, MaterialDialog dialog, Boolean isSuccess) {
        if (isSuccess) {
            getView().showProgress(R.string.msg_delete_video_success);
            if (videoAdapter != null) {
                if (videoAdapter.isSelectionMode()) {
                    videoAdapter.clearSelection();
                    getView().setSelectMode(true);
                }
                videoAdapter.removeVideos(videos);
            }
            if (videoAdapter != null && videoAdapter.getItemCount() == 0)
                getView().onBannerShown();
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
            EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, videos));
        } else {
            getView().showProgress(R.string.msg_delete_video_failed);
        }
        dialog.dismiss();
        getView().hideLoading();
    }

    /**
     * Unlike onDeleteSuccess, this leaves the confirmation dialog open.
     */
    private void onDeleteError(Throwable throwable) {
        getView().hideLoading();
        getView().showProgress(R.string.msg_delete_video_failed);
    }

    /**
     * isRemovePlaylist picks removal from a list over moving to trash. Outside playlist mode, when
     * the first item's play count is above zero, play counts are reset instead of calling
     * removeMediaFromPlaylist. Only that first item decides: [3, 0] resets both counts, [0, 5]
     * removes both from playlist folderId.
     */
    @Override
    public void removeVideos(MaterialDialog dialog, List<Video> medias, boolean isRemovePlaylist) {
        io.reactivex.Observable<Boolean> single;

        if (isRemovePlaylist) {
            getView().showLoading();

            if (!isAllVideos && medias.get(0).getPlayCount() > 0) {
                // Observable.create defers resetPlayCounts until subscription, so the counts are
                // zeroed and saved on the io scheduler chosen below.
                single = io.reactivex.Observable.create(e -> resetPlayCounts(medias, e));
            } else {
                single = getModel().removeMediaFromPlaylist(new ArrayList<>(medias), folderId);
            }

            getDisposables().add(single
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> onRemoveSuccess(medias, dialog, result),
                            throwable -> onRemoveError(throwable)));
        } else {
            getView().showLoading();

            // If canAccessMedia returns true for any item, nothing is trashed: loading is hidden
            // and addContentOverlay is shown instead.
            boolean permission = false;
            for (Video vi : medias) {
                if (MediaFileUtils.canAccessMedia(context, vi)) {
                    permission = true;
                    break;
                }
            }
            if (permission) {
                getView().hideLoading();
                MediaFileUtils.addContentOverlay(context);
                return;
            }
            // Mark the videos as trashed, then store them
            io.reactivex.Observable<List<Video>> s = io.reactivex.Observable.create(e -> markInTrash(medias, e));

            // The marked list goes to updateVideos; subscribeOn applies to the whole chain, so
            // marking and storing both run on the io scheduler before onDeleteSuccess runs on the
            // main thread.
            getDisposables().add(s.flatMap(new io.reactivex.functions.Function<List<Video>, io.reactivex.ObservableSource<Boolean>>() {
                @Override
                public io.reactivex.ObservableSource<Boolean> apply(List<Video> medias) {
                    return getModel().updateVideos(medias);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> onDeleteSuccess(medias, dialog, result),
                    throwable -> onDeleteError(throwable)));
        }
    }

    /**
     * Clears the adapter's selection only; callers that also need the view out of selection mode
     * call setSelectMode(true) themselves, as the pw_sort case does.
     */
    @Override
    public void exitSelection() {
        if (videoAdapter != null && videoAdapter.isSelectionMode()) {
            videoAdapter.clearSelection();
        }
    }

    /**
     * False before the first load and after onStart drops the adapter.
     */
    @Override
    public boolean isSelectionMode() {
        return videoAdapter != null && videoAdapter.isSelectionMode();
    }

    /**
     * Branch order decides the query: isAllVideos first, then a set folderPath, then isRecent
     * false for recently played, else all videos sorted. A playlist screen with a folderPath
     * therefore still runs the playlist query. In selection mode the selected items are cleared in
     * place and the count reset before loading.
     */
    @Override
    public void loadVideos() {
        if (videoAdapter != null && videoAdapter.isSelectionMode()) {
            videoAdapter.getSelectedItems().clear();
            String s_1 = String.format("%1s %2s", MediaUtils.padZero(0), context.getString(R.string.selected));
            getView().setSelectedCount(s_1);
        }
        getView().showLoading();
        if (isAllVideos) {
            // The playlist query takes folderId as the playlist id and the saved playlist-detail
            // sort, and excludes private videos and hidden folders.
            getDisposables().add(getModel().queryPlaylistVideos(folderId, getModel().getPlaylistDetailSortBy(),
                    getModel().getPlaylistDetailOrderBy(),
                    true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(videos -> onFolderLoaded(videos),
                            throwable -> onFolderLoadError(throwable)));
        } else if (folderPath != null) {
            // folderId is written inside the flatMap on the io thread, so playback and removal
            // later use the id of the folder found from folderPath. The folder's videos come back
            // in folder-detail sort order with private videos excluded.
            getDisposables().add(getModel().findFolder(folderPath, false).flatMap(new io.reactivex.functions.Function<Folder, io.reactivex.ObservableSource<List<Video>>>() {
                @Override
                public io.reactivex.ObservableSource<List<Video>> apply(Folder folder) {
                    folderId = folder.getId();
                    return getModel().queryFolderVideosSorted(folderId, getModel().getFolderDetailSortBy(),
                            getModel().getFolderDetailOrderBy(), getModel().getPrivateVideos());
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(videos -> onPlaylistLoaded(videos),
                            throwable -> onPlaylistLoadError(throwable)));
        } else if (!isRecent) {
            // Recently watched: hidden folders and the private list filter the results, newest
            // played first. No sort preference is passed here.
            getDisposables().add(getModel().queryRecentlyPlayedVideos(getModel().getHiddenFolders(),getModel().getPrivateVideos(), -1)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(videos -> onVideosLoaded(videos),
                            throwable -> onVideosLoadError(throwable)));
        } else {
            // The all-videos branch uses the folder-detail sort and excludes private videos and
            // hidden folders.
            getDisposables().add(getModel().queryVideosSorted(getModel().getFolderDetailSortBy(),
                    getModel().getFolderDetailOrderBy(), getModel().getPrivateVideos(),
                    getModel().getHiddenFolders())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(videos -> onRecentLoaded(videos),
                            throwable -> onRecentLoadError(throwable)));
        }
    }

    /**
     * Stores both values and reloads at once, so the branch taken in loadVideos reflects the new
     * folderPath.
     */
    @Override
    public void setFolder(String folderPath, long folderId) {
        this.folderId = folderId;
        this.folderPath = folderPath;
        loadVideos();
    }

    /**
     * Error path of the findFolder lookup used by play all.
     */
    private void onEmptyFolder(Throwable throwable) {
        getView().showProgress(R.string.empty_folder);
    }

    /**
     * Handles clicks from the bottom sheet and the item popup
     */
    @Override
    public void onClick(View v) {
        // The tag is read before the switch. Each tv_ case first cancels the bottom sheet; the pw_
        // cases act directly.
        Video item = (Video) v.getTag();
        switch (v.getId()) {
            case R.id.btn_properties:
            case R.id.tv_properties:
                bottomSheet.cancel();
                getView().showVideoProperties(item);
                break;
            case R.id.pw_sort:
                exitSelection();
                getView().setSelectMode(true);
                getView().showSortDialog();
                break;
            case R.id.tv_add_to_playlist:
                bottomSheet.cancel();
                List<Media> medias = new ArrayList<>();
                medias.add(item);
                // Only in playlist mode does the add-to-playlist sheet get a Playlist, holding
                // just folderId as its id; elsewhere it gets null.
                Playlist playlist = isAllVideos ? new Playlist() : null;
                if (playlist != null)
                    playlist.setId(folderId);
                PlaylistDialogPresenter.showAddToPlaylistSheet(context, getDisposables(),
                        getModel(), playlist, medias, item.isSong(), null);
                break;
            case R.id.tv_rename:
                bottomSheet.cancel();
                getView().showRenameDialog(item);
                break;
            case R.id.pw_rename:
                getView().showRenameDialog(item);
                break;
            case R.id.tv_lock_private:
                bottomSheet.cancel();
                showLockDialog(null, item);
                break;
            case R.id.tv_share:
                bottomSheet.cancel();
                MediaUtils.shareMedia((BaseActivity) context,
                        Collections.singletonList(item), getDisposables());
                break;
            case R.id.pw_share:
                MediaUtils.shareMedia((BaseActivity) context,
                        Collections.singletonList(item), getDisposables());
                break;
            case R.id.tv_delete:
            case R.id.pw_delete:
                bottomSheet.cancel();
                // Delete passes false and remove-from-history passes true to the same
                // confirmation.
                List<Video> list = Collections.singletonList(item);
                getView().showDeleteConfirm(list, false);
                break;
            case R.id.tv_remove_history:
                bottomSheet.cancel();
                list = Collections.singletonList(item);
                getView().showDeleteConfirm(list, true);
                break;
            // These queues start at the item's index in videos and carry no folder id, unlike the
            // row-tap queue in handleClick.
            case R.id.tv_play:
                bottomSheet.cancel();
                PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(videos), folderTitle,
                        videos.indexOf(item));
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openVideoPlayer(queue);
                }
                break;
            case R.id.pw_play:
                queue = new PlaybackQueue(new ArrayList<>(videos), folderTitle,
                        videos.indexOf(item));
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openVideoPlayer(queue);
                }
                break;
            // The audio queue is built only when the context is a MainActivity.
            case R.id.tv_play_as_audio:
                bottomSheet.cancel();
                if (context instanceof MainActivity) {
                    queue = new PlaybackQueue(new ArrayList<>(videos), folderTitle,
                            videos.indexOf(item));
                    ((MainActivity) context).playInBackground(queue);
                }
                break;
            case R.id.pw_play_audio:
                if (context instanceof MainActivity) {
                    queue = new PlaybackQueue(new ArrayList<>(videos), folderTitle,
                            videos.indexOf(item));
                    ((MainActivity) context).playInBackground(queue);
                }
                break;
            case R.id.pw_add_playlist:
                Intent i = new Intent(context, VideoToPlaylistActivity.class);
                i.putExtra("VIDEO_ID", item);
                context.startActivity(i);
                break;
            // With videos loaded, the folder is looked up again by folderPath and played from the
            // start by playFolder; a lookup error shows empty_folder, and an empty list shows
            // empty_video_in_folder without any lookup.
            case R.id.pw_play_all:
                if (videos.size() > 0) {
                    getDisposables().add(getModel().findFolder(folderPath, false)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(folder -> playFolder(folder),
                                    throwable -> onEmptyFolder(throwable)));
                } else {
                    getView().showProgress(R.string.empty_video_in_folder);
                }
                break;
            case R.id.pw_properties:
                getView().showVideoProperties(item);
                break;
            // Toggles selection mode the same way as the overflow menu's Select item.
            case R.id.pw_selecte:
                if (videoAdapter == null) {
                    break;
                }
                if (!videoAdapter.isSelectionMode()) {
                    getView().setSelectedCount(String.format("%1s %2s", "0",
                            context.getString(R.string.selected)));
                    getView().setSelectMode(false);
                    videoAdapter.setSelectionMode(true);
                } else {
                    getView().setSelectMode(true);
                    videoAdapter.clearSelection();
                }
                getView().setAllChecked(false);
                break;
            // Queues a copy of all videos from index 0 and marks the queue shuffled.
            case R.id.pw_shuffle_all:
                if (videos.size() > 0) {
                    queue = new PlaybackQueue(new ArrayList<>(videos), folderTitle, 0);
                    queue.setShuffled(true);
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).openVideoPlayer(queue);
                    }
                } else {
                    getView().showProgress(R.string.empty_video_in_folder);
                }
                break;
        }
    }

    /**
     * mediaList is used for a batch and video for a single item; the message is chosen by whether
     * video is null, and both are handed to lockVideos on the positive button. A second call while
     * a dialog is showing does nothing.
     */
    public void showLockDialog(ArrayList<Video> mediaList, Video video) {
        if (lockDialog != null && lockDialog.isShowing())
            return;

        String s = "";
        if (video == null) {
            s = context.getString(R.string.lock_in_private_mul_mess);
        } else {
            s = context.getString(R.string.lock_in_private_single_mess);
        }

        lockDialog = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title(R.string.lock_in_private)
                .content(s)
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.lock)
                .onPositive((materialDialog, dialogAction)
                        -> lockVideos(video, mediaList, materialDialog, dialogAction))
                .build();

        // The dialog window gets a white background with zero corner radius up to API level M and
        // a tiny positive radius above it.
        GradientDrawable drawable = new GradientDrawable();
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            drawable.setCornerRadius(0f);
        else
            drawable.setCornerRadius(0.000000001f);
        drawable.setColor(Color.WHITE);
        // The window background is set after build and before show.
        lockDialog.getWindow().setBackgroundDrawable(drawable);
        lockDialog.show();
    }

    /**
     * The trimmed name must be non-empty and at most 50 characters; both checks return before the
     * dialog is dismissed, so the user can edit again. An unchanged title just closes the dialog.
     */
    @Override
    public void renameVideo(final MaterialDialog dialog, final EditText editText, final Video item) {
        String text = editText.getText().toString().trim();

        if (text.isEmpty()) {
            getView().showProgress(R.string.msg_video_name_empty);
            return;
        } else if (text.length() > 50) {
            getView().showProgress(R.string.lbl_alert_name_too_long);
            return;
        }

        if (text.equals(item.getTitle())) {
            dialog.dismiss();
            return;
        }

        File videoFile = new File(item.data);
        // The new file sits in the same directory and takes the typed text plus the video's own
        // extension, the name renameVideo gives it.
        String nameFile = item.getNameFile();
        int dotIndex = nameFile.lastIndexOf(".");
        // Example: data /sdcard/Movies/clip.mp4 with name file clip.mp4 and typed text holiday
        // gives /sdcard/Movies/holiday.mp4; a name file with no dot gives /sdcard/Movies/holiday
        // with no extension.
        File newFile = new File(videoFile.getParent() + File.separator + text + (dotIndex >= 0 ? nameFile.substring(dotIndex) : ""));

        // If the target file already exists, name_exist is shown and nothing is renamed.
        if (!newFile.exists()) {
            try {
                // When canAccessMedia returns true and the context is a BaseActivity, only the
                // content overlay is shown and no rename runs. Any exception thrown while setting
                // this up is printed and otherwise ignored.
                if (MediaFileUtils.canAccessMedia(context, item) && context instanceof BaseActivity) {
                    MediaFileUtils.addContentOverlay(context);
                } else {
                    getDisposables().add(getModel().renameVideo(context, item, text)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(success -> onRenameSuccess(item, dialog, success),
                                    error -> onRenameError(error)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getView().showProgress(R.string.msg_video_name_exist);
        }
        // Reached for both the existing-name and the rename paths, so the keyboard is hidden and
        // the dialog closed before the background rename finishes.
        UtilsLib.hideKeyboard(context, editText);
        dialog.dismiss();
    }

    /**
     * A null bundle leaves every field as it was. Bundle.getLong returns 0 for a missing key, so
     * folderId then becomes 0 rather than staying -1. isAllVideos comes from KEY_IS_PLAYLIST and
     * isRecent from KEY_IS_ALL_VIDEO.
     */
    @Override
    public void restoreState(Bundle bundle) {
        if (bundle == null)
            return;

        folderId = bundle.getLong("FOLDER_ID");
        folderPath = bundle.getString("FOLDER_PATH");
        folderTitle = bundle.getString("FOLDER_TITLE");
        isAllVideos = bundle.getBoolean(FolderDetailFragment.KEY_IS_PLAYLIST);
        isRecent = bundle.getBoolean(FolderDetailFragment.KEY_IS_ALL_VIDEO);
        getView().setToolbarTitle(isRecent ? context.getString(R.string.my_video) : folderTitle);
    }

    /**
     * Drops the adapter so the next loaded callback builds a fresh one through initAdapter; until
     * then, adapter-dependent clicks return early.
     */
    @Override
    public void onStart() {
        if (videoAdapter != null) {
            videoAdapter = null;
        }
    }
}
