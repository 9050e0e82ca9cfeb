/*
 * Launches MainActivity past the guide with storage granted and drives the Ringtones tab through
 * its views. Rows are read back from each RingtoneAdapter as titles and "AD", play state comes
 * from the control icon's drawable resource, and progress comes from the row's bar. Most checks
 * wait with host.runUntil because list updates and playback settle later. The last two tests build
 * RingtoneAdapter directly through sorted, with no activity.
 */
package com.jalvodex.marshmello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jalvodex.marshmello.adapter.RingtoneAdapter;
import com.jalvodex.marshmello.adapter.SavedPagerAdapter;
import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.core.ExoPlayerHelper;
import com.jalvodex.marshmello.model.Ringtone;
import com.jalvodex.marshmello.prefs.PrefsHelper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Ringtones tab reached from the launcher: the Top (tab 0) and All (tab 1) lists with ads, search, sort,
 * preview play / stop across tabs and opening the set screen; then RingtoneAdapter's ad placement and sort rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {
    /**
     * Icons are compared by the drawable resource each ImageView was created from, as icon reads
     * it.
     */
    private static final int PLAY = R.drawable.ic_play_circle_outline_white_48dp;
    private static final int STOP = R.drawable.ic_stop_white_48dp;

    private Host host;
    private MainActivity main;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsShowTheDownloadedRingtonesWithAdsInPlace() throws IOException {
        launch(true);

        // Top holds three ringtones with an ad at index 2; All holds five with ads at 0 and 3.
        assertEquals("City Bell, Ocean Wave, AD, Soft Piano", rows(list(0)));
        assertEquals("AD, Bird Song, City Bell, AD, Deep Bass, Ocean Wave, Soft Piano", rows(list(1)));
        // Row 2 of Top is the ad row; its headline must match the ad object at the same adapter
        // position.
        TextView headline = row(0, 2).findViewById(R.id.ad_headline);
        UnifiedNativeAd ad = (UnifiedNativeAd) adapter(list(0)).getCurrentList().get(2);
        assertEquals(ad.getHeadline(), headline.getText().toString());
    }

    @Test
    public void searchTextNarrowsTheCurrentTab() throws IOException {
        launch(true);
        Menu menu = ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // Expanding first opens the search view, as a tap on its icon would.
        menu.findItem(R.id.action_search).expandActionView();

        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("bell", false);

        // The filter keeps the ad after the match, and the All tab, which is not current, stays
        // unfiltered.
        assertTrue(host.runUntil(() -> rows(list(0)).equals("City Bell, AD")));
        assertEquals("AD, Bird Song, City Bell, AD, Deep Bass, Ocean Wave, Soft Piano", rows(list(1)));
    }

    @Test
    public void sortOptionReordersTheLists() throws IOException {
        launch(true);
        Menu menu = ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // This goes through MainActivity.onOptionsItemSelected, which opens the single-choice
        // dialog.
        menu.performIdentifierAction(R.id.action_sort, 0);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Idling lays out the dialog's list so that getChildAt(1) returns a row.
        shadowOf(Looper.getMainLooper()).idle();

        options.performItemClick(options.getChildAt(1), 1, 1); // Title Z-A

        // The ringtones reverse while the ads keep their positions: index 2 in Top, 0 and 3 in
        // All.
        assertTrue(host.runUntil(() -> rows(list(0)).equals("Soft Piano, Ocean Wave, AD, City Bell")));
        assertEquals("AD, Soft Piano, Ocean Wave, AD, Deep Bass, City Bell, Bird Song", rows(list(1)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playShowsStopIconAndProgressAndTappingAgainStops() throws IOException {
        launch(true);
        SimpleExoPlayer player = ExoPlayerHelper.getPlayer(main);

        row(0, 0).findViewById(R.id.imgControl).performClick();

        // A positive progress shows the row's bar advances with playback, not only that it is
        // shown.
        assertTrue(host.runUntil(() -> player.getPlaybackState() == Player.STATE_READY && progress(0, 0) > 0));
        assertEquals(STOP, icon(0, 0));
        assertEquals(View.VISIBLE, row(0, 0).findViewById(R.id.progressBar).getVisibility());
        row(0, 0).findViewById(R.id.imgControl).performClick();
        assertTrue(host.runUntil(() -> icon(0, 0) == PLAY));
        // The second tap stops rather than pauses: the player drops back to STATE_IDLE.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());

        row(0, 1).findViewById(R.id.imgControl).performClick(); // Ocean Wave
        replayAfterTheEnd(0, 1);
    }

    @Test
    public void playInAllClearsThePlayingRowOfTop() throws IOException {
        launch(true);
        row(0, 0).findViewById(R.id.imgControl).performClick();
        assertTrue(host.runUntil(() -> icon(0, 0) == STOP));

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        // Row 1 of All is Bird Song, since that list starts with an ad.
        row(1, 1).findViewById(R.id.imgControl).performClick();

        // One player serves both tabs, so starting All's row must also reset the icon of Top's
        // playing row.
        assertTrue(host.runUntil(() -> icon(0, 0) == PLAY && icon(1, 1) == STOP));
        SimpleExoPlayer player = ExoPlayerHelper.getPlayer(main);
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("bird_song.mp3"));

        replayAfterTheEnd(1, 1); // Bird Song
    }

    @Test
    public void rowTapStopsThePreviewAndOpensTheSetScreenAfterTheInterstitial() throws IOException {
        launch(true);
        SimpleExoPlayer player = ExoPlayerHelper.getPlayer(main);
        row(0, 0).findViewById(R.id.imgControl).performClick();
        // The preview must be playing before the row tap, so the stop check below is meaningful.
        assertTrue(host.runUntil(player::isPlaying));

        row(0, 0).findViewById(R.id.container).performClick();

        assertTrue(host.runUntil(() -> host.current() instanceof SetRingtoneActivity));
        TextView title = host.current().findViewById(R.id.txt_ringtone_title);
        assertEquals("City Bell", title.getText().toString());
        assertFalse(player.isPlaying());
        // A stored LAST_TIME_SHOW_ADS time shows the interstitial ran before the set screen
        // opened.
        assertTrue(PrefsHelper.getInstance().get("LAST_TIME_SHOW_ADS", Long.class) > 0);
    }

    @Test
    public void adsAreSpreadWithTwoRingtonesPerAdElseOneGoesInTheMiddle() throws IOException {
        host = new Host(false);
        // The native ads are read straight from AdManager's LiveData, with no activity launched.
        List<UnifiedNativeAd> ads = AdManager.getInstance(host.app).getNativeAds().getValue();

        RingtoneAdapter four = sorted(0, ads, "A", "B", "C", "D");
        RingtoneAdapter two = sorted(0, ads, "A", "B");
        RingtoneAdapter none = sorted(0, ads);

        // Four ringtones get an ad before each pair, and two get one ad between them; with no
        // ringtones the list stays empty, ads included.
        assertTrue(host.runUntil(() -> rows(four).equals("AD, A, B, AD, C, D") && rows(two).equals("A, AD, B")));
        assertEquals("", rows(none));
    }

    @Test
    public void durationOrderCountsMinutesAndComparesAMalformedDurationAsText() throws IOException {
        host = new Host(false);

        // Each name doubles as the duration. Counted as minutes, 9:59 (599 s) comes before 10:00
        // (600 s), although "10:00" sorts first as text. "x" cannot be counted, so it ends last in
        // shortest order and first in longest.
        RingtoneAdapter shortest = sorted(2, null, "10:00", "x", "9:59");
        RingtoneAdapter longest = sorted(3, null, "10:00", "x", "9:59");

        assertTrue(host.runUntil(() -> rows(shortest).equals("9:59, 10:00, x") && rows(longest).equals("x, 10:00, 9:59")));
    }

    /**
     * Lets the playing row play to its end; then a tap plays it again with the stop icon and the next tap stops it.
     */
    private void replayAfterTheEnd(int tab, int position) {
        SimpleExoPlayer player = ExoPlayerHelper.getPlayer(main);
        // The icon has to return to play by itself when the track ends, with no tap.
        assertTrue(host.runUntil(() -> player.getPlaybackState() == Player.STATE_ENDED && icon(tab, position) == PLAY));

        row(tab, position).findViewById(R.id.imgControl).performClick();
        assertTrue(host.runUntil(() -> player.isPlaying() && icon(tab, position) == STOP));
        row(tab, position).findViewById(R.id.imgControl).performClick();
        assertTrue(host.runUntil(() -> icon(tab, position) == PLAY));
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    private void launch(boolean grantStorage) throws IOException {
        host = new Host(grantStorage);
        // Marking the guide as shown lets host.launch return MainActivity directly.
        PrefsHelper.getInstance().put("GUIDE_SHOWN", true);
        main = (MainActivity) host.launch();
    }

    private RecyclerView list(int tab) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Reaches the tab's fragment through the pager adapter and relies on its root view being
        // the RecyclerView itself.
        return (RecyclerView) ((SavedPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static RingtoneAdapter adapter(RecyclerView list) {
        return (RingtoneAdapter) list.getAdapter();
    }

    private View row(int tab, int position) {
        RecyclerView.ViewHolder holder = list(tab).findViewHolderForAdapterPosition(position);
        // A row not yet bound yields an empty View, so icon and progress return 0 and a runUntil
        // condition keeps waiting instead of throwing.
        return holder == null ? new View(main) : holder.itemView;
    }

    private int icon(int tab, int position) {
        ImageView control = row(tab, position).findViewById(R.id.imgControl);
        return control == null ? 0 : shadowOf(control.getDrawable()).getCreatedFromResId();
    }

    private int progress(int tab, int position) {
        ProgressBar bar = row(tab, position).findViewById(R.id.progressBar);
        return bar == null ? 0 : bar.getProgress();
    }

    private static String rows(RecyclerView list) {
        return rows(adapter(list));
    }

    private static String rows(RingtoneAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (Object item : adapter.getCurrentList()) {
            // Items that are not Ringtones are native ads and show as AD.
            rows.add(item instanceof Ringtone ? ((Ringtone) item).getTitle() : "AD");
        }
        return String.join(", ", rows);
    }

    /**
     * An adapter given ringtones titled (and lasting) as named, the ads and the sort mode, as the lists give them.
     */
    private RingtoneAdapter sorted(int sortMode, List<UnifiedNativeAd> ads, String... names) {
        List<Ringtone> ringtones = new ArrayList<>();
        for (String name : names) {
            // Gson builds each Ringtone from JSON with title and duration set to the same name, so
            // the duration test can pass durations as names.
            String json = "{\"title\":\"" + name + "\",\"duration\":\"" + name + "\"}";
            ringtones.add(new Gson().fromJson(json, Ringtone.class));
        }
        RingtoneAdapter adapter = new RingtoneAdapter(host.app);
        adapter.setRingtones(ringtones);
        adapter.shuffleAds(ads);
        adapter.setSortMode(sortMode);
        return adapter;
    }
}
