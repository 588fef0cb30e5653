/*
 * Shows a vertical window of wheel items centred on the current one, and drags or taps change the
 * selection. Every change goes through setCurrentItem, which clamps the index, rebuilds all the
 * row views from the adapter and then notifies listeners. onTouchEvent turns drag distance into
 * whole-row steps and a tap into the row under the finger.
 */
package com.jr.wangzai.moshou.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示当前项及上下各visibleItems/2项，上下拖动一项的高度换一项，点上下的项直接选中。
 * 每次setCurrentItem都通知监听（换了适配器时同一序号也是新的项）
 */
public class CityWheelView extends LinearLayout {

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private float lastY;
    private boolean moved;

    public CityWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Clamps the kept index into the new adapter's range without notifying listeners; with an
        // empty adapter it becomes 0.
        currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1));
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int half = visibleItems / 2;
        // Always adds visibleItems / 2 * 2 + 1 rows, e.g. 5 visible with current 1 gives rows
        // -1..3. Out-of-range slots are invisible placeholders built from item 0, so the current
        // row stays in the middle.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            boolean inRange = i >= 0 && i < viewAdapter.getItemsCount();
            View item = viewAdapter.getItem(inRange ? i : 0, null, this);
            item.setVisibility(inRange ? VISIBLE : INVISIBLE);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch keeps events from the child rows, so the wheel handles all
        // drags and taps itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return true;
        }
        int itemHeight = Math.max(1, getChildAt(0).getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag (positive steps) moves to earlier items. lastY only advances by
                // whole rows, so a row of 40 px dragged 95 px gives 2 steps and carries 15 px into
                // the next move.
                int steps = (int) ((event.getY() - lastY) / itemHeight);
                if (steps != 0) {
                    moved = true;
                    lastY += steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // 点击：选中被点的那一项
                    int row = (int) (event.getY() / itemHeight);
                    // Row 0 is the top one, e.g. 5 visible, current 7 and a tap in row 3 select 7
                    // - 2 + 3 = 8; taps on placeholder rows are clamped by setCurrentItem.
                    setCurrentItem(currentItem - visibleItems / 2 + row);
                }
                break;
        }
        return true;
    }
}
