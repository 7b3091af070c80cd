package app.data.facade;

import auth.AuthPreferenceStore;

import preferences.PreferenceStore;

import app.data.storage.MediaDao;

/**
 * One type for media queries, settings and auth preferences; DataFacade must implement all three.
 */
public interface DataAccess extends MediaDao, PreferenceStore, AuthPreferenceStore {

}
