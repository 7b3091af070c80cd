/*
 * Base page for folder scan settings, combining a search box with a RecyclerView adapter that
 * lists folders and their hide/show state. Every text change calls search with force false, and
 * the keyboard's search action calls it with force true. Subclasses override search, save and
 * showFolders, which do nothing here. The flags searchTouched and searchFocused decide whether
 * focus gained without a touch, or regained on resume, is dropped again or restored with the
 * keyboard. Each adapter row shows a folder's name, a track or song count chosen by
 * showVideoTracks, and an icon taken from folder.isHide. Row and icon clicks go to one listener,
 * then the icon is redrawn.
 */
package com.quateren.videoplayer.ui.scan_setting;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.facade.DataAccess;
import app.theme.ThemeManager;
import app.theme2.ItemHolder;
import app.util.MediaUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;
import com.quateren.videoplayer.ui.base.BaseFragment;

import java.util.List;

public class ScanBaseFragment extends BaseFragment {

    /**
     * Shown while the search field has focus and hidden when it loses focus.
     */
    @BindView(R.id.iv_close_filter)
    View iv_close_filter;

    @BindView(R.id.et_input_text)
    EditText edtSearch;

    /**
     * Last text of the search box, updated before each search call. Whether it is empty decides
     * what the close button and onResume do.
     */
    protected String query = "";

    protected boolean searchEnabled = false;

    /**
     * Chooses the row's count: non-audio entries labelled as tracks, or audio entries labelled as
     * lowercase songs.
     */
    protected boolean showVideoTracks = false;

    @Override
    public void onBackAction() {

    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    @Override
    public void refreshData() {

    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void onViewReady(View view) {

    }

    /**
     * Set by a touch on the field. Because onTouchSearch returns false, the EditText then takes
     * focus itself, so onFocusChange sees this flag already true.
     */
    boolean searchTouched;
    /**
     * Mirrors the field's last reported focus state; onResume reads it to decide whether to
     * restore anything.
     */
    boolean searchFocused;

    @OnEditorAction(R.id.et_input_text)
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed. Other actions return false so the EditText's default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The assignment runs first, so query and the searched keyword are the same string.
            search(query = edtSearch.getText().toString(), true);
            return true;
        }

        return false;
    }

    @OnTextChanged(R.id.et_input_text)
    public void afterTextChanged(Editable s) {
        // Wired to onTextChanged in the binding, so it runs on every edit, including when
        // onCloseFilter sets the text to "".
        search(query = s.toString(), false);
    }

    @OnClick(R.id.iv_close_filter)
    public void onCloseFilter(View view) {
        // Two-step close. With text present, the first click only clears it, which triggers
        // search("", false) and keeps focus. A click with an empty query calls refreshHost and
        // resetFocus and hides the button.
        if (query.isEmpty()) {
            refreshHost();
            resetFocus(edtSearch);
            iv_close_filter.setVisibility(View.GONE);
        } else {
            edtSearch.setText("");
        }
    }

    @OnFocusChange(R.id.et_input_text)
    public void onFocusChange(View v, boolean hasFocus) {
        searchFocused = hasFocus;
        iv_close_filter.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        // Focus that arrives without a touch while the query is empty, for example focus given to
        // the field automatically, is handed back to resetFocus on a later message-loop pass.
        // Posting lets the current focus change finish first.
        if (hasFocus && !searchTouched) {
            if (query.isEmpty()) {
                edtSearch.post(new Runnable() {
                    @Override
                    public void run() {
                        // The binding's unbind sets edtSearch to null, so a runnable that runs
                        // after the view is gone returns early.
                        if (edtSearch == null) return;
                        resetFocus(edtSearch);
                    }
                });
            }
        } else if (!hasFocus) {
            // Losing focus resets the touch flag, so the next focus gained without a touch is
            // treated as such again.
            searchTouched = false;
        }
    }

