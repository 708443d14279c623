/*
 * Shows car models as a two-level expandable list: type 0 rows are year groups, and type 1 rows
 * are models showing a guide price and a name. Each item's type picks both its layout and the
 * class that convert casts it to. So a type 0 item must be a ModelEntity.DatalistBean and a type 1
 * item a ModelListBean. A tap on a model row is reported as its group's adapter position plus its
 * index inside that group.
 */
package com.elratix.car.main.tab5.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elratix.car.R;
import com.elratix.car.entity.ModelEntity;

import java.util.List;

public class SelectModelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    /**
     * Must be set before any model row is tapped, because the click handler calls it without a
     * null check.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public SelectModelAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_car_model_roots);
        addItemType(TYPE_LEVEL_1, R.layout.item_car_model_sub);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                ModelEntity.DatalistBean lv0 = (ModelEntity.DatalistBean) item;
                helper.setText(R.id.mTvRoot, lv0.getYears());
                break;
            case TYPE_LEVEL_1:
                final ModelEntity.DatalistBean.ModelListBean lv1 = (ModelEntity.DatalistBean.ModelListBean) item;
                helper.setText(R.id.mTvIncomeA, lv1.getBasic_guide_price())
                      .setText(R.id.mTvIncomeB, lv1.getModel_name());
                helper.getView(R.id.mLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both positions are looked up at tap time, so they match the list after
                        // groups expand or collapse. For example, the second model under a group
                        // at position 3 gives onItemClickS(3, 1).
                        ModelEntity.DatalistBean lv0 = (ModelEntity.DatalistBean) getData().get(getParentPosition(item));
                        mOnItemClickListener.onItemClickS(getParentPosition(item), lv0.getSubItemPosition(lv1));
                    }
                });
                break;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClickS(int parentPosition, int position);
    }
}
