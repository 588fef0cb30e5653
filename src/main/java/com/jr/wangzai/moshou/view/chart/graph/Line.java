/*
 * Holds a polyline's points in the order they were added; LineGraph reads this list both to draw
 * and to hit-test.
 */
package com.jr.wangzai.moshou.view.chart.graph;

import java.util.ArrayList;

/**
 * 一条折线，按加入顺序的点
 */
public class Line {
    private ArrayList<LinePoint> points = new ArrayList<LinePoint>();

    public void addPoint(LinePoint point) {
        points.add(point);
    }

    public ArrayList<LinePoint> getPoints() {
        return points;
    }
}
