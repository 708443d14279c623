/*
 * Serves as one row of either a menu list or a city list. Which fields are filled depends on the
 * reply, and a picker toggles the select flag to mark the chosen row.
 */
package com.elratix.car.entity;

/**
 * One row of a menu or city list; the select flag marks the chosen row in a picker.
 */
public class CategoryEntity {

    private String id;
    private String city_name;
    private String title;
    private String icon;
    private String url;
    private String link_type;
    /**
     * A string flag, not a boolean. Callers compare its text.
     */
    private String is_login;
    private boolean select;

    /**
     * Sets only id and city_name. Title, icon, url, link_type and is_login stay null, and select
     * starts false.
     */
    public CategoryEntity(String id, String city_name) {
        this.id = id;
        this.city_name = city_name;
    }

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getIs_login() {
        return is_login;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
