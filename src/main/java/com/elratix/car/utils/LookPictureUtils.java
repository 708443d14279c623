/*
 * Shows a list of photos in a full-screen black dialog that holds a ViewPager. Pages are created
 * on demand, one ImageView per photo, each loaded through Glide. Tapping any page dismisses the
 * dialog, and the pager opens on the given position.
 */
package com.elratix.car.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen preview of a list of photos (paths or URLs); swipe between them, tap to close.
 */
public class LookPictureUtils {

    public static void priviewPhoto(final Context context, final ArrayList<String> photos, int position) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is read from the caller's list each time it is asked for, not
                // from a copy.
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, since instantiateItem returns that
                // view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the captured dialog, so a tap on any page ends the whole preview.
                        dialog.dismiss();
                    }
                });
                Glide.with(context).load(photos.get(pos)).into(imageView);
                // The pager only tracks the returned key, so the view must be added to the
                // container here to appear.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                // Pages that scroll out of the kept range are removed, then rebuilt and reloaded
                // when they are shown again.
                container.removeView((View) object);
            }
        });
        // Called after the adapter is set so the index can apply; ViewPager clamps a position past
        // the end to the last page.
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
