/*
 * A chart point: x is the axis label text and y is the plotted value.
 */
package com.jr.wangzai.moshou.view.chart.graph;

/**
 * 折线上的一个点：横轴标签和数值
 */
public class LinePoint {
    public String x;
    public int y;

    public LinePoint(String x, int y) {
        this.x = x;
        this.y = y;
    }
}
