/*
 * Drives the PIN screen of the private folder, running one of three flows chosen by pinType:
 * creating a PIN and confirming it, changing it after checking the old one, or checking the stored
 * PIN before opening the private list. onViewReady reads the type, optional videos to lock and the
 * stored PIN, then attaches pinLockListener to the PinLockView. Each completed four-digit entry
 * goes to onComplete, which advances pinStep, compares against savedPin, saves through settings
 * and then leaves the screen. The fragment also registers on the EventBus so a theme change
 * repaints the toolbar.
 */
package com.quateren.videoplayer.ui.private_folder.pin_lock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailFragment;

import app.theme.ThemeManager;

import app.event.EventMessage;

import app.event.EventType;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import com.andrognito.pinlockview.PinLockListener;

import app.data.facade.DataAccess;

public class PinFragment extends BaseFragment {
    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;
    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;
    @BindView(R.id.profile_name)
    TextView mTitle;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    /**
     * Kept so onDestroyView can switch detail mode back off on the same activity that turned it
     * on.
     */
    MainActivity hostActivity;
    /**
     * Set by PinSettingsInjector; supplies the stored PIN and the semicolon-joined private video
     * list, and takes the new values.
     */
    DataAccess settings;
    // 0: set a new PIN, 1: change the PIN, 2: enter the existing PIN
    private int pinType = 0;
    /**
     * Holds the whole entry state machine; pinType selects the flow and pinStep the position in
     * it, and a wrong entry resets the dots without moving pinStep back.
     */
    private PinLockListener pinLockListener = new PinLockListener() {

        // Called once the entry reaches the four digits set in initPinLock.
        @Override
        public void onComplete(String pin) {
            Log.d("PinFragment", "Pin complete");
            // New PIN: step 0 remembers the first entry, step 1 must repeat it before anything is
            // saved.
            if (pinType == 0) {
                if (pinStep == 0) {
                    savedPin = pin;
                    mPinLockView.resetPinLockView();
                    pinStep = 1;
                    mTitle.setText(getActivity().getResources().getString(R.string.enter_again_pin));
                } else {
                    if (savedPin.equals(pin)) {

                        // The PIN is saved only after both entries match.
                        settings.setPin(savedPin);
                        // Lock video
                        if (lockVideos != null && lockVideos.size() > 0) {
                            // Merges the paths of the videos passed to newInstance into the stored
                            // list, for example "a;b" with paths b and c gives "a;b;c", and an
                            // empty list with path c gives just "c" with no leading separator.
                            String list_lock = settings.getPrivateVideos();
                            for (Video locVideo : lockVideos) {
                                String data_lock = locVideo.getData();
                                // The contains test runs on the separate paths of the list, so a
                                // path already in the list is not appended again.
                                if (!Arrays.asList(list_lock.split(";")).contains(data_lock)) {
                                    list_lock = list_lock.isEmpty() ? data_lock : list_lock + ";" + data_lock;
                                }
                            }
                            settings.setPrivateVideos(list_lock);
                            // AddToPrivatelFragment refreshes its list on UPDATE_FOLDER_DETAIL, so
                            // videos locked here drop out of it.
                            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER));
                            EventBus.getDefault().post(new EventMessage(EventType.UPDATE_FOLDER_DETAIL));
                            MainActivity activity = (MainActivity) getActivity();
                            Toast.makeText(activity, activity.getResources().getString(R.string.lock_in_private_ok), Toast.LENGTH_SHORT).show();

                            activity.removeFragment(PinFragment.this);

                        } else {
                            // With no videos to lock, a newly set PIN leads straight into the
                            // private video list.
                            PinFragment.this.mainActivityTracked = false;
                            ((MainActivity) getActivity()).removeFragment(PinFragment.this);
                            ((MainActivity) getActivity()).addFragment(PrivateDetailFragment.newInstance(), PrivateDetailFragment.TAG, R.id.fr_content_search);
                        }


                    } else {
                        // pinStep stays 1 and savedPin keeps the first entry, so the next try is
                        // compared with it again.
                        PinFragment.this.mPinLockView.resetPinLockView();
                        Toast.makeText(PinFragment.this.getActivity(), PinFragment.this.getActivity().getResources().getString(R.string.set_pin_mess), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (pinType == 2) {
                // savedPin holds the stored PIN read in onViewReady, so a match opens the private
                // list in place of this screen.
                if (savedPin.equals(pin)) {
                    PinFragment.this.mainActivityTracked = false;
                    ((MainActivity) getActivity()).removeFragment(PinFragment.this);
                    ((MainActivity) getActivity()).addFragment(PrivateDetailFragment.newInstance(), PrivateDetailFragment.TAG, R.id.fr_content_search);
                } else {
                    PinFragment.this.mPinLockView.resetPinLockView();
                    Toast.makeText(PinFragment.this.getActivity(), PinFragment.this.getActivity().getResources().getString(R.string.set_pin_mess), Toast.LENGTH_LONG).show();
                }
            } else if (pinType == 1) {
                // Change PIN: step 0 checks the old PIN, step 1 takes the new one, step 2 confirms
                // it.
                if (pinStep == 0) {
                    if (savedPin.equals(pin)) {
                        PinFragment.this.mPinLockView.resetPinLockView();
                        PinFragment.this.pinStep = 1;
                        PinFragment.this.mTitle.setText(PinFragment.this.getActivity().getResources().getString(R.string.enter_new_pin));
                    } else {
                        PinFragment.this.mPinLockView.resetPinLockView();
                        Toast.makeText(PinFragment.this.getActivity(), PinFragment.this.getActivity().getResources().getString(R.string.set_pin_mess), Toast.LENGTH_LONG).show();
                    }
                } else if (pinStep == 1) {
                    // The old PIN is no longer needed once it has been checked, so savedPin now
                    // holds the new entry for step 2 to compare.
                    PinFragment.this.savedPin = pin;
                    PinFragment.this.mPinLockView.resetPinLockView();
                    PinFragment.this.pinStep = 2;
                    PinFragment.this.mTitle.setText(PinFragment.this.getActivity().getResources().getString(R.string.enter_again_pin));
                } else {
                    // A mismatch keeps pinStep at 2, so only the confirmation has to be entered
                    // again.
                    if (savedPin.equals(pin)) {
                        settings.setPin(savedPin);
                        Toast.makeText(PinFragment.this.getActivity(), PinFragment.this.getActivity().getResources().getString(R.string.modifi_pin_mess), Toast.LENGTH_LONG).show();
                        PinFragment.this.mainActivityTracked = false;
                        PinFragment.this.getActivity().onBackPressed();
                    } else {
                        PinFragment.this.mPinLockView.resetPinLockView();
                        Toast.makeText(PinFragment.this.getActivity(), PinFragment.this.getActivity().getResources().getString(R.string.set_pin_mess), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Empty and partial entries are only logged; the flow advances solely in onComplete.
        @Override
        public void onEmpty() {
            Log.d("PinFragment", "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d("PinFragment", "Pin changed, new length " + pinLength);
        }
    };
    // Current step of the entry flow for the selected pin type
    int pinStep = 0;
    /**
     * The stored PIN for types 1 and 2, or the first entry of a new PIN while it waits for
     * confirmation.
     */
    String savedPin = "";
    /**
     * Videos to add to the private list once a new PIN is confirmed; null when none were passed.
     */
    ArrayList<Video> lockVideos;

    /**
     * LOCK_VIDEOS is written only for a non-empty list, so onViewReady's containsKey test tells
     * whether videos are waiting to be locked.
     */
    public static PinFragment newInstance(int type, ArrayList<Video> videos) {
        Bundle args = new Bundle();
        PinFragment fragment = new PinFragment();
        args.putInt("TYPE_PIN", type);
        if (videos != null && videos.size() > 0) {
            args.putParcelableArrayList("LOCK_VIDEOS", videos);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns whatever PIN the given DataAccess holds.
     */
    public static String getSavedPin(DataAccess pref) {
        String savedPin = pref.getPin();
        return savedPin;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pin;
    }

    @Override
    protected void onViewReady(View view) {
        EventBus.getDefault().register(this);
        if (getActivity() == null) {
            return;
        }
        hostActivity = (MainActivity) getActivity();
        hostActivity.setDetailMode(true);
        hostActivity.setDetailMode(true);
        Bundle args = getArguments();
        pinType = args.getInt("TYPE_PIN");
        // Clears a list left from an earlier view of this instance, so arguments without
        // LOCK_VIDEOS leave it null.
        if (lockVideos != null) {
            lockVideos = null;
        }
        if (args.containsKey("LOCK_VIDEOS")) {
            lockVideos = args.getParcelableArrayList("LOCK_VIDEOS");
        }
        // Needs settings to be injected already, or this call fails.
        savedPin = settings.getPin();
        if (pinType == 1) {
            mTitle.setText(getString(R.string.enter_old_pin));
        } else {
            // When a PIN already exists, a request to set one becomes a request to enter it, so
            // type 0 runs only while no PIN is stored; type 1 is kept either way.
            if (!savedPin.isEmpty())
                pinType = 2;
        }
        ivBack.setVisibility(View.VISIBLE);
        initPinLock();
        mIndicatorDots.setFillDotTintColor(ThemeManager.getInstance().getThemeColor());
        if (isRtl()) {
            ivBack.setRotation(180);
        }
    }

    /**
     * The listener only gets onComplete once the entry has the four digits set here, and the dots
     * follow each key through the attached indicator.
     */
    private void initPinLock() {
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(pinLockListener);
        mPinLockView.setPinLength(4);
        mIndicatorDots.setIndicatorType(0);
    }

    @Override
    protected void initViews(View view) {
        getHostComponent().injectPinFragment(this);
    }

    @Override
    public String getFragmentTag() {
        return "PinFragment";
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Undoes setDetailMode(true) from onViewReady.
        hostActivity.setDetailMode(false);
    }

    @Override
    public void onBackAction() {
    }


    /**
     * The back arrow goes through the activity's back handling, the same route as a successful PIN
     * change.
     */
    @OnClick({R.id.iv_back})
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            ((MainActivity) getBaseActivity()).onBackPressed();
        }
    }

    /**
     * The condition holds only for CHANGE_THEME, which repaints the toolbar; other events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        EventType type = message.type;
        if (type != EventType.UPDATE_SEARCH && type == EventType.CHANGE_THEME) {
            applyTheme();
        }
    }


    @Override
    public void refreshData() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Re-applies the theme background to the toolbar.
     */
    public void applyTheme() {
        applyBackgroundColor(toolbar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
