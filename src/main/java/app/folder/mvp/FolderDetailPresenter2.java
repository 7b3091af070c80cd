/*
 * Presenter for a folder's video list. It keeps two lists, videos and gridVideos, each shown
 * through its own NewVideoAdapter. The model loads them on the IO scheduler and the results arrive
 * on the main thread. Clicks from the view, the bottom sheet and the popup helper are routed to
 * selection, sorting, share, properties, trash and private-lock actions. Private status is one
 * semicolon-joined string of file paths held by the model: locking appends paths and unlocking
 * rebuilds the string without the chosen ones. Other screens learn of sort, delete, lock and
 * unlock changes through EventBus messages. The injector sets dataManager after construction, and
 * the sort menu and deletion need it set before use.
 */
package app.folder.mvp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.data.facade.DataAccess;
import app.player.PlaybackQueue;
import app.popup.PopupMenuHelper;
import app.theme2.BaseActivity;
import app.theme2.BasePresenter;
import app.util.MediaUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesManyFileDialog;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.private_folder.private_detail.AddToPrivatelFragment;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;
import com.utility.DebugLog;

import app.event.EventMessage;
import app.event.EventType;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import app.sort.SortType;



import io.reactivex.functions.Function;

/**
 * Also serves as the click listener for the bottom sheet rows and the popup helper, so taps on
 * both arrive in onClick.
 */
public class FolderDetailPresenter2<V extends FolderDetailView> extends BasePresenter<V> implements FolderDetailPresenter<V>, View.OnClickListener {
    private Context context;
    private NewVideoAdapter videoAdapter;
    /**
     * Backing list shared with videoAdapter. Loaders clear and refill it in place, so the existing
     * adapter shows the new contents after notifyDataSetChanged.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private NewVideoAdapter gridAdapter;
    /**
     * Backing list for gridAdapter. addToPrivate removes the newly locked videos from it.
     */
    private ArrayList<Video> gridVideos = new ArrayList<>();
    private String folderPath;
    private String title;
    /**
     * When set, the next onStart drops gridAdapter, clears this flag and reattaches view2.
     */
    public boolean gridPending = false;
    /**
     * Flipped by both the playlist-bar button and the grid button, and passed to showAdapter each
     * time an adapter is shown.
     */
    boolean selectionEnabled = false;
    /**
     * Holds the first view given to attachView; later attaches do not replace it.
     */
    V view2;
    PopupWindow popupWindow;
    /**
     * Not set by the constructor. FolderDetailPresenterInjector fills it, and showSortMenu and
     * deleteVideos read it.
     */
    DataAccess dataManager;
    /**
     * Cached sort field, null until showSortMenu first copies it and sortOrder from dataManager.
     */
    private SortType sortBy;
    private SortType sortOrder;
    /**
     * Last lock or unlock dialog built. Neither dialog is rebuilt while this one is still showing.
     */
    private MaterialDialog dialog;
    /**
     * Built in the constructor with this presenter as its click listener, so its rows reach
     * onClick.
     */
    private PopupMenuHelper adapterHelper;

    /**
     * Created on the first showBottomSheet call and reused afterwards; the TextViews below belong
     * to its layout.
     */
    private BottomSheetDialog bottomSheet;
    TextView itemNameView;
    TextView unlockView;
    TextView propertiesView;
    View propertiesButton;
    TextView deleteView;

    /**
     * Hands dataManager and the disposable container to the base presenter. The dataManager field
     * of this class stays null until it is injected.
     */
    public FolderDetailPresenter2(DataAccess dataManager, io.reactivex.disposables.CompositeDisposable navigator, Context context) {
        super(dataManager, navigator);
        this.context = context;
        adapterHelper = new PopupMenuHelper(context);
        adapterHelper.setClickListener(this);
    }

