/*
 * Lets the user preview and choose a background theme and an accent color. It builds a mock home
 * screen (tabs, song list, mini player, and recent, playlist and folder rows filled from the
 * repository) and recolors it through applyTheme whenever a theme or color is picked. A custom
 * image theme comes from a chain of screens: storage permission, media picker, crop screen, then
 * effect screen. Each step goes through the one intentLauncher, and pendingRequestCode tells its
 * callback which step just returned. The Apply button stores the chosen theme and accent, posts a
 * CHANGE_THEME event and closes the screen.
 */
package com.quateren.videoplayer.ui.theme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.ui.tab_new.NewVideoAdapter;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListAdapter;
import com.quateren.videoplayer.utils.view.ColorPickerView;
import com.quateren.videoplayer.utils.view.EmptyRecyclerView;
import com.utility.ScreenUtils;

import app.theme.BackgroundThemeManager;
import app.theme.ThemeItem;
import app.theme.ThemeManager;

import app.util.MediaFileUtils;
import app.util.MediaUtils;
import app.util.TimeFormat;

import app.theme2.BaseActivity;
import app.mainscreen.MainPresenter;
import app.data.facade.DataAccess;
import app.event.EventMessage;
import app.event.EventType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity2;

import app.statusbar.StatusBarHelper;

public class ChangeThemeActivity2 extends BaseActivity implements ThemeAdapter2.OnItemActionListener {

    public final boolean enabled2 = true;
    @BindView(R.id.container)
    ViewGroup mainContainer;
    /**
     * Preview frame; initViews writes 60 percent of the screen height and width into its layout
     * params.
     */
    @BindView(R.id.mp_fl_preview_root_container)
    ViewGroup rootContainer;
    @BindView(R.id.mp_rv_theme_prev_tabs)
    RecyclerView rvPrevTabs;
    @BindView(R.id.mp_preview_container)
    View bgContainer;
    @BindView(R.id.mp_preview_img_bg)
    ImageView imgBg;
    @BindView(R.id.et_input_text)
    AppCompatEditText et_input_search;
    @BindView(R.id.rv_themes)
    RecyclerView rvThemes;
    @BindView(R.id.mp_preview_rv_list_song)
    RecyclerView rvPrevListSong;

    @BindView(R.id.rv_recently)
    EmptyRecyclerView rvRecently;
    @BindView(R.id.rv_playlist)
    EmptyRecyclerView rvPlaylist;
    @BindView(R.id.rv_folder)
    FastScrollRecyclerView rvFolder;

    @BindView(R.id.tv_recently_empty)
    TextView tvRecentlyEmpty;
    @BindView(R.id.tv_playlist_empty)
    TextView tvPlaylistEmpty;
    @BindView(R.id.tv_video_empty)
    View emptyView;
    /**
     * Created on the first load result, success or error, and null until then, which is why
     * refreshAdapters checks each one for null.
     */
    private NewVideoAdapter recentAdapter;
    private PlayListAdapter playlistAdapter;
    private NewVideoAdapter folderAdapter;

    /**
     * The activity owns these lists and hands them to the adapters; the show methods clear and
     * refill the same list objects, so an existing adapter only needs a notify.
     */
    private ArrayList<Video> recentVideos = new ArrayList<>();
    private ArrayList<Playlist> playlists = new ArrayList<>();
    private ArrayList<Video> folderVideos = new ArrayList<>();

    //  Recently
    @BindView(R.id.ll_recently)
    View vContentRecent;
    @BindView(R.id.v_div_top)
    View vDivRecent;
    @BindView(R.id.ll_recent_top)
    View vTopRecent;


    /**
     * image bg
     */
    @BindView(R.id.mp_iv_main_bg)
    ImageView mp_iv_main_bg;

    /**
     * play
     */
    @BindView(R.id.mp_tv_playing_song_title)
    TextView
            tvPlayerTitle;

