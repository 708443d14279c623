/*
 * Shows car series as a two-level expandable list: type 0 rows carry a sub-brand name, and type 1
 * rows a series name, a guide price and a Glide-loaded image. The item type chooses both the
 * layout and the cast in convert. So type 0 items must be SeriesEntity.DatalistBean and type 1
 * items SeriesListBean. Taps on a series row reach the listener as the group's adapter position
 * and the row's index within that group.
 */
package com.elratix.car.main.tab5.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elratix.car.R;
import com.elratix.car.entity.SeriesEntity;

import java.util.List;

public class SelectSeriesAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    /**
     * Set this before rows can be tapped, since onClick calls it with no null check.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public SelectSeriesAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_car_series_root);
        addItemType(TYPE_LEVEL_1, R.layout.item_car_model_subs);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                SeriesEntity.DatalistBean lv0 = (SeriesEntity.DatalistBean) item;
                helper.setText(R.id.mTvRoot, lv0.getSub_brand_name());
                break;
            case TYPE_LEVEL_1:
                final SeriesEntity.DatalistBean.SeriesListBean lv1 = (SeriesEntity.DatalistBean.SeriesListBean) item;
                helper.setText(R.id.mTvName, lv1.getSeries_name())
                      .setText(R.id.mTvPrice, lv1.getGuide_price());
                ImageView imageView = helper.getView(R.id.mIvCar);
                // Rows are recycled, so loading into the same ImageView replaces the request
                // started for the row's previous item.
                Glide.with(mContext).load(lv1.getSeries_url()).into(imageView);
                helper.getView(R.id.mLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both values are computed when the row is tapped, not when it is bound,
                        // so they follow groups expanding or collapsing above it. For example, the
                        // first series under a group at position 2 gives onItemClickS(2, 0).
                        SeriesEntity.DatalistBean lv0 = (SeriesEntity.DatalistBean) getData().get(getParentPosition(item));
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
