/*
 * A ScrollView whose header is the first child of its content layout. The header's original height
 * is captured the first time it measures above zero. Dragging down while at the top stretches the
 * header by half the finger distance, and releasing or cancelling restores it. Scrolling reports
 * an alpha from 0 to 255 in proportion to how far the header has scrolled away. Until findHeader
 * succeeds, touches behave as in a plain ScrollView.
 */
package com.jr.wangzai.moshou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部可下拉拉伸的ScrollView。头部是内容布局的第一个子控件：在顶部下拉时头部变高，松手后复原；
 * 上滑时按滑过头部的比例回调透明度(0-255)，用于渐显标题栏
 */
public class PullPushLayout extends ScrollView {

    private View mHeader;
    private int mOriginalHeaderHeight;
    /**
     * -1 means no starting Y has been recorded for the current gesture.
     */
    private float mLastY = -1;
    private OnTouchEventMoveListenre onTouchEventMoveListenre;

    public interface OnTouchEventMoveListenre {
        void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight);

        void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight);

        void onSlide(int alpha);
    }

    public PullPushLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turning off the edge glow leaves the header stretch as the feedback for pulling past the
        // top.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnTouchEventMoveListenre(OnTouchEventMoveListenre l) {
        onTouchEventMoveListenre = l;
    }

    private boolean findHeader() {
        // The content child is cast to ViewGroup, and the header reference is looked up once and
        // then kept.
        if (mHeader == null && getChildCount() > 0 && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            mHeader = ((ViewGroup) getChildAt(0)).getChildAt(0);
        }
        // Height is 0 before layout, so the read is retried until it is positive. After that it is
        // fixed, so the stretching done later does not change the stored original.
        if (mHeader != null && mOriginalHeaderHeight == 0) {
            mOriginalHeaderHeight = mHeader.getHeight();
        }
        return mOriginalHeaderHeight > 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onTouchEventMoveListenre != null && findHeader()) {
            // Integer math: with a 300 px header, scrolling 150 px gives 127, and scrolling 300 px
            // or more gives 255.
            onTouchEventMoveListenre.onSlide(Math.min(255, t * 255 / mOriginalHeaderHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!findHeader()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no DOWN was recorded for this gesture, the first MOVE becomes the baseline,
                // so dy starts at 0.
                if (mLastY == -1) {
                    mLastY = ev.getY();
                }
                // dy is measured from the start of the gesture, not from the previous move, so a
                // 200 px drag makes the header 100 px taller. Dragging back up does not shrink it
                // until release.
                int dy = (int) (ev.getY() - mLastY);
                // 在顶部下拉：拉伸头部，阻力为手指距离的一半
                if (getScrollY() == 0 && dy > 0) {
                    setHeaderHeight(mOriginalHeaderHeight + dy / 2);
                    if (onTouchEventMoveListenre != null) {
                        onTouchEventMoveListenre.onSlideDwon(mOriginalHeaderHeight, mHeader.getLayoutParams().height);
                    }
                    // Consuming the move keeps the ScrollView from scrolling while the header
                    // stretches.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mHeader.getHeight() > mOriginalHeaderHeight) {
                    setHeaderHeight(mOriginalHeaderHeight);
                    if (onTouchEventMoveListenre != null) {
                        // Both arguments are the original height, since the header has just been
                        // reset to it.
                        onTouchEventMoveListenre.onSlideUp(mOriginalHeaderHeight, mOriginalHeaderHeight);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        params.height = height;
        mHeader.setLayoutParams(params);
    }
}
