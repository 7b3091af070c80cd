/*
 * Drives a screen that shows either a folder list or a flat video list, chosen by the stored
 * isFolderShown flag. Data comes from DataAccess queries that run on the io scheduler and report
 * on the main thread to handlers, which fill the shared folders list or the lazily built
 * videoAdapter and set the view's empty state and loading indicator. Taps come in through
 * onItemClick for list rows and toolbar icons, and through onClick for bottom sheets and popups;
 * both branch first on the tag type (Folder, Video, Playlist) and then on the view id.
 * Confirmation dialogs share the single activeDialog slot, so a second prompt is refused while one
 * is showing. Confirmed actions rewrite the stored ";"-joined path strings for hidden folders and
 * private videos, or mark videos as trashed, then post EventBus events so other screens reload.
 */
package app.state;

import app.playlist.dialog.PlaylistDialogPresenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.folderdetail.FolderDetailPresenter;
import app.data.facade.DataAccess;
import app.popup.PopupMenuHelper;
import app.player.PlaybackQueue;
import app.theme.ThemeManager;
import app.theme2.BaseActivity;
import app.theme2.BasePresenter;
import app.util.MediaFileUtils;
import app.util.MediaUtils;

import app.sort.SortType;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.scan_setting.ScanFragment;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_music.FolderSongFragment;
import com.quateren.videoplayer.ui.tab_music.PlaylistSongFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;
import com.utility.UtilsLib;

import app.event.EventMessage;
import app.event.EventType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Function;

/**
 * Main presenter responsible for the data logic in app UI.
 */
