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
 * filled in. The names are all distinct rather than overloads, so the method, not the argument's
 * runtime type, picks which screen type is injected. A new screen needs its own method here.
 */
public interface ActivityInjector {
    void injectAllVideo(AllVideoActivity target);

    void injectVideoToPlaylist(VideoToPlaylistActivity target);

    void injectMediaTrash(MediaTrashFragment target);

    void injectFavorites(FavoritesFragment target);

    void injectPin(PinFragment target);

    void injectSongFragment2(SongFragment2 target);

    void injectThemeEffect(ThemeEffectActivity target);

    void injectPlayerMusic(PlayerMusicActivity target);

    void injectSplash(SplashActivity target);

    void injectSortBy(SortByDialog target);

    void injectIntroductionSdCard(IntroductionSDCardFragment target);

    void injectFloatingPlayer(FloatingPlayerActivity target);

    void injectMusic(MusicFragment target);

    void injectFolderSong(FolderSongFragment target);

    void injectSearch(SearchFragment target);

    void injectFolderDetail(FolderDetailFragment target);

    void injectScan(ScanFragment target);

    void injectHome(HomeFragment target);

    void injectPrivateDetail(PrivateDetailFragment target);

    void injectPlayList(PlayListFragment target);

    /**
     * This takes ChangeThemeActivity2; the method name drops the suffix.
     */
    void injectChangeTheme(ChangeThemeActivity2 target);

    void injectFolder(FolderFragment target);

    void injectSetting(SettingFragment target);

    void injectVideoPlayer(ActivityVideoPlayer target);

    void injectMain(MainActivity target);

    void injectPlaylistDetail(PlaylistDetailFragment target);

    void injectVideo(VideoFragment target);

    void injectEqualizer(EqualizerActivity target);

    /**
     * FloatingVideoActivity and FloatingPlayerActivity are separate classes in different packages,
     * each with its own method.
     */
    void injectFloatingVideo(FloatingVideoActivity target);

    void injectNew(NewFragment target);

    void injectFolderSongDetail(FolderSongDetailFragment target);

    /**
     * The method name is spelled differently from the AddToPrivatelFragment class it takes.
     */
    void injectAddToPrivate(AddToPrivatelFragment target);

    void injectPlaylistSong(PlaylistSongFragment target);
}
