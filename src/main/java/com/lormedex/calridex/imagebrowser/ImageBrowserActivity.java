package com.lormedex.calridex.imagebrowser;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.image.ImageLoader;
import com.lormedex.calridex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：extras "image_url"（List<String>）从 "init_show_position" 开始左右滑动，点击关闭
 */
public class ImageBrowserActivity extends BaseMFragmentActivity {

    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_INIT_SHOW_POSITION = "init_show_position";

    private ViewPager viewPager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_live_image_browser;
    }

    @Override
    protected void initWidgets() {
        viewPager = findViewById(R.id.vpImageBrowser);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // The extra is read as a Serializable and cast, so the caller must put a serializable List
        // under this key; any other type fails the cast here.
        List<String> urls = extras == null ? null : (List<String>) extras.getSerializable(EXTRA_IMAGE_URL);
        // A missing Bundle or list gives an empty pager instead of a crash.
        final List<String> images = urls == null ? new ArrayList<>() : urls;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap anywhere on any page closes the browser.
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().loadImage(ImageBrowserActivity.this, imageView, images.get(position));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        int position = extras == null ? 0 : extras.getInt(EXTRA_INIT_SHOW_POSITION, 0);
        // A start position out of range, which includes any position when the list is empty,
        // leaves the pager on its first page.
        if (position >= 0 && position < images.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }
}
