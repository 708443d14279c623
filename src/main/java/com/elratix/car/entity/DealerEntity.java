/*
 * Holds one dealer. The same fields serve a list row and the details reply, and every value,
 * including distance, coordinates and the follow flag, is kept as text behind a getter.
 */
package com.elratix.car.entity;

/**
 * A dealer, as a list row and as the details reply.
 */
public class DealerEntity {

    private String user_id;
    private String nick_name;
    private String head_portrait;
    private String tel;
    private String address;
    private String distance;
    /**
     * Latitude and longitude are strings. They must be parsed before any numeric use.
     */
    private String lat;
    private String lng;
    private String info_url;
    /**
     * A text flag, not a boolean, compared by its value.
     */
    private String is_follow;
    private String sell_type;
    private String sell_used_type;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getInfo_url() {
        return info_url;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getSell_type() {
        return sell_type;
    }

    public String getSell_used_type() {
        return sell_used_type;
    }
}
