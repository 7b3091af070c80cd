/*
 * Tests the trash screen under settings: restoring and permanently deleting trashed videos,
 * select-all under a search filter, and trash carried over from an older database schema. Videos
 * are put in the trash straight through the data layer, and the screen is then opened through the
 * drawer. Each trash page is a child fragment chosen by its isVideo argument, and its rows are
 * read from the adapter's item list. The library and its confirm dialogs are checked through
 * helpers from the other test classes.
 */
package com.quateren.videoplayer;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.DaoMaster;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.scan_setting.MediaTrashFragment;
import com.quateren.videoplayer.ui.scan_setting.TrashFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.sort.SortType;

import org.greenrobot.greendao.database.StandardDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** I2: the trash: restore and delete for good. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrashTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The launched activity, set at the start of each test before any helper runs.
     */
    Activity a;
    /**
     * The trash fragment, filled by openTrash; page and rows need that call first.
     */
    Fragment trash;

    /** Moves the named videos to the trash the way the video screens do. */
    static void putInTrash(String... names) {
        // Matches by file name against all stored videos, flags each match with the current time,
        // and saves them in one update. Names that match nothing are ignored, and blockingFirst
        // waits until the write is done.
        List<Video> moved = new ArrayList<>();
        for (Video v : PinTest.data().queryAllVideosSorted(SortType.NAME, SortType.ASCENDING).blockingFirst())
            if (List.of(names).contains(v.getNameFile())) {
                v.setIsInTrash(true);
                v.setTimeInTrash(System.currentTimeMillis());
                moved.add(v);
            }
        PinTest.data().updateVideos(moved).blockingFirst();
    }

    /** Drawer, settings, trash. */
    void openTrash() throws Exception {
        a.findViewById(R.id.layout_item_setting).performClick();
        PinTest.settle();
        // The fragment now showing is settings; its trash entry opens the trash fragment, which is
        // checked by type.
        PinTest.shown(a).getView().findViewById(R.id.rl_manager_trash).performClick();
        PinTest.settle();
        trash = PinTest.shown(a);
        assertTrue(trash instanceof TrashFragment);
    }

    MediaTrashFragment page(boolean video) {
        // Returns the child page whose isVideo argument equals the request, or null if none
        // exists, in which case rows throws.
        for (Fragment f : trash.getChildFragmentManager().getFragments())
            if (f instanceof MediaTrashFragment && f.getArguments().getBoolean("isVideo") == video)
                return (MediaTrashFragment) f;
        return null;
    }

    RecyclerView rows(boolean video) {
        return page(video).getView().findViewById(R.id.rv_songs);
    }

    static List<String> titles(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // The names are copied and sorted, so the assertions do not depend on the adapter's
        // display order.
        for (Media m : ((MediaTrashFragment.MediaTrashAdapter) rv.getAdapter()).mediaItems) names.add(((Video) m).getNameFile());
        names.sort(null);
        return names;
    }

    void tap(RecyclerView rv, String title) {
        List<Media> items = ((MediaTrashFragment.MediaTrashAdapter) rv.getAdapter()).mediaItems;
        // Clicks every row whose file name matches. The holder must be bound, or
        // findViewHolderForAdapterPosition returns null.
        for (int i = 0; i < items.size(); i++)
            if (((Video) items.get(i)).getNameFile().equals(title)) rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @Test
    public void restoreAndDeleteForGood() throws Exception {
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "A"), "a1.mp4", 3000);
        TestMedia.mp4(new File(media, "A"), "a2.mp4", 3000);
        TestMedia.mp4(new File(media, "A"), "a3.mp4", 3000);
        a = Launch.start(media.getPath());
        // Two of the three videos are trashed, so only a3 stays in the library.
        putInTrash("a1.mp4", "a2.mp4");
        assertEquals(List.of("a3.mp4"), AddToPrivateTest.library());

        openTrash();
        assertEquals(List.of("a1.mp4", "a2.mp4"), titles(rows(true)));

        tap(rows(true), "a1.mp4");
        // Restore and delete act on the rows selected by the tap, and each asks for confirmation
        // that positive() accepts.
        trash.getView().findViewById(R.id.tv_restore).performClick();
        AddToPrivateTest.positive();
        assertEquals(List.of("a1.mp4", "a3.mp4"), AddToPrivateTest.library());
        assertEquals(List.of("a2.mp4"), titles(rows(true)));

        tap(rows(true), "a2.mp4");
        trash.getView().findViewById(R.id.tv_delete).performClick();
        AddToPrivateTest.positive();
        // Deleting for good removes the file from storage, unlike moving a video to the trash.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "A/a2.mp4").exists());
        assertEquals(List.of(), titles(rows(true)));
        List<String> rowsLeft = new ArrayList<>();
        // The stored rows confirm that a2's row is gone from the database while the restored a1 is
        // kept.
        for (Video v : PinTest.data().queryAllVideosSorted(SortType.NAME, SortType.ASCENDING).blockingFirst())
            rowsLeft.add(v.getNameFile());
        assertEquals(List.of("a1.mp4", "a3.mp4"), rowsLeft);
    }

    @Test
    public void selectAllActsOnTheFilteredRowsOnly() throws Exception {
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "A"), "clip1.mp4", 3000);
        TestMedia.mp4(new File(media, "A"), "movie2.mp4", 3000);
        a = Launch.start(media.getPath());
        putInTrash("clip1.mp4", "movie2.mp4");

        openTrash();
        ((EditText) page(true).getView().findViewById(R.id.et_input_text)).setText("MOV");
        // The filter "MOV" leaves movie2 showing, so the match ignores case.
        PinTest.settle();
        assertEquals(List.of("movie2.mp4"), titles(rows(true)));
        // Select all is followed by restore, and only the filtered row comes back, so clip1 stays
        // in the trash.
        trash.getView().findViewById(R.id.iv_select).performClick();
        PinTest.settle();
        trash.getView().findViewById(R.id.tv_restore).performClick();
        AddToPrivateTest.positive();
        assertEquals(List.of("movie2.mp4"), AddToPrivateTest.library());
        assertEquals(List.of("clip1.mp4"), titles(rows(true)));
    }

    @Test
    public void trashKeptByAnOlderVersionStaysAfterTheUpdate() throws Exception {
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "A"), "old.mp4", 3000);
        TestMedia.mp4(new File(media, "A"), "kept.mp4", 3000);
        // The phone holds the database an older version left (schema 5): old.mp4, played twice, in the trash.
        File file = MvpApp.getInstance().getDatabasePath("video_player.db");
        // Any database from earlier setup is removed before the old-schema copy is built.
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // All current tables are created first, then the two tables that differ are dropped and
        // recreated in their older form.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
        db.execSQL("DROP TABLE VIDEO");
        db.execSQL("DROP TABLE JOIN_VIDEO_WITH_PLAY_LIST");
        db.execSQL("CREATE TABLE VIDEO (_id INTEGER PRIMARY KEY AUTOINCREMENT, CURSOR_ID INTEGER NOT NULL, TITLE TEXT,"
                + " ARTIST_NAME TEXT, ALBUM_NAME TEXT, DURATION INTEGER NOT NULL, CUR_POS INTEGER NOT NULL,"
                + " DATE_MODIFIED INTEGER NOT NULL, FOLDER_ID INTEGER NOT NULL, SIZE INTEGER NOT NULL, NAME_FILE TEXT,"
                + " CREATE_AT INTEGER NOT NULL, DATA TEXT NOT NULL, SUB_DATA TEXT, SUB_SIZE INTEGER NOT NULL,"
                + " SUB_COLOR INTEGER NOT NULL, IS_SUB_ON INTEGER NOT NULL, PLAY_COUNT INTEGER DEFAULT 0,"
                + " DATE_PLAYED INTEGER DEFAULT 0, IS_IN_TRASH INTEGER DEFAULT 0, TIME_IN_TRASH INTEGER DEFAULT 0,"
                + " PARENT_PATH TEXT, URL TEXT)");
        db.execSQL("CREATE TABLE JOIN_VIDEO_WITH_PLAY_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT, VIDEO_ID INTEGER, PLAYLIST_ID INTEGER)");
        File old = new File(Environment.getExternalStorageDirectory(), "A/old.mp4");
        long now = System.currentTimeMillis();
        // The old row is in the trash (IS_IN_TRASH 1) with a play count of 2, which must survive
        // the upgrade.
        db.execSQL("INSERT INTO VIDEO (CURSOR_ID, TITLE, DURATION, CUR_POS, DATE_MODIFIED, FOLDER_ID, SIZE, NAME_FILE,"
                + " CREATE_AT, DATA, SUB_SIZE, SUB_COLOR, IS_SUB_ON, PLAY_COUNT, DATE_PLAYED, IS_IN_TRASH, TIME_IN_TRASH,"
                + " PARENT_PATH) VALUES (1, 'old', 3000, 0, 0, 1, 1, 'old.mp4', 0, ?, 16, 0, 0, 2, ?, 1, ?, ?)",
                new Object[]{old.getPath(), now, now, old.getParent()});
        // Setting version 5 makes the app's database helper run its upgrade when the process
        // restarts.
        db.setVersion(5);
        // The handle is closed so the restarted app opens the file itself.
        db.close();
        // The updated app's process starts on it.
        MvpApp.getInstance().onCreate();
        a = Launch.start(media.getPath());

        // kept.mp4 is found by the scan, while old.mp4 stays hidden because its carried-over row
        // is still in the trash.
        assertEquals(List.of("kept.mp4"), AddToPrivateTest.library());
        openTrash();
        assertEquals(List.of("old.mp4"), titles(rows(true)));
        // The play count of 2 read from the upgraded row shows that the migration kept its column
        // values.
        assertEquals(2, ((Video) ((MediaTrashFragment.MediaTrashAdapter) rows(true).getAdapter()).mediaItems.get(0)).getPlayCount());
    }
}
