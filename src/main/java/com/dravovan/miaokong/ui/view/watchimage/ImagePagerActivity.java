package com.dravovan.miaokong.ui.view.watchimage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：左右滑动浏览image_urls，从image_index开始(超出范围时停在最后一张)，点图片关闭
 */
public class ImagePagerActivity extends BaseActivity {

    @BindView(R.id.vp_images)
    ViewPager vpImages;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;

    private List<String> urls = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_pager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        super.initData();
        List<String> list = (List<String>) getIntent().getSerializableExtra("image_urls");
        if (list != null) {
            urls.addAll(list);
        }
        vpImages.setAdapter(new ImageAdapter());
        vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        vpImages.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        showIndicator();
    }

    private void showIndicator() {
        tvIndicator.setText(urls.isEmpty() ? "" : (vpImages.getCurrentItem() + 1) + "/" + urls.size());
    }

    class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(mActivity).load(urls.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
