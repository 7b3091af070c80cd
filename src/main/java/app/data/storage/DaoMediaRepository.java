/*
 * Keeps the media library in a greenDAO database: playlists, videos, songs, folders and the preset
 * row, all read and written through the one DaoSession opened in the constructor. Playlist
 * membership lives in two join tables keyed by a media cursorId and a playlist id, so adding,
 * removing, deleting and favorite checks go through those rows rather than the media rows. Most
 * list queries share one shape: a SortType picks the column, ASCENDING or anything else picks the
 * direction, and semicolon-joined path lists become raw SQL conditions with single quotes doubled
 * or in-memory filters. The audio and video favorite playlists are found by flag and created on
 * first use by getLastPlaylist and getDefaultPlaylist. The two bulk folder deletes clear the
 * session afterwards so later reads don't return cached entities.
 */
package app.data.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.settings.LastAddedInterval;
import app.sort.SortType;
import app.util.MediaFileUtils;
import app.util.MediaStoreUtils;

import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.ActionMessageObject;
import com.quateren.videoplayer.data.db.model.DaoMaster;
import com.quateren.videoplayer.data.db.model.DaoSession;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.data.db.model.FolderDao;
import com.quateren.videoplayer.data.db.model.JoinSongWithPlayList;
import com.quateren.videoplayer.data.db.model.JoinSongWithPlayListDao;
import com.quateren.videoplayer.data.db.model.JoinVideoWithPlayList;
import com.quateren.videoplayer.data.db.model.JoinVideoWithPlayListDao;
import com.quateren.videoplayer.data.db.model.Media;
import com.quateren.videoplayer.data.db.model.Playlist;
import com.quateren.videoplayer.data.db.model.PlaylistDao;
import com.quateren.videoplayer.data.db.model.Preset;
import com.quateren.videoplayer.data.db.model.PresetDao;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.data.db.model.SongDao;
import com.quateren.videoplayer.data.db.model.Video;
import com.quateren.videoplayer.data.db.model.VideoDao;
import com.utility.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.ObservableEmitter;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * MediaDao implementation on one greenDAO DaoSession that serves every call. Each public method
 * returning io.reactivex.Observable hands a private worker to io.reactivex.Observable.create. The worker passes its
 * result to the emitter's onNext and then calls onComplete.
 */
public class DaoMediaRepository implements MediaDao {

    /**
     * The single session behind every method; its entity cache can hand back the same object for a
     * row across calls until clear() runs.
     */
    private final DaoSession session;

    /**
     * Opens the writable database once and builds the session from it, so every later read and
     * write shares that database and one entity cache for the life of this object.
     */
    public DaoMediaRepository(DatabaseHelper dbHelper) {
        DaoMaster daoMaster = new DaoMaster(dbHelper.getWritableDb());
        session = daoMaster.newSession();
    }

    // ===================== Playlist CRUD =====================

    @Override
    public io.reactivex.Observable<Playlist> createPlaylist(String name, boolean isVideo) {
        return io.reactivex.Observable.create(emitter -> createPlaylist(name, isVideo, emitter));
    }

    /**
     * The playlist is saved in a transaction and then read back by name and kind, so the emitted
     * object carries the generated id. The read-back uses unique(), which fails when two playlists
     * of the same kind share the name; that exception reaches the subscriber's onError, because
     * Observable.create routes anything thrown by its worker there. Created and modified come from
     * two clock reads and can differ by a millisecond.
     */
    private void createPlaylist(String name, boolean isVideo, ObservableEmitter<Playlist> emitter) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        playlist.setIsVideoPlaylist(isVideo);

        session.getPlaylistDao().saveInTx(playlist);

        playlist = session.getPlaylistDao().queryBuilder()
                .where(PlaylistDao.Properties.PlaylistName.eq(name), PlaylistDao.Properties.IsVideoPlaylist.eq(isVideo))
                .build().unique();

        emitter.onNext(playlist);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Playlist> findPlaylist(String name, boolean isVideo) {
        return io.reactivex.Observable.create(emitter -> loadPlaylistByName(name, isVideo, emitter));
    }

    /**
     * unique() returns null when no row has that name and kind; RxJava 2's create emitter rejects
     * a null onNext and signals a NullPointerException to onError instead, so a missing playlist
     * arrives as an error, not as an empty value. The same holds for every worker here that emits
     * a unique() result directly.
     */
    private void loadPlaylistByName(String name, boolean isVideo, ObservableEmitter<Playlist> emitter) {
        emitter.onNext(session.getPlaylistDao().queryBuilder()
                .where(PlaylistDao.Properties.PlaylistName.eq(name), PlaylistDao.Properties.IsVideoPlaylist.eq(isVideo))
                .build().unique());
        emitter.onComplete();
    }

    /**
     * Runs synchronously and matches the exact name across audio and video playlists alike, since
     * no IsVideoPlaylist condition is added.
     */
    @Override
    public boolean playlistNameExists(String name) {
        List<Playlist> playlists = session.getPlaylistDao().queryBuilder()
                .where(PlaylistDao.Properties.PlaylistName.eq(name)).build().list();
        return playlists != null && playlists.size() > 0;
    }

    @Override
    public io.reactivex.Observable<List<Playlist>> queryPlaylists(boolean includeFavorite) {
        return io.reactivex.Observable.create(emitter -> loadPlaylists(includeFavorite, emitter));
    }

