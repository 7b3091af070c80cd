package com.quateren.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quateren.videoplayer.data.db.model.Playlist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import app.data.facade.DataAccess;

/** The start with three videos in two folders, and the taps the screens' tests share. */
public abstract class AppUi {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected Activity main;

    protected Activity start() throws Exception {
        // A new process starts with the screens' static "already open" flags down.
        com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListFragment.isActive = false;
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "Movies"), "alpha.mp4", 5000);
        TestMedia.mp4(new File(media, "Movies"), "beta.mp4", 7000);
        TestMedia.mp4(new File(media, "Clips"), "gamma.mp4", 3000);
        main = Launch.start(media.getPath());
        return main;
    }

    protected int id(String name) {
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }

    protected void click(View root, String viewId) throws Exception {
        root.findViewById(id(viewId)).performClick();
        Launch.settle();
    }

    /**
     * Taps the view as a finger does: it must show, be at least 24 dp each way, and the touch goes
     * to its window at the view's centre, so whatever lies on top there takes it.
     */
    static void tap(View v) throws Exception {
        float dp = v.getResources().getDisplayMetrics().density;
        if (!v.isShown() || v.getWidth() < 24 * dp || v.getHeight() < 24 * dp) {
            throw new AssertionError(v.getResources().getResourceEntryName(v.getId()) + " can't be tapped: "
                    + (v.isShown() ? v.getWidth() + "x" + v.getHeight() + " px" : "hidden"));
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Launch.settle();
    }

    /** The row of the list that shows this text, as the list lies on screen (at least partly in its window). */
    static View shownRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text) && row.getGlobalVisibleRect(new android.graphics.Rect())) return row;
        }
        throw new AssertionError("no row " + text + " on screen (list " + list.getWidth() + "x" + list.getHeight() + " px)");
    }

    protected <T extends Fragment> T fragment(Class<T> cls) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    protected View home() {
        return fragment(com.quateren.videoplayer.ui.tab_folder.folder.FolderFragment.class).getView();
    }

    /** Picks the item with this title in the popup menu shown last. */
    static void pickPopup(String title) throws Exception {
        ArrayList<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                list.performItemClick(null, i, 0);
                Launch.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The popup window shown last. */
    protected View popupWindow() {
        ArrayList<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Types into the latest input dialog and presses its positive button. */
    protected MaterialDialog enter(String text) throws Exception {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Launch.settle();
        return dialog;
    }

    /** Runs the main looper until the app's background work shows this result (at most 20 s). */
    protected void await(java.util.function.BooleanSupplier result) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !result.getAsBoolean() && System.currentTimeMillis() < end; ) Launch.settle();
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the list out and returns the row that shows this text. */
    protected View row(View root, String listId, String text) {
        RecyclerView list = root.findViewById(id(listId));
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected DataAccess data() {
        return MvpApp.getInstance().getComponent().getRepositoryComponent();
    }

    /** The video playlists as stored. */
    protected Playlist playlist(String name) {
        for (Playlist p : data().queryPlaylistsPage(-1).blockingFirst()) {
            if (name.equals(p.getPlaylistName())) return p;
        }
        return null;
    }

    protected List<String> videoNames(Playlist p) {
        List<String> names = new ArrayList<>();
        for (com.quateren.videoplayer.data.db.model.Video v : p.getVideosNew()) names.add(v.getTitle());
        return names;
    }

    /** Creates a playlist from the home screen's playlist row menu. */
    protected void createFromHome(String name) throws Exception {
        click(home(), "iv_more_playlist");
        pickPopup(main.getString(R.string.create_new_playlist));
        enter(name);
        await(() -> playlist(name) != null);
    }

    /** Adds a video to a playlist through the home video row's sheet. */
    protected void addFromHome(String video, String playlist) throws Exception {
        if (data().isFolderShown()) click(home(), "iv_view_video"); // the list's all-videos view
        click(row(home(), "rv_folder", video), "ib_item_video_more");
        click(latestDialog().findViewById(android.R.id.content).getRootView(), "tv_add_to_playlist");
        row(latestDialog().getWindow().getDecorView(), "rv_playlist", playlist).performClick();
        await(() -> videoNames(playlist(playlist)).contains(video));
    }
}
