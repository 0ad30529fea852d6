/* Stand-in for Highcharts for Android (not served here): a chart title. */
package com.highsoft.highcharts.common.hichartsclasses;

public class HITitle {
    private String text;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
}
