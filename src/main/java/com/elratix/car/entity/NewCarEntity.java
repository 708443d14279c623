/*
 * Holds one new-car row: picture, series and model names, price as text, and the page to open.
 */
package com.elratix.car.entity;

/**
 * One new-car row.
 */
public class NewCarEntity {

    private String pic_url;
    private String series_name;
    private String model_name;
    /**
     * The price is text and is shown as it comes.
     */
    private String sell_price;
    private String link_url;

    public String getPic_url() {
        return pic_url;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getLink_url() {
        return link_url;
    }
}
