/*
 * Supplies one ViewPager page per bitmap, inflating the result layout for each page and setting
 * the bitmap into its image view. The inflated page view itself serves as the page key, which both
 * the identity check and the removal rely on.
 */
package com.garvolor.sdk.android.activities.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.garvolor.sdk.android.R;

import java.util.List;

public class ResultPagerAdapter extends PagerAdapter {
    Context context;
    List<Bitmap> bitmaps;

    public ResultPagerAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the inflated view as the key, so a page matches only its own
        // view.
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.oneidentity__result_layout, null);
        ImageView imageView = view.findViewById(R.id.oneidentity__image_result);
        // A null entry still gets a page, and its image view keeps whatever the layout sets.
        if (bitmaps.get(position) != null) {
            imageView.setImageBitmap(bitmaps.get(position));
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
