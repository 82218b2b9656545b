/*
 * Builds one page view per WalkthroughPage for the walkthrough ViewPager. Grid-guidance pages
 * inflate a four-cell layout and fill its cut, blur, glare and correct images and texts. All other
 * pages inflate a title, description and image layout, where a -1 resource id hides the text view
 * or leaves the image as the layout provides it. instantiateItem returns the inflated view itself
 * as the page key, which isViewFromObject and destroyItem rely on.
 */
package com.garvolor.sdk.android.activities.walkthrough;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.models.GridGuidance;
import com.garvolor.sdk.android.models.WalkthroughPage;
import com.garvolor.sdk.android.utils.UiStyler;

import java.util.List;

public class WalkthroughPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * The list is kept as passed in, and getCount reads its size on every call.
     */
    List<WalkthroughPage> items;

    public WalkthroughPagerAdapter(Context context, List<WalkthroughPage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        WalkthroughPage item = items.get(position);
        if (item.hasGridGuidance()) {
            GridGuidance guidance = item.getGridGuidance();

            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the view is not attached and its root layout_*
            // attributes are not applied. It is added to the container explicitly below.
            View itemView = mLayoutInflater.inflate(R.layout.oneidentity__walkthrough_grid_item_layout, null);

            ImageView imageCut = itemView.findViewById(R.id.oneidentity__grid_image_cut);
            ImageView imageBlur = itemView.findViewById(R.id.oneidentity__grid_image_blur);
            ImageView imageGlare = itemView.findViewById(R.id.oneidentity__grid_image_glare);
            ImageView imageCorrect = itemView.findViewById(R.id.oneidentity__grid_image_correct);

            TextView descriptionCut = itemView.findViewById(R.id.oneidentity__grid_description_cut);
            TextView descriptionBlur = itemView.findViewById(R.id.oneidentity__grid_description_blur);
            TextView descriptionGlare = itemView.findViewById(R.id.oneidentity__grid_description_glare);
            TextView descriptionCorrect = itemView.findViewById(R.id.oneidentity__grid_description_correct);

            // Each of the four guidance entries supplies its own image resource and text resource,
            // set pairwise into the matching cell.
            imageCut.setImageResource(guidance.getCutGuidance().getImageResId());
            imageBlur.setImageResource(guidance.getBlurGuidance().getImageResId());
            imageGlare.setImageResource(guidance.getGlareGuidance().getImageResId());
            imageCorrect.setImageResource(guidance.getCorrectGuidance().getImageResId());

            descriptionCut.setText(guidance.getCutGuidance().getTextResId());
            descriptionBlur.setText(guidance.getBlurGuidance().getTextResId());
            descriptionGlare.setText(guidance.getGlareGuidance().getTextResId());
            descriptionCorrect.setText(guidance.getCorrectGuidance().getTextResId());

            container.addView(itemView);
            return itemView;
        } else {
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = mLayoutInflater.inflate(R.layout.oneidentity__walkthrough_item_layout, null);

            TextView title = itemView.findViewById(R.id.textView_wt_title);
            TextView description = itemView.findViewById(R.id.textView_wt_description);
            ImageView image = itemView.findViewById(R.id.imageView_wt_image);

            // -1 means the page has no title, so the view is removed from layout with GONE rather
            // than left blank.
            if (item.getTitleResId() != -1) {
                title.setText(context.getResources().getString(item.getTitleResId()));
                title.setLines(item.getTitleLines());
                UiStyler.applyDefaultTextStyle(title);
            } else {
                title.setVisibility(View.GONE);
            }
            if (item.getDescriptionResId() != -1) {
                description.setText(context.getResources().getString(item.getDescriptionResId()));
                description.setLines(item.getDescriptionLines());
                UiStyler.applyDefaultTextStyle(description);
            } else {
                description.setVisibility(View.GONE);
                // With no description, the title is enlarged to 18sp, as on the liveness pages,
                // which pass -1 in place of a description.
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            // With -1, the image view keeps whatever the layout gives it.
            if (item.getImageResId() != -1){
                image.setImageDrawable(context.getResources().getDrawable(item.getImageResId()));
            }
            container.addView(itemView);
            return itemView;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because the key returned by instantiateItem is the page view
        // itself.
        return view == object;
    }
}