    @OnTouch(R.id.et_input_text)
    boolean onTouchSearch(View v, MotionEvent event) {
        searchTouched = true;
        // Returning false leaves the event to the EditText, so the cursor, focus and keyboard
        // behave normally.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing to restore unless the field had focus at the last focus change.
        if (!searchFocused) return;
        // With text present, the field gets focus back and the keyboard is reopened. searchTouched
        // is set first, so any resulting focus change does not reset focus again. With an empty
        // query, the runnable below refreshes the host and clears focus instead.
        if (!query.isEmpty()) {
            searchTouched = true;
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                    if (edtSearch == null) return;
                    edtSearch.requestFocus();
                    MediaUtils.showKeyboard(getBaseActivity(), edtSearch);
                }
            });
        } else {
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                    if (edtSearch == null) return;
                    refreshHost();
                    resetFocus(edtSearch);
                }
            });
        }
    }

    /**
     * keyword is the current box text. force is true only for the keyboard's search action.
     */
    protected void search(String keyword, boolean force) {

    }

    /**
     * ScanFragment calls this on the page it shows, when its save button is pressed.
     */
    public void save() {

    }

    /**
     * ScanFragment passes null for both lists after a load error, so overrides receive null then.
     */
    public void showFolders(List<Folder> folders, DataAccess settings) {
    }

    /**
     * Inner class, so rows read the enclosing fragment's showVideoTracks and getBaseActivity. It
     * keeps the caller's list itself rather than a copy.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.SongViewHolder> {
        public List<Folder> folders;
        /**
         * One listener serves both the row and its icon. Both views carry the Folder as their tag.
         */
        private View.OnClickListener clickListener;
        /**
         * Never set to true in this class, so rows always use the item_folder layout.
         */
        private boolean grid = false;

        public FolderAdapter(List<Folder> folders) {
            this.folders = folders;
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            // All row content is set in setPosition; bindData is empty.
            holder.setPosition(position);
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(grid ? R.layout.folder_item_grid : R.layout.item_folder, parent, false);
            return new SongViewHolder(itemLayoutView);
        }

        public void setOnItemClickListener(View.OnClickListener listener) {
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        class SongViewHolder extends ItemHolder {

            @BindView(R.id.iv_playlist_thumbnail)
            ImageView ivThumbnail;
            @BindView(R.id.tv_playlist_name)
            TextView tvTitle;
            @BindView(R.id.tv_track)
            TextView tvTrack;

            @BindView(R.id.ll_num_track)
            View ll_num_track;

            @BindView(R.id.ib_item_playlist_more)
            AppCompatImageView ivMenu;
            int defaultTint = 0;
            boolean darkMode = false;
            int visibleTint = 0;

            SongViewHolder(View itemView) {
                super(itemView);
                // Binds the view fields before the constructor or setPosition reads them.
                ButterKnife.bind(this, itemView);
                // Theme values and dark mode are read once per holder, so an existing row keeps
                // its tint until a new holder is created.
                defaultTint = ThemeManager.getInstance().getNewThemeIndex();
                visibleTint = ThemeManager.getInstance().getThemeColor();

                darkMode = getBaseActivity().isDarkMode();
            }

            @Override
            public void setPosition(int position) {
                super.setPosition(position);
                final Folder folder = folders.get(position);
                tvTitle.setText(folder.getName());

                // A hidden folder gets the hide icon in a grey that depends on dark mode. A
                // visible one gets the show icon in the theme color.
                if (folder.isHide) {
                    ivMenu.setImageResource(R.drawable.ic_hide_scan_list);
                    ivMenu.setSupportImageTintList(ColorStateList.valueOf(darkMode ? getResources().getColor(R.color.text_tab_unselected) : getResources().getColor(R.color.black_gray)));
                } else {
                    ivMenu.setImageResource(R.drawable.ic_show_scan_list);
                    ivMenu.setSupportImageTintList(ColorStateList.valueOf(visibleTint));
                }
                // "%1s" has a minimum width of 1, so a count of 12 with the label "tracks" becomes
                // "12 tracks" with no padding. Each bind recounts by calling the folder's list
                // method.
                if (showVideoTracks)
                    tvTrack.setText(String.format("%1s %2s", folder.getVideoListNotAudio(true).size(), itemView.getContext().getResources().getString(R.string.str_tracks)));
                else
                    tvTrack.setText(String.format("%1s %2s", folder.getVideoListAudio(true).size(), itemView.getContext().getResources().getString(R.string.songs).toLowerCase()));

                ivMenu.setTag(folder);
                // Listeners are replaced on every bind, so a recycled row always refers to the
                // folder at its current position.
                ivMenu.setOnClickListener(v -> onMenuClick(folder, v));

                itemView.setTag(folder);
                itemView.setOnClickListener(v -> {
                    onItemClick(folder, v);
                });
            }

            private void onMenuClick(Folder folder, View v) {
                // The listener runs before the redraw, so any change it makes to folder.isHide
                // shows on the icon at once without rebinding the row.
                if (clickListener != null) clickListener.onClick(v);
                updateIcon(folder);
            }

            private void onItemClick(Folder folder, View v) {
                if (clickListener != null) clickListener.onClick(v);
                updateIcon(folder);
            }

            /**
             * Repeats the icon logic of setPosition, so a click redraw and a rebind give the same
             * look.
             */
            private void updateIcon(Folder folder) {
                if (folder.isHide) {
                    ivMenu.setImageResource(R.drawable.ic_hide_scan_list);
                    ivMenu.setSupportImageTintList(ColorStateList.valueOf(darkMode ? getResources().getColor(R.color.text_tab_unselected) : getResources().getColor(R.color.black_gray)));
                } else {
                    ivMenu.setImageResource(R.drawable.ic_show_scan_list);
                    ivMenu.setSupportImageTintList(ColorStateList.valueOf(visibleTint));
                }
            }

            @Override
            protected void bindData() {

            }
        }
    }
}
