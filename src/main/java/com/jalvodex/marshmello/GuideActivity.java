/*
 * Activity that shows a swipeable guide of three pages. Each page is built from the entries at the
 * same index in the string, drawable and colour arrays. A circle indicator is attached to the
 * pager to follow the current page.
 */
package com.jalvodex.marshmello;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.ui.GuidePagerAdapter;
import com.jalvodex.marshmello.utils.indicator.CirclePageIndicator;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

public class GuideActivity extends AppCompatActivity {
    ViewPager mViewPager;
    CirclePageIndicator mCirclePageIndicator;

    /**
     * The three arrays are read together by index, so they must keep the same length and order;
     * index 0 pairs guide_play_stop with screen_list and bg_screen1.
     */
    private static final int[] stringIds = new int[]{
            R.string.guide_play_stop,
            R.string.guide_search,
            R.string.guide_set_ringtone
    };

    private static final int[] drawableIds = new int[]{
            R.drawable.screen_list,
            R.drawable.screen_search,
            R.drawable.screen_set_ringtone
    };

    private static final int[] colorIds = new int[]{
            R.color.bg_screen1,
            R.color.bg_screen2,
            R.color.bg_screen3
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(stringIds, drawableIds, colorIds);

        // A limit of length minus one (2 here) keeps every page alive, so swiping never rebuilds
        // one.
        mViewPager.setOffscreenPageLimit(stringIds.length - 1);
        mViewPager.setAdapter(pagerAdapter);

        mCirclePageIndicator.setViewPager(mViewPager);
    }
}
