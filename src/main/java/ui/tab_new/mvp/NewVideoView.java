/*
 * Screen-side contract driven by the new-videos presenter. It switches between normal and
 * selection mode, shows the list or the empty state, binds the adapter as a grid or list, and
 * opens the sort, rename, delete, properties and search views.
 */
package ui.tab_new.mvp;

import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import app.theme2.ItemView;

import java.util.List;

public interface NewVideoView extends ItemView {

  void setNormalMode(boolean isNormalMode);

  void setSelectAllChecked(boolean checked);

  void showEmptyView(boolean show);

  void showProperties(Video video);

  void setSubtitle(String data);

  void showSortDialog();

  void showRenameDialog(Video tag);

  /**
   * The presenter passes isGrid from the model's stored grid setting.
   */
  void setAdapter(NewVideoAdapter adapter, boolean isGrid);

  void showDeleteDialog(List<Video> videos);

  void openSearch();

  void showList();

  void setListVisible(boolean hasVideo);
}
