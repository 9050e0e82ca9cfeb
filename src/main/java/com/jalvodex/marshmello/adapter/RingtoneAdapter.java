/*
 * Drives a RecyclerView list of ringtones with native ads mixed in, keeping the full set, the
 * current search result, the ad set and a sort mode as state. Every change, whether new ringtones,
 * a filter result, reshuffled ads or a new sort mode, goes through updateList. That method sorts a
 * copy of the current result, interleaves the ads and hands the mixed list to ListAdapter for
 * diffing. Items are told apart by class, so ringtones and UnifiedNativeAd objects get separate
 * holders and layouts. Row clicks map the adapter position back to a Ringtone and pass it to an
 * optional RingtoneClickListener.
 */
package com.jalvodex.marshmello.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;

import butterknife.ButterKnife;

import com.jalvodex.marshmello.core.ExoPlayerHelper;
import com.jalvodex.marshmello.model.Ringtone;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class RingtoneAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> implements Filterable {

    /**
     * Row backgrounds are picked by list position modulo 20, so they repeat every twenty rows,
     * with ad rows counted.
     */
    private static final int[] gradientBackgrounds = new int[]{
            R.drawable.gradient_bg_01,
            R.drawable.gradient_bg_02,
            R.drawable.gradient_bg_03,
            R.drawable.gradient_bg_04,
            R.drawable.gradient_bg_05,
            R.drawable.gradient_bg_06,
            R.drawable.gradient_bg_07,
            R.drawable.gradient_bg_08,
            R.drawable.gradient_bg_09,
            R.drawable.gradient_bg_10,
            R.drawable.gradient_bg_11,
            R.drawable.gradient_bg_12,
            R.drawable.gradient_bg_13,
            R.drawable.gradient_bg_14,
            R.drawable.gradient_bg_15,
            R.drawable.gradient_bg_16,
            R.drawable.gradient_bg_17,
            R.drawable.gradient_bg_18,
            R.drawable.gradient_bg_19,
            R.drawable.gradient_bg_20
    };
    private static final Random random = new Random();
    /**
     * Durations are read as minutes and seconds, so "1:05" becomes 65 and sorts before "0:90",
     * which becomes 90. If a part is not a number or there is no colon, the exception falls back
     * to plain string comparison of the two durations.
     */
    private static final Comparator<Ringtone> durationComparator = (o1, o2) -> {
        String[] durationSplit1 = o1.getDuration().split(":");
        String[] durationSplit2 = o2.getDuration().split(":");
        try {
            int time1 = Integer.parseInt(durationSplit1[0]) * 60 + Integer.parseInt(durationSplit1[1]);
            int time2 = Integer.parseInt(durationSplit2[0]) * 60 + Integer.parseInt(durationSplit2[1]);
            return Integer.compare(time1, time2);
        } catch (Exception ex) {
            return o1.getDuration().compareTo(o2.getDuration());
        }
    };
    /**
     * Uses case-sensitive String order, so a title starting with "Z" sorts before one starting
     * with "a".
     */
    private static final Comparator<Ringtone> titleComparator = (o1, o2) -> o1.getTitle().compareTo(o2.getTitle());
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private Filter filter;

    @Nullable
    private RingtoneClickListener clickListener;
    /**
     * The full ringtone set from setRingtones; the filter searches only this list.
     */
    @NonNull
    private List<Ringtone> allRingtones = Collections.emptyList();
    /**
     * The ringtones last passed to updateList, before ads are added. Re-sorting and ad shuffles
     * reuse it, so a search result survives both.
     */
    @NonNull
    private List<Ringtone> filteredRingtones = Collections.emptyList();
    /**
     * The ads mixed into the list. shuffleAds replaces them, and later updates keep them.
     */
    @NonNull
    private List<UnifiedNativeAd> adList = new ArrayList<>();
    /**
     * Modes 0 and 1 sort by title ascending or descending, and 2 and 3 sort by duration ascending
     * or descending. Any other value keeps the given order. The field starts at 0, so titles
     * ascend by default.
     */
    private int sortMode;
    private Context context;
    /**
     * Serves only to tag the debug log lines of each submission.
     */
    private int submitCount = 0;

    public RingtoneAdapter(Context context) {
        // Ringtones count as the same item when their titles match, so a row whose other fields
        // change is updated in place rather than removed and re-added. Ads and any other objects
        // fall back to equals.
        super(new DiffUtil.ItemCallback<Object>() {
            @SuppressLint("DiffUtilEquals")
            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                if (oldItem instanceof Ringtone && newItem instanceof Ringtone) {
                    return ((Ringtone) oldItem).getTitle().equals(((Ringtone) newItem).getTitle());
                }
                return oldItem.equals(newItem);
            }
        });
        updateList(filteredRingtones, adList, sortMode);
        this.context = context;
    }

    /**
     * Sorts a copy, so the list passed in, such as allRingtones or a filter result, keeps its own
     * order. For example, mode 3 on "0:30", "2:00", "1:15" gives "2:00", "1:15", "0:30".
     */
    @NonNull
    private static List<Ringtone> sortList(int sortMode, @NonNull List<Ringtone> list) {
        List<Ringtone> ringtones = new ArrayList<>(list);
        Comparator<Ringtone> comparator;
        switch (sortMode) {
            // Unknown modes return the unsorted copy without reaching the sort below.
            default:
                return ringtones;
            case 0:
                comparator = titleComparator;
                break;
            case 1:
                comparator = Collections.reverseOrder(titleComparator);
                break;
            case 2:
                comparator = durationComparator;
                break;
            case 3:
                comparator = Collections.reverseOrder(durationComparator);
                break;
        }

        Collections.sort(ringtones, comparator);
        return ringtones;
    }

    /**
     * Every public change ends here. The fields are stored only after submitList, so each call
     * gives the complete ringtone list, ad list and mode for the next display.
     */
    private void updateList(List<Ringtone> filteredRingtones, List<UnifiedNativeAd> adList, int sortMode) {
        submitCount++;
        Log.d("RingtoneAdapter", submitCount + " submitList: [ALL]" + allRingtones.size());
        Log.d("RingtoneAdapter", submitCount + " submitList: [FILTERED]" + filteredRingtones.size());
        Log.d("RingtoneAdapter", submitCount + " submitList: [ADS]" + adList.size());
        Log.d("RingtoneAdapter", submitCount + " submitList: [SORT]" + sortMode);
        List<Object> combinedList = new ArrayList<>(sortList(sortMode, filteredRingtones));

        // Spread the ads evenly when there are at least two items per ad, otherwise put one random ad in the middle
        if (!adList.isEmpty()) {
            // Integer division decides the case. Six ringtones and two ads give 3, so the ads are
            // spread out; three ringtones and two ads give 1, so only one ad is shown.
            boolean adsTooMuch = combinedList.size() / adList.size() >= 2;
            if (adsTooMuch) {
                // The step is one more than the ringtones per ad, because each inserted ad shifts
                // later items by one. With six ringtones and two ads, step 4 puts ads at 0 and 4,
                // giving an ad, three ringtones, an ad and three ringtones.
                int step = (combinedList.size() / adList.size()) + 1;
                int index = 0;
                for (UnifiedNativeAd ad : adList) {
                    combinedList.add(index, ad);
                    index = index + step;
                }
            } else {
                // With no ringtones, no ad is inserted, so an empty search result shows an empty
                // list.
                if (!combinedList.isEmpty()) {
                    UnifiedNativeAd ad = adList.get(random.nextInt(adList.size()));
                    // The ad goes in the middle slot, rounded up for odd sizes. Three or four
                    // ringtones put it at index 2, and a single ringtone puts it at index 1, after
                    // that ringtone.
                    int position = combinedList.size() % 2 == 0 ? combinedList.size() / 2 : (combinedList.size() / 2) + 1;
                    combinedList.add(position, ad);
                }
            }
        }

        // ListAdapter diffs this list against the previous one using the callback passed to super,
        // then updates only the changed rows.
        submitList(combinedList);
        Log.d("RingtoneAdapter", submitCount + " submitList: [FINAL]" + combinedList.size());
        this.adList = adList;
        this.filteredRingtones = filteredRingtones;
        this.sortMode = sortMode;
    }

    public void setClickListener(@Nullable RingtoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof Ringtone) {
            return 1;
        } else if (obj instanceof UnifiedNativeAd) {
            return 0;
        }

        throw new IllegalStateException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, and passes false so that RecyclerView attaches the
        // row itself.
        Context context = parent.getContext();
        switch (viewType) {
            case 0:
                View adView = LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false);
                return new AdViewHolder(adView);
            case 1:
                View ringtoneView = LayoutInflater.from(context).inflate(R.layout.item_ringtone, parent, false);
                return new RingtoneViewHolder(ringtoneView);
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object obj = getItem(position);
        // Both the holder type and the item type are checked, so a mismatch binds nothing instead
        // of throwing a ClassCastException.
        if (holder instanceof RingtoneViewHolder && obj instanceof Ringtone) {
            // The position includes ad rows; for example, row 23 gets gradient_bg_04 because 23 %
            // 20 = 3.
            int background = gradientBackgrounds[position % gradientBackgrounds.length];
            ((RingtoneViewHolder) holder).bind((Ringtone) obj, background);
        }
        if (holder instanceof AdViewHolder && obj instanceof UnifiedNativeAd) {
            ((AdViewHolder) holder).bind((UnifiedNativeAd) obj);
        }
    }

    /**
     * Null or empty input is ignored, so this call never removes ads. Otherwise a shuffled copy
     * replaces the ad list, while the current result and sort mode stay.
     */
    public void shuffleAds(List<UnifiedNativeAd> adList) {
        if (adList == null || adList.isEmpty()) {
            return;
        }
        ArrayList<UnifiedNativeAd> list = new ArrayList<>(adList);
        Collections.shuffle(list);
        updateList(filteredRingtones, list, sortMode);
    }

    /**
     * Replaces the full set and shows all of it, which drops any active search result until the
     * filter runs again.
     */
    public void setRingtones(List<Ringtone> ringtones) {
        this.allRingtones = ringtones;
        updateList(allRingtones, adList, sortMode);
    }

    /**
     * Re-sorts the current result; updateList stores the new mode.
     */
    public void setSortMode(int mode) {
        updateList(filteredRingtones, adList, mode);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<Ringtone> filteredList = new ArrayList<>();
                    if (constraint == null || constraint.length() == 0) {
                        filteredList.addAll(allRingtones);
                    } else {
                        String filterPattern = constraint.toString().toLowerCase();
                        for (Ringtone item : allRingtones) {
                            if (item.getTitle() != null && item.getTitle().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        }
                    }
                    Log.d("RingtoneAdapter", "performFiltering: '" + constraint + "', size: " + filteredList.size());
                    FilterResults results = new FilterResults();
                    results.count = filteredList.size();
                    results.values = filteredList;
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("RingtoneAdapter", "publishResults: '" + constraint + "', size: " + results.count);
                    // Runs on the UI thread and submits with the current ads and sort mode, so
                    // search results are sorted and mixed with ads like the full list.
                    updateList((List<Ringtone>) results.values, adList, sortMode);
                }
            };
        }
        return filter;
    }

    /**
     * Holds one native ad row. The asset views are registered with the UnifiedNativeAdView once
     * per holder, so each rebind only has to fill them in.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {

        UnifiedNativeAdView adView;
        MediaView mediaView;
        TextView headerLineView;
        TextView bodyView;
        ImageView iconView;
        RatingBar starRatingView;
        TextView advertiserView;
        Button buttonView;

        AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            adView.setHeadlineView(headerLineView);
            adView.setBodyView(bodyView);
            adView.setIconView(iconView);
            adView.setStarRatingView(starRatingView);
            adView.setAdvertiserView(advertiserView);
            adView.setCallToActionView(buttonView);
        }

        /**
         * A missing icon, rating or advertiser is hidden with INVISIBLE, which keeps its space so
         * every ad row has the same layout.
         */
        private void bind(UnifiedNativeAd ad) {
            headerLineView.setText(ad.getHeadline());
            bodyView.setText(ad.getBody());

            NativeAd.Image adIcon = ad.getIcon();
            if (adIcon == null) {
                iconView.setVisibility(View.INVISIBLE);
            } else {
                iconView.setImageDrawable(adIcon.getDrawable());
                iconView.setVisibility(View.VISIBLE);
            }
            if (ad.getStarRating() == null) {
                starRatingView.setVisibility(View.INVISIBLE);
            } else {
                starRatingView.setRating(ad.getStarRating().floatValue());
                starRatingView.setVisibility(View.VISIBLE);
            }
            if (ad.getAdvertiser() == null) {
                advertiserView.setVisibility(View.INVISIBLE);
            } else {
                advertiserView.setText(ad.getAdvertiser());
                advertiserView.setVisibility(View.VISIBLE);
            }

            // The ad is attached only after every asset view has been filled for it.
            adView.setNativeAd(ad);
        }
    }

    /**
     * An inner class, because it reads the adapter's listener, context and items.
     */
    class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mImgControl;
        TextView mTvTitle;
        View mContainer;
        ProgressBar mProgressBar;
        ProgressBar mLoading;

        private RingtoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both the control icon and the whole container route to onClick, which tells them
            // apart by view id.
            mImgControl.setOnClickListener(this);
            mContainer.setOnClickListener(this);
        }

        /**
         * Every bind tracks the player's position on this row's bar until playback stops.
         */
        private void startProgressTracking() {
            ExoPlayer player = ExoPlayerHelper.getPlayer(context);
            // The bar's maximum is the player's duration, narrowed from long to int.
            mProgressBar.setMax((int) player.getDuration());
            ExoPlayerHelper.trackProgress(mProgressBar);
        }

        /**
         * The icon shows stop while the ringtone plays and play otherwise. The progress bar is
         * visible only for the playing ringtone, but tracking starts on every bind.
         */
        private void bind(Ringtone ringtone, @DrawableRes int resId) {
            mContainer.setBackgroundResource(resId);
            Drawable iconDrawable = ContextCompat.getDrawable(itemView.getContext(),
                    ringtone.isPlaying() ? R.drawable.ic_stop_white_48dp : R.drawable.ic_play_circle_outline_white_48dp
            );
            mImgControl.setImageDrawable(iconDrawable);
            mTvTitle.setText(ringtone.getTitle());
            // TextView marquee scrolling runs only while the view is selected, so this keeps a
            // long title moving when the layout uses marquee ellipsizing.
            mTvTitle.setSelected(true);

            mProgressBar.setVisibility(ringtone.isPlaying() ? View.VISIBLE : View.INVISIBLE);
            startProgressTracking();
        }

        @Nullable
        private Ringtone getRingtone(int position) {
            if (position == RecyclerView.NO_POSITION) {
                return null;
            }
            Object obj = getItem(position);
            return obj instanceof Ringtone ? (Ringtone) obj : null;
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are dropped before the position is looked up.
            if (clickListener == null) return;
            // The position is read at click time rather than captured at bind, because ads and
            // diffs move rows.
            int position = getAdapterPosition();
            Ringtone ringtone = getRingtone(position);
            switch (v.getId()) {
                case R.id.container:
                    if (ringtone != null) {
                        clickListener.onItemClick(ringtone, position);
                    }
                    break;
                case R.id.imgControl:
                    if (ringtone != null) {
                        clickListener.onControlClick(position, ringtone, mProgressBar);
                    }
                    break;
            }
        }
    }

    /**
     * onItemClick fires for the row and onControlClick for its icon. onControlClick also receives
     * that row's progress bar.
     */
    public interface RingtoneClickListener {
        void onItemClick(@NonNull Ringtone ringtone, int position);

        void onControlClick(int position, Ringtone ringtone, ProgressBar progressBar);
    }
}
