/*
 * Shows two ringtone pages, top and all, in a tabbed ViewPager and sends the action bar's search
 * text to whichever page is current. onCreateView inflates and binds the views, sets the title and
 * turns on the options menu. onViewCreated then builds the pager adapter before installing the
 * page listeners that read it. The searchListener field is the shared state: page selection sets
 * it, a one-shot layout listener fills it if it is still empty, and the SearchView callbacks read
 * it. Because each page is cast to SearchListener, every page fragment added to the adapter must
 * implement that interface.
 */
package com.jalvodex.marshmello.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.adapter.SavedPagerAdapter;
import com.jalvodex.marshmello.core.ExoPlayerHelper;
import com.google.android.material.tabs.TabLayout;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.Objects;

public class FragmentRingtones extends Fragment {

    /**
     * Filled by the view binding during ButterKnife.bind in onCreateView, so these are only usable
     * from then on; they are package-private so the binding class can assign them.
     */
    ViewPager pager;
    TabLayout tabLayout;

    private SavedPagerAdapter pagerAdapter;
    /**
     * Current page that receives search text; while it is null, queries are dropped rather than
     * queued.
     */
    private SearchListener searchListener;

    public interface SearchListener {
        void onSearchQuery(@Nullable String queryString);
    }

    /**
     * Needs the bound pager and tab layout, so it must run after onCreateView; the order of
     * addFragment calls fixes the tab order, with top at position 0 and all at position 1, and
     * requireNonNull throws if the fragment has no context.
     */
    private void setupTabs() {
        pagerAdapter = new SavedPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new FragmentTopRingtone(), Objects.requireNonNull(getContext()).getString(R.string.top_ringtone));
        pagerAdapter.addFragment(new FragmentAllRingtone(), Objects.requireNonNull(getContext()).getString(R.string.all_ringtone));
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
    }

    private void setupPageListeners() {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cast throws ClassCastException if the selected page does not implement
                // SearchListener.
                searchListener = (SearchListener) pagerAdapter.getItem(position);
                Log.d("###", "onPageSelected: "+searchListener);
            }
        });

        // Covers the page shown at start, which no selection event has named yet, by picking the
        // current item once the pager has laid out.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (searchListener == null) {
                    searchListener = (SearchListener) pagerAdapter.getItem(pager.getCurrentItem());
                    Log.d("###", "onGlobalLayout: "+ searchListener);
                }
                // Removing itself makes this run on the first layout pass only, so later layouts
                // never overwrite a listener chosen by page selection.
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExoPlayerHelper.checkReady(getContext(), () -> {});
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ringtones, container, false);
        ButterKnife.bind(this, view);

        // Set the action bar title
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar())
                .setTitle(getString(R.string.ringtone));
        // Without this flag onCreateOptionsMenu is never called, and no search box would exist.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        getActivity().getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (searchListener != null) {
                    Log.d("###", "onQueryTextChange: "+searchListener);
                    searchListener.onSearchQuery(newText);
                }
                // True marks each text change as handled; the submit handler returns false so the
                // SearchView still does its default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (searchListener != null) {
                    Log.d("###", "onQueryTextSubmit: "+searchListener);
                    searchListener.onSearchQuery(query);
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupTabs must come first because the page listeners read pagerAdapter and the pager's
        // adapter.
        setupTabs();
        setupPageListeners();
    }
}
