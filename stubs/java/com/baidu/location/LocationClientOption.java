/*
 * Stand-in for the Baidu location SDK's LocationClientOption (device stand-in). A scan span of
 * 1000 ms or more repeats the fix at that interval; below that, one fix per start. Address and
 * place descriptions are not looked up by the stand-in, so those two flags are ignored.
 */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }
}
