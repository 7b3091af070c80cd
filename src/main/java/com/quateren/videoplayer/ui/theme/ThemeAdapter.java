/*
 * Shows a list of AppTheme entries as rounded gradient swatches and marks the selected one. The
 * constructor restores the selection from a JSON string in SharedPreference, falling back to the
 * first theme. It then swaps that copy for the equal instance held by ThemeManager. Each bind
 * compares theme names with the selection, shows the check box only on the match and reports that
 * match to the listener. A tap replaces the selection and rebinds every row; nothing in this class
 * writes the selection back to storage.
 */
package com.quateren.videoplayer.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.AppTheme;
import app.theme.ThemeHolder;
import app.theme.ThemeManager;

import app.util.MediaUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quateren.videoplayer.R;
import com.utility.SharedPreference;

import com.google.gson.GsonBuilder;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeHolder> {

    private Context context;
    private List<AppTheme> themes;
    private AppTheme selectedTheme;
    private OnThemeSelectedListener listener;

    public interface OnThemeSelectedListener{
        void onThemeSelected(AppTheme theme);
    }

    public ThemeAdapter(Context context, List<AppTheme> themes) {
        this.context = context;
        this.themes = themes;
        // Restore the saved theme (first theme by default) and match it to the managed instance
        selectedTheme = new GsonBuilder().create()
                .fromJson(
                        SharedPreference.getString(context, "com.quateren.videoplayerTHEME_NEWSELECTED", new GsonBuilder().create().toJson(themes.get(0))),
                        AppTheme.class
                );
        // The match uses AppTheme.equals; if no managed theme is equal, selectedTheme stays the
        // deserialized copy.
        for (AppTheme theme : ThemeManager.getInstance().getThemes()) {
            if(selectedTheme.equals(theme)){
                selectedTheme = theme;
                break;
            }
        }
    }

    public String getSelectedThemeName() {
        // The name is the same key setPosition uses to decide which row shows as selected.
        return selectedTheme.name;
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        holder.setPosition(position);

    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ViewHolder extends ThemeHolder {

        @BindView(R.id.iv_item_theme_art)
        ImageView ivItemThemeArt;


        @BindView(R.id.rbSelected)
        CheckBox rbSelected;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void onPositionChanged() {
            // Checking the box does not show it; visibility alone decides whether a row looks
            // selected.
            rbSelected.setChecked(true);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            AppTheme theme = themes.get(position);
            ivItemThemeArt.setBackground(MediaUtils.createRoundedGradient(ivItemThemeArt.getContext(),
                    theme.startColor, theme.endColor));
            // The box is always checked, so selection is expressed only by the visibility set
            // below.
            rbSelected.setChecked(true);
            if(theme.name.equals(selectedTheme.name)){
                // This fires on every bind of the selected row, including rebinds after scrolling
                // or a refresh, so the listener can receive the same theme many times.
                if(listener != null) listener.onThemeSelected(theme);
                rbSelected.setVisibility(View.VISIBLE);
            } else{
                rbSelected.setVisibility(View.GONE);
            }
            // The click listener is replaced on every bind so it captures this position's theme
            // rather than one from an earlier use of the recycled holder.
            itemView.setOnClickListener(v -> onThemeClick(theme, v));
        }

        private void onThemeClick(AppTheme theme, View view) {
            selectedTheme = theme;
            // The full refresh hides the box on the old row and shows it on the new one; the
            // listener is then notified from that row's bind.
            notifyDataSetChanged();
        }
    }

    public void setOnThemeSelectedListener(OnThemeSelectedListener listener) {
        this.listener = listener;
    }
}
