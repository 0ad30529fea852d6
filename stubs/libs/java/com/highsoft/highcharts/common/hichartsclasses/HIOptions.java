/* Stand-in for Highcharts for Android (not served here): keeps the chart's options. */
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;

/**
 * Setters only store the value; in Highcharts they also notify the options' observers.
 */
public class HIOptions {
    private ArrayList<HISeries> series;
    private HITitle title;
    private HICredits credits;
    private HIExporting exporting;

    public void setSeries(ArrayList<HISeries> series) { this.series = series; }
    public ArrayList<HISeries> getSeries() { return series; }
    public void setTitle(HITitle title) { this.title = title; }
    public HITitle getTitle() { return title; }
    public void setCredits(HICredits credits) { this.credits = credits; }
    public HICredits getCredits() { return credits; }
    public void setExporting(HIExporting exporting) { this.exporting = exporting; }
    public HIExporting getExporting() { return exporting; }
}
