/*
 * Dialog for choosing a sort key (name, date or size) and a direction (ascending or descending)
 * for one of four list screens. The screen is identified by a class simple name passed through
 * newInstance. onViewReady loads that screen's saved pair from sortSettings and checks the
 * matching radio buttons, and onCheckedChanged keeps sortBy and sortOrder in step with later taps.
 * onClickConfirm writes the pair back to the same screen's settings, posts that screen's EventBus
 * sort event and dismisses. The screen key links the read, the write and the event, so both
 * if-chains must test the same four names.
 */
package com.quateren.videoplayer.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.tab_folder.folder_detail.FolderDetailFragment;
import com.quateren.videoplayer.ui.tab_new.NewFragment;
import com.quateren.videoplayer.ui.tab_playlist.playlist_detail.PlaylistDetailFragment;
import com.quateren.videoplayer.ui.tab_video.VideoFragment;

import app.theme.AppTheme;
import app.theme.ThemeManager;

import app.sort.SortType;

import app.theme2.BaseDialogFragment;

import app.util.MediaUtils;

import app.data.facade.DataAccess;

import app.event.EventMessage;
import app.event.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the listener of both radio groups, so one callback handles key and direction
 * changes, telling them apart by the checked id.
 */
public class SortByDialog extends BaseDialogFragment
    implements RadioGroup.OnCheckedChangeListener {

  @BindView(R.id.rg_sort_by)
  RadioGroup rgSortBy;
  @BindView(R.id.rg_order)
  RadioGroup rgOrder;
  @BindView(R.id.rb_by_name)
  RadioButton rbName;
  @BindView(R.id.rb_by_date)
  RadioButton rbDate;
  @BindView(R.id.rb_by_size)
  RadioButton rbSize;
  @BindView(R.id.rb_asc)
  RadioButton rbAsc;
  @BindView(R.id.rb_desc)
  RadioButton rbDesc;
  @BindView(R.id.btn_confirm)
  Button btnConfirm;
  @BindView(R.id.rootView)
  View rootView;

  /**
   * Only read or written after the inject call in onViewReady, and nothing in this class assigns
   * it directly.
   */
  DataAccess sortSettings;
  /**
   * Working selection for this dialog. It stays null when the screen key matches no branch; then
   * no key button is checked and descending is shown.
   */
  private SortType sortBy;
  private SortType sortOrder;
  private String fragmentType;

  /**
   * The key should be the getSimpleName of NewFragment, VideoFragment, PlaylistDetailFragment or
   * FolderDetailFragment. Any other value leaves nothing loaded, and confirm then saves nothing.
   */
  public static SortByDialog newInstance(String fragType) {
    SortByDialog frag = new SortByDialog();
    Bundle bundle = new Bundle();
    bundle.putString("EXTRA_TYPE_FRAGMENT", fragType);
    frag.setArguments(bundle);
    return frag;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.dialog_sort_by;
  }

  @Override
  protected void onViewReady(View rootView) {
    // Must run before the settings reads below, because sortSettings gets no other assignment in
    // this class.
    getBaseActivity().getAppComponent().inject(this);
    AppTheme t = ThemeManager.getInstance().getSelectedTheme();
    // The default theme uses the bordered drawable; every other theme gets a rounded box in its
    // accent color.
    if (ThemeManager.getInstance().isDefaultTheme(t))
      this.rootView.setBackgroundResource(R.drawable.border_dialog);
    else {
      Drawable drawable =
          MediaUtils.createRoundedBox(this.getContext(), t.accentColor);
      this.rootView.setBackground(drawable);
    }
    // Listeners are attached before updateRadioButtons, so its setChecked calls fire
    // onCheckedChanged, which writes back the same values it was given.
    rgSortBy.setOnCheckedChangeListener(this);
    rgOrder.setOnCheckedChangeListener(this);
    Bundle bundle = getArguments();
    fragmentType = bundle.getString("EXTRA_TYPE_FRAGMENT");
    if (fragmentType.equals(NewFragment.class.getSimpleName())) {
      sortBy = sortSettings.getSortBy();
      sortOrder = sortSettings.getOrderBy();
    } else if (fragmentType.equals(VideoFragment.class.getSimpleName())) {
      sortBy = sortSettings.getVideoSortBy();
      sortOrder = sortSettings.getVideoOrderBy();
    } else if (fragmentType.equals(PlaylistDetailFragment.class.getSimpleName())) {
      sortBy = sortSettings.getPlaylistDetailSortBy();
      sortOrder = sortSettings.getPlaylistDetailOrderBy();
    } else if (fragmentType.equals(FolderDetailFragment.class.getSimpleName())) {
      sortBy = sortSettings.getFolderDetailSortBy();
      sortOrder = sortSettings.getFolderDetailOrderBy();
    }
    updateRadioButtons();
  }

  private void updateRadioButtons() {
    if (sortBy == SortType.NAME) {
      rbName.setChecked(true);
    } else if (sortBy == SortType.DATE) {
      rbDate.setChecked(true);
    } else if (sortBy == SortType.SIZE) {
      rbSize.setChecked(true);
    }
    // Any value other than ASCENDING, including null, selects descending.
    if (sortOrder == SortType.ASCENDING) {
      rbAsc.setChecked(true);
    } else {
      rbDesc.setChecked(true);
    }
  }

  @Override
  protected int getWidthPercent() {
    return 8;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Ids from both groups share one switch. Any other id, such as the -1 a RadioGroup reports
    // when cleared, changes nothing.
    switch (checkedId) {
      case R.id.rb_by_name:
        sortBy = SortType.NAME;
        break;
      case R.id.rb_by_date:
        sortBy = SortType.DATE;
        break;
      case R.id.rb_by_size:
        sortBy = SortType.SIZE;
        break;
      case R.id.rb_asc:
        sortOrder = SortType.ASCENDING;
        break;
      case R.id.rb_desc:
        sortOrder = SortType.DESCENDING;
        break;
    }
  }

  @OnClick(R.id.btn_confirm)
  public void onClickConfirm() {
    // Each branch stores order, then key, for the matching screen and posts the event that screen
    // handles. With no matching key nothing is saved, but the dialog still closes.
    if (fragmentType.equals(NewFragment.class.getSimpleName())) {
      sortSettings.setOrderBy(sortOrder);
      sortSettings.setSortBy(sortBy);
      EventBus.getDefault().post(new
          EventMessage(EventType.SORT_NEW_LIST));
    } else if (fragmentType.equals(VideoFragment.class.getSimpleName())) {
      sortSettings.setVideoOrderBy(sortOrder);
      sortSettings.setVideoSortBy(sortBy);
      EventBus.getDefault().post(new
          EventMessage(EventType.SORT_VIDEO_LIST));
    } else if (fragmentType.equals(PlaylistDetailFragment.class.getSimpleName())) {
      sortSettings.setPlaylistDetailOrderBy(sortOrder);
      sortSettings.setPlaylistDetailSortBy(sortBy);
      EventBus.getDefault().post(new
          EventMessage(EventType.SORT_PLAYLIST_DETAIL));
    } else if (fragmentType.equals(FolderDetailFragment.class.getSimpleName())) {
      sortSettings.setFolderDetailOrderBy(sortOrder);
      sortSettings.setFolderDetailSortBy(sortBy);
      EventBus.getDefault().post(new
          EventMessage(EventType.SORT_FOLDER_DETAIL));
    }
    dismiss();
  }
}
