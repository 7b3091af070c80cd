/*
 * Presenter for the new-videos list. refreshVideos and updateVideos query recent videos and sort
 * them on an io thread by the model's sort field and order. The results go into the shared videos
 * list on the main thread, where a NewVideoAdapter is created or notified. Clicks arrive from the
 * screen through onItemViewClick and from popup menus through onClick. These start playback
 * queues, toggle selection mode, or open delete, rename, sort and properties views. Deletes and
 * renames run asynchronously, then post EventBus messages so other screens can update their
 * videos, folders and playlists.
 */
package ui.tab_new.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;
import com.utility.UtilsLib;

import app.event.EventMessage;
import app.event.EventType;

import app.util.MediaFileUtils;
import app.util.MediaUtils;

import app.theme2.BasePresenter;
import app.theme2.BaseActivity;

import app.popup.PopupMenuHelper;

import app.ads.AdsHelper;

import app.data.facade.DataAccess;

import app.player.PlaybackQueue;

import app.sort.SortType;

import org.greenrobot.eventbus.EventBus;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also serves as the View.OnClickListener for the popup menu entries, which the constructor
 * registers.
 */
public class NewVideoPresenterImpl<V extends NewVideoView> extends BasePresenter<V>
    implements NewVideoPresenter<V>, View.OnClickListener {

  /**
   * Shows the per-item and toolbar menus; their entry clicks come back to onClick.
   */
  private PopupMenuHelper popupHelper;
  /**
   * Stays null until the first showVideos or onVideosError; most callers check for null before
   * using it.
   */
  private NewVideoAdapter adapter;
  private Context context;
  /**
   * Current list of videos. It is cleared and refilled in place by load results, and copied into
   * every PlaybackQueue that is built.
   */
  private ArrayList<Video> videos = new ArrayList<>();

  NewVideoPresenterImpl(DataAccess dataAccess, io.reactivex.disposables.CompositeDisposable disposables, Context context) {
    super(dataAccess, disposables);
    this.context = context;
    popupHelper = new PopupMenuHelper(context);
    popupHelper.setClickListener(this);
  }

  /**
   * Handles the bottom action bar in selection mode. With at least one video selected, it opens
   * the add-to-playlist screen, the delete dialog or sharing; otherwise it shows a no-selection
   * error.
   */
  private void onBottomAction(int id) {
    ArrayList<Video> selectedVideos = adapter.getSelectedVideos();
    if (adapter != null && selectedVideos.size() > 0) {
      switch (id) {
        case R.id.ll_add_to_playlist:
          Intent intent = new Intent(context, VideoToPlaylistActivity.class);
          intent.putParcelableArrayListExtra("VIDEO_SELECTED", selectedVideos);
          context.startActivity(intent);
          // Selection is reset half a second after the playlist screen is launched, not at once,
          // and on a new Handler.
          new Handler().postDelayed(() -> resetSelection(), 500);
          break;
        case R.id.ll_delete:
          getView().showDeleteDialog(selectedVideos);
          break;
        case R.id.ll_share:
          MediaUtils.shareMedia((BaseActivity) context, new ArrayList<>(selectedVideos),
              getDisposables());
          break;
      }
    } else {
      getView().showError(context.getString(R.string.no_video_selected));
    }
  }

  /**
   * Returns the view to normal mode and drops any selection in the adapter.
   */
  private void resetSelection() {
    getView().setNormalMode(true);
    if (adapter != null) {
      adapter.clearSelection();
    }
  }

  /**
   * On success this shows a success message, leaves selection mode if it is active, and notifies
   * other screens. On failure only the failure message appears. In both cases the loading
   * indicator is hidden and the dialog dismissed.
   */
  private void onDeleteFinished(final List<Video> videos, MaterialDialog dialog, Boolean status) {
    if (status) {
      getView().showProgress(R.string.msg_delete_video_success);
      if (adapter != null && adapter.isSelectionMode()) {
        adapter.clearSelection();
        getView().setNormalMode(true);
      }
      // Three refresh events go out, plus a DELETE_VIDEOS event that carries the deleted list.
      EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
      EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
      EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
      EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, videos));
    } else {
      getView().showProgress(R.string.msg_delete_video_failed);
    }
    getView().hideLoading();
    dialog.dismiss();
  }

  /**
   * Unlike a finished delete, an error leaves the dialog open.
   */
  private void onDeleteError(Throwable throwable) {
    getView().showProgress(R.string.msg_delete_video_failed);
    getView().hideLoading();
  }

  /**
   * NAME compares titles with the default locale's Collator; SIZE compares sizes; any other sort
   * field compares modification dates. For example, with sizes 300 and 100 under SIZE,
   * Long.compare returns a positive value, so the 100 video sorts first.
   */
  private int compareVideos(Video video1, Video video2) {
    if (getModel().getSortBy() == SortType.NAME) {
      Collator col = Collator.getInstance();
      return col.compare(video1.getTitle(), video2.getTitle());
    }

    return getModel().getSortBy() == SortType.SIZE ?
        Long.compare(video1.getSize(), video2.getSize()) :
        Long.compare(video1.getDateModified(), video2.getDateModified());
  }

  /**
   * The list is always sorted ascending first and reversed only for DESCENDING. The sorted list is
   * emitted once, then the stream completes.
   */
  private void sortVideos(List<Video> videos, io.reactivex.ObservableEmitter<List<Video>> emitter) {
    Collections.sort(videos, (o1, o2) -> compareVideos(o1, o2));
    if (getModel().getOrderBy() == SortType.DESCENDING) {
      Collections.reverse(videos);
    }
    emitter.onNext(videos);
    emitter.onComplete();
  }

  /**
   * A non-empty result refills the list and either creates and binds the first adapter or notifies
   * the existing one. An empty or null result shows the empty view and binds a new adapter over
   * the emptied list. Both paths hide the loading indicator.
   */
  private void showVideos(List<Video> videos) {
    this.videos.clear();
    if (videos != null && videos.size() > 0) {
      this.videos.addAll(videos);
      if (adapter == null) {
        adapter = new NewVideoAdapter(this.videos);
        getView().setAdapter(adapter, getModel().isVideoGridNew());
      } else {
        adapter.notifyDataSetChanged();
      }
      getView().showList();
      getView().setListVisible(true);
    } else {
      getView().showEmptyView(true);
      getView().setListVisible(false);
      adapter = new NewVideoAdapter(this.videos);
      getView().setAdapter(adapter, getModel().isVideoGridNew());
    }
    getView().hideLoading();
  }

  /**
   * A failed load is treated like an empty result: the list is cleared, the empty view shown and a
   * new adapter bound.
   */
  private void onVideosError(Throwable throwable) {
    this.videos.clear();
    getView().showEmptyView(true);
    getView().setListVisible(false);
    adapter = new NewVideoAdapter(this.videos);
    getView().setAdapter(adapter, getModel().isVideoGridNew());
    getView().hideLoading();
  }

  /**
   * This is the quiet update path. An empty or null result leaves the current list untouched
   * rather than clearing it, and no loading or empty-view state changes.
   */
  private void updateVideoList(List<Video> videos) {
    if (videos != null && videos.size() > 0) {
      this.videos.clear();
      this.videos.addAll(videos);
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * On success the dialog closes and the update event carries the renamed source video. On failure
   * only a message is shown.
   */
  private void onRenameFinished(Video sourceVideo, MaterialDialog dialog, Boolean status) {
    if (status) {
      getView().showProgress(R.string.msg_rename_video_ok);
      EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
      EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
      EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO, sourceVideo));
      dialog.dismiss();
    } else {
      getView().showProgress(R.string.msg_rename_video_failed);
    }
  }

  /**
   * Background reload that sorts like refreshVideos but goes through updateVideoList. Errors are
   * swallowed and no loading indicator is shown.
   */
  @Override
  public void updateVideos() {
    getDisposables().add(getModel().queryRecentVideos().flatMap(new io.reactivex.functions.Function<List<Video>, io.reactivex.ObservableSource<List<Video>>>() {
      @Override
      public io.reactivex.ObservableSource<List<Video>> apply(List<Video> videos) {
        return buildSortedVideos(videos);
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe((List<Video> videos) -> updateVideoList(videos), (Throwable throwable) -> ignoreError(throwable)));
  }

  /**
   * Toggles selection mode. Outside it, the tapped position becomes the single selected item and
   * the subtitle starts at "01". Inside it, all selection is cleared and normal mode returns.
   */
  @Override
  public void onItemClick(RecyclerView parent, View view, int position, long id) {
    if (adapter != null && !adapter.isSelectionMode()) {
      getView().setNormalMode(false);
      // With "%1s %2s", the widths 1 and 2 only pad shorter strings, so "01" and the selected
      // label appear unchanged with one space between.
      getView().setSubtitle(String.format("%1s %2s", "01", context.getString(R.string.str_selected)));
      adapter.enterSelectionMode(position);
      getView().setSelectAllChecked(adapter.isAllSelected());
    } else if (adapter != null) {
      getView().setNormalMode(true);
      adapter.clearSelection();
      getView().setSelectAllChecked(adapter.isAllSelected());
    }
  }

  /**
   * If any video passes canAccessMedia, nothing is deleted: loading is hidden and the content
   * overlay is added. Otherwise a copy of the list is deleted on an io thread and the result
   * handled on the main thread.
   */
  @Override
  public void deleteVideos(MaterialDialog dialog, List<Video> videos) {
    getView().showLoading();
    boolean needVerify = false;
    // The loop stops at the first matching video, since one match is enough to take the overlay
    // path.
    for (Video video : videos) {
      if (MediaFileUtils.canAccessMedia(context, video)) {
        needVerify = true;
        break;
      }
    }
    if (needVerify) {
      getView().hideLoading();
      MediaFileUtils.addContentOverlay(context);
    } else {
      getDisposables().add(getModel().deleteMedia(this.context, new ArrayList<>(videos))
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe((Boolean status) -> onDeleteFinished(videos, dialog, status),
              (Throwable throwable) -> onDeleteError(throwable)));
    }
  }

  @Override
  public void refreshLayout() {
    if (adapter != null) {
      getView().setAdapter(adapter, getModel().isVideoGridNew());
    }
  }

  /**
   * The trimmed input is checked in order. Empty or longer than 50 characters shows a message and
   * keeps the dialog open; a name equal to the current title only closes the dialog.
   */
  @Override
  public void renameVideo(MaterialDialog dialog, final Video sourceVideo) {
    String newName = dialog.getInputEditText().getText().toString().trim();
    if (newName.isEmpty()) {
      getView().showProgress(R.string.msg_video_name_empty);
      return;
    }
    if (newName.length() > 50) {
      getView().showProgress(R.string.lbl_alert_name_too_long);
      return;
    }
    if (newName.equals(sourceVideo.getTitle())) {
      dialog.dismiss();
      return;
    }
    // The target is the new name as typed, in the source file's directory. For data "/a/b/old.mp4"
    // and input "clip", it checks "/a/b/clip".
    File tmp = new File(new File(sourceVideo.data).getParent() + File.separator + newName);
    if (!tmp.exists()) {
      try {
        boolean needVerify = MediaFileUtils.canAccessMedia(context, sourceVideo);
        // The overlay is used only when canAccessMedia is true and the context is a BaseActivity;
        // otherwise the rename runs asynchronously.
        if (needVerify && context instanceof BaseActivity) {
          MediaFileUtils.addContentOverlay(context);
        } else {
          getDisposables().add(getModel().renameVideo(context, sourceVideo, newName).subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe((Boolean status) -> onRenameFinished(sourceVideo, dialog, status),
                  (Throwable throwable) -> onRenameError(throwable)));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      getView().showProgress(R.string.msg_video_name_exist);
    }
    // Every path that gets past the three early checks hides the keyboard and dismisses the dialog
    // here, before an asynchronous rename reports back.
    UtilsLib.hideKeyboard(context, dialog.getInputEditText());
    dialog.dismiss();
  }

  /**
   * Only the adapter's selection is cleared; the view's mode is left for the caller to set.
   */
  @Override
  public void clearSelection() {
    if (adapter != null && adapter.isSelectionMode()) {
      adapter.clearSelection();
    }
  }

  /**
   * Popup menu entries carry their Video in the view tag. Play, play audio and shuffle act only
   * when the context is a MainActivity.
   */
  @Override
  public void onClick(View v) {
    Video video = (Video) v.getTag();
    switch ((v.getId())) {
      case R.id.pw_add_playlist:
        Intent intent = new Intent(context, VideoToPlaylistActivity.class);
        intent.putExtra("VIDEO_ID", video);
        context.startActivity(intent);
        break;
      case R.id.pw_delete:
        getView().showDeleteDialog(Collections.singletonList(video));
        break;
      case R.id.pw_play:
        // Playback starts at the tapped video's index in a copy of the current list.
        PlaybackQueue playQueue = new PlaybackQueue(new ArrayList<>(videos),
            context.getString(R.string.tab_new), videos.indexOf(video));
        if (context instanceof MainActivity) {
          ((MainActivity) context).openVideoPlayer(playQueue);
        }
        break;
      case R.id.pw_play_all:
        playQueue = new PlaybackQueue(new ArrayList<>(videos), context.getString(R.string.tab_new), 0);
        if (context instanceof MainActivity) {
          ((MainActivity) context).openVideoPlayer(playQueue);
        }
        break;
      case R.id.pw_play_audio:
        if (context instanceof MainActivity) {
          PlaybackQueue audioQueue = new PlaybackQueue(new ArrayList<>(videos),
              context.getString(R.string.tab_new), videos.indexOf(video));
          ((MainActivity) context).playInBackground(audioQueue);
        }
        break;
      case R.id.pw_properties:
        getView().showProperties(video);
        break;
      case R.id.pw_rename:
        getView().showRenameDialog(video);
        break;
      // Enters selection mode with nothing selected, so the subtitle starts at "0". When already
      // in selection mode, it clears the selection instead.
      case R.id.pw_selecte:
        if (adapter == null) {
          break;
        }
        if (!adapter.isSelectionMode()) {
          getView().setNormalMode(false);
          getView().setSubtitle(String.format("%1s %2s", "0",
              context.getString(R.string.str_selected)));
          adapter.setSelectionMode(true);
        } else {
          getView().setNormalMode(true);
          adapter.clearSelection();
        }
        getView().setSelectAllChecked(false);
        break;
      case R.id.pw_share:
        MediaUtils.shareMedia((BaseActivity) context, Collections.singletonList(video), getDisposables());
        break;
      case R.id.pw_shuffle_all:
        playQueue = new PlaybackQueue(new ArrayList<>(videos), context.getString(R.string.tab_new), 0);
        playQueue.setShuffled(true);
        if (context instanceof MainActivity) {
          ((MainActivity) context).openVideoPlayer(playQueue);
        }
        break;
      // Selection is dropped and normal mode restored before the sort dialog opens.
      case R.id.pw_sort:
        clearSelection();
        getView().setNormalMode(true);
        getView().showSortDialog();
        break;
    }
  }

  /**
   * Dispatches screen clicks by view id. The three bottom actions share onBottomAction, and the
   * default case is a tap on a list item.
   */
  @Override
  public void onItemViewClick(View v) {
    switch (v.getId()) {
      case R.id.ll_add_to_playlist:
      case R.id.ll_delete:
      case R.id.ll_share:
        onBottomAction(v.getId());
        break;
      case R.id.cb_selecte_all:
      case R.id.ll_check:
        // Select-all acts only in selection mode, then syncs the checkbox and the subtitle count,
        // formatted by MediaUtils.padZero.
        if (adapter != null && adapter.isSelectionMode()) {
          adapter.toggleSelectAll();
          getView().setSelectAllChecked(adapter.isAllSelected());
          String subTitle = String.format("%1s %2s", MediaUtils.padZero(adapter.getSelectedItems().size()),
              context.getString(R.string.str_selected));
          getView().setSubtitle(subTitle);
        }
        break;
      case R.id.ib_item_video_more:
        Video video = (Video) v.getTag();
        popupHelper.showMenu(v, video);
        break;
      case R.id.iv_cancel:
        getView().setNormalMode(true);
        if (adapter != null) {
          getView().setSelectAllChecked(false);
          adapter.clearSelection();
        }
        break;
      case R.id.iv_gift:
        AdsHelper.noOp();
        break;
      // Flips the stored grid setting and rebinds the current adapter in the new layout.
      case R.id.iv_grid:
        getModel().setVideoGridNew(!getModel().isVideoGridNew());
        getView().setAdapter(adapter, getModel().isVideoGridNew());
        break;
      case R.id.iv_more:
        video = (Video) v.getTag();
        boolean isSelectedMode = adapter != null && adapter.isSelectionMode();
        popupHelper.showToolbarMenu(v, video, true, isSelectedMode);
        break;
      case R.id.iv_search:
        getView().openSearch();
        break;
      // In selection mode, a tap only refreshes the count and the select-all state. Otherwise it
      // plays the whole list starting at the tapped video.
      default:
        if (adapter != null && adapter.isSelectionMode()) {
          String subTitle = String.format("%1s %2s", MediaUtils.padZero(adapter.getSelectedItems().size()),
              context.getString(R.string.str_selected));
          getView().setSubtitle(subTitle);
          getView().setSelectAllChecked(adapter.isAllSelected());
        } else {
          Video item = (Video) v.getTag();
          PlaybackQueue queue = new PlaybackQueue(new ArrayList<>(videos),
              context.getString(R.string.tab_new), videos.indexOf(item));
          if (context instanceof MainActivity) {
            ((MainActivity) context).openVideoPlayer(queue);
          }
        }
        break;
    }
  }

  /**
   * While selection mode is active, the reload is skipped and the list is only shown again, so the
   * user's selection survives. Otherwise results go through showVideos, and errors through
   * onVideosError.
   */
  @Override
  public void refreshVideos() {
    if (adapter == null || !adapter.isSelectionMode()) {
      getView().showLoading();
      getDisposables().add(getModel().queryRecentVideos().flatMap(new io.reactivex.functions.Function<List<Video>, io.reactivex.ObservableSource<List<Video>>>() {
        @Override
        public io.reactivex.ObservableSource<List<Video>> apply(List<Video> videos) {
          return buildSortedVideos(videos);
        }
      }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe((List<Video> items) -> showVideos(items), (Throwable throwable) -> onVideosError(throwable)));
    } else {
      getView().showList();
    }
  }

  /**
   * Sorting runs when the Observable is subscribed, so inside the flatMap it stays on the io
   * thread chosen by subscribeOn.
   */
  private io.reactivex.Observable<List<Video>> buildSortedVideos(List<Video> videos) {
    return io.reactivex.Observable.create(emitter -> sortVideos(videos, emitter));
  }

  private static void ignoreError(Throwable throwable) {
    // Errors during a background refresh are ignored.
  }

  /**
   * renameVideo has already dismissed the dialog, so only the failure message appears.
   */
  private void onRenameError(Throwable throwable) {
    getView().showProgress(R.string.msg_rename_video_failed);
  }

  /**
   * False when no adapter exists yet.
   */
  @Override
  public boolean isSelectionMode() {
    return adapter != null && adapter.isSelectionMode();
  }
}
