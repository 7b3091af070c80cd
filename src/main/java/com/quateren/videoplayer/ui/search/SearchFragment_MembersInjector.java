/*
 * Hands a presenter to a SearchFragment by writing it straight into the fragment's searchPresenter
 * field.
 */
package com.quateren.videoplayer.ui.search;

import ui.search.SearchPresenter;
import search.SearchView;

public final class SearchFragment_MembersInjector {
  public static void injectPresenter(SearchFragment instance, SearchPresenter<SearchView> presenter) {
    instance.searchPresenter = presenter;
  }
}
