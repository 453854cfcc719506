/*
 * Connects DetailPersoninfoFragment's twelve annotated view fields to the views of an inflated
 * layout, and later clears them. The constructor looks up each id in source and assigns the cast
 * view to the matching package-visible field. unbind nulls the same twelve fields and drops the
 * target, so a second unbind throws.
 */
package com.dravovan.miaokong.ui.fragment.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovan.miaokong.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DetailPersoninfoFragment_ViewBinding<T extends DetailPersoninfoFragment> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public DetailPersoninfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has another type; the quoted field name
    // appears in that error.
    target.tvDetailId = Utils.findRequiredViewAsType(source, R.id.tv_detail_id, "field 'tvDetailId'", TextView.class);
    target.tvDetailLocation = Utils.findRequiredViewAsType(source, R.id.tv_detail_location, "field 'tvDetailLocation'", TextView.class);
    target.tvDetailSign = Utils.findRequiredViewAsType(source, R.id.tv_detail_sign, "field 'tvDetailSign'", TextView.class);
    target.tvDetailInfo = Utils.findRequiredViewAsType(source, R.id.tv_detail_info, "field 'tvDetailInfo'", TextView.class);
    target.ftlTags = Utils.findRequiredViewAsType(source, R.id.ftl_tags, "field 'ftlTags'", TagFlowLayout.class);
    target.ftlService = Utils.findRequiredViewAsType(source, R.id.ftl_service, "field 'ftlService'", TagFlowLayout.class);
    target.tvServiceNone = Utils.findRequiredViewAsType(source, R.id.tv_service_none, "field 'tvServiceNone'", TextView.class);
    target.tvTagNone = Utils.findRequiredViewAsType(source, R.id.tv_tag_none, "field 'tvTagNone'", TextView.class);
    target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tv_basic, "field 'tvBasic'", TextView.class);
    target.tvPersoninfo = Utils.findRequiredViewAsType(source, R.id.tv_personinfo, "field 'tvPersoninfo'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDetailId = null;
    target.tvDetailLocation = null;
    target.tvDetailSign = null;
    target.tvDetailInfo = null;
    target.ftlTags = null;
    target.ftlService = null;
    target.tvServiceNone = null;
    target.tvTagNone = null;
    target.tvBasic = null;
    target.tvPersoninfo = null;
    target.tvService = null;
    target.tvTags = null;

    // Releases the fragment so this binding no longer keeps it reachable.
    this.target = null;
  }
}
