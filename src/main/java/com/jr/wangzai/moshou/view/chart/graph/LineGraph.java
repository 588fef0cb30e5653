/*
 * Draws a Line as a line chart and turns a tap into the index of the nearest point. setLine swaps
 * the data and asks for a redraw. onDraw scales each value against the largest one and places
 * points with pointX, which onTouchEvent also uses, so taps are matched against the drawn x
 * positions. When type is "month", axis labels are thinned to every fifth point.
 */
package com.jr.wangzai.moshou.view.chart.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图：点上标数值，下方标横轴标签（按月显示时每5个点标一个），点击某点回调它的序号
 */
public class LineGraph extends View {

    private Line line = new Line();
    private String type = "";
    private OnItemClickListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public interface OnItemClickListener {
        void onClick(int psotion);
    }

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
        paint.setStrokeWidth(2 * density);
    }

    /**
     * @param type "month"时横轴标签每5个点显示一个，其他情况每个点都显示
     */
    public void setLine(Line line, String type) {
        this.line = line;
        this.type = type;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private float pointX(int i) {
        int count = line.getPoints().size();
        float pad = 20 * density;
        // A lone point is centred; otherwise points span the width minus a 20 dp margin on each
        // side, e.g. width 400 px, density 1 and 5 points give x = 20, 110, 200, 290, 380.
        return count < 2 ? getWidth() / 2 : pad + i * (getWidth() - 2 * pad) / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ArrayList<LinePoint> points = line.getPoints();
        // Starting at 1 keeps the divisor below nonzero even when every value is zero or negative.
        int max = 1;
        for (LinePoint p : points) {
            max = Math.max(max, p.y);
        }
        float top = 20 * density;
        float bottom = getHeight() - 20 * density;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        float lastX = 0, lastY = 0;
        for (int i = 0; i < points.size(); i++) {
            LinePoint p = points.get(i);
            float x = pointX(i);
            // Maps a value linearly from the baseline (0) to the top margin (max), e.g. height 220
            // px, density 1, max 50 and value 25 give y = 200 - 180 * 25 / 50 = 110.
            float y = bottom - (bottom - top) * p.y / max;
            // Reset on every point because drawing the axis label switches the paint to gray.
            paint.setColor(Color.parseColor("#fb6b54"));
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, 3 * density, paint);
            String value = String.valueOf(p.y);
            canvas.drawText(value, x - paint.measureText(value) / 2, y - 6 * density, paint);
            // With "month", only indexes 0, 5, 10 ... get a label; any other type, including null,
            // labels every point.
            if (!"month".equals(type) || i % 5 == 0) {
                paint.setColor(Color.GRAY);
                canvas.drawText(p.x, x - paint.measureText(p.x) / 2, getHeight() - 5 * density, paint);
            }
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = line.getPoints().size();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && count > 0) {
            // 取横向最近的点
            int nearest = 0;
            for (int i = 1; i < count; i++) {
                // Only horizontal distance counts, and the strict comparison lets ties keep the
                // lower index.
                if (Math.abs(pointX(i) - event.getX()) < Math.abs(pointX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            listener.onClick(nearest);
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view, so its ACTION_UP arrives.
        return true;
    }
}
