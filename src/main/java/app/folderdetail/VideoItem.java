package app.folderdetail;

import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import java.util.List;

import app.theme2.ItemView;

/**
 * The folder-detail screen as FolderDetailPresenter drives it (FolderDetailFragment): a folder's,
 * a playlist's, the recent or all videos, with selection mode and the per-video dialogs.
 */
public interface VideoItem extends ItemView {

    void setupAdapter(NewVideoAdapter adapter, boolean asList);

    void setLoading(boolean loading);

    void reloadData();

    void addFragment(BaseFragment fragment, String tag, int viewId);

    void setSelectMode(boolean selectMode);

    void setAllChecked(boolean checked);

    void setSelectedCount(String selectedCount);

    void setToolbarTitle(String title);

    void showDeleteConfirm(List<Video> selectedFiles, boolean isRemove);

    void showRenameDialog(Video video);

    void showVideoProperties(Video video);

    void showSortDialog();

    void onBannerShown();
}
