/*
 * Folder manager screen. It loads every folder off the main thread and marks each one hidden when
 * its path appears in the semicolon-separated hidden list for its kind. It then splits the folders
 * into video and audio lists and hands one of them to a single page. showMusic chooses that page,
 * index 1 or 0 of fragments, in the pager, the title, updateFolders and save. The save button asks
 * that page to save and then goes back. The fragment is registered on EventBus from onViewReady to
 * onDestroyView and reloads folders on UPDATE_SONGS. The pages are saved and restored through the
 * child FragmentManager under indexed keys.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Function;

public class ScanFragment extends BaseFragment {
    public static String TAG = "ScanFragment";
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_back_select)
    ImageView iv_back;

    /**
     * Bound to the search id but shown as a tick and used as the save button.
     */
    @BindView(R.id.iv_search)
    AppCompatImageView btnSave;

    @BindView(R.id.iv_menu)
    ImageView iv_menu;

    @BindView(R.id.fr_tabs)
    View fr_tabs;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;


    MainActivity mainActivity;

    /**
     * Neither settings nor disposables is assigned in this class. Both must be set before
     * onViewReady calls loadFolders.
     */
    DataAccess settings;
    CompositeDisposable disposables;

    private boolean isVisibleToUser;
    private boolean resumed;
    /**
     * Must be set before onViewReady, because setupPager reads it to pick the page and its title.
     */
    public boolean showMusic = false;

    /**
     * Index 0 is built with newInstance(true) and index 1 with newInstance(false). onViewCreated
     * may swap either for a restored instance.
     */
    private ArrayList<ScanBaseFragment> fragments = new ArrayList<ScanBaseFragment>() {{
        add(FolderScanFragment.newInstance(true));
        add(FolderScanFragment.newInstance(false));

    }};

    ScanPagerAdapter pagerAdapter;
    ViewPager.OnPageChangeListener pageChangeListener;

    private void splitFolders(List folders) {
        List<Folder> video = new ArrayList<>();
        List<Folder> music = new ArrayList<>();
        for (Object obj : folders) {
            Folder folder = (Folder) obj;
            // Each folder goes to exactly one list, decided by isAudio.
            if (folder.isAudio)
                music.add(folder);
            else video.add(folder);
        }

        updateFolders(video, music);
    }

    class ScanPagerAdapter extends FragmentPagerAdapter {

        private List<ScanBaseFragment> fragmentList;
        private final List<String> titles = new ArrayList<>();

        public ScanPagerAdapter(FragmentManager fm, List<ScanBaseFragment> data, BaseFragment fragment) {
            super(fm);
            fragmentList = data;

        }

        @Override
        public ScanBaseFragment getItem(int position) {
            // Position is ignored. With a count of 1, the pager only ever holds the page chosen by
            // showMusic.
            if (showMusic) {
                return fragmentList.get(1);
            }
            return fragmentList.get(0);
        }


        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles holds only the single entry added in setupPager, so only position 0 has a
            // title.
            return titles.get(position);
        }

        public void addTitle(String title) {
            titles.add(title);
        }
    }

    public static ScanFragment newInstance() {
        Bundle args = new Bundle();
        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPager() {
        FragmentManager fm = getChildFragmentManager();
        // The third argument is not stored by the adapter.
        pagerAdapter = new ScanPagerAdapter(fm, fragments, this);

        // The title is added before setAdapter, so getPageTitle(0) has an entry when
        // setupWithViewPager builds the tab.
        if (showMusic)
            pagerAdapter.addTitle(getResources().getString(R.string.tab_music).toUpperCase());
        else
            pagerAdapter.addTitle(getResources().getString(R.string.tab_video).toUpperCase());
        viewPager.setAdapter(pagerAdapter);
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            private boolean pageScrolled = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the hidden tab row and MainActivity's bottom navigation in step with the
                // page.
                tabLayout.selectTab(tabLayout.getTabAt(position));
                ((MainActivity) getBaseActivity()).selectBottomNavItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onViewReady(View view) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // Kept for onDestroyView and onMessageEvent.
        mainActivity = (MainActivity) getActivity();
        view.findViewById(R.id.ll_bar_select).setVisibility(View.GONE);
        view.findViewById(R.id.ll_bar_add).setVisibility(View.GONE);
        view.findViewById(R.id.iv_more_bar).setVisibility(View.GONE);


        btnSave.setImageResource(R.drawable.ic_done_tick);
        // Padding is given in pixels.
        btnSave.setPadding(7, 7, 7, 7);

        iv_back.setVisibility(View.VISIBLE);
        iv_menu.setVisibility(View.GONE);


        tvTitle.setText(getString(R.string.lbl_folder_manager));

        onAttachedHook();
        // The tab row is hidden but still connected to the pager below.
        fr_tabs.setVisibility(View.GONE);
        setupPager();
        tabLayout.setupWithViewPager(viewPager);

        if (showMusic){
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(1);
                }
            });
        }

        // Uses settings and disposables, so they must already be set.
        loadFolders();
        if (isRtl())
            iv_back.setRotation(180);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_music;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes any pending load, so splitFolders cannot run on destroyed views. It also
        // leaves the container reusable for a later loadFolders.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mainActivity.updateScanScreen(false, null);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override
    public void onBackAction() {
    }

    @Override
    protected void initViews(View view) {
        // Injects the host component's dependencies into this fragment.
        getHostComponent().inject(this);
    }

    @Override
    protected void onAttachedHook() {
        super.onAttachedHook();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void selectTab(int tab) {
        viewPager.setCurrentItem(tab);
    }

    boolean pending = false;

    /**
     * Each call adds a new subscription. Hidden marking happens before observeOn, so only
     * splitFolders and the page update run on the main thread. An error goes to onLoadError.
     */
    public void loadFolders() {
        disposables.add(
                settings.queryAllFolders()
                        .flatMap(new Function<List<Folder>, ObservableSource<List<Folder>>>() {
                            private void markHidden(List<Folder> folders, ObservableEmitter<List<Folder>> s) {
                                // Paths match by exact string equality. With hidden video folders
                                // "/a;/b", a video folder at "/b" is marked hidden, while an audio
                                // folder at "/b" is checked only against the audio list.
                                String[] vhf = settings.getHiddenFolders().split(";"); // hidden video folders
                                String[] ahf = settings.getHiddenFolderSongs().split(";"); // hidden audio folders
                                for (Object obj : folders) {
                                    Folder folder = (Folder) obj;
                                    boolean entryhFound = false;
                                    if (folder.isAudio) {
                                        for (String af : ahf) {
                                            if (folder.getPath().equals(af)) {
                                                entryhFound = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        for (String vf : vhf) {
                                            if (folder.getPath().equals(vf)) {
                                                entryhFound = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Overwritten on every load, so a folder removed from the
                                    // hidden list is shown again.
                                    folder.isHide = entryhFound;
                                }
                                // Emits the same list once and completes, so flatMap passes it
                                // downstream unchanged.
                                s.onNext(folders);
                                s.onComplete();
                            }

                            @Override
                            public ObservableSource<List<Folder>> apply(List<Folder> folders) {
                                return Observable.create(e -> markHidden(folders, e));
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())

                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((folders) -> splitFolders(folders), (e) -> onLoadError(e)));

    }

    /**
     * Only the page for the current mode receives a list; the other list is built and dropped.
     */
    public void updateFolders(List<Folder> folderVideo, List<Folder> folderAudio) {
        if (fragments != null) {
            if (showMusic)
                fragments.get(1).showFolders(folderAudio, settings);
            else
                fragments.get(0).showFolders(folderVideo, settings);
        }

    }

    /**
     * The shown page's showFolders receives null in place of a list.
     */
    private void onLoadError(Throwable e) {
        updateFolders(null, null);
    }

    @OnClick(R.id.iv_search)
    public void onClickSave(View view) {
        // Saves on the page currently shown before leaving the screen.
        if (showMusic) {
            fragments.get(1).save();
        } else
            fragments.get(0).save();
        ((MainActivity) getBaseActivity()).onBackPressed();
    }

    @OnClick(R.id.iv_back_select)
    public void onClickView(View v) {
        if (v.getId() == R.id.iv_back_select) {
            ((MainActivity) getBaseActivity()).onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (EventType.DELETE_SONGS == event.type) {
            // Acts only when data has exactly one element, which is cast to a List of songs. It
            // does nothing when the video service is absent.
            if (event.data != null && event.data.length == 1) {
                List songs = (List) (event.data[0]);
                if (mainActivity.getVideoService() != null) {
                    mainActivity.getVideoService().removeSongs(songs);
                    if (mainActivity.getPlayerSongView() != null)
                        mainActivity.getPlayerSongView().refresh();
                }
            }
        } else if (EventType.UPDATE_SONGS == event.type) {
            // Another data change reloads the folders and reapplies hidden marks.
            loadFolders();
        } else if (EventType.UPDATE_FOLDER_SONGS == event.type
                || EventType.PLAYER_PLAYING_SONGS == event.type
                || EventType.PLAYER_LOADING_SONGS == event.type
                || EventType.UPDATE_VIDEO == event.type
        ) {
            // these events need no refresh here
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (int i = 0; i < fragments.size(); i++) {
            try {
                // putFragment throws IllegalStateException for a fragment this FragmentManager
                // does not hold, such as the page the adapter never returned. That entry is
                // skipped.
                getChildFragmentManager().putFragment(outState, "Fragment_Scan_" + i, fragments.get(i));
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Replaces each freshly built page with the instance the FragmentManager restored under
        // the same key. Pager, save and updateFolders then address the attached fragment. The list
        // is updated before super.onViewCreated runs.
        if (savedInstanceState != null) {
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                ScanBaseFragment f = null;
                try {
                    f = (ScanBaseFragment) getChildFragmentManager().getFragment(savedInstanceState, "Fragment_Scan_" + i);
                    if (f != null) {
                        // Remove then add at the same index keeps positions 0 and 1 unchanged.
                        fragments.remove(i);
                        fragments.add(i, f);
                    }
                } catch (IllegalStateException e) {
                }

            }
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
