/*
 * Static setters that write a FolderFragment's presenter, repository and subscriptions fields
 * directly, so another class can supply these objects from outside the fragment. Each call only
 * assigns and does no checks.
 */
package com.quateren.videoplayer.ui.tab_folder.folder;

import io.reactivex.disposables.CompositeDisposable;

import app.state.FolderPresenter;
import app.state.FolderVideoView;

import app.data.facade.DataAccess;

public final class FolderFragmentSetters {
    public static void setPresenter(FolderFragment folderFragment, FolderPresenter<FolderVideoView> presenter) {
        folderFragment.presenter = presenter;
    }
    public static void setRepository(FolderFragment folderFragment, DataAccess repository) {
        folderFragment.repository = repository;
    }
    public static void setSubscriptions(FolderFragment folderFragment, CompositeDisposable subscriptions) {
        folderFragment.subscriptions = subscriptions;
    }
}
