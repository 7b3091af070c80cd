/*
 * Builds a working session over the master's database. For each of the seven entities it copies
 * the master's DaoConfig, gives the copy an identity scope of the requested type, builds the DAO
 * on it and registers the DAO under its entity class. The configs are kept so clear can empty
 * every scope, and the getters hand out the DAOs. Folders loaded through FolderDao are given this
 * session, which is how a Folder reaches the video and song DAOs for its lazy lists.
 */
package com.quateren.videoplayer.data.db.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity over a shared database, each with its own identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One private config copy per DAO. Each carries that DAO's identity scope, so clear works on
     * these copies and never on the master's shared map.
     */
    private final DaoConfig videoDaoConfig;
    private final DaoConfig songDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig joinVideoWithPlayListDaoConfig;
    private final DaoConfig joinSongWithPlayListDaoConfig;
    private final DaoConfig presetDaoConfig;

    private final VideoDao videoDao;
    private final SongDao songDao;
    private final FolderDao folderDao;
    private final PlaylistDao playlistDao;
    private final JoinVideoWithPlayListDao joinVideoWithPlayListDao;
    private final JoinSongWithPlayListDao joinSongWithPlayListDao;
    private final PresetDao presetDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps scopes per session, because every session from the same master receives
        // the same map. Initializing a scope on the shared config would let sessions share cached
        // entities. If VideoDao was not registered in DaoMaster, get returns null and clone
        // throws.
        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        songDaoConfig.initIdentityScope(type);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);

        joinVideoWithPlayListDaoConfig = daoConfigMap.get(JoinVideoWithPlayListDao.class).clone();
        joinVideoWithPlayListDaoConfig.initIdentityScope(type);

        joinSongWithPlayListDaoConfig = daoConfigMap.get(JoinSongWithPlayListDao.class).clone();
        joinSongWithPlayListDaoConfig.initIdentityScope(type);

        presetDaoConfig = daoConfigMap.get(PresetDao.class).clone();
        presetDaoConfig.initIdentityScope(type);

        // Each DAO is given this session so it can attach the entities it loads. They are built
        // only after all configs have their scopes.
        videoDao = new VideoDao(videoDaoConfig, this);
        songDao = new SongDao(songDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        joinVideoWithPlayListDao = new JoinVideoWithPlayListDao(joinVideoWithPlayListDaoConfig, this);
        joinSongWithPlayListDao = new JoinSongWithPlayListDao(joinSongWithPlayListDaoConfig, this);
        presetDao = new PresetDao(presetDaoConfig, this);

        // Maps entity classes to DAOs so the base session's generic calls, such as insert(entity),
        // can pick the DAO from the object's class.
        registerDao(Video.class, videoDao);
        registerDao(Song.class, songDao);
        registerDao(Folder.class, folderDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(JoinVideoWithPlayList.class, joinVideoWithPlayListDao);
        registerDao(JoinSongWithPlayList.class, joinSongWithPlayListDao);
        registerDao(Preset.class, presetDao);
    }

    /** Empties every identity scope, so later loads read fresh rows. */
    public void clear() {
        // Only the caches are emptied. Database rows and objects callers already hold stay as they
        // are, so a later load can return a different instance for the same key.
        videoDaoConfig.clearIdentityScope();
        songDaoConfig.clearIdentityScope();
        folderDaoConfig.clearIdentityScope();
        playlistDaoConfig.clearIdentityScope();
        joinVideoWithPlayListDaoConfig.clearIdentityScope();
        joinSongWithPlayListDaoConfig.clearIdentityScope();
        presetDaoConfig.clearIdentityScope();
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public SongDao getSongDao() {
        return songDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public JoinVideoWithPlayListDao getJoinVideoWithPlayListDao() {
        return joinVideoWithPlayListDao;
    }

    public JoinSongWithPlayListDao getJoinSongWithPlayListDao() {
        return joinSongWithPlayListDao;
    }

    public PresetDao getPresetDao() {
        return presetDao;
    }
}