    /**
     * Only audio playlists (IsVideoPlaylist false) are read, copied into an ArrayList so the
     * favorite can be added or removed. The first row flagged favorite counts as the favorite.
     * With no such row, getLastPlaylist supplies one, creating it if needed, and it is appended
     * only when includeFavorite is true; with such a row and includeFavorite false it is removed.
     * Example: rows [Rock, Fav, Jazz] with includeFavorite false give [Rock, Jazz]; with true they
     * stay as read.
     */
    private void loadPlaylists(boolean includeFavorite, ObservableEmitter<List<Playlist>> emitter) {
        List<Playlist> playlists = new ArrayList<>(session.getPlaylistDao().queryBuilder()
                .where(PlaylistDao.Properties.IsVideoPlaylist.eq(false)).build().list());

        Playlist fav = null;
        if (playlists.size() > 0) {
            for (Playlist playlist : playlists) {
                playlist.resetVideos();
                if (fav == null && playlist.getFavorite()) {
                    fav = playlist;
                }
            }
        }

        if (fav == null) {
            fav = getLastPlaylist();
            if (includeFavorite) {
                playlists.add(fav);
            }
        } else if (!includeFavorite) {
            playlists.remove(fav);
        }

        emitter.onNext(playlists);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Playlist>> queryPlaylistsPage(int limit) {
        return io.reactivex.Observable.create(emitter -> loadVideoPlaylists(limit, emitter));
    }

    /**
     * Reads video playlists, capped at limit rows when limit is positive. The first favorite row
     * found gets the favorites string as its name in memory only; nothing is written back. If none
     * of the returned rows is the favorite, getDefaultPlaylist fetches or creates it and it is
     * appended, so the list can hold limit + 1 entries: limit 5 with five plain playlists yields
     * six. That also happens when the favorite exists but lies outside the first limit rows.
     */
    private void loadVideoPlaylists(int limit, ObservableEmitter<List<Playlist>> emitter) {
        QueryBuilder<Playlist> query = session.getPlaylistDao().queryBuilder()
                .where(PlaylistDao.Properties.IsVideoPlaylist.eq(true));
        if (limit > 0) {
            query.limit(limit);
        }
        List<Playlist> playlists = new ArrayList<>(query.build().list());

        Playlist fav = null;
        if (playlists.size() > 0) {
            for (Playlist playlist : playlists) {
                playlist.resetVideos();
                if (fav == null && playlist.getFavorite()) {
                    playlist.setPlaylistName(MvpApp.a().getString(R.string.favorites));
                    fav = playlist;
                }
            }
        }

        if (fav == null) {
            fav = getDefaultPlaylist();
            playlists.add(fav);
        }

        emitter.onNext(playlists);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Playlist>> queryPlaylistsByName(String name) {
        return io.reactivex.Observable.create(emitter -> searchPlaylists(name, emitter));
    }

    /**
     * A null or empty name gives an empty list without a query. Otherwise the name is wrapped as
     * %name% and matched with LIKE across both playlist kinds, so a % or _ in it acts as a
     * wildcard; the pattern goes to greenDAO as a bound argument, so quotes in it need no
     * escaping.
     */
    private void searchPlaylists(String name, ObservableEmitter<List<Playlist>> emitter) {
        if (TextUtils.isEmpty(name)) {
            emitter.onNext(new ArrayList<>());
        } else {
            emitter.onNext(session.getPlaylistDao().queryBuilder()
                    .where(PlaylistDao.Properties.PlaylistName.like("%" + name + "%"))
                    .list());
        }
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Playlist> findPlaylistById(Long id) {
        return io.reactivex.Observable.create(emitter -> loadPlaylist(id, emitter));
    }

    /**
     * load() returns null for an unknown id, and the resetVideos call then throws, which reaches
     * the subscriber as onError.
     */
    private void loadPlaylist(Long id, ObservableEmitter<Playlist> emitter) {
        Playlist playlist = session.getPlaylistDao().load(id);
        playlist.resetVideos();
        emitter.onNext(playlist);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> deletePlaylists(ArrayList<Playlist> playlists) {
        return io.reactivex.Observable.create(emitter -> deletePlaylists(playlists, emitter));
    }

    /**
     * Each playlist is deleted by its id in its own statement, with no surrounding transaction;
     * the join tables are not queried here. The emitter receives true once the loop ends.
     */
    private void deletePlaylists(ArrayList<Playlist> playlists, ObservableEmitter<Boolean> emitter) {
        AbstractDao<Playlist, Long> dao = session.getPlaylistDao();
        for (Playlist playlist : playlists) {
            dao.deleteByKey(playlist.getId());
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public void clearVideoFolders() {
        // The bulk delete runs as one SQL statement and leaves Folder objects already loaded in
        // the session's cache; session.clear() then empties the caches of every DAO so later reads
        // come from the table. Rows of other tables are not deleted.
        session.queryBuilder(Folder.class)
                .where(FolderDao.Properties.IsAudio.eq(false)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.clear();
    }

    @Override
    public void clearAudioFolders() {
        // Same as clearVideoFolders for folders flagged IsAudio true; the clear() here also drops
        // cached entities of every other table.
        session.queryBuilder(Folder.class)
                .where(FolderDao.Properties.IsAudio.eq(true)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.clear();
    }

    /**
     * Returns the audio favorite playlist, the single row with Favorite true and IsVideoPlaylist
     * false. When none exists, one is saved named with the my_favorite string plus the current
     * millisecond count and then read back by the same condition. Any exception, such as unique()
     * finding two favorite rows, is swallowed and the method returns whatever fav held at that
     * point, possibly null.
     */
    @Override
    public Playlist getLastPlaylist() {
        if (session == null) {
            return null;
        }
        Playlist fav = null;
        AbstractDao<Playlist, Long> dao = session.getPlaylistDao();
        try {
            fav = dao.queryBuilder()
                    .where(PlaylistDao.Properties.Favorite.eq(true), PlaylistDao.Properties.IsVideoPlaylist.eq(false))
                    .build().unique();
            if (fav == null) {
                Playlist playlist = new Playlist();
                playlist.setFavorite(true);
                playlist.setPlaylistName(MvpApp.a().getString(R.string.my_favorite) + System.currentTimeMillis());
                dao.save(playlist);
                fav = dao.queryBuilder()
                        .where(PlaylistDao.Properties.Favorite.eq(true), PlaylistDao.Properties.IsVideoPlaylist.eq(false))
                        .build().unique();
            }
        } catch (Exception e) {
            // ignore
        }
        return fav;
    }

    @Override
    public io.reactivex.Observable<List<JoinVideoWithPlayList>> queryJoins(List<Long> playlistIds, List<Video> videos) {
        return io.reactivex.Observable.create(emitter -> queryJoins(playlistIds, videos, emitter));
    }

    /**
     * Builds, without saving, one join for each playlist and video pair not already in the join
     * table; insertJoins can then store the list. Every pair costs one query, so 3 playlists and
     * 10 videos run 30 lookups. Duplicates in videos are checked only against the table, not
     * against joins built here, so a video listed twice yields two joins per playlist. Example: 2
     * playlists, 3 videos and one pair already stored give 5 joins.
     */
    private void queryJoins(List<Long> playlistIds, List<Video> videos, ObservableEmitter<List<JoinVideoWithPlayList>> emitter) {
        List<JoinVideoWithPlayList> joins = new ArrayList<>();
        for (Long playlistId : playlistIds) {
            for (Video video : videos) {
                if (!isVideoInPlaylist(video.getCursorId(), playlistId)) {
                    joins.add(new JoinVideoWithPlayList(video.getCursorId(), playlistId));
                }
            }
        }
        emitter.onNext(joins);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> insertJoins(List<JoinVideoWithPlayList> joins) {
        return io.reactivex.Observable.create(emitter -> saveVideoJoinsAsync(joins, emitter));
    }

    /**
     * All joins are written in one transaction, so an exception rolls back the whole list and
     * reaches onError instead of the true value.
     */
    private void saveVideoJoinsAsync(List<JoinVideoWithPlayList> joins, ObservableEmitter<Boolean> emitter) {
        session.getJoinVideoWithPlayListDao().saveInTx(joins);
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> deletePlaylist(Playlist playlist) {
        return io.reactivex.Observable.create(emitter -> deletePlaylist(playlist, emitter));
    }

    /**
     * Deletes only the playlist row by id; the emitted true does not depend on whether a row
     * existed.
     */
    private void deletePlaylist(Playlist playlist, ObservableEmitter<Boolean> emitter) {
        session.getPlaylistDao().deleteByKey(playlist.getId());
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> updatePlaylist(Playlist playlist) {
        return io.reactivex.Observable.create(emitter -> updatePlaylist(playlist, emitter));
    }

    /**
     * update writes every column of the entity to the row with its id, so fields the caller left
     * unset are written too; true is emitted whenever update returns without throwing.
     */
    private void updatePlaylist(Playlist playlist, ObservableEmitter<Boolean> emitter) {
        session.getPlaylistDao().update(playlist);
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Long>> queryPlaylistIdsForVideo(Long cursorId) {
        return io.reactivex.Observable.create(emitter -> loadPlaylistIdsForVideo(cursorId, emitter));
    }

    /**
     * Reads the video join table only, so song playlists never appear; a video linked twice to one
     * playlist contributes that id twice.
     */
    private void loadPlaylistIdsForVideo(Long cursorId, ObservableEmitter<List<Long>> emitter) {
        List<Long> playlistIds = new ArrayList<>();
        List<JoinVideoWithPlayList> joins = session.getJoinVideoWithPlayListDao().queryBuilder()
                .where(JoinVideoWithPlayListDao.Properties.CursorId.eq(cursorId)).build().list();
        if (joins.size() > 0) {
            for (JoinVideoWithPlayList join : joins) {
                playlistIds.add(join.getPlaylistId());
            }
        }
        emitter.onNext(playlistIds);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> removeMediaFromPlaylist(List<Media> mediaList, Long playlistId) {
        return io.reactivex.Observable.create(emitter -> removeMediaFromPlaylist(mediaList, playlistId, emitter));
    }

    /**
     * Each media picks the song or video join table by isSong and deletes every row matching its
     * cursorId and the playlist, one delete per row with no transaction. Media not in the playlist
     * match nothing, and true is emitted whenever nothing throws.
     */
    private void removeMediaFromPlaylist(List<Media> mediaList, Long playlistId, ObservableEmitter<Boolean> emitter) {
        for (Media media : mediaList) {
            if (media.isSong()) {
                AbstractDao<JoinSongWithPlayList, Long> joinDao = session.getJoinSongWithPlayListDao();
                List<JoinSongWithPlayList> joins = joinDao.queryBuilder()
                        .where(JoinSongWithPlayListDao.Properties.CursorId.eq(media.getCursorId()),
                                JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                        .build().list();
                if (joins != null && !joins.isEmpty()) {
                    for (JoinSongWithPlayList join : joins) {
                        joinDao.delete(join);
                    }
                }
            } else {
                AbstractDao<JoinVideoWithPlayList, Long> joinDao = session.getJoinVideoWithPlayListDao();
                List<JoinVideoWithPlayList> joins = joinDao.queryBuilder()
                        .where(JoinVideoWithPlayListDao.Properties.CursorId.eq(media.getCursorId()),
                                JoinVideoWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                        .build().list();
                if (joins != null && !joins.isEmpty()) {
                    for (JoinVideoWithPlayList join : joins) {
                        joinDao.delete(join);
                    }
                }
            }
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public void addMediaToPlaylist(List<Media> mediaList, Long playlistId) {
        AbstractDao<Video, Long> videoDao = session.getVideoDao();
        AbstractDao<Song, Long> songDao = session.getSongDao();
        List<JoinSongWithPlayList> songJoins = null;
        List<JoinVideoWithPlayList> videoJoins = null;

        for (Media media : mediaList) {
            if (media.isSong()) {
                Song song = (Song) media;
                // limit(1) keeps unique() from throwing when several rows share a path; the first
                // row returned is used.
                Song existingSong = songDao.queryBuilder()
                        .limit(1).where(SongDao.Properties.Data.eq(song.getData())).build().unique();
                if (existingSong == null) {
                    // detachAll empties this DAO's whole entity cache, not just the entry for this
                    // song, before insertOrReplace writes the row.
                    songDao.detachAll();
                    songDao.insertOrReplace(song);
                    existingSong = songDao.queryBuilder()
                            .limit(1).where(SongDao.Properties.Data.eq(song.getData())).build().unique();
                    if (existingSong == null) {
                        // If the inserted row still can't be read back by path, the break ends the
                        // whole loop: remaining media are skipped, but joins already queued are
                        // still saved below.
                        break;
                    }
                }
                if (!isSongInPlaylist(existingSong.getCursorId(), playlistId)) {
                    // The stored id is copied onto the caller's Song object, while the join is
                    // keyed by the caller's cursorId; the membership check above used the stored
                    // row's cursorId.
                    song.setId(existingSong.getId());
                    JoinSongWithPlayList join = new JoinSongWithPlayList();
                    join.setPlaylistId(playlistId);
                    join.setCursorId(song.getCursorId());
                    if (songJoins == null) {
                        songJoins = new ArrayList<>();
                    }
                    songJoins.add(join);
                }
            } else {
                Video video = (Video) media;
                Video existingVideo = videoDao.queryBuilder()
                        .limit(1).where(VideoDao.Properties.Data.eq(video.getData())).build().unique();
                if (existingVideo == null) {
                    videoDao.detachAll();
                    videoDao.insertOrReplace(video);
                    existingVideo = videoDao.queryBuilder()
                            .limit(1).where(VideoDao.Properties.Data.eq(video.getData())).build().unique();
                    if (existingVideo == null) {
                        break;
                    }
                }
                if (!isVideoInPlaylist(existingVideo.getCursorId(), playlistId)) {
                    video.setId(existingVideo.getId());
                    JoinVideoWithPlayList join = new JoinVideoWithPlayList();
                    join.setPlaylistId(playlistId);
                    join.setCursorId(video.getCursorId());
                    if (videoJoins == null) {
                        videoJoins = new ArrayList<>();
                    }
                    videoJoins.add(join);
                }
            }
        }

        // A list stays null when no join of that kind was queued, and these helpers ignore null.
        saveSongJoins(songJoins);
        saveVideoJoins(videoJoins);
    }

    @Override
    public io.reactivex.Observable<List<Video>> queryPlaylistVideos(Long playlistId, SortType sortType, SortType sortOrder,
                                                    boolean unused, String excludePaths, String excludeFolders) {
        return io.reactivex.Observable.create(emitter -> loadPlaylistVideosFiltered(playlistId, sortType, sortOrder, excludePaths, excludeFolders, emitter));
    }

    /**
     * Loads the playlist's videos through an inner join with the video join table on CursorId,
     * sorts them in SQL, then filters in memory: trashed videos and those matched by excludePaths
     * or excludeFolders, both semicolon-joined, are removed. A SortType outside NAME, SIZE, LENGTH
     * and DATE sorts by name and also loads the playlist, whose saved drag order is then laid over
     * the result. Any sortOrder but ASCENDING, null included, sorts descending.
     */
    private void loadPlaylistVideosFiltered(Long playlistId, SortType sortType, SortType sortOrder,
                                             String excludePaths, String excludeFolders,
                                             ObservableEmitter<List<Video>> emitter) {
        // preferLocalizedStringOrder makes greenDAO add the LOCALIZED collation to string
        // orderings, so a NameFile sort follows the device locale; size, duration and date
        // orderings are unaffected.
        QueryBuilder<Video> query = session.getVideoDao().queryBuilder().preferLocalizedStringOrder();
        query.join(VideoDao.Properties.CursorId, JoinVideoWithPlayList.class, JoinVideoWithPlayListDao.Properties.CursorId)
                .where(JoinVideoWithPlayListDao.Properties.PlaylistId.eq(playlistId));

        Property field;
        Playlist playlist;
        if (sortType == SortType.NAME) {
            field = VideoDao.Properties.NameFile;
            playlist = null;
        } else if (sortType == SortType.SIZE) {
            field = VideoDao.Properties.Size;
            playlist = null;
        } else if (sortType == SortType.LENGTH) {
            field = VideoDao.Properties.Duration;
            playlist = null;
        } else if (sortType != SortType.DATE) {
            playlist = session.getPlaylistDao().load(playlistId);
            field = VideoDao.Properties.NameFile;
        } else {
            field = VideoDao.Properties.DateModified;
            playlist = null;
        }

        List<Video> videos;
        if (sortOrder == SortType.ASCENDING) {
            videos = query.orderAsc(field).build().list();
        } else {
            videos = query.orderDesc(field).build().list();
        }

        // Both strings are merged into one list, so every entry is tried both as an exact file
        // path and as a parent folder path. String.split drops trailing empty pieces, so "/a;"
        // yields just "/a".
        List<String> excludedPaths = new ArrayList<>();
        if (excludePaths != null && !excludePaths.isEmpty()) {
            excludedPaths.addAll(Arrays.asList(excludePaths.split(";")));
        }
        if (excludeFolders != null && !excludeFolders.isEmpty()) {
            excludedPaths.addAll(Arrays.asList(excludeFolders.split(";")));
        }

        Iterator<Video> iterator = videos.iterator();
        while (iterator.hasNext()) {
            Video video = iterator.next();
            if (video.isInTrash()) {
                iterator.remove();
            } else {
                boolean removed = false;
                int matchIndex = -1;
                // Example: excludePaths "/v/a.mp4" and two rows with that path: the first is
                // removed and the entry dropped, so the second row stays. A parent-path entry such
                // as "/v" stays in the list and removes every video whose parent path equals it,
                // but not videos in its subfolders.
                for (int i = 0; i < excludedPaths.size(); i++) {
                    String exPath = excludedPaths.get(i);
                    // Only an exact file match consumes its exclusion entry
                    if (video.getData().equals(exPath)) {
                        matchIndex = i;
                        removed = true;
                        break;
                    }
                    if (video.getParentPath().equals(exPath)) {
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    iterator.remove();
                    if (matchIndex >= 0) {
                        excludedPaths.remove(matchIndex);
                    }
                }
            }
        }

        // Apply the playlist's manual drag order
        if (playlist != null) {
            // lstHoldDragId is a comma-joined list of video ids; the video with the i-th id is
            // moved to position i, or to the end if i is past the list. Example: videos [A=1, B=2,
            // C=3] and "3,1": C moves to 0 giving [C, A, B], then A moves to 1, leaving [C, A, B].
            // An id with no match is skipped but still uses up its position, so "9,3" puts C at
            // index 1: [A, C, B].
            String[] heldIds = playlist.lstHoldDragId.split(",");
            for (int i = 0; i < heldIds.length; i++) {
                Iterator<Video> videoIterator = videos.iterator();
                int index = 0;
                Video heldVideo;
                while (true) {
                    if (!videoIterator.hasNext()) {
                        heldVideo = null;
                        break;
                    }
                    heldVideo = videoIterator.next();
                    // The ids are compared as text, so "" + getId() turns the Long into its
                    // decimal string; a video with a null id becomes "null".
                    if (heldIds[i].equals("" + heldVideo.getId())) {
                        break;
                    }
                    index++;
                }
                if (heldVideo != null) {
                    videos.remove(index);
                    if (i < videos.size()) {
                        videos.add(i, heldVideo);
                    } else {
                        videos.add(heldVideo);
                    }
                }
            }
        }

        emitter.onNext(videos);
        emitter.onComplete();
    }

    /**
     * Delegates to loadVideosInFolder, whose query treats each excludePaths entry as a whole LIKE
     * pattern on the file path.
     */
    @Override
    public io.reactivex.Observable<List<Video>> queryFolderVideosSorted(Long folderId, SortType sortType, SortType sortOrder,
                                                         String excludePaths) {
        return io.reactivex.Observable.create(emitter -> loadVideosInFolder(folderId, sortType, sortOrder, excludePaths, emitter));
    }

    @Override
    public io.reactivex.Observable<List<Song>> queryPlaylistSongs(Long playlistId, SortType sortType, SortType sortOrder,
                                                  boolean unused, String excludePaths, String excludeFolders) {
        return io.reactivex.Observable.create(emitter -> loadPlaylistSongsFiltered(playlistId, sortType, sortOrder, excludePaths, excludeFolders, emitter));
    }

    /**
     * Song counterpart of loadPlaylistVideosFiltered with no drag order: the join goes through the
     * song join table, any SortType but NAME, SIZE or LENGTH sorts by DateModified, and the same
     * merged exclusion list is applied in memory.
     */
    private void loadPlaylistSongsFiltered(Long playlistId, SortType sortType, SortType sortOrder,
                                           String excludePaths, String excludeFolders,
                                           ObservableEmitter<List<Song>> emitter) {
        QueryBuilder<Song> query = session.getSongDao().queryBuilder().preferLocalizedStringOrder();
        query.join(SongDao.Properties.CursorId, JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.CursorId)
                .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));

        Property field;
        if (sortType == SortType.NAME) {
            field = SongDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = SongDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = SongDao.Properties.Duration;
        } else {
            field = SongDao.Properties.DateModified;
        }

        List<Song> songs;
        if (sortOrder == SortType.ASCENDING) {
            songs = query.orderAsc(field).build().list();
        } else {
            songs = query.orderDesc(field).build().list();
        }

        List<String> excludedPaths = new ArrayList<>();
        if (excludePaths != null && !excludePaths.isEmpty()) {
            excludedPaths.addAll(Arrays.asList(excludePaths.split(";")));
        }
        if (excludeFolders != null && !excludeFolders.isEmpty()) {
            excludedPaths.addAll(Arrays.asList(excludeFolders.split(";")));
        }

        Iterator<Song> iterator = songs.iterator();
        while (iterator.hasNext()) {
            Song song = iterator.next();
            if (song.isInTrash()) {
                iterator.remove();
            } else {
                boolean removed = false;
                int matchIndex = -1;
                // Here the parent-path test runs before the exact-path test, so for a song whose
                // folder is listed the folder match wins and no file entry is used up. Example:
                // entries "/m" and "/m/a.mp3" with one song /m/a.mp3: "/m" matches first and the
                // "/m/a.mp3" entry stays for later songs.
                for (int i = 0; i < excludedPaths.size(); i++) {
                    String exPath = excludedPaths.get(i);
                    // Only an exact file match consumes its exclusion entry
                    if (song.getParentPath().equals(exPath)) {
                        removed = true;
                        break;
                    }
                    if (song.getData().equals(exPath)) {
                        matchIndex = i;
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    iterator.remove();
                    if (matchIndex >= 0) {
                        excludedPaths.remove(matchIndex);
                    }
                }
            }
        }

        emitter.onNext(songs);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Song>> querySongsByPlaylist(Long playlistId, SortType sortType, SortType sortOrder,
                                                        boolean unused) {
        return io.reactivex.Observable.create(emitter -> loadPlaylistSongsSorted(playlistId, sortType, sortOrder, emitter));
    }

    /**
     * Same join and sort as loadPlaylistSongsFiltered with no path exclusions; only trashed songs
     * are dropped after the query.
     */
    private void loadPlaylistSongsSorted(Long playlistId, SortType sortType, SortType sortOrder,
                                         ObservableEmitter<List<Song>> emitter) {
        QueryBuilder<Song> query = session.getSongDao().queryBuilder().preferLocalizedStringOrder();
        query.join(SongDao.Properties.CursorId, JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.CursorId)
                .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));

        Property field;
        if (sortType == SortType.NAME) {
            field = SongDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = SongDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = SongDao.Properties.Duration;
        } else {
            field = SongDao.Properties.DateModified;
        }

        List<Song> songs;
        if (sortOrder == SortType.ASCENDING) {
            songs = query.orderAsc(field).build().list();
        } else {
            songs = query.orderDesc(field).build().list();
        }

        Iterator<Song> iterator = songs.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isInTrash()) {
                iterator.remove();
            }
        }

        emitter.onNext(songs);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Song>> querySongsByPlaylist(Long playlistId) {
        return io.reactivex.Observable.create(emitter -> loadPlaylistSongsNoTrash(playlistId, emitter));
    }

    /**
     * No ordering is requested, so the list comes back in whatever order SQLite produces for the
     * join; trashed songs are removed in memory rather than in the WHERE clause.
     */
    private void loadPlaylistSongsNoTrash(Long playlistId, ObservableEmitter<List<Song>> emitter) {
        QueryBuilder<Song> query = session.getSongDao().queryBuilder().preferLocalizedStringOrder();
        query.join(SongDao.Properties.CursorId, JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.CursorId)
                .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));

        List<Song> songs = query.build().list();
        Iterator<Song> iterator = songs.iterator();
        while (iterator.hasNext()) {
            Song song = iterator.next();
            if (song.isInTrash()) {
                iterator.remove();
            }
        }

        emitter.onNext(songs);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Video>> queryPlaylistVideos(Long playlistId) {
        return io.reactivex.Observable.create(emitter -> loadPlaylistVideosNoTrash(playlistId, emitter));
    }

    /**
     * Video counterpart of loadPlaylistSongsNoTrash: the unordered join result minus trashed rows.
     */
    private void loadPlaylistVideosNoTrash(Long playlistId, ObservableEmitter<List<Video>> emitter) {
        QueryBuilder<Video> query = session.getVideoDao().queryBuilder().preferLocalizedStringOrder();
        query.join(VideoDao.Properties.CursorId, JoinVideoWithPlayList.class, JoinVideoWithPlayListDao.Properties.CursorId)
                .where(JoinVideoWithPlayListDao.Properties.PlaylistId.eq(playlistId));

        List<Video> videos = query.build().list();
        Iterator<Video> iterator = videos.iterator();
        while (iterator.hasNext()) {
            Video video = iterator.next();
            if (video.isInTrash()) {
                iterator.remove();
            }
        }

        emitter.onNext(videos);
        emitter.onComplete();
    }

    // ===================== Video CRUD =====================

    @Override
    public io.reactivex.Observable<Boolean> updateVideo(Context context, Video video) {
        return io.reactivex.Observable.create(emitter -> updateVideo(video, emitter));
    }

    /**
     * Finds the stored row by path and copies its id and folderId, so update writes that row.
     * A failed write makes the emitter receive false; otherwise it receives true.
     */
    private void updateVideo(Video video, ObservableEmitter<Boolean> emitter) {
        try {
            Video overwrite = session.getVideoDao().queryBuilder()
                    .limit(1).where(VideoDao.Properties.Data.eq(video.getData())).build().unique();
            if (overwrite != null) {
                video.setId(overwrite.getId());
                video.setFolderId(overwrite.getFolderId());
            }
            // When no row has this path and the video carries no id, update has no key to write to
            // and throws, which this worker reports as false.
            session.getVideoDao().update(video);
        } catch (Exception e) {
            emitter.onNext(false);
            emitter.onComplete();
            return;
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Does the same write as the updateVideo worker, synchronously, and returns true in every
     * case.
     */
    @Override
    public boolean updateVideo(Video video) {
        try {
            Video overwrite = session.getVideoDao().queryBuilder()
                    .limit(1).where(VideoDao.Properties.Data.eq(video.getData())).build().unique();
            if (overwrite != null) {
                video.setId(overwrite.getId());
                video.setFolderId(overwrite.getFolderId());
            }
            session.getVideoDao().update(video);
        } catch (Exception e) {
            // Any exception from the path lookup or the update makes this return false; otherwise
            // it returns true.
            return false;
        }
        return true;
    }

    @Override
    public io.reactivex.Observable<Boolean> renameVideo(Context context, Video video, String newName) {
        return io.reactivex.Observable.create(emitter -> renameVideoFile(video, context, newName, emitter));
    }

    /**
     * The extension is taken from the last dot, so "clip.final.mp4" keeps ".mp4"; a name without a
     * dot keeps none. The row is updated only after MediaStoreUtils reports success.
     */
    private void renameVideoFile(Video video, Context context, String newName, ObservableEmitter<Boolean> emitter) {
        if (MediaStoreUtils.renameVideo(context, video, newName,
                video.getNameFile().lastIndexOf(".") >= 0 ? video.getNameFile().substring(video.getNameFile().lastIndexOf(".")) : "")) {
            // The row is written from the video object as it stands after
            // MediaStoreUtils.renameVideo returns; when that call reports failure the table is
            // left alone and false is emitted.
            session.getVideoDao().update(video);
            emitter.onNext(true);
        } else {
            emitter.onNext(false);
        }
        emitter.onComplete();
    }

    /**
     * paths is handed to the worker as its excludePaths, so its entries exclude folders rather
     * than select them.
     */
    @Override
    public io.reactivex.Observable<List<Video>> queryTrashedVideos(String paths, SortType sortType, SortType sortOrder) {
        return io.reactivex.Observable.create(emitter -> loadVideosByPath(sortType, paths, sortOrder, emitter));
    }

    /**
     * Returns trashed videos (IsInTrash true) whose parent folder is not one of the
     * semicolon-joined excludePaths, sorted by the chosen column; any sortOrder but ASCENDING
     * sorts descending. The exclusion is raw SQL, so each path has its single quotes doubled:
     * "/a;/b'c" becomes <column> != '/a' AND <column> != '/b''c'.
     */
    private void loadVideosByPath(SortType sortType, String excludePaths, SortType sortOrder, ObservableEmitter<List<Video>> emitter) {
        Property field;
        if (sortType == SortType.NAME) {
            field = VideoDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = VideoDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = VideoDao.Properties.Duration;
        } else {
            field = VideoDao.Properties.DateModified;
        }

        List<Video> list;
        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }
        if (exclusion != null) {
            if (sortOrder == SortType.ASCENDING) {
                list = session.getVideoDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                VideoDao.Properties.IsInTrash.eq(true),
                                VideoDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderAsc(field).build().list();
            } else {
                list = session.getVideoDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                VideoDao.Properties.IsInTrash.eq(true),
                                VideoDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderDesc(field).build().list();
            }
        } else if (sortOrder == SortType.ASCENDING) {
            list = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.IsInTrash.eq(true),
                            VideoDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderAsc(field).build().list();
        } else {
            list = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.IsInTrash.eq(true),
                            VideoDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderDesc(field).build().list();
        }
        emitter.onNext(list);
        emitter.onComplete();
    }

    @Override
    public Video findVideo(String data) {
        if (data != null) {
            return session.getVideoDao().queryBuilder()
                    .limit(1).where(VideoDao.Properties.Data.eq(data)).build().unique();
        }
        return null;
    }

    public io.reactivex.Observable<Video> loadVideoByPathSingle(String data) {
        return io.reactivex.Observable.create(emitter -> loadVideoByPath(data, emitter));
    }

    /**
     * With null data nothing is emitted at all, so a subscriber gets neither a value nor
     * completion. A path with no stored row makes onNext(null), which RxJava 2 turns into onError.
     */
    private void loadVideoByPath(String data, ObservableEmitter<Video> emitter) {
        if (data != null) {
            Video video = session.getVideoDao().queryBuilder()
                    .limit(1).where(VideoDao.Properties.Data.eq(data)).build().unique();
            emitter.onNext(video);
            emitter.onComplete();
        }
    }

    @Override
    public void saveVideos(List<Video> videos) {
        if (videos != null && !videos.isEmpty()) {
            AbstractDao<Video, Long> dao = session.getVideoDao();
            for (Video video : videos) {
                if (video != null) {
                    Log.i("saveVideo", video.getTitle());
                    loadVideoByPathSingle(video.getData())
                            .subscribe(v -> {
                                copyVideoFields(video, v);
                            }, t -> Log.i("saveVideo", t.getMessage()));
                }
            }
            dao.saveInTx(videos);
        }
    }

    /**
     * Copies the stored row's user state onto the incoming object: id, album and artist names,
     * curPos, the four subtitle fields, play count with date played, and trash state with its
     * time. Every other field keeps the incoming value, so the save writes the new values together
     * with the old user state. A null source leaves target untouched.
     */
    private static void copyVideoFields(Video target, Video source) {
        if (source == null) return;
        target.setAlbumName(source.getAlbumName());
        target.setArtistName(source.getArtistName());
        target.setCurPos(source.getCurPos());
        target.setId(source.getId());
        target.setSubData(source.getSubData());
        target.setSubSize(source.getSubSize());
        target.setSubColor(source.getSubColor());
        target.setSubOn(source.getIsSubOn());
        target.setInforPlayed(source.getPlayCount(), source.getDatePlayed());
        target.setIsInTrash(source.isInTrash());
        target.setTimeInTrash(source.getTimeInTrash());
    }

    @Override
    public io.reactivex.Observable<Boolean> updateSongs(List<Song> songs) {
        return io.reactivex.Observable.create(emitter -> saveSongsCallback(songs, emitter));
    }

    /**
     * Runs the upsert-by-path in saveSongs, and the emitter always receives true.
     */
    private void saveSongsCallback(List<Song> songs, ObservableEmitter<Boolean> emitter) {
        saveSongs(songs);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Routed to deleteMediaSongs, which removes song rows and song joins; deleteMedia below does
     * the same for the video table.
     */
    @Override
    public io.reactivex.Observable<Boolean> trashMedia(Context context, List<Media> mediaList) {
        return io.reactivex.Observable.create(emitter -> deleteMedia(context, mediaList, emitter));
    }

    private void deleteMedia(Context context, List<Media> mediaList, ObservableEmitter<Boolean> emitter) {
        boolean result = deleteMediaSongs(context, mediaList);
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> deleteMedia(Context context, List<Media> mediaList) {
        return io.reactivex.Observable.create(emitter -> deleteVideoMediaFiles(mediaList, context, emitter));
    }

    /**
     * Removes the SD-card items from mediaList itself, so the caller's list is changed. SD-card
     * items and the rest go to MediaStoreUtils.deleteMedia in two separate calls; afterwards each
     * item's isDeleteFromDevice flag decides whether its video row is deleted by id and its
     * cursorId queued. Every join row with a queued cursorId is then removed. The emitted value is
     * true when at least one item was flagged.
     */
    private void deleteVideoMediaFiles(List<Media> mediaList, Context context, ObservableEmitter<Boolean> emitter) {
        List<Long> deletedCursorIds = new ArrayList<>();
        boolean shouldDelete = false;
        AbstractDao<Video, Long> videoDao = session.getVideoDao();

        // Separate SD-card media from internal storage media
        List<Media> sdCardMedia = null;
        // Removing through the iterator lets the list be split during the walk without a
        // ConcurrentModificationException.
        Iterator<Media> iterator = mediaList.iterator();
        while (iterator.hasNext()) {
            Media media = iterator.next();
            if (MediaFileUtils.isOnSdCard(context, media.getData())) {
                if (sdCardMedia == null) {
                    sdCardMedia = new ArrayList<>();
                }
                sdCardMedia.add(media);
                iterator.remove();
            }
        }

        if (sdCardMedia != null) {
            MediaStoreUtils.deleteMedia(context, sdCardMedia);
            for (Media media : sdCardMedia) {
                if (media.isDeleteFromDevice) {
                    deletedCursorIds.add(media.getCursorId());
                    videoDao.deleteByKey(media.getId());
                    shouldDelete = true;
                }
            }
        }

        MediaStoreUtils.deleteMedia(context, mediaList);
        for (Media media : mediaList) {
            if (media.isDeleteFromDevice) {
                deletedCursorIds.add(media.getCursorId());
                videoDao.deleteByKey(media.getId());
                shouldDelete = true;
            }
        }

        // Clean up playlist joins for deleted videos
        for (Long cursorId : deletedCursorIds) {
            AbstractDao<JoinVideoWithPlayList, Long> joinDao = session.getJoinVideoWithPlayListDao();
            List<JoinVideoWithPlayList> joins = joinDao.queryBuilder()
                    .where(JoinVideoWithPlayListDao.Properties.CursorId.eq(cursorId)).build().list();
            if (joins != null && !joins.isEmpty()) {
                for (JoinVideoWithPlayList join : joins) {
                    joinDao.delete(join);
                }
            }
        }
        emitter.onNext(shouldDelete);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> updateVideos(List<Video> videos) {
        return io.reactivex.Observable.create(emitter -> saveVideosCallback(videos, emitter));
    }

    /**
     * Runs the merge-and-save in saveVideos, and the emitter always receives true.
     */
    private void saveVideosCallback(List<Video> videos, ObservableEmitter<Boolean> emitter) {
        saveVideos(videos);
        emitter.onNext(true);
        emitter.onComplete();
    }

    /**
     * Prunes the video table. It deletes rows whose file no longer exists, rows with a duration of
     * zero or less, and rows whose path matches another row's path after lowercasing, then
     * completes the emitter.
     */
    private void removeDuplicateVideosAsync(CompletableEmitter emitter) {
        List<Video> videos = session.getVideoDao().loadAll();
        if (videos != null && !videos.isEmpty()) {
            Map<String, Video> videosByPath = new HashMap<>();
            for (Video video : videos) {
                // Each row costs one File.exists check on storage, and a row deleted here skips
                // the duplicate check, so it never enters the map.
                if (!new File(video.getData()).exists()) {
                    session.getVideoDao().delete(video);
                    continue;
                }
                if (video.getDuration() <= 0L) {
                    session.getVideoDao().delete(video);
                    continue;
                }
                // Example: "/S/a.mp4" with createAt 5 is stored first; "/s/a.mp4" with createAt 9
                // then deletes it and takes its place, and a third "/s/A.mp4" with createAt 9 is
                // deleted because 9 is not greater than 9.
                if (videosByPath.containsKey(video.getData().toLowerCase())) {
                    Video existing = videosByPath.get(video.getData().toLowerCase());
                    // Of two duplicates, the row with the larger createAt is kept. On a tie the
                    // later row in the list is deleted. When the newer row wins, it replaces the
                    // deleted row in the map, so a third duplicate is compared against the
                    // surviving row.
                    if (video.getCreateAt() > existing.getCreateAt()) {
                        session.getVideoDao().delete(existing);
                        videosByPath.put(video.getData().toLowerCase(), video);
                        continue;
                    }
                    session.getVideoDao().delete(video);
                    continue;
                }
                videosByPath.put(video.getData().toLowerCase(), video);
            }
        }
        // Rows are deleted one at a time without a transaction; the emitter completes only after
        // the whole list has been walked.
        emitter.onComplete();
    }

    /**
     * The Completable runs the pruning when subscribed, on the subscribing thread unless a
     * scheduler is applied by the caller.
     */
    @Override
    public Completable removeInvalidVideos() {
        return Completable.create(emitter -> removeDuplicateVideosAsync(emitter));
    }

    // ===================== Song CRUD =====================

    private void removeDuplicateSongsAsync(CompletableEmitter emitter) {
        // Rows are read with an unfiltered query and pruned in list order, each deleted
        // individually; a missing file or a duration of zero or less removes a row before it can
        // take part in the duplicate check.
        List<Song> songs = session.getSongDao().queryBuilder().build().list();
        if (songs != null && !songs.isEmpty()) {
            Map<String, Song> songsByPath = new HashMap<>();
            for (Song song : songs) {
                if (!new File(song.getData()).exists()) {
                    session.getSongDao().delete(song);
                    continue;
                }
                if (song.getDuration() <= 0L) {
                    session.getSongDao().delete(song);
                    continue;
                }
                // Paths are lowercased before comparing. The larger createAt survives, a tie
                // deletes the current row, and the map keeps the surviving entry.
                if (songsByPath.containsKey(song.getData().toLowerCase())) {
                    Song existing = songsByPath.get(song.getData().toLowerCase());
                    if (song.getCreateAt() > existing.getCreateAt()) {
                        session.getSongDao().delete(existing);
                        songsByPath.put(song.getData().toLowerCase(), song);
                        continue;
                    }
                    session.getSongDao().delete(song);
                    continue;
                }
                songsByPath.put(song.getData().toLowerCase(), song);
            }
        }
        emitter.onComplete();
    }

    @Override
    public Completable removeInvalidSongs() {
        return Completable.create(emitter -> removeDuplicateSongsAsync(emitter));
    }

    @Override
    public io.reactivex.Observable<Boolean> updateSong(Song song) {
        return io.reactivex.Observable.create(emitter -> updateSong(song, emitter));
    }

    /**
     * Same path-based id and folderId copy as the updateVideo worker, on the song table; a failure
     * prints its stack trace and emits false.
     */
    private void updateSong(Song song, ObservableEmitter<Boolean> emitter) {
        try {
            Song overwrite = session.getSongDao().queryBuilder()
                    .limit(1).where(SongDao.Properties.Data.eq(song.getData())).build().unique();
            if (overwrite != null) {
                song.setId(overwrite.getId());
                song.setFolderId(overwrite.getFolderId());
            }
            session.getSongDao().update(song);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onNext(false);
            emitter.onComplete();
            return;
        }
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public Song findSong(String data) {
        if (session != null && data != null && !data.isEmpty()) {
            AbstractDao<Song, Long> dao = session.getSongDao();
            try {
                return dao.queryBuilder()
                        .limit(1).where(SongDao.Properties.Data.eq(data)).build().unique();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void saveSongs(List<Song> songs) {
        if (session != null && songs != null && !songs.isEmpty()) {
            AbstractDao<Song, Long> dao = session.getSongDao();
            for (Song song : songs) {
                if (song != null) {
                    try {
                        Song overwrite = findSong(song.getData());
                        if (overwrite != null) {
                            song.setAlbumName(overwrite.getAlbumName());
                            song.setArtistName(overwrite.getArtistName());
                            song.setId(overwrite.getId());
                            song.setIsInTrash(overwrite.getIsInTrash());
                            song.setTimeInTrash(overwrite.getTimeInTrash());
                            song.setPlayCount(overwrite.getPlayCount());
                            song.setDatePlayed(overwrite.getDatePlayed());
                        }
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                }
            }
            dao.saveInTx(songs);
        }
    }

    /**
     * Song counterpart of deleteVideoMediaFiles: it also removes SD-card items from the caller's
     * list, deletes through MediaStoreUtils in two calls, then drops the song rows and song joins
     * of flagged items, returning whether any item was flagged.
     */
    private boolean deleteMediaSongs(Context context, List<Media> mediaList) {
        List<Long> deletedCursorIds = new ArrayList<>();
        boolean shouldDelete = false;
        AbstractDao<Song, Long> songDao = session.getSongDao();

        // Separate SD-card media from internal storage media
        List<Media> sdCardMedia;
        Iterator<Media> iterator = mediaList.iterator();
        sdCardMedia = null;
        while (iterator.hasNext()) {
            Media media = iterator.next();
            if (MediaFileUtils.isOnSdCard(context, media.getData())) {
                if (sdCardMedia == null) {
                    sdCardMedia = new ArrayList<>();
                }
                sdCardMedia.add(media);
                iterator.remove();
            }
        }

        if (sdCardMedia != null) {
            MediaStoreUtils.deleteMedia(context, sdCardMedia);
            for (Media media : sdCardMedia) {
                if (media.isDeleteFromDevice) {
                    shouldDelete = true;
                    deletedCursorIds.add(media.getCursorId());
                    songDao.deleteByKey(media.getId());
                }
            }
        }

        MediaStoreUtils.deleteMedia(context, mediaList);
        for (Media media : mediaList) {
            if (media.isDeleteFromDevice) {
                shouldDelete = true;
                deletedCursorIds.add(media.getCursorId());
                songDao.deleteByKey(media.getId());
            }
        }

        // Clean up playlist joins for deleted songs
        for (Long cursorId : deletedCursorIds) {
            AbstractDao<JoinSongWithPlayList, Long> joinDao = session.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> joins = joinDao.queryBuilder()
                    .where(JoinSongWithPlayListDao.Properties.CursorId.eq(cursorId)).build().list();
            if (joins != null && !joins.isEmpty()) {
                for (JoinSongWithPlayList join : joins) {
                    joinDao.delete(join);
                }
            }
        }
        return shouldDelete;
    }

    @Override
    public io.reactivex.Observable<List<Song>> searchSongsSorted(String query, SortType sortType, SortType sortOrder,
                                                 String excludePaths, String excludeFolders) {
        return io.reactivex.Observable.create(emitter -> searchSongs(query, sortType, excludePaths, excludeFolders, sortOrder, emitter));
    }

    /**
     * A null or empty query gives an empty list. Otherwise titles are matched with LIKE %query% as
     * a bound argument, while the exclusion text is raw SQL, which is why only its paths have
     * quotes doubled. excludePaths entries must equal a song's parent path; excludeFolders entries
     * become prefix patterns on the data column, so "/sd/Music" also hides "/sd/Music2/x.mp3". A
     * null sortType sorts by name and a null sortOrder sorts ascending.
     */
    private void searchSongs(String query, SortType sortType, String excludePaths, String excludeFolders, SortType sortOrder, ObservableEmitter<List<Song>> emitter) {
        if (TextUtils.isEmpty(query)) {
            emitter.onNext(new ArrayList<>());
        } else {
            Property field;
            if (sortType != null) {
                if (sortType == SortType.NAME) {
                    field = SongDao.Properties.NameFile;
                } else if (sortType == SortType.SIZE) {
                    field = SongDao.Properties.Size;
                } else if (sortType == SortType.LENGTH) {
                    field = SongDao.Properties.Duration;
                } else {
                    field = SongDao.Properties.DateModified;
                }
            } else {
                field = SongDao.Properties.NameFile;
            }

            // Build exclusion filter
            String exclusion = null;
            if (excludePaths != null && !excludePaths.isEmpty()) {
                for (String path : excludePaths.split(";")) {
                    if (exclusion == null) {
                        exclusion = SongDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                    } else {
                        exclusion = exclusion + " AND " + SongDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                    }
                }
            }
            if (excludeFolders != null && !excludeFolders.isEmpty()) {
                for (String path : excludeFolders.split(";")) {
                    if (exclusion == null) {
                        exclusion = "data NOT LIKE '" + path.replace("'", "''") + "%'";
                    } else {
                        exclusion = exclusion + " AND data NOT LIKE '" + path.replace("'", "''") + "%'";
                    }
                }
            }

            List<Song> result;
            if (exclusion != null) {
                if (sortOrder == null || sortOrder == SortType.ASCENDING) {
                    result = session.getSongDao().queryBuilder()
                            .where(SongDao.Properties.Title.like("%" + query + "%"),
                                    new WhereCondition.StringCondition(exclusion),
                                    SongDao.Properties.IsInTrash.eq(false),
                                    SongDao.Properties.Duration.notEq(9999999))
                            .preferLocalizedStringOrder().orderAsc(field).build().list();
                } else {
                    result = session.getSongDao().queryBuilder()
                            .where(SongDao.Properties.Title.like("%" + query + "%"),
                                    new WhereCondition.StringCondition(exclusion),
                                    SongDao.Properties.IsInTrash.eq(false),
                                    SongDao.Properties.Duration.notEq(9999999))
                            .preferLocalizedStringOrder().orderDesc(field).build().list();
                }
            } else if (sortOrder == null || sortOrder == SortType.ASCENDING) {
                result = session.getSongDao().queryBuilder()
                        .where(SongDao.Properties.Title.like("%" + query + "%"),
                                SongDao.Properties.IsInTrash.eq(false),
                                SongDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderAsc(field).build().list();
            } else {
                result = session.getSongDao().queryBuilder()
                        .where(SongDao.Properties.Title.like("%" + query + "%"),
                                SongDao.Properties.IsInTrash.eq(false),
                                SongDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderDesc(field).build().list();
            }
            emitter.onNext(result);
        }
        emitter.onComplete();
    }

    /**
     * paths becomes the worker's parent-path exclusions and excludePaths its prefix exclusions on
     * the data column; there is no title match on this path.
     */
    @Override
    public io.reactivex.Observable<List<Song>> searchSongs(String paths, String excludePaths, SortType sortType, SortType sortOrder) {
        return io.reactivex.Observable.create(emitter -> loadSongs(sortType, paths, excludePaths, sortOrder, emitter));
    }

    /**
     * Lists every non-trashed song minus the two exclusion kinds, sorted by the chosen column;
     * here a null sortOrder sorts descending, unlike searchSongs.
     */
    private void loadSongs(SortType sortType, String excludePaths, String excludeFolders, SortType sortOrder, ObservableEmitter<List<Song>> emitter) {
        Property field;
        if (sortType == SortType.NAME) {
            field = SongDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = SongDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = SongDao.Properties.Duration;
        } else {
            field = SongDao.Properties.DateModified;
        }

        // Build exclusion filter
        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = SongDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + SongDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }
        if (excludeFolders != null && !excludeFolders.isEmpty()) {
            for (String path : excludeFolders.split(";")) {
                if (exclusion == null) {
                    exclusion = "data NOT LIKE '" + path.replace("'", "''") + "%'";
                } else {
                    exclusion = exclusion + " AND data NOT LIKE '" + path.replace("'", "''") + "%'";
                }
            }
        }

        List<Song> result;
        if (exclusion != null) {
            if (sortOrder == SortType.ASCENDING) {
                result = session.getSongDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                SongDao.Properties.IsInTrash.eq(false),
                                SongDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderAsc(field).build().list();
            } else {
                result = session.getSongDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                SongDao.Properties.IsInTrash.eq(false),
                                SongDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderDesc(field).build().list();
            }
        } else if (sortOrder == SortType.ASCENDING) {
            result = session.getSongDao().queryBuilder()
                    .where(SongDao.Properties.IsInTrash.eq(false),
                            SongDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderAsc(field).build().list();
        } else {
            result = session.getSongDao().queryBuilder()
                    .where(SongDao.Properties.IsInTrash.eq(false),
                            SongDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderDesc(field).build().list();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Song>> queryRecentlyAddedSongs(int limit) {
        return io.reactivex.Observable.create(emitter -> loadRecentSongs(limit, emitter));
    }

    private void loadRecentSongs(int limit, ObservableEmitter<List<Song>> emitter) {
        long fourWeeksAgo = (System.currentTimeMillis() / 1000) - 2419200; // 4 weeks in seconds
        // Both bounds are in seconds and the later one wins, so the window never reaches back past
        // four weeks: with the clock at 1,000,000,000 s the default cutoff is 997,580,800, and a
        // stored value of 999,000,000 narrows it to that.
        long lastAdded = LastAddedInterval.getInstance(MvpApp.a()).getElapsedSeconds();
        if (lastAdded >= fourWeeksAgo) {
            fourWeeksAgo = lastAdded;
        }

        // DateAdded is compared with a seconds value and gt is strict, so a song added exactly at
        // the cutoff is left out. The order is fixed to newest first, and a limit of zero or less
        // returns every match.
        Property sortField = SongDao.Properties.DateAdded;
        // Default sort: descending by date
        SortType defaultSort = SortType.DESCENDING;

        QueryBuilder<Song> query = session.getSongDao().queryBuilder();
        if (defaultSort == SortType.ASCENDING) {
            query.preferLocalizedStringOrder().orderAsc(sortField);
        } else {
            query.preferLocalizedStringOrder().orderDesc(sortField);
        }
        query.where(sortField.gt(fourWeeksAgo), SongDao.Properties.IsInTrash.eq(false),
                SongDao.Properties.Duration.notEq(9999999));
        if (limit > 0) {
            query.limit(limit);
        }
        emitter.onNext(query.build().list());
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Song>> querySongsInFolders(ArrayList<Folder> folders, SortType sortType, SortType sortOrder) {
        return io.reactivex.Observable.create(emitter -> loadSongsByFolders(folders, sortType, sortOrder, emitter));
    }

    private void loadSongsByFolders(ArrayList<Folder> folders, SortType sortType, SortType sortOrder, ObservableEmitter<List<Song>> emitter) {
        emitter.onNext(querySongsInFolders(folders, sortType, sortOrder, false));
        emitter.onComplete();
    }

    /**
     * Collects the folders' ids into one IN condition; greenDAO ANDs successive where calls, so
     * with includeTrash false trashed songs are dropped too. Its only caller in this class passes
     * false.
     */
    private List<Song> querySongsInFolders(ArrayList<Folder> folders, SortType sortType, SortType sortOrder, boolean includeTrash) {
        QueryBuilder<Song> query = session.getSongDao().queryBuilder().preferLocalizedStringOrder();

        ArrayList<Long> folderIds = new ArrayList<>();
        Iterator<Folder> folderIterator = folders.iterator();
        while (folderIterator.hasNext()) {
            Folder folder = folderIterator.next();
            folderIds.add(folder.getId());
        }
        query.where(SongDao.Properties.FolderId.in(folderIds));

        if (!includeTrash) {
            query.where(SongDao.Properties.IsInTrash.eq(false));
        }

        Property field;
        if (sortType == SortType.NAME) {
            field = SongDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = SongDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = SongDao.Properties.Duration;
        } else {
            field = SongDao.Properties.DateModified;
        }

        List<Song> result;
        if (sortOrder == SortType.ASCENDING) {
            result = query.orderAsc(field).build().list();
        } else {
            result = query.orderDesc(field).build().list();
        }
        return result;
    }

    @Override
    public io.reactivex.Observable<List<Song>> queryRecentlyPlayedSongs(int limit) {
        return io.reactivex.Observable.create(emitter -> loadRecentlyPlayedSongs(limit, emitter));
    }

    /**
     * Songs played at least once (PlayCount > 0), newest DatePlayed first, excluding trashed rows;
     * a limit of zero or less means no cap.
     */
    private void loadRecentlyPlayedSongs(int limit, ObservableEmitter<List<Song>> emitter) {
        Property sortField = SongDao.Properties.DatePlayed;
        SortType defaultSort = SortType.DESCENDING;

        QueryBuilder<Song> query = session.getSongDao().queryBuilder();
        if (defaultSort == SortType.ASCENDING) {
            query.preferLocalizedStringOrder().orderAsc(sortField);
        } else {
            query.preferLocalizedStringOrder().orderDesc(sortField);
        }
        query.where(SongDao.Properties.PlayCount.gt(0), SongDao.Properties.IsInTrash.eq(false),
                SongDao.Properties.Duration.notEq(9999999));
        if (limit > 0) {
            query.limit(limit);
        }
        emitter.onNext(query.build().list());
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Song>> queryMostPlayedSongs(int limit) {
        return io.reactivex.Observable.create(emitter -> loadMostPlayedSongs(limit, emitter));
    }

    /**
     * Orders by PlayCount descending among songs played at least once; rows with equal counts come
     * in whatever order SQLite returns them.
     */
    private void loadMostPlayedSongs(int limit, ObservableEmitter<List<Song>> emitter) {
        Property sortField = SongDao.Properties.PlayCount;
        SortType defaultSort = SortType.DESCENDING;

        QueryBuilder<Song> query = session.getSongDao().queryBuilder();
        if (defaultSort == SortType.ASCENDING) {
            query.preferLocalizedStringOrder().orderAsc(sortField);
        } else {
            query.preferLocalizedStringOrder().orderDesc(sortField);
        }
        query.where(sortField.gt(0), SongDao.Properties.IsInTrash.eq(false),
                SongDao.Properties.Duration.notEq(9999999));
        if (limit > 0) {
            query.limit(limit);
        }
        emitter.onNext(query.build().list());
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Song>> queryTrashedSongs(String excludePaths, SortType sortType, boolean ascending) {
        return io.reactivex.Observable.create(emitter -> loadTrashedSongs(sortType, excludePaths, ascending, emitter));
    }

    /**
     * Trashed songs outside the excluded parent folders, with a boolean choosing ascending or
     * descending instead of a SortType.
     */
    private void loadTrashedSongs(SortType sortType, String excludePaths, boolean ascending, ObservableEmitter<List<Song>> emitter) {
        Property field;
        if (sortType == SortType.NAME) {
            field = SongDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = SongDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = SongDao.Properties.Duration;
        } else {
            field = SongDao.Properties.DateModified;
        }

        // Build exclusion filter
        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = SongDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + SongDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }

        List<Song> result;
        if (exclusion != null) {
            if (ascending) {
                result = session.getSongDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                SongDao.Properties.IsInTrash.eq(true),
                                SongDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderAsc(field).build().list();
            } else {
                result = session.getSongDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                SongDao.Properties.IsInTrash.eq(true),
                                SongDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderDesc(field).build().list();
            }
        } else if (ascending) {
            result = session.getSongDao().queryBuilder()
                    .where(SongDao.Properties.IsInTrash.eq(true),
                            SongDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderAsc(field).build().list();
        } else {
            result = session.getSongDao().queryBuilder()
                    .where(SongDao.Properties.IsInTrash.eq(true),
                            SongDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderDesc(field).build().list();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Song>> querySongsOrdered(SortType sortType, boolean ascending, int limit) {
        return io.reactivex.Observable.create(emitter -> loadSongsOrdered(sortType, ascending, limit, emitter));
    }

    /**
     * Every non-trashed song sorted by the chosen column; the builder is kept unbuilt so a
     * positive limit can be added before it runs.
     */
    private void loadSongsOrdered(SortType sortType, boolean ascending, int limit, ObservableEmitter<List<Song>> emitter) {
        Property field;
        if (sortType == SortType.NAME) {
            field = SongDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = SongDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = SongDao.Properties.Duration;
        } else {
            field = SongDao.Properties.DateModified;
        }

        QueryBuilder<Song> query;
        if (ascending) {
            query = session.getSongDao().queryBuilder()
                    .where(SongDao.Properties.IsInTrash.eq(false),
                            SongDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderAsc(field);
        } else {
            query = session.getSongDao().queryBuilder()
                    .where(SongDao.Properties.IsInTrash.eq(false),
                            SongDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderDesc(field);
        }
        if (limit > 0) {
            query.limit(limit);
        }
        emitter.onNext(query.build().list());
        emitter.onComplete();
    }

    @Override
    public void saveFolder(Folder folder) {
        // save inserts the folder when its id is null and updates the row with that id otherwise.
        session.getFolderDao().save(folder);
    }

    // ===================== Folder CRUD =====================

    @Override
    public io.reactivex.Observable<List<Folder>> queryAllFolders() {
        return io.reactivex.Observable.create(emitter -> loadFoldersWithMedia(emitter));
    }

    /**
     * Reads folders of both kinds. Each folder's media list is reset and its count taken from
     * getVideoListAudio(false) for audio folders or getVideoListNotAudio(false) for the rest;
     * folders counting zero are dropped and the others get the count in their in-memory size
     * field, which is not saved.
     */
    private void loadFoldersWithMedia(ObservableEmitter<List<Folder>> emitter) {
        List<Folder> folders = session.getFolderDao().queryBuilder()
                .build().list();
        Iterator<Folder> iterator = folders.iterator();
        while (iterator.hasNext()) {
            Folder folder = iterator.next();
            int count;
            if (folder.isAudio) {
                folder.resetSongList();
                count = folder.getVideoListAudio(false).size();
            } else {
                folder.resetVideoList();
                count = folder.getVideoListNotAudio(false).size();
            }
            if (count > 0) {
                folder.size = count;
            } else {
                iterator.remove();
            }
        }
        emitter.onNext(folders);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Folder>> queryFoldersByPath(String excludePaths, String excludePatterns, boolean isAudio) {
        return io.reactivex.Observable.create(emitter -> queryFoldersWithContent(excludePaths, excludePatterns, isAudio, emitter));
    }

    /**
     * Folders of the requested kind, filtered in SQL by path: excludePaths entries must differ
     * from the folder path exactly, and excludePatterns entries are whole LIKE patterns with no %
     * added, so "/sd/Hidden%" hides that folder and every path starting with it. A folder is kept
     * when the same count methods as loadFoldersWithMedia return at least one item; its size field
     * is not set here.
     */
    private void queryFoldersWithContent(String excludePaths, String excludePatterns, boolean isAudio,
                                         ObservableEmitter<List<Folder>> emitter) {
        List<Folder> result = new ArrayList<>();
        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = "path != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + "path != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }
        if (excludePatterns != null && !excludePatterns.isEmpty()) {
            for (String path : excludePatterns.split(";")) {
                if (exclusion == null) {
                    exclusion = "path NOT LIKE " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + "path NOT LIKE " + "'" + path.replace("'", "''") + "'";
                }
            }
        }

        List<Folder> folders;
        if (exclusion != null) {
            folders = session.getFolderDao().queryBuilder()
                    .where(new WhereCondition.StringCondition(exclusion),
                            FolderDao.Properties.IsAudio.eq(isAudio))
                    .build().list();
        } else {
            folders = session.getFolderDao().queryBuilder()
                    .where(FolderDao.Properties.IsAudio.eq(isAudio))
                    .build().list();
        }

        Iterator<Folder> iterator = folders.iterator();
        int count;
        while (iterator.hasNext()) {
            Folder folder = iterator.next();
            if (isAudio) {
                folder.resetSongList();
                count = folder.getVideoListAudio(false).size();
            } else {
                folder.resetVideoList();
                count = folder.getVideoListNotAudio(false).size();
            }
            if (count > 0) {
                result.add(folder);
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Folder>> queryFoldersSorted(String excludePaths, String excludePatterns) {
        return io.reactivex.Observable.create(emitter -> queryAudioFolders(excludePaths, excludePatterns, emitter));
    }

    /**
     * Audio folders only, with the same SQL path filter as queryFoldersWithContent. The one
     * excludePatterns string serves twice: as LIKE patterns on folder paths in SQL and as an exact
     * list of song paths in the count below, which also skips trashed songs and becomes the
     * folder's size.
     */
    private void queryAudioFolders(String excludePaths, String excludePatterns, ObservableEmitter<List<Folder>> emitter) {
        List<Folder> result = new ArrayList<>();
        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = "path != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + "path != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }
        if (excludePatterns != null && !excludePatterns.isEmpty()) {
            for (String path : excludePatterns.split(";")) {
                if (exclusion == null) {
                    exclusion = "path NOT LIKE " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + "path NOT LIKE " + "'" + path.replace("'", "''") + "'";
                }
            }
        }

        List<Folder> folders;
        if (exclusion != null) {
            folders = session.getFolderDao().queryBuilder()
                    .where(new WhereCondition.StringCondition(exclusion),
                            FolderDao.Properties.IsAudio.eq(true))
                    .build().list();
        } else {
            folders = session.getFolderDao().queryBuilder()
                    .where(FolderDao.Properties.IsAudio.eq(true))
                    .build().list();
        }

        Iterator<Folder> folderIterator = folders.iterator();
        while (folderIterator.hasNext()) {
            Folder folder = folderIterator.next();
            folder.resetSongList();
            int count = 0;
            List<Song> songs = folder.getSongList();
            Iterator<Song> songIterator = songs.iterator();
            while (songIterator.hasNext()) {
                Song song = songIterator.next();
                String data = song.getData();
                // A song is skipped when its full path is one of the semicolon-joined entries of
                // excludePatterns, as "/sd/a.mp3" is in "/x%;/sd/a.mp3".
                if ((excludePatterns == null || !Arrays.asList(excludePatterns.split(";")).contains(data)) && !song.isInTrash()) {
                    count++;
                }
            }
            if (count > 0) {
                folder.size = count;
                result.add(folder);
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Folder>> searchFolders(String paths, String names, SortType sortType, SortType sortOrder) {
        // paths feeds the SQL folder-path exclusion and names the per-video exact-path exclusion
        // in the worker.
        return io.reactivex.Observable.create(emitter -> queryVideoFolders(sortType, paths, sortOrder, names, emitter));
    }

    /**
     * Video folders, sorted in SQL by name, or by the stored size column for NUM_OBJECT, then each
     * one's video count is computed in memory and written to folder.size; folders counting zero
     * are left out. For NUM_OBJECT the result is sorted again with FolderSizeComparator after
     * those counts are written.
     */
    private void queryVideoFolders(SortType sortType, String excludePaths, SortType sortOrder,
                                   String excludeNames, ObservableEmitter<List<Folder>> emitter) {
        List<Folder> result = new ArrayList<>();
        Property sortField = FolderDao.Properties.Name;
        boolean sortBySize = false;
        if (sortType == SortType.NUM_OBJECT) {
            sortField = FolderDao.Properties.Size;
            sortBySize = true;
        }

        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = "path != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + "path != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }

        List<Folder> folders;
        if (exclusion != null) {
            if (sortOrder == SortType.ASCENDING) {
                folders = session.getFolderDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                FolderDao.Properties.IsAudio.eq(false))
                        .preferLocalizedStringOrder().orderAsc(sortField).build().list();
            } else {
                folders = session.getFolderDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                FolderDao.Properties.IsAudio.eq(false))
                        .preferLocalizedStringOrder().orderDesc(sortField).build().list();
            }
        } else if (sortOrder == SortType.ASCENDING) {
            folders = session.getFolderDao().queryBuilder()
                    .where(FolderDao.Properties.IsAudio.eq(false))
                    .preferLocalizedStringOrder().orderAsc(sortField).build().list();
        } else {
            folders = session.getFolderDao().queryBuilder()
                    .where(FolderDao.Properties.IsAudio.eq(false))
                    .preferLocalizedStringOrder().orderDesc(sortField).build().list();
        }

        Iterator<Folder> folderIterator = folders.iterator();
        while (folderIterator.hasNext()) {
            Folder folder = folderIterator.next();
            folder.resetVideoList();
            int count = 0;
            List<Video> videos = folder.getVideoList();
            Iterator<Video> videoIterator = videos.iterator();
            while (videoIterator.hasNext()) {
                Video video = videoIterator.next();
                String data = video.getData();
                // A video is counted unless it is trashed, its duration is 9999999, or its path
                // is one of the semicolon-joined entries of excludeNames.
                if ((excludeNames == null || !Arrays.asList(excludeNames.split(";")).contains(data))
                        && !video.isInTrash()
                        && video.getDuration() != 9999999L) {
                    count++;
                }
            }
            if (count > 0) {
                folder.size = count;
                result.add(folder);
            }
        }

        if (sortBySize) {
            Collections.sort(result, new FolderSizeComparator(this, sortOrder));
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Folder> findFolder(String path, boolean isAudio) {
        return io.reactivex.Observable.create(emitter -> loadFolderByPath(path, isAudio, emitter));
    }

    /**
     * A missing folder ends in onError, as in loadPlaylistByName; limit(1) keeps two rows with one
     * path and kind from failing unique().
     */
    private void loadFolderByPath(String path, boolean isAudio, ObservableEmitter<Folder> emitter) {
        Folder folder = session.getFolderDao().queryBuilder()
                .limit(1).where(FolderDao.Properties.Path.eq(path), FolderDao.Properties.IsAudio.eq(isAudio)).build().unique();
        emitter.onNext(folder);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Folder>> queryFoldersByName(String path) {
        return io.reactivex.Observable.create(emitter -> searchFolders(path, emitter));
    }

    /**
     * A null or empty query gives an empty list. Otherwise folder names of both kinds are matched
     * with LIKE %query%, and a folder is kept only when getVideoList is non-empty, with trash
     * state not considered.
     */
    private void searchFolders(String query, ObservableEmitter<List<Folder>> emitter) {
        if (TextUtils.isEmpty(query)) {
            emitter.onNext(new ArrayList<>());
        } else {
            List<Folder> allFolders = session.getFolderDao().queryBuilder()
                    .where(FolderDao.Properties.Name.like("%" + query + "%"))
                    .list();
            List<Folder> result = new ArrayList<>();
            Iterator<Folder> iterator = allFolders.iterator();
            while (iterator.hasNext()) {
                Folder folder = iterator.next();
                if (folder.getVideoList().size() > 0) {
                    result.add(folder);
                }
            }
            emitter.onNext(result);
        }
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> renameFolder(Context context, Folder folder, String newName) {
        return io.reactivex.Observable.create(emitter -> renameFolder(folder, newName, context, emitter));
    }

    /**
     * The new path keeps everything up to the last slash: "/sd/Movies/Old" with "New" gives
     * "/sd/Movies/New"; a path with no slash becomes just newName. Only after
     * MediaFileUtils.renameFile succeeds are the folder row, each video's path and MediaStore
     * entry, and then the video rows updated. The emitted value is the rename result, or false for
     * a null folder.
     */
    private void renameFolder(Folder folder, String newName, Context context, ObservableEmitter<Boolean> emitter) {
        boolean result = false;
        if (folder != null) {
            String newPath = folder.getPath().substring(0, folder.getPath().lastIndexOf("/") + 1) + newName;
            ActionMessageObject res = MediaFileUtils.renameFile(context, newName, folder.getPath());
            if (res.isSuccess()) {
                folder.setName(newName);
                folder.setPath(newPath);
                session.getFolderDao().update(folder);
                List<Video> videos = folder.getVideoList();
                if (videos != null && !videos.isEmpty()) {
                    for (Video video : videos) {
                        // Paths are rebuilt from the new folder path and the file name, e.g.
                        // "/sd/Movies/New" + separator + "clip.mp4"; all MediaStore updates run
                        // before any video row is written.
                        video.setData(newPath + File.separator + video.getNameFile());
                        MediaStoreUtils.updateVideoInMediaStore(context, video);
                    }
                    AbstractDao<Video, Long> videoDao = session.getVideoDao();
                    for (Video video : videos) {
                        videoDao.update(video);
                    }
                }
            }
            result = res.isSuccess();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Video>> deleteFolder(Context context, Folder folder) {
        return io.reactivex.Observable.create(emitter -> deleteFolder(folder, context, emitter));
    }

    private void loadVideosInFolder(Long folderId, SortType sortType, SortType sortOrder, String excludePaths, ObservableEmitter<List<Video>> emitter) {
        emitter.onNext(queryVideosInFolder(folderId, sortType, sortOrder, excludePaths));
        emitter.onComplete();
    }

    /**
     * Non-trashed videos of one folder with a duration other than 9999999, sorted by the chosen
     * column. Each excludePaths entry is a whole LIKE pattern on the data column with no %
     * appended, so a plain path excludes only that file, compared case-insensitively for ASCII
     * letters as SQLite LIKE does by default. greenDAO ANDs the successive where calls.
     */
    private List<Video> queryVideosInFolder(Long folderId, SortType sortType, SortType sortOrder, String excludePaths) {
        QueryBuilder<Video> query = session.getVideoDao().queryBuilder()
                .where(VideoDao.Properties.IsInTrash.eq(false))
                .preferLocalizedStringOrder();

        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = "data NOT LIKE '" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND data NOT LIKE '" + path.replace("'", "''") + "'";
                }
            }
        }

        query.where(VideoDao.Properties.FolderId.eq(folderId),
                VideoDao.Properties.Duration.notEq(9999999));
        if (exclusion != null) {
            query.where(new WhereCondition.StringCondition(exclusion));
        }

        Property field;
        if (sortType == SortType.NAME) {
            field = VideoDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = VideoDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = VideoDao.Properties.Duration;
        } else {
            field = VideoDao.Properties.DateModified;
        }

        List<Video> result;
        if (sortOrder == SortType.ASCENDING) {
            result = query.orderAsc(field).build().list();
        } else {
            result = query.orderDesc(field).build().list();
        }
        return result;
    }

    @Override
    public io.reactivex.Observable<List<Video>> queryFolderVideos(Long folderId, String excludePaths) {
        return io.reactivex.Observable.create(emitter -> loadVideosInFolderByName(folderId, excludePaths, emitter));
    }

    /**
     * Fixed to name order, ascending, with the same exclusion rules as queryVideosInFolder.
     */
    private void loadVideosInFolderByName(Long folderId, String excludePaths, ObservableEmitter<List<Video>> emitter) {
        emitter.onNext(queryVideosInFolder(folderId, SortType.NAME, SortType.ASCENDING, excludePaths));
        emitter.onComplete();
    }

    /**
     * The folder is deleted as a single Media item through MediaFileUtils.deleteMediaFiles. On
     * success the folder row is removed and its video list is emitted, while the video rows
     * themselves stay in the table. On failure an empty list is emitted and the row is kept.
     */
    private void deleteFolder(Folder folder, Context context, ObservableEmitter<List<Video>> emitter) {
        List<Media> folderList = new ArrayList<>();
        folderList.add(folder);
        if (MediaFileUtils.deleteMediaFiles(context, folderList).isSuccess()) {
            session.getFolderDao().deleteByKey(folder.getId());
            emitter.onNext(folder.getVideoList());
        } else {
            emitter.onNext(new ArrayList<>());
        }
        emitter.onComplete();
    }

    // ===================== Video queries =====================

    @Override
    public io.reactivex.Observable<List<Video>> queryAllVideosSorted(SortType sortType, SortType sortOrder) {
        return io.reactivex.Observable.create(emitter -> loadVideos(sortType, sortOrder, emitter));
    }

    /**
     * Every non-trashed video whose duration is not 9999999, sorted by the chosen column; the two
     * where calls combine with AND.
     */
    private void loadVideos(SortType sortType, SortType sortOrder, ObservableEmitter<List<Video>> emitter) {
        Property field;
        if (sortType == SortType.NAME) {
            field = VideoDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = VideoDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = VideoDao.Properties.Duration;
        } else {
            field = VideoDao.Properties.DateModified;
        }

        List<Video> result;
        if (sortOrder == SortType.ASCENDING) {
            result = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.IsInTrash.eq(false))
                    .where(VideoDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderAsc(field).build().list();
        } else {
            result = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.IsInTrash.eq(false))
                    .where(VideoDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderDesc(field).build().list();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Video>> searchVideos(String query, SortType sortType, SortType sortOrder,
                                                   String excludePaths, String excludeFolders) {
        return io.reactivex.Observable.create(emitter -> searchVideos(query, sortType, excludePaths, excludeFolders, sortOrder, emitter));
    }

    /**
     * Video counterpart of searchSongs, with the same null defaults (name order, ascending), the
     * same bound title pattern and the same two exclusion kinds.
     */
    private void searchVideos(String query, SortType sortType, String excludePaths, String excludeFolders, SortType sortOrder, ObservableEmitter<List<Video>> emitter) {
        if (TextUtils.isEmpty(query)) {
            emitter.onNext(new ArrayList<>());
        } else {
            Property field;
            if (sortType != null) {
                if (sortType == SortType.NAME) {
                    field = VideoDao.Properties.NameFile;
                } else if (sortType == SortType.SIZE) {
                    field = VideoDao.Properties.Size;
                } else if (sortType == SortType.LENGTH) {
                    field = VideoDao.Properties.Duration;
                } else {
                    field = VideoDao.Properties.DateModified;
                }
            } else {
                field = VideoDao.Properties.NameFile;
            }

            // Build exclusion filter
            String exclusion = null;
            if (excludePaths != null && !excludePaths.isEmpty()) {
                for (String path : excludePaths.split(";")) {
                    if (exclusion == null) {
                        exclusion = VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                    } else {
                        exclusion = exclusion + " AND " + VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                    }
                }
            }
            if (excludeFolders != null && !excludeFolders.isEmpty()) {
                for (String path : excludeFolders.split(";")) {
                    if (exclusion == null) {
                        exclusion = "data NOT LIKE '" + path.replace("'", "''") + "%'";
                    } else {
                        exclusion = exclusion + " AND data NOT LIKE '" + path.replace("'", "''") + "%'";
                    }
                }
            }

            List<Video> result;
            if (exclusion != null) {
                if (sortOrder == null || sortOrder == SortType.ASCENDING) {
                    result = session.getVideoDao().queryBuilder()
                            .where(VideoDao.Properties.Title.like("%" + query + "%"),
                                    new WhereCondition.StringCondition(exclusion),
                                    VideoDao.Properties.IsInTrash.eq(false),
                                    VideoDao.Properties.Duration.notEq(9999999))
                            .preferLocalizedStringOrder().orderAsc(field).build().list();
                } else {
                    result = session.getVideoDao().queryBuilder()
                            .where(VideoDao.Properties.Title.like("%" + query + "%"),
                                    new WhereCondition.StringCondition(exclusion),
                                    VideoDao.Properties.IsInTrash.eq(false),
                                    VideoDao.Properties.Duration.notEq(9999999))
                            .preferLocalizedStringOrder().orderDesc(field).build().list();
                }
            } else if (sortOrder == null || sortOrder == SortType.ASCENDING) {
                result = session.getVideoDao().queryBuilder()
                        .where(VideoDao.Properties.Title.like("%" + query + "%"),
                                VideoDao.Properties.IsInTrash.eq(false),
                                VideoDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderAsc(field).build().list();
            } else {
                result = session.getVideoDao().queryBuilder()
                        .where(VideoDao.Properties.Title.like("%" + query + "%"),
                                VideoDao.Properties.IsInTrash.eq(false),
                                VideoDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderDesc(field).build().list();
            }
            emitter.onNext(result);
        }
        emitter.onComplete();
    }

    /**
     * The worker receives excludePaths before excludePatterns, the reverse of this method's
     * parameter order.
     */
    @Override
    public io.reactivex.Observable<List<Video>> queryVideosSorted(SortType sortType, SortType sortOrder, String excludePatterns, String excludePaths) {
        return io.reactivex.Observable.create(emitter -> loadVideosFiltered(sortType, excludePaths, excludePatterns, sortOrder, emitter));
    }

    /**
     * Non-trashed videos minus parent-path exclusions (excludePaths, exact) and prefix exclusions
     * on the data column (excludePatterns, with % appended), sorted by the chosen column.
     */
    private void loadVideosFiltered(SortType sortType, String excludePaths, String excludePatterns, SortType sortOrder, ObservableEmitter<List<Video>> emitter) {
        Property field;
        if (sortType == SortType.NAME) {
            field = VideoDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = VideoDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = VideoDao.Properties.Duration;
        } else {
            field = VideoDao.Properties.DateModified;
        }

        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }
        if (excludePatterns != null && !excludePatterns.isEmpty()) {
            for (String path : excludePatterns.split(";")) {
                if (exclusion == null) {
                    exclusion = "data NOT LIKE '" + path.replace("'", "''") + "%'";
                } else {
                    exclusion = exclusion + " AND data NOT LIKE '" + path.replace("'", "''") + "%'";
                }
            }
        }

        List<Video> result;
        if (exclusion != null) {
            if (sortOrder == SortType.ASCENDING) {
                // QueryBuilder.list() builds and runs the query itself, so this branch yields the
                // same kind of result as the build().list() calls beside it.
                result = session.getVideoDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                VideoDao.Properties.IsInTrash.eq(false),
                                VideoDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderAsc(field).list();
            } else {
                result = session.getVideoDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                VideoDao.Properties.IsInTrash.eq(false),
                                VideoDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderDesc(field).build().list();
            }
        } else if (sortOrder == SortType.ASCENDING) {
            result = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.IsInTrash.eq(false),
                            VideoDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderAsc(field).build().list();
        } else {
            result = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.IsInTrash.eq(false),
                            VideoDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderDesc(field).build().list();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Video>> queryVideosSortedLimit(SortType sortType, SortType sortOrder, String excludePatterns, String excludePaths, int limit) {
        return io.reactivex.Observable.create(emitter -> loadVideosLimited(sortType, excludePaths, excludePatterns, sortOrder, limit, emitter));
    }

    /**
     * Same filters as loadVideosFiltered; the query is kept as a builder so a positive limit can
     * be added before it runs.
     */
    private void loadVideosLimited(SortType sortType, String excludePaths, String excludePatterns, SortType sortOrder, int limit, ObservableEmitter<List<Video>> emitter) {
        Property field;
        if (sortType == SortType.NAME) {
            field = VideoDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = VideoDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = VideoDao.Properties.Duration;
        } else {
            field = VideoDao.Properties.DateModified;
        }

        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }
        if (excludePatterns != null && !excludePatterns.isEmpty()) {
            for (String path : excludePatterns.split(";")) {
                if (exclusion == null) {
                    exclusion = "data NOT LIKE '" + path.replace("'", "''") + "%'";
                } else {
                    exclusion = exclusion + " AND data NOT LIKE '" + path.replace("'", "''") + "%'";
                }
            }
        }

        QueryBuilder<Video> query;
        if (exclusion != null) {
            if (sortOrder == SortType.ASCENDING) {
                query = session.getVideoDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                VideoDao.Properties.IsInTrash.eq(false),
                                VideoDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderAsc(field);
            } else {
                query = session.getVideoDao().queryBuilder()
                        .where(new WhereCondition.StringCondition(exclusion),
                                VideoDao.Properties.IsInTrash.eq(false),
                                VideoDao.Properties.Duration.notEq(9999999))
                        .preferLocalizedStringOrder().orderDesc(field);
            }
        } else if (sortOrder == SortType.ASCENDING) {
            query = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.IsInTrash.eq(false),
                            VideoDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderAsc(field);
        } else {
            query = session.getVideoDao().queryBuilder()
                    .where(VideoDao.Properties.IsInTrash.eq(false),
                            VideoDao.Properties.Duration.notEq(9999999))
                    .preferLocalizedStringOrder().orderDesc(field);
        }
        if (limit > 0) {
            query.limit(limit);
        }
        emitter.onNext(query.build().list());
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Video>> searchVideosByPaths(SortType sortType, SortType sortOrder, String paths) {
        return io.reactivex.Observable.create(emitter -> searchVideosByPaths(sortType, paths, sortOrder, emitter));
    }

    /**
     * Selects videos whose path starts with any of the semicolon-joined paths, each alternative
     * also requiring not trashed and a duration other than 9999999. query.and only builds a
     * condition; the alternatives are folded with OR, so "/a;/b" gives (cond /b) OR (cond /a), and
     * that single condition is applied. A null or empty paths yields an empty list without a
     * query.
     */
    private void searchVideosByPaths(SortType sortType, String paths, SortType sortOrder, ObservableEmitter<List<Video>> emitter) {
        Property field;
        if (sortType == SortType.NAME) {
            field = VideoDao.Properties.NameFile;
        } else if (sortType == SortType.SIZE) {
            field = VideoDao.Properties.Size;
        } else if (sortType == SortType.LENGTH) {
            field = VideoDao.Properties.Duration;
        } else {
            field = VideoDao.Properties.DateModified;
        }

        List<Video> result;
        if (paths == null || paths.isEmpty()) {
            result = new ArrayList<>();
        } else {
            QueryBuilder<Video> query = session.getVideoDao().queryBuilder();
            if (sortOrder == SortType.ASCENDING) {
                query.preferLocalizedStringOrder().orderAsc(field);
            } else {
                query.preferLocalizedStringOrder().orderDesc(field);
            }

            WhereCondition condition = null;
            for (String path : paths.split(";")) {
                String likeClause = "data LIKE '" + path.replace("'", "''") + "%'";
                WhereCondition newCondition = query.and(VideoDao.Properties.IsInTrash.eq(false),
                        VideoDao.Properties.Duration.notEq(9999999),
                        new WhereCondition.StringCondition(likeClause));
                if (condition == null) {
                    condition = newCondition;
                } else {
                    condition = query.or(newCondition, condition);
                }
            }

            if (condition != null) {
                query.where(condition);
            }
            result = query.build().list();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Video>> queryRecentlyPlayedVideos(String excludePaths, String excludePatterns, int limit) {
        return io.reactivex.Observable.create(emitter -> loadMostPlayedVideos(excludePaths, excludePatterns, limit, emitter));
    }

    /**
     * Lists videos played at least once, newest DatePlayed first, minus parent-path and
     * data-prefix exclusions; a positive limit caps the count.
     */
    private void loadMostPlayedVideos(String excludePaths, String excludePatterns, int limit, ObservableEmitter<List<Video>> emitter) {
        Property sortField = VideoDao.Properties.DatePlayed;
        SortType defaultSort = SortType.DESCENDING;

        String exclusion = null;
        if (excludePaths != null && !excludePaths.isEmpty()) {
            for (String path : excludePaths.split(";")) {
                if (exclusion == null) {
                    exclusion = VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                } else {
                    exclusion = exclusion + " AND " + VideoDao.Properties.ParentPath.columnName + " != " + "'" + path.replace("'", "''") + "'";
                }
            }
        }
        if (excludePatterns != null && !excludePatterns.isEmpty()) {
            for (String path : excludePatterns.split(";")) {
                if (exclusion == null) {
                    exclusion = "data NOT LIKE '" + path.replace("'", "''") + "%'";
                } else {
                    exclusion = exclusion + " AND data NOT LIKE '" + path.replace("'", "''") + "%'";
                }
            }
        }

        QueryBuilder<Video> query = session.getVideoDao().queryBuilder();
        if (defaultSort == SortType.ASCENDING) {
            query.preferLocalizedStringOrder().orderAsc(sortField);
        } else {
            query.preferLocalizedStringOrder().orderDesc(sortField);
        }

        if (exclusion != null) {
            query.where(new WhereCondition.StringCondition(exclusion),
                    VideoDao.Properties.PlayCount.gt(0),
                    VideoDao.Properties.IsInTrash.eq(false),
                    VideoDao.Properties.Duration.notEq(9999999));
        } else {
            query.where(VideoDao.Properties.PlayCount.gt(0),
                    VideoDao.Properties.IsInTrash.eq(false),
                    VideoDao.Properties.Duration.notEq(9999999));
        }
        if (limit > 0) {
            query.limit(limit);
        }
        emitter.onNext(query.build().list());
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<List<Video>> queryRecentVideos() {
        return io.reactivex.Observable.create(emitter -> loadRecentVideos(emitter));
    }

    /**
     * The 30 rows with the latest DateModified, with no trash, duration or exclusion filter.
     */
    private void loadRecentVideos(ObservableEmitter<List<Video>> emitter) {
        List<Video> videos = session.getVideoDao().queryBuilder()
                .preferLocalizedStringOrder().orderDesc(VideoDao.Properties.DateModified)
                .limit(30)
                .build().list();
        emitter.onNext(videos);
        emitter.onComplete();
    }

    @Override
    public List<Video> queryAllVideos() {
        // Synchronous read of every video row, trashed ones included.
        return session.getVideoDao().loadAll();
    }

    // ===================== Preset =====================

    @Override
    public io.reactivex.Observable<Preset> getPreset() {
        return io.reactivex.Observable.create(emitter -> loadPreset(emitter));
    }

    /**
     * The preset is always the row with id 1; when it is missing, onNext(null) ends in onError as
     * at loadPlaylistByName.
     */
    private void loadPreset(ObservableEmitter<Preset> emitter) {
        Preset preset = session.getPresetDao().queryBuilder()
                .limit(1)
                .where(PresetDao.Properties.Id.eq(1L))
                .build().unique();
        emitter.onNext(preset);
        emitter.onComplete();
    }

    @Override
    public io.reactivex.Observable<Boolean> updatePreset(Preset preset) {
        return io.reactivex.Observable.create(emitter -> savePreset(preset, emitter));
    }

    /**
     * insertOrReplace writes the row with the preset's id, replacing an existing one, so the same
     * call serves a first save and later changes.
     */
    private void savePreset(Preset preset, ObservableEmitter<Boolean> emitter) {
        session.getPresetDao().insertOrReplace(preset);
        emitter.onNext(true);
        emitter.onComplete();
    }

    // ===================== Other =====================

    @Override
    public boolean isFavorite(Media media) {
        Playlist playlist;
        if (media.isSong()) {
            playlist = getLastPlaylist();
        } else {
            playlist = getDefaultPlaylist();
        }
        if (media.isSong()) {
            Song song = session.getSongDao().queryBuilder()
                    .limit(1).where(SongDao.Properties.Data.eq(media.getData())).build().unique();
            if (song == null || session.getJoinSongWithPlayListDao().queryBuilder().limit(1)
                    .where(JoinSongWithPlayListDao.Properties.CursorId.eq(song.getCursorId()),
                            JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlist.getId()))
                    .build().unique() == null) {
                return false;
            }
        } else {
            Video video = session.getVideoDao().queryBuilder()
                    .limit(1).where(VideoDao.Properties.Data.eq(media.getData())).build().unique();
            if (video == null || session.getJoinVideoWithPlayListDao().queryBuilder().limit(1)
                    .where(JoinVideoWithPlayListDao.Properties.CursorId.eq(video.getCursorId()),
                            JoinVideoWithPlayListDao.Properties.PlaylistId.eq(playlist.getId()))
                    .build().unique() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean removeFromFavorites(List<Media> mediaList) {
        Playlist playlist = getLastPlaylist();
        Playlist defaultPlaylist = getDefaultPlaylist();

        for (Media media : mediaList) {
            if (media.isSong()) {
                Song song = findSong(media.getData());
                if (song == null) {
                    return false;
                }
                AbstractDao<JoinSongWithPlayList, Long> joinDao = session.getJoinSongWithPlayListDao();
                JoinSongWithPlayList join = joinDao.queryBuilder()
                        .where(JoinSongWithPlayListDao.Properties.CursorId.eq(song.getCursorId()),
                                JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlist.getId()))
                        .build().unique();
                if (join != null) {
                    joinDao.delete(join);
                    song.getPlaylists().size();
                }
            } else {
                Video video = findVideo(media.getData());
                if (video == null) {
                    return false;
                }
                AbstractDao<JoinVideoWithPlayList, Long> joinDao = session.getJoinVideoWithPlayListDao();
                JoinVideoWithPlayList join = joinDao.queryBuilder()
                        .where(JoinVideoWithPlayListDao.Properties.CursorId.eq(video.getCursorId()),
                                JoinVideoWithPlayListDao.Properties.PlaylistId.eq(defaultPlaylist.getId()))
                        .build().unique();
                if (join != null) {
                    joinDao.delete(join);
                    video.getPlaylists().size();
                }
            }
        }
        return true;
    }

    /**
     * True when a join row links the cursorId to the playlist; there is no limit(1), so two
     * identical join rows make unique() throw.
     */
    public boolean isSongInPlaylist(Long cursorId, Long playlistId) {
        return session.getJoinSongWithPlayListDao().queryBuilder()
                .where(JoinSongWithPlayListDao.Properties.CursorId.eq(cursorId),
                        JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                .build().unique() != null;
    }

    /**
     * Video join table counterpart of isSongInPlaylist, with the same behaviour on duplicate join
     * rows.
     */
    public boolean isVideoInPlaylist(Long cursorId, Long playlistId) {
        return session.getJoinVideoWithPlayListDao().queryBuilder()
                .where(JoinVideoWithPlayListDao.Properties.CursorId.eq(cursorId),
                        JoinVideoWithPlayListDao.Properties.PlaylistId.eq(playlistId))
                .build().unique() != null;
    }

    /**
     * Does nothing for a null session or a null or empty list; otherwise one transaction saves all
     * joins, inserting those without an id.
     */
    public void saveSongJoins(List<JoinSongWithPlayList> joins) {
        if (session != null && joins != null && !joins.isEmpty()) {
            session.getJoinSongWithPlayListDao().saveInTx(joins);
        }
    }

    /**
     * Same as saveSongJoins for the video join table.
     */
    public void saveVideoJoins(List<JoinVideoWithPlayList> joins) {
        if (session != null && joins != null && !joins.isEmpty()) {
            session.getJoinVideoWithPlayListDao().saveInTx(joins);
        }
    }

    @Override
    public Playlist getDefaultPlaylist() {
        Playlist fav = null;
        if (session != null) {
            AbstractDao<Playlist, Long> dao = session.getPlaylistDao();
            try {
                fav = dao.queryBuilder()
                        .where(PlaylistDao.Properties.Favorite.eq(true), PlaylistDao.Properties.IsVideoPlaylist.eq(true))
                        .build().unique();
                if (fav == null) {
                    Playlist playlist = new Playlist();
                    playlist.setIsVideoPlaylist(true);
                    playlist.setFavorite(true);
                    playlist.setPlaylistName(MvpApp.a().getString(R.string.my_favorite) + System.currentTimeMillis());
                    dao.save(playlist);
                    fav = dao.queryBuilder()
                            .where(PlaylistDao.Properties.Favorite.eq(true), PlaylistDao.Properties.IsVideoPlaylist.eq(true))
                            .build().unique();
                }
                fav.setPlaylistName(MvpApp.a().getString(R.string.favorites));
            } catch (Exception e) {
                // ignore
            }
        }
        return fav;
    }
}
