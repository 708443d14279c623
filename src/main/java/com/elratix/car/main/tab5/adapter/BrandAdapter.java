/*
 * Binds brand rows into a RecyclerView list, each with a Glide-loaded logo and a name. It also
 * indexes the rows by the first character of their pinyin, so a letter bar can jump to a row. Taps
 * on a row's mLayout reach the host as item-child clicks, not as item clicks.
 */
package com.elratix.car.main.tab5.adapter;

import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;

import java.util.List;

public class BrandAdapter extends BaseQuickAdapter<BrandEntity.DatalistBean, BaseViewHolder> implements SectionIndexer {
    public BrandAdapter(List<BrandEntity.DatalistBean> datas) {
        super(R.layout.item_brand_layout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity.DatalistBean item) {
        ImageView imageView = helper.getView(R.id.mIvPic);
        Glide.with(mContext).load(item.getBrand_logo()).into(imageView);
        helper.setText(R.id.mTvTitle, item.getBrand_name())
               .addOnClickListener(R.id.mLayout);
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose pinyin, upper-cased, starts with the char code section, so
        // callers pass a letter such as 'B' (66); gives -1 when no brand starts with it.
        for (int j = 0; j < getData().size(); j++) {
            if (getData().get(j).getBrand_pinyin().toUpperCase().charAt(0) == section) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Unlike getPositionForSection, this does not upper-case: pinyin 'Aodi' yields 65, while
        // 'aodi' yields 97. An empty pinyin makes charAt throw.
        return getData().get(position).getBrand_pinyin().charAt(0);
    }
}
