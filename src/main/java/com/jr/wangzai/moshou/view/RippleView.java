/*
 * A RelativeLayout that draws a translucent circle spreading from each touch-down point over its
 * children. The circle grows over 300 ms and is cleared when the animation ends.
 */
package com.jr.wangzai.moshou.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 按下时从触点扩散出水波纹的RelativeLayout
 */
public class RippleView extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x, y, radius;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x33 is about 20% opacity black.
        paint.setColor(0x33000000);
        setWillNotDraw(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled in dispatchTouchEvent so the ripple still starts when a child consumes the
        // touch. A new press during a running ripple starts a second animator that writes the same
        // fields.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
            x = ev.getX();
            y = ev.getY();
            // The radius grows from 0 to the larger of the view's width and height.
            ValueAnimator animator = ValueAnimator.ofFloat(0, Math.max(getWidth(), getHeight()));
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    radius = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Resetting to 0 makes dispatchDraw skip the circle once the animation
                    // finishes.
                    radius = 0;
                    invalidate();
                }
            });
            animator.start();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0) {
            // Drawn after super.dispatchDraw so the circle lies on top of the children.
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
