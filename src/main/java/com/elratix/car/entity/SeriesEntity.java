/*
 * Models a brand's series as a two-level expandable list. Each sub-brand group extends
 * AbstractExpandableItem and reports level 0 and item type TYPE_LEVEL_0. Each series reports
 * TYPE_LEVEL_1, which the multi-type adapter maps to a row layout. The constants come from
 * SelectSeriesAdapter, so the entity and that adapter must agree on the values.
 */
package com.elratix.car.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elratix.car.main.tab5.adapter.SelectSeriesAdapter;

import java.util.List;

/**
 * The series of one brand, grouped by sub-brand: groups are list type 0, series type 1.
 */
public class SeriesEntity {

    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    /**
     * series_list is the parsed data only. The expandable base class holds a separate sub-item
     * list, which stays empty until the series are added to it as sub-items.
     */
    public static class DatalistBean extends AbstractExpandableItem<DatalistBean.SeriesListBean>
            implements MultiItemEntity {

        private String sub_brand_name;
        private List<SeriesListBean> series_list;

        public String getSub_brand_name() {
            return sub_brand_name;
        }

        public List<SeriesListBean> getSeries_list() {
            return series_list;
        }

        @Override
        public int getLevel() {
            // Level 0 marks a top group, the only kind that expands.
            return 0;
        }

        @Override
        public int getItemType() {
            return SelectSeriesAdapter.TYPE_LEVEL_0;
        }

        public static class SeriesListBean implements MultiItemEntity {

            private String series_id;
            private String series_name;
            private String guide_price;
            private String series_url;

            public String getSeries_id() {
                return series_id;
            }

            public String getSeries_name() {
                return series_name;
            }

            public String getGuide_price() {
                return guide_price;
            }

            public String getSeries_url() {
                return series_url;
            }

            @Override
            public int getItemType() {
                // Series rows are leaves: they carry a type but no level.
                return SelectSeriesAdapter.TYPE_LEVEL_1;
            }
        }
    }
}
