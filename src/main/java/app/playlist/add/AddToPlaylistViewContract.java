/*
 * Screen operations the presenter calls back: setting the adapter, showing the empty state,
 * updating selection controls and closing the dialog.
 */
package app.playlist.add;

import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import app.theme2.ItemView;

public interface AddToPlaylistViewContract extends ItemView {
    void setSelectAllChecked(boolean check);

    void setAdapter(NewVideoAdapter adapter);

    void setSelectedCount(String selected);

    void showEmptyState();

    void dismissDialog();
}
