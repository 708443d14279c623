/*
 * Holds one used-car row for a list: picture, names, registration date, mileage, asking price and
 * guide price. All are text, plus the page to open.
 */
package com.elratix.car.entity;

/**
 * One used-car row.
 */
public class UsedCarEntity {

    private String appearance_pic;
    private String series_name;
    private String model_name;
    private String checkin_date;
    private String mileage;
    private String price;
    /**
     * Kept next to price so a row can show both. The two values are never compared as numbers
     * here.
     */
    private String guide_price;
    private String link_url;

    public String getAppearance_pic() {
        return appearance_pic;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getCheckin_date() {
        return checkin_date;
    }

    public String getMileage() {
        return mileage;
    }

    public String getPrice() {
        return price;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public String getLink_url() {
        return link_url;
    }
}
