/*
 * Runs a video verification call with one peer account. initData creates the EngineCore call and
 * starts it with the account and call type from the Intent; on success it enables the three call
 * toggles, records one verification through the presenter and starts a once-a-second call timer.
 * The peer's avatar and nickname arrive separately, through the presenter, in the inner
 * VideoVerifyView. Each ToggleView reports every state change back to this activity, which turns
 * it into a microphone mute, local preview visibility or speakerphone change. hangUp stops the
 * timer and, while the engine reports a call, ends it and disables the toggles; it runs from both
 * the hang-up button and onDestroy.
 */
package com.dravovan.miaokong.ui.activity.avchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.VideoVerifyContract;
import com.dravovan.miaokong.model.videoverify.VideoActorInfo;
import com.dravovan.miaokong.presenter.VideoVerifyPresenter;
import com.dravovan.miaokong.ui.activity.avchat.widgets.ToggleListener;
import com.dravovan.miaokong.ui.activity.avchat.widgets.ToggleState;
import com.dravovan.miaokong.ui.activity.avchat.widgets.ToggleView;
import com.dravovan.miaokong.utils.ToastUtils;
import com.netease.nrtc.engine.scheduler.EngineCore;

import java.util.Locale;

/**
 * 视频认证通话界面：显示对方信息，通话由EngineCore进行；接通后记一次认证(消耗一次机会)，
 * 静音、摄像头、扬声器三个开关在接通后可用，挂断或离开界面时结束通话。
 */
public class AVChatActivity extends BaseActivity implements ToggleListener {

