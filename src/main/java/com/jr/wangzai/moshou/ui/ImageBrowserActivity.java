/*
 * Pages through a list of image paths in a ViewPager built in code, with one ImageView per page
 * loaded through the shared image loader. The start page and the paths arrive as intent extras.
 * The title bar shows the current page as "n/total", kept in step by the page-change listener and
 * by one call made at start.
 */
package com.jr.wangzai.moshou.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 左右翻看一组图片，从点开的那张开始
 */
public class ImageBrowserActivity extends ActionBarBaseActivity {

    public static final String POSITION = "position";
    public static final String IMAGES = "images";

    /**
     * Image paths as the caller sent them; each is turned into a full URL by Const.getImgUrl only
     * when its page is built.
     */
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(IMAGES);
        ViewPager pager = new ViewPager(this);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem,
                // so a view matches its key by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(mContext);
                ImageLoader.getInstance().displayImage(Const.getImgUrl(images.get(position)), img, options);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first of five pages shows "1/5".
                setBackMode("返回", (position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra(POSITION, 0);
        pager.setCurrentItem(position);
        // Set directly because selecting page 0, already the current page, fires no page change,
        // so the listener alone would leave the counter blank.
        setBackMode("返回", (position + 1) + "/" + images.size());
    }
}
