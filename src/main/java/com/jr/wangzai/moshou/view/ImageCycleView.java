/*
 * A banner carousel built in code: a ViewPager fills the frame, and a row of dots sits at the
 * bottom center. setImageResources replaces the banner list, rebuilds one dot per banner,
 * refreshes the adapter and returns to page 0. Each page change recolors the dots to match.
 * startImageCycle posts a task on the view's message queue that moves forward one page every
 * CYCLE_DELAY milliseconds, wrapping to the first page. pushImageCycle stops it.
 */
package com.jr.wangzai.moshou.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jr.wangzai.moshou.entity.BannerEntity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 广告轮播：ViewPager显示图片，底部圆点指示当前页，startImageCycle后每3秒自动翻页
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Milliseconds, used both for the first delay and between later page turns.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mIndicators;
    /**
     * The adapter reads this list directly. Change it only through setImageResources, which
     * notifies the adapter, because ViewPager throws if the count changes without notification.
     */
    private ArrayList<BannerEntity> mBanners = new ArrayList<BannerEntity>();
    private ImageCycleViewListener mListener;

    /**
     * 轮播控件的监听：点击图片，以及每张图片交给UIL显示后的回调
     */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(BannerEntity info, int postion, View imageView);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicators = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dot row sits 8 dp above the bottom edge of the carousel.
        lp.bottomMargin = dp(8);
        addView(mIndicators, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mBanners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = mBanners.get(position).getUrl();
                // UIL loads the address produced by Const.getImgUrl, while the listener's
                // displayImage receives the raw banner URL.
                ImageLoader.getInstance().displayImage(Const.getImgUrl(url), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // The banner is read from mBanners when the click happens, using the
                            // position captured when the page was created.
                            mListener.onImageClick(mBanners.get(position), position, imageView);
                        }
                    }
                });
                container.addView(imageView);
                // Called after UIL has started loading, so a listener that sets its own image on
                // this view can replace what UIL shows.
                if (mListener != null) {
                    mListener.displayImage(url, imageView);
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new
                // banners do not leave old ImageViews on screen.
                return POSITION_NONE;
            }
        });
    }

    /**
     * 装入轮播图片，listener可为null
     */
    public void setImageResources(ArrayList<BannerEntity> imageList, ImageCycleViewListener listener) {
        mListener = listener;
        mBanners.clear();
        // The elements are copied, so the caller can change its own list later without affecting
        // the pager. A null list makes addAll throw.
        mBanners.addAll(imageList);
        mIndicators.removeAllViews();
        for (int i = 0; i < mBanners.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicators.addView(dot, lp);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        // showIndicator is called directly because onPageSelected does not fire when the pager is
        // already on page 0.
        mViewPager.setCurrentItem(0, false);
        showIndicator(0);
    }

    private void showIndicator(int position) {
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            // The current page's dot is solid white, and all others are a half-transparent grey.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88888888);
            mIndicators.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mBanners.size() > 1) {
                // With 3 banners the pages go 0, 1, 2, 0. With 0 or 1 banner nothing moves, but
                // the task still posts itself again.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mBanners.size());
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    /**
     * 开始自动轮播
     */
    public void startImageCycle() {
        // Removing the task first stops repeated calls from starting parallel chains that would
        // turn pages faster.
        removeCallbacks(mCycleTask);
        postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /**
     * 暂停自动轮播
     */
    public void pushImageCycle() {
        // The task posts itself again indefinitely, so this call is the only thing that stops it.
        removeCallbacks(mCycleTask);
    }

    private int dp(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 7 dp at density 1.5 is 10.5 + 0.5, which gives
        // 11 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