public class FolderVideoPresenter<V extends FolderVideoView> extends BasePresenter<V>
        implements FolderPresenter<V>, View.OnClickListener {

    /**
     * Static, so every presenter instance shares it. Opening the private folder from the toolbar
     * or the overflow menu sets it to true, and while it is true the default branch of onItemClick
     * ignores taps on folder rows.
     */
    public static boolean isPrivateFolderOpen = false;

    /**
     * Created on the first folder result and reused afterwards. It is built over the folders list
     * below, so later results refill that list in place rather than replacing it.
     */
    public FolderAdapter folderAdapter;
    /**
     * Created on the first non-empty video result; later results go through updateMediaList on the
     * same instance.
     */
    public NewVideoAdapter videoAdapter;
    /**
     * Backing list handed to FolderAdapter. The handlers clear and refill it in place, so the
     * adapter can keep holding the same list object.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Cast to MainActivity, BaseActivity or Activity in many places, so the presenter must be
     * built with an activity of those types for sheets, dialogs and fragment changes to work.
     */
    private Context context;
    /**
     * Working copy of the folder sort key for the sort popup. It is loaded from DataAccess right
     * after the popup is shown and written back on each choice.
     */
    private SortType sortBy;
    /**
     * Working copy of the folder sort direction, handled the same way as sortBy.
     */
    private SortType sortDirection;
    /**
     * Popup currently open for sorting. showSortPopup dismisses an old one before creating a new
     * one, and the field is also handed to FolderDetailPresenter.showSortMenu in video view mode.
     */
    PopupWindow sortPopup;

    /**
     * Built in the constructor with this presenter as its click listener, so its clicks reach
     * onClick.
     */
    private PopupMenuHelper actionMenuHelper;
    /**
     * Single slot for the dialog currently built by this presenter. Each show or confirm method
     * returns early while it is showing, and otherwise overwrites it with the new dialog.
     */
    private MaterialDialog activeDialog;
    /**
     * Built on the first showVideoSheet call and reused. Its row views are re-tagged with the
     * current video and adapter on every show.
     */
    private BottomSheetDialog videoSheet;
    /**
     * Rows of the video bottom sheet, looked up once when the sheet is inflated. Each row carries
     * the Video as its main tag and the adapter under R.id.ll_item, so onClick can act on the
     * right item.
     */
    TextView videoPropertiesView;
    TextView videoAddToPlaylistView;
    TextView videoRenameView;
    TextView videoLockView;
    TextView videoShareView;
    TextView videoDeleteView;
    TextView playView;
    TextView playAudioView;
    View propertiesButton;
    TextView videoTitleView;
    TextView removeHistoryView;
    /**
     * Stores the context before building PopupMenuHelper, because the helper is created with it
     * and then reports clicks to this presenter.
     */
    public FolderVideoPresenter(DataAccess dataAccess,
                        CompositeDisposable schedulerProvider, Context context) {
        super(dataAccess, schedulerProvider);
        this.context = context;
        actionMenuHelper = new PopupMenuHelper(context);
        actionMenuHelper.setClickListener(this);
    }

    /**
     * Result of getModel().renameVideo. On success it posts UPDATE_VIDEO with the renamed video
     * and closes the dialog. On failure it shows a message and leaves the dialog open.
     */
    private void onVideoRenamed(Video video, MaterialDialog dialog, Boolean isSuccess) {
        if (isSuccess) {
            getView().showMessage(R.string.msg_rename_video_ok);
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO, video));
            dialog.dismiss();
        } else {
            getView().showMessage(R.string.msg_rename_video_failed);
        }
    }
    /**
     * Rows of the folder bottom sheet, looked up once in showFolderSheet and re-tagged with the
     * current folder each time it is shown.
     */
    TextView shuffleAllView;
    TextView hideFromScanView;
    TextView lockPrivateFolderView;
    TextView folderAddToPlaylistView;
    TextView folderShareView;
    TextView folderDeleteView;
    TextView folderTitleView;
    /**
     * Built on the first showFolderSheet call; onClick cancels it before running the folder sheet
     * actions.
     */
    private BottomSheetDialog folderSheet;
    /**
     * Appends the folder path to the stored hidden-folders string, with ";" between entries and no
     * separator when the string is empty. For example "" becomes "/a", and "/a" plus "/b" becomes
     * "/a;/b". The confirm dialog is dismissed before showHideSuccess runs, because that dialog is
     * activeDialog and showHideSuccess returns early while activeDialog is still showing.
     */
    private void hideFolderFromScan(Folder folder, MaterialDialog materialDialog, DialogAction which) {
        String exceptFolders = getModel().getHiddenFolders();
        if (exceptFolders.isEmpty()) {
            exceptFolders = folder.getPath();
        } else {
            exceptFolders = exceptFolders + ";" + folder.getPath();
        }
        getModel().setHiddenFolders(exceptFolders);
        // UPDATE_FOLDER makes subscribers reload their folder lists, so the hidden path drops out
        // of them.
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
        materialDialog.dismiss();
        showHideSuccess();
    }
    /**
     * Locks one video or a list of them. When video is null the list is used, otherwise just that
     * video. With no PIN set, the videos go to a PinFragment in mode 0 and no paths are saved
     * here. With a PIN, each path is appended to the ";"-joined private string, both folder events
     * are posted and a toast confirms.
     */
    private void lockVideosInPrivate(Video video, ArrayList videos,
                                     NewVideoAdapter videoAdapter, MaterialDialog materialDialog, DialogAction which) {
        String appPin = getModel().getPin();
        if (appPin == null || appPin.isEmpty()) {
            if (video == null) {
                // The raw list is passed as given; the single-video path below wraps its video in
                // a new list so PinFragment always receives a list.
                getView().addFragment(PinFragment.newInstance(0, videos),
                        "PinFragment", R.id.fr_content_search);
            } else {
                ArrayList<Video> temp = new ArrayList<>();
                temp.add(video);
                getView().addFragment(PinFragment.newInstance(0, temp),
                        "PinFragment", R.id.fr_content_search);
            }
        } else {
            String lockedVideos = getModel().getPrivateVideos();
            if (video == null) {
                // Appends each selected path in order. Starting from "" with paths /a and /b the
                // stored value becomes "/a;/b".
                for (Video item : (ArrayList<Video>) videos) {
                    if (lockedVideos.isEmpty()) {
                        lockedVideos = item.getData();
                    } else {
                        lockedVideos = lockedVideos + ";" + item.getData();
                    }
                }
                getModel().setPrivateVideos(lockedVideos);
            } else {
                if (lockedVideos.isEmpty()) {
                    lockedVideos = video.getData();
                } else {
                    lockedVideos = lockedVideos + ";" + video.getData();
                }
                getModel().setPrivateVideos(lockedVideos);
            }
            // Both the folder list and an open folder detail screen are told to reload, so the
            // locked videos disappear from each.
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_DETAIL));
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(R.string.lock_in_private_ok),
                    Toast.LENGTH_SHORT).show();
        }
        if (videoAdapter.isSelectionMode()) {
            String selectedText = String.format("%1s %2s", MediaUtils.padZero(0),
                    context.getString(R.string.selected));
        }
    }
    /**
     * Locks every non-audio video of the folder, using the list from
     * folder.getVideoListNotAudio(true). Without a PIN the list goes to PinFragment. With a PIN
     * the paths are merged into the stored private string, UPDATE_FOLDER is posted and a toast
     * confirms.
     */
    private void lockFolderInPrivate(Folder folder, MaterialDialog materialDialog, DialogAction which) {
        String appPin = getModel().getPin();
        if (appPin == null || appPin.isEmpty()) {
            // Copied into an ArrayList, the list type this class passes to
            // PinFragment.newInstance.
            ArrayList<Video> mlist = new ArrayList<>(folder.getVideoListNotAudio(true));
            getView().addFragment(PinFragment.newInstance(0, mlist),
                    "PinFragment", R.id.fr_content_search);
        } else {
            // Locked videos use the same ";"-joined path string. Each path is appended only when
            // it is not already one of the ";"-separated entries. That is a per-entry match, not a
            // substring test. If "/v/a.mp4" is already stored, adding "/v/a.mp4" again is
            // skipped.
            String lockedVideos = getModel().getPrivateVideos();
            List listItem = folder.getVideoListNotAudio(true);
            for (Video item : (List<Video>) listItem) {
                String path = item.getData();
                // The stored string is split again on each pass, so paths added earlier in this
                // loop count as present too. An empty stored string splits to [""], which contains
                // no non-empty path, so the first path is always added.
                if (!Arrays.asList(lockedVideos.split(";")).contains(path)) {
                    if (lockedVideos.isEmpty()) {
                        lockedVideos = path;
                    } else {
                        lockedVideos = lockedVideos + ";" + path;
                    }
                }
            }
            // Saved once after the loop, so the model sees a single write for the whole folder.
            getModel().setPrivateVideos(lockedVideos);
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            Toast.makeText(context.getApplicationContext(),
                    context.getResources().getString(R.string.lock_in_private_ok),
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The stream dialog is built with autoDismiss(false), so this handler hides the keyboard and
     * dismisses the dialog itself.
     */
    private void onStreamCancel(EditText editText, MaterialDialog dialog,
                                        DialogAction which) {
        UtilsLib.hideKeyboard(context, editText);
        dialog.dismiss();
    }
    /**
     * Accepts the text only when the whole string matches Patterns.WEB_URL. It then builds a
     * one-item queue from a bare Video whose data is the link, titled "Stream video" and starting
     * at index 0, and launches the player. An invalid link shows a toast and leaves the dialog
     * open because auto-dismiss is off.
     */
    private void onStreamConfirm(EditText editText, MaterialDialog dialog,
                                         DialogAction which) {
        String link = editText.getText().toString();
        if (Patterns.WEB_URL.matcher(link).matches()) {
            ArrayList<Video> videoList = new ArrayList<>();
            Video video = new Video();
            video.data = link;
            videoList.add(video);
            PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(videoList),
                    "Stream video", 0);
            // Requires context to be an Activity, because ActivityVideoPlayer.launch takes one.
            ActivityVideoPlayer.launch((Activity) context, queue);
            UtilsLib.hideKeyboard(context, editText);
            dialog.dismiss();
        } else {
            Toast.makeText(context, R.string.url_invalid, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Like onStreamCancel: the rename dialog has auto-dismiss off, so the keyboard is hidden and
     * the dialog closed here.
     */
    private void onRenameCancel(AppCompatEditText editText, MaterialDialog dialog,
                                        DialogAction which) {
        UtilsLib.hideKeyboard(context, editText);
        dialog.dismiss();
    }

    /**
     * Inflates the folder sheet only on the first call and points all six action rows at onClick.
     * Every call sets the title and re-tags each row with the given folder, so a reused sheet acts
     * on the folder last shown. Context must be a MainActivity.
     */
    private void showFolderSheet(final Folder folder) {
        if (null == folderSheet) {
            View view = ((MainActivity) context).getLayoutInflater()
                    .inflate(R.layout.bottom_sheet_folder, null);

            folderTitleView = (TextView) view.findViewById(R.id.tv_item_name);
            shuffleAllView = (TextView) view.findViewById(R.id.tv_shuffer_all);
            hideFromScanView = (TextView) view.findViewById(R.id.tv_hide_from_scan);
            lockPrivateFolderView = (TextView) view.findViewById(R.id.tv_lock_private);
            folderAddToPlaylistView = (TextView) view.findViewById(R.id.tv_add_to_playlist);
            folderShareView = (TextView) view.findViewById(R.id.tv_share);
            folderDeleteView = (TextView) view.findViewById(R.id.tv_delete);

            // The trash note is added only while the sheet is first built. Because the sheet is
            // reused, the suffix appears only once rather than growing on each show.
            String textDeleteView = folderDeleteView.getText() + " (" + context.getString(R.string.put_in_the_trash).toLowerCase() + ")";
            folderDeleteView.setText(textDeleteView);

            shuffleAllView.setOnClickListener(this);
            hideFromScanView.setOnClickListener(this);
            lockPrivateFolderView.setOnClickListener(this);
            folderAddToPlaylistView.setOnClickListener(this);
            folderShareView.setOnClickListener(this);
            folderDeleteView.setOnClickListener(this);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            folderSheet = new BottomSheetDialog(context);
            folderSheet.setContentView(view);
        }
        // Runs on every show, after the one-time build, so the reused sheet shows the current
        // folder's name and tags.
        folderTitleView.setText(folder.getName());
        shuffleAllView.setTag(folder);
        hideFromScanView.setTag(folder);
        lockPrivateFolderView.setTag(folder);
        folderAddToPlaylistView.setTag(folder);
        folderShareView.setTag(folder);
        folderDeleteView.setTag(folder);
        folderSheet.show();
    }


    /**
     * Handles loadByViewMode(true). A non-empty result refills folders and either notifies the
     * existing adapter or creates one, then hands it to the view with the stored grid flag. Every
     * handler here passes true to showEmptyState when there are items and false when there are
     * none. Loading is hidden in both cases.
     */
    private void showFolders(List list) {
        if (list.size() > 0) {
            getView().showEmptyState(true);
            folders.clear();
            folders.addAll(list);
            if (folderAdapter != null) {
                folderAdapter.notifyDataSetChanged();
            } else {
                folderAdapter = new FolderAdapter(folders);
            }
            getView().setFolderAdapter(folderAdapter, getModel().isFolderGrid());
        } else {
            getView().showEmptyState(false);
        }
        getView().hideLoading();
    }

    /**
     * Video counterpart of showFolderSheet: one-time inflate and listener setup, then per-call
     * title, visibility and tags. Each action row gets the video as its main tag and the adapter
     * under R.id.ll_item, which onClick reads back to update that adapter after an action.
     */
    private void showVideoSheet(final Video video, NewVideoAdapter videoAdapter) {
        if (null == videoSheet) {
            View view = ((MainActivity) context).getLayoutInflater()
                    .inflate(R.layout.bottom_sheet_video, null);
            videoTitleView = (TextView) view.findViewById(R.id.tv_item_name);
            playView = (TextView) view.findViewById(R.id.tv_play);
            playAudioView = (TextView) view.findViewById(R.id.tv_play_as_audio);
            videoLockView = (TextView) view.findViewById(R.id.tv_lock_private);
            videoAddToPlaylistView = (TextView) view.findViewById(R.id.tv_add_to_playlist);
            videoRenameView = (TextView) view.findViewById(R.id.tv_rename);
            videoPropertiesView = (TextView) view.findViewById(R.id.tv_properties);
            videoShareView = (TextView) view.findViewById(R.id.tv_share);
            removeHistoryView = (TextView) view.findViewById(R.id.tv_remove_history);
            videoDeleteView = (TextView) view.findViewById(R.id.tv_delete);
            // As in the folder sheet, the trash suffix is added only when the sheet is first
            // built.
            String textVideoDeleteView = videoDeleteView.getText() + " (" + context.getString(R.string.put_in_the_trash).toLowerCase() + ")";
            videoDeleteView.setText(textVideoDeleteView);

            // The text properties row is hidden and the separate btn_properties button is shown
            // instead; both route to showVideoProperties in onClick.
            videoPropertiesView.setVisibility(View.GONE);
            propertiesButton = view.findViewById(R.id.btn_properties);
            propertiesButton.setVisibility(View.VISIBLE);

            propertiesButton.setOnClickListener(this);
            playView.setOnClickListener(this);
            playAudioView.setOnClickListener(this);
            videoAddToPlaylistView.setOnClickListener(this);
            videoRenameView.setOnClickListener(this);
            videoPropertiesView.setOnClickListener(this);
            videoLockView.setOnClickListener(this);
            videoShareView.setOnClickListener(this);
            videoDeleteView.setOnClickListener(this);
            removeHistoryView.setOnClickListener(this);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            videoSheet = new BottomSheetDialog(context);
            videoSheet.setContentView(view);
        }
        // The remove-from-recent row appears only for an adapter in preview mode and a video with
        // plays. A video with play count 3 shows it; one with play count 0 hides it.
        if (videoAdapter.previewMode && video.getPlayCount() > 0) {
            removeHistoryView.setText(R.string.remove_from_recent);
            removeHistoryView.setVisibility(View.VISIBLE);
        } else {
            removeHistoryView.setVisibility(View.GONE);
        }
        videoTitleView.setText(video.getNameFile());

        // Two tags per row: the default tag is the Video and R.id.ll_item holds the adapter the
        // sheet was opened from.
        playView.setTag(video);
        playView.setTag(R.id.ll_item, videoAdapter);

        playAudioView.setTag(video);
        playAudioView.setTag(R.id.ll_item, videoAdapter);

        videoAddToPlaylistView.setTag(video);
        videoAddToPlaylistView.setTag(R.id.ll_item, videoAdapter);

        videoRenameView.setTag(video);
        videoRenameView.setTag(R.id.ll_item, videoAdapter);

        videoPropertiesView.setTag(video);
        videoPropertiesView.setTag(R.id.ll_item, videoAdapter);

        propertiesButton.setTag(video);
        propertiesButton.setTag(R.id.ll_item, videoAdapter);

        videoLockView.setTag(video);
        videoLockView.setTag(R.id.ll_item, videoAdapter);

        videoShareView.setTag(video);
        videoShareView.setTag(R.id.ll_item, videoAdapter);

        videoDeleteView.setTag(video);
        videoDeleteView.setTag(R.id.ll_item, videoAdapter);

        removeHistoryView.setTag(video);
        removeHistoryView.setTag(R.id.ll_item, videoAdapter);

        videoSheet.show();
    }


    /**
     * Builds the toolbar overflow menu. Sort opens the folder sort popup in folder mode, otherwise
     * the detail sort menu. Private folder sets isPrivateFolderOpen, tells MainActivity about the
     * scan screen and adds ScanFragment. The stream, equalizer and setting cases call their
     * screens, although those entries are hidden below.
     */
    private void showVideoMenu(final View view) {
        PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_sort_by:
                        if (getModel().isFolderShown()) {
                            showSortPopup(view, getModel());
                        } else {
                            FolderDetailPresenter.showSortMenu(sortPopup, context,
                                    view, getModel(), false);
                        }
                        break;
                    case R.id.menu_private_folder:
                        isPrivateFolderOpen = true;
                        ScanFragment scanFragment = ScanFragment.newInstance();
                        ((MainActivity) context).updateScanScreen(true, scanFragment);
                        getView().addFragment(scanFragment, ScanFragment.TAG,
                                R.id.fr_content_search);
                        break;
                    case R.id.menu_network_stream:
                        showStreamDialog();
                        break;
                    case R.id.menu_equalizer:
                        getView().onAppEqualizer();
                        break;
                    case R.id.menu_setting:
                        getView().addFragment(SettingFragment.newInstance(), SettingFragment.TAG,
                                R.id.fr_content_search);
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as unhandled to PopupMenu; the action has
                // already run in the switch above.
                return false;
            }
        };
        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(R.menu.menu_video);
        popup.setOnMenuItemClickListener(listener);

        Menu menu = popup.getMenu();
        // Network stream, equalizer and setting are hidden, and the private folder entry loses its
        // icon.
        menu.findItem(R.id.menu_network_stream).setVisible(false);
        menu.findItem(R.id.menu_private_folder).setIcon(null);
        menu.findItem(R.id.menu_network_stream).setVisible(false);
        menu.findItem(R.id.menu_equalizer).setVisible(false);
        menu.findItem(R.id.menu_setting).setVisible(false);

        // Shown through MenuPopupHelper rather than popup.show(), with setForceShowIcon(true) so
        // item icons are drawn. The cast to MenuBuilder relies on PopupMenu's menu being that
        // support class.
        MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) menu, view);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();

    }
    /**
     * Handles loadByViewMode(false). A non-empty list goes into the existing adapter through
     * updateMediaList plus a notify, or into a new NewVideoAdapter, and the adapter is set on the
     * view with false as its second argument.
     */
    private void showVideos(List list) {
        if (list.size() > 0) {
            getView().showEmptyState(true);
            if (videoAdapter != null) {
                videoAdapter.updateMediaList(list);
                videoAdapter.notifyDataSetChanged();
            } else {
                videoAdapter = new NewVideoAdapter(list);
            }
            getView().setVideoAdapter(videoAdapter, false);
        } else {
            getView().showEmptyState(false);
        }
    }
    /**
     * Soft delete. Each video gets isInTrash TRUE and the current time as its trash time; the same
     * list is then emitted and the stream completes. deleteVideos persists the change in the next
     * step, and this runs on the io thread because of that chain's subscribeOn.
     */
    private static void moveToTrash(List<Video> videoList, io.reactivex.ObservableEmitter<List<Video>> emitter) {
        for (Video v : videoList) {
            v.setIsInTrash(Boolean.TRUE);
            v.setTimeInTrash(System.currentTimeMillis());
        }
        emitter.onNext(videoList);
        emitter.onComplete();
    }
    /**
     * On success, clears any selection, removes the videos from the adapter, and posts
     * UPDATE_PLAYLIST, UPDATE_FOLDER, UPDATE_VIDEO and UPDATE_SEARCH, plus DELETE_VIDEOS carrying
     * the list. The dialog is dismissed and loading hidden on both the success and the failure
     * path.
     */
    private void onDeleteVideosResult(NewVideoAdapter videoAdapter, List<Video> videos,
                                      MaterialDialog dialog, Boolean success) {
        if (success) {
            getView().showMessage(R.string.msg_delete_video_success);
            if (videoAdapter != null) {
                if (videoAdapter.isSelectionMode()) {
                    videoAdapter.clearSelection();
                }
                /// Remove videos from list
                videoAdapter.removeVideos(videos);
            }
            videoAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
            EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, videos));
        } else {
            getView().showMessage(R.string.msg_delete_video_failed);
        }
        dialog.dismiss();
        getView().hideLoading();
    }
    /**
     * "Remove from recent" is done by zeroing each video's play count and saving the list, which
     * matches showVideoSheet offering the action only when the count is above zero. It emits TRUE
     * and completes, and runs on io through removeFromRecent.
     */
    private void resetPlayCounts(List<Video> videos, io.reactivex.ObservableEmitter<Boolean> emitter) {
        for (Video v : videos) {
            v.setPlayCount(0);
        }
        getModel().saveVideos(videos);
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }
    /**
     * Error path for deleteVideos: closes the dialog, hides loading and shows the same failure
     * message as a false result.
     */
    private void onDeleteVideosError(MaterialDialog dialog, Throwable e) {
        dialog.dismiss();
        getView().hideLoading();
        getView().showMessage(R.string.msg_delete_video_failed);
    }
    /**
     * On success, clears selection and removes the videos from the adapter. If that leaves the
     * adapter empty, UPDATE_VIDEO_HISTORY is posted. Loading is hidden and the dialog dismissed
     * either way.
     */
    private void onRemoveFromRecentResult(NewVideoAdapter videoAdapter, List<Video> videos,
                                          MaterialDialog dialog, Boolean success) {
        if (success) {
            getView().showMessage(R.string.msg_remove_video_success);
            if (videoAdapter != null) {
                if (videoAdapter.isSelectionMode()) {
                    videoAdapter.clearSelection();
                }
                /// Remove videos from list
                videoAdapter.removeVideos(videos);
                if (videoAdapter.getMediaList().size() == 0) {
                    /// We should update list
                    EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO_HISTORY));
                }
            }
        } else {
            getView().showMessage(R.string.msg_remove_video_failed);
        }
        getView().hideLoading();
        dialog.dismiss();
    }
    /**
     * Handles loadContent in folder mode. The shared folders list is cleared first, so an empty
     * result also empties the adapter. A non-empty result is copied in, passed through setFolders
     * or a new adapter, installed with the grid flag, and ends any pull-to-refresh. The empty
     * branch still installs the adapter so the view shows no rows.
     */
    private void onFoldersLoaded(List<Folder> foldersLoaded) {
        folders.clear();
        if (foldersLoaded.size() > 0) {
            folders.addAll(foldersLoaded);
            if (folderAdapter == null) {
                folderAdapter = new FolderAdapter(folders);
            } else {
                folderAdapter.setFolders(folders);
            }
            getView().setFolderAdapter(folderAdapter, getModel().isFolderGrid());
            getView().stopRefreshing();
            if (folders.size() > 0) {
                getView().showEmptyState(true);
            } else {
                getView().showEmptyState(false);
            }
        } else {
            getView().showEmptyState(false);
            if (folderAdapter == null) {
                folderAdapter = new FolderAdapter(folders);
                getView().showEmptyState(false);
            } else {
                folderAdapter.setFolders(folders);
                getView().showEmptyState(false);
            }
            getView().setFolderAdapter(folderAdapter, getModel().isFolderGrid());
        }
        getView().hideLoading();
    }
    /**
     * Error path for removeFromRecent, mirroring onDeleteVideosError with the remove-failed
     * message.
     */
    private void onRemoveFromRecentError(MaterialDialog dialog, Throwable e) {
        dialog.dismiss();
        getView().hideLoading();
        getView().showMessage(R.string.msg_remove_video_failed);
    }
    /**
     * Folder load failure: the list is emptied, the error text is shown, and an adapter over the
     * now-empty list is still installed so stale rows do not remain.
     */
    private void onFoldersError(Throwable e) {
        folders.clear();
        getView().showEmptyState(false);
        getView().showError(e.getMessage());
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter(folders);
        } else {
            folderAdapter.setFolders(folders);
        }
        getView().showEmptyState(false);
        getView().setFolderAdapter(folderAdapter, getModel().isFolderGrid());
        getView().hideLoading();
    }
    /**
     * Wraps resetPlayCounts in an Observable so the database save runs on io, with the result
     * handled on the main thread. Loading is shown before subscribing, and
     * onRemoveFromRecentResult hides it and dismisses the confirm dialog.
     */
    private void removeFromRecent(List<Video> videos, NewVideoAdapter videoAdapter,
                                  MaterialDialog materialDialog, DialogAction which) {
        io.reactivex.Observable<Boolean> source = io.reactivex.Observable.create(emitter -> resetPlayCounts(videos, emitter));
        getView().showLoading();
        getDisposables().add(source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> onRemoveFromRecentResult(videoAdapter, videos,
                        materialDialog, isSuccess),
                        throwable -> onRemoveFromRecentError(materialDialog, throwable)));
    }
    /**
     * Same idea as showVideos for the first load, but without an explicit notify here, and it
     * hides loading on both paths.
     */
    private void onVideosLoaded(List<Video> videosLoaded) {
        if (videosLoaded.size() > 0) {
            getView().showEmptyState(true);
            if (videoAdapter != null) {
                videoAdapter.updateMediaList(videosLoaded);
            } else {
                videoAdapter = new NewVideoAdapter(videosLoaded);
            }
            getView().setVideoAdapter(videoAdapter, false);
        } else {
            getView().showEmptyState(false);
        }
        getView().hideLoading();
    }



    /**
     * A failed video load leaves the empty state shown and stops the loading indicator; the error
     * itself is not displayed.
     */
    private void onVideosError(Throwable e) {
        getView().showEmptyState(false);
        getView().hideLoading();
    }
    /**
     * Plays a queried folder: the queue is titled with the folder name and keyed by folder id with
     * false as its last flag, where the playlist players pass true. The player opens only when
     * context is a MainActivity; an empty folder shows a message instead.
     */
    private void playFolder(Folder folder, List<Video> videos) {
        if (videos.size() > 0) {
            PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(videos),
                    folder.getName(), folder.getId(), false);
            if (context instanceof MainActivity) {
                ((MainActivity) context).openVideoPlayer(queue);
            }
        } else {
            getView().showMessage(R.string.empty_video_in_folder);
        }
    }
    /**
     * Plays the folder's videos as audio through FolderSongFragment.playMediaList, passing true
     * and -1 where shufflePlaylist passes true and a playlist id. Reached from both the sheet's
     * shuffle row and the popup's play-audio action.
     */
    private void playFolderAudio(List<Video> videos) {
        if (videos.size() > 0) {
            FolderSongFragment.playMediaList(new ArrayList<>(videos), context,
                    true, -1);
        } else {
            getView().showMessage(R.string.empty_video_in_folder);
        }
    }

    /**
     * The loaded videos go to the view's onVideosLoaded, which performs the share; an empty folder
     * gives a message instead.
     */
    private void shareFolder(List<Video> videos) {
        if (videos.size() > 0) {
            getView().onVideosLoaded(videos);
        } else {
            getView().showMessage(R.string.empty_video_in_folder);
        }
    }

    /**
     * Opens the add-to-playlist sheet with a copy of the folder's videos. An empty folder does
     * nothing and shows no message.
     */
    private void addFolderToPlaylist(List<Video> videoList) {
        if (videoList.size() > 0) {
            PlaylistDialogPresenter.showAddToPlaylistSheet(context, getDisposables(),
                    getModel(), null, new ArrayList<>(videoList),
                    false, null);
        }
    }

    /**
     * Playlist counterpart of playFolder: the queue carries the playlist name and id with true as
     * its last flag.
     */
    private void playPlaylist(String playlistName, long playlistId, MainActivity mainActivity, List<Video> videoList) {
        if (videoList.size() > 0) {
            mainActivity.openVideoPlayer(
                    new PlaybackQueue(new ArrayList<>(videoList),
                            playlistName,
                            playlistId,
                            true));
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Same queue as playPlaylist but handed to MainActivity.playInBackground.
     */
    private void playPlaylistAudio(String playlistName, long playlistId, MainActivity mainActivity, List<Video> videoList) {
        if (videoList.size() > 0) {
            mainActivity.playInBackground(
                    new PlaybackQueue(new ArrayList<>(videoList),
                            playlistName,
                            playlistId,
                            true));
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Shares a copy of the playlist's videos through MediaUtils.shareMedia, which also receives
     * the disposables so its work ends with this presenter.
     */
    private void sharePlaylist(MainActivity mainActivity, List<Video> videoList) {
        if (videoList.size() > 0) {
            MediaUtils.shareMedia(mainActivity,
                    new ArrayList<>(videoList), getDisposables());
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Passes the playlist id to playMediaList with true, the same call shape playFolderAudio uses
     * with -1.
     */
    private void shufflePlaylist(MainActivity mainActivity, long playlistId, List<Video> videoList) {
        if (videoList.size() > 0) {
            FolderSongFragment.playMediaList(
                    new ArrayList<>(videoList),
                    mainActivity,
                    true,
                    playlistId);
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Nothing happens, and no message is shown, when MainActivity has no video service. Worked
     * order: [A, B, C] is reversed to [C, B, A], and each item is inserted with the play-next flag
     * true, so after the current item the queue reads A, B, C.
     */
    private void playPlaylistNext(MainActivity mainActivity, List<Video> videoList) {
        if (videoList.size() > 0) {
            if (mainActivity.getVideoService() != null) {
                // Play next inserts in reverse so the list keeps its order after the current item.
                List<Media> queueItems = new ArrayList<>(videoList);
                if (true) {
                    Collections.reverse(queueItems);
                }
                for (Media media : queueItems) {
                    mainActivity.getVideoService().addToQueue(media, true);
                }
            }
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }

    /**
     * Items are added in their own order with false, the counterpart of the play-next flag used in
     * playPlaylistNext. As there, nothing happens without a video service.
     */
    private void addPlaylistToQueue(MainActivity mainActivity, List<Video> videoList) {
        if (videoList.size() > 0) {
            if (mainActivity.getVideoService() != null) {
                // Play next inserts in reverse so the list keeps its order after the current item.
                List<Media> queueItems = new ArrayList<>(videoList);
                if (false) {
                    Collections.reverse(queueItems);
                }
                for (Media media : queueItems) {
                    mainActivity.getVideoService().addToQueue(media, false);
                }
            }
        } else {
            getView().showMessage(R.string.no_video_in_playlist);
        }
    }


    /**
     * Handles refreshContent in folder mode. The shared list is refilled, and an existing adapter
     * is only notified because it already holds this list. When no adapter exists yet, one is
     * created and installed, and loading is not hidden on that path.
     */
    private void onFoldersRefreshed(List list) {
        folders.clear();
        folders.addAll(list);
        if (list.size() > 0) {
            getView().showEmptyState(true);
        } else {
            getView().showEmptyState(false);
        }
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
            getView().hideLoading();
        } else {
            folderAdapter = new FolderAdapter(folders);
            getView().setFolderAdapter(folderAdapter, getModel().isFolderGrid());
        }
    }

    /**
     * Handles refreshContent in video mode. An existing adapter gets the new list and shows
     * section letters only when the stored video sort is NAME. A new adapter is created and
     * installed only when none exists.
     */
    private void onVideosRefreshed(List<Video> videos) {
        int videoCount = videos.size();
        if (videoCount > 0) {
            getView().showEmptyState(true);
        } else {
            getView().showEmptyState(false);
        }
        if (videoAdapter != null) {
            videoAdapter.updateMediaList(videos);
            videoAdapter.notifyDataSetChanged();
            videoAdapter.setShowLetters(getModel().getVideoSortBy() == SortType.NAME);
            getView().hideLoading();
        } else {
            videoAdapter = new NewVideoAdapter(videos);
            getView().setVideoAdapter(videoAdapter, false);
        }
    }





    /**
     * On success the view is told and RENAME_FOLDER is posted with the new name and the folder id,
     * so other screens can update. The dialog closes on both outcomes.
     */
    private void onRenameFolderResult(String newName, Folder folder,
                                      MaterialDialog dialog, Boolean success) {
        if (success) {
            getView().onRenameSuccess();
            EventBus.getDefault().post(new EventMessage(EventType.RENAME_FOLDER, newName, folder.getId()));
        } else {
            getView().showMessage(R.string.msg_rename_folder_failed);
        }
        dialog.dismiss();
    }
    /**
     * The typed name is trimmed first. An empty name shows a message and keeps the dialog open,
     * and an unchanged name just closes it. When MediaFileUtils.canAccessMedia returns true, this
     * method only adds the content overlay and closes the dialog (for a BaseActivity context) and
     * issues no rename. Otherwise the rename runs on io and onRenameFolderResult handles the
     * result.
     */
    @Override
    public void onRenameFolder(MaterialDialog dialog, Folder folder) {
        String newName = dialog.getInputEditText().getText().toString().trim();
        if (newName.isEmpty()) {
            getView().showMessage(R.string.msg_folder_name_empty);
        } else if (newName.equals(folder.getName())) {
            dialog.dismiss();
        } else {
            if (MediaFileUtils.canAccessMedia(context, folder)) {
                if (context instanceof BaseActivity) {
                    MediaFileUtils.addContentOverlay(context);
                    dialog.dismiss();
                }
            } else {
                getDisposables().add(getModel().renameFolder(context, folder, newName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isSuccess -> onRenameFolderResult(newName, folder, dialog, isSuccess),
                                throwable -> onRenameFolderError(throwable)));
            }
        }
    }


    /**
     * Entry point for list rows and toolbar icons. A Folder tag, no tag, or a View tag sends the
     * tap to the id switch for toolbar and folder rows. A Video tag plays or selects. A Playlist
     * tag opens, creates or shows the playlist sheet.
     */
    @Override
    public void onItemClick(View v) {
        final Object tag = v.getTag();
        Folder folder = null;
        boolean isFolder = tag instanceof Folder;
        if (isFolder) {
            folder = (Folder) tag;
        }
        if (isFolder || tag == null || tag instanceof View) {
            switch (v.getId()) {
                case R.id.iv_more:
                case R.id.iv_more_video:
                    showVideoMenu(v);
                    break;
                // Flips between folder and video mode: the new value is saved, the matching list
                // is loaded, and the icon is updated to match.
                case R.id.iv_view_video:
                    boolean newValue = !getModel().isFolderShown();
                    getModel().setFolderShown(newValue);
                    loadByViewMode(newValue);
                    ((AppCompatImageView) v).setImageResource(newValue ?
                            R.drawable.ic_view_video : R.drawable.ic_view_folder);
                    break;
                case R.id.iv_search:
                    getView().addFragment(SearchFragment.newInstance(1),
                            "SearchFragment", R.id.fr_content_search);
                    break;
                case R.id.iv_private_folder:
                    isPrivateFolderOpen = true;
                    getView().addFragment(PinFragment.newInstance(0, null),
                            "PinFragment", R.id.fr_content_search);
                    break;
                case R.id.iv_equalizer:
                    getView().onAppEqualizer();
                    break;
                case R.id.iv_grid:
                    // Switching layout during a refresh is refused with a message and returns
                    // before the stored grid flag changes.
                    if (getView().isRefreshing()) {
                        getView().showError(context.getString(R.string.still_refreshing));
                        return;
                    }
                    // The new mode is saved before the adapter is reapplied, because
                    // setFolderAdapter is given the value read back through isFolderGrid.
                    boolean newGrid = !getModel().isFolderGrid();
                    getModel().setFolderGrid(newGrid);
                    getView().setFolderAdapter(folderAdapter, getModel().isFolderGrid());
                    break;
                case R.id.ib_item_playlist_more:
                    // Folder row overflow; folder is null here when the tag was not a Folder.
                    showFolderSheet(folder);
                    break;
                default: {
                    // While the private folder screen is marked open, plain taps on folder rows
                    // are ignored.
                    if (isPrivateFolderOpen) break;
                    if (folder != null && !folder.getPath().isEmpty()) {
                        if (getView().isRefreshing()) {
                            getView().showError(context.getString(R.string.still_refreshing));
                            return;
                        }
                        // FolderDetailFragment.isForeground is set before the fragment is added,
                        // so a quick second tap finds it true and cannot open a second detail
                        // screen.
                        if (!FolderDetailFragment.isForeground) {
                            FolderDetailFragment.isForeground = true;
                            FolderDetailFragment fragment = FolderDetailFragment.newInstance(folder,
                                    false);
                            try {
                                /// Remove a detail fragment that is still attached before adding the new one.
                                FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();
                                Fragment f = fm.findFragmentById(R.id.fr_content_search);
                                if (f != null && f instanceof FolderDetailFragment) {
                                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                                }
                            } catch (Exception e) {

                            }
                            // The detail fragment is added with
                            // FolderDetailFragment.KEY_IS_TAB_MODE as its tag.
                            getView().addFragment(fragment, FolderDetailFragment.KEY_IS_TAB_MODE,
                                    R.id.fr_content_search);
                        }
                    }
                    break;
                }
            }
        } else if (tag instanceof Video) {
            final Video video = (Video) tag;
            // The adapter tag lets the same handler serve any NewVideoAdapter that sets
            // R.id.ll_item on its rows.
            final NewVideoAdapter videoAdapter = (NewVideoAdapter) v.getTag(R.id.ll_item);
            switch (v.getId()) {
                // The select-all controls act only while the adapter is in selection mode;
                // otherwise the tap does nothing.
                case R.id.cb_selecte_all:
                case R.id.checkbox_all:
                case R.id.ll_check:
                    if (videoAdapter != null && videoAdapter.isSelectionMode()) {
                        videoAdapter.toggleSelectAll();
                    }
                    break;
                case R.id.ib_item_video_more:
                    showVideoSheet(video, videoAdapter);
                    break;
                default:
                    if (videoAdapter != null && videoAdapter.isSelectionMode()) {
                        int selectedCount = videoAdapter.getSelectedVideos().size();
                        String selectedText = String.format("%1s %2s",
                                MediaUtils.padZero(selectedCount),
                                context.getString(R.string.selected));
                    } else if (videoAdapter != null) {
                        List list = videoAdapter.getMediaList();
                        if (list != null && list.size() > 0) {
                            PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(list),
                                    video.getTitle(), list.indexOf(video));
                            if (context instanceof MainActivity) {
                                ((MainActivity) context).openVideoPlayer(queue);
                            }
                        } else {
                            getView().showMessage(R.string.empty_video_in_folder);
                        }
                    }
                    break;
            }
        } else if (tag instanceof Playlist) {
            // A playlist with no name is the create-playlist entry and opens the create dialog.
            // The more button opens the playlist sheet, passing this presenter as its listener so
            // its rows reach onClick. Any other tap opens the detail fragment under the same
            // isForeground guard as folders.
            final Playlist mPlaylist = (Playlist) tag;
            PlayListAdapter adapter = (PlayListAdapter) v.getTag(R.id.ll_item);
            MainActivity mainActivity = (MainActivity) context;
            if (mPlaylist.getPlaylistName() == null) {
                PlaylistDialogPresenter.showCreatePlaylistDialog(mainActivity, getDisposables(),
                        getModel(), null, null, false, null);
            } else if (v.getId() == R.id.ib_item_playlist_more) {
                PlaylistSongFragment.showPlaylistBottomSheet(mainActivity,
                        mPlaylist, this);
            } else {
                if (!FolderDetailFragment.isForeground) {
                    FolderDetailFragment.isForeground = true;
                    FolderDetailFragment fragment = FolderDetailFragment
                            .newInstance(mPlaylist, false);
                    try {
                        /// Remove a detail fragment that is still attached before adding the new one.
                        FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();
                        Fragment f = fm.findFragmentById(R.id.fr_content_search);
                        if (f != null && f instanceof FolderDetailFragment) {
                            fm.beginTransaction().remove(f).commitAllowingStateLoss();
                        }
                    } catch (Exception e) {

                    }
                    getView().addFragment(fragment, FolderDetailFragment.KEY_IS_TAB_MODE,
                            R.id.fr_content_search);
                }
            }
        }
    }
    /**
     * Handles sheet rows and popup actions, branching on tag type and then id. Several sheet rows
     * (tv_*) cancel their sheet and then intentionally fall through to the popup action (pw_*)
     * that does the same work, so both entry points share one body.
     */
    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (tag instanceof Folder) {
            final Folder folder = (Folder) tag;
            switch (v.getId()) {
                case R.id.pw_play_all:
                    // Loads the folder's videos with the stored video sort and order, leaving out
                    // private videos, then plays them through playFolder.
                    getDisposables()
                            .add(getModel().queryFolderVideosSorted(folder.getId(),
                                    getModel().getVideoSortBy(),
                                    getModel().getVideoOrderBy(),
                                    getModel().getPrivateVideos())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(videos -> playFolder(folder, videos),
                                            e -> onPlayFolderError(e)));
                    break;
                case R.id.tv_shuffer_all:
                    // Closing the sheet and falling through means shuffle from the sheet runs the
                    // same play-as-audio query as pw_play_audio.
                    folderSheet.cancel();
                case R.id.pw_play_audio:
                    getDisposables()
                            .add(getModel().queryFolderVideosSorted(folder.getId(),
                                    getModel().getVideoSortBy(),
                                    getModel().getVideoOrderBy(),
                                    getModel().getPrivateVideos())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(videos -> playFolderAudio(videos),
                                            e -> onPlayFolderAudioError(e)));
                    break;
                case R.id.tv_share:
                    folderSheet.cancel();
                case R.id.pw_share:
                    // Share uses the unsorted queryFolderVideos, still excluding private videos.
                    getDisposables()
                            .add(getModel().queryFolderVideos(folder.getId(), getModel().getPrivateVideos())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(videos -> shareFolder(videos),
                                            e -> onShareFolderError(e)));
                    break;
                case R.id.tv_delete:
                    folderSheet.cancel();
                case R.id.pw_delete:
                    // Folder deletion confirmation is left to the view.
                    getView().showDeleteFolderDialog(folder);
                    break;
                case R.id.tv_add_to_playlist:
                    folderSheet.cancel();
                    getDisposables()
                            .add(getModel().queryFolderVideosSorted(folder.getId(), getModel().getVideoSortBy(), getModel().getVideoOrderBy(), null)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(videoList -> addFolderToPlaylist(videoList),
                                            e -> ignoreAddToPlaylistError(e)));
                    break;
                case R.id.pw_rename:
                    getView().showRenameDialog(folder);
                    break;
                case R.id.tv_lock_private:
                    folderSheet.cancel();
                    // Both lock and hide go through their confirm dialogs, which are refused while
                    // another activeDialog is showing.
                    confirmLockFolder(folder);
                    break;
                case R.id.tv_hide_from_scan:
                    folderSheet.cancel();
                    confirmHideFolder(folder);
                    break;
                default:
                    break;
            }
        } else if (tag instanceof Video) {
            final Video video = (Video) tag;
            // Reads back the adapter that showVideoSheet stored under R.id.ll_item, so delete,
            // lock and remove-from-recent update the list the sheet came from.
            final NewVideoAdapter videoAdapter = (NewVideoAdapter) v.getTag(R.id.ll_item);
            switch (v.getId()) {
                case R.id.tv_properties:
                    videoSheet.cancel();
                case R.id.pw_properties:
                    showVideoProperties(video);
                    break;
                case R.id.btn_properties:
                    videoSheet.cancel();
                    showVideoProperties(video);
                    break;
                case R.id.tv_remove_history:
                    videoSheet.cancel();
                    // The single video is wrapped in a one-item list, because the remove and
                    // delete paths take lists.
                    confirmRemoveFromRecent(Collections.singletonList(video), videoAdapter);
                    break;
                case R.id.tv_lock_private:
                    videoSheet.cancel();
                    // Passing null for the list and the video itself selects single-video mode in
                    // confirmLockVideos and lockVideosInPrivate.
                    confirmLockVideos(null, video, videoAdapter);
                    break;
                case R.id.tv_share:
                    videoSheet.cancel();
                case R.id.pw_share:
                    MediaUtils.shareMedia((BaseActivity) context,
                            Collections.singletonList(video), getDisposables());
                    break;
                case R.id.tv_delete:
                    videoSheet.cancel();
                case R.id.pw_delete:
                    confirmDeleteVideos(Collections.singletonList(video), videoAdapter);
                    break;
                case R.id.tv_rename:
                    videoSheet.cancel();
                case R.id.pw_rename:
                    showRenameDialog(video);
                    break;
                case R.id.tv_add_to_playlist:
                    videoSheet.cancel();
                    List<Media> mediaList = new ArrayList<>();
                    mediaList.add(video);
                    PlaylistDialogPresenter.showAddToPlaylistSheet(context, getDisposables(),
                            getModel(), null, mediaList, false, null);
                    break;
                case R.id.pw_add_playlist:
                    Intent intent = new Intent(context, VideoToPlaylistActivity.class);
                    // The Video object itself is put in the extra under "VIDEO_ID", not its id.
                    intent.putExtra("VIDEO_ID", video);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        } else if (tag instanceof Playlist) {
            final Playlist mPlaylist = (Playlist) tag;
            MainActivity mainActivity = (MainActivity) context;
            switch (v.getId()) {
                case R.id.tv_play_next:
                    ((BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                    getDisposables()
                            .add(getModel().queryPlaylistVideos(mPlaylist.getId(), getModel().getPlaylistDetailSortBy(),
                                            getModel().getPlaylistDetailOrderBy(), true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(videoList -> playPlaylistNext(mainActivity, videoList),
                                            e -> onPlaylistPlayNextError(e)));
                    break;
                case R.id.tv_add_to_queue:
                    ((BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                    getDisposables()
                            .add(getModel().queryPlaylistVideos(mPlaylist.getId(), getModel().getPlaylistDetailSortBy(),
                                            getModel().getPlaylistDetailOrderBy(), true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(videoList -> addPlaylistToQueue(mainActivity, videoList),
                                            e -> onPlaylistQueueError(e)));
                    break;
                case R.id.tv_shuffer_all:
                    ((BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                    if (mPlaylist != null) {
                        long playlistId = mPlaylist.getId();
                        getDisposables()
                                .add(getModel().queryPlaylistVideos(playlistId, getModel().getPlaylistDetailSortBy(),
                                                getModel().getPlaylistDetailOrderBy(), true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(videoList -> shufflePlaylist(mainActivity, playlistId, videoList),
                                                e -> onPlaylistShuffleError(e)));
                    } else {
                        getView().showMessage(R.string.no_video_in_playlist);
                    }
                    break;
                case R.id.tv_rename:
                    ((BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                case R.id.pw_rename:
                    // Reads the playlist again from the tag; it is the same object as mPlaylist.
                    final Playlist playlist = (Playlist) v.getTag();
                    PlaylistSongFragment.showRenamePlaylistDialog(mainActivity, getDisposables(), getModel(), playlist);
                    break;
                case R.id.tv_add_to_playlist:
                    ((BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                    PlaylistDialogPresenter.showAddToPlaylistSheet(mainActivity, getDisposables(),
                            getModel(), mPlaylist, null, false, null);
                    break;
                case R.id.pw_share:
                    if (mPlaylist != null) {
                        getDisposables()
                                .add(getModel().queryPlaylistVideos(mPlaylist.getId(), getModel().getPlaylistDetailSortBy(),
                                                getModel().getPlaylistDetailOrderBy(), true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(videoList -> sharePlaylist(mainActivity, videoList),
                                                e -> onPlaylistShareError(e)));
                    } else {
                        getView().showMessage(R.string.no_video_in_playlist);
                    }
                    break;
                case R.id.tv_delete:
                    ((BottomSheetDialog) v.getTag(R.id.flMain)).cancel();
                case R.id.pw_delete:
                    // A single playlist is wrapped in a list because the delete dialog takes a
                    // list.
                    final ArrayList<Playlist> deleteList = new ArrayList<>();
                    deleteList.add(mPlaylist);
                    PlaylistSongFragment.showDeletePlaylistDialog(mainActivity, getDisposables(),
                            getModel(), deleteList, null);
                    break;
                case R.id.pw_play_all:
                    if (mPlaylist != null) {
                        String playlistName = mPlaylist.getPlaylistName();
                        long playlistId = mPlaylist.getId();
                        getDisposables()
                                .add(getModel().queryPlaylistVideos(playlistId, getModel().getPlaylistDetailSortBy(),
                                                getModel().getPlaylistDetailOrderBy(), true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(videoList -> playPlaylist(playlistName, playlistId, mainActivity, videoList),
                                                e -> onPlaylistPlayError(e)));
                    } else {
                        getView().showMessage(R.string.no_video_in_playlist);
                    }
                    break;

                case R.id.pw_play_audio:
                    if (mPlaylist != null) {
                        String playlistName = mPlaylist.getPlaylistName();
                        long playlistId = mPlaylist.getId();
                        getDisposables()
                                .add(getModel().queryPlaylistVideos(playlistId, getModel().getPlaylistDetailSortBy(),
                                                getModel().getPlaylistDetailOrderBy(), true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(videoList -> playPlaylistAudio(playlistName, playlistId, mainActivity, videoList),
                                                e -> onPlaylistAudioError(e)));
                    } else {
                        getView().showMessage(R.string.no_video_in_playlist);
                    }
                    break;
                default:
                    // Any other id opens the playlist detail screen, titled with the playlist
                    // name.
                    PlaylistDetailFragment f = PlaylistDetailFragment.newInstance(mPlaylist, mPlaylist.getPlaylistName(), false);
                    getView().addFragment(f, "PlaylistDetailFragment", R.id.fr_content_search);
            }
        }
    }





    /**
     * Folder rename errors show the same message as a false result.
     */
    private void onRenameFolderError(Throwable e) {
        getView().showMessage(R.string.msg_rename_folder_failed);
    }

    private void onRenameVideoError(Throwable e) {
        getView().showMessage(R.string.msg_rename_video_failed);
    }

    /**
     * Bridges the dialog callback to deleteVideos, which dismisses the dialog when the result
     * arrives.
     */
    private void deleteVideosConfirmed(List videos, NewVideoAdapter videoAdapter,
                                            MaterialDialog materialDialog, DialogAction which) {
        deleteVideos(materialDialog, videos, videoAdapter);
    }

    /**
     * The OK button of the hide-success dialog runs no extra action.
     */
    private static void onHideSuccessOk(MaterialDialog materialDialog, DialogAction which) {
    }

    private void onRenameConfirmed(AppCompatEditText editText, Video video,
                                           MaterialDialog dialog, DialogAction which) {
        renameVideo(dialog, editText, video);
    }

    private void onFolderLoadError(Throwable e) {
        getView().hideLoading();
    }

    /**
     * Errors from a video-mode load started by loadByViewMode are dropped here.
     */
    private static void ignoreVideoLoadError(Throwable e) {

    }

    /**
     * Folder play, audio and share failures show the throwable's message.
     */
    private void onPlayFolderError(Throwable e) {
        getView().showError(e.getMessage());
    }
    private void onPlayFolderAudioError(Throwable e) {
        getView().showError(e.getMessage());
    }
    private void onShareFolderError(Throwable e) {
        getView().showError(e.getMessage());
    }
    private static void ignoreAddToPlaylistError(Throwable throwable) {

    }

    /**
     * Every playlist action error shows the same no-video message, whatever the cause.
     */
    private void onPlaylistPlayError(Throwable throwable) {
        getView().showMessage(R.string.no_video_in_playlist);
    }
    private void onPlaylistAudioError(Throwable throwable) {
        getView().showMessage(R.string.no_video_in_playlist);
    }
    private void onPlaylistShareError(Throwable throwable) {
        getView().showMessage(R.string.no_video_in_playlist);
    }
    private void onPlaylistShuffleError(Throwable throwable) {
        getView().showMessage(R.string.no_video_in_playlist);
    }
    private void onPlaylistPlayNextError(Throwable throwable) {
        getView().showMessage(R.string.no_video_in_playlist);
    }
    private void onPlaylistQueueError(Throwable throwable) {
        getView().showMessage(R.string.no_video_in_playlist);
    }

    /**
     * Refresh errors are dropped, so a failed refresh leaves the current list on screen.
     */
    private static void ignoreFolderLoadError(Throwable e) {
    }

    private static void ignoreVideoRefreshError(Throwable e) {
    }
    /**
     * Checks the trimmed name in this order: empty, longer than 50 characters, or equal to the
     * current title; the first two show a message and keep the dialog open, the third just closes
     * it. A new name that collides with an existing file shows a message. Otherwise the rename
     * runs on io and onVideoRenamed reports the result. Paths that pass the checks end by hiding
     * the keyboard and dismissing the dialog.
     */
    public void renameVideo(final MaterialDialog dialog, EditText editText, final Video video) {
        String newName = editText.getText().toString().trim();
        if (newName.isEmpty()) {
            getView().showMessage(R.string.msg_video_name_empty);
            return;
        } else if (newName.length() > 50) {
            getView().showMessage(R.string.lbl_alert_name_too_long);
            return;
        } else if (newName.equals(video.getTitle())) {
            dialog.dismiss();
            return;
        } else {
            // The new path is the old parent directory plus the typed name and the video's own
            // extension, the name renameVideo gives it.
            File parentFolder = new File(video.data).getParentFile();
            // Example: data "/sd/Movies/clip.mp4", file name "clip.mp4" and typed "trip" give
            // "/sd/Movies/trip.mp4". A file name with no dot gets no extension.
            File newFile = new File(parentFolder + File.separator + newName + (video.getNameFile().lastIndexOf(".") >= 0 ? video.getNameFile().substring(video.getNameFile().lastIndexOf(".")) : ""));
            if (!newFile.exists()) {
                try {
                    // As with folders, canAccessMedia returning true with a BaseActivity context
                    // adds the content overlay instead of renaming here.
                    if (MediaFileUtils.canAccessMedia(context, video)
                            && (context instanceof BaseActivity)) {
                        MediaFileUtils.addContentOverlay(context);
                    } else {
                        getDisposables()
                                .add(getModel().renameVideo(context, video, newName)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(isSuccess -> onVideoRenamed(video, dialog, isSuccess),
                                                throwable -> onRenameVideoError(throwable)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getView().showMessage(R.string.msg_video_name_exist);
            }
        }
        UtilsLib.hideKeyboard(context, editText);
        dialog.dismiss();
    }
    /**
     * Shows loading, then chains moveToTrash with getModel().updateVideos so the trash flags are
     * saved. subscribeOn applies to the whole chain, so both steps run on io before
     * onDeleteVideosResult or onDeleteVideosError runs on the main thread.
     */
    public void deleteVideos(final MaterialDialog materialDialog,
                             final List<Video> videos, final NewVideoAdapter videoAdapter) {
        getView().showLoading();
        io.reactivex.Observable<List<Video>> source = io.reactivex.Observable.create(emitter -> moveToTrash(videos, emitter));
        getDisposables().add(source
                .flatMap(new Function<List<Video>, io.reactivex.ObservableSource<Boolean>>() {
                    @Override
                    public io.reactivex.ObservableSource<Boolean> apply(List<Video> videos) {
                        return getModel().updateVideos(videos);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> onDeleteVideosResult(videoAdapter, videos, materialDialog, isSuccess),
                        throwable -> onDeleteVideosError(materialDialog, throwable)));
    }
    /**
     * First load for the current mode. Folder mode searches folders while leaving out hidden
     * folders and private videos, using the folder sort and order. Video mode queries all videos
     * with the video sort and order, leaving out private videos and hidden folders.
     */
    @Override
    public void loadContent() {
        getView().showLoading();
        if (getModel().isFolderShown()) {
            getDisposables()
                    .add(getModel().searchFolders(
                            getModel().getHiddenFolders(),
                            getModel().getPrivateVideos(),
                            getModel().getFolderSortBy(),
                            getModel().getFolderOrderBy())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(folders -> onFoldersLoaded(folders),
                                    (e) -> onFoldersError(e)));
        } else {
            getDisposables()
                    .add(getModel().queryVideosSorted(
                            getModel().getVideoSortBy(),
                            getModel().getVideoOrderBy(),
                            getModel().getPrivateVideos(),
                            getModel().getHiddenFolders())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(videos -> onVideosLoaded(videos),
                                    (e) -> onVideosError(e)));
        }
    }

    /**
     * Does nothing without a context or while activeDialog is showing. The positive button leads
     * to deleteVideos through deleteVideosConfirmed; cancel closes the dialog without changes.
     */
    public void confirmDeleteVideos(final List<Video> videos, final NewVideoAdapter videoAdapter) {
        if (context != null) {
            if (activeDialog != null && activeDialog.isShowing()) return;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .typeface(BaseFragment.getMediumTypeface(context),
                            BaseFragment.getRegularTypeface(context))
                    .backgroundColorRes(R.color.white)
                    .title(R.string.lbl_delete)
                    .content(context.getString(R.string.put_in_the_trash_mess))
                    .negativeColor(BaseFragment.getPrimaryColor(context))
                    .negativeText(R.string.msg_cancel)
                    .titleColor(Color.BLACK).contentColor(Color.BLACK)
                    .positiveColor(BaseFragment.getPrimaryColor(context))
                    .positiveText(R.string.mi_delete)
                    .onPositive((materialDialog, which) -> {
                        deleteVideosConfirmed(videos, videoAdapter, materialDialog, which);
                    });
            activeDialog = builder.build();
            GradientDrawable gDrawable = new GradientDrawable();
            // Either branch gives square corners on a plain white window background; API 23 and
            // below get exactly zero.
            if (Build.VERSION.SDK_INT <= 23) {
                gDrawable.setCornerRadius(0);
            } else {
                gDrawable.setCornerRadius(0.000000001f);
            }
            gDrawable.setColor(Color.WHITE);
            activeDialog.getWindow().setBackgroundDrawable(gDrawable);
            activeDialog.show();
        }
    }

    /**
     * Shown by hideFolderFromScan after it has dismissed its confirm dialog; the guard below would
     * otherwise find that dialog still showing and return.
     */
    public void showHideSuccess() {
        if (activeDialog != null && activeDialog.isShowing()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context),
                        BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title(R.string.hide_success)
                .content(context.getString(R.string.hide_success_mes))
                .titleColor(Color.BLACK).contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.ok)
                .onPositive((materialDialog, which) -> {
                    onHideSuccessOk(materialDialog, which);
                });
        activeDialog = builder.build();
        GradientDrawable gDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= 23) {
            gDrawable.setCornerRadius(0);
        } else {
            gDrawable.setCornerRadius(0.000000001f);
        }
        gDrawable.setColor(Color.WHITE);
        activeDialog.getWindow().setBackgroundDrawable(gDrawable);
        activeDialog.show();
    }

    /**
     * Confirms hiding a folder from scans; the positive button calls hideFolderFromScan with this
     * dialog so it can be dismissed there.
     */
    public void confirmHideFolder(final Folder folder) {
        if (activeDialog != null && activeDialog.isShowing()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context),
                        BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title(R.string.hide_from_scan_lst_title)
                .content(context.getString(R.string.hide_from_scan_lst_mes))
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK).contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.hide)
                .onPositive((materialDialog, which) -> {
                    hideFolderFromScan(folder, materialDialog, which);
                });
        activeDialog = builder.build();
        GradientDrawable gDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= 23) {
            gDrawable.setCornerRadius(0);
        } else {
            gDrawable.setCornerRadius(0.000000001f);
        }
        gDrawable.setColor(Color.WHITE);
        activeDialog.getWindow().setBackgroundDrawable(gDrawable);
        activeDialog.show();
    }
    /**
     * Same queries as loadContent, but results go to the refreshed handlers, errors are dropped,
     * and no loading indicator is shown first.
     */
    @Override
    public void refreshContent() {
        if (getModel().isFolderShown()) {
            getDisposables()
                    .add(getModel().searchFolders(
                            getModel().getHiddenFolders(),
                            getModel().getPrivateVideos(),
                            getModel().getFolderSortBy(),
                            getModel().getFolderOrderBy())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(folders -> onFoldersRefreshed(folders),
                                    e -> ignoreFolderLoadError(e)));
        } else {
            getDisposables()
                    .add(getModel().queryVideosSorted(getModel().getVideoSortBy(),
                            getModel().getVideoOrderBy(),
                            getModel().getPrivateVideos(),
                            getModel().getHiddenFolders())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(videos -> onVideosRefreshed(videos),
                                    e -> ignoreVideoRefreshError(e)));
        }
    }
    /**
     * Confirms locking a whole folder; the positive button calls lockFolderInPrivate.
     */
    public void confirmLockFolder(final Folder folder) {
        if (activeDialog != null && activeDialog.isShowing()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context),
                        BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title(R.string.lock_in_private)
                .content(context.getString(R.string.lock_in_private_mess))
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK).contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.lock)
                .onPositive((materialDialog, which) -> {
                    lockFolderInPrivate(folder, materialDialog, which);
                });
        activeDialog = builder.build();
        GradientDrawable gDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= 23) {
            gDrawable.setCornerRadius(0);
        } else {
            gDrawable.setCornerRadius(0.000000001f);
        }
        gDrawable.setColor(Color.WHITE);
        activeDialog.getWindow().setBackgroundDrawable(gDrawable);
        activeDialog.show();
    }

    /**
     * A null video selects the multiple-video message and list mode; a non-null video selects the
     * single-video message. The positive button passes both through to lockVideosInPrivate, which
     * makes the same choice.
     */
    public void confirmLockVideos(final ArrayList<Video> videos, final Video video,
                                         final NewVideoAdapter videoAdapter) {
        if (activeDialog != null && activeDialog.isShowing()) return;
        String mMessage;
        if (video == null) {
            mMessage = context.getString(R.string.lock_in_private_mul_mess);
        } else {
            mMessage = context.getString(R.string.lock_in_private_single_mess);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context),
                        BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title(R.string.lock_in_private)
                .content(mMessage)
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK).contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.lock)
                .onPositive((materialDialog, which) -> {
                    lockVideosInPrivate(video, videos, videoAdapter, materialDialog, which);
                });
        activeDialog = builder.build();
        GradientDrawable gDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= 23) {
            gDrawable.setCornerRadius(0);
        } else {
            gDrawable.setCornerRadius(0.000000001f);
        }
        gDrawable.setColor(Color.WHITE);
        activeDialog.getWindow().setBackgroundDrawable(gDrawable);
        activeDialog.show();
    }
    /**
     * Builds the network stream prompt. Auto-dismiss is off and the dialog is not cancelable, so
     * only the two buttons close it, through onStreamCancel and onStreamConfirm. After it is
     * shown, the soft keyboard is forced up and the text field takes focus.
     */
    public void showStreamDialog() {
        if (context != null) {
            if (activeDialog != null && activeDialog.isShowing()) return;
            View layout = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.edittext_dialog, null);
            final EditText editText = (EditText) layout.findViewById(R.id.edittext);
            editText.setTypeface(BaseFragment.getRegularTypeface(context));
            editText.setInputType(InputType.TYPE_CLASS_TEXT | 48);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setHint(R.string.stream_hint);

            /** Auto paste to dialog if having url from Clipboard */
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing clip, zero items or an item with no text all leave the candidate as "",
            // which fails the URL match, so the field starts empty.
            ClipData clip = clipboard.getPrimaryClip();
            String test = "";
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                test = clip.getItemAt(0).getText().toString();
            }
            if (android.util.Patterns.WEB_URL.matcher(test).matches()) {
                editText.setText(test);
                // A pasted link is fully selected, so typing replaces it rather than appending.
                editText.setSelection(0, test.length());
                editText.setHighlightColor(
                        MediaUtils.withAlpha(((BaseActivity) context).themeColor, 60, 0.0f));
            } else {
                editText.setText("");
            }
            // The current theme color is used as the builder's background color, before the window
            // background is replaced with white below.
            int colorDefault = ThemeManager.getInstance().getCurrentThemeColor();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .typeface(BaseFragment.getMediumTypeface(context),
                            BaseFragment.getRegularTypeface(context))
                    .backgroundColor(colorDefault)
                    .title(R.string.stream_title)
                    .autoDismiss(false)
                    .titleColor(Color.BLACK).contentColor(Color.BLACK)
                    .customView(layout, true)
                    .negativeColor(BaseFragment.getPrimaryColor(context))
                    .negativeText(R.string.msg_cancel)
                    .cancelable(false)
                    .onNegative((materialDialog, which) -> {
                        onStreamCancel(editText, materialDialog, which);
                    })
                    .positiveColor(BaseFragment.getPrimaryColor(context))
                    .positiveText(R.string.ok)
                    .onPositive((materialDialog, which) -> {
                        onStreamConfirm(editText, materialDialog, which);
                    });
            activeDialog = builder.build();
            GradientDrawable gDrawable = new GradientDrawable();
            if (Build.VERSION.SDK_INT <= 23) {
                gDrawable.setCornerRadius(0);
            } else {
                gDrawable.setCornerRadius(0.000000001f);
            }
            gDrawable.setColor(Color.WHITE);
            activeDialog.getWindow().setBackgroundDrawable(gDrawable);
            activeDialog.show();
            InputMethodManager imm = (InputMethodManager) context.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            editText.requestFocus();
        }
    }
    /**
     * Shows PropertiesDialog for the video on the BaseActivity's fragment manager; a null context
     * skips it.
     */
    public void showVideoProperties(Video video) {
        if (context == null) return;
        PropertiesDialog dialog = PropertiesDialog.newInstance(video);
        dialog.show(((BaseActivity) context).getSupportFragmentManager().beginTransaction(), "PropertiesDialog");
    }

    /**
     * Opens a rename prompt prefilled with the video title, fully selected and highlighted with
     * the theme color. Like the stream dialog it closes only through its buttons; OK leads to
     * renameVideo through onRenameConfirmed.
     */
    public void showRenameDialog(Video video) {
        if (context != null) {
            if (activeDialog != null && activeDialog.isShowing()) return;
            View layout = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.edittext_dialog, null);
            final AppCompatEditText editText = (AppCompatEditText) layout.findViewById(R.id.edittext);
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setText(video.getTitle());
            editText.setSelection(0, video.getTitle().length());
            editText.setHighlightColor(MediaUtils.withAlpha(((BaseActivity) context).themeColor,
                    60, 0.0f));
            BaseFragment.setCursorColor(editText, Color.BLACK);

            editText.setSupportBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
            int colorDefault = ThemeManager.getInstance().getCurrentThemeColor();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .typeface(BaseFragment.getMediumTypeface(context),
                            BaseFragment.getRegularTypeface(context))
                    .backgroundColorRes(R.color.white)
                    .title(R.string.lbl_rename)
                    .autoDismiss(false)
                    .titleColor(Color.BLACK).contentColor(Color.BLACK)
                    .customView(layout, true)
                    .negativeColor(BaseFragment.getPrimaryColor(context))
                    .negativeText(R.string.msg_cancel)
                    .cancelable(false)
                    .onNegative((materialDialog, which) -> {
                        onRenameCancel(editText, materialDialog, which);
                    })
                    .positiveColor(BaseFragment.getPrimaryColor(context))
                    .positiveText(R.string.ok)
                    .onPositive((materialDialog, which) -> {
                        onRenameConfirmed(editText, video, materialDialog, which);
                    });
            activeDialog = builder.build();
            GradientDrawable gDrawable = new GradientDrawable();
            if (Build.VERSION.SDK_INT <= 23) {
                gDrawable.setCornerRadius(0);
            } else {
                gDrawable.setCornerRadius(0.000000001f);
            }
            gDrawable.setColor(Color.WHITE);
            activeDialog.getWindow().setBackgroundDrawable(gDrawable);
            activeDialog.show();
            InputMethodManager imm = (InputMethodManager) context.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            editText.requestFocus();
            editText.setTypeface(BaseFragment.getRegularTypeface(context));
        }
    }

    /**
     * Re-attaches whichever adapter matches the current mode without running a query; with no
     * adapter yet, nothing is set.
     */
    @Override
    public void refreshView() {
        if (getModel().isFolderShown()) {
            if (folderAdapter != null) {
                getView().setFolderAdapter(folderAdapter, getModel().isFolderGrid());
            }
        } else {
            if (videoAdapter != null) {
                getView().setVideoAdapter(videoAdapter, false);
            }
        }
    }

    /**
     * Folder sort popup. Date and duration rows are hidden, and the size row is relabelled as
     * number of videos and maps to NUM_OBJECT. Each choice writes both the direction and the key
     * to DataAccess, posts SORT_FOLDER_VIDEO and closes the popup. For example, stored NUM_OBJECT
     * descending plus a tap on ascending stores ASCENDING with NUM_OBJECT.
     */
    public void showSortPopup(final View view, final DataAccess dataAccess) {
        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
        }
        int yellow = ThemeManager.getInstance().getThemeColor();
        int grey = context.getResources().getColor(R.color.none_theme);
        // The state lists pair the grey none_theme color with unchecked and the theme color with
        // checked, for every radio button and checkbox.
        int[][] states = {
                {-android.R.attr.state_checked}, // unchecked
                {android.R.attr.state_checked} // checked
        };
        int[] colors = {
                grey,
                yellow
        };
        ColorStateList myList = new ColorStateList(states, colors);
        View anchor = view;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_playlist_detail_sort, null);
        sortPopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);

        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /// Title
        final AppCompatRadioButton rbSortTitle = (AppCompatRadioButton) popupView.findViewById(R.id.rb_sort_title);
        rbSortTitle.setSupportButtonTintList(myList);

        /// Date
        LinearLayout llSortDate = (LinearLayout) popupView.findViewById(R.id.ll_sort_date);
        llSortDate.setVisibility(View.GONE);

        /// Size
        LinearLayout llSortSize = (LinearLayout) popupView.findViewById(R.id.ll_sort_size);
        TextView tvSize = (TextView) llSortSize.findViewById(R.id.tvSize);
        tvSize.setText(R.string.no_of_videos);
        final AppCompatRadioButton rbSortSize = (AppCompatRadioButton) popupView.findViewById(R.id.rb_sort_size);
        rbSortSize.setSupportButtonTintList(myList);

        /// Duration
        LinearLayout llSortDuration = (LinearLayout) popupView.findViewById(R.id.ll_sort_duration);
        llSortDuration.setVisibility(View.GONE);

        LinearLayout llSortAscending = (LinearLayout) popupView.findViewById(R.id.ll_sort_ascending);
        LinearLayout llSortDescending = (LinearLayout) popupView.findViewById(R.id.ll_sort_descending);
        final AppCompatCheckBox chkAscending = (AppCompatCheckBox) popupView.findViewById(R.id.chk_ascending);
        chkAscending.setSupportButtonTintList(myList);
        final AppCompatCheckBox chkDescending = (AppCompatCheckBox) popupView.findViewById(R.id.chk_descending);
        chkDescending.setSupportButtonTintList(myList);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rb_sort_title:
                    case R.id.ll_sort_title: {
                        sortBy = SortType.NAME;
                        dataAccess.setFolderOrderBy(sortDirection);
                        dataAccess.setFolderSortBy(sortBy);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_VIDEO));
                        break;
                    }
                    case R.id.rb_sort_size:
                    case R.id.ll_sort_size: {
                        sortBy = SortType.NUM_OBJECT;
                        dataAccess.setFolderOrderBy(sortDirection);
                        dataAccess.setFolderSortBy(sortBy);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_VIDEO));
                        break;
                    }
                    case R.id.chk_descending:
                    case R.id.ll_sort_descending: {
                        sortDirection = SortType.DESCENDING;
                        dataAccess.setFolderOrderBy(sortDirection);
                        dataAccess.setFolderSortBy(sortBy);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_VIDEO));
                        break;
                    }
                    case R.id.chk_ascending:
                    case R.id.ll_sort_ascending: {
                        sortDirection = SortType.ASCENDING;
                        dataAccess.setFolderOrderBy(sortDirection);
                        dataAccess.setFolderSortBy(sortBy);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_VIDEO));
                        break;
                    }
                    default:
                        break;
                }
                // Runs after every id, including ids with no matching case, so any tap closes the
                // popup.
                sortPopup.dismiss();
            }
        };

        rbSortTitle.setOnClickListener(clickListener);
        popupView.findViewById(R.id.ll_sort_title).setOnClickListener(clickListener);
        rbSortSize.setOnClickListener(clickListener);
        llSortDate.setOnClickListener(clickListener);
        llSortSize.setOnClickListener(clickListener);
        llSortDuration.setOnClickListener(clickListener);
        llSortAscending.setOnClickListener(clickListener);
        llSortDescending.setOnClickListener(clickListener);

        chkAscending.setOnClickListener(clickListener);
        chkDescending.setOnClickListener(clickListener);

        sortPopup.showAsDropDown(anchor);
        // sortBy and sortDirection are loaded just after the popup is shown. The click handler
        // reads them, so a tap that changes only one of them keeps the stored value of the other.
        sortBy = dataAccess.getFolderSortBy();
        sortDirection = dataAccess.getFolderOrderBy();
        if (sortBy == SortType.NAME) {
            rbSortTitle.setChecked(true);
            rbSortSize.setChecked(false);
        } else if (sortBy == SortType.NUM_OBJECT) {
            rbSortTitle.setChecked(false);
            rbSortSize.setChecked(true);
        } else {
            rbSortTitle.setChecked(true);
            rbSortSize.setChecked(false);
        }
        llSortDuration.setVisibility(View.GONE);
        // Any direction other than ASCENDING shows descending as checked.
        if (sortDirection == SortType.ASCENDING) {
            chkAscending.setChecked(true);
            chkDescending.setChecked(false);
        } else {
            chkAscending.setChecked(false);
            chkDescending.setChecked(true);
        }
    }
    /**
     * Used when the view mode is toggled. It runs the same queries as loadContent, routes results
     * to showFolders or showVideos, and does not show loading first.
     */
    public void loadByViewMode(boolean viewFolder) {
        if (viewFolder) {
            getDisposables()
                    .add(getModel().searchFolders(
                            getModel().getHiddenFolders(),
                            getModel().getPrivateVideos(),
                            getModel().getFolderSortBy(),
                            getModel().getFolderOrderBy())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(folders -> showFolders(folders),
                                    (e) -> onFolderLoadError(e)));
        } else {
            getDisposables()
                    .add(getModel().queryVideosSorted(
                            getModel().getVideoSortBy(),
                            getModel().getVideoOrderBy(),
                            getModel().getPrivateVideos(),
                            getModel().getHiddenFolders())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(videos -> showVideos(videos),
                                    (e) -> ignoreVideoLoadError(e)));
        }
    }

    /**
     * Confirms removing videos from recent; the positive button runs removeFromRecent with this
     * dialog so the result handler can dismiss it. Unlike the other confirmations, no white
     * background color is set on the builder.
     */
    public void confirmRemoveFromRecent(final List<Video> videos, final NewVideoAdapter videoAdapter) {
        if (context != null) {
            if (activeDialog != null && activeDialog.isShowing()) return;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .typeface(BaseFragment.getMediumTypeface(context),
                            BaseFragment.getRegularTypeface(context))
                    .title(R.string.mi_remove)
                    .content(R.string.lbl_confirm_remove_media_recent)
                    .titleColor(Color.BLACK).contentColor(Color.BLACK)
                    .negativeColor(BaseFragment.getPrimaryColor(context))
                    .negativeText(R.string.msg_cancel)
                    .positiveColor(BaseFragment.getPrimaryColor(context))
                    .positiveText(R.string.mi_remove)
                    .onPositive((materialDialog, which) -> {
                        removeFromRecent(videos, videoAdapter, materialDialog, which);
                    });
            activeDialog = builder.build();
            GradientDrawable gDrawable = new GradientDrawable();
            if (Build.VERSION.SDK_INT <= 23) {
                gDrawable.setCornerRadius(0);
            } else {
                gDrawable.setCornerRadius(0.000000001f);
            }
            gDrawable.setColor(Color.WHITE);
            activeDialog.getWindow().setBackgroundDrawable(gDrawable);
            activeDialog.show();
        }
    }
}
