/*
 * Looks up each view of ForgetPswActivity in the given root, stores it in the activity's fields,
 * and routes clicks on the send-code, next-step and back views to the activity's single OnClick
 * method. The three clickable views are also kept here so unbind can remove their listeners.
 * unbind clears every field and may be called only once.
 */
package com.dravovan.miaokong.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovan.miaokong.R;

public class ForgetPswActivity_ViewBinding<T extends ForgetPswActivity> implements Unbinder {
  protected T target;

  private View view2131558568;

  private View view2131558599;

  private View view2131558520;

  @UiThread
  public ForgetPswActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view before its reference is saved in its own field.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etInputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_input_phone_number, "field 'etInputPhoneNumber'", EditText.class);
    target.etInputVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_input_verify_code, "field 'etInputVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_verify_code, "field 'tvSendVerifyCode' and method 'OnClick'");
    target.tvSendVerifyCode = Utils.castView(view, R.id.tv_send_verify_code, "field 'tvSendVerifyCode'", TextView.class);
    view2131558568 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one, so a quick double tap
    // does not call OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.etSettingPwd = Utils.findRequiredViewAsType(source, R.id.et_setting_pwd, "field 'etSettingPwd'", EditText.class);
    target.cbPhoneShow = Utils.findRequiredViewAsType(source, R.id.cb_phone_show, "field 'cbPhoneShow'", CheckBox.class);
    target.etSettingPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_setting_pwd_confirm, "field 'etSettingPwdConfirm'", EditText.class);
    target.cbPwdShow = Utils.findRequiredViewAsType(source, R.id.cb_pwd_show, "field 'cbPwdShow'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'OnClick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    view2131558599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The back view has no field in the activity, so only its listener is wired and kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    view2131558520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etInputPhoneNumber = null;
    target.etInputVerifyCode = null;
    target.tvSendVerifyCode = null;
    target.etSettingPwd = null;
    target.cbPhoneShow = null;
    target.etSettingPwdConfirm = null;
    target.cbPwdShow = null;
    target.tvNextStep = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the click callbacks.
    view2131558568.setOnClickListener(null);
    view2131558568 = null;
    view2131558599.setOnClickListener(null);
    view2131558599 = null;
    view2131558520.setOnClickListener(null);
    view2131558520 = null;
  }
}
