/*
 * Shows wallpapers with native ads mixed in, using ListAdapter diffing. setWallpapers stores the
 * list that the filter searches and displays it. Filter results and shuffleAds go through
 * updateList, which interleaves ads the same way as the ringtone list and remembers the result as
 * the current list. Wallpaper rows load images with Glide. A tap first goes through AdManager's
 * showAd callback, which then opens SlideViewWallpaper with the tapped wallpaper.
 */
package com.jalvodex.marshmello.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.SlideViewWallpaper;
import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.model.Wallpaper;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class WallpapersAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> implements Filterable {

    private static final Random random = new Random();
    private Filter filter;
    /**
     * The list last shown, before ads are added. shuffleAds rebuilds from it, so a search result
     * survives a reshuffle.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();
    private List<UnifiedNativeAd> adList = new ArrayList<>();
    /**
     * Holds the list given to setWallpapers. The filter searches this list, so clearing a search
     * shows all of it again.
     */
    private List<Wallpaper> filteredWallpapers = new ArrayList<>();

    public WallpapersAdapter() {
        // Wallpapers are the same item when their full URLs match; ads and other objects use
        // equals.
        super(new DiffUtil.ItemCallback<Object>() {
            @SuppressLint("DiffUtilEquals")
            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                if (oldItem instanceof Wallpaper && newItem instanceof Wallpaper) {
                    return ((Wallpaper) oldItem).getFullUrl().equals(((Wallpaper) newItem).getFullUrl());
                }
                return oldItem.equals(newItem);
            }
        });
        // Submits the initial empty list.
        updateList(wallpapers, adList);
    }

    /**
     * Places ads like the ringtone list but does no sorting. Ten wallpapers and three ads give 10
     * / 3 = 3, so step 4 puts ads at 0, 4 and 8, with the last ad followed by four wallpapers.
     */
    private void updateList(List<Wallpaper> filteredWallpapers, List<UnifiedNativeAd> adList) {
        List<Object> combinedList = new ArrayList<>(filteredWallpapers);

        // Spread the ads evenly when there are at least two items per ad, otherwise put one random ad in the middle
        if (!adList.isEmpty()) {
            // Fewer than two wallpapers per ad means only one randomly chosen ad is shown, in the
            // middle.
            boolean adsTooMuch = combinedList.size() / adList.size() >= 2;
            if (adsTooMuch) {
                int step = (combinedList.size() / adList.size()) + 1;
                int index = 0;
                for (UnifiedNativeAd ad : adList) {
                    combinedList.add(index, ad);
                    index = index + step;
                }
            } else {
                if (!combinedList.isEmpty()) {
                    UnifiedNativeAd ad = adList.get(random.nextInt(adList.size()));
                    int position = combinedList.size() % 2 == 0 ? combinedList.size() / 2 : (combinedList.size() / 2) + 1;
                    combinedList.add(position, ad);
                }
            }
        }

        submitList(combinedList);
        this.adList = adList;
        // Storing the result here lets shuffleAds keep the current search result.
        this.wallpapers = filteredWallpapers;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof Wallpaper) {
            return 0;
        } else if (obj instanceof UnifiedNativeAd) {
            return 1;
        }

        throw new IllegalStateException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0:
                View wallpaperView = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
                return new WallPaperViewHolder(wallpaperView);
            case 1:
                // Ads use the wallpaper ad layout, whose binding looks up only ad_view and
                // ad_media.
                View adView = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_ad, parent, false);
                return new AdViewHolder(adView);

            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object obj = getItem(position);
        // Both the holder type and the item type are checked, so a mismatch binds nothing rather
        // than throwing.
        if (holder instanceof WallPaperViewHolder && obj instanceof Wallpaper) {
            ((WallPaperViewHolder) holder).bind((Wallpaper) obj);
        }
        if (holder instanceof AdViewHolder && obj instanceof UnifiedNativeAd) {
            ((AdViewHolder) holder).bind((UnifiedNativeAd) obj);
        }
    }

    /**
     * Null or empty input is ignored. Otherwise a shuffled copy of the ads is combined with the
     * current list.
     */
    public void shuffleAds(List<UnifiedNativeAd> adList) {
        if (adList == null || adList.isEmpty()) {
            return;
        }
        ArrayList<UnifiedNativeAd> list = new ArrayList<>(adList);
        Collections.shuffle(list);
        updateList(wallpapers, list);
    }

    /**
     * Replaces the search base and shows all of it, which drops any active search result.
     */
    public void setWallpapers(List<Wallpaper> list) {
        this.filteredWallpapers = list;
        updateList(filteredWallpapers, adList);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<Wallpaper> filteredList = new ArrayList<>();
                    if (constraint == null || constraint.length() == 0) {
                        filteredList.addAll(filteredWallpapers);
                    } else {
                        String filterPattern = constraint.toString().toLowerCase();
                        for (Wallpaper item : filteredWallpapers) {
                            if (item.getTitle() != null && item.getTitle().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        }
                    }
                    Log.d("xxx", "performFiltering: '" + constraint + "', size: " + filteredList.size());
                    FilterResults results = new FilterResults();
                    results.count = filteredList.size();
                    results.values = filteredList;
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("xxx", "publishResults: '" + constraint + "', size: " + results.count);
                    // Runs on the UI thread. The result becomes the current list that shuffleAds
                    // reuses.
                    updateList((List<Wallpaper>) results.values, adList);
                }
            };
        }
        return filter;
    }

    /**
     * Registers only the media view, and bind hands the whole ad to the ad view.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        UnifiedNativeAdView adView;
        MediaView mediaView;

        AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adView.setMediaView(mediaView);
        }

        private void bind(UnifiedNativeAd ad) {
            adView.setNativeAd(ad);
        }
    }

    class WallPaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgWallpaper;

        WallPaperViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Nullable
        private Wallpaper getWallpaper(int position) {
            if (position == RecyclerView.NO_POSITION) {
                return null;
            }
            Object obj = getItem(position);
            return obj instanceof Wallpaper ? (Wallpaper) obj : null;
        }

        public void bind(Wallpaper wallpaper) {
            // While loading, a gray placeholder fills the cell. A failed load shows image_error,
            // and the image is center-cropped to fill the view.
            RequestBuilder<Drawable> request = Glide
                    .with(itemView.getContext())
                    .load(wallpaper.getFullUrl())
                    .placeholder(new ColorDrawable(Color.GRAY))
                    .error(R.drawable.image_error)
                    .centerCrop();
            request.thumbnail(0.1f);
            // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded image on disk,
            // so scrolling back to a row avoids another download.
            request.diskCacheStrategy(DiskCacheStrategy.ALL).into(imgWallpaper);
        }

        @Override
        public void onClick(View view) {
            // The wallpaper screen opens only inside the showAd callback. The position is read
            // when that callback runs, not when the row was tapped.
            AdManager.getInstance(view.getContext()).showAd(() -> {
                Wallpaper wallpaper = getWallpaper(getAdapterPosition());
                Bundle bundle = new Bundle();
                bundle.putParcelable("imageWallpaper", wallpaper);
                Intent intent = new Intent(view.getContext(), SlideViewWallpaper.class);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            });
        }
    }
}
