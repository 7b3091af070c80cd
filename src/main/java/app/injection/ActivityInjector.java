/*
 * Declares the injection entry points for the player's activities, fragments and one dialog. Each
 * method takes a screen instance and returns nothing, so its effect is on the object passed in.
 * The imports tie this interface to every listed screen class, and a screen type without a method
 * here cannot be passed.
 */
package app.injection;

import com.quateren.videoplayer.FloatingVideoActivity;
import com.quateren.videoplayer.ui.FloatingPlayerActivity;
import com.quateren.videoplayer.ui.all_video.AllVideoActivity;
import com.quateren.videoplayer.ui.dialog.SortByDialog;
import com.quateren.videoplayer.ui.equalizer.EqualizerActivity;
import com.quateren.videoplayer.ui.main.MainActivity;
import com.quateren.videoplayer.ui.private_folder.pin_lock.PinFragment;
import com.quateren.videoplayer.ui.private_folder.private_detail.AddToPrivatelFragment;
import com.quateren.videoplayer.ui.private_folder.private_detail.PrivateDetailFragment;
import com.quateren.videoplayer.ui.scan_setting.MediaTrashFragment;
import com.quateren.videoplayer.ui.scan_setting.ScanFragment;
import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.sd_card.IntroductionSDCardFragment;
import com.quateren.videoplayer.ui.search.SearchFragment;
import com.quateren.videoplayer.ui.splash.SplashActivity;
import com.quateren.videoplayer.ui.tab_folder.folder.FolderFragment;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_music.FavoritesFragment;
import com.quateren.videoplayer.ui.tab_music.FolderSongDetailFragment;
import com.quateren.videoplayer.ui.tab_music.FolderSongFragment;
import com.quateren.videoplayer.ui.tab_music.HomeFragment;
import com.quateren.videoplayer.ui.tab_music.MusicFragment;
import com.quateren.videoplayer.ui.tab_music.PlayerMusicActivity;
import com.quateren.videoplayer.ui.tab_music.PlaylistSongFragment;
import com.quateren.videoplayer.ui.tab_music.SongFragment2;
import com.quateren.videoplayer.ui.tab_new.NewFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist.PlayListFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;
import com.quateren.videoplayer.ui.tab_setting.SettingFragment;
import com.quateren.videoplayer.ui.tab_video.VideoFragment;
import com.quateren.videoplayer.ui.theme.ChangeThemeActivity2;
import com.quateren.videoplayer.ui.theme.ThemeEffectActivity;
import com.quateren.videoplayer.ui.video_to_playlist.VideoToPlaylistActivity;

/**
 * One method per screen type. Each method receives an already created instance whose members are
 * filled in. The methods are overloads of inject (two keep the names their screens call), so the
 * compile-time type of the argument picks which screen type is injected. A new screen needs its
 * own method here.
 */
public interface ActivityInjector {
    /**
     * Java picks the overload from the argument's declared type. A reference typed as
     * AllVideoActivity selects this method even when the runtime object is a subclass.
     */
    void inject(AllVideoActivity target);

    void inject(VideoToPlaylistActivity target);

    void inject(MediaTrashFragment target);

    void inject(FavoritesFragment target);

    /**
     * This is named separately instead of being an inject overload, so a call reaches it only
     * through this exact name, and renaming it stops those calls from compiling.
     */
    void injectPinFragment(PinFragment target);

    void inject(SongFragment2 target);

    void inject(ThemeEffectActivity target);

    void inject(PlayerMusicActivity target);

    void inject(SplashActivity target);

    void inject(SortByDialog target);

    void inject(IntroductionSDCardFragment target);

    void inject(FloatingPlayerActivity target);

    void inject(MusicFragment target);

    void inject(FolderSongFragment target);

    void inject(SearchFragment target);

    void inject(FolderDetailFragment target);

    void inject(ScanFragment target);

    void inject(HomeFragment target);

    void inject(PrivateDetailFragment target);

    void inject(PlayListFragment target);

    void inject(ChangeThemeActivity2 target);

    void inject(FolderFragment target);

    void inject(SettingFragment target);

    void inject(ActivityVideoPlayer target);

    void inject(MainActivity target);

    void inject(PlaylistDetailFragment target);

    void inject(VideoFragment target);

    void inject(EqualizerActivity target);

    /**
     * FloatingVideoActivity comes from the root package rather than ui and is a different type
     * from FloatingPlayerActivity, so each has its own overload.
     */
    void inject(FloatingVideoActivity target);

    void inject(NewFragment target);

    void inject(FolderSongDetailFragment target);

    /**
     * Like injectPinFragment, this is reached only by name, and the parameter type must match the
     * imported AddToPrivatelFragment spelling exactly.
     */
    void injectAddToPrivateFragment(AddToPrivatelFragment target);

    /**
     * Every method here is abstract, so any implementing class must supply a body for each
     * declaration, including ones added later.
     */
    void inject(PlaylistSongFragment target);
}
