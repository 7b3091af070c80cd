package app.state;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Folder;

import app.theme2.Presenter;

/**
 * Folder tab presenter (FolderVideoPresenter): loads folders or videos by the view mode, reloads
 * them quietly, rebinds the adapter, handles the tab's clicks and renames a folder.
 */
public interface FolderPresenter<V extends FolderVideoView> extends Presenter<V> {

    /** Loads folders or videos with the loading indicator. */
    void loadContent();

    /** Reloads folders or videos without the loading indicator. */
    void refreshContent();

    /** Hands the current adapter to the view again. */
    void refreshView();

    void onItemClick(View v);

    void onRenameFolder(MaterialDialog dialog, Folder folder);
}
