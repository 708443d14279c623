/*
 * Holds a saved used-car listing. IssueCarActivity.getTCarusedByID copies the brand and model ids
 * and names, the province and city ids and the finance choice into its state, and shows the other
 * values in the form. The four picture fields are ';'-separated lists. The activity splits each
 * one into its matching photo group and skips empty pieces.
 */
package com.elratix.car.entity;

/**
 * A used-car listing as saved, so an edit can fill the form again.
 */
public class IssueCarEntity {

    private String brand_id;
    private String brand_name;
    private String model_id;
    private String model_name;
    private String insurance_expire;
    private String checkin_date;
    /**
     * Province and city ids. The edit form keeps these for resubmission, while the _name fields
     * below are only displayed.
     */
    private String checkin_province;
    private String checkin_city;
    private String checkin_province_name;
    private String checkin_city_name;
    /**
     * Mileage and price stay as text and are put straight into the edit fields.
     */
    private String mileage;
    private String price;
    private String address;
    private String finance_service;
    /**
     * This and the next three fields hold ';'-joined picture lists, in the order appearance,
     * interior, engine, details. The same order is used by the photo groups in IssueCarActivity.
     */
    private String appearance_pic;
    private String internal_pic;
    private String engine_pic;
    private String detials_pic;
    private String contents;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getInsurance_expire() {
        return insurance_expire;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public String getCheckin_province() {
        return checkin_province;
    }

    public String getCheckin_city() {
        return checkin_city;
    }

    public String getCheckin_province_name() {
        return checkin_province_name;
    }

    public String getCheckin_city_name() {
        return checkin_city_name;
    }

    public String getMileage() {
        return mileage;
    }

    public String getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getFinance_service() {
        return finance_service;
    }

    public String getAppearance_pic() {
        return appearance_pic;
    }

    public String getInternal_pic() {
        return internal_pic;
    }

    public String getEngine_pic() {
        return engine_pic;
    }

    public String getDetials_pic() {
        return detials_pic;
    }

    public String getContents() {
        return contents;
    }
}
