/*
 * Stand-in for the Baidu location SDK's LocationClientOption (device stand-in). A scan span of
 * 1000 ms or more repeats the fix at that interval; below that, one fix per start. Address and
 * place descriptions are not looked up by the stand-in, so those two flags are only kept.
 */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }
}