    @BindView(R.id.mp_tv_playing_song_author)
    TextView
            tvPlayerArtist;
    @BindView(R.id.mp_tv_current_per_total)
    TextView
            tvPlayerList;

    @BindView(R.id.mp_prev_ic_pre)
    ImageView
            icPlayerPre;
    @BindView(R.id.mp_prev_ic_play)
    AppCompatImageView
            icPlayerPlay;
    @BindView(R.id.mp_prev_ic_next)
    ImageView
            icPlayerNext;
    @BindView(R.id.iv_Shulfe_all)
    AppCompatImageView
            iv_Shulfe_all;

    @BindView(R.id.mp_iv_queue_playing)
    ImageView
            icPlayerList;
    @BindView(R.id.tv_next_media)
    TextView
            tv_next_media;

    @BindView(R.id.mp_player_progress_active)
    View progress;

    @BindView(R.id.mp_ll_player_main)
    View bgPlayer;

    @BindView(R.id.mp_player_progress_inactive)
    View bgProgress;
    /**
     * Theme
     */
    private int selectedPosition = -1;
    private ThemeAdapter2 themeAdapter;

    /**
     * The theme that Apply saves. initViews sets it from the theme adapter's selection and
     * onItemSelected updates it.
     */
    private ThemeItem currentTheme = null;


    private PrevTabsAdapter prevTabsAdapter;
    private ThemePreviewSongAdapter previewSongAdapter;
    private BackgroundThemeManager themeManager;

    List<Song> previewSongs = new ArrayList<>();

    @BindView(R.id.colorPickerHl)
    public ColorPickerView mColorPickerHl;

    @Inject
    DataAccess repository;
    /**
     * Collects the subscriptions made by the three load methods.
     */
    @Inject
    io.reactivex.disposables.CompositeDisposable schedulerProvider;

    /**
     * Step marker for intentLauncher, whose callback gets no request code: 1001 expects the media
     * picker, 1002 the crop screen and 1003 the effect screen. It must be set before each launch,
     * because the callback reads it to choose a branch.
     */
    int pendingRequestCode = -1;

    // Action to run once the storage permission is granted
    Runnable pendingPermissionAction;

