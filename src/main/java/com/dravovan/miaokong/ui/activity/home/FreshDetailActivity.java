/*
 * Shows one user's profile detail screen: a looping-on-demand head video, avatar, nickname and
 * follow state, plus actions to follow, share and obtain the user's WeChat ID. initData builds the
 * video player and asks FreshDetailPresenter for the detail, which comes back through showData and
 * is stored in userFreshInfo. Most click handlers and presenter getters read that stored data, so
 * they depend on showData having run first. Follow, purchase and urge requests go through the
 * presenter, which pulls its parameters from this view's getters and reports back through
 * focusSuc, showIsBuy, doSuc or doErr.
 */
package com.dravovan.miaokong.ui.activity.home;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.ScreenUtils;
import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.ToastUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.FreshDetailContract;
import com.dravovan.miaokong.model.home.IsBuyInfo;
import com.dravovan.miaokong.model.home.UserFreshInfo;
import com.dravovan.miaokong.presenter.FreshDetailPresenter;
import com.dravovan.miaokong.ui.activity.mine.MyAccountActivity;
import com.dravovan.miaokong.ui.fragment.main.MineNewFragment;
import com.dravovan.miaokong.ui.view.BalanceNotDialog;
import com.dravovan.miaokong.ui.view.FocusCancelDialog;
import com.dravovan.miaokong.ui.view.UrgeDialog;
import com.dravovan.miaokong.ui.view.WechatBuyDialog;
import com.dravovan.miaokong.ui.view.WechatShowDialog;
import com.dravovan.miaokong.utils.MoneyTransformUtil;
import com.dravovan.miaokong.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreshDetailActivity extends BaseActivity implements FreshDetailContract.IFreshDetailView {

	@BindView(R.id.iv_share)
	ImageView ivShare;
	@BindView(R.id.civ_head)
	CircleImageView civHead;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.iv_attention)
	ImageView ivAttention;
	@BindView(R.id.tv_attention)
	TextView tvAttention;
	@BindView(R.id.video_view)
	TXCloudVideoView videoView;
	@BindView(R.id.tv_share)
	TextView tvShare;
	@BindView(R.id.iv_pause)
	ImageView ivPause;

	private Dialog loadingDialog;
	private FreshDetailPresenter freshDetailPresenter;
	private WechatShowDialog wechatShowDialog;
	private BalanceNotDialog balanceNotDialog;
	private WechatBuyDialog wechatBuyDialog;
	private UrgeDialog urgeDialog;
	private FocusCancelDialog focusCancelDialog;
	private Gson gson = new Gson();
	private PopupWindow mSharePopWindow;
	/**
	 * Reusable buffer for getFocusStr; it is cleared on each call so it always holds exactly one
	 * id.
	 */
	private List<Integer> userIds = new ArrayList<>();
	/**
	 * Full WeChat ID set by showIsBuy or doSuc; dialogs display a masked form while the copy
	 * button puts this full value on the clipboard.
	 */
	private String wechatStr;
	private ClipboardManager myClipboard;
	/**
	 * Replaced by showData; until then handlers that need detail data either return early or must
	 * not be reached.
	 */
	private UserFreshInfo userFreshInfo = new UserFreshInfo();
	/**
	 * Read as an int extra in initData, defaulting to 0 when absent.
	 */
	private int userId;
	private TXLivePlayer mLivePlayer;
	/**
	 * One share builder reused by all three share targets; each handler overwrites image, title,
	 * text, platform and callback before showing it.
	 */
	private OnekeyShare oks = new OnekeyShare();

	@OnClick({R.id.iv_back, R.id.civ_head, R.id.video_view, R.id.iv_attention, R.id.iv_share, R.id.tv_buy_wechat})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.civ_head:
				// The profile screen receives the id as a String extra, so it is converted here by
				// concatenation.
				Intent intent = new Intent(mActivity, UserDetailActivity.class);
				intent.putExtra("userId", "" + userId);
				startActivity(intent);
				break;
			case R.id.video_view:
				// Tapping the video toggles play and pause, with the pause icon shown only while
				// paused.
				if (mLivePlayer != null && mLivePlayer.isPlaying()) {
					mLivePlayer.pause();
					ivPause.setVisibility(View.VISIBLE);
				} else {
					mLivePlayer.resume();
					ivPause.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_attention:
				// Ignored until detail data has arrived.
				if (userFreshInfo.getData() == null) {
					break;
				}
				// Unfollowing asks for confirmation through focusCancelDialog, whose ok() issues
				// the same focus request; following is sent at once.
				if (userFreshInfo.getData().isIsFollowed()) {
					focusCancelDialog.show();
				} else {
					freshDetailPresenter.focus();
				}
				break;
			case R.id.iv_share:
				// A fresh popup is built on every tap so the share handlers capture the current
				// detail data.
				initSharePopWindow();
				mSharePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_buy_wechat:
				freshDetailPresenter.checkIsBuy();
				break;
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_fresh_detail;
	}

	@Override
	public void initData() {
		super.initData();
		ScreenUtils.translateStatusBar(mActivity);

		myClipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
		// Missing extra gives 0, which is then used for profile navigation and focus requests.
		userId = getIntent().getIntExtra("userId", 0);
		mLivePlayer = new TXLivePlayer(mActivity);

		// The player is bound to the view and its listener set before the detail is requested, so
		// showData can start playback immediately.
		mLivePlayer.setPlayerView(videoView);
		mLivePlayer.setPlayListener(new ITXLivePlayListener() {
			@Override
			public void onPlayEvent(int i, Bundle bundle) {
				// At the end of the clip it rewinds to 0 and stays paused, so the next tap on the
				// video replays from the start.
				if (i == TXLiveConstants.PLAY_EVT_PLAY_END) { //视频播放结束
					mLivePlayer.seek(0);
					mLivePlayer.pause();
					ivPause.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNetStatus(Bundle bundle) {
			}
		});

		freshDetailPresenter = new FreshDetailPresenter(this);
		freshDetailPresenter.getFreshDetail();
		// Created here so the follow button can show it without rebuilding it each time.
		focusCancelDialog = new FocusCancelDialog(mActivity, new unFocusListener());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// videoView follows the activity lifecycle: resumed here, paused in onStop and destroyed
		// in onDestroy.
		videoView.onResume();
		if (userFreshInfo.getData() != null) {
			// Resumes playback only when data is loaded, the player is idle and there is a video
			// URL, so returning from another screen continues the clip paused in onStop.
			if (mLivePlayer != null && !mLivePlayer.isPlaying() && !StringUtil.isEmpty(userFreshInfo.getData().getHeadGifVideo())) {
				mLivePlayer.resume();
				ivPause.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showProgress() {
		loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "");
	}

	@Override
	public void hideProgress() {
		LoadingDialogUtil.closeDialog(loadingDialog);
	}

	@Override
	public void showInfo(String info) {
		ToastUtil.showToast(mActivity, info);
	}

	@Override
	public void showErrorMsg(String msg) {
		ToastUtil.showToast(mActivity, msg);
	}

	@Override
	public String getToken() {
		return spUtil.getStringValue("token", "");
	}

	@Override
	public void showData(UserFreshInfo info) {
		// Stores the detail first because the lines below and later handlers read from
		// userFreshInfo.
		userFreshInfo = info;
		// Plays the head video URL as an on-demand MP4.
		mLivePlayer.startPlay(userFreshInfo.getData().getHeadGifVideo(), TXLivePlayer.PLAY_TYPE_VOD_MP4);
		Glide.with(mActivity).load(userFreshInfo.getData().getHeadImg()).into(civHead);
		tvName.setText(userFreshInfo.getData().getNickName());
		// Icon and label reflect the server's follow flag; focusSuc later flips both locally.
		if (userFreshInfo.getData().isIsFollowed()) {
			tvAttention.setText("已关注");
			ivAttention.setImageResource(R.drawable.icon_fresh_attentioned);
		} else {
			tvAttention.setText("关注");
			ivAttention.setImageResource(R.drawable.icon_fresh_attention);
		}

	}

	@Override
	public String getIsWechatType() {
		return "1";
	}

	@Override
	public String getUserId_2() {
		return "" + userId;
	}

	@Override
	public String getFocusStr() {
		// Produces a one-element JSON array, for example userId 42 gives "[42]".
		userIds.clear();
		userIds.add(userId);
		return gson.toJson(userIds);
	}

	@Override
	public String isFocus() {
		// Encodes the opposite of the current follow flag: "0" when already followed, "1" when
		// not.
		return userFreshInfo.getData().isIsFollowed() ? "0" : "1";
	}

	@Override
	public void focusSuc() {
		// Sets the static change flag on MineNewFragment before updating this screen.
		MineNewFragment.isChange = 1;
		// The local follow flag is flipped only after the request succeeds, keeping icon, label
		// and isFocus in step.
		if (userFreshInfo.getData().isIsFollowed()) {
			ivAttention.setImageResource(R.drawable.icon_fresh_attention);
			tvAttention.setText("关注");
			userFreshInfo.getData().setIsFollowed(false);
		} else {
			ivAttention.setImageResource(R.drawable.icon_fresh_attentioned);
			tvAttention.setText("已关注");
			userFreshInfo.getData().setIsFollowed(true);
		}
	}

	@Override
	public void focusErr() {
		ToastUtils.ShowError(mActivity, "操作失败");
	}

	@Override
	public String getUrgeType() {
		return "0";
	}

	@Override
	public void showIsBuy(IsBuyInfo info) {
		// Three outcomes: already paid shows the ID, a nonzero price offers purchase, and a zero
		// price shows the urge dialog.
		if (info.getData().getIsPaid() == 1) {
			wechatStr = info.getData().getSellNum();
			// The masked text drops the first three characters, for example "abcdef" displays as
			// "***def"; the value must have at least three characters.
			wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", userFreshInfo.getData().getNickName() + "的微信号",
					"***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信",
					new showListener());
			wechatShowDialog.show();
		} else if (info.getData().getNeedPay() != 0) {
			// Members see the sale price in coins with the RMB amount from the server; others see
			// needPay in coins and an RMB amount converted locally from it.
			if (info.getData().getIsMember() == 1) {
				wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getOnSale() + "</font>" + "金币",
						info.getData().getRmb(), info.getData().getDiscount(), info.getData().getIsMember(), "支付诚意金", new buyListener());
				wechatBuyDialog.show();
			} else {
				wechatBuyDialog = new WechatBuyDialog(mActivity, "获取微信号", 0, "<font color=#FF2C55>" + info.getData().getNeedPay() + "</font>" + "金币",
						MoneyTransformUtil.goldToMoney(info.getData().getNeedPay() + ""), info.getData().getDiscount(), info.getData().getIsMember(),
						"支付诚意金", new buyListener());
				wechatBuyDialog.show();
			}
		} else {
			urgeDialog = new UrgeDialog(mActivity, "用户没有公布联系方式！", new urgeListener());
			urgeDialog.show();
		}
	}

	@Override
	public void doSuc(String s) {
		// Called after a successful purchase with the bought ID, which then takes the same display
		// path as an already-paid result.
		wechatStr = s;
		wechatShowDialog = new WechatShowDialog(mActivity, "已经购买成功", userFreshInfo.getData().getNickName() + "的微信号",
				"***" + wechatStr.substring(3), "点击下方按钮，即可复制微信号并\n前往微信直接粘贴，添加ta为好友", "复制并前往微信",
				new showListener());
		wechatShowDialog.show();
	}

	@Override
	public void doErr(String s) {
		// The string passed in is shown as the current coin balance; the button leads to the
		// recharge screen.
		balanceNotDialog = new BalanceNotDialog(mActivity, "余额不足", "无法购买ta的微信号", "您的余额:<font color=#FF2C55>" + s + "</font>金币", "充值",
				new balanceListener());
		balanceNotDialog.show();
	}

	@Override
	public void showVideoTime(int i) {
	}

	private void goToWechat() {
		Intent intent = new Intent();
		// Opens WeChat's launcher activity by explicit component, and NEW_TASK lets it start in
		// its own task.
		ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivity(intent);
	}

	class showListener implements WechatShowDialog.OkListener {
		@Override
		public void ok() {
			wechatShowDialog.dismiss();

			// Creates a new text clip to put on the clipboard
			ClipData myClip = ClipData.newPlainText("text", wechatStr);
			myClipboard.setPrimaryClip(myClip);
			if (isWeixinAvilible(mActivity)) {
				goToWechat();
			} else {
				ToastUtil.showToast(mActivity, "请先安装微信");
			}
		}
	}

	class buyListener implements WechatBuyDialog.OkListener {
		@Override
		public void ok() {
			wechatBuyDialog.dismiss();
			// The dialog closes before the purchase request, whose result arrives in doSuc or
			// doErr.
			freshDetailPresenter.wechatBuy();
		}
	}

	class urgeListener implements UrgeDialog.OkListener {
		@Override
		public void ok() {
			urgeDialog.dismiss();
			// Sends the urge request after closing the dialog.
			freshDetailPresenter.urge();
		}
	}

	class balanceListener implements BalanceNotDialog.OkListener {

		@Override
		public void ok() {
			balanceNotDialog.dismiss();
			startActivity(new Intent(mActivity, MyAccountActivity.class));
		}
	}

	/**
	 * 判断有没有安装微信（判断微信APP的包名是否存在）
	 */
	public static boolean isWeixinAvilible(Context context) {
		// 获取package manager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// Linear scan of every installed package, returning on the first exact match of WeChat's
		// package name.
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	class unFocusListener implements FocusCancelDialog.OkListener {
		@Override
		public void ok() {
			// Confirming issues the same focus call as following; isFocus reports "0" here because
			// the user is currently followed.
			freshDetailPresenter.focus();
			focusCancelDialog.dismiss();
		}

		@Override
		public void cancel() {
			focusCancelDialog.dismiss();
		}
	}

	private void initSharePopWindow() {
		//分享方式popwindow
		View customView = getLayoutInflater().inflate(R.layout.popwindow_share, null, false);
		// Width fills the screen, height wraps the content, and the window is focusable so it
		// receives touches and the back key.
		mSharePopWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platform versions.
		mSharePopWindow.setBackgroundDrawable(new BitmapDrawable());
		customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSharePopWindow.dismiss();
			}
		});
		String s = "";
		// Requires detail data to be loaded; with no tags the tags parameter stays empty.
		if (userFreshInfo.getData().getServiceTags() != null && userFreshInfo.getData().getServiceTags().size() > 0) {
			s = serviceTagToString(userFreshInfo.getData().getServiceTags());
		}
		// The tag text is computed once when the popup is built and captured by all three
		// handlers.
		final String finalS = s;
		customView.findViewById(R.id.tv_moment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				oks.setImageUrl(userFreshInfo.getData().getHeadImg());
				// Moments and WeChat share through setUrl with the same link built from nickname,
				// unique id, tag text and city.
				oks.setUrl("http://share.example/h5/userShare.html?name=" + userFreshInfo.getData().getNickName() + "&id=" + userFreshInfo
						.getData()
						.getUserUniqueId() +
						"&tags=" + finalS
						+ "&city=" + userFreshInfo.getData().getCity());
				oks.setTitle("喵空：发现身边的网红");
				oks.setText("我是" + userFreshInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
				oks.setPlatform(WechatMoments.NAME);
				oks.setCallback(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
						ToastUtil.showToast(mActivity, "分享成功");
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						ToastUtil.showToast(mActivity, "分享失败");
					}

					@Override
					public void onCancel(Platform platform, int i) {
						ToastUtil.showToast(mActivity, "分享已取消");
					}
				});
				oks.show(mActivity);
			}
		});

		customView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oks.setImageUrl(userFreshInfo.getData().getHeadImg());
				oks.setUrl("http://share.example/h5/userShare.html?name=" + userFreshInfo.getData().getNickName() + "&id=" +
						userFreshInfo.getData().getUserUniqueId() +
						"&tags=" + finalS
						+ "&city=" + userFreshInfo.getData().getCity());
				oks.setTitle("喵空：发现身边的网红");
				oks.setText("我是" + userFreshInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
				oks.setPlatform(Wechat.NAME);
				oks.setCallback(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
						ToastUtil.showToast(mActivity, "分享成功");
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						ToastUtil.showToast(mActivity, "分享失败");
					}

					@Override
					public void onCancel(Platform platform, int i) {
						ToastUtil.showToast(mActivity, "分享已取消");
					}
				});
				oks.show(mActivity);

			}
		});

		customView.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oks.setImageUrl(userFreshInfo.getData().getHeadImg());
				// The QQ handler sets the link with setTitleUrl instead of setUrl; any url left
				// from an earlier WeChat share stays set on the shared builder.
				oks.setTitleUrl("http://share.example/h5/userShare.html?name=" + userFreshInfo.getData().getNickName() + "&id=" +
						userFreshInfo.getData()
								.getUserUniqueId() +
						"&tags=" + finalS
						+ "&city=" + userFreshInfo.getData().getCity());
				oks.setTitle("喵空：发现身边的网红");
				oks.setText("我是" + userFreshInfo.getData().getNickName() + "\n我在喵空等您，非诚勿扰。");
				oks.setPlatform(QQ.NAME);
				oks.setCallback(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
						ToastUtil.showToast(mActivity, "分享成功");
					}

					@Override
					public void onError(Platform platform, int i, Throwable throwable) {
						ToastUtil.showToast(mActivity, "分享失败");
					}

					@Override
					public void onCancel(Platform platform, int i) {
						ToastUtil.showToast(mActivity, "分享已取消");
					}
				});
				oks.show(mActivity);
			}
		});
	}

	/**
	 * Joins at most the first three tag names. With A, B, C, D the result is "A、B、C...". With only
	 * A and B it is "A、B". An empty list gives "".
	 */
	private String serviceTagToString(List<UserFreshInfo.DataBean.ServiceTagsBean> serviceTags) {
		// Three tags A, B, C also give "A、B、C...", because the ellipsis is added at index 2
		// whatever the list length.
		String s = "";
		for (int i = 0; i < serviceTags.size(); i++) {
			// Entries after the third are still iterated but contribute nothing.
			if (i < 3) {
				if (i == 2) {
					s += serviceTags.get(i).getTagName() + "...";
				} else {
					// The separator is omitted only after the last element, which matters when
					// there are fewer than three tags.
					s += serviceTags.get(i).getTagName() + (i < serviceTags.size() - 1 ? "、" : "");
				}
			}
		}
		return s;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback and releases the player when the screen is destroyed.
		mLivePlayer.stopPlay(true);
		videoView.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pausing here pairs with the conditional resume in onResume.
		mLivePlayer.pause();
		videoView.onPause();
	}

}
