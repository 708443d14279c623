/*
 * Backs a grid that shows picked photos, given as web addresses or local file paths, followed by
 * an add cell while fewer than the maximum are held. The adapter keeps the caller's list object
 * itself, so the owning screen appends picks to that list and calls notifyDataSetChanged, while
 * remove edits it from here. A tap on a photo's delete control reports the position through
 * OnItemClickListener and the screen decides what to do. joinPhotos turns the list into the upload
 * string.
 */
package com.elratix.car.main.user.register.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elratix.car.R;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;

/**
 * 图片选择的网格：已选图片（本地路径或网址）加一个添加格，删除按钮通过监听回传位置
 */
public class PhotoSelectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's own list, so its clear/addAll plus notifyDataSetChanged show here.
     */
    private ArrayList<String> mPhotos;
    /**
     * Photo count at which the add cell disappears: with a maximum of 3, two photos give a count
     * of 3 (two photos plus add), and three photos also give 3.
     */
    private int mMax;
    /**
     * Stays null until set, and while it is null delete taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * The delete control of the photo at position was tapped.
         */
        void onItemClick(int position);
    }

    public PhotoSelectAdapter(Context context, ArrayList<String> photos, int max) {
        mContext = context;
        mPhotos = photos;
        mMax = max;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The photos joined with ";" for upload: stored photos go as their URL, picked files as
     * Base64 JPEG, e.g. "http://h/uploads/a.jpg;/9j/4AAQ...".
     */
    public String joinPhotos() {
        StringBuilder builder = new StringBuilder();
        for (String photo : mPhotos) {
            // The separator goes only between entries, so an empty list yields an empty string and
            // a single photo has no ';'.
            if (builder.length() > 0) {
                builder.append(";");
            }
            builder.append(photo.startsWith("http") ? photo : UtilHelper.getImageBase64(UtilHelper.getDiskBitmap(photo)));
        }
        return builder.toString();
    }

    /**
     * Only photo cells show a delete control, so positions reported from the grid are below the
     * photo count.
     */
    public void remove(int position) {
        mPhotos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * One add cell follows the photos while fewer than the maximum are held.
     */
    @Override
    public int getCount() {
        return mPhotos.size() < mMax ? mPhotos.size() + 1 : mPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no data behind it and gives null.
        return position < mPhotos.size() ? mPhotos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view may have shown either kind of cell, so each branch below sets the
        // visibility of all three child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_select, parent, false);
        }
        ImageView mIvPhoto = (ImageView) convertView.findViewById(R.id.mIvPhoto);
        TextView mTvAdd = (TextView) convertView.findViewById(R.id.mTvAdd);
        TextView mTvDelete = (TextView) convertView.findViewById(R.id.mTvDelete);
        if (position < mPhotos.size()) {
            mTvAdd.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.VISIBLE);
            mIvPhoto.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mPhotos.get(position)).centerCrop().dontAnimate().into(mIvPhoto);
            // A new listener is set on every bind, so a reused cell reports its current position
            // rather than the one it was first made for.
            mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // Clearing drops any load started while this view showed a photo, so a late result
            // does not land in the hidden image of the add cell.
            Glide.clear(mIvPhoto);
            mIvPhoto.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.GONE);
            mTvAdd.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
