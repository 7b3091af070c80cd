/*
 * Contract for the presenter of the new-videos screen. It covers loading the list quietly or with
 * a loading indicator, handling item and button clicks, tracking selection state, and deleting or
 * renaming videos from dialog input.
 */
package ui.tab_new.mvp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import app.theme2.Presenter;

public interface NewVideoPresenter<V extends NewVideoView> extends Presenter<V> {

  void updateVideos();

  void onItemClick(RecyclerView recyclerView, View view, int position, long id);

  void deleteVideos(MaterialDialog materialDialog, List<Video> videos);

  void refreshLayout();

  void renameVideo(MaterialDialog materialDialog, Video video);

  void clearSelection();

  boolean isSelectionMode();

  void onItemViewClick(View view);

  void refreshVideos();
}
