/*
 * Provides the shared search-field and sorting behaviour for the tabs under MusicFragment, and
 * subclasses fill in hooks such as applySearch, refreshData and getSelectedSongs. Each edit of the
 * search field and each IME search action stores the text in searchText and passes it to
 * applySearch. The focus, touch and resume callbacks use searchHasFocus and searchTouched to
 * decide when to give focus back and when to pass it to resetFocus. showSortPopup reads the stored
 * sort key and order, lets the user change one of them, writes both back, posts a SORT_AUDIO event
 * and closes, while SongComparator orders songs by the same sortType and sortOrder fields.
 * setMusicFragment must be called before disableSearch, enableSearch or pendingCheck run, because
 * they use musicFragment without a null check.
 */
package com.quateren.videoplayer.ui.tab_music;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Song;
import com.quateren.videoplayer.ui.base.BaseFragment;

import app.event.EventMessage;
import app.event.EventType;

import app.util.MediaUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

import app.preferences.PreferenceStore;
import org.greenrobot.eventbus.EventBus;
import app.sort.SortType;

public class MusicBaseFragment extends BaseFragment {

    @BindView(R.id.et_input_text)
    EditText edtSearch;
    @BindView(R.id.iv_close_filter)
    View iv_close_filter;
    /**
     * One-shot flag read by onViewReady: it decides whether the search field starts enabled and is
     * cleared there, so a later view creation starts the field disabled unless the flag is set
     * again.
     */
    public boolean searchEnabled = false;
    PopupWindow sortPopup;
    protected MusicFragment musicFragment;
    private Handler handler = new Handler();
    /**
     * Re-enables toolbar scrolling only when the host allows it, then removes any further queued
     * runs of itself from the handler, so one pass is enough.
     */
    private Runnable pendingCheck = new Runnable() {
        @Override
        public void run() {
            if (musicFragment.toolbarScrollable) {
                musicFragment.enableToolbarScroll();
            }
            handler.removeCallbacks(pendingCheck);
        }
    };

    /**
     * Last text read from the search field; it starts empty so the isEmpty checks in focus,
     * resume, close and back handling work before anything is typed.
     */
    protected String searchText = "";
    protected boolean searchPending = false;
    /**
     * onResume does nothing unless the most recent focus change left this true.
     */
    boolean searchHasFocus;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onViewReady(View view) {
        // findViewById returns null when the layout has no such view, and visibility is only
        // changed after the null check below.
        AppCompatImageView iv_shuffle = (AppCompatImageView) view.findViewById(R.id.iv_Shulfe_all);
        applyTintRelative(null, iv_shuffle, false);
        // The "add more" button is shown only for favorites that are not plain song lists.
        boolean isFavorites = !(this instanceof SongFragment2) && this instanceof FavoritesFragment;
        // Shuffle shows for SongFragment2 and for favorites, and the add-more icon is only reached
        // when the shuffle icon exists.
        if (this instanceof SongFragment2 || isFavorites) {
            if (iv_shuffle != null) {
                iv_shuffle.setVisibility(View.VISIBLE);
                if (isFavorites)
                    view.findViewById(R.id.iv_add_more).setVisibility(View.VISIBLE);
            }
        }
        // With searchEnabled true the field starts enabled and the flag drops to false; with it
        // false the field starts disabled.
        edtSearch.setEnabled(searchEnabled);
        if (searchEnabled) {
            searchEnabled = false;
        }
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override
    public void refreshData() {
    }

    public boolean isSortable() {
        return false;
    }

    public void onFilterClicked(View view) {
    }

    @Override
    public void onBackAction() {
    }

    @Override
    protected void initViews(View view) {
    }

    /**
     * Default hook with no selection: callers get null, not an empty list, unless a subclass
     * overrides it.
     */
    public ArrayList getSelectedSongs() {
        return null;
    }

    /**
     * Reached through the text watcher's onTextChanged callback, so it runs on every edit,
     * including setText("") from onCloseFilter, and filters live with fromEditorAction false.
     */
    @OnTextChanged(R.id.et_input_text)
    public void afterTextChanged(Editable s) {
        searchText = s.toString();
        applySearch(searchText, false);
    }

    @OnEditorAction(R.id.et_input_text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search key submits a search, and returning true consumes it; any other
        // action returns false so the field's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchText = edtSearch.getText().toString();
            applySearch(searchText, true);
            return true;
        }
        return false;
    }

