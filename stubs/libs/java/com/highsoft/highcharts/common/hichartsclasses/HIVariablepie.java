/* Stand-in for Highcharts for Android (not served here): a variable-pie series and its settings. */
package com.highsoft.highcharts.common.hichartsclasses;

public class HIVariablepie extends HISeries {
    private Number minPointSize, zMin;
    private String innerSize;

    public void setMinPointSize(Number minPointSize) { this.minPointSize = minPointSize; }
    public Number getMinPointSize() { return minPointSize; }
    public void setInnerSize(String innerSize) { this.innerSize = innerSize; }
    public String getInnerSize() { return innerSize; }
    public void setZMin(Number zMin) { this.zMin = zMin; }
    public Number getZMin() { return zMin; }
}
