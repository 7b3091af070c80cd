/*
 * Runs the music tab: a ViewPager of list pages with a tab strip above it, and a toolbar that
 * switches between a normal state and a multi-selection state. Toolbar clicks and popup-menu items
 * find the current page with getFragmentAt(currentTab) and then branch four ways: the song page
 * (isSongTab), a FolderSongFragment, a FavoritesFragment, and any other page, which is treated as
 * a playlist page whose selection is cast to Playlist. Each branch then plays, queues, adds to a
 * playlist, shares, deletes or shows properties, and most successful actions finish with
 * onBackAction, which restores the normal toolbar. Audio scans go through the injected
 * MediaLoader, whose completion callback posts list-change events on the EventBus and schedules a
 * native ad load. The fragment registers for EventBus messages in onViewReady and unregisters in
 * onDestroyView.
 */
package com.quateren.videoplayer.ui.tab_music;

import app.ads.AdHolder;
import app.ads.AdsHelper;
import app.config.FeatureFlags;
import app.data.facade.DataAccess;
import app.di.factory.MediaLoader;
import app.player.PlaybackQueue;
import app.playlist.dialog.PlaylistDialogPresenter;
import app.util.MediaUtils;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.base.BaseFragment;
import com.quateren.videoplayer.ui.dialog.PropertiesDialog;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.scan_setting.ScanFragment;
import com.quateren.videoplayer.ui.screen_player.VideoService;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;

import app.event.EventMessage;
import app.event.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MediaLoader.AudioListener so the presenter can report scan start and completion back
 * to this fragment. startScanIfIdle registers it as the listener each time it starts a scan.
 */
public class MusicFragment extends BaseFragment implements MediaLoader.AudioListener {
    /**
     * Public flag written only by the two toolbar scroll methods below: enableToolbarScroll stores
     * false and disableToolbarScroll stores true.
     */
    public boolean toolbarScrollable;
    /**
     * Created in initViewPager and null until then. canDismiss checks it for null before it looks
     * up a page.
     */
    private MusicPagerAdapter pagerAdapter;
    private boolean isHidden;