    /**
     * With gridPending set, discards gridAdapter so the next grid click builds a fresh one over
     * gridVideos, then reattaches the stored view. Otherwise it discards videoAdapter, so the next
     * load creates and shows a new adapter.
     */
    @Override
    public void onStart() {
        if (gridPending) {
            if (gridAdapter != null)
                gridAdapter = null;
            gridPending = false;
            attachView(view2);
        } else {
            if (videoAdapter != null)
                videoAdapter = null;
        }
    }

    /**
     * With an adapter present, this only redraws the current list and makes no query. Otherwise it
     * resolves folderPath to a Folder and then queries that folder's videos using the model's
     * stored sort field, order and private-path string. Errors go to ignoreError, and an empty
     * result leaves the list unchanged (see onVideosRefreshed).
     */
    @Override
    public void reloadVideos() {
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        } else if (folderPath != null) {
            getDisposables().add(getModel().findFolder(folderPath, false)
                    .flatMap(new io.reactivex.functions.Function<Folder, io.reactivex.ObservableSource<List<Video>>>() {
                        @Override
                        public io.reactivex.ObservableSource<List<Video>> apply(Folder folder) {
                            return getModel().queryFolderVideosSorted(folder.getId(), getModel().getSortBy(), getModel().getOrderBy(), getModel().getPrivateVideos());
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(videos -> onVideosRefreshed(videos), throwable -> ignoreError(throwable)));
        }
    }

    /**
     * Acts as a toggle. When the adapter is in selection mode, this clears the selection and calls
     * setSelectMode(true). Otherwise it enters selection mode at the tapped position and calls
     * setSelectMode(false). Without an adapter nothing happens.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        if (videoAdapter == null || videoAdapter.isSelectionMode()) {
            if (videoAdapter != null) {
                getView().setSelectMode(true);
                videoAdapter.clearSelection();
            }
        } else {
            getView().setSelectMode(false);
            videoAdapter.enterSelectionMode(position);
        }
    }

    @Override
    public void onViewClicked(View view) {
        // The tag is read as the row's Video; it is null for bar buttons, and the item branches
        // below check for that.
        Video video = (Video) view.getTag();
        switch (view.getId()) {
            // Select-all works only while the list is already in selection mode.
            case R.id.cb_selecte_all:
            case com.utility.R.id.checkbox:
            case R.id.checkbox_all: {
                if (videoAdapter != null && videoAdapter.isSelectionMode()) {
                    videoAdapter.toggleSelectAll();
                }
                break;
            }
            case R.id.ll_add_video:
            case R.id.btn_add: {
                getView().addFragment(AddToPrivatelFragment.newInstance(), AddToPrivatelFragment.TAG, R.id.fr_content_search);
                break;
            }
            case R.id.iv_add_sort: {
                showSortMenu(view);
                break;
            }
            // Bulk actions act on the adapter's current selection through handleMenuAction.
            case R.id.ll_delete:
            case R.id.ll_lock_private:
            case R.id.ll_share:
            case R.id.ll_properties:
            case R.id.ll_add_to_playlist: {
                handleMenuAction(view.getId());
                break;
            }
            // Wraps the tagged video in a one-item list so the bottom sheet shows its file name as
            // the title.
            case R.id.ib_item_video_more: {
                if (video == null)
                    return;
                List<Video> idVideos = new ArrayList<>();
                idVideos.add(video);
                showBottomSheet(idVideos, true);
                break;
            }
            case R.id.iv_copy_playlist: {
                getView().addFragment(PinFragment.newInstance(1, null), "PinFragment", R.id.fr_content_search);
                break;
            }
            // Shares the selectionEnabled flag with the grid button and creates the list adapter
            // on first use.
            case R.id.iv_add_playlist_bar: {
                selectionEnabled = !selectionEnabled;
                if (videoAdapter == null) {
                    videoAdapter = new NewVideoAdapter(videos);
                }
                getView().showAdapter(videoAdapter, selectionEnabled);
                break;
            }
            case R.id.iv_grid: {
                selectionEnabled = !selectionEnabled;
                if (gridAdapter == null) {
                    gridAdapter = new NewVideoAdapter(gridVideos);
                }
                getView().showAdapter(gridAdapter, selectionEnabled);
                break;
            }
            // Reads gridAdapter directly, so it relies on the grid button having created it first.
            case R.id.btn_lock: {
                ArrayList<Video> selectedVideos = gridAdapter.getSelectedVideos();
                showLockDialog(selectedVideos);
                break;
            }
            // Unmatched ids are item taps, which open the player unless the list is in selection
            // mode.
            default: {
                if (videoAdapter == null || !videoAdapter.isSelectionMode()) {
                    if (video == null)
                        return;
                    if (videos.size() <= 0) {
                        getView().showProgress(R.string.empty_video_in_folder);
                        return;
                    }
                    // Tapping the third video builds a queue over a copy of the whole list that
                    // starts at index 2 and is titled with title. The player opens only when
                    // context is a MainActivity.
                    PlaybackQueue queue = new PlaybackQueue(new ArrayList<Media>(videos), title, videos.indexOf(video));
                    if (context instanceof MainActivity)
                        ((MainActivity) context).openVideoPlayer(queue);
                }
                break;
            }
            case R.id.iv_sort_playlist: {
                showSortMenu(view);
                break;
            }
        }
    }

    /**
     * Reads the selection once and shows an error when there is no adapter or nothing is selected.
     * Otherwise it passes that same list to the chosen action.
     */
    private void handleMenuAction(int id) {
        ArrayList<Video> selectedVideos = videoAdapter != null ? videoAdapter.getSelectedVideos() : null;
        if (videoAdapter == null || selectedVideos.size() <= 0) {
            getView().showError(context.getString(R.string.no_video_selected));
        } else
            switch (id) {
                case R.id.ll_add_to_playlist: {
                    Intent intent = new Intent(context, VideoToPlaylistActivity.class);
                    intent.putParcelableArrayListExtra("VIDEO_SELECTED", selectedVideos);
                    context.startActivity(intent);
                    // Clears the selection 500 ms after the playlist screen is launched, on the
                    // looper of the thread handling this click.
                    new Handler().postDelayed(() -> FolderDetailPresenter2.this.clearSelection(), 500);
                    break;
                }
                case R.id.ll_share: {
                    // Share gets a copy of the selection plus the presenter's disposables, so its
                    // work is disposed along with this presenter's.
                    MediaUtils.shareMedia((BaseActivity) context, new ArrayList<>(selectedVideos), getDisposables());
                    break;
                }
                case R.id.ll_lock_private: {
                    // This id opens showUnlockDialog, which removes the selected paths from the
                    // model's private string.
                    showUnlockDialog(selectedVideos);
                    break;
                }
                case R.id.ll_properties: {
                    PropertiesManyFileDialog dialog = PropertiesManyFileDialog.newInstance(new ArrayList<>(selectedVideos));
                    // Casts context to MainActivity to reach its fragment manager, so this needs
                    // that activity.
                    dialog.show(((MainActivity) context).getSupportFragmentManager(), "PropertiesManyFileDialog");
                    break;
                }
                case R.id.ll_delete: {
                    getView().showDeleteDialog(selectedVideos);
                    break;
                }
            }
    }

    /**
     * The first call inflates the layout, binds each row to this presenter and creates the dialog.
     * Later calls reuse them and only refresh the title and tags. Every row carries the same video
     * list as its tag, and onClick reads it back.
     */
    private void showBottomSheet(List<Video> videoList, boolean isSingleVideo) {
        if (bottomSheet == null) {
            View bottomSheetView = ((MainActivity) context).getLayoutInflater().inflate(R.layout.bottom_sheet_private_video, null);
            itemNameView = bottomSheetView.findViewById(R.id.tv_item_name);
            unlockView = bottomSheetView.findViewById(R.id.tv_unlock_private);
            propertiesView = bottomSheetView.findViewById(R.id.tv_properties);
            propertiesButton = bottomSheetView.findViewById(R.id.btn_properties);
            deleteView = bottomSheetView.findViewById(R.id.tv_delete);
            // Appends the lowercased trash text in parentheses to the delete label. This runs only
            // when the sheet is first built, so the text is added once.
            deleteView.setText(deleteView.getText() + " (" + context.getString(R.string.put_in_the_trash).toLowerCase() + ")");
            // set click listener
            propertiesView.setOnClickListener(this);
            propertiesButton.setOnClickListener(this);
            unlockView.setOnClickListener(this);
            deleteView.setOnClickListener(this);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            BottomSheetDialog bottomSheet = new BottomSheetDialog(context);
            bottomSheet.setContentView(bottomSheetView);
            this.bottomSheet = bottomSheet;
        }
        // The properties text row is hidden on every show; the properties button stays visible.
        propertiesView.setVisibility(View.GONE);
        String title;
        if (isSingleVideo) {
            title = videoList.get(0).getNameFile();
        } else {
            // %1s renders the count as text, so three videos give 3 followed by the localized
            // selected string.
            title = String.format("%1s %2s", videoList.size(), itemNameView.getResources().getString(R.string.selected));
        }
        itemNameView.setText(title);
        propertiesView.setTag(videoList);
        unlockView.setTag(videoList);
        propertiesButton.setTag(videoList);
        deleteView.setTag(videoList);
        bottomSheet.show();
    }

    /**
     * On first use, reads the stored sort field and order from dataManager. It then checks the
     * matching menu items and shows the menu through MenuPopupHelper so its icons are forced
     * visible.
     */
    private void showSortMenu(View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.menu_sort_videos);
        Menu menu = popup.getMenu();
        if (sortBy == null) {
            sortBy = dataManager.getSortBy();
            sortOrder = dataManager.getOrderBy();
        }
        if (sortBy == SortType.NAME) {
            menu.findItem(R.id.menu_sort_by_name).setChecked(true);
        } else if (sortBy == SortType.DATE) {
            menu.findItem(R.id.menu_sort_by_date).setChecked(true);
        } else if (sortBy == SortType.SIZE) {
            menu.findItem(R.id.menu_sort_by_size).setChecked(true);
        } else if (sortBy == SortType.LENGTH) {
            menu.findItem(R.id.menu_sort_by_length).setChecked(true);
        }
        // Any order other than ASCENDING checks the descending item, and a null order does too.
        if (sortOrder == SortType.ASCENDING) {
            menu.findItem(R.id.menu_sort_by_ascending).setChecked(true);
        } else {
            menu.findItem(R.id.menu_sort_by_descending).setChecked(true);
        }
        // Each choice updates one cached value, writes both values back to dataManager and posts
        // SORT_FOLDER_DETAIL so listeners can reload. Returning false reports the click as not
        // consumed.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_sort_by_name:
                        sortBy = SortType.NAME;
                        dataManager.setOrderBy(sortOrder);
                        dataManager.setSortBy(sortBy);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_date:
                        sortBy = SortType.DATE;
                        dataManager.setOrderBy(sortOrder);
                        dataManager.setSortBy(sortBy);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_size:
                        sortBy = SortType.SIZE;
                        dataManager.setOrderBy(sortOrder);
                        dataManager.setSortBy(sortBy);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_length:
                        sortBy = SortType.LENGTH;
                        dataManager.setOrderBy(sortOrder);
                        dataManager.setSortBy(sortBy);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_ascending:
                        sortOrder = SortType.ASCENDING;
                        dataManager.setOrderBy(sortOrder);
                        dataManager.setSortBy(sortBy);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                    case R.id.menu_sort_by_descending:
                        sortOrder = SortType.DESCENDING;
                        dataManager.setOrderBy(sortOrder);
                        dataManager.setSortBy(sortBy);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.SORT_FOLDER_DETAIL));
                        break;
                }
                return false;
            }
        });
        // Casting the menu to MenuBuilder relies on PopupMenu's menu being that class, which is
        // what MenuPopupHelper needs.
        MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) menu, anchor);
        menuHelper.setForceShowIcon(true);
        menuHelper.show();
    }

    private void clearSelection() {
        if (videoAdapter != null)
            videoAdapter.clearSelection();
    }

    /**
     * Shows loading, marks the videos as trashed off the main thread and saves them through
     * dataManager.updateVideos. The Boolean result is handled on the main thread, and both result
     * handlers hide the loading indicator.
     */
    @Override
    public void deleteVideos(MaterialDialog dialog, List<Video> videos) {
        getView().showLoading();
        getDisposables().add(io.reactivex.Observable.<List<Video>>create(singleEmitter -> moveToTrash(videos, singleEmitter))
                .flatMap(new io.reactivex.functions.Function<List<Video>, io.reactivex.ObservableSource<Boolean>>() {
                    @Override
                    public io.reactivex.ObservableSource<Boolean> apply(List<Video> videos) {
                        return dataManager.updateVideos(videos);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(status -> onDeleteResult(videos, dialog, status), throwable -> onDeleteError(throwable)));
    }

    /**
     * Sets the trash flag and the current time on each passed object in place, then emits that
     * same list once and completes.
     */
    private static void moveToTrash(List<Video> videos, io.reactivex.ObservableEmitter singleEmitter) {
        for (Video video : videos) {
            video.setIsInTrash(true);
            video.setTimeInTrash(System.currentTimeMillis());
        }
        singleEmitter.onNext(videos);
        singleEmitter.onComplete();
    }

    /**
     * On success, clears any selection and removes the videos from the adapter. It shows ads when
     * no rows remain and posts DELETE_VIDEOS with the list. On success or failure the passed
     * dialog is dismissed.
     */
    private void onDeleteResult(List<Video> videos, MaterialDialog dialog, Boolean status) {
        if (status) {
            getView().showProgress(R.string.msg_delete_video_success);
            if (videoAdapter != null) {
                if (videoAdapter.isSelectionMode()) {
                    videoAdapter.clearSelection();
                }
                videoAdapter.removeVideos(videos);
            }
            if (videoAdapter != null && videoAdapter.getItemCount() == 0) {
                getView().showAds();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, videos));
        } else {
            getView().showProgress(R.string.msg_delete_video_failed);
        }
        dialog.dismiss();
        getView().hideLoading();
    }

    /**
     * Unlike onDeleteResult, this leaves the confirmation dialog open.
     */
    private void onDeleteError(Throwable throwable) {
        getView().hideLoading();
        getView().showProgress(R.string.msg_delete_video_failed);
    }

    /**
     * Queries the videos that match the model's private-path string, using its stored sort field
     * and order. Results go to onVideosLoaded and errors to onLoadError.
     */
    @Override
    public void loadPrivateVideos() {
        getDisposables().add(getModel().searchVideosByPaths(getModel().getSortBy(), getModel().getOrderBy(), getModel().getPrivateVideos())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(videos -> onVideosLoaded(videos), throwable -> onLoadError(throwable)));
    }

    /**
     * Clears and refills the shared list, so a null or empty result shows an empty list. The
     * adapter is created and shown on the first load; after that it is only notified.
     */
    private void onVideosLoaded(List<Video> videos) {
        this.videos.clear();
        if (videos != null && videos.size() > 0) {
            this.videos.addAll(videos);
            if (videoAdapter == null) {
                videoAdapter = new NewVideoAdapter(this.videos);
                getView().showAdapter(videoAdapter, selectionEnabled);
            } else {
                videoAdapter.notifyDataSetChanged();
            }
        } else {
            if (videoAdapter == null) {
                videoAdapter = new NewVideoAdapter(this.videos);
                getView().showAdapter(videoAdapter, selectionEnabled);
            } else {
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the list, reports the error message and replaces the adapter with a new one over the
     * empty list, even if an adapter already existed.
     */
    private void onLoadError(Throwable throwable) {
        this.videos.clear();
        getView().setSelectAll(true);
        getView().showError(throwable.getMessage());
        videoAdapter = new NewVideoAdapter(this.videos);
        getView().showAdapter(videoAdapter, selectionEnabled);
    }

    /**
     * Unlike onVideosLoaded, this ignores null or empty results and keeps the previous contents on
     * screen.
     */
    private void onVideosRefreshed(List<Video> videos) {
        if (videos != null && videos.size() > 0) {
            this.videos.clear();
            this.videos.addAll(videos);
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            } else {
                videoAdapter = new NewVideoAdapter(this.videos);
                getView().showAdapter(videoAdapter, selectionEnabled);
            }
        }
    }

    private static void ignoreError(Throwable throwable) {

    }

    /**
     * Needs an existing videoAdapter and a view that is a PrivateDetailFragment, because of the
     * cast.
     */
    public void exitSelectionMode() {
        videoAdapter.clearSelection();
        ((PrivateDetailFragment) getView()).onBackAction();
    }

    /**
     * The tag is the video list set by showBottomSheet. The bottom-sheet delete and properties
     * cases cancel the sheet and then fall through into the matching popup cases to share their
     * code.
     */
    @Override
    public void onClick(View v) {
        List<Video> videos = (List<Video>) v.getTag();
        switch (v.getId()) {
            case R.id.tv_delete:
                bottomSheet.cancel();
            // tv_delete falls through to here after the sheet is closed.
            case R.id.pw_delete: {
                getView().showDeleteDialog(videos);
                break;
            }
            // Enters selection mode, or clears the selection if selection mode is already on.
            case R.id.pw_selecte: {
                if (videoAdapter == null) {
                    break;
                }
                if (!videoAdapter.isSelectionMode()) {
                    videoAdapter.setSelectionMode(true);
                } else {
                    videoAdapter.clearSelection();
                }
                break;
            }
            case R.id.pw_sort: {
                getView().showSortDialog();
                break;
            }

            case R.id.tv_unlock_private:
                bottomSheet.cancel();
                showUnlockDialog(videos);
                break;
            case R.id.btn_properties:
            case R.id.tv_properties:
                bottomSheet.cancel();
            case R.id.pw_properties:
                // Properties shows only the first video of the tagged list.
                Video video1 = videos.get(0);
                getView().showProperties(video1);
                break;
        }
    }

    /**
     * Appends each video's data path to the semicolon-joined private string; an empty string
     * starts from the first path. For example, "/a" plus videos /b and /c gives "/a;/b;/c". It
     * then drops those videos from the grid list, clears the selection, posts ADD_PRIVATE_VIDEO,
     * shows a toast and goes back.
     */
    private void addToPrivate(ArrayList<Video> videos, MaterialDialog dialog, DialogAction which) {
        String listPrivate = getModel().getPrivateVideos();
        for (Video video : videos) {
            if (listPrivate.isEmpty()) {
                listPrivate = video.getData();
            } else {
                listPrivate = listPrivate + ";" + video.getData();
            }
        }
        getModel().setPrivateVideos(listPrivate);
        gridVideos.removeAll(videos);
        gridAdapter.clearSelection();
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.ADD_PRIVATE_VIDEO));
        Toast.makeText(context.getApplicationContext(), context.getResources().getString(R.string.lock_in_private_ok), Toast.LENGTH_SHORT).show();
        ((MainActivity) context).onBackPressed();
    }

    /**
     * Returns early while the shared dialog is showing. More than one video picks the plural
     * message, and null or a single video picks the singular one. Confirming runs addToPrivate.
     */
    public void showLockDialog(ArrayList<Video> videos) {
        if (dialog != null && dialog.isShowing())
            return;
        String msg;
        if (videos != null && videos.size() > 1) {
            msg = context.getString(R.string.lock_in_private_mul_mess);
        } else {
            msg = context.getString(R.string.lock_in_private_single_mess);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title(R.string.lock_in_private)
                .content(msg)
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.lock)
                .onPositive((dialog, which) -> addToPrivate(videos, dialog, which));
        dialog = builder.build();

        // Gives the dialog a white square background: API M and lower use radius 0, and newer
        // versions use a tiny nonzero radius.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gradientDrawable.setCornerRadius(0);
        } else {
            gradientDrawable.setCornerRadius(0.000000001f);
        }
        gradientDrawable.setColor(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(gradientDrawable);
        dialog.show();
    }

    /**
     * Uses the same showing guard and styling as showLockDialog. Zero or one video picks the
     * singular title and message, and confirming runs confirmUnlock.
     */
    public void showUnlockDialog(List<Video> videos) {
        if (dialog != null && dialog.isShowing())
            return;
        int msgRes;
        int itemCount = videos.size();
        if (itemCount <= 1) {
            msgRes = R.string.unlock_in_private_single_mess;
        } else {
            msgRes = R.string.unlock_in_private_mutil_mess;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .typeface(BaseFragment.getMediumTypeface(context), BaseFragment.getRegularTypeface(context))
                .backgroundColorRes(R.color.white)
                .title((itemCount <= 1) ? R.string.unlock_video : R.string.unlock_videos)
                .content(msgRes)
                .negativeColor(BaseFragment.getPrimaryColor(context))
                .negativeText(R.string.msg_cancel)
                .titleColor(Color.BLACK)
                .contentColor(Color.BLACK)
                .positiveColor(BaseFragment.getPrimaryColor(context))
                .positiveText(R.string.unlock)
                .onPositive((dialog, which) -> confirmUnlock(videos, dialog, which));
        dialog = builder.build();

        GradientDrawable gradientDrawable = new GradientDrawable();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            gradientDrawable.setCornerRadius(0);
        } else {
            gradientDrawable.setCornerRadius(0.000000001f);
        }
        gradientDrawable.setColor(Color.WHITE);
        dialog.getWindow().setBackgroundDrawable(gradientDrawable);
        dialog.show();
    }

    /**
     * Computes the new private string on the IO scheduler and stores it on the main thread.
     * Loading is hidden on success or error.
     */
    private void confirmUnlock(List<Video> videos, MaterialDialog dialog, DialogAction which) {
        getView().showLoading();
        getDisposables().add(io.reactivex.Observable.<String>create(singleEmitter -> removeFromPrivate(videos, singleEmitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(newPrivate -> onPrivateUpdated(newPrivate), throwable -> onPrivateError(throwable)));
    }

    /**
     * Splits the stored string on ";" and rebuilds it from the paths that match none of the passed
     * videos. For example, "/a;/b;/c" with video /b gives "/a;/c". Each match removes that video
     * from the caller's list, so with "/b;/b" and one video /b the second entry is kept and the
     * result is "/b".
     */
    private void removeFromPrivate(List<Video> videos, io.reactivex.ObservableEmitter singleEmitter) {
        String listPrivate = getModel().getPrivateVideos();
        String[] videoPaths = listPrivate.split(";");
        String newPrivate = "";
        for (String path : videoPaths) {
            boolean matched = false;
            int index = 0;
            for (Video video : videos) {
                if (video.getData().equals(path)) {
                    videos.remove(index);
                    matched = true;
                    break;
                }
                index++;
            }
            if (!matched) {
                if (newPrivate.isEmpty()) {
                    newPrivate = path;
                } else {
                    newPrivate = newPrivate + ";" + path;
                }
            }
        }
        singleEmitter.onNext(newPrivate);
        singleEmitter.onComplete();
    }

    /**
     * Stores the rebuilt string and posts video, folder and playlist-detail update events, then
     * leaves selection mode.
     */
    private void onPrivateUpdated(String newPrivateVideoPath) {
        getModel().setPrivateVideos(newPrivateVideoPath);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST_DETAIL));
        exitSelectionMode();
        getView().hideLoading();
    }

    /**
     * Only logs the error, leaving the stored private string unchanged.
     */
    private void onPrivateError(Throwable throwable) {
        exitSelectionMode();
        getView().hideLoading();
        DebugLog.loge(throwable.getMessage());
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The base attach runs on every call, but view2 keeps the first view, and that is the one
     * onStart reattaches.
     */
    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        if (view2 == null) {
            view2 = mvpView;
        }
    }
}
