/*
 * Holds the brand list reply as four independent lists: full brand rows, hot brand rows, grouped
 * search filters and flat distance filters. The filter rows are the only mutable parts. Each
 * filter item and each distance row carries a select flag with a setter, so a picker can mark
 * choices in place. A group of search filters and its items can be carried between screens as
 * JSON, as the nested class comment says.
 */
package com.elratix.car.entity;

import java.util.List;

/**
 * The brand list reply: all brands, hot brands, search filters and distance filters.
 */
public class BrandEntity {

    private List<DatalistBean> datalist;
    private List<HotListBean> hot_list;
    /**
     * Unlike its siblings, this field name is camelCase. A name-based JSON mapping reads exactly
     * this key, so renaming the field changes which key it reads.
     */
    private List<SearchListBean> searchList;
    private List<DistanceListBean> distance_list;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public List<HotListBean> getHot_list() {
        return hot_list;
    }

    public List<SearchListBean> getSearchList() {
        return searchList;
    }

    public List<DistanceListBean> getDistance_list() {
        return distance_list;
    }

    /**
     * A full brand row. Its pinyin is the one field that hot brand rows lack.
     */
    public static class DatalistBean {

        private String brand_id;
        private String brand_name;
        private String brand_logo;
        private String brand_pinyin;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_logo() {
            return brand_logo;
        }

        public String getBrand_pinyin() {
            return brand_pinyin;
        }
    }

    /**
     * Same as a full brand row minus the pinyin, so the two row types are not interchangeable.
     */
    public static class HotListBean {

        private String brand_id;
        private String brand_name;
        private String brand_logo;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_logo() {
            return brand_logo;
        }
    }

    /** A filter group and its choices; saved as JSON between the search screens. */
    public static class SearchListBean {

        private String name;
        private String search_type;
        private List<ItemBean> items;

        public String getName() {
            return name;
        }

        public String getSearch_type() {
            return search_type;
        }

        public List<ItemBean> getItems() {
            return items;
        }

        /**
         * Each choice repeats the search_type of its group, so a single item can be sent alone
         * without its parent.
         */
        public static class ItemBean {

            private String name;
            private String search_type;
            private String value_id;
            private String pic_url;
            /**
             * False after parsing unless the reply sets it. It is the only state a picker changes,
             * through setSelect.
             */
            private boolean select;

            public String getName() {
                return name;
            }

            public String getSearch_type() {
                return search_type;
            }

            public String getValue_id() {
                return value_id;
            }

            public String getPic_url() {
                return pic_url;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * A flat list of choices with no grouping, unlike SearchListBean. Each row keeps its own
     * select flag.
     */
    public static class DistanceListBean {

        private String name;
        private String search_type;
        private String value_id;
        private boolean select;

        public String getName() {
            return name;
        }

        public String getSearch_type() {
            return search_type;
        }

        public String getValue_id() {
            return value_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
