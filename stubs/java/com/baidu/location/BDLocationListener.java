/*
 * Stand-in for the Baidu location SDK's BDLocationListener (device stand-in): receives fixes.
 * The stand-in client never sends hot-spot messages.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
