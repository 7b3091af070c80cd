/*
 * Binds the fragment's three views by id after the base binding has bound its own, and clears them
 * again on unbind.
 */
package com.quateren.videoplayer.ui.sd_card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quateren.videoplayer.R;
import com.quateren.videoplayer.ui.base.BaseFragment_ViewBinding;

public class IntroductionSDCardFragment_ViewBinding extends BaseFragment_ViewBinding {
  private IntroductionSDCardFragment target;

  public IntroductionSDCardFragment_ViewBinding(IntroductionSDCardFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so the
    // layout must contain all three views.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_introduction_icon, "field 'ivIcon'", ImageView.class);
    target.ivIntroductionContent = Utils.findRequiredViewAsType(source, R.id.iv_introduction_content, "field 'ivIntroductionContent'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    IntroductionSDCardFragment target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivIntroductionContent = null;
    target.tvDescription = null;

    // This class clears its own fields before the base class releases its share.
    super.unbind();
  }
}
