/*
 * Matches the phone's contacts against registered users. Once READ_CONTACTS is granted, it reads
 * each contact name and phone number, stores them as JSON in contactStr and asks
 * InviteFriendPresenter for the matching friends. showData fills the list: registered contacts get
 * a follow or unfollow button, and the rest an invite button that opens an SMS app with the user's
 * id as the invite code. A follow tap stores the row and the action in curPosition and isFocus,
 * which the presenter reads back through getFocusStr and isFocus before focusSuc updates the row.
 * A denied permission or an empty address book shows the empty text with no request.
 */
package com.dravovan.miaokong.ui.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.miaokong.commonutils.utils.LoadingDialogUtil;
import com.miaokong.commonutils.utils.StringUtil;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;
import com.dravovan.miaokong.contract.InviteFriendContract;
import com.dravovan.miaokong.model.mine.InviteContactInfo;
import com.dravovan.miaokong.presenter.InviteFriendPresenter;
import com.dravovan.miaokong.ui.activity.home.UserDetailActivity;
import com.dravovan.miaokong.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录好友：把手机通讯录提交检测，已注册的可关注/取消关注，未注册的发短信邀请
 */
public class InviteFriendContactActivity extends BaseActivity implements InviteFriendContract.IInviteFriendView {
    /**
     * Request code that onRequestPermissionsResult matches to recognise this permission request.
     */
    private static final int REQUEST_CONTACTS = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_contact)
    RecyclerView rvContact;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private InviteFriendPresenter inviteFriendPresenter;
    private Dialog loadingDialog;
    private Gson gson = new Gson();
    /**
     * Stays an empty JSON array until loadContacts has collected at least one number.
     */
    private String contactStr = "[]";
    private List<InviteContactInfo.DataBean> friends = new ArrayList<>();
    private CommonAdapter<InviteContactInfo.DataBean> adapter;
    private int curPosition;
    private String isFocus;

    @OnClick({R.id.iv_back})
    public void OnClick(View v) {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_contact;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("通讯录好友");
        inviteFriendPresenter = new InviteFriendPresenter(this);
        // The list and adapter are set up first so showData can fill them however the permission
        // is obtained.
        initList();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS) {
            // Only one permission was requested, so grantResults[0] is its answer; the empty array
            // Android delivers when the request is cancelled counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                ToastUtils.ShowError(mActivity, "请允许读取通讯录");
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 读出通讯录的姓名和号码，以 [{"name":..,"mobile":..}] 提交
     */
    private void loadContacts() {
        List<Map<String, String>> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Queries the phone-number table, so a contact with several numbers gives one entry
            // per number.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String mobile = cursor.getString(1);
                // Rows without a number are skipped.
                if (StringUtil.isEmpty(mobile)) {
                    continue;
                }
                Map<String, String> contact = new HashMap<>();
                contact.put("name", cursor.getString(0));
                // Strips spaces and hyphens, so "123-456 789" becomes "123456789"; other
                // characters such as "+" stay.
                contact.put("mobile", mobile.replace(" ", "").replace("-", ""));
                contacts.add(contact);
            }
        } catch (Exception e) {
            // An exception part-way keeps the contacts read so far, and they are still submitted
            // below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no numbers there is nothing to match, so the request is skipped.
        if (contacts.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Builds a JSON array of objects with "name" and "mobile" keys, which the presenter reads
        // through getContactStr.
        contactStr = gson.toJson(contacts);
        inviteFriendPresenter.getContactFriends();
    }

    private void initList() {
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<InviteContactInfo.DataBean>(this, R.layout.item_invite_contact, friends) {
            @Override
            protected void convert(ViewHolder holder, final InviteContactInfo.DataBean friend, final int position) {
                // The default head image shows while loading and when the image fails to load.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.icon_msg_head);
                options.error(R.drawable.icon_msg_head);
                Glide.with(mActivity).load(friend.getHeadImg()).apply(options).into((CircleImageView) holder.getView(R.id.civ_item_head));
                // A registered contact with a nickname shows as name(nickname), so "A" with
                // nickname "B" gives "A(B)"; otherwise only the contact name shows.
                holder.setText(R.id.tv_item_name, friend.getIsRegister() == 1 && !StringUtil.isEmpty(friend.getNickName())
                        ? friend.getName() + "(" + friend.getNickName() + ")" : friend.getName());
                holder.setText(R.id.tv_item_mobile, friend.getMobile());
                TextView tvAction = holder.getView(R.id.tv_action);
                if (friend.getIsRegister() == 1) {
                    tvAction.setText(friend.getIsFollowed() == 1 ? "已关注" : "关注");
                } else {
                    tvAction.setText("邀请");
                }
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (friend.getIsRegister() == 1) {
                            curPosition = position;
                            // Sends the opposite of the current state: "0" to unfollow a followed
                            // contact and "1" to follow.
                            isFocus = friend.getIsFollowed() == 1 ? "0" : "1";
                            inviteFriendPresenter.focus();
                        } else {
                            // Opens an SMS app addressed to the contact with a prefilled invite
                            // text, using the stored userId of the signed-in user as the invite
                            // code.
                            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + friend.getMobile()));
                            sms.putExtra("sms_body", "我在喵空等你，快来看看身边的网红吧！邀请码：" + spUtil.getStringValue("userId", ""));
                            startActivity(sms);
                        }
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Unregistered contacts have no profile page, so taps on them do nothing.
                if (friends.get(position).getIsRegister() == 1) {
                    Intent intent = new Intent(mActivity, UserDetailActivity.class);
                    intent.putExtra("userId", "" + friends.get(position).getUserUniqueId());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvContact.setAdapter(adapter);
    }

    @Override
    public void showInfo(String result) {
        ToastUtils.ShowSucess(mActivity, result);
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
    public void showErrorMsg(String msg) {
        ToastUtils.ShowError(mActivity, msg);
    }

    @Override
    public void showData(InviteContactInfo contactData) {
        // Replaces the whole list; null data leaves it empty and shows the empty text.
        friends.clear();
        if (contactData.getData() != null) {
            friends.addAll(contactData.getData());
        }
        tvEmpty.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void focusSuc() {
        // Applies the action that was sent: "1" marks the contact followed, and anything else
        // unfollowed.
        friends.get(curPosition).setIsFollowed("1".equals(isFocus) ? 1 : 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void focusErr() {
    }

    @Override
    public String getToken() {
        return spUtil.getStringValue("token", "");
    }

    @Override
    public String getContactStr() {
        return contactStr;
    }

    @Override
    public String isFocus() {
        return isFocus;
    }

    @Override
    public String getFocusStr() {
        List<Integer> ids = new ArrayList<>();
        // Sends a JSON array holding one id, for example [42].
        ids.add(friends.get(curPosition).getUserUniqueId());
        return gson.toJson(ids);
    }
}
