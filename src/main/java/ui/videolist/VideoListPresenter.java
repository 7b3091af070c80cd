package ui.videolist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Video;

import app.theme2.Presenter;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Presenter contract for the video list screen. Methods that take MaterialDialog receive the dialog that
 * started the action and may dismiss it.
 */
public interface VideoListPresenter<V extends VideoListView> extends Presenter<V> {

    void refreshVideos();

    void loadVideos();

    void onItemClick(RecyclerView recyclerView, View view, int position, long id);



    void deleteVideos(MaterialDialog dialog, List<Video> video);

    void updateLayout();

    void renameVideo(MaterialDialog dialog, Video video);

    void clearSelection();

    boolean isSelectionMode();

    void onViewClick(View view);
}
