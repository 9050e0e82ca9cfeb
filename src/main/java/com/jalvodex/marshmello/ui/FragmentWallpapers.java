/*
 * Shows featured and categories pages in a tabbed ViewPager, forwards search text only to the
 * featured page, and hides the sort item. onCreateView binds, sets the title and enables the menu.
 * onViewCreated builds the tabs before the listeners that read them. Each page change invalidates
 * the options menu, so onPrepareOptionsMenu shows the search item only on page 0. searchListener
 * is set only from page 0 and is never cleared, so after a move to categories it still points at
 * the featured page while the search item is hidden.
 */
package com.jalvodex.marshmello.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.google.android.material.tabs.TabLayout;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.Objects;

public class FragmentWallpapers extends Fragment {

    /**
     * Assigned by the view binding in onCreateView; usable only after binding.
     */
    ViewPager pager;
    TabLayout tabLayout;

    private SavedPagerAdapter pagerAdapter;
    /**
     * Only ever holds the page at position 0; stays null, and queries are dropped, until that page
     * is picked.
     */
    private SearchListener searchListener;

    public interface SearchListener {
        void onSearchQuery(@Nullable String queryString);
    }

    /**
     * Tab order follows the addFragment calls: featured at position 0, categories at position 1.
     */
    private void setupTabs() {
        pagerAdapter = new SavedPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new FragmentFeatured(), getContext().getString(R.string.featured));
        pagerAdapter.addFragment(new FragmentCategories(), getContext().getString(R.string.categories));
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
    }

    private void setupPageListeners() {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only page 0 is cast, so selecting categories keeps the previous listener rather
                // than failing a cast.
                if (position == 0) {
                    searchListener = (SearchListener) pagerAdapter.getItem(position);
                    Log.d("###", "onPageSelected: "+searchListener);
                }
                // Invalidating reruns onPrepareOptionsMenu, which toggles the search item for the
                // new page.
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
            }
        });

        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only page 0 can be cast to SearchListener; a page restored to 1 waits for
                // onPageSelected.
                if (searchListener == null && pager.getCurrentItem() == 0) {
                    searchListener = (SearchListener) pagerAdapter.getItem(pager.getCurrentItem());
                    Log.d("###", "onGlobalLayout: "+searchListener);
                }
                // Removed after the first call so later layouts never change the listener.
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpapers, container, false);
        ButterKnife.bind(this, view);
        // Set the action bar title
        Objects.requireNonNull(((AppCompatActivity) Objects
                .requireNonNull(getActivity())).getSupportActionBar())
                .setTitle(getString(R.string.wallpaper));
        // Required for onCreateOptionsMenu to be called at all.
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
                // True marks each change as handled; submit returns false so the SearchView still
                // does its default submit action.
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
        // Hide the sort item
        MenuItem sortItem = menu.findItem(R.id.action_sort);
        // findItem returns null if main_menu has no action_sort item, so this line depends on that
        // item existing.
        sortItem.setVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs();
        setupPageListeners();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after every invalidateOptionsMenu call from page changes; it reads the bound pager,
        // so the view must exist.
        super.onPrepareOptionsMenu(menu);
        // The search item is only shown on the first tab
        menu.findItem(R.id.action_search).setVisible(pager.getCurrentItem() == 0);
    }

}
