package app.folder.mvp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Video;

import java.util.List;

/**
 * What the private videos screen asks of its presenter. onStart (from Presenter) detaches the
 * view and drops running loads.
 */
public interface FolderDetailPresenter<V extends FolderDetailView> extends app.theme2.Presenter<V> {

    void loadPrivateVideos();

    /**
     * Redraws the shown list, or loads the folder's videos when nothing is shown yet.
     */
    void reloadVideos();

    void onItemClick(RecyclerView parent, View view, int position, long id);

    void onViewClicked(View view);

    void deleteVideos(MaterialDialog dialog, List<Video> videos);

    String getTitle();
}
