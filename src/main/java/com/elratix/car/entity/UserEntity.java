/*
 * Holds the user record the server returns, with every field as text behind a getter.
 * App.saveAsPerson stores app_user_id, nick_name and phone in preferences, and also stores the
 * whole object as JSON. App.checkLogin then treats any non-empty stored id as a logged-in user.
 * The record groups into identity, type and verification codes, counters, menu links and business
 * details.
 */
package com.elratix.car.entity;

/**
 * A user as the server sends it (login, menu, profile); the app_user_id is the key for every
 * later request.
 */
public class UserEntity {

    private String app_user_id;
    /**
     * saveAsPerson stores this phone number as the user name, not user_name.
     */
    private String phone;
    private String user_name;
    private String nick_name;
    private String head_portrait;
    private String sex;
    private String birthday;
    /**
     * A code paired with display text. The same pairing holds for authentication and
     * authentication_str.
     */
    private String user_type;
    private String user_type_str;
    private String is_register;
    private String tips;
    private String authentication;
    private String authentication_str;
    /**
     * Counters from here through coupon_count are strings. Parse them before any arithmetic or
     * comparison.
     */
    private String follow_new_car;
    private String follow_shop;
    private String follow_appointment;
    private String order_count;
    private String message_count;
    private String sell_used_count;
    private String coupon_count;
    private String service_tel;
    /**
     * Each link_ field is a page address for one menu entry, opened as given.
     */
    private String link_follow_car;
    private String link_follow_shop;
    private String link_appointment;
    private String link_order;
    private String link_my_car;
    private String link_message;
    private String link_activity;
    private String link_sell;
    private String link_coupon;
    private String link_maintenance;
    private String link_illegal;
    private String link_inspection;
    private String link_loans;
    private String link_finance;
    private String link_about;
    /**
     * The fields from here on describe a business profile: contact person, location as an area id
     * plus city and area text, ID card and license numbers, and picture addresses for them.
     */
    private String business_type;
    private String link_man;
    private String tel;
    private String area_id;
    private String city;
    private String area;
    private String address;
    private String card_no;
    private String card_no_pic;
    private String business_license_no;
    private String business_license_pic;
    private String contract_pic;

    public String getApp_user_id() {
        return app_user_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUser_type_str() {
        return user_type_str;
    }

    public String getIs_register() {
        return is_register;
    }

    public String getTips() {
        return tips;
    }

    public String getAuthentication() {
        return authentication;
    }

    public String getAuthentication_str() {
        return authentication_str;
    }

    public String getFollow_new_car() {
        return follow_new_car;
    }

    public String getFollow_shop() {
        return follow_shop;
    }

    public String getFollow_appointment() {
        return follow_appointment;
    }

    public String getOrder_count() {
        return order_count;
    }

    public String getMessage_count() {
        return message_count;
    }

    public String getSell_used_count() {
        return sell_used_count;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public String getService_tel() {
        return service_tel;
    }

    public String getLink_follow_car() {
        return link_follow_car;
    }

    public String getLink_follow_shop() {
        return link_follow_shop;
    }

    public String getLink_appointment() {
        return link_appointment;
    }

    public String getLink_order() {
        return link_order;
    }

    public String getLink_my_car() {
        return link_my_car;
    }

    public String getLink_message() {
        return link_message;
    }

    public String getLink_activity() {
        return link_activity;
    }

    public String getLink_sell() {
        return link_sell;
    }

    public String getLink_coupon() {
        return link_coupon;
    }

    public String getLink_maintenance() {
        return link_maintenance;
    }

    public String getLink_illegal() {
        return link_illegal;
    }

    public String getLink_inspection() {
        return link_inspection;
    }

    public String getLink_loans() {
        return link_loans;
    }

    public String getLink_finance() {
        return link_finance;
    }

    public String getLink_about() {
        return link_about;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getLink_man() {
        return link_man;
    }

    public String getTel() {
        return tel;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCard_no_pic() {
        return card_no_pic;
    }

    public String getBusiness_license_no() {
        return business_license_no;
    }

    public String getBusiness_license_pic() {
        return business_license_pic;
    }

    public String getContract_pic() {
        return contract_pic;
    }
}
