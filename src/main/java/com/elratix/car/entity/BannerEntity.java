/*
 * Holds the banner reply: a list of banner entries plus one separate entry for the picture below
 * the menu. Both use the same nested type, which carries a picture URL, a jump type and a link
 * URL. All values are strings behind getters, with no setters.
 */
package com.elratix.car.entity;

import java.util.List;

/**
 * The home banners and the picture under the menu.
 */
public class BannerEntity {

    private List<DatalistBean> datalist;
    /**
     * A single entry, not a list, even though it shares the row type with datalist.
     */
    private DatalistBean app_bottom_pic;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public DatalistBean getApp_bottom_pic() {
        return app_bottom_pic;
    }

    public static class DatalistBean {

        private String pic_url;
        private String jump_type;
        private String link_url;

        public String getPic_url() {
            return pic_url;
        }

        public String getJump_type() {
            return jump_type;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