    /**
     * Subclass hook: fromEditorAction is true for the IME search key and false for each keystroke.
     */
    protected void applySearch(String text, boolean fromEditorAction) {

    }

    @OnFocusChange(R.id.et_input_text)
    public void onFocusChange(View v, boolean hasFocus) {
        // Remembered so onResume can give focus back later.
        searchHasFocus = hasFocus;
        // The close icon is visible while the field has focus, except that onCloseFilter can hide
        // it early.
        iv_close_filter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        // Focus that arrives on an empty field without a prior touch is passed to resetFocus after
        // the current event finishes; a touch sets searchTouched first, so tapping the field keeps
        // the focus.
        if (hasFocus && !searchTouched) {
            if (searchText.isEmpty()) {
                edtSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        // unbind sets edtSearch to null, and it may run before this posted
                        // runnable does.
                        if (edtSearch == null) {
                            return;
                        }
                        resetFocus(edtSearch);
                    }
                });
            }
        } else if (!hasFocus) {
            // Clearing on focus loss means the next focus gain is judged again from scratch.
            searchTouched = false;
        }
    }

    @OnTouch(R.id.et_input_text)
    boolean onTouchSearch(View v, MotionEvent event) {
        // The touch listener runs before the field handles the touch, and so before the field
        // takes focus, which marks the coming focus change as user-driven. Returning false lets
        // the field still move the cursor and take focus.
        searchTouched = true;
        return false;
    }

    @OnClick(R.id.iv_close_filter)
    public void onCloseFilter(View view) {
        // A click with text present only clears the text, which re-runs applySearch with an empty
        // string through the text watcher. A second click on the now empty field refreshes the
        // host, passes focus to resetFocus and hides the icon.
        if (!searchText.isEmpty()) {
            edtSearch.setText("");
        } else {
            refreshHost();
            resetFocus(edtSearch);
            iv_close_filter.setVisibility(View.GONE);
        }
    }

    public void disableSearch() {
        edtSearch.setEnabled(false);

        // Toolbar scrolling is switched off only when the host does not allow scrolling; otherwise
        // it is left as it is.
        if (!musicFragment.toolbarScrollable) {
            musicFragment.disableToolbarScroll();
        }
    }

    public void enableSearch() {
        edtSearch.setEnabled(true);
        // Unlike disableSearch, scrolling is turned on whatever toolbarScrollable says.
        musicFragment.enableToolbarScroll();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a field that had focus at its last focus change is restored.
        if (!searchHasFocus) {
            return;
        }

        if (!searchText.isEmpty()) {
            // Marking the field as touched stops onFocusChange from passing the regained focus to
            // resetFocus.
            searchTouched = true;

            // Posted so the focus request and the keyboard run after onResume returns; the null
            // check covers an unbind that happens in between.
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                    if (edtSearch == null) {
                        return;
                    }

                    edtSearch.requestFocus();

                    MediaUtils.showKeyboard(getBaseActivity(), edtSearch);
                }
            });
        } else {
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    boolean searchTouched;

    /**
     * Re-enables the field whenever it is bound, and returns true only when the search text is
     * empty. With text present it refocuses the field and shows the keyboard, marking the touch so
     * onFocusChange keeps that focus, and returns false.
     */
    public boolean handleBackPressed() {
        if (edtSearch == null) {
            return false;
        }

        edtSearch.setEnabled(true);

        if (!searchText.isEmpty()) {
            searchTouched = true;

            edtSearch.requestFocus();

            MediaUtils.showKeyboard(getBaseActivity(), edtSearch);
            return false;
        }

        return true;
    }

    /**
     * Uses sortType as the sort key and sortOrder as the order. Any order other than ASCENDING sorts
     * descending, and any key other than DATE, SIZE or LENGTH sorts by title.
     */
    public class SongComparator implements Comparator<Song> {
        /**
         * Date, size and length return the difference of the two values, and titles return the
         * collator result; descending swaps the operands. For example, ascending DATE with
         * dateAdded 100 and 40 gives 60, so A sorts after B, while descending gives -60, so A
         * sorts first. sortType and sortOrder are read on every call, so popup changes take effect
         * without a new comparator.
         */
        @Override
        public int compare(Song songA, Song songB) {
            if (sortOrder == SortType.ASCENDING) {
                if (sortType == SortType.DATE) {
                    return (int) (songA.dateAdded - songB.dateAdded);
                } else if (sortType == SortType.SIZE) {
                    return (int) (songA.getSize() - songB.getSize());
                } else if (sortType == SortType.LENGTH) {
                    return (int) (songA.duration - songB.duration);
                } else {
                    return collator.compare(songA.title, songB.title);
                }
            } else {
                if (sortType == SortType.DATE) {
                    return (int) (songB.dateAdded - songA.dateAdded);
                } else if (sortType == SortType.SIZE) {
                    return (int) (songB.getSize() - songA.getSize());
                } else if (sortType == SortType.LENGTH) {
                    return (int) (songB.duration - songA.duration);
                } else {
                    return collator.compare(songB.title, songA.title);
                }
            }
        }
    }

    /**
     * Compares by the rules of the default locale, so titles follow that locale's ordering rather
     * than raw character codes.
     */
    final Collator collator = Collator.getInstance();

    protected void setMusicFragment(MusicFragment musicFragment) {
        this.musicFragment = musicFragment;
    }

    public void refreshSelection() {

    }
    public void onSelectionCleared() {
    }

    public void onSearchSubmitted(TextView v) {

    }

    public void showSortPopup(View v, PreferenceStore leveldb) {
        // Only one sort popup is kept: an open one is dismissed and dropped before a new one is
        // built.
        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
        }
        // The first state set, a negated state_checked, matches unchecked buttons and uses the
        // none_theme colour; the second matches checked buttons and uses primaryColor. The first
        // matching row wins.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        }, new int[]{
                getResources().getColor(R.color.none_theme),
                primaryColor
        });
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_playlist_detail_sort, null);
        sortPopup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside.
        sortPopup.setOutsideTouchable(true);
        // Focusable lets the popup receive key events, such as back, while it is open.
        sortPopup.setFocusable(true);
        // Removes default background.
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatRadioButton rb_title = popupView.findViewById(R.id.rb_sort_title);
        rb_title.setSupportButtonTintList(colorStateList);
        LinearLayout ll_date = popupView.findViewById(R.id.ll_sort_date);
        AppCompatRadioButton rb_date = popupView.findViewById(R.id.rb_sort_date);
        rb_date.setSupportButtonTintList(colorStateList);
        LinearLayout ll_size = popupView.findViewById(R.id.ll_sort_size);
        AppCompatRadioButton rb_size = popupView.findViewById(R.id.rb_sort_size);
        rb_size.setSupportButtonTintList(colorStateList);
        LinearLayout ll_duration = popupView.findViewById(R.id.ll_sort_duration);
        AppCompatRadioButton rb_duration = popupView.findViewById(R.id.rb_sort_duration);
        rb_duration.setSupportButtonTintList(colorStateList);
        LinearLayout ll_ascending = popupView.findViewById(R.id.ll_sort_ascending);
        LinearLayout ll_descending = popupView.findViewById(R.id.ll_sort_descending);
        AppCompatCheckBox chk_ascending = popupView.findViewById(R.id.chk_ascending);
        chk_ascending.setSupportButtonTintList(colorStateList);
        AppCompatCheckBox chk_descending = popupView.findViewById(R.id.chk_descending);
        chk_descending.setSupportButtonTintList(colorStateList);
        // Each choice changes only sortType or sortOrder, then writes both to the store, so the
        // other value written is the one read when the popup opened. It posts SORT_AUDIO on the
        // default EventBus, and every click, matched by the switch or not, closes the popup.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_sort_title:
                    case R.id.rb_sort_title:
                        sortType = SortType.NAME;
                        leveldb.setAudioOrderBy(sortOrder);
                        leveldb.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.ll_sort_date:
                    case R.id.rb_sort_date:
                        sortType = SortType.DATE;
                        leveldb.setAudioOrderBy(sortOrder);
                        leveldb.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.ll_sort_size:
                    case R.id.rb_sort_size:
                        sortType = SortType.SIZE;
                        leveldb.setAudioOrderBy(sortOrder);
                        leveldb.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.ll_sort_duration:
                    case R.id.rb_sort_duration:
                        sortType = SortType.LENGTH;
                        leveldb.setAudioOrderBy(sortOrder);
                        leveldb.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.ll_sort_ascending:
                    case R.id.chk_ascending:
                        sortOrder = SortType.ASCENDING;
                        leveldb.setAudioOrderBy(sortOrder);
                        leveldb.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                    case R.id.ll_sort_descending:
                    case R.id.chk_descending:
                        sortOrder = SortType.DESCENDING;
                        leveldb.setAudioOrderBy(sortOrder);
                        leveldb.setAudioSortBy(sortType);
                        EventBus.getDefault().post(new EventMessage(EventType.SORT_AUDIO));
                        break;
                }
                sortPopup.dismiss();
            }
        };
        rb_title.setOnClickListener(onClickListener);
        popupView.findViewById(R.id.ll_sort_title).setOnClickListener(onClickListener);
        rb_date.setOnClickListener(onClickListener);
        rb_size.setOnClickListener(onClickListener);
        rb_duration.setOnClickListener(onClickListener);
        ll_date.setOnClickListener(onClickListener);
        ll_size.setOnClickListener(onClickListener);
        ll_duration.setOnClickListener(onClickListener);
        ll_ascending.setOnClickListener(onClickListener);
        ll_descending.setOnClickListener(onClickListener);
        chk_ascending.setOnClickListener(onClickListener);
        chk_descending.setOnClickListener(onClickListener);
        // The popup is shown before the stored key and order are read, but both reads finish
        // within this call, so they are set before any click can reach the listener.
        sortPopup.showAsDropDown(v);
        sortType = leveldb.getAudioSortBy();
        sortOrder = leveldb.getAudioOrderBy();
        // Exactly one radio button is checked; a stored key that matches none of the four falls
        // back to title, as SongComparator does.
        if (sortType == SortType.NAME) {
            rb_title.setChecked(true);
            rb_date.setChecked(false);
            rb_size.setChecked(false);
            rb_duration.setChecked(false);
        } else if (sortType == SortType.DATE) {
            rb_title.setChecked(false);
            rb_date.setChecked(true);
            rb_size.setChecked(false);
            rb_duration.setChecked(false);
        } else if (sortType == SortType.SIZE) {
            rb_title.setChecked(false);
            rb_date.setChecked(false);
            rb_size.setChecked(true);
            rb_duration.setChecked(false);
        } else if (sortType == SortType.LENGTH) {
            rb_title.setChecked(false);
            rb_date.setChecked(false);
            rb_size.setChecked(false);
            rb_duration.setChecked(true);
        } else {
            rb_title.setChecked(true);
            rb_date.setChecked(false);
            rb_size.setChecked(false);
            rb_duration.setChecked(false);
        }
        // The duration row is hidden each time the popup opens, while its radio button is still
        // tinted, wired and set from the stored key.
        ll_duration.setVisibility(View.GONE);
        // Any stored order other than ASCENDING shows as descending, which is also how
        // SongComparator treats it.
        if (sortOrder == SortType.ASCENDING) {
            chk_ascending.setChecked(true);
            chk_descending.setChecked(false);
        } else {
            chk_ascending.setChecked(false);
            chk_descending.setChecked(true);
        }
    }
}