    /**
     * One StartActivityForResult launcher serves every step of the custom image chain. It is
     * registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    public ActivityResultLauncher<Intent> intentLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // data can be null. In the 1003 branch a null data throws inside the try, is caught,
            // and the callback ends.
            Intent data = result.getData();
            Uri resultUri1 = null;
            if (result.getData() != null) {
                resultUri1 = result.getData().getData();
            }
            // A result other than OK is handled only for the crop step. A cancelled picker or
            // effect screen does nothing.
            if (result.getResultCode() == Activity.RESULT_OK) {
                // The picker returned an image. It is sent to crop into a new cache file named
                // SampleCropImage_, then the millisecond clock, then .jpg, so each crop writes its
                // own file.
                if (pendingRequestCode == 1001) {
                    if (resultUri1 == null) {
                        return;
                    }
                    try {
                        String destinationFileName = "SampleCropImage" + "_" + System.currentTimeMillis();
                        destinationFileName += ".jpg";
                        UCrop uCrop = UCrop.of(resultUri1, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
                        // These static fields are set before launch so they are in place when the
                        // crop screen starts, carrying the currently saved theme style and the
                        // edit and device titles.
                        UCropActivity2.themeResId = BackgroundThemeManager.getInstance().getSelectedTheme().styleRes;
                        UCropActivity2.titleResId = R.string.edit;
                        UCropActivity2.subtitleResId = R.string.device;
                        // Switched before launch so the crop result reaches the 1002 branch.
                        pendingRequestCode = 1002;
                        intentLauncher.launch(uCrop.getIntent(ChangeThemeActivity2.this, UCropActivity2.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pendingRequestCode == 1002) {
                    // UCrop puts the cropped file's URI into the result intent. When it is
                    // missing, the toast below is shown.
                    Uri uri = UCrop.getOutput(result.getData());
                    if (uri != null) {
                        // cropped image goes on to the effect screen
                        Intent iCropedImg = new Intent(ChangeThemeActivity2.this, ThemeEffectActivity.class);
                        // Only the file path is passed, not the URI.
                        iCropedImg.putExtra("imagePath", uri.getPath());
                        pendingRequestCode = 1003;
                        intentLauncher.launch(iCropedImg);
                        return;
                    }
                    Toast.makeText(ChangeThemeActivity2.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                } else if (pendingRequestCode == 1003) {
                    try {
                        // A missing path, or an id that falls back to the -1 default, ends the
                        // flow with no new theme.
                        String imagePathEffected = data.getStringExtra("imagePathEffected");
                        long imageThemeIDEffected = data.getLongExtra("imageThemeIDEffected", -1);
                        if (imagePathEffected == null || imageThemeIDEffected == -1) {
                            return;
                        }
                        // Builds a theme item from the returned id and image path with a fixed
                        // dark style, then registers it with the background theme manager.
                        ThemeItem tmp_ = new ThemeItem(imageThemeIDEffected,
                                1,
                                imagePathEffected,
                                R.style.AppTheme_NoBackground_Dark_Dark7);
                        BackgroundThemeManager.getInstance().addTheme(tmp_);
                        // The new item is selected in the adapter and passed to onItemSelected
                        // here, so the preview recolors with it before the list redraws.
                        themeAdapter.setSelectedItem(tmp_);
                        onItemSelected(tmp_);
                        themeAdapter.notifyDataSetChanged();
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else if (pendingRequestCode == 1002) {
                Intent crop = result.getData();
                if (crop == null) {
                    return;
                }

                final Throwable cropError = UCrop.getError(result.getData());
                if (cropError != null) {
                    Toast.makeText(ChangeThemeActivity2.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ChangeThemeActivity2.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    });

    // ---- Picked-image launcher ----
    ActivityResultLauncher<String> pickImageLauncher =
            registerForActivityResult( new androidx.activity.result.contract.ActivityResultContracts.GetContent(),
                    uri -> {
                        startCropImage(uri);
                    });

    /**
     * When permission still has to be asked, the picker does not open now;
     * onRequestPermissionsResult runs the stored action after a grant.
     */
    public void requestPickImage() {
        runWithStoragePermission(this, () -> {
            Intent intent = MediaFileUtils.createMediaPickerIntent(ChangeThemeActivity2.this);
            pendingRequestCode = 1001;
            intentLauncher.launch(intent);
        });
    }

