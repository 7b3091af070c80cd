package app.folder.mvp;

import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import java.util.List;

import app.theme2.ItemView;

/**
 * The private videos screen as FolderDetailPresenter2 drives it.
 */
public interface FolderDetailView extends ItemView {

    /**
     * isLight is the grid flag: true shows the adapter as a grid.
     */
    void showAdapter(NewVideoAdapter adapter, boolean isLight);

    void setSelectMode(boolean isSelectMode);

    void setSelectAll(boolean isSelectAll);

    void showProperties(Video video);

    void showSortDialog();

    void showAds();

    void showDeleteDialog(List<Video> videos);

    void addFragment(BaseFragment fragment, String tag, int containerId);
}
