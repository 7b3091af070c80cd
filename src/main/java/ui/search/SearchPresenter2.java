/*
 * Runs searches over videos, playlists, folders or songs and carries out the actions offered on
 * each result. The int searchType selects both the query that search dispatches to and the branch
 * every item action takes. Text arrives through afterTextChanged, onQueryChanged and onRefresh.
 * Each searchX method disposes the previous search, queries the model on the io scheduler and
 * hands results to an onXResult method on the main thread, which builds a fresh adapter for the
 * view. Item clicks come back through onViewClick and onClick, which read the item from the view
 * tag. Deletes, renames, duplicates and locks run as model observables and post EventBus messages
 * so other lists refresh.
 */
package ui.search;

import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.player.PlaybackQueue;
import app.popup.PopupMenuHelper;
import app.preferences.PreferenceStore;
import app.theme.ThemeManager;
import app.theme2.BaseActivity;
import app.theme2.BasePresenter;
import app.util.KeyboardUtils;
import app.util.MediaFileUtils;
import app.util.MediaUtils;
import search.SearchView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.JoinVideoWithPlayList;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_music.SongAdapter;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;
import com.utility.UtilsLib;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Action perform from search view
 */
public class SearchPresenter2<V extends SearchView> extends BasePresenter<V>
    implements SearchPresenter<V>, View.OnClickListener {
  /**
   * Shared by showDeleteVideoDialog, showDeleteSongsDialog and showLockDialog. Each builds a new
   * dialog only when this one is null or not showing, so a request that arrives while a dialog is
   * open is ignored.
   */
  private Dialog dialog;
  // 1 videos, 2 playlists, 3 folders, 4 music
  private int searchType = -1;
  /**
   * Last text received from afterTextChanged or onQueryChanged. Tab switches in onViewClick and
   * onRefresh rerun the search with it, and onStart resets it to an empty string.
   */
  private String searchText = "";
  /**
   * Replaced after every non-empty video search and built over the videos list. Delete and lock
   * remove the item from videos and then call notifyDataSetChanged on this adapter.
   */
  private NewVideoAdapter videoAdapter;
  /**
   * Set only by a non-empty playlist search. onDeletePlaylistResult reads its item count to decide
   * whether to show the empty state.
   */
  private PlayListAdapter playlistAdapter;
  /**
   * Set only by a non-empty folder search. onDeleteFolderResult reads its item count to decide
   * whether to show the empty state.
   */
  private FolderAdapter folderAdapter;
  /**
   * Set only by a non-empty song search. The rl_item click builds its song queue from this
   * adapter's songs list, and onDeleteSongsResult removes deleted songs from it.
   */
  private SongAdapter songAdapter;
  /**
   * The running search, disposed when a newer search starts.
   */
  private io.reactivex.disposables.Disposable searchDisposable;
  /**
   * Holds the last non-empty video result. An empty or failed search leaves the earlier results
   * here. Playback start positions come from indexOf on this list.
   */
  private ArrayList<Video> videos = new ArrayList<>();
  /**
   * Holds the last non-empty song result and backs songAdapter.
   */
  private ArrayList<Song> songs = new ArrayList<>();
  /**
   * Popup for folder and playlist rows. Its item clicks come back to onClick because this
   * presenter is its click listener.
   */
  private PopupMenuHelper popupMenu;
  private Context context;
  /**
   * Most recently shown bottom sheet. Each tv_ action in onClick cancels it before acting, so
   * onClick expects showBottomSheet to have run first.
   */
  private BottomSheetDialog bottomSheet;
  /**
   * This field and the TextViews below are rebound to the newly inflated layout each time
   * showBottomSheet runs. They always point at the current sheet's views.
   */
  TextView itemName;
  TextView playNext;
  TextView addToQueue;
  TextView addToPlaylist;
  TextView edit;
  TextView share;
  TextView delete;
  TextView properties;
  View propertiesButton;
  TextView playAsAudio;
  TextView lockPrivate;

  /**
   * Instantiate the presenter
   *
   * @param dataManager data store
   */
  public SearchPresenter2(DataAccess dataManager, io.reactivex.disposables.CompositeDisposable schedulerProvider, Context context) {
    super(dataManager, schedulerProvider);
    // Popup menu clicks are routed to onClick through this listener, the same handler that serves
    // the bottom sheet entries.
    popupMenu = new PopupMenuHelper(context);
    popupMenu.setClickListener(this);
    this.context = context;
  }

  /**
   * Show bottom sheet with media item
   *
   * @param media media item selected
   */
  private void showBottomSheet(Media media) {
    // Only songs (type 4) and videos (type 1) get a sheet. Any other type shows nothing. The
    // context is cast to Activity to get an inflater, so it must be an Activity.
    if (searchType == 4) {
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      View view = inflater.inflate(R.layout.bottom_sheet_music, null);
      itemName = view.findViewById(R.id.tv_item_name);
      playNext = view.findViewById(R.id.tv_play_next);
      addToQueue = view.findViewById(R.id.tv_add_to_queue);
      addToPlaylist = view.findViewById(R.id.tv_add_to_playlist);
      edit = view.findViewById(R.id.tv_edit);
      // The music sheet has no edit or properties text entry. Properties is reached through
      // btn_properties instead, and onClick handles both ids the same way.
      edit.setVisibility(View.GONE);
      share = view.findViewById(R.id.tv_share);
      delete = view.findViewById(R.id.tv_delete);
      // Appends the lower-cased trash label in parentheses. For example, labels "Delete" and
      // "Trash" give "Delete (trash)".
      delete.setText(delete.getText() + " (" +
          context.getResources().getString(R.string.put_in_the_trash).toLowerCase() + ")");
      properties = view.findViewById(R.id.tv_properties);
      properties.setVisibility(View.GONE);
      propertiesButton = view.findViewById(R.id.btn_properties);
      propertiesButton.setVisibility(View.VISIBLE);
      propertiesButton.setOnClickListener(this);

      playNext.setOnClickListener(this);
      addToQueue.setOnClickListener(this);
      addToPlaylist.setOnClickListener(this);
      edit.setOnClickListener(this);
      share.setOnClickListener(this);
      delete.setOnClickListener(this);
      properties.setOnClickListener(this);
      DisplayMetrics displaymetrics = new DisplayMetrics();
      ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

      bottomSheet = new BottomSheetDialog(context);
      bottomSheet.setContentView(view);
      itemName.setText(media.getTitle());
      // Every entry carries the selected media as its tag. onClick reads it back with getTag, so
      // the sheet needs no other reference to the item.
      playNext.setTag(media);
      addToQueue.setTag(media);
      addToPlaylist.setTag(media);
      share.setTag(media);
      delete.setTag(media);
      edit.setTag(media);
      properties.setTag(media);
      propertiesButton.setTag(media);
      bottomSheet.show();
    } else if (searchType == 1) {
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      View view = inflater.inflate(R.layout.bottom_sheet_video, null);
      itemName = view.findViewById(R.id.tv_item_name);
      // playNext holds the tv_play view here. In onClick that id falls through to the same player
      // launch as the pw_play popup item.
      playNext = view.findViewById(R.id.tv_play);
      playAsAudio = view.findViewById(R.id.tv_play_as_audio);
      lockPrivate = view.findViewById(R.id.tv_lock_private);
      addToPlaylist = view.findViewById(R.id.tv_add_to_playlist);
      edit = view.findViewById(R.id.tv_rename);
      share = view.findViewById(R.id.tv_share);
      delete = view.findViewById(R.id.tv_delete);
      delete.setText(delete.getText() + " (" +
          context.getResources().getString(R.string.put_in_the_trash).toLowerCase() + ")");
      properties = view.findViewById(R.id.tv_properties);
      properties.setVisibility(View.GONE);
      propertiesButton = view.findViewById(R.id.btn_properties);
      propertiesButton.setVisibility(View.VISIBLE);
      propertiesButton.setOnClickListener(this);
      playNext.setOnClickListener(this);
      // Play-as-audio and lock-private exist only on the video sheet. Their tags let onClick call
      // playAsAudioItem and showLockDialog with the same video.
      playAsAudio.setOnClickListener(this);
      lockPrivate.setOnClickListener(this);
      addToPlaylist.setOnClickListener(this);
      edit.setOnClickListener(this);
      share.setOnClickListener(this);
      delete.setOnClickListener(this);
      properties.setOnClickListener(this);
      DisplayMetrics displaymetrics = new DisplayMetrics();
      ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

      bottomSheet = new BottomSheetDialog(context);
      bottomSheet.setContentView(view);
      itemName.setText(media.getTitle());
      playNext.setTag(media);
      playAsAudio.setTag(media);
      lockPrivate.setTag(media);
      addToPlaylist.setTag(media);
      share.setTag(media);
      delete.setTag(media);
      edit.setTag(media);
      properties.setTag(media);
      propertiesButton.setTag(media);
      bottomSheet.show();
    }
  }

  /**
   * Video search. isRefresh is true from onQueryChanged and onRefresh and false while typing. It
   * only decides whether the keyboard is hidden.
   */
  private void searchVideos(final String query, final boolean isRefresh) {
    // Disposing first means a slower earlier query cannot deliver results after this newer one
    // starts.
    if (searchDisposable != null) searchDisposable.dispose();
    // An empty query skips the database. The view gets the "no search" hint and an empty adapter,
    // while the videos field and videoAdapter keep their earlier contents.
    if (TextUtils.isEmpty(query)) {
      getView().setEmptyText(context.getString(R.string.no_search));
      getView().showNewVideos(new NewVideoAdapter(new ArrayList<Video>()));
      return;
    }
    if (isRefresh) getView().hideKeyboard();

    // The model also serves as the preference store. Sort field, order, hidden folders and the
    // private-video list all feed the query, so hidden and private videos are filtered out in the
    // data layer.
    final PreferenceStore preferences = getModel();
    // The subscription is stored in searchDisposable so the next search can dispose it, and it is
    // also added to getDisposables().
    getDisposables().add(searchDisposable = getModel().searchVideos(query,
        preferences.getVideoSortBy(), preferences.getVideoOrderBy(),
        preferences.getHiddenFolders(), preferences.getPrivateVideos())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(videosResult -> onVideoSearchResult(videosResult), this::onVideoSearchError));
  }

  /**
   * Picks the media to share from the search type: one video, a playlist's videos, or a folder's
   * non-audio list. A tag that does not match the current type does nothing.
   */
  private void shareItem(Object tag) {
    if (searchType == 1 && tag instanceof Video) {
      Video video = (Video) tag;
      MediaUtils.shareMedia((BaseActivity) context,
          Collections.singletonList(video), getDisposables());
    } else if (searchType == 2 && tag instanceof Playlist) {
      Playlist playlist = (Playlist) tag;
      MediaUtils.shareMedia((BaseActivity) context,
          new ArrayList<>(playlist.getVideosNew()), getDisposables());
    } else if (searchType == 3 && tag instanceof Folder) {
      Folder folder = (Folder) tag;
      MediaUtils.shareMedia((BaseActivity) context,
          new ArrayList<>(folder.getVideoListNotAudio(false)), getDisposables());
    }
  }

  /**
   * Ignores the boolean it receives. Any completed duplicate posts the playlist and search refresh
   * events, then hides the loading indicator shown by duplicatePlaylist.
   */
  private void onDuplicatePlaylistResult(Boolean result) {
    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
    getView().hideLoading();
    getView().showMessage(R.string.str_create_duplicate_playlist_success);
  }

  /**
   * Acts only on true. On false, nothing is shown and the confirmation dialog stays open.
   */
  private void onDeletePlaylistResult(MaterialDialog materialDialog, Boolean result) {
    if (result) {
      if (playlistAdapter.getItemCount() == 0)
        getView().showEmptyAds();
      getView().showMessage(R.string.str_delete_playlist_success);
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
      materialDialog.dismiss();
    }
  }

  /**
   * Ignores the boolean result. Any completion shows the success message and posts search, video
   * and playlist refresh events.
   */
  private void onDeleteFolderResult(MaterialDialog materialDialog, Boolean result) {
    if (folderAdapter.getItemCount() == 0)
      getView().showEmptyAds();
    getView().showMessage(R.string.lbl_delete_file_success);
    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
    materialDialog.dismiss();
  }

  /**
   * Marks the video as trashed with the current time, then emits it once and completes. In
   * deleteItem, the flatMap step turns that single emission into the updateVideos write.
   */
  private static void moveVideoToTrash(final Video video, final ObservableEmitter<Video> emitter) {
    video.setIsInTrash(true);
    video.setTimeInTrash(System.currentTimeMillis());
    emitter.onNext(video);
    emitter.onComplete();
  }

  /**
   * On true, the video is dropped from the in-memory list, the adapter is refreshed, and five
   * events are posted, the last carrying a one-element list with the deleted video. The dialog is
   * dismissed and loading hidden on both outcomes.
   */
  private void onDeleteVideoResult(final Video video, final MaterialDialog materialDialog, Boolean result) {
    if (result) {
      getView().showMessage(R.string.msg_delete_video_success);
      videos.remove(video);
      videoAdapter.notifyDataSetChanged();
      if (videoAdapter.getItemCount() == 0)
        getView().showEmptyAds();
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, Collections.singletonList(video)));
    }
    else {
      getView().showMessage(R.string.msg_delete_video_failed);
    }
    materialDialog.dismiss();
    getView().hideLoading();
  }

  /**
   * Error path of the video delete. It dismisses the dialog and shows the same failure message as
   * a false result.
   */
  private void onDeleteVideoError(final MaterialDialog materialDialog, final Throwable e) {
    materialDialog.dismiss();
    getView().hideLoading();
    getView().showMessage(R.string.msg_delete_video_failed);
  }

  /**
   * Only a NullPointerException continues into duplicatePlaylist under the entered name. Any other
   * error shows the duplicate-failure message and dismisses the dialog.
   */
  private void onDuplicatePlaylistError(String name, Playlist playlist, MaterialDialog materialDialog, final Throwable t) {
    if (t instanceof NullPointerException) duplicatePlaylist(name, playlist);
    else getView().showMessage(R.string.str_create_duplicate_playlist_fail);
    materialDialog.dismiss();
  }

  /**
   * Folder playback always starts at position 0 with a copy of the list. An empty list only shows
   * a message, and a context that is not MainActivity launches nothing.
   */
  private void playFolder(String name, final List<Video> videoList) {
    int startPosition = 0;
    if (videoList.size() > 0) {
      PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(videoList), name, startPosition);
      if (context instanceof MainActivity) {
        MainActivity activity = (MainActivity) context;
        activity.openVideoPlayer(playbackQueue);
      }
    }
    else
      getView().showMessage(R.string.empty_video_in_folder);
  }

  /**
   * Same as playFolder but for a playlist, with the playlist's own empty message.
   */
  private void playPlaylist(String name, final List<Video> videoList) {
    int startPosition = 0;
    if (videoList.size() > 0) {
      PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(videoList), name, startPosition);
      if (context instanceof MainActivity) {
        MainActivity activity = (MainActivity) context;
        activity.openVideoPlayer(playbackQueue);
      }
    }
    else
      getView().showMessage(R.string.no_video_in_playlist);
  }

  /**
   * Like playPlaylist, but hands the queue to playInBackground instead of opening the video
   * player.
   */
  private void playPlaylistAudio(String name, final List<Video> videoList) {
    int startPosition = 0;
    if (videoList.size() > 0) {
      PlaybackQueue playbackQueue = new PlaybackQueue(
          new ArrayList<>(videoList),
          name,
          startPosition);
      if (context instanceof MainActivity) {
        MainActivity activity = (MainActivity) context;
        activity.playInBackground(playbackQueue);
      }
    }
    else
      getView().showMessage(R.string.no_video_in_playlist);
  }

  /**
   * Like playFolder, but plays in the background and takes the folder name from the Folder object.
   */
  private void playFolderAudio(Folder folder, final List<Video> videoList) {
    int startPosition = 0;
    if (videoList.size() > 0) {
      PlaybackQueue playbackQueue = new PlaybackQueue(
              new ArrayList<>(videoList),
              folder.getName(),
              startPosition);
      if (context instanceof MainActivity) {
        MainActivity activity = (MainActivity) context;
        activity.playInBackground(playbackQueue);
      }
    }
    else
      getView().showMessage(R.string.empty_video_in_folder);
  }

  /**
   * On success, posts UPDATE_VIDEO carrying the renamed video, then UPDATE_SEARCH. On failure, it
   * only shows the failure message.
   */
  private void onRenameVideoResult(final Video video, MaterialDialog materialDialog, Boolean result) {
    if (result) {
      getView().showMessage(R.string.msg_rename_video_ok);
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO, video));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
      materialDialog.dismiss();
    }
    else {
      getView().showMessage(R.string.msg_rename_video_failed);
    }
  }

  /**
   * RENAME_FOLDER carries both the new name and the folder id. Listeners can match the folder by
   * id and apply the name without a reload.
   */
  private void onRenameFolderResult(String name, Folder folder, MaterialDialog materialDialog, Boolean result) {
    if (result) {
      getView().showMessage(R.string.msg_rename_folder_successfully);
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.RENAME_FOLDER, name, folder.getId()));
    }
    else {
      getView().showMessage(R.string.msg_rename_folder_failed);
    }
    materialDialog.dismiss();
  }

  /**
   * Ignores the boolean result. Posts UPDATE_SEARCH with the new name and RENAME_FOLDER with the
   * new name and the playlist id, then reports success.
   */
  private void onRenamePlaylistResult(String name, Playlist playlist, Boolean result) {
    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH, name));
    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.RENAME_FOLDER, name, playlist.getId()));
    getView().showMessage(R.string.str_rename_playlist_success);
  }

  /**
   * A null or empty list shows an empty adapter and the no-result text. folderAdapter itself is
   * only replaced when there are results.
   */
  private void onFolderSearchResult(final List<Folder> folders) {
    if (folders == null || folders.size() <= 0) {
      getView().showFolders(new FolderAdapter(new ArrayList<Folder>()));
      getView().setEmptyText(context.getResources().getString(R.string.no_result_search));
    } else {
      if (folderAdapter != null)
        folderAdapter = null;
      folderAdapter = new FolderAdapter(folders);
      getView().showFolders(folderAdapter);
    }
  }

  private void onFolderSearchError(Throwable e) {
    getView().setEmptyText(context.getResources().getString(R.string.no_result_search));
    getView().showFolders(new FolderAdapter(new ArrayList<Folder>()));
  }

  /**
   * Same pattern as onFolderSearchResult. PlayListAdapter also takes the context.
   */
  private void onPlaylistSearchResult(final List<Playlist> playlists) {
    if (playlists == null || playlists.size() <= 0) {
      getView().setEmptyText(context.getResources().getString(R.string.no_result_search));
      getView().showPlaylists(new PlayListAdapter(new ArrayList<Playlist>(), context));
    } else {
      if (playlistAdapter != null)
        playlistAdapter = null;
      playlistAdapter = new PlayListAdapter(playlists, context);
      getView().showPlaylists(playlistAdapter);
    }
  }

  private void onPlaylistSearchError(Throwable e) {
    getView().setEmptyText(context.getResources().getString(R.string.no_result_search));
    getView().showPlaylists(new PlayListAdapter(new ArrayList<Playlist>(), context));
  }

  /**
   * Copies results into the songs field before wrapping it. The context is cast to MainActivity on
   * both branches, so a song search needs MainActivity as context.
   */
  private void onSongSearchResult(final List<Song> songList) {
    if (songList == null || songList.size() <= 0) {
      getView().setEmptyText(context.getResources().getString(R.string.no_result_search));
      getView().showSongs(new SongAdapter((MainActivity) context, new ArrayList<Song>()));
    } else {
      if (songAdapter != null)
        songAdapter = null;
      songs.clear();
      songs.addAll(songList);
      songAdapter = new SongAdapter((MainActivity) context, songs);
      getView().showSongs(songAdapter);
    }
  }

  /**
   * Song search failure is shown the same way as an empty result.
   */
  private void onSongSearchError(Throwable e) {
    getView().setEmptyText(context.getResources().getString(R.string.no_result_search));
    getView().showSongs(new SongAdapter((MainActivity) context, new ArrayList<Song>()));
  }

  /**
   * The parameter shadows the field, so this.videos is the presenter's list. It is cleared and
   * refilled so playback indexes match the adapter.
   */
  private void onVideoSearchResult(final List<Video> videos) {
    if (videos == null || videos.size() <= 0) {
      getView().setEmptyText(context.getResources().getString(R.string.no_result_search));
      getView().showNewVideos(new NewVideoAdapter(new ArrayList<Video>()));
    }
    else {
      if (videoAdapter != null)
        videoAdapter = null;
      this.videos.clear();
      this.videos.addAll(videos);
      videoAdapter = new NewVideoAdapter(this.videos);
      getView().showNewVideos(videoAdapter);
    }
  }

  /**
   * Video search failure is shown the same way as an empty result.
   */
  private void onVideoSearchError(Throwable e) {
    getView().setEmptyText(context.getResources().getString(R.string.no_result_search));
    getView().showNewVideos(new NewVideoAdapter(new ArrayList<Video>()));
  }

  /**
   * Each song gets its own currentTimeMillis call, so trash times in one batch can differ by a few
   * milliseconds. The whole list is emitted once, so one updateSongs call covers the batch.
   */
  private static void moveSongsToTrash(final List<Song> songs, final ObservableEmitter<List<Song>> emitter) {
    for (Song song : songs) {
      song.setIsInTrash(true);
      song.setTimeInTrash(System.currentTimeMillis());
    }
    emitter.onNext(songs);
    emitter.onComplete();
  }

  /**
   * On success, the adapter drops the songs if a song search has built one. Events for playlists,
   * song folders and DELETE_SONGS with the list are then posted. The dialog and loading are
   * cleared on both outcomes.
   */
  private void onDeleteSongsResult(final List<Song> songs, final MaterialDialog materialDialog, Boolean result) {
    if (result) {
      getView().showMessage(R.string.msg_delete_music_success);
      if (songAdapter != null)
        songAdapter.removeAllSongs(songs);
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_SONGS));
      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_SONGS, songs));
    }
    else {
      getView().showMessage(R.string.msg_delete_music_failed);
    }
    materialDialog.dismiss();
    getView().hideLoading();
  }

  private void onDeleteSongsError(final Throwable e) {
    getView().hideLoading();
    getView().showMessage(R.string.msg_delete_music_failed);
  }

  /**
   * Shows loading, marks the songs as trashed inside Observable.create, and persists them through
   * SongTrashMapper. All of this runs on the io scheduler, with results on the main thread.
   */
  private void deleteSongs(final List<Song> songs, final Context context, final MaterialDialog materialDialog, DialogAction dialogAction) {
    getView().showLoading();
    getDisposables().add(Observable.<List<Song>>create(emitter -> moveSongsToTrash(songs, emitter))
        .flatMap(new SongTrashMapper(this))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            aBoolean -> onDeleteSongsResult(songs, materialDialog, aBoolean),
            this::onDeleteSongsError)
    );
  }

  /**
   * Without a saved PIN, opens PinFragment in the search container with this one video, so locking
   * waits on PIN setup. With a PIN, the video's path is appended to the semicolon-separated
   * private list.
   */
  private void lockVideo(Video video, MaterialDialog materialDialog, DialogAction dialogAction) {
    String pinCode = PinFragment.getSavedPin(getModel());
    if (pinCode == null || pinCode.isEmpty()) {
      ArrayList<Video> videoList = new ArrayList<>();
      videoList.add(video);
      getView().openDetailFragment(PinFragment.newInstance(0, videoList),
          "PinFragment",
          R.id.fr_content_search);
    }
    else {
      String privateVideos = getModel().getPrivateVideos();
      // Builds the list without a leading separator. For example, "" plus "/m/a.mp4" gives
      // "/m/a.mp4", and adding "/m/b.mp4" then gives "/m/a.mp4;/m/b.mp4".
      if (privateVideos.isEmpty())
        privateVideos = video.getData();
      else privateVideos += ";" + video.getData();
      getModel().setPrivateVideos(privateVideos);
      // Removing the video from the shown list and refreshing the adapter hides it at once,
      // without waiting for the next search to apply the private filter.
      videos.remove(video);
      videoAdapter.notifyDataSetChanged();

      org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
      Toast toast = Toast.makeText(context.getApplicationContext(),
          context.getResources().getString(R.string.lock_in_private_ok),
          Toast.LENGTH_SHORT);
      toast.show();
    }
  }

  /**
   * Only folders (type 3) and playlists (type 2) can play all. Each queries its videos with the
   * detail-screen sort preferences on io and plays them on the main thread.
   */
  private void playAll(Object tag) {
    if (searchType == 3 && tag instanceof Folder) {
      Folder folder = (Folder) tag;
      String folderName = folder.getName();
      getDisposables().add(getModel().queryFolderVideosSorted(folder.getId(),
          getModel().getFolderDetailSortBy(),
          getModel().getFolderDetailOrderBy(),
          getModel().getPrivateVideos())
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(
              videoList -> playFolder(folderName, videoList), this::onFolderPlayError));
    } else if (searchType == 2 && tag instanceof Playlist) {
      Playlist playlist = (Playlist) tag;
      String playlistName = playlist.getPlaylistName();
      // Playlist videos are filtered by both the private-video list and hidden folders. The folder
      // query above passes only the private list.
      getDisposables().add(getModel().queryPlaylistVideos(playlist.getId(),
          getModel().getPlaylistDetailSortBy(),
          getModel().getPlaylistDetailOrderBy(),
          true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(
              videoList -> playPlaylist(playlistName, videoList), this::onPlaylistPlayError));
    }
  }

  /**
   * For a video, the background queue is the whole current result list, starting at the tapped
   * video. If that video is not in videos, indexOf gives -1 as the start.
   */
  private void playAsAudioItem(Object tag) {
    if (searchType == 1 && tag instanceof Video) {
      Video video = (Video) tag;
      PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(videos), "", videos.indexOf(video));
      if (context instanceof MainActivity) {
        MainActivity activity = (MainActivity) context;
        activity.playInBackground(playbackQueue);
      }
    } else if (searchType == 2 && tag instanceof Playlist) {
      Playlist playlist = (Playlist) tag;
      String playlistName = playlist.getPlaylistName();
      getDisposables().add(
          getModel().queryPlaylistVideos(playlist.getId(),
              getModel().getPlaylistDetailSortBy(),
              getModel().getPlaylistDetailOrderBy(),
              true, getModel().getPrivateVideos(), getModel().getHiddenFolders())
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(videoList -> playPlaylistAudio(playlistName, videoList),
                  this::onPlaylistAudioError));
    }
    else if (searchType == 3 && tag instanceof Folder) {
      Folder folder = (Folder) tag;
      getDisposables().add(
              getModel().queryFolderVideosSorted(folder.getId(),
                      getModel().getFolderDetailSortBy(),
                      getModel().getFolderDetailOrderBy(),
                      getModel().getPrivateVideos())
                      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe(videoList -> playFolderAudio(folder,videoList),
                              this::onFolderAudioError));
    }
  }

  /**
   * Opens the view's rename dialog prefilled with the current name. The title resource depends on
   * the type, and the item is passed along so onRenameConfirmed can branch on it.
   */
  private void renameItem(Object tag) {
    if (searchType == 1 && tag instanceof Video) {
      Video video = (Video) tag;
      getView().showRenameDialog(video, R.string.rename_song, video.getTitle());
    } else if (searchType == 2 && tag instanceof Playlist) {
      Playlist playlist = (Playlist) tag;
      getView().showRenameDialog(playlist, R.string.rename_playlist, playlist.getPlaylistName());
    } else if (searchType == 3 && tag instanceof Folder) {
      Folder folder = (Folder) tag;
      getView().showRenameDialog(folder, R.string.lbl_rename_folder, folder.getName());
    }
  }

  /**
   * Folder search by name only, with no sort preferences. It has the same dispose-first and
   * empty-text behaviour as searchVideos.
   */
  private void searchFolders(final String text, boolean isRefresh) {
    if (searchDisposable != null) searchDisposable.dispose();
    if (TextUtils.isEmpty(text)) {
      getView().setEmptyText(context.getString(R.string.no_search));
      getView().showFolders(new FolderAdapter(new ArrayList<Folder>()));
      return;
    }
    if (isRefresh) getView().hideKeyboard();
    getDisposables().add(searchDisposable =
        getModel().queryFoldersByName(text)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                folders -> onFolderSearchResult(folders), this::onFolderSearchError)
    );
  }

  /**
   * Playlist search by name only. It has the same dispose-first and empty-text behaviour as
   * searchVideos.
   */
  private void searchPlaylists(final String text, boolean isRefresh) {
    if (searchDisposable != null) searchDisposable.dispose();
    if (TextUtils.isEmpty(text)) {
      getView().setEmptyText(context.getString(R.string.no_search));
      getView().showPlaylists(new PlayListAdapter(new ArrayList<>(), context));
      return;
    }
    if (isRefresh) getView().hideKeyboard();
    getDisposables().add(searchDisposable =
        getModel().queryPlaylistsByName(text)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                playlists -> onPlaylistSearchResult(playlists), this::onPlaylistSearchError)
    );
  }

  /**
   * Handles pw_delete from the popup. It picks the confirmation message from the search type and
   * ignores a mismatched tag.
   */
  private void confirmDelete(Object tag) {
    if (searchType == 1 && tag instanceof Video) {
      getView().showDeleteDialog(tag, R.string.lbl_confirm_delete_video);
    } else if (searchType == 2 && tag instanceof Playlist) {
      getView().showDeleteDialog(tag, R.string.confirm_delete_playlist);
    } else if (searchType == 3 && tag instanceof Folder) {
      getView().showDeleteDialog(tag, R.string.confirm_delete_folder);
    }
  }

  /**
   * Song search passes null for sort, order and the last argument. Only the hidden song-folder
   * list filters the results.
   */
  private void searchSongs(final String text, boolean isRefresh) {
    if (searchDisposable != null) searchDisposable.dispose();
    if (TextUtils.isEmpty(text)) {
      getView().setEmptyText(context.getString(R.string.no_search));
      getView().showSongs(new SongAdapter((MainActivity) context, new ArrayList<Song>()));
      return;
    }
    if (isRefresh) getView().hideKeyboard();

    final PreferenceStore preferences = getModel();
    getDisposables().add(searchDisposable = getModel()
        .searchSongsSorted(text, null, null,
            preferences.getHiddenFolderSongs(), null)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(songList -> onSongSearchResult(songList), this::onSongSearchError));
  }

  /**
   * Skips everything when context is null. The positive button goes through confirmLockVideo to
   * deleteItem, which acts only when searchType is 1.
   */
  public void showDeleteVideoDialog(final Video video) {
    if (context != null) {
      if (dialog == null || !dialog.isShowing()) {
        this.dialog = new MaterialDialog.Builder(context)
            .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
            .backgroundColorRes(R.color.white)
            .title(R.string.delete_video_in_folder_mess)
            .content(context.getString(R.string.put_in_the_trash_mess))
            .negativeColor(BaseFragment.getPrimaryColor(context))
            .negativeText(R.string.msg_cancel)
            .titleColor(Color.BLACK)
            .contentColor(Color.BLACK)
            .positiveColor(BaseFragment.getPrimaryColor(context))
            .positiveText(R.string.mi_delete)
            .onPositive((materialDialog, dialogAction) -> confirmLockVideo(video, materialDialog, dialogAction))
            .build();
        // White background drawable. The corner radius is 0 on API 23 and below and 1e-9 above, so
        // the corners stay square in both cases.
        GradientDrawable drawable = new GradientDrawable();
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
          drawable.setCornerRadius(0);
        } else {
          drawable.setCornerRadius(0.000000001f);
        }
        drawable.setColor(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(drawable);
        dialog.show();
      }
    }
  }

  /**
   * Starting the screen clears the remembered text, so a tab switch before typing runs an empty
   * search and shows the "no search" hint.
   */
  @Override public void onStart() {
    searchText = "";
  }

  /**
   * Uses the passed context rather than the field to build the dialog. The positive button hands
   * the songs to deleteSongs.
   */
  public void showDeleteSongsDialog(final Context context, final List<Song> songs) {
    if (dialog == null || !dialog.isShowing()) {
      ThemeManager.getInstance();
      ThemeManager.getCurrentThemeColor();
      dialog = new MaterialDialog.Builder(context)
          .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
          .backgroundColorRes(R.color.white)
          .title(R.string.lbl_delete)
          .content(context.getString(R.string.put_in_the_trash_audio_mess))
          .negativeColor(BaseFragment.getPrimaryColor(context))
          .negativeText(R.string.msg_cancel)
          .titleColor(Color.BLACK)
          .contentColor(Color.BLACK)
          .positiveColor(BaseFragment.getPrimaryColor(context))
          .positiveText(R.string.mi_delete)
          .onPositive((materialDialog, dialogAction) -> deleteSongs(songs, context, materialDialog, dialogAction))
          .build();
      GradientDrawable drawable = new GradientDrawable();
      if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
        drawable.setCornerRadius(0);
      } else {
        drawable.setCornerRadius(0.000000001f);
      }
      drawable.setColor(Color.WHITE);
      dialog.getWindow().setBackgroundDrawable(drawable);
      dialog.show();
    }
  }

  /**
   * A null video selects the multiple-item message. The positive button calls lockVideo with the
   * same argument.
   */
  public void showLockDialog(final Video video) {
    if (dialog == null || !dialog.isShowing()) {
      final String description = video == null ? context.getString(R.string.lock_in_private_mul_mess)
          : context.getString(R.string.lock_in_private_single_mess);
      dialog = new MaterialDialog.Builder(context)
          .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
          .backgroundColorRes(R.color.white)
          .title(R.string.lock_in_private)
          .content(description)
          .negativeColor(BaseFragment.getPrimaryColor(context))
          .negativeText(R.string.msg_cancel)
          .titleColor(Color.BLACK)
          .contentColor(Color.BLACK)
          .positiveColor(BaseFragment.getPrimaryColor(context))
          .positiveText(R.string.lock)
          .onPositive((materialDialog, dialogAction) -> lockVideo(video, materialDialog, dialogAction))
          .build();
      GradientDrawable drawable = new GradientDrawable();
      if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
        drawable.setCornerRadius(0);
      } else {
        drawable.setCornerRadius(0.000000001f);
      }
      drawable.setColor(Color.WHITE);
      dialog.getWindow().setBackgroundDrawable(drawable);
      dialog.show();
    }
  }

  /**
   * Submitted queries hide the keyboard, because isRefresh is true. The text is stored after the
   * search so tab switches reuse it.
   */
  @Override public void onQueryChanged(String query) {
    search(query, true);
    searchText = query;
  }

  /**
   * Delete item selected
   *
   * @param materialDialog the materialDialog show to delete item
   * @param item           the item wil be deleted
   */
  @Override public void deleteItem(MaterialDialog materialDialog, Object item) {
    if (searchType == 1 && item instanceof Video) {
      final Video video = (Video) item;
      getDisposables().add(Observable.<Video>create(emitter -> moveVideoToTrash(video, emitter))
          .flatMap(new Function<Video, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Video video) {
              // updateVideos takes a list, so the single trashed video is wrapped in a new
              // one-element list.
              final ArrayList<Video> list = new ArrayList<>();
              list.add(video);
              return getModel().updateVideos(list);
            }
          })
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(
              aBoolean -> onDeleteVideoResult(video, materialDialog, aBoolean),
              throwable -> onDeleteVideoError(materialDialog, throwable))
      );
    } else if (searchType == 2 && item instanceof Playlist) {
      Playlist playlist = (Playlist) item;

      getDisposables().add(
          getModel().deletePlaylist(playlist)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(aBoolean -> onDeletePlaylistResult(materialDialog, aBoolean),
                  throwable -> onDeletePlaylistFailed(throwable)));
    } else if (searchType == 3 && item instanceof Folder) {
      final Folder folder = (Folder) item;
      // The folder is emptied through its videos. The folder is not deleted directly, and success
      // depends on deleteMedia.
      getDisposables().add(getModel().queryFolderVideos(folder.getId(), null)
          .flatMap(new Function<List<Video>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(List<Video> videos) {
              return getModel().deleteMedia(context, new ArrayList<>(videos));
            }
          })
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(aBoolean -> onDeleteFolderResult(materialDialog, aBoolean),
              this::onDeleteFolderFailed));
    }
  }

  /**
   * Every edit reruns the search with the keyboard left open. Because each search disposes the
   * previous one, fast typing leaves only the latest query's result pending.
   */
  @Override public void afterTextChanged(Editable s) {
    search(s.toString(), false);
    searchText = s.toString();
  }

  @Override public void onViewClick(View view) {
    switch (view.getId()) {
      // The tab buttons set searchType before searching, because search and the item actions all
      // branch on it. The tabs here cover types 1 to 3, and type 4 is reached through
      // restoreState.
      case R.id.btn_search_video:
        searchType = 1;
        searchVideos(searchText, false);
        getView().setSelectedTab(1);
        break;
      case R.id.btn_search_playlist:
        searchType = 2;
        searchPlaylists(searchText, false);
        getView().setSelectedTab(2);
        break;
      case R.id.btn_search_folder:
        searchType = 3;
        searchFolders(searchText, false);
        getView().setSelectedTab(3);
        break;
      // The video row menu button opens the bottom sheet for its tagged media. showBottomSheet
      // acts only when the current type is 1 or 4.
      case R.id.ib_item_video_more:
        KeyboardUtils.hideKeyboard(context, view);
        Media video = (Media) view.getTag();
        showBottomSheet(video);
        break;
      // One button id is shared by folder, playlist and song rows, so the current type decides how
      // the tag is cast. Folders pass true to the popup and playlists false.
      case R.id.ib_item_playlist_more:
        KeyboardUtils.hideKeyboard(context, view);
        if (searchType == 3) {
          Folder folder = (Folder) view.getTag();
          popupMenu.showPlaylistMenu(view, folder, true);
        } else if (searchType == 2) {
          Playlist playlist = (Playlist) view.getTag();
          popupMenu.showPlaylistMenu(view, playlist, false);
        } else if (searchType == 4) {
          final Media song = (Media) view.getTag();
          showBottomSheet(song);
        }
        break;
      case R.id.iv_back:
        KeyboardUtils.hideKeyboard(context, view);
        ((MainActivity)context).onBackPressed();
        break;
      // Row tap. For songs, the queue is built from the adapter's list and started in the service
      // at the tapped index. For other types, the video adapter's list is used instead.
      case R.id.rl_item:
        Media media = (Media) view.getTag();
        if (searchType == 4) {
          if (songAdapter != null && media != null) {
            // A null list ends the whole switch case without playing.
            if (songAdapter.songs == null) break;
            int position = songAdapter.songs.indexOf(media);
            final PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(songAdapter.songs),
                context.getString(R.string.tab_music), position);
            VideoService.startServiceAtPosition(context, playbackQueue, position, 0L, 0L);
          }
        }
        else {
          if (videoAdapter != null && media != null) {
            if (videoAdapter.getMediaList() == null) break;
            int position = videoAdapter.getMediaList().indexOf(media);
            final PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(videoAdapter.getMediaList()),
                context.getString(R.string.tab_video), position);
            if (context instanceof MainActivity) {
              MainActivity activity = (MainActivity) context;
              activity.openVideoPlayer(playbackQueue);
            }
          }
        }
        break;
      // Any other id is treated as a row body tap for videos, folders or playlists. A folder with
      // an empty path is not opened.
      default:
        KeyboardUtils.hideKeyboard(context, view);
        if (searchType == 1) {
          Media videoItem = (Media) view.getTag();
          // Starts the player at the tapped video's index in videos. An item missing from the list
          // gives -1.
          PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(videos), "", videos.indexOf(videoItem));
          if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            activity.openVideoPlayer(playbackQueue);
          }
        } else if (searchType == 3) {
          Folder folder = (Folder) view.getTag();
          if (folder != null && !folder.getPath().isEmpty()) {
            FolderDetailFragment fragment = FolderDetailFragment.newInstance(folder, true);
            getView().openDetailFragment(fragment, FolderDetailFragment.KEY_IS_TAB_MODE, R.id.fr_content_search);
          }
        } else if (searchType == 2) {
          Playlist playlist = (Playlist) view.getTag();
          PlaylistDetailFragment fragment = PlaylistDetailFragment.newInstance(playlist, playlist.getPlaylistName(), true);
          getView().openDetailFragment(fragment, "PlaylistDetailFragment",
              R.id.fr_content_search);
        }
        break;
    }
  }

  /**
   * crate new playlist
   *
   * @param materialDialog materialDialog handle general operation for create playlist
   */
  @Override public void createPlaylist(MaterialDialog materialDialog, Playlist playlist) {
    String playlistName = materialDialog.getInputEditText().getText().toString().trim();

    if (playlistName.isEmpty())
      getView().showMessage(R.string.msg_playlist_name_empty);
    else {
      // Check if playlist name exist
      getDisposables().add(
          getModel().findPlaylist(playlistName, true)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(aBoolean -> onCreatePlaylistResult(aBoolean),
                  throwable -> onDuplicatePlaylistError(playlistName, playlist, materialDialog, throwable))
      );
    }
  }

  /**
   * Every tag is cast to Media and wrapped in a one-item list for actions that take lists. tv_ ids
   * come from the bottom sheet and pw_ ids from the popup menu.
   */
  @Override public void onClick(View v) {
    Object item = v.getTag();
    Media media = (Media) item;
    List<Media> mediaList = new ArrayList<>();
    mediaList.add(media);
    switch (v.getId()) {
      // for music only
      case R.id.tv_play_next:
        bottomSheet.cancel();
        // Any exception while getting the service or queueing is swallowed, so a missing service
        // just leaves the song unqueued.
        try {
          ((MainActivity)context).getVideoService().addToQueue(media, true);
        } catch (Exception e) {
        }
        break;
      case R.id.tv_add_to_queue:
        bottomSheet.cancel();
        try {
          ((MainActivity)context).getVideoService().addToQueue(media, false);
        } catch (Exception e) {
        }
        break;
      // Sheet entries cancel the sheet and then fall through to the matching popup case, so both
      // paths share one implementation.
      case R.id.tv_play:
        bottomSheet.cancel();
        // falls through
      case R.id.pw_play: {
        // Opens the player on the current video results, starting at the tagged item's index.
        PlaybackQueue playbackQueue = new PlaybackQueue(new ArrayList<>(videos), "", videos.indexOf(media));
        if (context instanceof MainActivity) {
          MainActivity activity = (MainActivity) context;
          activity.openVideoPlayer(playbackQueue);
        }
        break;
      }
      case R.id.pw_play_all:
        playAll(item);
        break;
      case R.id.tv_play_as_audio:
        bottomSheet.cancel();
        // falls through
      case R.id.pw_play_audio:
        playAsAudioItem(item);
        break;
      case R.id.tv_lock_private:
        bottomSheet.cancel();
        showLockDialog((Video) media);
        break;
      case R.id.tv_add_to_playlist: {
        bottomSheet.cancel();
        // The add-to-playlist sheet is told whether the item is a song, based on the search type.
        boolean isSong = searchType == 4;
        PlaylistDialogPresenter.showAddToPlaylistSheet(context, getDisposables(), getModel(), null,
            mediaList, isSong,null);
        break;
      }
      case R.id.pw_add_playlist: {
        // The popup route opens a separate activity and passes the media under the "VIDEO_ID"
        // extra.
        Intent intent = new Intent(context, VideoToPlaylistActivity.class);
        intent.putExtra("VIDEO_ID", media);
        context.startActivity(intent);
        break;
      }
      case R.id.tv_rename:
        bottomSheet.cancel();
        // falls through
      case R.id.pw_rename:
        renameItem(item);
        break;
      case R.id.tv_share:
        bottomSheet.cancel();
        // Songs are shared directly as a one-item list. Other types go through shareItem's type
        // checks.
        if (searchType == 4)
          MediaUtils.shareMedia((BaseActivity)context, mediaList, getDisposables());
        else
          shareItem(item);
        break;
      case R.id.pw_share:
        shareItem(item);
        break;
      case R.id.tv_delete:
        bottomSheet.cancel();
        // Song deletes use the song dialog with a one-element list. Any other type casts the media
        // to Video for the video delete dialog.
        if (searchType == 4) {
          List<Song> songs = new ArrayList<>();
          songs.add((Song) media);
          showDeleteSongsDialog(context, songs);
        }
        else
          showDeleteVideoDialog((Video) media);
        break;
      case R.id.pw_delete:
        confirmDelete(item);
        break;
      // Edit only closes the sheet. The music sheet hides this entry.
      case R.id.tv_edit:
        bottomSheet.cancel();
        break;
      case R.id.pw_duplicate:
        if (item instanceof Playlist) {
          Playlist playlist = (Playlist) item;
          getView().showDuplicatePlaylistDialog(playlist);
        }
        break;
      // Both properties ids open PropertiesDialog through MainActivity's fragment manager. The
      // popup variant instead asks the view to show properties.
      case R.id.tv_properties:
      case R.id.btn_properties:
        bottomSheet.cancel();
        PropertiesDialog.newInstance(media).show(((MainActivity)context).getSupportFragmentManager(), "PropertiesDialog");
        break;
      case R.id.pw_properties:
        getView().showProperties(media);
        break;
    }
  }

  /**
   * Clear all adapter
   */
  @Override public void clearAdapters() {
    if (videoAdapter != null) {
      videoAdapter = null;
    }
    if (playlistAdapter != null) {
      playlistAdapter = null;
    }
    if (folderAdapter != null) {
      folderAdapter = null;
    }
    ((SearchView)getView()).showNewVideos(new NewVideoAdapter(new ArrayList<Video>()));
    ((SearchView)getView()).showPlaylists(new PlayListAdapter(new ArrayList<Playlist>(), context));
    ((SearchView)getView()).showFolders(new FolderAdapter(new ArrayList<Folder>()));
    ((SearchView)getView()).showSongs(new SongAdapter((MainActivity) context, new ArrayList<Song>()));
  }

  /**
   * Rename the item
   *
   * @param item  the item will be renamed
   */
  @Override public void onRenameConfirmed(MaterialDialog md, EditText et, Object item) {
    String name = et == null ? md.getInputEditText().getText().toString().trim() :
        et.getText().toString().trim();

    if (name.length() > 50) {
      getView().showMessage(R.string.lbl_alert_name_too_long);
      return;
    }
    if (searchType == 1 && item instanceof Video) {
      Video video = (Video) item;
      if (name.isEmpty()) {
        getView().showMessage(R.string.msg_video_name_empty);
        return;
      }
      // An unchanged title closes the dialog without touching the file.
      if (name.equals(video.getTitle())) {
        md.dismiss();
        return;
      }
      // Builds the target path in the same directory, e.g. "/m/a.mp4" renamed "b" ->
      // "/m/b.mp4". An existing file there blocks the rename.
      File file = new File(new File(video.data).getParent() + File.separator + name + (video.getNameFile().lastIndexOf(".") >= 0 ? video.getNameFile().substring(video.getNameFile().lastIndexOf(".")) : ""));
      if (!file.exists()) {
        try {
          // When canAccessMedia is true, the content overlay is shown instead of renaming. The
          // rename runs only when canAccessMedia is false or the context is not a BaseActivity.
          if (MediaFileUtils.canAccessMedia(context, video)
                  && context instanceof BaseActivity) {
            MediaFileUtils.addContentOverlay((BaseActivity) context);
          }
          else {
            getDisposables().add(getModel().renameVideo(context, video, name)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> onRenameVideoResult(video, md, aBoolean),
                            this::onRenameVideoError));
          }
        } catch (Exception e) {
          // Errors from these calls are printed and do not reach the user.
          e.printStackTrace();
        }
      } else {
        getView().showMessage(R.string.msg_video_name_exist);
      }
    } else if (searchType == 3 && item instanceof Folder) {
      Folder folder = (Folder) item;
      if (name.isEmpty()) {
        getView().showMessage(R.string.msg_folder_name_empty);
        return;
      }
      if (name.equals(folder.getName())) {
        md.dismiss();
        return;
      }
      // Same gate as the video branch, except the dialog is dismissed here when the overlay is
      // shown.
      if (MediaFileUtils.canAccessMedia(context, folder)) {
        if (context instanceof BaseActivity) {
          MediaFileUtils.addContentOverlay((BaseActivity) context);
          md.dismiss();
        }
      }
      else {
        getDisposables().add(getModel().renameFolder(context, folder, name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(renameSuccess -> onRenameFolderResult(name, folder, md, renameSuccess),
                        this::onRenameFolderError));
      }
    } else if (searchType == 2 && item instanceof Playlist) {
      final Playlist playlist = (Playlist) item;

      // For playlists, the unchanged-name check runs before the empty check, so an empty name
      // matching an empty current name simply closes the dialog.
      if (name.equals(playlist.getPlaylistName())) {
        md.dismiss();
        return;
      }
      if (name.isEmpty()) {
        getView().showMessage(R.string.msg_playlist_name_empty);
        return;
      }
      // The name-exists check is synchronous on the calling thread, unlike the rename write that
      // follows.
      if (getModel().playlistNameExists(name)) {
        getView().showMessage(R.string.msg_playlist_name_exist);
        return;
      }

      // The in-memory playlist takes the new name before updatePlaylist runs, so it holds that
      // name even if the write fails.
      playlist.setPlaylistName(name);

      getDisposables().add(
          getModel().updatePlaylist(playlist)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(aBoolean -> onRenamePlaylistResult(name, playlist, aBoolean),
                  this::onRenamePlaylistError));
    }
    // Reached after any branch that did not return early, including a rejected video name. The
    // keyboard is hidden and the dialog dismissed while the rename subscriptions are still
    // running.
    UtilsLib.hideKeyboard(context, md.getInputEditText());
    md.dismiss();
  }

  /**
   * Restore the previous state when activity was recreated
   *
   * @param savedInstanceState the previous state that was saved
   */
  @Override public void restoreState(Bundle savedInstanceState) {
    // Bundle.getInt returns 0 when "TYPE_SEARCH" is absent. 0 matches no search type, so nothing
    // is searched until a tab is chosen.
    searchType = savedInstanceState.getInt("TYPE_SEARCH");
    getView().setSelectedTab(searchType);
  }

  /**
   * Runs the search for the current type. The initial -1, or any other unmatched value, does
   * nothing.
   */
  public void search(final String text, final boolean isRefresh) {
    switch (searchType) {
      case 1:
        searchVideos(text, isRefresh);
        break;
      case 2:
        searchPlaylists(text, isRefresh);
        break;
      case 3: {
        searchFolders(text, isRefresh);
        break;
      }
      case 4: {
        searchSongs(text, isRefresh);
        break;
      }
    }
  }

  /**
   * Duplicate the playlist
   *
   * @param name the new playlist name
   * @param playlist selected playlist need to duplicate
   */
  public void duplicatePlaylist(String name, Playlist playlist) {
    getView().showLoading();
    // Finds the new playlist by name, builds joins from the source playlist's videos to it, then
    // inserts them. Loading is hidden on success and on failure.
    getDisposables().add(
        getModel().createPlaylist(name, true)
            .flatMap(playlist2 -> buildDuplicateVideos(playlist, playlist2))
            .flatMap(videos -> insertSongs(videos))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(aBoolean -> onDuplicatePlaylistResult(aBoolean),
                throwable -> onDuplicatePlaylistFailed(throwable))
    );
  }

  /**
   * Uses the source playlist's videos as held in memory, and asks the model for join rows that
   * link them to the single new playlist id.
   */
  private ObservableSource<List<JoinVideoWithPlayList>> buildDuplicateVideos(Playlist currentPlaylist, Playlist newPlaylist) {
    List<Video> videos = currentPlaylist.getVideosNew();
    return getModel().queryJoins(Collections.singletonList(newPlaylist.getId()), videos);
  }

  /**
   * Persists the join rows built by buildDuplicateVideos. Its boolean becomes the duplicate
   * result.
   */
  private ObservableSource<Boolean> insertSongs(List<JoinVideoWithPlayList> playlistJoins) {
    return getModel().insertJoins(playlistJoins);
  }

  private void onDuplicatePlaylistFailed(final Throwable t) {
    getView().hideLoading();
    getView().showMessage(R.string.str_create_duplicate_playlist_fail);
  }

  private void onDeletePlaylistFailed(final Throwable t) {
    getView().showMessage(R.string.str_delete_playlist_fail);
  }

  private void onDeleteFolderFailed(final Throwable t) {
    getView().showMessage(R.string.message_delete_failed);
  }

  /**
   * Only reacts to an existing playlist, by showing the name-exists message. Creation happens
   * elsewhere.
   */
  private void onCreatePlaylistResult(final Playlist p) {
    if (p != null) {
      getView().showMessage(R.string.msg_playlist_name_exist);
    }
  }

  /**
   * Folder playback errors show the throwable's message. Playlist errors below show a fixed
   * message instead.
   */
  private void onFolderPlayError(final Throwable t) {
    getView().showError(t.getMessage());
  }

  private void onPlaylistPlayError(final Throwable t) {
    getView().showMessage(R.string.no_video_in_playlist);
  }

  private void onPlaylistAudioError(final Throwable t) {
    getView().showMessage(R.string.no_video_in_playlist);
  }

  private void onFolderAudioError(final Throwable t) {
      getView().showError(t.getMessage());
  }

  private void onRenameVideoError(final Throwable e) {
    getView().showMessage(R.string.msg_rename_video_failed);
  }

  private void onRenameFolderError(final Throwable e) {
    getView().showMessage(R.string.msg_rename_folder_failed);
  }

  private void onRenamePlaylistError(final Throwable e) {
    getView().showMessage(R.string.str_rename_playlist_faild);
  }

  /**
   * Forwards the delete confirmation to deleteItem with the same dialog. The delete happens only
   * when searchType is 1.
   */
  private void confirmLockVideo(Video video, MaterialDialog materialDialog, DialogAction dialogAction) {
    deleteItem(materialDialog, video);
  }

  /**
   * Reruns the current type's search with the stored text and hides the keyboard.
   */
  @Override public void onRefresh() {
    search(searchText, true);
  }
}
