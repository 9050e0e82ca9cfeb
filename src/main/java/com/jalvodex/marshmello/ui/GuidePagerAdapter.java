/*
 * Builds one guide page per index from three parallel resource-id arrays: a title string, an image
 * drawable and a background color. The page count comes from titleIds alone, so imageIds and
 * colorIds must be at least as long, or instantiateItem indexes past their end. Each page view is
 * its own key object, and any data change rebuilds every page.
 */
package com.jalvodex.marshmello.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class GuidePagerAdapter extends PagerAdapter {

    private int[] titleIds, imageIds, colorIds;

    public GuidePagerAdapter(int[] titleIds, int[] imageIds, int[] colorIds) {
        this.titleIds = titleIds;
        this.imageIds = imageIds;
        this.colorIds = colorIds;
    }

    @Override
    public int getCount() {
        // A null title array yields zero pages; the other arrays are not consulted.
        return titleIds != null ? titleIds.length : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so a plain equality check matches
        // pages.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged instead of keeping old views.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide, container, false);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);
        RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayout);

        imageView.setImageResource(imageIds[position]);
        textView.setText(context.getString(titleIds[position]));
        // colorIds hold color resource ids, which are resolved to color values here, not raw ARGB
        // ints.
        relativeLayout.setBackgroundColor(context.getResources().getColor(colorIds[position]));

        // The view must be added to the container before being returned; destroyItem removes the
        // same object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
