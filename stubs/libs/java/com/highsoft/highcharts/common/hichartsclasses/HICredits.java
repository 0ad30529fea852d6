/* Stand-in for Highcharts for Android (not served here): the credits label settings. */
package com.highsoft.highcharts.common.hichartsclasses;

public class HICredits {
    private String href;
    private Boolean enabled;

    public void setHref(String href) { this.href = href; }
    public String getHref() { return href; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    public Boolean getEnabled() { return enabled; }
}
