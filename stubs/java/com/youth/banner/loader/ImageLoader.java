/*
 * Stand-in for the youth banner library's ImageLoader: the banner hands each page's image view
 * and path to displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
