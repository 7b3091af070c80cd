/*
 * Lists playlists as check-box rows and tracks the user's picks by playlist id, so a pick survives
 * rebinding and can be saved and restored as a long array. A tap on the row or on the box flips
 * that id in or out of the set and redraws only that row. getChosenPlaylists turns the ids back
 * into Playlist objects in list order.
 */
package com.quateren.videoplayer.ui.video_to_playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Playlist;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Playlists as rows with a check box; tapping a row chooses or un-chooses it. Chosen playlists
 * are kept by id.
 */
public class VideoToPlaylistAdapter extends RecyclerView.Adapter<VideoToPlaylistAdapter.PlaylistHolder> {
    private final Context context;
    private final List<Playlist> playlists;
    /**
     * Insertion order is kept, so getChosenIds returns ids in the order they were picked, while
     * getChosenPlaylists follows list order; a repeated id collapses to one entry.
     */
    private final Set<Long> chosenIds = new LinkedHashSet<>();

    public VideoToPlaylistAdapter(Context context, List<Playlist> playlists) {
        this.context = context;
        this.playlists = playlists;
    }

    public List<Playlist> getChosenPlaylists() {
        List<Playlist> chosen = new ArrayList<>();
        for (Playlist playlist : playlists) {
            // An id with no matching playlist in the list, such as one restored from an older
            // array, is skipped here but still returned by getChosenIds.
            if (chosenIds.contains(playlist.getId())) chosen.add(playlist);
        }
        return chosen;
    }

    public long[] getChosenIds() {
        long[] ids = new long[chosenIds.size()];
        int i = 0;
        for (Long id : chosenIds) ids[i++] = id;
        return ids;
    }

    /**
     * Replaces the whole selection, and a null array simply clears it; a full refresh is used
     * because any row may have changed.
     */
    public void setChosenIds(long[] ids) {
        chosenIds.clear();
        if (ids != null) {
            for (long id : ids) chosenIds.add(id);
        }
        notifyDataSetChanged();
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_to_playlist, parent, false);
        return new PlaylistHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaylistHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        // The favourite playlist shows the localized label instead of its stored name.
        holder.name.setText(playlist.getFavorite() ? context.getString(R.string.my_favorite) : playlist.getPlaylistName());
        holder.checkBox.setChecked(chosenIds.contains(playlist.getId()));
        // The position is read at click time rather than captured at bind time, so a holder that
        // has moved or been recycled still toggles the right row.
        holder.itemView.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
        holder.checkBox.setOnClickListener(v -> toggle(holder.getAdapterPosition()));
    }

    private void toggle(int position) {
        // A holder that is being removed or is waiting for layout reports NO_POSITION, so the
        // click is ignored.
        if (position == RecyclerView.NO_POSITION) return;
        Long id = playlists.get(position).getId();
        // remove returns false when the id was absent, and only then is it added, so one call
        // flips membership: id 5 chosen becomes unchosen, and unchosen becomes chosen.
        if (!chosenIds.remove(id)) chosenIds.add(id);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    static class PlaylistHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox checkBox;

        PlaylistHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_playlist_name);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }
}
