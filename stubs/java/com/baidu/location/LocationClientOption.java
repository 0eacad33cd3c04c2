// Stand-in for Baidu location SDK's com.baidu.location.LocationClientOption (only the scan span is used).
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;

    /**
     * This has an empty body here; the SDK uses it to choose the coordinate system of its results.
     */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
