/*
 * Stand-in for the umeng social SDK's SHARE_MEDIA: the sign-in platforms the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA
}
