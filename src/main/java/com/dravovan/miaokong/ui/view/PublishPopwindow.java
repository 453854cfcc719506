/*
 * Shows a full-screen popup of publish options that slide in one after another and open the
 * matching screen when tapped. The popup also acts as the publish view for a PublishPresenter.
 * showMoreWindow must be called first: it inflates the layout, sets contentView and ivClose (which
 * showAnimation, closeAnimation and onClick read), shows the window and creates the presenter.
 * Tapping the close icon runs closeAnimation, which slides the options out in reverse order and
 * dismisses the window after the first child finishes. checkSuc turns a status code into either a
 * WechatSellActivity launch or a toast, and the remaining contract methods handle progress, toasts
 * and the token.
 */
package com.dravovan.miaokong.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.contract.PublishContract;
import com.dravovan.miaokong.model.mine.CanSellInfo;
import com.dravovan.miaokong.presenter.PublishPresenter;
import com.dravovan.miaokong.ui.activity.mine.AlbumActivity;
import com.dravovan.miaokong.ui.activity.mine.WechatSellActivity;
import com.dravovan.miaokong.ui.view.watchimage.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PublishPopwindow extends PopupWindow implements View.OnClickListener, PublishContract.IPublishView {
    private View rootView;
    private Activity mContext;
    private LinearLayout contentView;
    private ImageView ivClose;
    private String token;
    private PublishPresenter publishPresenter;
    /**
     * Reused list that carries the single cover string to ImagePagerActivity. It is cleared before
     * each use so repeated taps don't stack entries.
     */
    private List<String> covers = new ArrayList<>();
    private String cover;
    /**
     * Picks the wechat branch (0) or the mobile branch (any other value) in checkSuc, and is also
     * sent as fromType.
     */
    private int type;
    /**
     * Set by showProgress and closed by hideProgress, so hideProgress acts on whichever dialog the
     * latest showProgress created.
     */
    private Dialog loadingDialog;
    /**
     * Only stores the arguments; no view exists until showMoreWindow runs, so onClick and the
     * animations depend on it having been called.
     */
    public PublishPopwindow(Activity context,String token,String cover) {
        this.mContext = context;
        this.token = token;
        this.cover = cover;
    }

    public void showMoreWindow(View v) {
        rootView = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_publish, null);
        // Width and height come from the default display so the popup covers the whole screen.
        int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽和高
        this.setContentView(rootView);
        this.setWidth(w);
        this.setHeight(h);
        // Both views must be found before showAnimation, which rotates ivClose and walks
        // contentView's children.
        contentView = rootView.findViewById(R.id.ll_publish);
        ivClose = rootView.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(this);
        showAnimation(contentView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // The presenter is created after the window is shown and is given this popup as its view.
        publishPresenter = new PublishPresenter(this);
    }

    /**
     * Rotates the close icon from 0 to 45 degrees over 300 ms, then staggers each child's entry by
     * 50 ms times its index: child 0 starts at once and child 3 after 150 ms. Every child also
     * gets this popup as its click listener, which is how onClick receives the option ids.
     */
    private void showAnimation(ViewGroup layout) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivClose, "rotation", 0, 45).setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.start();
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            child.setOnClickListener(this);
            // Hidden until its timer fires so the option doesn't flash at its final position
            // before sliding in.
            child.setVisibility(View.INVISIBLE);
            // The timer runs on a new thread, but the callback is observed on the main thread
            // because views may only be changed there.
            Observable.timer(50*i, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            child.setVisibility(View.VISIBLE);
                            // Slides the child up from 600 px below into place over 300 ms.
                            // KickBackAnimator, set as the evaluator, computes the intermediate
                            // values.
                            ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                            fadeAnim.setDuration(300);
                            KickBackAnimator kickAnimator = new KickBackAnimator();
                            kickAnimator.setDuration(150);
                            fadeAnim.setEvaluator(kickAnimator);
                            fadeAnim.start();
                        }
                    });
        }
    }

    /**
     * Reverse of showAnimation. The delay is (count - i - 1) * 30 ms, so with 4 children child 3
     * leaves at 0 ms, child 2 at 30, child 1 at 60 and child 0 at 90.
     */
    private void closeAnimation(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            int time = (layout.getChildCount() - i - 1) *30;
            // The first child waits longest, so the window is dismissed when its animation ends.
            final boolean last = i == 0;
            Observable.timer(time, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Forces visibility so that a child still hidden by showAnimation is
                            // seen while it slides down 600 px over 200 ms.
                            child.setVisibility(View.VISIBLE);
                            ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 0, 600);
                            fadeAnim.setDuration(200);
                            KickBackAnimator kickAnimator = new KickBackAnimator();
                            kickAnimator.setDuration(100);
                            fadeAnim.setEvaluator(kickAnimator);
                            fadeAnim.start();
                            fadeAnim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Each child is hidden once it reaches the bottom, so it
                                    // doesn't reappear before the window is dismissed.
                                    child.setVisibility(View.INVISIBLE);
                                    if (last) {
                                        dismiss();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }
                    });

        }

    }

    @Override
    public void onClick(View v) {
        // Handles the close icon and the option ids wired up in showAnimation; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                // Prevents the close animation from running on a window that has already been
                // dismissed.
                if (this.isShowing()) {
                    closeAnimation(contentView);
                }
                break;
            case R.id.tv_publish_wechat:
                // Opens the image pager with a one-item list holding cover, plus the token. The
                // popup is then dismissed at once, without the close animation.
                covers.clear();
                covers.add(cover);
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                intent.putExtra("fromType", 1);
                // The cast holds because covers is an ArrayList, which is Serializable.
                intent.putExtra("image_urls", (Serializable) covers);
                intent.putExtra("image_index",1);
                intent.putExtra("token",token);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.tv_publish_mobile:
                // Both the mobile and service options open AlbumActivity; only fromType differs, 1
                // here and 2 below.
                Intent albumIntent = new Intent(mContext, AlbumActivity.class);
                albumIntent.putExtra("fromType", 1);
                mContext.startActivity(albumIntent);
                dismiss();
                break;
            case R.id.tv_publish_service:
                Intent vedioIntent = new Intent(mContext, AlbumActivity.class);
                vedioIntent.putExtra("fromType", 2);
                mContext.startActivity(vedioIntent);
                dismiss();
                break;
        }

    }

    @Override
    public void showProgress() {
        loadingDialog = LoadingDialogUtil.createLoadingDialog(mContext, "");
    }

    @Override
    public void hideProgress() {
        LoadingDialogUtil.closeDialog(loadingDialog);
    }

    @Override
    public void showInfo(String info) {
        ToastUtil.showToast(mContext,info);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.showToast(mContext,msg);
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * Status 1 opens WechatSellActivity, statuses 2 to 5 each show a fixed prompt toast, and any
     * other status does nothing. For type 0 the wechat info is read, otherwise the mobile info.
     * code and payNum are added only when the matching show flag equals 2, so otherwise the
     * activity starts without them.
     */
    @Override
    public void checkSuc(CanSellInfo info) {
        switch (info.getData().getStatus()){
            case 1:
                Intent mbuyIntent = new Intent(mContext, WechatSellActivity.class);
                mbuyIntent.putExtra("fromType",type);
                if (type == 0) {
                    if(info.getData().getWechatInfo().getWechatShow() == 2){
                        mbuyIntent.putExtra("code",info.getData().getWechatInfo().getWechatNum());
                        // Concatenating an empty string turns the pay value into a String extra.
                        mbuyIntent.putExtra("payNum",info.getData().getWechatInfo().getWechatPay()+"");
                    }
                } else {
                    if(info.getData().getMobile().getPhoneShow() == 2){
                        mbuyIntent.putExtra("code",info.getData().getMobile().getUserPhone());
                        mbuyIntent.putExtra("payNum",info.getData().getMobile().getPhonePay()+"");

                    }
                }
                mContext.startActivity(mbuyIntent);
                break;
            case 2:
                ToastUtil.showToast(mContext,"请设置封面");
                break;
            case 3:
                ToastUtil.showToast(mContext,"请绑定手机号");
                break;
            case 4:
                ToastUtil.showToast(mContext,"请完善基本资料");
                break;
            case 5:
                ToastUtil.showToast(mContext,"请设置服务标签");
                break;
        }

    }
}
