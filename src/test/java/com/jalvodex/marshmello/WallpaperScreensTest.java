/*
 * Exercises the wallpaper screens on a Host with storage granted: bottom navigation and tabs in
 * MainActivity, the slider, the full-screen view, the set dialog, the downloads and favorites
 * lists, and also WallpapersAdapter and RingtoneUtils on their own. Helpers find the grid of the
 * page shown, list its titles with "ad" for any non-Wallpaper item, wait for a row's view, and tap
 * a view until the expected activity is in front. Every wait goes through host.runUntil, which
 * steps the looper and the Host's work for up to 20 s. Asserts wrap it so that a timeout fails the
 * test. Favorites are read back from the default Realm.
 */
package com.jalvodex.marshmello;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jalvodex.marshmello.adapter.WallpapersAdapter;
import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.core.DensityUtil;
import com.jalvodex.marshmello.core.RingtoneUtils;
import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.model.Wallpaper;
import com.jalvodex.marshmello.prefs.PrefsHelper;
import com.jalvodex.marshmello.ui.FragmentCategories;
import com.jalvodex.marshmello.ui.FragmentDownload;
import com.jalvodex.marshmello.ui.FragmentFavorite;
import com.jalvodex.marshmello.ui.FragmentFeatured;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import host.Host;
import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    /**
     * The served copy of the Blue Sea image. The download test compares sizes with it, and the
     * downloads-list test copies it into place.
     */
    private static final File BLUE_SEA = new File("stubs/content/wallpapers/blue_sea.jpg");
    /**
     * Assigned by launch() or directly in a test; stopHost needs it set.
     */
    private Host host;

    @After
    public void stopHost() {
        host.stop();
    }

    /**
     * A new Host clears the singletons and download folders of earlier tests. The cast fails if
     * start-up ends anywhere but MainActivity.
     */
    private MainActivity launch() throws Exception {
        host = new Host(true);
        PrefsHelper.getInstance().put("GUIDE_SHOWN", true);
        return (MainActivity) host.launch();
    }

    /** Selects a bottom-navigation item; returns the grid of the page shown. */
    private RecyclerView show(MainActivity main, int item, Class<? extends Fragment> page) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // Lets the fragment transaction the selection starts finish before the grid is looked up.
        host.runUntilQuiet();
        return grid(main, page);
    }

    /**
     * Starts from the fragment in fragment_container and switches to any child of it that is an
     * instance of page, the last one if several match. This is how a tab's page is reached.
     * requireView throws when that fragment has no view yet.
     */
    private static RecyclerView grid(MainActivity main, Class<? extends Fragment> page) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment fragment : shown.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) shown = fragment;
        }
        return shown.requireView().findViewById(R.id.recyclerView);
    }

    /** The titles of the wallpapers in a list, "ad" for each native ad. */
    private static String names(List<?> items) {
        List<String> names = new ArrayList<>();
        // Anything that is not a Wallpaper counts as an ad. For example, an ad, Blue Sea and Red
        // Sunset give "ad,Blue Sea,Red Sunset".
        for (Object item : items) names.add(item instanceof Wallpaper ? ((Wallpaper) item).getTitle() : "ad");
        return String.join(",", names);
    }

    private static String names(RecyclerView grid) {
        // getCurrentList holds only what the ListAdapter has already committed, which is why
        // callers compare it inside runUntil.
        return names(((ListAdapter<?, ?>) grid.getAdapter()).getCurrentList());
    }

    private View row(RecyclerView grid, int position) {
        // A view holder exists only once the row is laid out, so this waits for it and asserts if
        // it never appears.
        assertTrue(host.runUntil(() -> grid.findViewHolderForAdapterPosition(position) != null));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Host.step starts the activity the click asked for; the wait ends once one of the given type
     * is in front.
     */
    private <T extends Activity> T tap(View view, Class<T> screen) {
        view.performClick();
        assertTrue(host.runUntil(() -> screen.isInstance(host.current())));
        return screen.cast(host.current());
    }

    private static List<Wallpaper> favorites() {
        // Every stored Wallpaper in the default Realm counts as a favorite here.
        return Realm.getDefaultInstance().where(Wallpaper.class).findAll();
    }

    /** Featured tab, first wallpaper (after an ad): the slider opens on "Blue Sea". */
    private SlideViewWallpaper openSlider() throws Exception {
        RecyclerView featured = show(launch(), R.id.nav_wallpapers, FragmentFeatured.class);
        // Six items means the four featured wallpapers plus two ads are in place.
        assertTrue(host.runUntil(() -> featured.getAdapter().getItemCount() == 6));
        // Position 1, since position 0 is an ad.
        SlideViewWallpaper slider = tap(row(featured, 1), SlideViewWallpaper.class);
        TextView name = slider.findViewById(R.id.txt_wallpaper_name);
        // The name is filled in after the slider opens, so it is waited for.
        assertTrue(host.runUntil(() -> name.getText().toString().equals("Blue Sea")));
        return slider;
    }

    /** The slider's card opens the full screen; Set opens the dialog with its menu expanded. */
    private View openSetDialog() throws Exception {
        SlideViewWallpaper slider = openSlider();
        DiscreteScrollView cards = slider.findViewById(R.id.slide);
        // The card the scroller shows now, found through the same row wait as a grid.
        View card = row(cards, cards.getCurrentItem());
        FullScreenWallpaper full = tap(card.findViewById(R.id.image), FullScreenWallpaper.class);
        full.findViewById(R.id.btn_set).performClick();
        // Buttons are looked up through the decor view of the dialog shown last.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.btn_download_set).performClick();
        return dialog;
    }

    /** Picks a toolbar menu item once the menu shows it. */
    private void pick(Activity screen, int item) {
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        // The toolbar's menu is filled after the screen starts, and some items show only later, so
        // the wait covers both.
        assertTrue(host.runUntil(() -> menu.findItem(item) != null && menu.findItem(item).isVisible()));
        // Dispatches the item as a tap would, through the activity's options handling.
        menu.performIdentifierAction(item, 0);
    }

    /** Whether the screen's bottom-sheet toast shows the text. */
    private static boolean toasts(View screen, int text) {
        // Reads the screen's own txt_toast view rather than a system Toast, comparing it with the
        // resolved string resource.
        return ((TextView) screen.findViewById(R.id.txt_toast)).getText().toString().equals(screen.getContext().getString(text));
    }

    /** Types the text into the toolbar's search view. */
    private static void search(MainActivity main, String text) {
        // MainActivity's search sits on the action_bar toolbar, not on R.id.toolbar, which pick
        // uses.
        Menu menu = ((Toolbar) main.findViewById(R.id.action_bar)).getMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    @Test
    public void featuredListWithAdsAndSearch() throws Exception {
        MainActivity main = launch();
        RecyclerView featured = show(main, R.id.nav_wallpapers, FragmentFeatured.class);
        // two ads over four wallpapers: a step of 4 / 2 + 1
        assertTrue(host.runUntil(() -> names(featured).equals("ad,Blue Sea,Yellow Field,ad,Red Sunset,Purple Rain")));

        // "SEA" in capitals still finds "Blue Sea", so the filter ignores case. The one match gets
        // a single ad after it.
        search(main, "SEA");
        assertTrue(host.runUntil(() -> names(featured).equals("Blue Sea,ad")));
    }

    @Test
    public void recreatedOnTheCategoriesTabThenFeaturedSearchStillWorks() throws Exception {
        MainActivity main = launch();
        show(main, R.id.nav_wallpapers, FragmentCategories.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        host.runUntilQuiet();

        // Recreating on tab 1 checks that the restored fragments come back on that tab and still
        // receive search.
        main.recreate();
        host.runUntilQuiet();
        // The activity in front after recreation, read again through Host.
        main = (MainActivity) host.current();
        assertTrue(grid(main, FragmentCategories.class).isShown());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).view.performClick();
        host.runUntilQuiet();
        RecyclerView featured = grid(main, FragmentFeatured.class);
        search(main, "SEA");
        assertTrue(host.runUntil(() -> names(featured).equals("Blue Sea,ad")));
    }

    @Test
    public void categoryTapOpensItsGrid() throws Exception {
        MainActivity main = launch();
        RecyclerView categories = show(main, R.id.nav_wallpapers, FragmentCategories.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        // Row 0 is the Nature category; tapping it opens its own screen.
        CategoryWallpaper screen = tap(row(categories, 0), CategoryWallpaper.class);

        assertEquals("Nature", screen.getSupportActionBar().getTitle());
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Only the three Nature wallpapers are listed, in this order.
        assertTrue(host.runUntil(() -> names(grid).equals("Blue Sea,Green Hill,Yellow Field")));
        // The span count must match DensityUtil's column count for the value 110 on this screen.
        assertEquals(DensityUtil.getColumnCount(screen, 110.0F), ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void sliderFavoriteOnAndOff() throws Exception {
        // The decor view gives access to the bottom-sheet toast and the buttons.
        View slider = openSlider().getWindow().getDecorView();
        slider.findViewById(R.id.btn_favorite).performClick();
        assertTrue(host.runUntil(() -> toasts(slider, R.string.saved_successfully)));
        // The stored favorite keeps the relative file path from the served list.
        assertEquals("wallpapers/blue_sea.jpg", favorites().get(0).getFile());

        slider.findViewById(R.id.btn_favorite).performClick();
        // Asserted without waiting, so removal has to take effect during the click itself.
        assertTrue(favorites().isEmpty());
        assertTrue(toasts(slider, R.string.remove_favorite));
    }

    @Test
    public void shareOffersContentUriOfWrittenImage() throws Exception {
        SlideViewWallpaper slider = openSlider();
        slider.findViewById(R.id.btn_share).performClick();
        // The chooser is not one of the app's activities, so Host records it here instead of
        // starting it.
        List<Intent> sent = host.systemIntents;
        assertTrue(host.runUntil(() -> Intent.ACTION_CHOOSER.equals(sent.get(sent.size() - 1).getAction())));
        // The chooser wraps the real ACTION_SEND intent.
        Intent send = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalvodex.marshmello.fileprovider", uri.getAuthority());
        // The URI's last segment names a non-empty file in the app's external Pictures folder,
        // which shows the image was written before sharing.
        assertTrue(new File(slider.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment()).length() > 0);
    }

    @Test
    public void downloadOnlySavesFileThenSaysExists() throws Exception {
        View dialog = openSetDialog();
        // The name comes from the title and not from the served file name.
        File file = new File(StoragePaths.wallpaperDir, "Blue Sea.jpg");
        host.server.cutShort = "/wallpapers/blue_sea.jpg"; // broken off halfway: nothing is kept
        dialog.findViewById(R.id.btn_download_only).performClick();
        assertTrue(host.runUntil(() -> toasts(dialog, R.string.download_failed)));
        // A download broken off halfway must leave no partial file.
        assertFalse(file.exists());

        host.server.cutShort = null;
        dialog.findViewById(R.id.btn_download_only).performClick();
        assertTrue(host.runUntil(() -> toasts(dialog, R.string.download_successfully)));
        // A full download has the served file's exact size.
        assertEquals(Files.size(BLUE_SEA.toPath()), file.length());

        dialog.findViewById(R.id.btn_download_only).performClick();
        // A third tap finds the file and only reports that it exists.
        assertTrue(host.runUntil(() -> toasts(dialog, R.string.wallpaper_exist)));
    }

    @Test
    public void setLockAndHomeScreen() throws Exception {
        View dialog = openSetDialog();
        // The shadow records the bitmap set for each flag.
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(dialog.getContext()));

        dialog.findViewById(R.id.btn_set_lockscreen).performClick(); // downloads it first
        // The lock-screen bitmap appears only after the download, so it is waited for.
        assertTrue(host.runUntil(() -> wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null));
        // Setting the lock screen must not touch the home screen.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));

        dialog.findViewById(R.id.btn_set_homescreen).performClick(); // the file is there now
        // Checked at once: with the file present, no download is needed.
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void downloadsListDeleteFromFullScreen() throws Exception {
        MainActivity main = launch();
        File file = new File(StoragePaths.wallpaperDir, "Blue Sea.jpg");
        // freshProcess removed the folder, so mkdirs must create it.
        assertTrue(file.getParentFile().mkdirs());
        // The file is placed directly, as if downloaded earlier, so the list shows one tile.
        Files.copy(BLUE_SEA.toPath(), file.toPath());
        RecyclerView grid = show(main, R.id.nav_downloads, FragmentDownload.class);
        ImageView tile = row(grid, 0).findViewById(R.id.imgWallpaper);
        // Waits until the tile holds a decoded bitmap and not the error placeholder, so the file
        // was really read.
        assertTrue(host.runUntil(() -> tile.getDrawable() instanceof BitmapDrawable
                && shadowOf(tile.getDrawable()).getCreatedFromResId() != R.drawable.image_error));
        FullScreenWallpaper full = tap(tile, FullScreenWallpaper.class);
        assertTrue(file.renameTo(new File(file.getPath() + ".aside"))); // gone behind the app's back: delete fails
        pick(full, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure shows as a system Toast and the full screen stays in front.
        assertTrue(host.runUntil(() -> full.getString(R.string.delete_failed).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.current() == full);

        // The file is put back, so the second delete succeeds.
        assertTrue(new File(file.getPath() + ".aside").renameTo(file));
        pick(full, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After a successful delete, MainActivity returns with an empty grid.
        assertTrue(host.runUntil(() -> !file.exists() && host.current() == main && grid.getAdapter().getItemCount() == 0));
        // The empty list shows its no-downloads layout.
        assertTrue(main.findViewById(R.id.no_download_layout).isShown());
    }

    @Test
    public void favoritesListAfterAFavorite() throws Exception {
        SlideViewWallpaper slider = openSlider();
        slider.findViewById(R.id.btn_favorite).performClick();
        // Waits for the Realm write before leaving the slider.
        assertTrue(host.runUntil(() -> favorites().size() == 1));
        slider.onBackPressed();
        // Back leaves the slider; runUntilQuiet returns MainActivity once it is in front again.
        MainActivity main = (MainActivity) host.runUntilQuiet();

        RecyclerView grid = show(main, R.id.nav_favorites, FragmentFavorite.class);
        assertEquals(1, grid.getAdapter().getItemCount());
        FullScreenWallpaper full = tap(row(grid, 0).findViewById(R.id.imgWallpaper), FullScreenWallpaper.class);
        // action_favorite toggles the stored favorite off from the full-screen view.
        pick(full, R.id.action_favorite);
        assertTrue(favorites().isEmpty());

        full.onBackPressed();
        // The favorites grid must empty once MainActivity is back in front.
        assertTrue(host.runUntil(() -> host.current() == main && grid.getAdapter().getItemCount() == 0));
    }

    @Test
    public void wallpapersAdapterAdPlacementAndFilter() throws Exception {
        host = new Host(true);
        WallpapersAdapter adapter = new WallpapersAdapter();
        List<Wallpaper> nine = new ArrayList<>();
        // Nine wallpapers, all in category Sky. The second argument is the title that names()
        // shows.
        for (int i = 0; i < 9; i++) nine.add(new Wallpaper("w" + i, "W" + i, "Sky", "true"));
        adapter.setWallpapers(nine);
        // The ads come from AdManager's native ads LiveData of the fresh Host.
        adapter.shuffleAds(AdManager.getInstance(host.app).getNativeAds().getValue());
        // With 9 wallpapers the step is 9 / 2 + 1 = 5, so ads sit at positions 0 and 5.
        String all = "ad,W0,W1,W2,W3,ad,W4,W5,W6,W7,W8"; // a step of 9 / 2 + 1
        assertTrue(host.runUntil(() -> names(adapter.getCurrentList()).equals(all)));

        // Lower-case "w3" still matches W3.
        adapter.getFilter().filter("w3"); // fewer than two wallpapers an ad: one ad, after the middle
        assertTrue(host.runUntil(() -> names(adapter.getCurrentList()).equals("W3,ad")));
        // No title matches, so not even an ad is left.
        adapter.getFilter().filter("Sea");
        assertTrue(host.runUntil(() -> adapter.getItemCount() == 0));
        // An empty filter restores the full list with its ads.
        adapter.getFilter().filter("");
        assertTrue(host.runUntil(() -> names(adapter.getCurrentList()).equals(all)));
    }

    @Test
    public void ringtoneUtilsCategoryAndActiveLists() throws Exception {
        host = new Host(true);
        // Only this file is written, so every RingtoneUtils result below comes from it.
        File json = new File(StoragePaths.wallpaperJsonDir, "wallpapers.json");
        assertTrue(json.getParentFile().mkdirs());
        // Single quotes keep the JSON readable here; they are swapped for double quotes before
        // writing.
        Files.write(json.toPath(), ("{'items':[{'title':'A','category':'Sky','featured':'true'},"
                + "{'title':'B','category':'Sea','featured':'True'},{'title':'C','category':'Sky','featured':'false'}]}")
                .replace('\'', '"').getBytes());

        // Categories keep first-seen order without duplicates: Sky, Sea, Sky gives Sky, Sea.
        assertEquals(asList("Sky", "Sea"), RingtoneUtils.getCategoryNames());
        // Category lists ignore the featured flag, so C is listed even though it is "false".
        assertEquals("A,C", names(RingtoneUtils.getWallpapersByCategory("Sky")));
        assertEquals("A", names(RingtoneUtils.getActiveWallpapers())); // "True" is not "true"

        // The bundled asset is read with the same active-only rule.
        assertEquals("Blue Sea,Green Hill,Red Sunset,Purple Rain",
                names(RingtoneUtils.getActiveWallpapersFromAsset(host.app, "wallpaper/wallpapers.json")));
    }
}
