package app.data.storage;

import android.content.Context;

import sort.SortType;

import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.JoinVideoWithPlayList;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.Preset;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.Video;

import java.util.ArrayList;
import java.util.List;

import reactive.Completable;
import reactive.Single;

/**
 * Storage contract for videos, songs, folders, playlists, playlist joins and the preset. Results
 * come either wrapped in Single or Completable, or as plain values and void. The plain and void
 * methods deliver their result or finish their work before returning.
 */
public interface MediaDao {
    Completable getDatabase();

    Completable getDatabaseSession();

    Single<List<Video>> queryRecentVideos();

    Single<List<Folder>> queryAllFolders();

    Single<List<Long>> queryVideoIds(Long id);

    Single<List<Video>> queryVideosWithTitle(String title, String artist, int sortType);

    /**
     * findVideo and findSong return directly rather than through a Single.
     */
    Video findVideo(String title);

    Single<List<Folder>> queryFoldersSorted(String columnMedia, String orderBy);

    Single<List<Playlist>> queryPlaylistsPage(int pageLimit);

    Single<List<Playlist>> queryPlaylists(boolean isVideo);

    Single<List<JoinVideoWithPlayList>> queryJoins(List<Long> playlistId, List<Video> videos);

    List<Video> queryAllVideos();

    Single<List<Folder>> queryFoldersByPath(String path, String artist, boolean isSch);

    Single<List<Folder>> searchFolders(String str, String path, SortType col1, SortType col2);

    Single<List<Folder>> queryFoldersByName(String filename);

    Single<Folder> findFolder(String path, boolean isPat);

    Single<List<Playlist>> queryPlaylistsByName(String path);

    Single<List<Video>> queryVideosByFolderId(Long id);

    Single<List<Video>> queryVideosInFolder(Context context, Folder folder);

    Single<List<Video>> queryVideos(Long id, String query);

    Single<Playlist> findPlaylistById(Long id);

    Single<Playlist> findPlaylist(String path, boolean isContainy);

    Single<List<Song>> querySongsLimit(int limit);

    Single<List<Song>> searchSongs(String query, String mContains, SortType col, SortType type);

    Single<List<Song>> querySongsFrom(int fromPos);

    Single<List<Song>> querySongsOrdered(SortType col, boolean is, int limit);

    Single<List<Song>> querySongsByFolderId(Long id);

    Single<List<Song>> querySongsPaged(int pageLimit);

    Single<List<Song>> querySongsInFolders(ArrayList<Folder> col, SortType sort, SortType limit);

    Single<List<Song>> querySongsByPlaylist(Long id, SortType col, SortType sort, boolean is);

    Song findSong(String title);

    /**
     * These checks answer synchronously with a boolean.
     */
    boolean hasMedia(List<Media> items);

    boolean hasFolder(String path);

    boolean hasVideo(Video video);

    boolean isMediaInTrash(Media parent);

    Single<List<Video>> queryAllVideosSorted(SortType col, SortType sort);

    Single<List<Video>> queryVideosSorted(SortType col, SortType sort, String limit, String is);

    Single<List<Video>> queryVideosSortedLimit(SortType col, SortType sort, String limit, String is, int count);

    Single<List<Video>> searchVideos(String query, SortType mContains, SortType col, String type, String sort);

    Single<List<Song>> querySongsByTitle(String query, SortType mContains, boolean is);

    Single<List<Video>> queryVideosNamed(SortType col, SortType sort, String query);

    Single<List<Video>> searchVideosSorted(String query, SortType mContains, SortType col);

    Single<List<Song>> searchSongsSorted(String query, SortType mContains, SortType col, String is, String type);

    Single<List<Video>> queryPlaylistVideosSorted(Long limit, SortType col, SortType sort, String str);

    Single<List<Song>> queryPlaylistSongs(Long id, SortType col, SortType sort, boolean is, String limit, String type);

    Single<List<Video>> queryPlaylistVideos(Long id, SortType col, SortType sort, boolean is, String limit, String type);

    Playlist getLastPlaylist();

    Playlist getDefaultPlaylist();

    /**
     * Only deleteMedia, deleteVideo, renameVideo, renameFolder and trashMedia need a Context, so
     * callers must have one at hand for these.
     */
    Single<Boolean> deleteMedia(Context context, List<Media> items);

    Single<Boolean> deleteVideo(Context context, Video video);

    Single<Boolean> deleteSong(Song song);

    Single<Boolean> trashVideos(List<Video> videos);

    Single<Boolean> trashSongs(List<Song> songs);

    Single<Boolean> trashMedia(Context context, List<Media> videos);

    /**
     * These void deletes leave callers nothing to check, unlike the Single-returning deleteMedia,
     * deleteVideo and deleteSong.
     */
    void deleteVideos(List<Video> videos);

    void deleteSongs(List<Song> songs);

    void deleteFolder(Folder folder);

    Single<Boolean> renameVideo(Context context, Video video, String videoName);

    Single<Boolean> renameFolder(Context context, Folder parent, String foldername);

    Single<Boolean> updatePlaylist(Playlist playlist);

    Single<Playlist> createPlaylist(String indexToName, boolean isVideo);

    Single<Boolean> updatePreset(Preset preset);

    Single<Boolean> deletePlaylist(Playlist it);

    Single<Boolean> deletePlaylists(ArrayList<Playlist> pos);

    void clearPlaylists();

    /**
     * insertJoins and insertMediaIntoPlaylist report an outcome through a Single.
     * addMediaToPlaylist returns nothing, so a caller that needs to know whether the insert worked
     * must use one of the first two.
     */
    Single<Boolean> insertJoins(List<JoinVideoWithPlayList> join);

    Single<Boolean> insertMediaIntoPlaylist(List<Media> media, Long playlistIds);

    void addMediaToPlaylist(List<Media> media, Long id);

    Single<Preset> getPreset();

    void clearTrash();
}
