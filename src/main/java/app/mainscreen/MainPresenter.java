/*
 * Drives the main screen by checking and requesting storage or media permissions according to the
 * Android version, starting a video scan through the MediaLoader, and passing the scan results to
 * the view. The presenter registers itself as the scan listener, so the loader calls
 * onVideosScanned and onScanProgress on it. The package-private scanner field is set by
 * MainPresenterInjector after construction and must be set before startScan or isRunning runs.
 * Settings read through getModel decide whether loadData shows the not-configured state or the
 * content.
 */
package app.mainscreen;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.main.MainActivity;

import app.data.facade.DataAccess;
import app.di.factory.MediaLoader;
import app.media.MediaFileProvider;
import app.scan.ScanStateChecker;
import io.reactivex.disposables.CompositeDisposable;
import app.settings.SettingsStore;
import app.theme2.BasePresenter;

import java.util.List;

public class MainPresenter<V extends MainView> extends BasePresenter<V> implements MainScanView<V> {
    MediaLoader scanner; //object to scan video from file system
    public static String[] storagePermissions = {
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE
    };
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter; the poller sets it to null once it finishes.
     */
    private Handler handler = new Handler();
    private Context context;
    private SettingsStore settings;
    private MediaFileProvider provider;
    /**
     * Requested together on Android 13 and newer; all four, including notification permission,
     * must already be granted before requestPermissions skips the request and scans straight away.
     */
    public static final String[] mediaPermissions = {
            READ_MEDIA_IMAGES,
            READ_MEDIA_AUDIO,
            READ_MEDIA_VIDEO,
            POST_NOTIFICATIONS
    };

    /**
     * The only permission that hasRequiredPermissions checks on Android 13 and newer.
     */
    public static final String[] audioPermissions = {
            READ_MEDIA_AUDIO
    };

    private Runnable permissionPoller = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every 100 ms until ScanStateChecker reports ready, then clears both
            // itself and the handler so no further polls run, and shows the content.
            if (ScanStateChecker.isReady()) {
                handler.removeCallbacks(permissionPoller);
                permissionPoller = null;
                handler = null;
                getView().showContent();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    public MainPresenter(DataAccess dataAccess, CompositeDisposable schedulerProvider, Context context, SettingsStore settings, MediaFileProvider provider) {
        super(dataAccess, schedulerProvider);
        this.context = context;
        this.settings = settings;
        this.provider = provider;

    }

    public static boolean hasRequiredPermissions(Context context) {
        // On API 33 and above only audio access counts; below it only write storage is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return hasAllPermissions(context, audioPermissions);
        else
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    public synchronized static boolean hasAllPermissions(Context context, String[] permissions) {
        // A null context fails, and an empty array passes because granted starts true; the &=
        // evaluates every permission instead of stopping at the first refusal.
        if (context == null) return false;
        boolean granted = true;
        for (String s : permissions)
            granted &= hasPermission(context, s);
        return granted;
    }

    public synchronized static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onVideosScanned(List<Video> songs, List<Folder> playlist) {
        // Passes the scanned video and folder lists straight to the view.
        getView().showMedia(songs, playlist);
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanProgress(String name) {
        Log.i("loadMusicProcess", name);

    }


    @Override
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both branches cast context to MainActivity, so the presenter must be built with that
            // activity as its context; request code 100 is used in either case.
            if (!hasAllPermissions(context, mediaPermissions))
                ActivityCompat.requestPermissions((MainActivity) context, mediaPermissions, 100);
            else startScan();
        } else {
            // Request the write storage permission if it is not granted yet
            if (ContextCompat.checkSelfPermission((MainActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                startScan();
            }
        }

    }

    @Override
    public void loadData() {

        // Back at the root: the exit dialog, unless the user chose never to see it, then finish.
        if (!getModel().isNeverShowExitDialog()) {
            // When the stored never-show flag is false the view gets the not-configured state and
            // the method returns early; when it is true the content is shown.
            getView().showNotConfigured();
            return;
        } else
            getView().showContent();


    }

    @Override
    public void startScan() {
        // Returns early while a scan is still loading, so repeated calls neither start a second
        // scan nor reset the view.
        if (scanner.isVideoLoading()) return;
        // The view may be detached, so it is null-checked here; the scan starts even without a
        // view.
        if (getView() != null) getView().showLoading();
        scanner.startVideoScan();
        scanner.setScanListener(this);

        if (getView() != null) getView().showScanning();
    }


    @Override
    public void setScanEnabled(boolean scanEnabled) {
        // Writes the same setting that loadData reads, so passing true makes later loadData calls
        // show the content.
        getModel().setNeverShowExitDialog(scanEnabled);
    }

    @Override
    public boolean isLibraryEmpty() {
        // Answers from the model's stored shake-hand setting, not from the scanned media.
        return getModel().isShakeHandEnabled();
    }

    @Override
    public boolean isRunning() {
        // Relies on the injected scanner; before MainPresenterInjector runs this field is null.
        return this.scanner.isVideoLoading();
    }
}
