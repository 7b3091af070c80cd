/*
 * Shows a list of Folder items in a RecyclerView, with each row showing a name, a track count and
 * a menu button. The adapter holds one list, which setFolders refills in place before it notifies
 * the view. onCreateViewHolder inflates a list row or a grid row depending on gridMode.
 * onBindViewHolder passes the position to the holder, which reads the folder from that list and
 * fills its views. Row clicks and menu clicks both go to one listener set from outside, and the
 * clicked view carries its Folder as a tag.
 */
package com.quateren.videoplayer.ui.tab_folder.folder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.data.db.model.Folder;

import app.theme2.ItemHolder;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
  private boolean gridMode = false;
  /**
   * Held by reference. The list passed to the constructor is the same list that setFolders clears
   * and refills.
   */
  private List<Folder> folders;
  private View.OnClickListener clickListener;

  public void setFolders(List<Folder> folders) {

    // The copy is skipped when the same list is passed in. Clearing it first would empty the
    // source before addAll ran, which would leave no items.
    if (this.folders != folders) {
      this.folders.clear();
      this.folders.addAll(folders);
    }

    notifyDataSetChanged();
  }

  public FolderAdapter(List<Folder> folders) {
    this.folders = folders;
  }

  @Override public void onBindViewHolder(FolderViewHolder holder, int position) {
    holder.setPosition(position);
  }

  @Override public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflate = LayoutInflater.from(parent.getContext());
    // gridMode is read only here. Changing it affects rows created afterwards, not holders that
    // already exist.
    View view = inflate.inflate(gridMode ? R.layout.folder_item_grid : R.layout.item_folder, parent, false);
    return new FolderViewHolder(view);
  }

  public void setGridMode(boolean isGridMode) {
    gridMode = isGridMode;
  }

  public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
    this.clickListener = onItemClickListener;
  }

  @Override
  public int getItemCount() {
    return folders.size();
  }

  class FolderViewHolder extends ItemHolder {
    @BindView(R.id.iv_playlist_thumbnail) ImageView ivThumbnail;
    @BindView(R.id.tv_playlist_name) TextView tvTitle;
    @BindView(R.id.tv_track) TextView tvDuration;
    @BindView(R.id.ib_item_playlist_more) AppCompatImageView ivMenu;

    FolderViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    @Override
    protected void bindData() {

    }

    /**
     * Runs on every bind, so the tags and click listeners are set again each time a holder is
     * reused for another position.
     */
    @Override public void setPosition(int position) {
      super.setPosition(position);

      Folder folder = folders.get(position);
      tvTitle.setText(folder.getName());

      int size = folder.size;
      // For a folder with size 12, the text is 12, a space, and then the localized tracks string.
      tvDuration.setText(size +" "+ itemView.getContext().getResources().getString(R.string.str_tracks));

      // The tag tells the shared listener which folder was clicked. The listener can tell the menu
      // from the row by the view's id.
      ivMenu.setTag(folder);
      ivMenu.setOnClickListener(this::onMenuClicked);

      itemView.setTag(folder);
      itemView.setOnClickListener(this::onItemClicked);
    }

    private void onMenuClicked(View view) {
      if (FolderAdapter.this.clickListener != null){
        FolderAdapter.this.clickListener.onClick(view);
      }
    }

    private void onItemClicked(View view) {
      if (FolderAdapter.this.clickListener != null){
        FolderAdapter.this.clickListener.onClick(view);
      }
    }
  }
}
