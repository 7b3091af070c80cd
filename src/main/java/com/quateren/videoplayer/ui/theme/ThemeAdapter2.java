/*
 * Lists background theme items for picking. Position 0, or any null item, acts as the entry for
 * adding a custom picture. Type 2 items show a drawable wallpaper through Glide, and type 1 items
 * show a cover loaded by MediaUtils along with a remove button. selectedItem starts as
 * BackgroundThemeManager's selected theme and changes on taps. Every tap or removal is forwarded
 * to the OnItemActionListener given to the constructor, and the adapter never rebinds rows itself.
 * The checkmark sits on the row whose id equals selectedItem.id, so the caller must refresh the
 * adapter for the mark to move.
 */
package com.quateren.videoplayer.ui.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.BackgroundThemeManager;
import app.theme.ThemeHolder;
import app.theme.ThemeItem;

import app.util.MediaUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quateren.videoplayer.R;

import app.theme2.BaseActivity;

import java.util.List;

public class ThemeAdapter2 extends RecyclerView.Adapter<ThemeHolder> {

    private Context context;
    private List<ThemeItem> items;
    private ThemeItem selectedItem;
    private OnItemActionListener listener;

    public ThemeAdapter2(Context context, List<ThemeItem> themes, OnItemActionListener listener) {
        this.context = context;
        this.items = themes;
        this.listener = listener;
        // The selection is read once; later changes in the manager are seen only through
        // setSelectedItem.
        selectedItem = BackgroundThemeManager.getInstance().getSelectedTheme();
    }

    public ThemeItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mp_theme2, parent, false));
    }

    /**
     * This only stores the item; rows keep their old checkmark until the adapter is refreshed.
     */
    public void setSelectedItem(ThemeItem item) {
        this.selectedItem = item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemActionListener {
        void onItemSelected(ThemeItem item);
        /**
         * The position passed here is the adapter position captured when the row was last bound.
         */
        void onItemRemoved(int position, ThemeItem item);
    }

    public class ViewHolder extends ThemeHolder {

        @BindView(R.id.iv_wallpaper)
        ImageView ivWallpaper;

        @BindView(R.id.image_checked)
         AppCompatImageView image_checked;

        @BindView(R.id.bg_top_add_photo)
        View bgTopAdd;

        @BindView(R.id.iv_add)
        View vIconAdd;

        @BindView(R.id.iv_checked)
        View vIconChecked;

        @BindView(R.id.iv_remove)
        View vIconRemove;

        @BindView(R.id.iv_custom)
         ImageView ivCustom;


        @BindView(R.id.fl_bg_item)
        View layoutBg;

        @BindView(R.id.tv_label_custom)
        TextView tvlbCustom;


        @BindView(R.id.ll_accent_bg)
         ViewGroup bgAccent;


        @BindView(R.id.v_accent_color)
         View vAccentColor;

        /**
         * The background is saved once from the freshly inflated layout, so the add row can
         * restore it after a wallpaper row on this holder replaced it with black.
         */
        private final Drawable addEntryBackground;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            addEntryBackground = layoutBg.getBackground();
            CardView cardAvatar = view.findViewById(R.id.cv_avatar);
            ((BaseActivity)context).updateThemeTint(image_checked);
        }

        @Override
        protected void onPositionChanged() {
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // Both icons are hidden first because holders are recycled; only the type 1 branch and
            // the selection check below turn them back on.
            vIconChecked.setVisibility(View.GONE);
            vIconRemove.setVisibility(View.GONE);
            ThemeItem item = items.get(position);
            // The first item is the "add" entry
            if(position == 0 || item == null){
                bgAccent.setVisibility(View.VISIBLE);
                vIconAdd.setVisibility(View.VISIBLE);
                ivCustom.setVisibility(View.VISIBLE);
                tvlbCustom.setVisibility(View.VISIBLE);
                bgTopAdd.setVisibility(View.VISIBLE);
                layoutBg.setBackground(addEntryBackground);
                ivWallpaper.setVisibility(View.GONE);
                // item may be null here, in which case onAddClick leaves selectedItem unchanged
                // and passes null to onItemSelected.
                itemView.setOnClickListener(v -> onAddClick(item, v));
            } else {
                ivCustom.setVisibility(View.GONE);
                ivWallpaper.setVisibility(View.VISIBLE);
                vIconAdd.setVisibility(View.GONE);
                tvlbCustom.setVisibility(View.GONE);
                bgTopAdd.setVisibility(View.GONE);
                // With disk caching off, Glide loads the wallpaper from its source each time, and
                // dontAnimate keeps recycled rows from fading in.
                if(item.type == 2){
                    ivCustom.setVisibility(View.GONE);
                    ivWallpaper.setVisibility(View.VISIBLE);
                    layoutBg.setBackgroundResource(R.color.black);
                    Glide.with(context)
                            .load(item.getDrawable())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .dontAnimate()
                            .into(ivWallpaper);
                    bgAccent.setVisibility(View.GONE);
                } else if(item.type == 1){
                    // Type 1 shows its cover in ivCustom and hides the wallpaper view and the
                    // accent block.
                    bgAccent.setVisibility(View.GONE);
                    ivWallpaper.setVisibility(View.GONE);
                    ivCustom.setVisibility(View.VISIBLE);
                    layoutBg.setBackgroundResource(R.color.black);
                    MediaUtils.loadCover(context, item.title, R.color.black, ivCustom);

                    // The remove button stays hidden for the item the manager currently applies,
                    // compared by id, so the active background cannot be removed from this row.
                    if(item.id != BackgroundThemeManager.getInstance().getSelectedTheme().id){
                        vIconRemove.setVisibility(View.VISIBLE);
                    }
                    // The removal reports the position captured at this bind.
                    vIconRemove.setOnClickListener(v -> onRemoveClick(item, position, v));
                }
                // The check compares ids, not references, so an equal item from a reloaded list
                // still shows as checked.
                if(item.id == selectedItem.id ){
                    vIconChecked.setVisibility(View.VISIBLE);
                } else{
                    vIconChecked.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(v -> onItemClick(item, v));
            }
        }

        private void onAddClick(ThemeItem item, View view) {
            if(item != null) selectedItem = item;
            // The listener is called without a null check, so the constructor must always receive
            // one.
            listener.onItemSelected(item);
        }

        private void onRemoveClick(ThemeItem item, int position, View view) {
            // This is a reference comparison. When the removed item is the selected one, the
            // listener first receives the manager's applied theme as a fallback, before the
            // removal is reported; selectedItem itself is left as is.
            if(selectedItem == item){
                listener.onItemSelected(BackgroundThemeManager.getInstance().getSelectedTheme());
            }
            listener.onItemRemoved(position, item);
        }

        private void onItemClick(ThemeItem item, View view) {
            // No refresh follows, so the checkmark moves only when the caller rebinds the list.
            if(item != null) selectedItem = item;
            listener.onItemSelected(item);
        }
    }
}
