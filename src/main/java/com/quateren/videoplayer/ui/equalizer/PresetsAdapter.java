/*
 * Shows preset names in a RecyclerView as a single-choice list, keeping the chosen row as a
 * position. A click stores the new position, rebinds every row and tells the listener. Binding the
 * selected row also tells the listener, so the same position can be reported several times, for
 * example once from the click and again when the rows rebind.
 */
package com.quateren.videoplayer.ui.equalizer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quateren.videoplayer.R;

import app.theme.ThemeManager;

import app.theme2.BaseActivity;

import java.util.List;

public class PresetsAdapter extends RecyclerView.Adapter<PresetsAdapter.ViewHolder> {
    private List<String> presetNames;
    private OnPresetSelectedListener listener;

    private int selectedPosition = 0;
    private boolean itemsEnabled = true;
    /**
     * Theme index read at each holder creation; the holder constructor uses it to pick its
     * background.
     */
    int themeStyle = 0;
    private boolean useRevertBackground;

    public PresetsAdapter(List<String> presetNames, boolean useRevertBackground) {
        this.useRevertBackground = useRevertBackground;
        this.presetNames = presetNames;
    }

    private void onItemClick(int position, View view) {
        this.setSelectedPosition(position);
        if (this.listener != null) {
            this.listener.onPresetSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvPresetName.setText(this.presetNames.get(position));
        holder.tvPresetName.setSelected(selectedPosition == position);
        // The selected row gets the revert background tinted by the hosting activity, whose
        // context must be a BaseActivity for the cast to work. Other rows clear the tint, because
        // a recycled view may still carry it from an earlier selected binding.
        if (selectedPosition == position) {
            if (this.listener != null) {
                this.listener.onPresetSelected(position);
            }
            if (themeStyle == 2) {
                holder.tvPresetName.setBackgroundResource(R.drawable.item_revert_preset_selector_theme2);
            } else {
                holder.tvPresetName.setBackgroundResource(R.drawable.item_revert_preset_selector_theme2);
            }
            ((BaseActivity) holder.tvPresetName.getContext()).setBackgroundTintTheme(holder.tvPresetName);
        } else {
            holder.tvPresetName.setBackgroundTintList(null);
            holder.tvPresetName.setBackgroundResource(R.drawable.item_preset_selector);

        }
        holder.itemView.setEnabled(itemsEnabled);
        // The click captures the position at bind time; setSelectedPosition rebinds every row, so
        // the captured positions stay current.
        holder.itemView.setOnClickListener(view -> PresetsAdapter.this.onItemClick(position, view));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Read before the holder is built so its constructor sees the current theme.
        themeStyle = ThemeManager.getInstance().getNewThemeIndex();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, null));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds all rows so both the old and the new selection redraw.
        this.notifyDataSetChanged();
    }

    public void setOnPresetSelectedListener(OnPresetSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return presetNames.size();
    }

    public interface OnPresetSelectedListener {
        void onPresetSelected(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_preset_name)
        TextView tvPresetName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvPresetName, which the background choice below needs; the inner class reads
            // the adapter's useRevertBackground and themeStyle.
            ButterKnife.bind(this, itemView);
            if (useRevertBackground) {
                if (themeStyle == 2) {
                    tvPresetName.setBackgroundResource(R.drawable.item_revert_preset_selector_theme2);
                } else {
                    tvPresetName.setBackgroundResource(R.drawable.item_revert_preset_selector_theme2);
                }
            } else {
                tvPresetName.setBackgroundResource(R.drawable.item_preset_selector);
            }
        }
    }
}
