/*
 * Presenter for the video list settings screen. It maps setting toggles onto DataAccess flags,
 * handles clicks on settings rows, and runs rescans: refreshVideos snapshots the stored videos,
 * checks access, and starts the media loader with this presenter as listener. The loader's
 * callbacks then update the view title and, once a scan ends, report how many videos were found
 * and how many are new against the snapshot. videoModel must be injected before refreshVideos
 * runs.
 */
package app.video;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.ads.AdsHelper;
import app.callback.MoreAppCallback;
import app.data.facade.DataAccess;
import app.di.factory.MediaLoader;
import app.event.EventMessage;
import app.event.EventType;
import app.media.MediaFileProvider;
import io.reactivex.disposables.CompositeDisposable;
import app.settings.SettingsStore;
import app.theme2.BaseActivity;
import app.theme2.BasePresenter;
import app.util.AccessChecker;
import app.util.ExternalLinks;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.MoreApp;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenterImpl<V extends VideoListView> extends BasePresenter<V> implements VideoListPresenter<V> {
    private Context context;
    private SettingsStore settings;
    private MediaFileProvider fileProvider;
    /**
     * Snapshot of stored videos taken in refreshVideos and used as the baseline for counting new
     * videos; empty before the first refresh, so every scanned video then counts as new.
     */
    private List<Video> videos = new ArrayList<>();

    public VideoListPresenterImpl(DataAccess model, CompositeDisposable schedulers, Context context, SettingsStore settings, MediaFileProvider fileProvider) {
        super(model, schedulers);
        this.context = context;
        this.settings = settings;
        this.fileProvider = fileProvider;
    }

    /**
     * Package-visible so VideoListMembersInjector can set it; null until injected.
     */
    MediaLoader videoModel;

    @Override
    public void onScanStart() {
        // The context is cast to BaseActivity, so the presenter must be built with an activity
        // context. While a dialog is showing, the title update is skipped and lastScanTime keeps
        // its old value.
        if (((BaseActivity) context).isDialogShowing())
            return;
        getView().showTitle(context.getString(R.string.lbl_scanning));
        lastScanTime = System.currentTimeMillis();
    }

    @Override
    public void onScanProgress(String pathOrStatus) {
        // The view may be detached while a scan is running, so it is checked before use.
        if (getView() != null) {
            getView().showTitle(pathOrStatus);
        }
    }

    /**
     * Start time of the current scan in milliseconds; zero before any scan start, which makes the
     * result show at once.
     */
    private long lastScanTime = 0;

    @Override
    public void onVideosScanned(List<Video> videos, List<Folder> folders) {
        // Keeps the scanning title visible for at least five seconds: a scan that ends 2000 ms
        // after it started has its result posted with a 3000 ms delay (5000 - now + start).
        if ((System.currentTimeMillis() - lastScanTime) < 5000) {
            // The no-argument Handler binds to the calling thread's looper, so this callback must
            // arrive on a thread that has one.
            new Handler().postDelayed(() -> showScanResultDelayed(videos), 5000 - System.currentTimeMillis() + lastScanTime);
        } else {
            showScanResult(videos);
        }
        // Both update events are posted right away, even when showing the result is delayed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
    }

    private void showScanResultDelayed(List list) {
        showScanResult(list);
    }

    private void showScanResult(List<Video> songs) {
        getView().hideLoading();
        getView().showProgress(R.string.lbl_rescan_video_done);
        StringBuilder message = new StringBuilder();
        message.append(context.getString(R.string.lbl_found));
        message.append(" ");
        message.append(songs.size());
        message.append(" ");
        message.append(context.getString(R.string.s_song_total_including));
        message.append(" ");
        // Counts scanned videos whose data path is absent from the snapshot taken before the scan.
        int count = countNewVideos(songs, videos);
        message.append(count);
        message.append(" ");
        // Counts of 0 and 1 use the singular label and larger counts the plural; the finished
        // message is shown through showError.
        if (count <= 1) message.append(context.getString(R.string.lbl_new_song));
        else message.append(context.getString(R.string.lbl_new_songs));
        getView().showError(message.toString());
    }

    /**
     * Matches on getData with a nested loop, so the cost grows with the product of both list
     * sizes; a path repeated in scanSongs is counted each time it appears.
     */
    private int countNewVideos(List<Video> scanSongs, List<Video> dbSongs) {
        int result = 0;
        for (Video scanned : scanSongs) {
            boolean existed = false;
            for (Video file : dbSongs) {
                if (file.getData().equals(scanned.getData())) {
                    existed = true;
                    break;
                }
            }
            if (!existed) result++;
        }
        return result;
    }

    public void refreshVideos() {
        getView().showLoading();
        // The snapshot is taken before the scan starts so the later count compares against the old
        // contents.
        this.videos = getModel().queryAllVideos();
        AccessChecker.check(new AccessChecker.Callback() {
            @Override
            public void onGranted() {
                // A scan already running is left alone and no second one is started.
                if (videoModel.isVideoLoading()) {
                    return;
                }
                videoModel.rescanVideos();
                videoModel.setScanListener(VideoListPresenterImpl.this);
            }

            @Override
            public void onDenied() {
                // Without access, the loading indicator is hidden and no scan runs.
                getView().hideLoading();
            }
        }, settings, fileProvider);
    }

    @Override
    public void loadSettings() {
        // View states come from DataAccess flags: audio from the shake-hand flag, repeat from
        // popup position, shuffle from play-continue, and loading from save-setting-play.
        getView().setAudioState(getModel().isShakeHandEnabled());
        getView().setRepeatState(getModel().isPopupPositionSaved());
        getView().setShuffleState(getModel().isPlayContinue());
        getView().setLoading(getModel().isSaveSettingPlay());

    }

    @Override
    public void setAudioEnabled(boolean value) {
        getModel().setPlayContinue(value);
    }

    @Override
    public void setSubtitlesEnabled(boolean value) {
        getModel().setGestureCustom(value);
    }

    @Override
    public void setRepeatEnabled(boolean value) {
        getModel().setPopupPositionSaved(value);
    }

    @Override
    public void setShuffleEnabled(boolean value) {
        getModel().setShakeHandEnabled(value);
    }

    @Override
    public void setVisualizerEnabled(boolean value) {
        getModel().setSaveSettingPlay(value);
    }

    private void openMoreApps() {
        // A more-apps result cached on the app instance is used directly; otherwise it is fetched,
        // with a loading indicator shown while the request runs.
        if (MvpApp.getInstance().getMoreApp() == null) {
            getView().showLoading();
            MoreAppApi.loadMoreApp(new MoreAppCallback() {
                @Override
                public void onError(String errorMsg) {
                    // On any fetch failure, including a null result, the store web page is opened
                    // instead.
                    AdsHelper.openPlayStoreUrl(context, "https://play.google.com/store/apps/");
                    getView().hideLoading();
                }

                @Override
                public void onLoaded(MoreApp moreApp) {
                    AdsHelper.openMoreApp(moreApp, context);
                    getView().hideLoading();
                }
            });
        } else {
            AdsHelper.openMoreApp(MvpApp.getInstance().getMoreApp(), context);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and nothing happens.
        switch (view.getId()) {
            case R.id.rl_feedback:
                ExternalLinks.sendFeedbackEmail(context);
                break;
            case R.id.rl_more:
                openMoreApps();
                break;
            case R.id.rl_privacy:
                ExternalLinks.openWebsite(context);
                break;
            case R.id.rl_promotion_ads:
                AdsHelper.noOp();
                break;
            case R.id.rl_share:
                ExternalLinks.shareAppIfNotNull(context);
                break;
            case R.id.rl_rate:
                ExternalLinks.openPlayStore(context);
                break;

            case R.id.rl_refresh_video_setting:
                refreshVideos();
                break;
        }
    }

    @Override
    public void setNightMode(boolean enable) {
        // Night mode is stored in the show-popup-play flag.
        getModel().setShowPopupPlay(enable);
    }
}
