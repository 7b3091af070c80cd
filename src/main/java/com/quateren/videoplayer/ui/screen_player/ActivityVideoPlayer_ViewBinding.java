/*
 * Connects an ActivityVideoPlayer to an inflated view tree in two passes. First it fills the
 * activity's view fields from the source tree; then it attaches debounced click listeners that
 * forward to six activity callbacks, recording each listened view in clickViews. Field lookups and
 * the onClickViewMore, onClickViewMoreRepeat, onCloseGuide, onSetFavorites and onClickBackView
 * buttons fail on a missing id, while the onClick buttons are looked up leniently. The target
 * field and clickViews are the only state shared with unbind, which nulls the fields, detaches
 * every recorded listener and empties the list.
 */
package com.quateren.videoplayer.ui.screen_player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.utils.view.PlayerHorizontalScrollView;
import com.quateren.videoplayer.utils.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the player screen's views to the activity's fields and wires its click handlers;
 * unbind() reverses this once. Views of the @Optional onClick group may be absent.
 */
public class ActivityVideoPlayer_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind. Null afterwards marks the bindings as cleared, and unbind throws
   * when it sees that.
   */
  private ActivityVideoPlayer target;

  /**
   * Holds every view that got a click listener below, lenient ones only when found, so unbind can
   * detach exactly those. No id is wired twice in the constructor, so each view appears once.
   */
  private final List<View> clickViews = new ArrayList<>();

  /**
   * source must be a root containing every required id below. Each anonymous listener captures
   * target, so listeners keep the activity reachable until unbind removes them. If a required
   * lookup throws, the constructor aborts: listeners already set on earlier views stay attached,
   * and no binding is returned that could unbind them.
   */
  public ActivityVideoPlayer_ViewBinding(final ActivityVideoPlayer target, View source) {
    this.target = target;

    // Reused for each click lookup and holds only the most recent view.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field description,
    // when the id is absent or the view is not of the given class. Every assignment down to
    // view_guide therefore either yields a non-null view of that type or stops binding.
    target.app_video_unlock = Utils.findRequiredViewAsType(source, R.id.app_video_unlock, "field 'app_video_unlock'", AppCompatImageView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", ImageView.class);
    target.btnNighMode = Utils.findRequiredViewAsType(source, R.id.btn_night_mode, "field 'btnNighMode'", ImageView.class);
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btn_repeat, "field 'btnRepeat'", ImageView.class);
    target.btnResize = Utils.findRequiredViewAsType(source, R.id.btn_resize, "field 'btnResize'", ImageView.class);
    target.btnShowFullOptions = Utils.findRequiredViewAsType(source, R.id.btn_show_full, "field 'btnShowFullOptions'", ImageView.class);
    target.btnSpeed = Utils.findRequiredViewAsType(source, R.id.btn_speed, "field 'btnSpeed'", ImageView.class);
    // Typed as plain View, so the layout may use any widget for btn_start_over. The same holds for
    // the other View.class lookups.
    target.btnStartOver = Utils.findRequiredViewAsType(source, R.id.btn_start_over, "field 'btnStartOver'", View.class);
    target.btnTimerCount = Utils.findRequiredViewAsType(source, R.id.btn_timer, "field 'btnTimerCount'", ImageView.class);
    target.btnVolume = Utils.findRequiredViewAsType(source, R.id.btn_volume, "field 'btnVolume'", ImageView.class);
    target.btn_hidecontrol_bar = Utils.findRequiredViewAsType(source, R.id.btn_hidecontrol_bar, "field 'btn_hidecontrol_bar'", AppCompatImageView.class);
    target.btn_play_audio = Utils.findRequiredViewAsType(source, R.id.btn_play_audio, "field 'btn_play_audio'", ImageView.class);
    target.btn_playing_queue = Utils.findRequiredViewAsType(source, R.id.btn_playing_queue, "field 'btn_playing_queue'", AppCompatImageView.class);
    target.btn_subtitle = Utils.findRequiredViewAsType(source, R.id.btn_subtitle, "field 'btn_subtitle'", View.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container_area, "field 'containerView'", View.class);
    // Field and id names differ here: frameAds is filled from ll_banner_bottom, so renaming either
    // side means editing this line.
    target.frameAds = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'frameAds'", FrameLayout.class);
    target.img_loop_a_b = Utils.findRequiredViewAsType(source, R.id.img_loop_a_b, "field 'img_loop_a_b'", ImageView.class);
    target.img_option_favorites = Utils.findRequiredViewAsType(source, R.id.img_option_favorites, "field 'img_option_favorites'", ImageView.class);
    target.img_option_night_mode = Utils.findRequiredViewAsType(source, R.id.img_option_night_mode, "field 'img_option_night_mode'", ImageView.class);
    target.img_option_volume = Utils.findRequiredViewAsType(source, R.id.img_option_volume, "field 'img_option_volume'", ImageView.class);
    target.img_order = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'img_order'", ImageView.class);
    target.img_orientation = Utils.findRequiredViewAsType(source, R.id.img_orientation, "field 'img_orientation'", ImageView.class);
    target.img_repeat_all = Utils.findRequiredViewAsType(source, R.id.img_repeat_all, "field 'img_repeat_all'", ImageView.class);
    target.img_repeat_one_1 = Utils.findRequiredViewAsType(source, R.id.img_repeat_one_1, "field 'img_repeat_one_1'", ImageView.class);
    target.img_repeat_one_stop = Utils.findRequiredViewAsType(source, R.id.img_repeat_one_stop, "field 'img_repeat_one_stop'", ImageView.class);
    // img_shuffle must be an AppCompatImageView, and so must app_video_unlock,
    // btn_hidecontrol_bar, btn_playing_queue, iv_repeat_guide and menu_play_option. A plain
    // ImageView here fails the type check.
    target.img_shuffle = Utils.findRequiredViewAsType(source, R.id.img_shuffle, "field 'img_shuffle'", AppCompatImageView.class);
    // iv_back is bound here as a View field and fetched again near the end as the required target
    // of onClickBackView.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", View.class);
    target.iv_repeat_guide = Utils.findRequiredViewAsType(source, R.id.iv_repeat_guide, "field 'iv_repeat_guide'", AppCompatImageView.class);
    target.llRepeat = Utils.findRequiredViewAsType(source, R.id.ll_Repeat, "field 'llRepeat'", View.class);
    // llShowFullOptions comes from ll_right, and that view must be a LinearLayout, not merely a
    // View.
    target.llShowFullOptions = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llShowFullOptions'", LinearLayout.class);
    target.ll_brightness_guide = Utils.findRequiredViewAsType(source, R.id.ll_brightness_guide, "field 'll_brightness_guide'", View.class);
    target.ll_hidecontrol_guide = Utils.findRequiredViewAsType(source, R.id.ll_hidecontrol_guide, "field 'll_hidecontrol_guide'", View.class);
    target.ll_menu_guide = Utils.findRequiredViewAsType(source, R.id.ll_menu_guide, "field 'll_menu_guide'", View.class);
    target.ll_minimize_guide = Utils.findRequiredViewAsType(source, R.id.ll_minimize_guide, "field 'll_minimize_guide'", View.class);
    target.ll_queue_guide = Utils.findRequiredViewAsType(source, R.id.ll_queue_guide, "field 'll_queue_guide'", View.class);
    target.ll_resize_guide = Utils.findRequiredViewAsType(source, R.id.ll_resize_guide, "field 'll_resize_guide'", View.class);
    target.ll_speed_guide = Utils.findRequiredViewAsType(source, R.id.ll_speed_guide, "field 'll_speed_guide'", View.class);
    target.ll_volume_guide = Utils.findRequiredViewAsType(source, R.id.ll_volume_guide, "field 'll_volume_guide'", View.class);
    target.menu_play_option = Utils.findRequiredViewAsType(source, R.id.menu_play_option, "field 'menu_play_option'", AppCompatImageView.class);
    target.nighModeBg = Utils.findRequiredViewAsType(source, R.id.night_mode_bg, "field 'nighModeBg'", View.class);
    // scrollView must be the app's PlayerHorizontalScrollView or a subclass; a framework scroll
    // view in the layout fails the type check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PlayerHorizontalScrollView.class);
    // seekBarVolumeGuide, skSlideBrightness, skSlideVolume and sk_brightness_guide require
    // VerticalSeekBar, while skBrightness and skVolume take AppCompatSeekBar. Swapping these
    // widgets in the layout breaks binding.
    target.seekBarVolumeGuide = Utils.findRequiredViewAsType(source, R.id.sk_volume_guide, "field 'seekBarVolumeGuide'", VerticalSeekBar.class);
    target.skBrightness = Utils.findRequiredViewAsType(source, R.id.sk_brightness, "field 'skBrightness'", AppCompatSeekBar.class);
    target.skSlideBrightness = Utils.findRequiredViewAsType(source, R.id.sk_brightness_dialog, "field 'skSlideBrightness'", VerticalSeekBar.class);
    target.skSlideVolume = Utils.findRequiredViewAsType(source, R.id.sk_volume_dialog, "field 'skSlideVolume'", VerticalSeekBar.class);
    target.skVolume = Utils.findRequiredViewAsType(source, R.id.sk_volume, "field 'skVolume'", AppCompatSeekBar.class);
    target.sk_brightness_guide = Utils.findRequiredViewAsType(source, R.id.sk_brightness_guide, "field 'sk_brightness_guide'", VerticalSeekBar.class);
    target.snackbarContinuePlaying = Utils.findRequiredViewAsType(source, R.id.snackbar, "field 'snackbarContinuePlaying'", View.class);
    // subtitleText reads offLine_subtitleText, another place where the field and id names diverge.
    target.subtitleText = Utils.findRequiredViewAsType(source, R.id.offLine_subtitleText, "field 'subtitleText'", TextView.class);
    target.tvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'tvBrightnessValue'", TextView.class);
    target.tvRepeatA = Utils.findRequiredViewAsType(source, R.id.tv_repeat_A, "field 'tvRepeatA'", TextView.class);
    target.tvRepeatB = Utils.findRequiredViewAsType(source, R.id.tv_repeat_B, "field 'tvRepeatB'", TextView.class);
    target.tvScaleType = Utils.findRequiredViewAsType(source, R.id.tv_scale_type, "field 'tvScaleType'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    // timer_count is bound to tvTimerCount here and also gets a click listener further down, so
    // one TextView is both a field and a click target.
    target.tvTimerCount = Utils.findRequiredViewAsType(source, R.id.timer_count, "field 'tvTimerCount'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.tv_close_guide = Utils.findRequiredViewAsType(source, R.id.tv_close_guide, "field 'tv_close_guide'", TextView.class);
    // tv_hidecontrol_detail_guide, tv_minimize_detail_guide and tv_resize_detail_guide are taken
    // as View, while tv_menu_detail_guide and tv_queue_detail_guide must be TextView. Only the
    // first three may be another widget type.
    target.tv_hidecontrol_detail_guide = Utils.findRequiredViewAsType(source, R.id.tv_hidecontrol_detail_guide, "field 'tv_hidecontrol_detail_guide'", View.class);
    target.tv_hw_decoder = Utils.findRequiredViewAsType(source, R.id.tv_hw_decoder, "field 'tv_hw_decoder'", TextView.class);
    target.tv_menu_detail_guide = Utils.findRequiredViewAsType(source, R.id.tv_menu_detail_guide, "field 'tv_menu_detail_guide'", TextView.class);
    target.tv_minimize = Utils.findRequiredViewAsType(source, R.id.tv_minimize, "field 'tv_minimize'", TextView.class);
    target.tv_minimize_detail_guide = Utils.findRequiredViewAsType(source, R.id.tv_minimize_detail_guide, "field 'tv_minimize_detail_guide'", View.class);
    target.tv_option_favorites = Utils.findRequiredViewAsType(source, R.id.tv_option_favorites, "field 'tv_option_favorites'", TextView.class);
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
    target.tv_orientation = Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'tv_orientation'", TextView.class);
    target.tv_queue_detail_guide = Utils.findRequiredViewAsType(source, R.id.tv_queue_detail_guide, "field 'tv_queue_detail_guide'", TextView.class);
    target.tv_repeat_all = Utils.findRequiredViewAsType(source, R.id.tv_repeat_all, "field 'tv_repeat_all'", TextView.class);
    target.tv_repeat_one_1 = Utils.findRequiredViewAsType(source, R.id.tv_repeat_one_1, "field 'tv_repeat_one_1'", TextView.class);
    target.tv_repeat_one_stop = Utils.findRequiredViewAsType(source, R.id.tv_repeat_one_stop, "field 'tv_repeat_one_stop'", TextView.class);
    target.tv_resize_detail_guide = Utils.findRequiredViewAsType(source, R.id.tv_resize_detail_guide, "field 'tv_resize_detail_guide'", View.class);
    target.tv_shuffle_mode = Utils.findRequiredViewAsType(source, R.id.tv_shuffle_mode, "field 'tv_shuffle_mode'", TextView.class);
    target.tv_sleep_timer = Utils.findRequiredViewAsType(source, R.id.tv_sleep_timer, "field 'tv_sleep_timer'", TextView.class);
    target.tv_sw_decoder = Utils.findRequiredViewAsType(source, R.id.tv_sw_decoder, "field 'tv_sw_decoder'", TextView.class);
    target.v_center_guide = Utils.findRequiredViewAsType(source, R.id.v_center_guide, "field 'v_center_guide'", View.class);
    // view_more is both the viewMore field and, below, a required onClickViewMore target. The same
    // goes for btn_hidecontrol_bar, btn_subtitle, tv_minimize, tv_close_guide and iv_back.
    target.viewMore = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'viewMore'", View.class);
    // All field assignments finish before the first listener is attached below, so any handler the
    // activity runs can rely on these fields being set.
    target.view_guide = Utils.findRequiredViewAsType(source, R.id.view_guide, "field 'view_guide'", View.class);
    // Lenient lookup: findViewById returns null when the id is not in this tree. The button is
    // then left without a listener and kept out of clickViews.
    view = source.findViewById(R.id.app_video_finish);
    if (view != null) {
      clickViews.add(view);
      // ButterKnife's debouncing ignores further clicks until a re-enable posted to the main
      // thread has run. That gate is shared by all DebouncingOnClickListener instances, so quick
      // taps on two different buttons can yield one callback.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Every button in the lenient group calls the same onClick, and the clicked view is the
          // only argument telling them apart.
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.app_video_play);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // btn_brightess is a different id from the btn_brightness wired to onClickViewMore further
    // down; each gets its own listener.
    view = source.findViewById(R.id.btn_brightess);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_close_repeat);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // btn_more was already required as the btnMore field, so this lookup cannot return null. The
    // same holds for btn_night_mode, btn_repeat, btn_resize, btn_show_full, btn_speed, btn_timer,
    // btn_volume, btn_play_audio, btn_playing_queue, menu_play_option, timer_count and tv_speed.
    view = source.findViewById(R.id.btn_more);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_night_mode);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_play_audio);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_playing_queue);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Only ten lenient lookups lack a matching required field and so can really be skipped:
    // app_video_finish, app_video_play, btn_brightess, btn_close_repeat, btn_playlist,
    // btn_popup_play, btn_screen_shot, fr_repeat_A, fr_repeat_B and iv_add_sort.
    view = source.findViewById(R.id.btn_playlist);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_popup_play);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_repeat);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_resize);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_screen_shot);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_show_full);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_speed);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_timer);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_volume);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // fr_repeat_A and fr_repeat_B are the clickable ids. The tv_repeat_A and tv_repeat_B texts
    // bound as fields above are separate ids with no listener of their own.
    view = source.findViewById(R.id.fr_repeat_A);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fr_repeat_B);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.iv_add_sort);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.menu_play_option);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // A tap on the timer text reaches the same onClick as the btn_timer icon, and only the view
    // passed in distinguishes them.
    view = source.findViewById(R.id.timer_count);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_speed);
    if (view != null) {
      clickViews.add(view);
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // From here on lookups are strict: findRequiredView throws with the quoted method description
    // if the id is missing. Every listener below is therefore always attached and always recorded.
    view = Utils.findRequiredView(source, R.id.btn_always_on_top, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twenty buttons of this group, btn_always_on_top through view_more, forward the
        // clicked view to onClickViewMore.
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_brightness, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_equalizer, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guide, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hidecontrol, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    // The listener goes on the same view held in the btn_hidecontrol_bar field, which is a
    // separate id from btn_hidecontrol just above.
    view = Utils.findRequiredView(source, R.id.btn_hidecontrol_bar, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_loop_a_b, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_option_night_mode, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_orientation, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_as_audio, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_playback_speed, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_properties, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shuffle, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sleep_timer, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subtitle, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_minimize, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_more, "method 'onClickViewMore'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMore(v);
      }
    });
    // These six decoder and repeat-mode buttons share onClickViewMoreRepeat rather than
    // onClickViewMore, so a new option belongs in whichever group its handler expects.
    view = Utils.findRequiredView(source, R.id.btn_hw_decoder, "method 'onClickViewMoreRepeat'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMoreRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order, "method 'onClickViewMoreRepeat'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMoreRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repeat_all, "method 'onClickViewMoreRepeat'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMoreRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repeat_one_1, "method 'onClickViewMoreRepeat'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMoreRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_repeat_one_stop, "method 'onClickViewMoreRepeat'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMoreRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sw_decoder, "method 'onClickViewMoreRepeat'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewMoreRepeat(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_guide, "method 'onCloseGuide'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onCloseGuide and onSetFavorites take no argument, so the clicked view is dropped and
        // these handlers cannot tell which view fired them.
        target.onCloseGuide();
      }
    });
    // btn_option_favorites fires onSetFavorites. The img_option_favorites and tv_option_favorites
    // fields above are separate ids with no listener.
    view = Utils.findRequiredView(source, R.id.btn_option_favorites, "method 'onSetFavorites'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetFavorites();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBackView'");
    clickViews.add(view);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // After this last listener the binding holds the activity until unbind is called.
        target.onClickBackView(v);
      }
    });
  }

  /**
   * Call it at most once; afterwards every view field set by the constructor is null on the
   * activity, and any later access from the activity sees null.
   */
  @Override
  public void unbind() {
    // Copies the field into a local before clearing it, so the rest of the method still reaches
    // the activity while the binding already counts as unbound.
    ActivityVideoPlayer target = this.target;
    // A second unbind stops here, because the first one set target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor filled. A field added there needs a matching line
    // here, or the activity keeps its view after unbind.
    target.app_video_unlock = null;
    target.btnMore = null;
    target.btnNighMode = null;
    target.btnRepeat = null;
    target.btnResize = null;
    target.btnShowFullOptions = null;
    target.btnSpeed = null;
    target.btnStartOver = null;
    target.btnTimerCount = null;
    target.btnVolume = null;
    target.btn_hidecontrol_bar = null;
    target.btn_play_audio = null;
    target.btn_playing_queue = null;
    target.btn_subtitle = null;
    target.containerView = null;
    target.frameAds = null;
    target.img_loop_a_b = null;
    target.img_option_favorites = null;
    target.img_option_night_mode = null;
    target.img_option_volume = null;
    target.img_order = null;
    target.img_orientation = null;
    target.img_repeat_all = null;
    target.img_repeat_one_1 = null;
    target.img_repeat_one_stop = null;
    target.img_shuffle = null;
    target.iv_back = null;
    target.iv_repeat_guide = null;
    target.llRepeat = null;
    target.llShowFullOptions = null;
    target.ll_brightness_guide = null;
    target.ll_hidecontrol_guide = null;
    target.ll_menu_guide = null;
    target.ll_minimize_guide = null;
    target.ll_queue_guide = null;
    target.ll_resize_guide = null;
    target.ll_speed_guide = null;
    target.ll_volume_guide = null;
    target.menu_play_option = null;
    target.nighModeBg = null;
    target.scrollView = null;
    target.seekBarVolumeGuide = null;
    target.skBrightness = null;
    target.skSlideBrightness = null;
    target.skSlideVolume = null;
    target.skVolume = null;
    target.sk_brightness_guide = null;
    target.snackbarContinuePlaying = null;
    target.subtitleText = null;
    target.tvBrightnessValue = null;
    target.tvRepeatA = null;
    target.tvRepeatB = null;
    target.tvScaleType = null;
    target.tvSpeed = null;
    target.tvTimerCount = null;
    target.tvVolume = null;
    target.tv_close_guide = null;
    target.tv_hidecontrol_detail_guide = null;
    target.tv_hw_decoder = null;
    target.tv_menu_detail_guide = null;
    target.tv_minimize = null;
    target.tv_minimize_detail_guide = null;
    target.tv_option_favorites = null;
    target.tv_order = null;
    target.tv_orientation = null;
    target.tv_queue_detail_guide = null;
    target.tv_repeat_all = null;
    target.tv_repeat_one_1 = null;
    target.tv_repeat_one_stop = null;
    target.tv_resize_detail_guide = null;
    target.tv_shuffle_mode = null;
    target.tv_sleep_timer = null;
    target.tv_sw_decoder = null;
    target.v_center_guide = null;
    target.viewMore = null;
    target.view_guide = null;

    // Removes every listener recorded in the constructor, breaking the chain from view to listener
    // to activity. Lenient buttons that were not found were never recorded, so nothing is touched
    // twice or missed.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Emptying the list drops the binding's own references to the views.
    clickViews.clear();
  }
}
