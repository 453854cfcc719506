/*
 * Renders a user's profile tab from one UserDetailInfo: ID, city, signature, age, height and
 * measurements, plus flow layouts of tags and service tags. Everything is filled once in initData
 * from the object passed to the constructor. lazyLoad is empty, so nothing is fetched here. The
 * root view is registered with the MyViewPager, and the view fields are set by
 * DetailPersoninfoFragment_ViewBinding. Each null or empty tag list is replaced by its "none" text
 * view.
 */
package com.dravovan.miaokong.ui.fragment.detail;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.miaokong.commonutils.utils.StringUtil;
import com.miaokong.commonutils.utils.TextUtils;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseFragment;
import com.dravovan.miaokong.model.home.UserDetailInfo;
import com.dravovan.miaokong.ui.view.MyViewPager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Silences the lint check because the only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class DetailPersoninfoFragment extends BaseFragment {

    @BindView(R.id.tv_detail_id)
    TextView tvDetailId;
    @BindView(R.id.tv_detail_location)
    TextView tvDetailLocation;
    @BindView(R.id.tv_detail_sign)
    TextView tvDetailSign;
    @BindView(R.id.tv_detail_info)
    TextView tvDetailInfo;
    @BindView(R.id.ftl_tags)
    TagFlowLayout ftlTags;
    @BindView(R.id.ftl_service)
    TagFlowLayout ftlService;

    @BindView(R.id.tv_service_none)
    TextView tvServiceNone;
    @BindView(R.id.tv_tag_none)
    TextView tvTagNone;

    @BindView(R.id.tv_basic)
    TextView tvBasic;
    @BindView(R.id.tv_personinfo)
    TextView tvPersoninfo;

    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_tags)
    TextView tvTags;

    /**
     * Replaced by the constructor argument. initData dereferences getData() throughout, so the
     * object handed in must carry data.
     */
    private UserDetailInfo userDetailInfo = new UserDetailInfo();
    private TagAdapter<UserDetailInfo.DataBean.TagsBean> tagAdapter;
    private TagAdapter<UserDetailInfo.DataBean.ServiceTagsBean> serviceAdapter;
    private MyViewPager myViewPager;

    public DetailPersoninfoFragment(UserDetailInfo userDetailInfo, MyViewPager myViewPager) {
        this.userDetailInfo = userDetailInfo;
        this.myViewPager = myViewPager;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_detail_personinfo;
    }

    @Override
    public void initData() {
        super.initData();
        // The index is fixed at 0, tying this fragment's root view to the pager's first slot.
        myViewPager.setObjectForPosition(parentView, 0);
        // Makes the four section titles bold.
        TextUtils.TextBold(tvBasic);
        TextUtils.TextBold(tvPersoninfo);
        TextUtils.TextBold(tvService);
        TextUtils.TextBold(tvTags);

        tvDetailId.setText("ID："+userDetailInfo.getData().getUserUniqueId());
        // An empty city shows the same placeholder text as the actor grid.
        if (StringUtil.isEmpty(userDetailInfo.getData().getCity())) {
            tvDetailLocation.setText("火星");
        } else {
            tvDetailLocation.setText(userDetailInfo.getData().getCity());
        }

        if (StringUtil.isEmpty(userDetailInfo.getData().getSignature())) {
            tvDetailSign.setText("签名：ta很懒，还没有留下签名～");
        } else {
            tvDetailSign.setText("签名："+userDetailInfo.getData().getSignature());
        }

        // Exactly three measurements are required; a null list or any other size shows 0/0/0. For
        // example, a two-element list falls back to zeros.
        if (userDetailInfo.getData().getMeasurements() == null || userDetailInfo.getData().getMeasurements().size() != 3) {
            tvDetailInfo.setText("年龄："+userDetailInfo.getData().getAge()+"\n身高："+userDetailInfo.getData().getHeight()+"\n三围："+"0/0/0"+" cm");
        } else {
            // Joins the three values with slashes. For example, [86, 60, 88] gives "86/60/88cm".
            tvDetailInfo.setText("年龄："+userDetailInfo.getData().getAge()+"\n身高："+userDetailInfo.getData().getHeight()+"\n三围："+userDetailInfo.getData().getMeasurements().get(0)+"/"+userDetailInfo.getData().getMeasurements().get(1)+"/"+userDetailInfo.getData().getMeasurements().get(2)+"cm");
        }

        // Final so both anonymous tag adapters can capture and share this inflater.
        final LayoutInflater mInflater = LayoutInflater.from(activity);
        if (userDetailInfo.getData().getTags() == null || userDetailInfo.getData().getTags().size()<=0) {
            tvTagNone.setVisibility(View.VISIBLE);
            ftlTags.setVisibility(View.GONE);
        } else {
            tvTagNone.setVisibility(View.GONE);
            ftlTags.setVisibility(View.VISIBLE);
            // getView is called once per tag, and each tag becomes a CheckBox labelled with its
            // name.
            tagAdapter = new TagAdapter<UserDetailInfo.DataBean.TagsBean>(userDetailInfo.getData().getTags()) {
                @Override
                public View getView(FlowLayout parent, int position, UserDetailInfo.DataBean.TagsBean dataBean) {
                    // Passing ftlTags with attach false gives the view its layout params without
                    // adding it; the flow layout adds it.
                    CheckBox cbTag = (CheckBox) mInflater.inflate(R.layout.item_detail_tag, ftlTags, false);
                    cbTag.setText(dataBean.getTagName());
                    return cbTag;
                }
            };
            ftlTags.setAdapter(tagAdapter);
        }

        // Same pattern as the tags: an empty or null list shows the "none" view instead of the
        // flow layout.
        if (userDetailInfo.getData().getServiceTags() == null || userDetailInfo.getData().getServiceTags().size() <=0) {
            tvServiceNone.setVisibility(View.VISIBLE);
            ftlService.setVisibility(View.GONE);
        } else {
            tvServiceNone.setVisibility(View.GONE);
            ftlService.setVisibility(View.VISIBLE);
            serviceAdapter = new TagAdapter<UserDetailInfo.DataBean.ServiceTagsBean>(userDetailInfo.getData().getServiceTags()) {
                @Override
                public View getView(FlowLayout parent, int position, UserDetailInfo.DataBean.ServiceTagsBean serviceTagsBean) {
                    // This local tvService shadows the section-title field of the same name.
                    TextView tvService = (TextView) mInflater.inflate(R.layout.item_detail_service, ftlService, false);
                    tvService.setText(serviceTagsBean.getTagName());
                    return tvService;
                }
            };
            ftlService.setAdapter(serviceAdapter);
        }

    }

    @Override
    protected void lazyLoad() {

    }
}