    /**
     * Intent extra keys shared by launch and initData, so both sides read and write the same
     * strings.
     */
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_CALL_TYPE = "callType";
    private static final String KEY_SOURCE = "source";

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.fl_local_video)
    View flLocalVideo;
    @BindView(R.id.tv_mute)
    TextView tvMute;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_speaker)
    TextView tvSpeaker;

    private String account;
    private EngineCore engine;
    private VideoVerifyPresenter videoVerifyPresenter;
    private AudioManager audioManager;
    private ToggleView muteToggle;
    private ToggleView cameraToggle;
    private ToggleView speakerToggle;
    private Dialog loadingDialog;
    private final Handler timeHandler = new Handler();
    /**
     * Reads the elapsed call seconds from the engine and shows them as minutes:seconds; 125
     * seconds gives "02:05", and minutes are not capped, so 3725 gives "62:05". It reposts itself
     * every 1000 ms until hangUp removes it, so it must be posted only after engine exists.
     */
    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            int seconds = engine.getCallSeconds();
            tvTime.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
            timeHandler.postDelayed(this, 1000);
        }
    };

    /**
     * @param account  对方的用户id
     * @param callType AVChatType的值
     * @param source   从哪里发起(1:用户资料等页面的视频认证)
     */
    public static void launch(Context context, String account, int callType, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_SOURCE, source);
        // Starting an activity from a non-Activity context, such as an application context or a
        // service, requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_hangup)
    public void OnClick(View view) {
        // hangUp runs before finish so the call and the timer stop at once; onDestroy calls it
        // again, and that repeat only removes callbacks and checks isInCall.
        hangUp();
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_avchat;
    }

    @Override
    public void initData() {
        super.initData();
        account = getIntent().getStringExtra(KEY_ACCOUNT);
        // audioManager must be set before the ToggleViews are built, because each constructor
        // calls setState, which reaches toggleDisable and then toggleOff and uses audioManager;
        // DISABLE on the mute toggle, for example, calls setMicrophoneMute(false).
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 接通前三个开关都不可用
        muteToggle = new ToggleView(tvMute, ToggleState.DISABLE, this);
        cameraToggle = new ToggleView(tvCamera, ToggleState.DISABLE, this);
        speakerToggle = new ToggleView(tvSpeaker, ToggleState.DISABLE, this);
        // The presenter fetches the peer's info, and the result comes back later through
        // VideoVerifyView.showData whether or not the call connects.
        videoVerifyPresenter = new VideoVerifyPresenter(new VideoVerifyView());
        videoVerifyPresenter.getActor();

        tvState.setText("正在呼叫…");
        engine = EngineCore.create(mActivity);
        // The call type defaults to 0 when the extra is missing; if startCall returns false, the
        // toggles stay disabled and the timer is never posted.
        if (engine.startCall(account, getIntent().getIntExtra(KEY_CALL_TYPE, 0))) {
            onCallConnected();
        } else {
            tvState.setText("呼叫失败");
        }
    }

    private void onCallConnected() {
        tvState.setText("通话中");
        // Each setState also calls the listener, so connecting unmutes the mic, shows the local
        // preview and turns the speakerphone on.
        muteToggle.setState(ToggleState.OFF);
        cameraToggle.setState(ToggleState.ON);
        speakerToggle.setState(ToggleState.ON);
        // 接通后消耗一次视频认证机会
        videoVerifyPresenter.addVideoRecord();
        timeHandler.post(timeRunnable);
    }

    private void hangUp() {
        // The timer is removed first so it stops reading engine.getCallSeconds even when no call
        // is active.
        timeHandler.removeCallbacks(timeRunnable);
        if (engine.isInCall()) {
            engine.hangUp();
            // Disabling a toggle goes through toggleDisable, which unmutes the mic, hides the
            // local preview and turns the speakerphone off.
            muteToggle.setState(ToggleState.DISABLE);
            cameraToggle.setState(ToggleState.DISABLE);
            speakerToggle.setState(ToggleState.DISABLE);
        }
    }

    @Override
    protected void onDestroy() {
        hangUp();
        super.onDestroy();
    }

    @Override
    public void toggleOn(View v) {
        // Dispatches on the view id the toggle was built with; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_mute:
                audioManager.setMicrophoneMute(true);
                break;
            case R.id.tv_camera:
                flLocalVideo.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_speaker:
                audioManager.setSpeakerphoneOn(true);
                break;
        }
    }

    @Override
    public void toggleOff(View v) {
        switch (v.getId()) {
            case R.id.tv_mute:
                audioManager.setMicrophoneMute(false);
                break;
            case R.id.tv_camera:
                flLocalVideo.setVisibility(View.GONE);
                break;
            case R.id.tv_speaker:
                audioManager.setSpeakerphoneOn(false);
                break;
        }
    }

    @Override
    public void toggleDisable(View v) {
        // 不在通话中：恢复麦克风和听筒，关掉本地画面
        toggleOff(v);
    }

    /**
     * 视频认证的视图层。单独成类：Activity自身的getUserId()(Context的int版本)与接口的String版本冲突
     */
    class VideoVerifyView implements VideoVerifyContract.IVideoVerifyView {

        @Override
        public String getToken() {
            // The session token comes from shared preferences, or an empty string when none is
            // stored.
            return spUtil.getStringValue("token", "");
        }

        @Override
        public String getUserId() {
            // Returns the peer account from the Intent, not the signed-in user, as the user id
            // this view reports to the presenter.
            return account;
        }

        @Override
        public void showProgress() {
            // The dialog is kept in the activity field so hideProgress closes the same instance.
            loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
        }

        @Override
        public void hideProgress() {
            LoadingDialogUtil.closeDialog(loadingDialog);
        }

        @Override
        public void showErrorMsg(String msg) {
            ToastUtils.ShowError(mActivity, msg);
        }

        @Override
        public void showInfo(String msg) {
            ToastUtils.ShowSucess(mActivity, msg);
        }

        @Override
        public void showData(VideoActorInfo info) {
            // Expects info.getData() to be non-null; puts the peer's head image and nickname in
            // the call header.
            Glide.with(mActivity).load(info.getData().getHeadImg()).into(ivHead);
            tvName.setText(info.getData().getNickName());
        }
    }
}
