package app.folderdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

import app.theme2.Presenter;

/**
 * Presenter side of the folder-detail screen (FolderDetailPresenter).
 */
public interface VideoListSubject<V extends VideoItem> extends Presenter<V> {

    /** Reads folder id/path/title and the playlist / all-videos flags from the arguments. */
    void restoreState(Bundle bundle);

    void setFolder(String folderPath, long folderId);

    void loadVideos();

    void refreshList();

    void handleClick(View view);

    void onItemClick(RecyclerView parent, View view, int position, long id);

    /** Trashes the videos, or removes them from the playlist / recent list when isRemove. */
    void removeVideos(MaterialDialog dialog, List<Video> videos, boolean isRemove);

    void renameVideo(MaterialDialog dialog, EditText editText, Video video);

    void exitSelection();

    boolean isSelectionMode();
}
