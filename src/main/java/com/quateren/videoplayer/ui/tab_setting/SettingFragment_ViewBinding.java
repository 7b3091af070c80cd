/*
 * Connects the settings screen's layout to a SettingFragment. The constructor looks up each view
 * by resource id, stores the views the fragment reads in its fields, and attaches listeners that
 * forward taps and switch changes to fragment methods. Most rows route to the shared
 * onClick(View), so that method must tell them apart by the view it receives. Every view that gets
 * a listener is also kept in a private field here, so unbind can detach it later. Construction
 * comes first. A single unbind then clears the fragment fields, detaches every listener and lets
 * the base class release its own bindings, and a second call throws.
 */
package com.quateren.videoplayer.ui.tab_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

public class SettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The bound fragment. It is set in the constructor and cleared by unbind, where a null value
   * marks the bindings as already released.
   */
  private SettingFragment target;

  /**
   * Each private view field below holds a view that received a listener, so unbind can remove
   * exactly that listener. Views bound only as fragment fields without a listener, such as the
   * text views, have no entry here.
   */
  private View viewPromotionAds;

  private View viewShakeChangeSong;

  private View viewRememberPopupPosition;

  private View viewRememberPosition;

  private View viewSaveSetting;

  private View viewPopupPlay;

  private View viewSwitchShowMusic;

  private View viewSwitchRememberBrightness;

  private View viewRememberSubtitleRow;

  private View viewSwitchRememberSubtitle;

  private View viewSwitchRememberRatio;

  private View viewSwitchAutoPlayNext;

  private View viewBack;

  private View viewModifyPin;

  private View viewGesture;

  private View viewRefreshVideoSetting;

  private View viewGestureVideoSetting;

  private View viewSeekVideoSetting;

  private View viewSaveVideoPlaySetting;

  private View viewSavePositionVideoPlaySetting;

  private View viewThemeSetting;

  private View viewLanguageSetting;

  private View viewFeedback;

  private View viewGenRate;

  private View viewRate;

  private View viewMore;

  private View viewShare;

  private View viewRotateSetting;

  private View viewShowMusicRow;

  private View viewManagerScanList;

  private View viewDecoder;

  private View viewRememberBrightnessRow;

  private View viewRememberRatioRow;

  private View viewAutoPlayNextRow;

  private View viewPrivacy;

  private View viewManagerTrash;

  private View viewShakeChangeVideo;

  private View viewFloatVideoSetting;

  private View viewPositionPopupVideoSetting;

  /**
   * Binds views from source, which must contain every listed id. Each lookup is the required kind,
   * so a missing id or a view of the wrong class fails construction instead of leaving a null
   * field. The quoted description strings name the field and methods involved and appear in that
   * failure message.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    super(target, source);

    // Kept so unbind can reach the fragment and detect a repeated call.
    this.target = target;

    View view;
    // The one local view is reused for each id. It is stored in the fragment field and in the
    // matching private field for unbind, and then gets its listener.
    view = Utils.findRequiredView(source, R.id.rl_promotion_ads, "field 'rlPromotion' and method 'onClick'");
    target.rlPromotion =  view;
    viewPromotionAds = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a rapid
    // double tap on this row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Text views get no listener, so they are only assigned. findRequiredViewAsType also checks
    // the view's class against TextView.
    target.tvVersion =  Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvLanguage =  Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    // Switches bound with OnCheckedChangeListener fire whenever the checked state changes,
    // including through setChecked calls from code, not only on user taps. Keep that in mind when
    // the fragment restores saved state into these switches.
    view = Utils.findRequiredView(source, R.id.sw_shake_change_song, "field 'swShakeHand' and method 'onShakeChangeVideo'");
    // castView throws with the quoted description if the view at this id is not a Switch. The
    // checked listener below then needs it as a CompoundButton, which Switch extends.
    target.swShakeHand =  Utils.castView(view, R.id.sw_shake_change_song, "field 'swShakeHand'", android.widget.Switch.class);
    viewShakeChangeSong = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        target.onShakeChangeVideo(button,checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_remember_popup_position, "field 'swPopUpPosition' and method 'onRememberPopupPosition'");
    target.swPopUpPosition =  Utils.castView(view, R.id.sw_remember_popup_position, "field 'swPopUpPosition'", android.widget.Switch.class);
    viewRememberPopupPosition = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        target.onRememberPopupPosition(button,checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_remember_position, "field 'swContinuePlay' and method 'onEnablePlayContinue'");
    target.swContinuePlay =  Utils.castView(view, R.id.sw_remember_position, "field 'swContinuePlay'", android.widget.Switch.class);
    viewRememberPosition = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        target.onEnablePlayContinue(button,checked);
      }
    });
    // One switch drives two fragment methods. On each change onSaveSettingPlay runs before
    // onSaveSetting, so the second can rely on the first having run.
    view = Utils.findRequiredView(source, R.id.sw_save_setting, "field 'swSaveSetting', method 'onSaveSettingPlay', and method 'onSaveSetting'");
    target.swSaveSetting =  Utils.castView(view, R.id.sw_save_setting, "field 'swSaveSetting'", android.widget.Switch.class);
    viewSaveSetting = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        target.onSaveSettingPlay(button,checked);
        target.onSaveSetting(button,checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_popup_play, "field 'swPopupPlay' and method 'onChangePopupPlay'");
    target.swPopupPlay =  Utils.castView(view, R.id.sw_popup_play, "field 'swPopupPlay'", android.widget.Switch.class);
    viewPopupPlay = view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        target.onChangePopupPlay(button,checked);
      }
    });
    // Unlike the checked-change switches above, this switch is wired to onClick(v). So are
    // sw_remember_brightness, sw_remember_subtitle, sw_remember_ratio and sw_auto_play_next. They
    // react only to taps, and a setChecked call from code reaches no fragment method. The switch
    // has already toggled itself when onClick runs, so isChecked there gives the new state.
    view = Utils.findRequiredView(source, R.id.sw_show_music, "field 'sw_show_music' and method 'onClick'");
    target.sw_show_music =  Utils.castView(view, R.id.sw_show_music, "field 'sw_show_music'", android.widget.Switch.class);
    viewSwitchShowMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDecoder =  Utils.findRequiredViewAsType(source, R.id.tv_decoder, "field 'tvDecoder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_remember_brightness, "field 'swRememberBrightness' and method 'onClick'");
    target.swRememberBrightness =  Utils.castView(view, R.id.sw_remember_brightness, "field 'swRememberBrightness'", android.widget.Switch.class);
    viewSwitchRememberBrightness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The row is stored on the fragment and also wired to onClick. Its switch below is wired
    // separately, so the subtitle setting can reach onClick through two different view ids.
    view = Utils.findRequiredView(source, R.id.rl_remember_subtitle, "field 'rl_remember_subtitle' and method 'onClick'");
    target.rl_remember_subtitle =  view;
    viewRememberSubtitleRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_remember_subtitle, "field 'sw_remember_subtitle' and method 'onClick'");
    target.sw_remember_subtitle =  Utils.castView(view, R.id.sw_remember_subtitle, "field 'sw_remember_subtitle'", android.widget.Switch.class);
    viewSwitchRememberSubtitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_remember_ratio, "field 'sw_remember_ratio' and method 'onClick'");
    target.sw_remember_ratio =  Utils.castView(view, R.id.sw_remember_ratio, "field 'sw_remember_ratio'", android.widget.Switch.class);
    viewSwitchRememberRatio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_auto_play_next, "field 'sw_auto_play_next' and method 'onClick'");
    target.sw_auto_play_next =  Utils.castView(view, R.id.sw_auto_play_next, "field 'sw_auto_play_next'", android.widget.Switch.class);
    viewSwitchAutoPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back icon goes to OnClickRootView rather than onClick, so onClick never sees this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClickRootView'");
    target.ivBack =  Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRootView(v);
      }
    });
    // The four section headers are plain lookups that must be AppCompatTextView or a subclass. A
    // layout with another class at these ids fails the type check.
    target.tvGeneral =  Utils.findRequiredViewAsType(source, R.id.tv_general_setting, "field 'tvGeneral'", AppCompatTextView.class);
    target.tvMedia =  Utils.findRequiredViewAsType(source, R.id.tv_media_setting, "field 'tvMedia'", AppCompatTextView.class);
    target.tvPlayback =  Utils.findRequiredViewAsType(source, R.id.tv_playback_setting, "field 'tvPlayback'", AppCompatTextView.class);
    target.tvAbout =  Utils.findRequiredViewAsType(source, R.id.tv_about_setting, "field 'tvAbout'", AppCompatTextView.class);
    // Bound both as a fragment field and to onClick, so the fragment can read or change the row as
    // well as receive its taps.
    view = Utils.findRequiredView(source, R.id.rl_modifi_pin, "field 'vModifiPin' and method 'onClick'");
    target.vModifiPin =  view;
    viewModifyPin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This switch is not stored on the fragment and is bound only for its listener. The fragment
    // can reach it only through the button passed to onCheckedGuesture.
    view = Utils.findRequiredView(source, R.id.sw_guesture, "method 'onCheckedGuesture'");
    viewGesture= view;
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
        target.onCheckedGuesture(button,checked);
      }
    });
    // From here on, rows are bound only for their listeners and never assigned to fragment fields.
    // Each one up to rl_manager_trash calls onClick(v), and two of them call a second method
    // afterward.
    view = Utils.findRequiredView(source, R.id.rl_refresh_video_setting, "method 'onClick'");
    viewRefreshVideoSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gesture_video_setting, "method 'onClick'");
    viewGestureVideoSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_seek_video_setting, "method 'onClick'");
    viewSeekVideoSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_save_video_play_setting, "method 'onClick' and method 'onClickSaveSettingLayout'");
    viewSaveVideoPlaySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick(v) runs first, then onClickSaveSettingLayout with no arguments. If onClick
        // throws, the second call is skipped.
        target.onClick(v);
        target.onClickSaveSettingLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_save_position_video_play_setting, "method 'onClick' and method 'onClickViewContinuePlay'");
    viewSavePositionVideoPlaySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same two-step order: onClick(v) first, then onClickViewContinuePlay().
        target.onClick(v);
        target.onClickViewContinuePlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_theme_setting, "method 'onClick'");
    viewThemeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_language_setting, "method 'onClick'");
    viewLanguageSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gen_rate, "method 'onClick'");
    viewGenRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rate, "method 'onClick'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onClick'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rotate_setting, "method 'onClick'");
    viewRotateSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This row and sw_show_music both reach onClick(v), each with its own view, so the handler
    // must accept either id for the same setting.
    view = Utils.findRequiredView(source, R.id.rl_show_music, "method 'onClick'");
    viewShowMusicRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_manager_scan_list, "method 'onClick'");
    viewManagerScanList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_decoder, "method 'onClick'");
    viewDecoder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // As with subtitles and show-music, the brightness, ratio and auto-play-next rows each route
    // to onClick alongside their own sw_ switch, so handlers must accept both ids.
    view = Utils.findRequiredView(source, R.id.rl_remember_brightness, "method 'onClick'");
    viewRememberBrightnessRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remember_ratio, "method 'onClick'");
    viewRememberRatioRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_auto_play_next, "method 'onClick'");
    viewAutoPlayNextRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_manager_trash, "method 'onClick'");
    viewManagerTrash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last three rows call dedicated no-argument methods instead of onClick, so onClick never
    // receives their ids.
    view = Utils.findRequiredView(source, R.id.rl_shake_change_video, "method 'onClickShakeHand'");
    viewShakeChangeVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShakeHand();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_float_video_setting, "method 'onClickFloatVideoSetting'");
    viewFloatVideoSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFloatVideoSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_position_popup_video_setting, "method 'onClickPopUpPosition'");
    viewPositionPopupVideoSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPopUpPosition();
      }
    });
  }

  /**
   * Call once, after construction. Afterward the fragment must not touch the cleared fields, since
   * they are null.
   */
  @Override
  public void unbind() {
  SettingFragment target=this.target;
    // A second call finds target null and throws, which prevents a double release.
    if(target==null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even if a later step throws, a repeat call still reports
    // the bindings as cleared.
    this.target=null;
    // Nulls the 21 fragment fields the constructor assigned. Views bound only for listeners have
    // no fragment field to clear.
    target.rlPromotion=null; target.tvVersion=null; target.tvLanguage=null; target.swShakeHand=null; target.swPopUpPosition=null; target.swContinuePlay=null; target.swSaveSetting=null; target.swPopupPlay=null; target.sw_show_music=null; target.tvDecoder=null; target.swRememberBrightness=null; target.rl_remember_subtitle=null; target.sw_remember_subtitle=null; target.sw_remember_ratio=null; target.sw_auto_play_next=null; target.ivBack=null; target.tvGeneral=null; target.tvMedia=null; target.tvPlayback=null; target.tvAbout=null; target.vModifiPin=null;
    // Each listener is removed with the same setter that attached it. Checked-change switches are
    // cast back to CompoundButton, and the rest take setOnClickListener(null). This stops later
    // taps from reaching a fragment whose fields are now null.
    viewPromotionAds.setOnClickListener(null); viewPromotionAds =null;
    ((android.widget.CompoundButton) viewShakeChangeSong).setOnCheckedChangeListener(null); viewShakeChangeSong =null;
    ((android.widget.CompoundButton) viewRememberPopupPosition).setOnCheckedChangeListener(null); viewRememberPopupPosition =null;
    ((android.widget.CompoundButton) viewRememberPosition).setOnCheckedChangeListener(null); viewRememberPosition =null;
    ((android.widget.CompoundButton) viewSaveSetting).setOnCheckedChangeListener(null); viewSaveSetting =null;
    ((android.widget.CompoundButton) viewPopupPlay).setOnCheckedChangeListener(null); viewPopupPlay =null;
    viewSwitchShowMusic.setOnClickListener(null); viewSwitchShowMusic =null;
    viewSwitchRememberBrightness.setOnClickListener(null); viewSwitchRememberBrightness =null;
    viewRememberSubtitleRow.setOnClickListener(null); viewRememberSubtitleRow =null;
    viewSwitchRememberSubtitle.setOnClickListener(null); viewSwitchRememberSubtitle =null;
    viewSwitchRememberRatio.setOnClickListener(null); viewSwitchRememberRatio =null;
    viewSwitchAutoPlayNext.setOnClickListener(null); viewSwitchAutoPlayNext =null;
    viewBack.setOnClickListener(null); viewBack =null;
    viewModifyPin.setOnClickListener(null); viewModifyPin =null;
    ((android.widget.CompoundButton) viewGesture).setOnCheckedChangeListener(null); viewGesture =null;
    viewRefreshVideoSetting.setOnClickListener(null); viewRefreshVideoSetting =null;
    viewGestureVideoSetting.setOnClickListener(null); viewGestureVideoSetting =null;
    viewSeekVideoSetting.setOnClickListener(null); viewSeekVideoSetting =null;
    viewSaveVideoPlaySetting.setOnClickListener(null); viewSaveVideoPlaySetting =null;
    viewSavePositionVideoPlaySetting.setOnClickListener(null); viewSavePositionVideoPlaySetting =null;
    viewThemeSetting.setOnClickListener(null); viewThemeSetting =null;
    viewLanguageSetting.setOnClickListener(null); viewLanguageSetting =null;
    viewFeedback.setOnClickListener(null); viewFeedback =null;
    viewGenRate.setOnClickListener(null); viewGenRate =null;
    viewRate.setOnClickListener(null); viewRate =null;
    viewMore.setOnClickListener(null); viewMore =null;
    viewShare.setOnClickListener(null); viewShare =null;
    viewRotateSetting.setOnClickListener(null); viewRotateSetting =null;
    viewShowMusicRow.setOnClickListener(null); viewShowMusicRow =null;
    viewManagerScanList.setOnClickListener(null); viewManagerScanList =null;
    viewDecoder.setOnClickListener(null); viewDecoder =null;
    viewRememberBrightnessRow.setOnClickListener(null); viewRememberBrightnessRow =null;
    viewRememberRatioRow.setOnClickListener(null); viewRememberRatioRow =null;
    viewAutoPlayNextRow.setOnClickListener(null); viewAutoPlayNextRow =null;
    viewPrivacy.setOnClickListener(null); viewPrivacy =null;
    viewManagerTrash.setOnClickListener(null); viewManagerTrash =null;
    viewShakeChangeVideo.setOnClickListener(null); viewShakeChangeVideo =null;
    viewFloatVideoSetting.setOnClickListener(null); viewFloatVideoSetting =null;
    // A new bound view needs its private field, its constructor lookup and a matching line here. A
    // view left out of this list keeps its listener attached after unbind.
    viewPositionPopupVideoSetting.setOnClickListener(null); viewPositionPopupVideoSetting =null;
    // Base bindings are released last, after every settings listener is gone.
    super.unbind();
  }
}
