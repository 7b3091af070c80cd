package ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Playlist;

import search.SearchView;

/**
 * What the search screen asks of its presenter. onStart (from Presenter) detaches the view and
 * drops running searches.
 */
public interface SearchPresenter<V extends SearchView> extends app.theme2.Presenter<V> {

    /**
     * Reads the search type (1 videos, 2 playlists, 3 folders, 4 songs) from the screen's
     * arguments under "TYPE_SEARCH".
     */
    void restoreState(Bundle arguments);

    void onQueryChanged(String query);

    void afterTextChanged(Editable text);

    /**
     * Repeats the last search.
     */
    void onRefresh();

    /**
     * Gives the view empty result lists.
     */
    void clearAdapters();

    void onViewClick(View view);

    void deleteItem(MaterialDialog dialog, Object item);

    /**
     * The dialog's input names a new playlist holding the given playlist's videos.
     */
    void createPlaylist(MaterialDialog dialog, Playlist playlist);

    void onRenameConfirmed(MaterialDialog dialog, EditText input, Object item);
}
