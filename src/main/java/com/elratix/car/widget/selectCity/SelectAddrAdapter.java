/*
 * Adapts a list of category entries to grid cells, showing each entry's city name in one text view
 * and reusing a recycled cell when one is passed in.
 */
package com.elratix.car.widget.selectCity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.entity.CategoryEntity;

import java.util.List;

public class SelectAddrAdapter extends ArrayAdapter<CategoryEntity> {
    List<CategoryEntity> mlist = null;
    Context mContext = null;
    private LayoutInflater inflater;

    /**
     * The resource id is 0 because getView inflates its own item layout; the item count still
     * comes from ArrayAdapter over this same list.
     */
    public SelectAddrAdapter(Context context, List<CategoryEntity> mlist) {
        super(context, 0, mlist);
        this.mlist = mlist;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the very list given to the constructor, not a copy.
     */
    public List<CategoryEntity> getList(){
        return mlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryEntity item = mlist.get(position);
        if (convertView == null) {
            //缓存view
            convertView = inflater.inflate(R.layout.item_text_category, null);
        }
        TextView lblText = (TextView) convertView.findViewById(R.id.lblText);
        lblText.setText(item.getCity_name());
        return convertView;
    }
}
