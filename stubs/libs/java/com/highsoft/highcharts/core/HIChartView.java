/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which no registry here serves.
 * Only the members the app calls: a chart view that draws nothing and keeps the options and
 * plugins it is given, so the app (and its tests) can read what would be drawn.
 */
package com.highsoft.highcharts.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.highsoft.highcharts.common.hichartsclasses.HIOptions;

import java.util.ArrayList;

public class HIChartView extends FrameLayout {

    public ArrayList<String> plugins = new ArrayList<>();
    private HIOptions options;

    public HIChartView(Context context) {
        super(context);
    }

    public HIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Highcharts draws the chart from these options; this stub only keeps them.
     */
    public void setOptions(HIOptions options) {
        this.options = options;
    }

    public HIOptions getOptions() {
        return options;
    }
}
