/* Stand-in for Highcharts for Android (not served here): a series keeps its data points. */
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;

public class HISeries {
    private ArrayList data;

    public void setData(ArrayList data) { this.data = data; }
    public ArrayList getData() { return data; }
}
