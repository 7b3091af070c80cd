/*
 * View contract for a folder list: it receives the loaded folders and can show native ads.
 */
package app.presenter;

import com.quateren.videoplayer.data.db.model.Folder;

import app.theme2.ItemView;

import java.util.List;

public interface FolderListView extends ItemView {
    void showNativeAds();
    void showFolders(List<Folder> folders);
}
