package app.state;

import android.view.View;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import java.util.List;

import app.theme2.ItemView;

/**
 * The folder tab as FolderVideoPresenter drives it (FolderFragment). The view is also the click
 * listener the presenter hands to its adapters.
 */
public interface FolderVideoView extends ItemView, View.OnClickListener {

    /** hasData false shows the empty view once a load has finished. */
    void showEmptyState(boolean hasData);

    void setFolderAdapter(FolderAdapter adapter, boolean isGrid);

    void setVideoAdapter(NewVideoAdapter adapter, boolean isGrid);

    void showDeleteFolderDialog(Folder folder);

    void showRenameDialog(Folder folder);

    void onRenameSuccess();

    /** Shares the given videos. */
    void onVideosLoaded(List<Video> videos);

    boolean isRefreshing();

    void stopRefreshing();

    void onSwipeChanged(boolean enable);

    void onAppEqualizer();

    void addFragment(BaseFragment fragment, String tag, int layoutId);

    void showMessage(int resId);
}
