/*
 * Static helpers that start Picasso requests loading an image from a URL or a drawable resource
 * into an ImageView. Depending on the method, the shared placeholder drawable is shown while
 * loading and a CircleTransform is applied.
 */
package com.elbelor.template.store.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.wNEXTON_8320157.R;

public class ImageLoader {
    public static void loadIWithPlaceholder(Context context, String url, ImageView into){
        Picasso.with(context).load(url).placeholder(context.getResources().getDrawable(R.drawable.placeholder)).into(into);
    }
    public static void loadIWithPlaceholderCircle(Context context, String url, ImageView into){
        Picasso.with(context).load(url).placeholder(context.getResources().getDrawable(R.drawable.placeholder)).transform(new CircleTransform()).into(into);
    }
    public static void loadIWithoutPlaceholder(Context context, String url, ImageView into){
        Picasso.with(context).load(url).into(into);
    }
    /**
     * Takes a resource id instead of a URL. fit() scales the image to the ImageView's bounds, so
     * the view must be measured first.
     */
    public static void loadIWithPlaceholderCircleResId(Context context, int res, ImageView into){
        Picasso.with(context).load(res).fit().placeholder(context.getResources().getDrawable(R.drawable.placeholder)).transform(new CircleTransform()).into(into);
    }
}
