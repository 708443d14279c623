package com.elratix.car.entity;

/**
 * Reply of a valuation, an appointment or a car listing: the page that shows the result.
 */
public class CarValuationEntity {

    private String link_url;

    public String getLink_url() {
        return link_url;
    }
}
