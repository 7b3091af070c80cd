/*
 * Shows a list of `Media` items in a bottom sheet and marks one row, the selected position, with a
 * status icon. Each bind fills the title, the formatted duration and a thumbnail, then attaches a
 * click handler. A click, when a listener is set, moves the selection through
 * `setPlayingPosition`, which redraws the old and new rows, and then reports the index to the
 * listener. The list and the selected position are shared by the adapter and its holders.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme2.ItemHolder;
import app.util.TimeFormat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quateren.videoplayer.MvpApp;
import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Media;

import java.io.File;
import java.util.List;

import cache.CacheManager;

public class PlayListBottomAdapter extends RecyclerView.Adapter<PlayListBottomAdapter.PlaylistViewHolder> {
    /**
     * The list passed to the constructor; rows are read from it by index and its size is the row
     * count.
     */
    private List<Media> items;
    private PlayListBottomSheet.PlayListItemListener listener;
    public CacheManager thumbnailLoader;
    /**
     * Index of the row that shows the status icon; a negative value means no row is marked, since
     * setPlayingPosition skips refreshing it.
     */
    private int selectedPosition;
    public PlayListBottomAdapter(List<Media> items, int selectedPosition ) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        // The same loader instance is reused by every row as the thumbnail fallback.
        thumbnailLoader = CacheManager.getInstance(MvpApp.getAppContext());
    }
    /**
     * For example, with the selection at 2 and pos 5, rows 2 and 5 are rebound; with the selection
     * at -1, only row 5 is. If pos equals the current selection, the same row is notified twice.
     */
    public void setPlayingPosition(int pos){
        int recentLocation = selectedPosition;
        selectedPosition = pos;
        if (recentLocation >= 0) {
            notifyItemChanged(recentLocation);
        }
        notifyItemChanged(pos);
    }
    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // All row content is set in the holder's setPosition, not in bindData.
        holder.setPosition(position);
    }
    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_bottom_sheet, parent, false);
        return new PlaylistViewHolder(view);
    }

    public void setListener(PlayListBottomSheet.PlayListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount()  {
        return items.size();
    }

    class PlaylistViewHolder extends ItemHolder {
        @BindView(R.id.iv_video_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.tv_video_name)
        TextView tvTitle;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.playing_status)
        ImageView playingStatus;


        /**
         * Fills the annotated view fields from the row view.
         */
        PlaylistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        @Override
        protected void bindData() {

        }

        /**
         * Without a listener a click does nothing, and the selection does not move either.
         */
        private void onItemClicked(int pos, View itemView) {
            if (listener != null) {
                setPlayingPosition(pos);
                listener.onItemSelected(pos);
            }
        }

        @Override
        public void setPosition(int pos) {
            super.setPosition(pos);
            // pos must be a valid index into items.
            Media media = items.get(pos);
            tvTitle.setText(media.getTitle());
            tvDuration.setText(TimeFormat.formatDuration(media.getDuration()));

            ivThumbnail.setVisibility(View.VISIBLE);
            // Recycled rows may still have a Glide request from an earlier item, so it is cleared
            // before the default icon is shown, which keeps an old image from appearing late.
            Glide.with(ivThumbnail.getContext()).clear(ivThumbnail);
            ivThumbnail.setImageResource(R.drawable.ic_video_default);

            // these containers go straight to the thumbnail loader; others try Glide first
            if (media.getData().toLowerCase().endsWith(".mpg") || media.getData().toLowerCase().endsWith(".avi") ||
                    media.getData().toLowerCase().endsWith(".mpeg") || media.getData().toLowerCase().endsWith(".wmv") ||
                    media.getData().toLowerCase().endsWith(".flv")) {
                // The suffix test runs on the lowercased path, so a file ending in ".AVI" also
                // takes this branch.
                thumbnailLoader.loadThumbnail(media.getData(), ivThumbnail, 195, 120);
            } else {
                Glide.with(ivThumbnail.getContext())
                        .load(Uri.fromFile(new File(media.getData())))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // If Glide cannot decode the file, the loader is tried instead;
                                // returning false still lets Glide run its own failure handling on
                                // the view.
                                thumbnailLoader.loadThumbnail(media.getData(), ivThumbnail, 195, 120);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide place the loaded image into
                                // ivThumbnail.
                                return false;
                            }
                        })
                        .into(ivThumbnail);
            }

            // Both branches set visibility, because a recycled row keeps whatever visibility it
            // had for its last item.
            if (pos == selectedPosition) {
                playingStatus.setVisibility(View.VISIBLE);

            } else {
                playingStatus.setVisibility(View.GONE);
            }

            itemView.setTag(pos);
            // The handler uses the index this row was bound with.
            itemView.setOnClickListener(v -> onItemClicked(pos,  v));
        }
    }
}
