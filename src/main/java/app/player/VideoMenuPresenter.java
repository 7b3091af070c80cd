/*
 * Presenter for the video menu. It moves videos to the trash on an IO thread and reports the
 * result on the main thread through the view and event-bus messages. It also runs a SensorWatcher
 * that locks the view's orientation when the model's shake setting is on, and passes other setting
 * queries straight to the model. onDestroy releases the watcher.
 */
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

    public VideoMenuPresenter(DataAccess data, io.reactivex.disposables.CompositeDisposable disposables, Context context) {
        super(data, disposables);
        this.context = context;
    }

    @Override
    public void deleteVideos(final com.afollestad.materialdialogs.MaterialDialog dialog, List<Video> files) {
        getView().showLoading();
        getDisposables().add(io.reactivex.Observable.<List<Video>>create(it -> {
            moveToTrash(files, it);
        }).flatMap(new io.reactivex.functions.Function<List<Video>, io.reactivex.ObservableSource<Boolean>>() {
            @Override
            public io.reactivex.ObservableSource<Boolean> apply(List<Video> list) {
                return getModel().updateVideos(list);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onDeleteResult(files, dialog, result), it -> onDeleteError(it)));
    }

    private static void moveToTrash(List<Video> src, io.reactivex.ObservableEmitter emitter) {
        for (Video video : src) {
            video.setIsInTrash(true);
            video.setTimeInTrash(System.currentTimeMillis());
        }
        emitter.onNext(src);
        emitter.onComplete();
    }

    private void onDeleteResult(List<Video> files, com.afollestad.materialdialogs.MaterialDialog dialog, Boolean result) {
        // On success, playlist, folder, video and search listeners are told to refresh, and
        // DELETE_VIDEOS carries the affected list. On failure, only the message is shown. The
        // dialog is dismissed and loading hidden in both cases.
        if (result) {
            getView().showProgress(R.string.msg_delete_video_success);

            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_PLAYLIST));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_VIDEO));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.UPDATE_SEARCH));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.DELETE_VIDEOS, files));

        } else {
            getView().showProgress(R.string.msg_delete_video_failed);
        }

        // hide dialog
        dialog.dismiss();
        // hide loading
        getView().hideLoading();
    }

    /**
     * Unlike a normal result, an error leaves the dialog open.
     */
    private void onDeleteError(Throwable it) {
        // hide loading
        getView().hideLoading();
        // on error
        getView().showProgress(R.string.msg_delete_video_failed);
    }

    @Override
    public void updateOrientationLock() {
        // The watcher is created on the first call and restarted on later calls. Its listener is
        // replaced each time. If the sensor is unsupported, the shake setting is switched off in
        // the model, so the next call takes the stop branch.
        if (getModel().isShakeHandEnabled()) {
            if (rotationLock == null) {
                rotationLock = new SensorWatcher(context);
            } else {
                rotationLock.start();
            }
            rotationLock.setListener(new SensorWatcher.Listener() {
                @Override
                public void onSensorUnsupported() {
                    getView().showProgress(R.string.un_support_sensor);
                    getModel().setShakeHandEnabled(false);
                }

                @Override
                public void onSensorTriggered() {
                    getView().setOrientationLocked(true);
                }
            });
        } else if (rotationLock != null) {
            rotationLock.stop();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the watcher and drops the listener, so later sensor events do not reach a
        // destroyed view.
        if (rotationLock != null) {
            rotationLock.stop();
            rotationLock.setListener(null);
            rotationLock = null;
        }
        onStart();
    }

    @Override
    public boolean isEnabledInSettings() {
        return getModel().isShowPopupPlay();
    }

    @Override
    public void addToPlaylist(Video video) {
        // Runs on whatever scheduler updateVideo uses, since none is set here; both result
        // handlers are empty.
        getDisposables().add(getModel().updateVideo(context, video)
                .subscribe(it -> onAddSuccess(it), it -> onAddError(it)));
    }

    private static void onAddSuccess(Boolean it) {
    }

    private static void onAddError(Throwable it) {
    }

    @Override
    public boolean isSelectionMode() {
        return getModel().isPlayContinue();
    }
}
