/*
 * A Robolectric test seeds two videos in different folders, copies them onto external storage and
 * launches the main activity without media permission. It checks the permission request and the
 * request code the activity sends, then grants the permissions and calls the result callback by
 * hand. Finally it checks that the folder list shows one row per seeded folder.
 */
package com.quateren.videoplayer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderAdapter;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: without storage access the main screen asks for it, and the scan runs once it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoragePermissionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainScreenAsksForMediaAccessThenScans() throws Exception {
        File media = tmp.newFolder("media");
        TestMedia.mp4(new File(media, "Movies"), "trip.mp4", 12000);
        TestMedia.mp4(new File(media, "DCIM"), "VID_0001.mp4", 5000);
        // Copies the seeded tree onto the emulated external storage, then registers that directory
        // with Launch, so the scan has files to find there.
        Launch.putOnStorage(media, Environment.getExternalStorageDirectory());
        Launch.registerHost(Environment.getExternalStorageDirectory());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.settle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 100 is also what is passed to onRequestPermissionsResult below; the activity could
        // ignore a result carrying a different code.
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_VIDEO));

        // Granted in the shadow app first, so permission checks made from inside the callback
        // already report the access as given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric shows no permission prompt, so the result is delivered directly, with one
        // GRANTED entry for each requested permission.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, granted);
        Launch.settle();

        RecyclerView list = activity.findViewById(R.id.rv_folder);
        assertTrue(list.getAdapter() instanceof FolderAdapter);
        // Movies and DCIM each hold one video, giving two folder rows.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
