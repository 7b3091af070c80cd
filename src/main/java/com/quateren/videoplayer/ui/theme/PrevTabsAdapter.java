/*
 * Feeds a fixed four-row list of tab titles to a RecyclerView, which acts as a colored preview of
 * the app's tabs. Rows are inflated and then bound through ViewHolder.setPosition, which sets the
 * title and colors. Position 0 is drawn as selected, with its line visible, and the other rows
 * hide the line. The four color setters only store values that are read at bind time, so they must
 * be called before rows bind, or be followed by a refresh, for a change to show.
 */
package com.quateren.videoplayer.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quateren.videoplayer.R;

public class PrevTabsAdapter extends RecyclerView.Adapter<ThemeHolder> {

    private Context context;
    /**
     * These are string resource ids indexed by position; the length of 4 sets getItemCount.
     */
    private static int[] tabTitles= new int[]{R.string.songs, R.string.folders, R.string.favorites, R.string.tab_playlist};

    public PrevTabsAdapter(Context context) {
        this.context = context;
    }


    /**
     * All colors are ARGB ints that start at 0, which is fully transparent, until their setters
     * are called.
     */
    private int itemBackgroundColor, selectedTextColor,unselectedColor, selectedLineColor;

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        // The holder is always a ViewHolder from onCreateViewHolder, so this call lands in its
        // setPosition override.
        holder.setPosition(position);
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_preview_tab, parent, false));
    }

    @Override
    public int getItemCount() {
        return tabTitles.length;
    }

    public void setSelectedLineColor(int selectedLineColor){
        this.selectedLineColor = selectedLineColor;
    }

    public void setItemBackgroundColor(int backgroundColor) {
        this.itemBackgroundColor = backgroundColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public class ViewHolder extends ThemeHolder {

        @BindView(R.id.mp_tv_prev_tab_name)
        TextView tvTabName;

        @BindView(R.id.bg_item_preview)
        LinearLayout lnBgItem;

        @BindView(R.id.mp_line_prev_tab_select)
        View lineSelect;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // tabTitles holds resource ids, so setText resolves the string; position stays within
            // 0..3 because getItemCount bounds it.
            tvTabName.setText(tabTitles[position]);
            // The preview always shows the first tab as the selected one
            if (position == 0) {
                lineSelect.setVisibility(View.VISIBLE);
                lineSelect.setBackgroundColor(selectedLineColor);
                lnBgItem.setBackgroundColor(itemBackgroundColor);
                tvTabName.setTextColor(selectedTextColor);
            } else {
                // Both branches set every view's state because holders are recycled, and a row
                // that once showed position 0 must lose its selected look.
                lnBgItem.setBackgroundColor(itemBackgroundColor);
                // GONE removes the line from layout entirely, and unselectedColor serves for both
                // the hidden line and the title text.
                lineSelect.setVisibility(View.GONE);
                lineSelect.setBackgroundColor(unselectedColor);
                tvTabName.setTextColor(unselectedColor);
            }
        }

        @Override
        protected void onPositionChanged() {

        }
    }
}
