/*
 * Backs a ListView of brands with a Glide-loaded logo and a name on every row. A letter header
 * appears on the first row of each initial. getView asks getSectionForPosition for the row's
 * initial and getPositionForSection for the first row with that initial, and shows the header only
 * where the two agree. The host swaps data through updateListView and hears row taps through the
 * OnItemClick it registers.
 */
package com.elratix.car.main.tab5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<BrandEntity.DatalistBean> list = null;
    private Context mContext;

    public SortAdapter(Context mContext, List<BrandEntity.DatalistBean> list) {
        this.mContext = mContext;
        this.list = list;
    }
    public List<BrandEntity.DatalistBean> getList() {
        return list;
    }

    /**
     * Keeps the given list reference rather than a copy, then triggers a redraw of the visible
     * rows.
     */
    public void updateListView(List<BrandEntity.DatalistBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final BrandEntity.DatalistBean brand = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // With a null parent the layout root's layout parameters are ignored. The holder kept
            // in the view's tag lets recycled rows skip the findViewById calls.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_select_brand, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.mIvHead = (ImageView) view.findViewById(R.id.mIvHead);
            viewHolder.mLayout = (LinearLayout) view.findViewById(R.id.mLayout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        int section = getSectionForPosition(position);
        // The header shows the whole pinyin text. It must be hidden on every other row, since a
        // recycled view may still show one.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(brand.getBrand_pinyin());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(brand.getBrand_logo())
             .placeholder(R.mipmap.icon_newcar_default)
             .error(R.mipmap.icon_newcar_default)
             .into(viewHolder.mIvHead);
        // A new listener is set on each bind, so the captured position belongs to the row's
        // current item. onItemClick must be set before any tap.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onClick(position);
            }
        });
        viewHolder.tvTitle.setText(this.list.get(position).getBrand_name());
        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView mIvHead;
        LinearLayout mLayout;
    }

    public int getSectionForPosition(int position) {
        // Raw char code of the first pinyin character, with no upper-casing; an empty pinyin makes
        // charAt throw.
        return list.get(position).getBrand_pinyin().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first match wins. Rows 'Aodi', 'Benchi', 'Baoma' and
        // section 66 give 1; the method returns -1 when nothing matches.
        for (int i = 0; i < getCount(); i++) {
            BrandEntity.DatalistBean sortModel = list.get(i);
            String sortStr = sortModel.getBrand_pinyin().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(int position);
    }


    private String getAlpha(String str) {
        // Takes the first non-blank character, upper-cased: ' bmw' gives 'B', and '3xx' gives '#'.
        // An empty or all-blank string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }

    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
