package app.playlist.dialog;

/**
 * The playlist tab presenter contract, as PlaylistDialogPresenter implements it; the tab holds it
 * as a ValueProvider.
 */
public interface Presenter<V extends PlayListState> extends ValueProvider<V> {
}