    /**
     * Runs the same crop launch as the 1001 branch of intentLauncher's callback. A null URI, for
     * example when the picker was dismissed, is only logged.
     */
    private void startCropImage(Uri uri) {
        if (uri != null) {
            try {
                String destinationFileName = "SampleCropImage" + "_" + System.currentTimeMillis();
                destinationFileName += ".jpg";
                UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
                UCropActivity2.themeResId = BackgroundThemeManager.getInstance().getSelectedTheme().styleRes;
                UCropActivity2.titleResId = R.string.edit;
                UCropActivity2.subtitleResId = R.string.device;
                pendingRequestCode = 1002;
                intentLauncher.launch(uCrop.getIntent(this, UCropActivity2.class));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * Rebinds every preview list after a theme or color change. The three data adapters can still
     * be null if their loads have not returned, and the playlist adapter gets no tint.
     */
    private void refreshAdapters() {
        prevTabsAdapter.notifyDataSetChanged();
        themeAdapter.notifyDataSetChanged();

        previewSongAdapter.notifyDataSetChanged();
        // progressTint is copied before notifying, so rebound rows use the new accent color.
        if (recentAdapter != null) {
            recentAdapter.progressTint = themeColor;
            recentAdapter.notifyDataSetChanged();
        }

        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }

        if (folderAdapter != null) {
            folderAdapter.progressTint = themeColor;
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The divider, header and content of the recent section are always shown or hidden together.
     */
    private void setRecentVisible(boolean isVisible) {
        vDivRecent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        vTopRecent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        vContentRecent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters here. The tab and song adapters must exist before applyTheme sets their
     * colors, and themeColor must be read before applyTheme, because applyTheme prefers a nonzero
     * themeColor over the style's primary color.
     */
    private void initViews() {
        // parent layout background
        applyThemeBackground(mainContainer);

        // tabs
        prevTabsAdapter = new PrevTabsAdapter(this);
        rvPrevTabs.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL,
                false));
        // Search
        et_input_search.setHint(getString(R.string.filter_by_name) + " (0)");
        // Song list
        previewSongAdapter = new ThemePreviewSongAdapter(this, previewSongs);
        rvPrevListSong.setLayoutManager(new LinearLayoutManager(this));
        rvPrevListSong.setAdapter(previewSongAdapter);
        // theme list
        themeManager = BackgroundThemeManager.getInstance();
        themeAdapter = new ThemeAdapter2(this, themeManager.getAllThemes(), this);
        rvThemes.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL,
                false));
        tvPlayerTitle.setText(getString(R.string.mp_playing_song_txt));
        String tmpArtist = getString(R.string.unknow);
        // Fixed sample duration for the mock player, 240000 ms, which is four minutes.
        String tmpDuration = TimeFormat.formatDuration(240000);
        String sBuilder = tmpDuration + "  |  " +
                getString(R.string.mp_artist);
        tvPlayerArtist.setText(sBuilder);
        tv_next_media.setText(">> " + getString(R.string.mp_playing_next_song_txt));
        // custom color
        mColorPickerHl.showTransparent = true;
        mColorPickerHl.setOnColorThemeSelectListener(new ColorPickerView.OnColorThemeSelectListener() {
            @Override
            public boolean confirmColor(Integer color, int index) {
                // Null and zero are ignored, because applyTheme and btActionClick treat a zero
                // themeColor as having no custom color. The listener returns true in every case.
                if (color != null && color != 0) {
                    savedColor = color;
                    themeColor = color;
                    applyTheme(themeAdapter.getSelectedItem());
                    refreshAdapters();
                }
                return true;
            }
        });
        // theme color/ default
        themeColor = ThemeManager.getInstance().getThemeColor();
        savedColor = BackgroundThemeManager.getInstance().getDefaultAccentColor(this);
        // apply theme
        applyTheme(themeAdapter.getSelectedItem());
        // list source
        rvPrevTabs.setAdapter(prevTabsAdapter);
        rvThemes.setAdapter(themeAdapter);

        // curent theme
        currentTheme = themeAdapter.getSelectedItem();

        // Integer math multiplies before dividing, so a 2000 px tall screen gives 2000 * 60 / 100
        // = 1200. Dividing first would give 60 / 100 = 0.
        ViewGroup.LayoutParams params = rootContainer.getLayoutParams();
        params.height = ScreenUtils.getScreenHeight(this) * 60 / 100;
        params.width = ScreenUtils.getScreenWidth(this) * 60 / 100;


    }

    /**
     * Apply theme dã chon
     *
     * @param fromTheme the theme to apply
     */
    private void applyTheme(ThemeItem fromTheme) {
        // A separate Resources.Theme is built from the item's style so its attribute colors can be
        // read without changing the activity's own theme.
        Resources.Theme theme = getResources().newTheme();
        theme.applyStyle(fromTheme.styleRes, true);

        // The accent starts as the style's colorPrimary and is replaced by themeColor when that is
        // nonzero. With themeColor 0 the style's primary is used; after a color pick, the picked
        // color wins.
        savedColor = ContextCompat.getColor(this,
                MediaUtils.resolveAttrResourceId(theme, com.quateren.videoplayer.R.attr.colorPrimary));
        if (themeColor != 0) {
            savedColor = themeColor;
        }

        // color picker
        mColorPickerHl.setDefaultColor(savedColor);
        // tabs
        int iUnselectLineColor = MediaUtils.resolveAttrData(theme, R.attr.home_tab_line_unselect_color);
        int iUnselectTextColor = MediaUtils.resolveAttrData(theme, R.attr.home_tab_unselect_color);
        int iTextColor2 = MediaUtils.resolveAttrData(theme, R.attr.home_text_second_color);
        prevTabsAdapter.setSelectedLineColor(savedColor);
        prevTabsAdapter.setSelectedTextColor(savedColor);
        prevTabsAdapter.setItemBackgroundColor(iUnselectLineColor);
        prevTabsAdapter.setUnselectedColor(iUnselectTextColor);
        // song
        int iTextColor1 = MediaUtils.resolveAttrData(theme, R.attr.home_text_main_color);
        int iTextColor3 = MediaUtils.resolveAttrData(theme, R.attr.home_button_color);
        previewSongAdapter.setTitleColor(iTextColor1);
        previewSongAdapter.setArtistColor(iTextColor2);
        previewSongAdapter.setPlayingTitleColor(savedColor);
        previewSongAdapter.setMoreIconColor(iTextColor3);
        int colorBarBg = ContextCompat.getColor(this,
                MediaUtils.resolveAttrResourceId(theme, R.attr.toolbar_bg_color));
        rvPrevTabs.setBackgroundColor(colorBarBg);

        // bg
        int colorBgPlay = MediaUtils.resolveAttrData(theme, R.attr.home_bottom_player_bg_color);
        int colorBgInactiveProgress = MediaUtils.resolveAttrData(theme, R.attr.bottom_progress_bg_color);
        bgPlayer.setBackgroundColor(colorBgPlay);
        // type 2 loads the theme's drawable, type 1 loads an image file
        if (fromTheme.type == 2) {
            bgContainer.setBackgroundResource(R.color.transparent);
            Glide.with(this)
                    .load(fromTheme.getDrawable())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .centerCrop()
                    .dontAnimate()
                    .into(imgBg);
        } else if (fromTheme.type == 1) {
            MediaUtils.loadCover(this, fromTheme.title, R.color.black, imgBg);
            bgContainer.setBackgroundResource(R.color.transparent);
        }

        // mp color
        iv_Shulfe_all.setSupportImageTintList(ColorStateList.valueOf(savedColor));
        tvPlayerArtist.setTextColor(iTextColor2);
        tvPlayerTitle.setTextColor(iTextColor1);
        tvPlayerList.setTextColor(savedColor);
        icPlayerPlay.setSupportImageTintList(ColorStateList.valueOf(savedColor));
        icPlayerList.setColorFilter(savedColor);
        progress.setBackgroundColor(savedColor);
        bgProgress.setBackgroundColor(colorBgInactiveProgress);


    }

    /**
     * Checks the storage/media permission and requests it when it is missing.
     *
     * @param activity activity to check permission for
     * @return true if the app has permission
     */
    public static boolean hasStoragePermission(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final String[] permissions = MainPresenter.mediaPermissions;
            if (MainPresenter.hasAllPermissions(activity, permissions)) {
                return true;
            } else {
                ActivityCompat.requestPermissions(
                        activity, permissions, 100);
                return false;
            }
        } else {
            final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The permission is requested and false is returned. The pending action then
                // waits for onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{permission},
                        100);
                return false;
            }
        }
    }

    /**
     * Only grantResults[0] is checked, so when several media permissions are requested, the first
     * one decides. On a denial the pending action stays stored but does not run, and the next
     * runWithStoragePermission call clears it.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingPermissionAction != null) {
                    pendingPermissionAction.run();
                }
            }
        }
    }

    /**
     * A null label means the views are not bound, and the result is dropped. There are three
     * cases. On the first result, the adapter is built with quietly set exclusion filters,
     * horizontal and preview mode. If the adapter exists but is detached, it is reattached with
     * quiet filters. If it is attached, the filters are refreshed with setExcludedFilters.
     */
    private void showPlaylists(final List<Playlist> playlists) {
        if (tvPlaylistEmpty == null) return;
        this.playlists.clear();
        this.playlists.addAll(playlists);
        if (this.playlists.size() > 0) {
            tvPlaylistEmpty.setVisibility(View.GONE);
        } else {
            tvPlaylistEmpty.setVisibility(View.VISIBLE);
        }
        if (playlistAdapter == null) {
            playlistAdapter = new PlayListAdapter(this.playlists, this);
            playlistAdapter.setExcludedFiltersQuietly(
                    repository.getHiddenFolders(),
                    repository.getPrivateVideos());
            playlistAdapter.setHorizontalMode(true);
            playlistAdapter.previewMode = true;
            rvPlaylist.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL,
                    false));
            rvPlaylist.setAdapter(playlistAdapter);
        } else {
            if (rvPlaylist.getAdapter() == null) {
                rvPlaylist.setLayoutManager(new LinearLayoutManager(this,
                        RecyclerView.HORIZONTAL,
                        false));
                playlistAdapter.setExcludedFiltersQuietly(
                        repository.getHiddenFolders(),
                        repository.getPrivateVideos());
                rvPlaylist.setAdapter(playlistAdapter);
            } else {
                playlistAdapter.setExcludedFilters(repository.getHiddenFolders(),
                        repository.getPrivateVideos());
            }
        }
    }

    /**
     * The list is replaced by one new blank Playlist, so its size is 1 and the empty label is
     * hidden. The adapter is then set up through the same three cases as showPlaylists.
     */
    private void showPlaylistsError(Throwable e) {
        if (tvPlaylistEmpty == null) return;
        this.playlists.clear();
        this.playlists.add(new Playlist());
        if (this.playlists.size() > 0) {
            tvPlaylistEmpty.setVisibility(View.GONE);
        } else {
            tvPlaylistEmpty.setVisibility(View.VISIBLE);
        }
        if (playlistAdapter == null) {
            playlistAdapter = new PlayListAdapter(this.playlists, this);
            playlistAdapter.setExcludedFiltersQuietly(
                    repository.getHiddenFolders(),
                    repository.getPrivateVideos());
            playlistAdapter.setHorizontalMode(true);
            playlistAdapter.previewMode = true;
            rvPlaylist.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL,
                    false));
            rvPlaylist.setAdapter(playlistAdapter);
        } else {
            if (rvPlaylist.getAdapter() == null) {
                rvPlaylist.setLayoutManager(new LinearLayoutManager(this,
                        RecyclerView.HORIZONTAL,
                        false));
                playlistAdapter.setExcludedFiltersQuietly(
                        repository.getHiddenFolders(),
                        repository.getPrivateVideos());
                rvPlaylist.setAdapter(playlistAdapter);
            } else {
                playlistAdapter.setExcludedFilters(repository.getHiddenFolders(),
                        repository.getPrivateVideos());
            }
        }
    }

    /**
     * The empty label and the whole recent section both follow the result. An empty list hides the
     * section through setRecentVisible.
     */
    private void showRecentVideos(final List<Video> videos) {
        if (tvRecentlyEmpty == null) return;
        this.recentVideos.clear();
        this.recentVideos.addAll(videos);
        if (this.recentVideos.size() > 0) {
            tvRecentlyEmpty.setVisibility(View.GONE);
        } else {
            tvRecentlyEmpty.setVisibility(View.VISIBLE);
        }
        setRecentVisible(videos.size() > 0);
        if (recentAdapter == null) {
            recentAdapter = new NewVideoAdapter(this.recentVideos);
            recentAdapter.hideSelectionUi = true;
            recentAdapter.previewMode = true;
            recentAdapter.setHorizontalGrid(true);

            rvRecently.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL,
                    false));
            rvRecently.setAdapter(recentAdapter);
        } else {
            if (rvRecently.getAdapter() == null) {
                rvRecently.setLayoutManager(new LinearLayoutManager(this,
                        RecyclerView.HORIZONTAL,
                        false));
                rvRecently.setAdapter(recentAdapter);
            } else {
                recentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On a failed query the recent list is emptied and the section hidden. The adapter is still
     * created or attached, so refreshAdapters can tint it later.
     */
    private void showRecentError(Throwable e) {
        if (tvRecentlyEmpty == null) return;
        this.recentVideos.clear();
        tvRecentlyEmpty.setVisibility(View.VISIBLE);
        setRecentVisible(false);
        if (recentAdapter == null) {
            recentAdapter = new NewVideoAdapter(this.recentVideos);
            recentAdapter.hideSelectionUi = true;
            recentAdapter.previewMode = true;
            recentAdapter.setHorizontalGrid(true);

            rvRecently.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL,
                    false));
            rvRecently.setAdapter(recentAdapter);
        } else {
            if (rvRecently.getAdapter() == null) {
                rvRecently.setLayoutManager(new LinearLayoutManager(this,
                        RecyclerView.HORIZONTAL,
                        false));
                rvRecently.setAdapter(recentAdapter);
            } else {
                recentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The null check on tvRecentlyEmpty serves as the sign that views are bound; this section's
     * empty state uses emptyView. The folder list is vertical and, unlike the recent row, does not
     * set hideSelectionUi or horizontal grid.
     */
    private void showFolderVideos(final List<Video> videos) {
        if (tvRecentlyEmpty == null) return;
        this.folderVideos.clear();
        this.folderVideos.addAll(videos);
        if (this.folderVideos.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (folderAdapter == null) {
            folderAdapter = new NewVideoAdapter(this.folderVideos);
            folderAdapter.previewMode = true;

            rvFolder.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.VERTICAL,
                    false));
            rvFolder.setAdapter(folderAdapter);
        } else {
            if (rvFolder.getAdapter() == null) {
                rvFolder.setLayoutManager(new LinearLayoutManager(this,
                        RecyclerView.VERTICAL,
                        false));
                rvFolder.setAdapter(folderAdapter);
            } else {
                folderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the folder list and shows emptyView, then creates or attaches the adapter the same
     * way as showFolderVideos.
     */
    private void showFolderError(Throwable e) {
        if (tvRecentlyEmpty == null) return;
        this.folderVideos.clear();
        emptyView.setVisibility(View.VISIBLE);
        if (this.folderAdapter == null) {
            folderAdapter = new NewVideoAdapter(this.folderVideos);
            folderAdapter.previewMode = true;

            rvFolder.setLayoutManager(new LinearLayoutManager(this,
                    RecyclerView.VERTICAL,
                    false));
            rvFolder.setAdapter(folderAdapter);
        } else {
            if (rvFolder.getAdapter() == null) {
                rvFolder.setLayoutManager(new LinearLayoutManager(this,
                        RecyclerView.VERTICAL,
                        false));
                rvFolder.setAdapter(folderAdapter);
            } else {
                folderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Item selected ( theme mode: Video, Image ); a null item asks for a custom image.
     */
    @Override
    public void onItemSelected(ThemeItem item) {
        if (item == null) {
            requestPickImage();
            return;
        }
        // update
        currentTheme = item;
        // load theme sau khi chọn
        applyTheme(item);
        refreshAdapters();
    }

    @Override
    public void onItemRemoved(int index, ThemeItem item) {
        try {
            BackgroundThemeManager.getInstance().removeTheme(index, item);
            // The image file is deleted right away. Any failure while
            // removing is ignored, and the adapters are refreshed either way.
            new File(item.title).delete();
        } catch (Exception e) {

        }

        refreshAdapters();
    }

    /**
     * Any earlier pending action is cleared first, so an action left over from a denied request
     * cannot run after a later grant. The action either runs at once or waits for the permission
     * result.
     */
    public void runWithStoragePermission(Activity activity, Runnable action) {
        pendingPermissionAction = null;
        // ok
        if (hasStoragePermission(activity)) {
            action.run();
        } else {
            // waiting
            pendingPermissionAction = action;
        }
    }

    /**
     * When the selected theme id is unchanged and savedColor equals the stored default accent, it
     * returns without saving or finishing. Otherwise it stores the theme, then the accent, and
     * posts CHANGE_THEME over EventBus before finishing.
     */
    public void saveThemeAndFinish(ThemeItem item) {
        int defaultColor = BackgroundThemeManager.getInstance().getDefaultAccentColor(this);
        if ((BackgroundThemeManager.getInstance().getSelectedTheme().id == item.id) &&
                (savedColor == defaultColor)) {
            // no thing change
            return;
        }
        BackgroundThemeManager.getInstance().setSelectedTheme(item, this);
        BackgroundThemeManager.getInstance().setDefaultAccentColor(savedColor, this);
        // notify theme changed
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventType.CHANGE_THEME));
        finish();
    }

    /**
     * Starts three independent queries, each limited to 20 rows; their results may arrive in any
     * order.
     */
    protected void loadData() {
        loadRecentAsync();
        loadPlaylistsAsync();
        loadFolderAsync();
    }


    /**
     * A nonzero themeColor is written to ThemeManager before the theme is saved. onBackPressed
     * closes the screen even when saveThemeAndFinish returned early.
     */
    @OnClick({R.id.btApply})
    public void btActionClick() {
        if (themeColor != 0) {
            ThemeManager.getInstance().setThemeColor(themeColor);
        }
        saveThemeAndFinish(currentTheme);
        onBackPressed();
    }

    @OnClick({R.id.btBack})
    public void btActionBack() {
        onBackPressed();
    }


    /**
     * Order matters. The layout must be set before ButterKnife binds views, injection must fill
     * repository and schedulerProvider before loadData, and initViews must create the adapters
     * before any load result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme2);
        getAppComponent().inject(this);

        /**
         * UI
         */
        ButterKnife.bind(this);
        StatusBarHelper barHelper = StatusBarHelper.with(this);
        barHelper.setStatusBarEnabled(isNavigationEnabled());
        barHelper.setStatusBarAlpha(!isNavigationEnabled(), 0.2f);
        barHelper.apply();
        /**
         * Inital data
         */
         initViews();
         loadData();


    }

    /**
     * unregister is called only when this instance is registered with EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Queries the first 20 playlists on the io scheduler and delivers them on the main thread,
     * because both handlers touch views. The subscription is kept in schedulerProvider.
     */
    public void loadPlaylistsAsync() {
        schedulerProvider.add(repository.queryPlaylistsPage(20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showPlaylists, this::showPlaylistsError));
    }

    /**
     * Queries up to 20 recently played videos with private videos and hidden folders excluded, on
     * the io scheduler, and handles the result on the main thread.
     */
    public void loadRecentAsync() {
        // The exclusion lists are passed here as videos then folders, the reverse of the
        // queryVideosSortedLimit call below.
        schedulerProvider.add(repository.queryRecentlyPlayedVideos(repository.getPrivateVideos(), repository.getHiddenFolders(), 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showRecentVideos, this::showRecentError));
    }

    /**
     * The folder preview follows the user's saved sort field and order, skips hidden folders and
     * private videos, and is capped at 20 rows.
     */
    public void loadFolderAsync() {
        schedulerProvider.add(repository.queryVideosSortedLimit(
                        repository.getVideoSortBy(),
                        repository.getVideoOrderBy(),
                        repository.getHiddenFolders(),
                        repository.getPrivateVideos(),
                        20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showFolderVideos, this::showFolderError));

    }

    /**
     * Only forwards to super. The custom image chain returns through intentLauncher's callback,
     * not through this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
