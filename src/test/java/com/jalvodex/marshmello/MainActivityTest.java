/*
 * Starts the app through Host under Robolectric and checks three things: the guide appears on the
 * first start only, each bottom navigation item puts its fragment in the container, and the guide
 * has three pages with a working indicator. launchPastGuide gets past the guide to MainActivity.
 * filled reads the indicator's state from the pixels it draws.
 */
package com.jalvodex.marshmello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvodex.marshmello.ui.FragmentDownload;
import com.jalvodex.marshmello.ui.FragmentFavorite;
import com.jalvodex.marshmello.ui.FragmentRingtones;
import com.jalvodex.marshmello.ui.FragmentWallpapers;
import com.jalvodex.marshmello.utils.indicator.CirclePageIndicator;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Host;

/**
 * MainActivity reached from the launcher without storage permission (lists from the bundled assets).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // A new Host per test; the tests need GUIDE_SHOWN unset at the start, since the first
        // launch must show the guide.
        host = new Host(false);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * MainActivity starts the guide on top of itself, so finishing the guide and running until
     * idle leaves MainActivity as the activity returned.
     */
    private MainActivity launchPastGuide() {
        Activity guide = host.launch();
        assertTrue(guide instanceof GuideActivity);
        guide.finish();
        return (MainActivity) host.runUntilQuiet();
    }

    @Test
    public void firstStartOpensTheGuideAndASecondDoesNot() {
        MainActivity main = launchPastGuide();
        main.finish();
        host.runUntilQuiet();

        // By now GUIDE_SHOWN is stored, so the second launch lands on MainActivity.
        assertTrue(host.launch() instanceof MainActivity);
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = launchPastGuide();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // Ringtones comes last, after another tab, so selecting it is a change away from the tab
        // shown before.
        int[] items = {R.id.nav_wallpapers, R.id.nav_downloads, R.id.nav_favorites, R.id.nav_ringtones};
        Class<?>[] fragments = {FragmentWallpapers.class, FragmentDownload.class, FragmentFavorite.class,
                FragmentRingtones.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            host.runUntilQuiet();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(fragments[i], shown.getClass());
            // isShown also requires the view to be attached with visible parents, not only that
            // the fragment exists.
            assertTrue(shown.getView().isShown());
        }
    }

    @Test
    public void guideShowsThreePagesAndItsIndicatorFollowsASwipe() {
        GuideActivity guide = (GuideActivity) host.launch();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        int[] texts = {R.string.guide_play_stop, R.string.guide_search, R.string.guide_set_ringtone};
        int[] colors = {R.color.bg_screen1, R.color.bg_screen2, R.color.bg_screen3};
        // All three pages are expected as pager children, read by index in page order.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            View page = pager.getChildAt(i);
            assertEquals(guide.getString(texts[i]), ((TextView) page.findViewById(R.id.textView)).getText().toString());
            assertEquals(guide.getColor(colors[i]),
                    ((ColorDrawable) page.findViewById(R.id.relativeLayout).getBackground()).getColor());
        }

        CirclePageIndicator indicator = guide.findViewById(R.id.circlePageIndicator);
        // Page 0 starts selected, so only its circle is filled.
        assertTrue(filled(indicator, 0) && !filled(indicator, 1));
        pager.setCurrentItem(1);
        host.runUntilQuiet();
        assertTrue(!filled(indicator, 0) && filled(indicator, 1));
    }

    /**
     * Whether the centre of the page's circle is painted, the way the indicator lays its circles out.
     */
    private static boolean filled(CirclePageIndicator indicator, int page) {
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // Mirrors CirclePageIndicator, with a 4 dp radius and circles 4 radii apart; a change to
        // those values there must be copied here.
        float radius = 4 * indicator.getResources().getDisplayMetrics().density;
        // The 2 is the page count minus one. For example, at density 1 and a 100 px width, radius
        // 4 and spacing 16 give left = (100 - 32) / 2 = 34, so page 1 is sampled at x = 50.
        float left = (indicator.getWidth() - radius * 4 * 2) / 2f;
        // The thin stroke of an outlined circle leaves its centre unpainted, so only a filled
        // circle has a white centre pixel.
        return bitmap.getPixel((int) (left + page * radius * 4), indicator.getHeight() / 2) == Color.WHITE;
    }
}
