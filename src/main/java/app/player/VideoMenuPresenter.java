package app.player;

import android.content.Context;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;

import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;
import app.sensor.SensorWatcher;
import app.theme2.BasePresenter;

import java.util.List;

public class VideoMenuPresenter<V extends VideoMenuView> extends BasePresenter<V> implements VideoMenuContract<V> {
    private SensorWatcher rotationLock;
    private Context context;

    public VideoMenuPresenter(DataAccess data, t9.a_2 disposables, Context context) {
        super(data, disposables);
        this.context = context;
    }

    @Override
    public void deleteVideos(final q1.f_2 dialog, List<Video> files) {
        // Loading is hidden by both the result handler and the error handler.
        getView().showLoading();
        // The videos are flagged first and then written as one batch. A false result and an
        // exception are handled separately.
        getDisposables().a(q9.i_2.<List<Video>>l(it -> {
            moveToTrash(files, it);
        }).q(new v9.e_2<List<Video>, q9.l_2<Boolean>>() {
            @Override
            public q9.l_2<Boolean> apply(List<Video> list) {
                return getModel().updateVideos(list);
            }
        })
                .G(ka.a_2.b())
                .z(s9.a_2.a())
                .D(result -> onDeleteResult(files, dialog, result), it -> onDeleteError(it)));
    }

    /**
     * This modifies the caller's own Video objects. Each one gets its own timestamp from
     * currentTimeMillis.
     */
    private static void moveToTrash(List<Video> src, q9.j_2 emitter) {
        for (Video video : src) {
            video.setIsInTrash(true);
            video.setTimeInTrash(System.currentTimeMillis());
        }
        emitter.d(src);
        emitter.a();
    }

    /**
     * Refresh events go out only on success, and DELETE_VIDEOS carries the deleted list. The
     * dialog is dismissed either way.
     */
    private void onDeleteResult(List<Video> files, q1.f_2 dialog, Boolean result) {
        if (result) {
            getView().showProgress(R.string.msg_delete_video_success);

            qb.c_2.c().l(new EventMessage(EventType.UPDATE_PLAYLIST));
            qb.c_2.c().l(new EventMessage(EventType.UPDATE_FOLDER));
            qb.c_2.c().l(new EventMessage(EventType.UPDATE_VIDEO));
            qb.c_2.c().l(new EventMessage(EventType.UPDATE_SEARCH));
            qb.c_2.c().l(new EventMessage(EventType.DELETE_VIDEOS, files));

        } else {
            getView().showProgress(R.string.msg_delete_video_failed);
        }

        // hide dialog
        dialog.dismiss();
        // hide loading
        getView().hideLoading();
    }

    /**
     * On error the dialog stays open. Only loading is hidden.
     */
    private void onDeleteError(Throwable it) {
        // hide loading
        getView().hideLoading();
        // on error
        getView().showProgress(R.string.msg_delete_video_failed);
    }

    @Override
    public void updateOrientationLock() {
        // The watcher is created once and restarted on later calls. Its listener is replaced on
        // every call.
        if (getModel().isSensorLockEnabled()) {
            if (rotationLock == null) {
                rotationLock = new SensorWatcher(context);
            } else {
                rotationLock.start();
            }
            rotationLock.setListener(new SensorWatcher.Listener() {
                @Override
                public void onSensorUnsupported() {
                    // The setting is switched off, so later calls take the stop branch instead of
                    // retrying.
                    getView().showProgress(R.string.un_support_sensor);
                    getModel().setSensorLockEnabled(false);
                }

                @Override
                public void onSensorTriggered() {
                    getView().setOrientationLocked(true);
                }
            });
        } else if (rotationLock != null) {
            // The instance is kept after stopping so it can be restarted without being recreated.
            rotationLock.stop();
        }
    }

    @Override
    public void onDestroy() {
        // The reference is cleared, so the next updateOrientationLock builds a fresh watcher.
        if (rotationLock != null) {
            rotationLock.stop();
            rotationLock.setListener(null);
            rotationLock = null;
        }
        onStart();
    }

    @Override
    public boolean isEnabledInSettings() {
        return getModel().isEnabledInSettings();
    }

    @Override
    public void addToPlaylist(Video video) {
        getDisposables().a(getModel().addToPlaylist(context, video)
                .D(it -> onAddSuccess(it), it -> onAddError(it)));
    }

    private static void onAddSuccess(Boolean it) {
    }

    private static void onAddError(Throwable it) {
    }

    @Override
    public boolean isSelectionMode() {
        return getModel().isSelectionMode();
    }
}
