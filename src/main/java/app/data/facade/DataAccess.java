/*
 * Combines the media DAO, preference store and auth preference store contracts into one interface
 * for callers.
 */
package app.data.facade;

import app.auth.AuthPreferenceStore;

import app.preferences.PreferenceStore;

import app.data.storage.MediaDao;

public interface DataAccess extends MediaDao, PreferenceStore, AuthPreferenceStore {

}
