/*
 * Lists the top ringtones, previews one at a time through ExoPlayerHelper, and after an ad opens
 * SetRingtoneActivity for a tapped ringtone. onAttach registers with EventBus and onDestroy
 * unregisters. onCreateView binds the recycler and builds the adapter, and onViewCreated loads the
 * list and observes the activity's sort option and the native ads. playingPosition and playingItem
 * track the single previewing row. Each preview start posts a sticky NameHolder tagged
 * "TopRingtone", and this fragment drops its own preview when a holder with another name arrives.
 * Search text from the parent tab host filters the adapter.
 */
package com.jalvodex.marshmello.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayer;
import com.jalvodex.marshmello.MainActivity;
import com.jalvodex.marshmello.SetRingtoneActivity;
import com.jalvodex.marshmello.adapter.RingtoneAdapter;
import com.jalvodex.marshmello.core.AdManager;
import com.jalvodex.marshmello.core.ExoPlayerHelper;
import com.jalvodex.marshmello.core.NameHolder;
import com.jalvodex.marshmello.core.PermissionUtils;
import com.jalvodex.marshmello.core.RingtoneUtils;
import com.jalvodex.marshmello.core.StoragePaths;
import com.jalvodex.marshmello.model.Ringtone;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentTopRingtone extends Fragment implements
        RingtoneAdapter.RingtoneClickListener, FragmentRingtones.SearchListener {

    /**
     * Assigned by the view binding in onCreateView; null before that.
     */
    RecyclerView mRecyclerRingtone;

    private RingtoneAdapter ringtoneAdapter;

    /**
     * -1 means no row is previewing; every method that changes these two fields changes them
     * together, so playingItem is non-null exactly when playingPosition is 0 or more.
     */
    private int playingPosition = -1;
    private Ringtone playingItem = null;

    /**
     * The activity starts inside the ad callback, so the set-ringtone screen opens only when
     * AdManager runs it; the ringtone travels as an extra under KEY_BUNDLE_RINGTONE, the key the
     * receiving screen has to read.
     */
    private void setAsRingtone(Ringtone ringtone) {
        AdManager.getInstance(requireContext()).showAd(() -> {
            Intent intent = new Intent(getActivity(), SetRingtoneActivity.class);
            intent.putExtra("KEY_BUNDLE_RINGTONE", ringtone);
            startActivity(intent);
        });
    }

    /**
     * With storage permission, reads top.json from the downloaded json directory; without it,
     * falls back to the copy bundled in assets. A null result leaves the adapter's current list
     * untouched.
     */
    private void loadRingtones() {
        List<Ringtone> ringtones = null;
        if (PermissionUtils.hasStoragePermission(getContext())) {
            ringtones = RingtoneUtils.getRingtonesFromPath(
                    StoragePaths.ringtoneJsonDir + "/top.json");
        } else {
            ringtones = RingtoneUtils.getRingtonesFromAsset(getContext(), "ringtone/top.json");
        }
        if (ringtones != null) {
            ringtoneAdapter.setRingtones(ringtones);
        }
    }

    private void setupRecycler() {
        // The click listener is set before the adapter is attached, so rows bound from the start
        // report clicks to this fragment.
        ringtoneAdapter = new RingtoneAdapter(getContext());
        ringtoneAdapter.setClickListener(this);
        mRecyclerRingtone.setAdapter(ringtoneAdapter);
        mRecyclerRingtone.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the interstitial callback when the fragment stops, so AdManager keeps no callback
        // from this fragment while it is stopped.
        AdManager.getInstance(requireContext()).setInterstitialCallback(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ringtone, container, false);
        ButterKnife.bind(this, view);
        setupRecycler();
        return view;
    }

    /**
     * Toggles a preview. Tapping the playing row stops it through the player callbacks and clears
     * tracking. Tapping another row marks it playing, un-marks the old row and streams the new
     * file.
     */
    @Override
    public void onControlClick(int position, Ringtone ringtone, ProgressBar bar) {
        // Sticky, so lists that register later still learn that this list owns the current
        // preview; this fragment's own subscriber ignores the "TopRingtone" name.
        EventBus.getDefault().postSticky(new NameHolder("TopRingtone"));
        ExoPlayer player = ExoPlayerHelper.getPlayer(getContext());
        // Both callbacks do the same thing: if the player is set to play when ready, the flag is
        // cleared only in the checkReady callback; otherwise it is cleared at once.
        if (ringtone.isPlaying()) {
            ExoPlayerHelper.checkPlaying(getContext(), new ExoPlayerHelper.PlayingCallback() {
                @Override
                public void onPlaying() {
                    if (player.getPlayWhenReady()) {
                        ExoPlayerHelper.checkReady(getContext(), () -> ringtone.setPlaying(false));
                    } else {
                        ringtone.setPlaying(false);
                    }
                }

                @Override
                public void onNotPlaying() {
                    if (player.getPlayWhenReady()) {
                        ExoPlayerHelper.checkReady(getContext(), () -> ringtone.setPlaying(false));
                    } else {
                        ringtone.setPlaying(false);
                    }
                }
            });
            ringtoneAdapter.notifyDataSetChanged(); // Update UI
            playingItem = null;
            playingPosition = -1;
        } else {
            ringtone.setPlaying(true);
            ringtoneAdapter.notifyDataSetChanged(); // Update UI to play
            // Example: row 2 is previewing and row 5 is tapped; row 5 becomes playing, row 2 is
            // set to not playing, and playingPosition becomes 5.
            if (playingPosition >= 0) {
                playingItem.setPlaying(false);
                ringtoneAdapter.notifyDataSetChanged(); // Update UI to stop
            }
            playingPosition = position;
            playingItem = ringtone;

            // The URL is plain concatenation of cloudBaseUrl and the file url with no separator
            // added, so one of the two must supply the slash.
            ExoPlayerHelper.playUrl(getContext(), StoragePaths.cloudBaseUrl
                    + ringtone.getFileUrl(), new ExoPlayerHelper.PlaybackListener() {

                @Override
                public void onBuffering() {
                }

                @Override
                public void onReady() {
                    // The bar's range becomes the duration ExoPlayer reports, in milliseconds,
                    // narrowed to int.
                    bar.setMax((int) player.getDuration());
                    ringtoneAdapter.notifyDataSetChanged();
                    ExoPlayerHelper.trackProgress(bar);
                }

                @Override
                public void onEnded() {
                    // Natural end clears the same state a manual stop does, so the next tap starts
                    // a new preview.
                    ringtone.setPlaying(false);
                    playingItem = null;
                    playingPosition = -1;
                    ringtoneAdapter.notifyDataSetChanged(); // Update UI to stop
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // EventBus throws if the same subscriber registers twice, so a fragment attached again
        // while still registered skips the call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadRingtones();

        // Observers use the fragment as lifecycle owner, so LiveData stops delivering sort modes
        // and ads to the adapter once the fragment is destroyed.
        MainActivity activity = ((MainActivity) requireActivity());
        // Wait until sort option INT available
        activity.getSortOption().observe(this, integer -> {
            // A null sort option is ignored, keeping the adapter's current order.
            if (integer != null) {
                ringtoneAdapter.setSortMode(integer);
            }
        });

        // Wait until ad ready
        AdManager.getInstance(requireContext()).getNativeAds().observe(this,
                nativeAds -> ringtoneAdapter.shuffleAds(nativeAds));
    }

    /**
     * Stops playback and opens the screen for setting this ringtone.
     *
     * @param ringtone Ringtone
     */
    @Override
    public void onItemClick(@NonNull Ringtone ringtone, int position) {
        // The tapped row and any tracked preview are un-marked before deciding when to open the
        // screen.
        ringtone.setPlaying(false);

        if (playingItem != null) {
            playingItem.setPlaying(false);
            playingPosition = -1;
            playingItem = null;
        }
        ringtoneAdapter.notifyDataSetChanged(); // Update UI

        // This local holds playWhenReady, not isPlaying(). Cases: player playing and
        // play-when-ready opens after checkReady; player playing without play-when-ready opens
        // only in onPlaying, and onNotPlaying opens nothing; player idle with play-when-ready
        // opens after checkReady; player idle without it opens at once.
        boolean isPlaying = ExoPlayerHelper.getPlayer(getContext()).getPlayWhenReady();
        if (ExoPlayerHelper.getPlayer(getContext()).isPlaying()) {
            if (isPlaying) {
                ExoPlayerHelper.checkReady(getContext(), () -> setAsRingtone(ringtone));
            } else {
                ExoPlayerHelper.checkPlaying(getContext(), new ExoPlayerHelper.PlayingCallback() {
                    @Override
                    public void onPlaying() {
                        setAsRingtone(ringtone);
                    }

                    @Override
                    public void onNotPlaying() {
                    }
                });
            }
        } else {
            if (isPlaying) {
                ExoPlayerHelper.checkReady(getContext(), () -> setAsRingtone(ringtone));
            } else {
                setAsRingtone(ringtone);
            }
        }
    }

    @Override
    public void onSearchQuery(@Nullable String queryString) {
        // The parent can call this before onCreateView has built the adapter; the query is then
        // dropped.
        if (ringtoneAdapter != null) {
            ringtoneAdapter.getFilter().filter(queryString);
        }
    }

    /**
     * As a sticky main-thread subscriber it also receives the last posted holder on registration.
     * When another list started a preview, it clears this list's row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(NameHolder holder) {
        if (!holder.getName().equals("TopRingtone") && playingItem != null) {
            playingItem.setPlaying(false);
            ringtoneAdapter.notifyDataSetChanged(); // Update UI
            playingItem = null;
            playingPosition = -1;
        }
    }

}
