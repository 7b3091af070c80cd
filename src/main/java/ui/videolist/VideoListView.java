/*
 * Contract the video list presenter uses to update its screen: content and empty state, list
 * visibility, the selection menu, subtitle and select-all box, the adapter with its grid flag, and
 * the delete, sort, rename and properties dialogs.
 */
package ui.videolist;

import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import app.theme2.ItemView;

import java.util.List;

public interface VideoListView extends ItemView {

    void openSearch();

    void showContent();

    void showEmptyState(boolean b);

    void setListVisible(boolean b);

    void setMenuEnabled(boolean b);

    void  setSelectAllChecked(boolean b);

    void  setSubtitle(String  s);

    /**
     * The boolean is the grid layout flag the presenter reads from its model.
     */
    void  setAdapter(NewVideoAdapter  a,  boolean  b);

    void showDeleteDialog(List<Video> videos);
    void  showSortDialog();
    void  showRenameDialog(Video  video);
    void  showProperties(Video video);
}
