/*
 * Player tests on PlayerTestBase cover subtitles: picking a local .srt through the subtitle
 * dialog's file browser, showing its cues over the video, styling them, saving the choice, and
 * searching and downloading from a subtitle server started on the port named in the app's string
 * resources. dialog, tapFile and tap reach into the dialog fragment tagged SubtitleDialog;
 * overlayAt seeks and reads the overlay text. Both tests share one two-cue SRT text, so cue timing
 * checks hold the same way for local and downloaded files.
 */
package com.quateren.videoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import standin.SubtitleServer;

import app.settings.VideoPlayerPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E8: subtitles from a local .srt and from the subtitle server. */
@RunWith(RobolectricTestRunner.class)
public class SubtitlesTest extends PlayerTestBase {
    /**
     * Two cues: "Hello there" from 2 to 4 s, and a second one from 6 to 8 s whose italic tags must
     * be dropped from the text shown.
     */
    static final String SRT = "1\n00:00:02,000 --> 00:00:04,000\nHello there\n\n2\n00:00:06,000 --> 00:00:08,000\nGeneral <i>Kenobi</i>\n";

    /**
     * Throws a null pointer error if the dialog fragment is no longer attached, for example after
     * it has been dismissed.
     */
    View dialog(int id) {
        DialogFragment f = (DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag("SubtitleDialog");
        return f.getDialog().findViewById(id);
    }

    /** Lays the dialog's file list out and taps the row with this name. */
    void tapFile(String name) throws Exception {
        // The list is laid out at 720 by 2000 px so it has child rows to search; only rows that
        // fit in that height can be found by name.
        RecyclerView list = (RecyclerView) dialog(R.id.rc_file);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_file_name)).getText().toString())) {
                row.performClick();
                Launch.settle();
                return;
            }
        }
        // No visible row carries this name.
        throw new AssertionError("no file " + name);
    }

    void tap(int id) throws Exception {
        dialog(id).performClick();
        Launch.settle();
    }

    /**
     * Playing 200 ms after the seek gives the overlay a chance to update before its text is read.
     */
    String overlayAt(int ms) {
        video.seekTo(ms);
        play(200);
        return ((TextView) player.get().findViewById(R.id.offLine_subtitleText)).getText().toString();
    }

    @Test
    public void localSubtitle() throws Exception {
        Video current = (Video) ActivityVideoPlayer.pendingPlaylist.currentMedia();
        File movies = new File(current.getData()).getParentFile();
        File srt = new File(movies, "a.srt");
        // The .srt is written next to the current video, in the folder that the browse steps below
        // walk into.
        Files.write(srt.toPath(), SRT.getBytes(StandardCharsets.UTF_8));

        // the dialog opens on Downloads: up one level, into the video's folder, tap the .srt
        click(R.id.btn_subtitle);
        tap(R.id.open_file);
        tap(R.id.ll_folder_up);
        tapFile(movies.getName());
        tapFile("a.srt");
        // The picked path is stored on the playlist's current Video object itself.
        assertEquals(srt.getAbsolutePath(), current.getSubData());

        TextView overlay = player.get().findViewById(R.id.offLine_subtitleText);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // 1000 ms comes before the first cue; 2500 falls inside it, and 3500 is still inside; 5000
        // lies in the gap between cues; 6500 is inside the second cue.
        assertEquals("", overlayAt(1000));
        assertEquals("Hello there", overlayAt(2500));
        play(1000);
        assertEquals("Hello there", overlay.getText().toString());
        play(1500);
        assertEquals("", overlay.getText().toString());
        assertEquals("General Kenobi", overlayAt(6500));

        // colour and size
        tap(R.id.sub_custom);
        tap(R.id.img_red);
        ((SeekBar) dialog(R.id.sk_size)).setProgress(30);
        assertEquals(player.get().getColor(R.color.red), overlay.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, player.get().getResources().getDisplayMetrics()),
                overlay.getTextSize(), 0.01f);

        // closing the dialog saves the choice on the video record and in the preferences
        ((DialogFragment) player.get().getSupportFragmentManager().findFragmentByTag("SubtitleDialog")).dismiss();
        Launch.settle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Red is stored as the number 2, both in the preferences and in the SUB_COLOR column.
        assertEquals(2, VideoPlayerPrefs.getInstance().getSubtitleColor());
        assertEquals(30, VideoPlayerPrefs.getInstance().getSubtitleSize());
        // Opens the app's database file straight from disk, with flags 0 (read-write), to check
        // the saved row apart from any in-memory object.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(player.get().getDatabasePath("video_player.db").getPath(), null, 0);
        Cursor c = db.rawQuery("SELECT SUB_DATA, SUB_COLOR, SUB_SIZE FROM VIDEO WHERE DATA = ?", new String[]{current.getData()});
        assertTrue(c.moveToFirst());
        assertEquals(srt.getAbsolutePath(), c.getString(0));
        assertEquals(2, c.getInt(1));
        assertEquals(30, c.getInt(2));
        c.close();
        db.close();

        // off hides the overlay
        click(R.id.btn_subtitle);
        // The same toggle row switches the subtitle off on the Video object and hides the overlay.
        tap(R.id.turn_on_off);
        assertFalse(current.getIsSubOn());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** The user opens the dialog's download panel and searches the server for a title. */
    void search(String title) throws Exception {
        click(R.id.btn_subtitle);
        tap(R.id.download);
        ((EditText) dialog(R.id.et_input_text)).setText(title);
        tap(R.id.btn_ok);
    }

    @Test
    public void onlineSearchAndDownload() throws Exception {
        File folder = tmp.newFolder("server");
        // Four files with the same content; only their names decide which ones a search returns.
        for (String name : new String[]{"Big.Trip.2019.en.srt", "Big.Trip.2019.fr.srt", "Big Trip Extended.srt", "Sunset.en.srt"}) {
            Files.write(new File(folder, name).toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        }
        // The server listens on the port taken from the app's own subtitle URL string, so requests
        // from the app reach it.
        SubtitleServer server = SubtitleServer.start(new URL(player.get().getString(R.string.subtitle_server_url)).getPort(), folder);
        // The server is stopped in finally, so an assertion that fails cannot leave its port open
        // for the next test.
        try {
            // the device's language (English) is chosen: the French file is left out
            search("big trip");
            AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
            ListAdapter adapter = results.getListView().getAdapter();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) names.add(((SubtitleInfo) adapter.getItem(i)).getFileName());
            // The results list the Extended file first, then the English 2019 file; the French
            // file and the unrelated title are not in the list.
            assertEquals(Arrays.asList("Big Trip Extended.srt", "Big.Trip.2019.en.srt"), names);

            // pick the second and download it: saved in Downloads, then shown over the video
            ((ViewGroup) adapter.getView(1, null, results.getListView())).getChildAt(0).performClick();
            results.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Launch.settle();
            assertEquals(player.get().getString(R.string.sub_download_success), ShadowToast.getTextOfLatestToast());
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Big.Trip.2019.en.srt");
            // The file saved in Downloads must hold the served bytes unchanged.
            assertEquals(SRT, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            assertEquals(saved.getAbsolutePath(), ((Video) ActivityVideoPlayer.pendingPlaylist.currentMedia()).getSubData());
            // 3000 ms falls inside the first cue of the downloaded file.
            assertEquals("Hello there", overlayAt(3000));

            search("Nothing like it");
            // A title with no matching file ends in the not-found toast instead of a results
            // dialog.
            assertEquals(player.get().getString(R.string.sub_not_found), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
