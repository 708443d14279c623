/*
 * Models a series' models as a two-level expandable list. Each year group extends the library's
 * AbstractExpandableItem and reports level 0 and item type TYPE_LEVEL_0. Each model reports
 * TYPE_LEVEL_1, and the multi-type adapter uses these values to choose a row layout. The type
 * constants come from SelectModelAdapter, so changing them there changes how these rows are drawn.
 */
package com.elratix.car.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elratix.car.main.tab5.adapter.SelectModelAdapter;

import java.util.List;

/**
 * The models of one series, grouped by year: groups are list type 0, models type 1.
 */
public class ModelEntity {

    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    /**
     * AbstractExpandableItem keeps its own sub-item list in the base class. This class never moves
     * model_list into it, so the group has no children to expand until the models are added as
     * sub-items.
     */
    public static class DatalistBean extends AbstractExpandableItem<DatalistBean.ModelListBean>
            implements MultiItemEntity {

        private String years;
        private List<ModelListBean> model_list;

        public String getYears() {
            return years;
        }

        public List<ModelListBean> getModel_list() {
            return model_list;
        }

        @Override
        public int getLevel() {
            // Level 0 marks a top group, the level the adapter expands from.
            return 0;
        }

        @Override
        public int getItemType() {
            return SelectModelAdapter.TYPE_LEVEL_0;
        }

        public static class ModelListBean implements MultiItemEntity {

            private String model_id;
            private String model_name;
            private String basic_guide_price;
            private String basic_manufacturer;

            public String getModel_id() {
                return model_id;
            }

            public String getModel_name() {
                return model_name;
            }

            public String getBasic_guide_price() {
                return basic_guide_price;
            }

            public String getBasic_manufacturer() {
                return basic_manufacturer;
            }

            /**
             * A leaf: it implements only MultiItemEntity, has no level and cannot expand.
             */
            @Override
            public int getItemType() {
                return SelectModelAdapter.TYPE_LEVEL_1;
            }
        }
    }
}
