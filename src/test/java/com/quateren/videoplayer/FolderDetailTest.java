package com.quateren.videoplayer;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** B2: a folder's videos open from the folder list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderDetailTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    FragmentActivity activity;

    @Before
    public void start() throws Exception {
        File root = tmp.newFolder("media");
        TestMedia.mp4(new File(root, "Movies/Trip"), "beach.mp4", 5000);
        TestMedia.mp4(new File(root, "Movies/Trip"), "hills.mp4", 7000);
        TestMedia.mp4(new File(root, "Clips"), "cat.mp4", 3000);
        FolderDetailFragment.isForeground = false;
        activity = (FragmentActivity) Launch.start(root.getAbsolutePath());
    }

    /** Opens the folder named {@code name} from the folder list, as a tap on its row does. */
    static FolderDetailFragment openFolder(FragmentActivity activity, String name) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.rv_folder);
        if (rv.getAdapter() instanceof NewVideoAdapter) {
            activity.findViewById(R.id.iv_view_video).performClick(); // to folder view
            Launch.settle();
        }
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1200);
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            Object tag = rv.getChildAt(i).getTag();
            if (tag instanceof Folder && name.equals(((Folder) tag).getName())) row = rv.getChildAt(i);
        }
        assertNotNull("folder row " + name, row);
        row.performClick();
        Launch.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FolderDetailFragment) return (FolderDetailFragment) f;
        }
        throw new AssertionError("no folder detail shown");
    }

    static List<String> titles(FragmentActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_folder_detail);
        List<String> names = new ArrayList<>();
        for (Video v : ((NewVideoAdapter) rv.getAdapter()).getMediaList()) names.add(v.getTitle());
        return names;
    }

    @Test
    public void folderDetailListsTheFolderVideos() throws Exception {
        openFolder(activity, "Trip");
        List<String> names = titles(activity);
        assertEquals(2, names.size());
        assertTrue(names.toString(), names.toString().contains("beach") && names.toString().contains("hills"));
    }
}