    /**
     * Builds the fragment with an empty arguments bundle. All state is set up later, in initViews
     * and onViewReady.
     */
    public static MusicFragment newInstance() {

        Bundle args = new Bundle();

        MusicFragment fragment = new MusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.iv_menu)
    ImageView iv_menu;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.ll_bar_select)
    View ll_bar_select;

    @BindView(R.id.ll_bar_bottom)
    View ll_bar_bottom;

    @BindView(R.id.iv_back_select)
    ImageView iv_back;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.iv_select)
    AppCompatImageView iv_select;

    @BindView(R.id.tv_selected)
    TextView tv_selected;

    @BindView(R.id.iv_more_bar)
    View iv_more_bar;

    @BindView(R.id.app_bar_main)
    AppBarLayout appbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;

    /**
     * Assigned in onViewReady from getActivity(). Nearly every handler dereferences it, so none of
     * them may run before the view is ready.
     */
    MainActivity activity;
    /**
     * Injected in initViews. startScanIfIdle uses it to check whether video is loading and to
     * start the audio scan.
     */
    MediaLoader presenter;
    DataAccess dialogHelper;
    /**
     * Passed, together with dialogHelper, to the playlist sheet, the delete-playlist dialog and
     * shareMedia.
     */
    CompositeDisposable mediaHelper;
    /**
     * True when the current page is a SongFragment2. Song branches then read the selection from
     * pagerAdapter.getSongFragment2() rather than from the page that was looked up.
     */
    boolean isSongTab = true;
    /**
     * Index of the selected pager page. onPageSelected sets it before anything else, and
     * getFragmentAt, updateFab and canDismiss all read it.
     */
    protected int currentTab = 0;
    /**
     * Set each time the equalizer is requested and cleared by EQUALIZATION_INIT_OK. While it is
     * set, an EQUALIZATION_INIT_ERROR event stops playback if needed and opens the equalizer
     * again.
     */
    boolean pendingEqualizer = false;
    @BindView(R.id.ll_bar_add)
    View ll_bar_add;

    private boolean isPaused;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_music;
    }

    @Override
    protected void initViews(View view) {
        // Fills presenter, dialogHelper and mediaHelper from the host component. These must be set
        // before startScanIfIdle or any dialog action uses them.
        getHostComponent().inject(this);
    }

    /**
     * Puts the toolbar into selection state: it hides the search, menu and more buttons, shows the
     * back arrow, the bottom action bar and a counter starting at "0", and hides the activity's
     * bottom bar, ignoring any failure. It then hands the counter view and the select icon to the
     * page, so the page can update them as items are toggled.
     */
    private void enterSelectMode(MusicBaseFragment fragment) {
        try {
            activity.setBottomBarVisible(false);
        } catch (Exception e) {
            // ignore
        }
        tvTitle.setText(activity.getString(R.string.select));
        iv_more_bar.setVisibility(View.GONE);
        ll_bar_bottom.setVisibility(View.VISIBLE);
        tv_selected.setVisibility(View.VISIBLE);
        // "%1s" only sets a minimum width of one character, so "0" prints as "0" and a count of 12
        // prints as "12".
        tv_selected.setText(String.format("%1s", "0"));
        iv_search.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        iv_menu.setVisibility(View.GONE);
        fragment.refreshSelection();
        fragment.onSearchSubmitted(tv_selected);
        fragment.onFilterClicked(iv_select);
    }

    @OnClick({R.id.iv_delete, R.id.iv_more, R.id.iv_more_bar, R.id.iv_select, R.id.iv_search, R.id.iv_add_queue,
            R.id.iv_playing_next, R.id.iv_add_playlist, R.id.iv_back_select})
    public void onClickView(View view) {
        // The page is looked up once, before the switch. Every branch below tests this one
        // instance or the adapter's typed getters.
        final MusicBaseFragment fragment = getFragmentAt(currentTab);
        switch (view.getId()) {
            case R.id.iv_more:
            case R.id.iv_more_bar:
                showMoreMenu(view);
                break;
            case R.id.iv_search:
                BaseFragment f = SearchFragment.newInstance(4);
                f.setParentFragment(this);
                activity.addFragment(f, "SearchFragment", R.id.fr_content_search);
                break;
            case R.id.iv_select:
                // If the page already reports canDismiss, a second tap does not leave selection
                // mode. It tints the select icon with primaryColor when the page is sortable,
                // otherwise clears the tint, and refreshes the counter from the page's selection
                // size.
                if (fragment.canDismiss()) {
                    iv_select.setSupportImageTintList(fragment.isSortable() ? ColorStateList.valueOf(primaryColor) : null);
                    tv_selected.setText(String.format("%1s", Integer.valueOf(fragment.getSelectedSongs().size())));
                } else {
                    enterSelectMode(fragment);
                }
                break;
            // Play the selection now. The selection is turned into a flat list of media, selection
            // mode is left, and a new queue titled with the tab name starts at index 0. For
            // example, two selected folders holding 3 and 2 songs give a 5-song queue in folder
            // order.
            case R.id.iv_playing_next:
                ArrayList data = null;
                if (isSongTab) {
                    data = pagerAdapter.getSongFragment2().getSongAdapter().getSelectedSongs();
                    if (data.size() > 0) {
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                } else if (fragment instanceof FolderSongFragment) {
                    ArrayList<Folder> folders = pagerAdapter.getFolderSongFragment().folderAdapter.getSelectedFolders();
                    if (folders.size() > 0) {
                        data = new ArrayList<>();
                        for (Folder folder : folders) {
                            data.addAll(folder.getSongList());
                        }
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_folder_selected), Toast.LENGTH_SHORT).show();
                    }
                } else if (fragment instanceof FavoritesFragment) {
                    data = fragment.getSelectedSongs();
                    if (data.size() > 0) {
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ArrayList playlists = fragment.getSelectedSongs();
                    if (playlists.size() > 0) {
                        data = new ArrayList<>();
                        // The raw list is cast to Playlist because on pages other than songs,
                        // folders and favorites, getSelectedSongs returns the selected playlists;
                        // each one is expanded through getSongsNew.
                        for (Playlist playlist : (ArrayList<Playlist>) playlists) {
                            data.addAll(playlist.getSongsNew());
                        }
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_playlist_selected), Toast.LENGTH_SHORT).show();
                    }
                }
                // data stays null when no folder or playlist was selected, and is an empty list
                // when no song was selected. In both cases only the toast above is shown and the
                // service is not started.
                if (data != null && data.size() > 0) {
                    PlaybackQueue queue = new PlaybackQueue(new ArrayList(data), activity.getString(R.string.tab_music), 0);
                    VideoService.startServiceAtPosition(activity, queue, 0, 0, 0);
                }
                break;
            // Append the selection to the running service's queue, passing false as the second
            // argument. Folder selections are handed to FolderSongFragment.addToQueue instead.
            // Playlists are expanded first, and selection mode is left even if the chosen
            // playlists hold no songs.
            case R.id.iv_add_queue:
                if (isSongTab) {
                    ArrayList<Song> songs = pagerAdapter.getSongFragment2().getSongAdapter().getSelectedSongs();
                    if (songs.size() > 0) {
                        activity.getVideoService().addAllToQueue(new ArrayList<>(songs), false);
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                } else if (fragment instanceof FolderSongFragment) {
                    ArrayList<Folder> folders = pagerAdapter.getFolderSongFragment().folderAdapter.getSelectedFolders();
                    if (folders.size() > 0) {
                        pagerAdapter.getFolderSongFragment().addToQueue(folders);
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_folder_selected), Toast.LENGTH_SHORT).show();
                    }

                } else if (fragment instanceof FavoritesFragment) {
                    ArrayList<Media> mediaList = fragment.getSelectedSongs();
                    if (mediaList.size() > 0) {
                        activity.getVideoService().addAllToQueue(new ArrayList<>(mediaList), false);
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ArrayList playlists = fragment.getSelectedSongs();
                    if (playlists.size() > 0) {
                        ArrayList<Media> mediaList = new ArrayList<>();
                        for (Playlist playlist : (ArrayList<Playlist>) playlists) {
                            mediaList.addAll(playlist.getSongsNew());
                        }
                        if (mediaList.size() > 0) {
                            activity.getVideoService().addAllToQueue(new ArrayList<>(mediaList), false);
                        }
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_playlist_selected), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.iv_add_playlist:
                // Passed to the playlist sheet so that selection mode is left once the sheet calls
                // back, not when it opens.
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        onBackAction();
                    }
                };
                if (isSongTab) {
                    ArrayList<Song> data1 = pagerAdapter.getSongFragment2().getSongAdapter().getSelectedSongs();
                    if (data1.size() > 0) {
                        PlaylistDialogPresenter.showAddToPlaylistSheet(
                                activity,
                                mediaHelper,
                                dialogHelper,
                                null,
                                new ArrayList<>(data1),
                                true,
                                callback
                        );
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                } else if (fragment instanceof FolderSongFragment) {
                    ArrayList<Folder> folders = pagerAdapter.getFolderSongFragment().folderAdapter.getSelectedFolders();
                    if (folders.size() > 0) {
                        // The folder page receives the same callback, and onBackAction is also
                        // called at once on the next line, so selection mode ends before the
                        // folder page's playlist step finishes.
                        pagerAdapter.getFolderSongFragment().addToPlaylist(
                                folders,
                                callback
                        );
                        onBackAction();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_folder_selected), Toast.LENGTH_SHORT).show();
                    }

                } else if (fragment instanceof FavoritesFragment) {
                    ArrayList<Media> mediaList = fragment.getSelectedSongs();
                    if (mediaList.size() > 0) {
                        PlaylistDialogPresenter.showAddToPlaylistSheet(
                                activity,
                                mediaHelper,
                                dialogHelper,
                                null,
                                new ArrayList<>(mediaList),
                                true,
                                callback
                        );
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ArrayList playlists = fragment.getSelectedSongs();
                    if (playlists.size() > 0) {
                        ArrayList<Media> mediaList = new ArrayList<>();
                        for (Playlist playlist : (ArrayList<Playlist>) playlists) {
                            mediaList.addAll(playlist.getSongsNew());
                        }
                        // If the selected playlists contain no songs, no sheet opens and the
                        // screen stays in selection mode.
                        if (mediaList.size() > 0) {
                            PlaylistDialogPresenter.showAddToPlaylistSheet(
                                    activity,
                                    mediaHelper,
                                    dialogHelper,
                                    null,
                                    new ArrayList<>(mediaList),
                                    true,
                                    callback
                            );
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_playlist_selected), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.iv_back_select:
                onBackAction();
                break;
            // Delete shows no toast for an empty selection. Each confirm dialog receives this
            // fragment, so the dialog can call back into it.
            case R.id.iv_delete:
                if (isSongTab) {
                    SongFragment2 f1 = pagerAdapter.getSongFragment2();
                    ArrayList<Song> data1 = f1.getSongAdapter().getSelectedSongs();
                    if (data1.size() > 0) {
                        f1.showDeleteConfirmDialog(getContext(), data1, this);
                    }
                } else if (fragment instanceof FolderSongFragment) {
                    ArrayList<Folder> folders = pagerAdapter.getFolderSongFragment().folderAdapter.getSelectedFolders();
                    if (folders.size() > 0) {
                        pagerAdapter.getFolderSongFragment().showDeleteDialog(folders, this);
                    }
                } else if (fragment instanceof FavoritesFragment) {
                    ArrayList<Song> mediaSelected = fragment.getSelectedSongs();
                    if (mediaSelected.size() > 0) {
                        ((FavoritesFragment) fragment).showDeleteDialog(getContext(), mediaSelected, this);
                    }
                } else {
                    ArrayList mediaSelected = fragment.getSelectedSongs();
                    if (mediaSelected.size() > 0) {
                        PlaylistSongFragment f1 = (PlaylistSongFragment) fragment;
                        PlaylistSongFragment.showDeletePlaylistDialog(activity, mediaHelper, dialogHelper, mediaSelected, this);
                    }
                }
                break;

        }
    }

    /**
     * Creates the adapter on the child fragment manager, so the pages are nested in this fragment.
     * isSongTab is computed from page 0, and the add bar starts hidden to match page 0.
     */
    private void initViewPager() {
        FragmentManager fragmentManager = getChildFragmentManager();
        pagerAdapter = new MusicPagerAdapter(fragmentManager, getContext());
        pagerAdapter.setMusicFragment(this);
        isSongTab = pagerAdapter.getCount() > 0 && pagerAdapter.getItem(0) instanceof SongFragment2;
        ll_bar_add.setVisibility(View.GONE);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // The argument is a ViewPager scroll state: 1 is dragging and 2 is settling, which
                // disable search on the current page, and 0 is idle, which enables it again.
                if (position == 1 || position == 2) {
                    MusicFragment.this.getFragmentAt(currentTab).disableSearch();
                } else if (position == 0) {
                    MusicFragment.this.getFragmentAt(currentTab).enableSearch();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // currentTab must be set first, because updateFab, onBackAction and getFragmentAt
                // all read it. Position 0 hides the add bar, the song tab is recognised by its page
                // type, and positions 2 and up may show the FAB.
                currentTab = position;
                // The add bar is shown on every page except page 0.
                ll_bar_add.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
                updateFab(true);
                // isSongTab must be updated before onBackAction, because onBackAction resets the
                // newly selected page and later clicks branch on this flag.
                isSongTab = (getFragmentAt(position) instanceof SongFragment2);
                onBackAction();
                // The new page's handleBackPressed result decides whether refreshHost runs after
                // the page switch.
                if (getFragmentAt(currentTab).handleBackPressed()) {
                    refreshHost();
                }
            }
        });
    }

    /**
     * Gets the page instance from the adapter through instantiateItem and sets its back-reference
     * to this fragment on every lookup. The cast assumes every page is a MusicBaseFragment.
     */
    private MusicBaseFragment getFragmentAt(int position) {
        MusicBaseFragment f = (MusicBaseFragment) pagerAdapter.instantiateItem(viewPager, position);
        f.setMusicFragment(this);
        return f;
    }

    /**
     * Shows the normal menu (menu_music) when the page is not in a dismissable state, and the
     * selection menu (menu_music_select) when it is; select records which one was inflated. In the
     * selection menu, delete and properties are hidden. On the folder page, properties is shown
     * again with the title hide_folder, and its handler opens the hide-from-scan dialog.
     */
    private void showMoreMenu(View v) {
        final PopupMenu popupMenu = new PopupMenu(activity, v);
        final MusicBaseFragment fragment = getFragmentAt(currentTab);
        int select = 1; // 1: normal menu, 0: select-mode menu
        if (!fragment.canDismiss()) {
            popupMenu.inflate(R.menu.menu_music);
        } else {
            select = 0;
            popupMenu.inflate(R.menu.menu_music_select);
            Menu menu0 = popupMenu.getMenu();
            MenuItem m = menu0.findItem(R.id.menu_delete);
            m.setVisible(false);
            m = menu0.findItem(R.id.menu_properties);
            m.setVisible(false);
            if (fragment instanceof FolderSongFragment) {
                m = menu0.findItem(R.id.menu_properties);
                m.setVisible(true);
                m.setTitle(R.string.hide_folder);
            }
        }
        Menu menu = popupMenu.getMenu();
        // The popup is later shown with icons forced on, so clearing these icons keeps the listed
        // items text-only in whichever menu was inflated.
        if (select != 0) {
            menu.findItem(R.id.menu_select).setIcon(null);
            menu.findItem(R.id.menu_refresh).setIcon(null);
            menu.findItem(R.id.menu_equalizer).setIcon(null);
        } else {
            menu.findItem(R.id.menu_delete).setIcon(null);
            menu.findItem(R.id.menu_share).setIcon(null);
            menu.findItem(R.id.menu_properties).setIcon(null);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                PlaybackQueue queue;
                ArrayList data;
                // The page is looked up again when an item is clicked, so the action applies to
                // the page that is current at click time.
                final MusicBaseFragment fragment = getFragmentAt(currentTab);
                switch (item.getItemId()) {
                    case R.id.menu_select:
                        enterSelectMode(fragment);
                        break;
                    case R.id.menu_folder_manager:
                        ScanFragment fm = ScanFragment.newInstance();
                        fm.showMusic = true;
                        activity.updateScanScreen(true, fm);
                        activity.addFragment(fm, ScanFragment.TAG, R.id.fr_content_search);
                        break;
                    case R.id.menu_refresh:
                        refreshData2();
                        break;
                    case R.id.menu_equalizer:
                        onAppEqualizer();
                        break;
                    case R.id.menu_properties:
                        // Properties depends on how many items are selected: exactly one opens a
                        // single PropertiesDialog and leaves selection mode; more than one goes to
                        // SongFragment2's multi-item dialog, which is used for favorites as well.
                        // Playlist pages have no branch here.
                        if (isSongTab) {
                            SongFragment2 sf = pagerAdapter.getSongFragment2();
                            ArrayList<Song> dataa = null;
                            if (sf.getSongAdapter() != null) {
                                dataa = sf.getSongAdapter().getSelectedSongs();
                            }
                            if (dataa != null) {
                                if (dataa.size() == 1) {
                                    PropertiesDialog.newInstance(dataa.get(0)).show(getChildFragmentManager(), "PropertiesDialog");
                                    onBackAction();
                                } else if (dataa.size() > 1) {
                                    pagerAdapter.getSongFragment2().showPropertiesDialog(dataa, MusicFragment.this);
                                }
                            }
                        } else if (fragment instanceof FolderSongFragment) {
                            ArrayList<Folder> folders = pagerAdapter.getFolderSongFragment().folderAdapter.getSelectedFolders();
                            if (folders.size() > 0) {
                                pagerAdapter.getFolderSongFragment().showHideFromScanDialog(folders, MusicFragment.this);
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_folder_selected), Toast.LENGTH_SHORT).show();
                            }
                        } else if (fragment instanceof FavoritesFragment) {
                            ArrayList<Song> mediaSelected = fragment.getSelectedSongs();
                            if (mediaSelected.size() == 1) {
                                PropertiesDialog d = PropertiesDialog.newInstance(mediaSelected.get(0));
                                d.show(getChildFragmentManager(), "PropertiesDialog");
                                onBackAction();
                            } else if (mediaSelected.size() > 1) {
                                pagerAdapter.getSongFragment2().showPropertiesDialog(mediaSelected, MusicFragment.this);
                            }
                        }
                        break;
                    case R.id.menu_delete:
                        // Same delete flow as the toolbar button. The song branch also checks for
                        // a null song adapter before reading its selection.
                        if (isSongTab) {
                            SongFragment2 f1 = pagerAdapter.getSongFragment2();
                            ArrayList<Song> data1 = null;
                            if (f1.getSongAdapter() != null) {
                                data1 = f1.getSongAdapter().getSelectedSongs();
                            }
                            if (data1 != null) {
                                if (data1.size() > 0) {
                                    f1.showDeleteConfirmDialog(getContext(), data1, MusicFragment.this);
                                }
                            }
                        } else if (fragment instanceof FolderSongFragment) {
                            ArrayList<Folder> folders = pagerAdapter.getFolderSongFragment().folderAdapter.getSelectedFolders();
                            if (folders.size() > 0) {
                                pagerAdapter.getFolderSongFragment().showDeleteDialog(folders, MusicFragment.this);
                            }
                        } else if (fragment instanceof FavoritesFragment) {
                            ArrayList<Song> mediaSelected = fragment.getSelectedSongs();
                            if (mediaSelected.size() > 0) {
                                ((FavoritesFragment) fragment).showDeleteDialog(getContext(), mediaSelected, MusicFragment.this);
                            }
                        } else {
                            ArrayList mediaSelected = fragment.getSelectedSongs();
                            if (mediaSelected.size() > 0) {
                                PlaylistSongFragment f1 = (PlaylistSongFragment) fragment;
                                PlaylistSongFragment.showDeletePlaylistDialog(activity, mediaHelper, dialogHelper, mediaSelected, MusicFragment.this);
                            }
                        }
                        break;
                    case R.id.menu_share:
                        // Share sends a copy of the selected media to shareMedia. Folders are
                        // shared through FolderSongFragment.shareFolders, and playlists are
                        // expanded to their songs first.
                        if (isSongTab) {
                            SongFragment2 sf = pagerAdapter.getSongFragment2();
                            ArrayList<Song> dataSong = null;
                            if (sf.getSongAdapter() != null) {
                                dataSong = sf.getSongAdapter().getSelectedSongs();
                            }
                            if (dataSong != null) {
                                if (dataSong.size() > 0) {
                                    shareMedia(activity, new ArrayList<>(dataSong), mediaHelper);
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (fragment instanceof FolderSongFragment) {
                            ArrayList<Folder> folders = pagerAdapter.getFolderSongFragment().folderAdapter.getSelectedFolders();
                            if (folders.size() > 0) {
                                pagerAdapter.getFolderSongFragment().shareFolders(folders);
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_folder_selected), Toast.LENGTH_SHORT).show();
                            }
                        } else if (fragment instanceof FavoritesFragment) {
                            ArrayList<Media> mediaSelected = fragment.getSelectedSongs();
                            if (mediaSelected.size() > 0) {
                                shareMedia(activity, new ArrayList<>(mediaSelected), mediaHelper);
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ArrayList mediaSelected = fragment.getSelectedSongs();
                            if (mediaSelected.size() == 0) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_playlist_selected), Toast.LENGTH_SHORT).show();
                                // An empty playlist selection shows a toast and returns early,
                                // skipping the break below. The result is false either way.
                                return false;
                            }
                            ArrayList<Media> mediaList = new ArrayList<>();
                            for (Playlist playlist : (ArrayList<Playlist>) mediaSelected) {
                                mediaList.addAll(playlist.getSongsNew());
                            }
                            if (mediaList.size() > 0) {
                                shareMedia(activity, mediaList, mediaHelper);
                            }
                        }
                        break;
                    case R.id.menu_add_queue:
                        // The playing state is read once, up front. If something is playing, the
                        // selection is appended to the live queue. If nothing is playing, the
                        // selection is collected into data, and the block at the end starts a new
                        // queue with it.
                        boolean isPlaying = activity.getVideoService().isPlaying();
                        data = null;
                        if (isSongTab) {
                            SongFragment2 sf = pagerAdapter.getSongFragment2();
                            data = null;
                            if (sf.getSongAdapter() != null) {
                                data = sf.getSongAdapter().getSelectedSongs();
                            }
                            if (data != null) {
                                if (data.size() > 0) {
                                    if (isPlaying) {
                                        activity.getVideoService().addAllToQueue(new ArrayList<>(data), false);
                                    }
                                    onBackAction();
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (fragment instanceof FolderSongFragment) {
                            ArrayList<Folder> folders = pagerAdapter.getFolderSongFragment().folderAdapter.getSelectedFolders();
                            if (folders.size() > 0) {
                                data = null;
                                // When playing, folders are queued by the folder page and data
                                // stays null, so the start block below does nothing. When not
                                // playing, the folders' song lists are concatenated for that
                                // block.
                                if (isPlaying) {
                                    pagerAdapter.getFolderSongFragment().addToQueue(folders);
                                } else {
                                    data = new ArrayList<>();
                                    for (Folder folder : folders) {
                                        data.addAll(folder.getSongList());
                                    }
                                }
                                onBackAction();
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_folder_selected), Toast.LENGTH_SHORT).show();
                            }
                        } else if (fragment instanceof FavoritesFragment) {
                            ArrayList<Media> mediaSelected = fragment.getSelectedSongs();
                            if (mediaSelected.size() > 0) {
                                if (isPlaying) {
                                    activity.getVideoService().addAllToQueue(new ArrayList<>(mediaSelected), false);
                                }
                                onBackAction();
                                // For favorites, data is set after onBackAction, so the start
                                // block can still use the selection when nothing is playing.
                                data = mediaSelected;
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_song_selected), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ArrayList mediaSelected = fragment.getSelectedSongs();
                            if (mediaSelected.size() > 0) {
                                data = new ArrayList<>();
                                for (Playlist playlist : (ArrayList<Playlist>) mediaSelected) {
                                    data.addAll(playlist.getSongsNew());
                                }
                                if (data.size() > 0 && isPlaying) {
                                    activity.getVideoService().addAllToQueue(new ArrayList<>(data), false);
                                }
                                onBackAction();
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.no_playlist_selected), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // nothing is playing: start playback with the selection as a new queue
                        if (!isPlaying && data != null && data.size() > 0) {

                            queue = new PlaybackQueue(new ArrayList(data), activity.getString(R.string.tab_music), 0);
                            VideoService.startServiceAtPosition(activity, queue, 0, 0, 0);
                        }
                        break;
                    case R.id.menu_setting:
                        activity.addFragment(SettingFragment.newInstance(), SettingFragment.TAG, R.id.fr_content_search);
                        break;
                }

                // Returns false for every item, whether or not it was handled.
                return false;
            }
        });
        // The popup is shown through MenuPopupHelper rather than popupMenu.show() so icons can be
        // forced visible. The cast requires the PopupMenu's menu to be a MenuBuilder, and item
        // clicks still reach the listener set on popupMenu, which uses the same menu.
        MenuPopupHelper p = new MenuPopupHelper(activity, (MenuBuilder) menu, v);
        p.setForceShowIcon(true);
        p.show();
    }

    @Override
    protected void onViewReady(View view) {
        // Registers with the EventBus before the scan starts, so events posted when the scan
        // completes are received.
        EventBus.getDefault().register(this);
        // activity must be set before startScanIfIdle and initViewPager, because the handlers they
        // can trigger dereference it.
        activity = (MainActivity) getActivity();
        tvTitle.setText(getString(R.string.tab_music));
        showLoading();
        startScanIfIdle();
        onAttachedHook();
        // The pager must exist before setupWithViewPager, because that call builds one tab per
        // adapter page from the adapter's titles.
        initViewPager();
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0, count = tabLayout.getTabCount(); i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Child 1 of the tab view is assumed to be its text view. Its colour list is
                // copied so the custom view keeps the selected and unselected colours set in
                // onAttachedHook.
                TextView cTextView = (TextView) tab.view.getChildAt(1);
                TextView localTextView = new TextView(getBaseActivity());
                localTextView.setText(tab.getText());
                localTextView.setAllCaps(false);
                int textStyle = 0;
                // Style 1 is bold and style 0 is normal. The first tab starts selected, so it is
                // bold at 18sp and the others are normal at 15sp, matching the selection listener
                // below.
                if (i == 0) {
                    textStyle = 1;
                }
                localTextView.setTypeface(null, textStyle);
                if (cTextView != null) {
                    localTextView.setTextColor(cTextView.getTextColors());
                    int textSize = (i == 0) ? R.dimen._18sp : R.dimen._15sp;
                    // Unit 0 means pixels, which matches getDimension, because getDimension
                    // already converts the dimen resource to pixels.
                    localTextView.setTextSize(0, getResources().getDimension(textSize));
                }
                tab.setCustomView(localTextView);
                // The layout params exist once setCustomView has attached the view. They are
                // changed in place to wrap the text in both directions.
                ViewGroup.LayoutParams tabTextViewLayoutParams = localTextView.getLayoutParams();
                tabTextViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView mTextView = (TextView) tab.getCustomView();
                mTextView.setTypeface(null, 1);
                mTextView.setTextSize(0, getResources().getDimension(R.dimen._18sp));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView mTextView = (TextView) tab.getCustomView();
                mTextView.setTypeface(null, 0);
                mTextView.setTextSize(0, getResources().getDimension(R.dimen._15sp));
            }
        });
        if (isRtl()) {
            // In right-to-left layouts the back arrow is turned around to point the other way.
            iv_back.setRotation(180);
        }
        // On tablets the tabs share the full width equally instead of scrolling.
        if (getResources().getBoolean(R.bool.isTablet)) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

    }

    /**
     * Reload entry for the refresh menu item: it shows the loading state and starts a scan, the
     * same steps onViewReady runs at startup.
     */
    public void refreshData2() {
        showLoading();
        startScanIfIdle();
    }

    @Override
    public void onBackAction() {
        iv_more_bar.setVisibility(View.VISIBLE);
        ll_bar_bottom.setVisibility(View.GONE);
        tv_selected.setVisibility(View.GONE);
        tvTitle.setText(activity.getString(R.string.tab_music));
        ll_bar_select.setVisibility(View.GONE);
        iv_search.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.GONE);
        iv_menu.setVisibility(View.VISIBLE);
        iv_select.setVisibility(View.VISIBLE);
        iv_select.setSupportImageTintList(null);
        try {
            // If this runs before initViewPager, pagerAdapter is null and the lookup throws. The
            // catch below turns that into a no-op.
            MusicBaseFragment musicBaseFragment = getFragmentAt(currentTab);
            musicBaseFragment.onBackAction();
        } catch (Exception e) {
            // ignore
        }
        try {
            activity.setBottomBarVisible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns early when the toolbar view is not bound. The two flags make the collapsing toolbar
     * scroll away as the list scrolls and come back on any downward scroll.
     */
    public void enableToolbarScroll() {
        if (collapsing_toolbar == null) {
            return;
        }
        toolbarScrollable = false;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_toolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        collapsing_toolbar.setLayoutParams(params);
    }

    public void disableToolbarScroll() {
        toolbarScrollable = true;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_toolbar.getLayoutParams();
        // Scroll flags of 0 pin the collapsing toolbar in place.
        params.setScrollFlags(0);
        collapsing_toolbar.setLayoutParams(params);

    }

    /**
     * Left empty: reloads go through refreshData2 and startScanIfIdle.
     */
    @Override
    public void refreshData() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check makes this safe to run when registration never happened or was
        // already undone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void onAttachedHook() {
        super.onAttachedHook();
        tabLayout.setSelectedTabIndicatorColor(primaryColor);
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_tab_unselected), primaryColor);
    }

    /**
     * Sets pendingEqualizer before launching, so an init error reported later opens the equalizer
     * again. With the system option, the platform effect panel is opened for the service's audio
     * session with request code 11; any exception, such as a missing service or no activity to
     * handle the panel, shows a toast instead. Otherwise the in-app EqualizerActivity is started.
     */
    void onAppEqualizer() {
        // check app equalizer
        pendingEqualizer = true;
        if (FeatureFlags.useSystemEqualizer) {
            try {
                int sessionId = (activity).getVideoService().getAudioSessionId();

                Intent i = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
                startActivityForResult(i, 11);
            } catch (Exception e) {
                MediaUtils.showToastRes(getContext(), R.string.msg_no_support_sound_effect);
            }
        } else {
            Intent i = new Intent(activity, EqualizerActivity.class);
            activity.startActivity(i);
        }
    }

    @OnClick(2131362378)
    public void onClickDrawMenu(View view) {
        getBaseActivity().OnClickMenu();
    }

    /**
     * Delivered on the main thread, so the handlers below can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // A delete event must carry exactly one payload item, the list of deleted songs. Those
        // songs are removed from the service's queue and the player view is refreshed, if both
        // exist.
        if (event.type == EventType.DELETE_SONGS
                && event.data != null && event.data.length == 1) {
            List<Song> songs = (List<Song>) event.data[0];
            if (activity.getVideoService() != null) {
                activity.getVideoService().removeSongs(songs);
                if (activity.getPlayerSongView() != null) {
                    activity.getPlayerSongView().refresh();
                }
            }
        } else if (event.type == EventType.UPDATE_SONGS
                || event.type == EventType.UPDATE_FOLDER_SONGS
                || event.type == EventType.PLAYER_PLAYING_SONGS
                || event.type == EventType.PLAYER_LOADING_SONGS
                || event.type == EventType.PLAYER_PAUSE_SONGS
                || event.type == EventType.PLAYER_COMPLETED_SONGS
                || event.type == EventType.SERVICE_START
        ) {
            // these events need no handling here
        } else if (event.type == EventType.EQUALIZATION_INIT_ERROR) {
            // Only acts while an equalizer request is pending. Playback is stopped when
            // keepServiceAlive is set or the service has a playlist, and then the equalizer is
            // opened again. That sets pendingEqualizer once more, so each further error repeats
            // this step.
            if (pendingEqualizer) {
                VideoService service = activity.getVideoService();
                if (service != null && (keepServiceAlive || service.hasPlaylist())) {
                    service.stopPlayback();
                }
                onAppEqualizer();
            }

        } else if (event.type == EventType.EQUALIZATION_INIT_OK) {
            pendingEqualizer = false;
        } else if (event.type == EventType.CLEAR_SELECT) {
            onBackAction();
        }
    }


    /**
     * True when the current page is in a dismissable state, which here means selection mode.
     * Before the pager exists it returns false, and startScanIfIdle treats that as not selecting.
     */
    @Override
    public boolean canDismiss() {
        if (pagerAdapter != null) {
            MusicBaseFragment f = getFragmentAt(currentTab);

            return f.canDismiss();
        }
        return false;
    }

    @Override
    public void onAudioScanStart() {

    }


    public void setAdsEnabled(boolean adsEnabled) {

    }



    @Override
    public void onAudioScanned(List<Song> songs, List<Folder> folders) {
        EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        EventBus.getDefault().post(new EventMessage(EventType.UPDATE_DETAIL_FOLDER_SONGS));
        scheduleAdLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = true;
    }

    /**
     * Acts only when the activity and its fbAdd exist, moving is true and the current page index
     * is 2 or higher. For example, on tab 3 it calls onSelectionCleared on the page at index 3
     * taken from pagerAdapter.getItem.
     */
    public void updateFab(boolean moving) {
        if (activity != null && activity.fbAdd != null) {
            boolean show = moving && currentTab >= 2;
            if (show) {
                ((MusicBaseFragment) pagerAdapter.getItem(currentTab)).onSelectionCleared();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        isHidden = visible;
    }



    /**
     * Read by the equalizer error handler: when true, playback is stopped even if the service has
     * no playlist.
     */
    boolean keepServiceAlive = false;

    /**
     * Starts an audio scan only when the presenter is not loading video and the current page is
     * not in selection mode. Otherwise the call does nothing and the loading state set by the
     * caller stays as it is.
     */
    public void startScanIfIdle() {
        if (!presenter.isVideoLoading()) {
            if (!canDismiss()) {
                presenter.startAudioScan();
                // The listener is registered right after the scan starts, so onAudioScanned is
                // delivered to this fragment.
                presenter.setAudioListener(this);
            }
        }
    }


    private boolean isAdLoading = false;
    /**
     * Posts the load to a Handler bound to the calling thread's Looper, so it runs after the
     * current callback has returned.
     */
    public void scheduleAdLoad() {
        new Handler().post(() -> {
            loadNativeAd();
        });
    }
    boolean adsEnabled = false;
    private int adFailCount;
    /**
     * Clears the shared AdHolder.nativeAd first, so no ad from an earlier load stays in AdHolder
     * while this one runs. It stops at once if ads should not be shown, or if the loader builder
     * cannot be created.
     */
    protected void loadNativeAd(int... delayMs) {
        AdHolder.nativeAd = null;
        if (!AdsHelper.shouldShowAds(getContext())) {
            return;
        }
        boolean useSystemEqualizer = FeatureFlags.useSystemEqualizer;

        AdLoader.Builder builder;
        try {
            builder = (
                    new AdLoader.Builder(getContext(), "ca-app-pub-3940256099942544/2247696110")
            );
        } catch (Exception e) {
            return;
        }

        // When an ad arrives after the activity is finishing or destroyed, it is destroyed and not
        // stored. shouldShowAds is checked again at delivery time, so an ad that arrives after ads
        // were turned off is dropped as well. Otherwise the ad is stored in AdHolder and
        // MAIN_NATIVE_BANNER_ADS_LOADED tells subscribers to show it.
        builder.forNativeAd(nativeAd -> {
            isAdLoading = false;
            if (activity.isFinishing() || activity.isDestroyed()) {
                if (nativeAd != null) {
                    try {
                        nativeAd.destroy();
                    } catch (Exception ignored) {

                    }
                }
                return;
            }
            if (!AdsHelper.shouldShowAds(getContext())) {
                AdHolder.nativeAd = null;
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
            } else {
                AdHolder.nativeAd = nativeAd;
                EventBus.getDefault().post(new EventMessage(
                        EventType.MAIN_NATIVE_BANNER_ADS_LOADED
                ));
            }
        });
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);

                // On failure the counter is reset and isAdLoading is left as it was if the
                // activity is going away. Otherwise the stored ad is cleared and the loading flag
                // is reset.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    adFailCount = 0;
                    return;
                }

                adFailCount = 0;
                AdHolder.nativeAd = null;

                isAdLoading = false;
            }

            @Override
            public void onAdClicked() {
            }
        };
        builder.withAdListener(adListener);

        // Initiate a generic request to load it with an ad.
        builder.build().loadAds((new AdRequest.Builder()).build(), 1);
        isAdLoading = true;
    }

}
