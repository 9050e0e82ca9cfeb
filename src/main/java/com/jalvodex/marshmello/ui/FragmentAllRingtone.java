/*
 * Lists every ringtone, previews one at a time through the shared ExoPlayer, and opens the
 * ringtone setter screen after an ad. The list is read from a stored JSON file when storage
 * permission is granted, otherwise from the bundled assets. It is re-sorted from the host
 * activity's sort option and filtered by search queries. currentRingtone and selectedPosition
 * track the row being previewed and are set and cleared together. They are cleared when playback
 * ends, when the user stops it or opens an item, and when another list posts a sticky NameHolder
 * with a different name over EventBus.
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

public class FragmentAllRingtone extends Fragment implements RingtoneAdapter.RingtoneClickListener, FragmentRingtones.SearchListener {

    /**
     * Filled by the view binding during onCreateView; setupRecycler depends on it being set.
     */
    RecyclerView mRecyclerRingtone;

    private RingtoneAdapter ringtoneAdapter;
    /**
     * Adapter index of the row being previewed, or -1 when none; any value >= 0 goes with a
     * non-null currentRingtone.
     */
    private int selectedPosition = -1;
    private Ringtone currentRingtone = null;

    // Opens the ringtone setter screen once the ad manager lets it through.
    private void openRingtoneSetter(final Ringtone ringtone) {
        // The activity starts only inside the callback handed to showAd, so whether and when the
        // setter opens is left to the ad manager; requireContext throws if the fragment is
        // detached.
        AdManager.getInstance(requireContext()).showAd(
                () -> startActivity(new Intent(getActivity(), SetRingtoneActivity.class)
                        .putExtra("KEY_BUNDLE_RINGTONE", ringtone)));
    }

    // Reads the ringtone list from storage when permitted, otherwise from
    // the bundled assets.
    private void loadRingtones() {
        List<Ringtone> ringtones;
        if (PermissionUtils.hasStoragePermission(getContext())) {
            ringtones = RingtoneUtils.getRingtonesFromPath(StoragePaths.ringtoneJsonDir + "/all.json");
        } else {
            ringtones = RingtoneUtils.getRingtonesFromAsset(getContext(), "ringtone/all.json");
        }
        // A null result leaves whatever the adapter already holds.
        if (ringtones != null) {
            ringtoneAdapter.setRingtones(ringtones);
        }
    }

    private void setupRecycler() {
        // Must run before loadRingtones and the observers in onViewCreated, all of which use
        // ringtoneAdapter.
        ringtoneAdapter = new RingtoneAdapter(getContext());
        ringtoneAdapter.setClickListener(this);
        mRecyclerRingtone.setAdapter(ringtoneAdapter);
        mRecyclerRingtone.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null clears the ad manager's interstitial callback each time this screen stops.
        AdManager.getInstance(requireContext()).setInterstitialCallback(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach, whose isRegistered check keeps a re-attach from
        // registering twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ringtone, container, false);
        // The binding must fill mRecyclerRingtone before setupRecycler uses it.
        ButterKnife.bind(this, v);
        setupRecycler();
        return v;
    }

    @Override
    public void onControlClick(final int position, final Ringtone ringtone, final ProgressBar progressBar) {
        // Names this list as the one now using the player; lists that receive a different name
        // stop their own preview, and because the event is sticky, a list that registers later
        // still gets it.
        EventBus.getDefault().postSticky(new NameHolder("AllRingtone"));

        // Get the player reference
        ExoPlayer player = ExoPlayerHelper.getPlayer(getContext());

        // Stop branch: both callbacks clear the row's flag, after checkReady reports when
        // playWhenReady is still set, otherwise at once.
        if (ringtone.isPlaying()) {
            // Ringtone is already playing, so we need to stop it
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

            // Tracking is reset right away, without waiting for the callbacks above.
            ringtoneAdapter.notifyDataSetChanged();
            currentRingtone = null;
            selectedPosition = -1;
        } else {
            // Start branch: mark the tapped row first, then unmark the one previously playing.
            ringtone.setPlaying(true);
            ringtoneAdapter.notifyDataSetChanged();

            // Only one row stays marked: tapping row 4 while row 2 plays sets row 4 to playing,
            // row 2 to not playing, then selectedPosition to 4.
            if (selectedPosition >= 0) {
                currentRingtone.setPlaying(false);
                ringtoneAdapter.notifyDataSetChanged();
            }

            selectedPosition = position;
            currentRingtone = ringtone;

            // The stream URL is the cloud base URL with the ringtone's relative file URL appended.
            ExoPlayerHelper.playUrl(getContext(), StoragePaths.cloudBaseUrl + ringtone.getFileUrl(), new ExoPlayerHelper.PlaybackListener() {
                @Override
                public void onReady() {
                    // getDuration is in milliseconds; casting it to int makes it the bar's
                    // maximum, so the progress tracking uses the same scale.
                    progressBar.setMax((int) player.getDuration());
                    ringtoneAdapter.notifyDataSetChanged();

                    ExoPlayerHelper.trackProgress(progressBar);
                }

                @Override
                public void onBuffering() {
                }

                @Override
                public void onEnded() {
                    // On natural end the row and the tracking fields return to the idle state.
                    ringtone.setPlaying(false);
                    currentRingtone = null;
                    selectedPosition = -1;
                    ringtoneAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here means sticky NameHolder events are delivered even before the view
        // exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the list before the observers are added, so a sort option delivered when the
        // observer becomes active re-sorts rows that are already present.
        loadRingtones();

        ((MainActivity) requireActivity()).getSortOption().observe(this, current -> {
            // A null sort option leaves the current order.
            if (current != null) {
                ringtoneAdapter.setSortMode(current);
            }
        });

        // Each native ad list the ad manager emits is handed to the adapter's shuffleAds.
        AdManager.getInstance(requireContext()).getNativeAds().observe(this,
                ringtoneAdapter::shuffleAds);
    }

    @Override
    public void onItemClick(@NonNull final Ringtone ringtone, int position) {
        // Any preview is cleared in the model and tracking reset before the setter opens.
        ringtone.setPlaying(false);
        if (currentRingtone != null) {
            currentRingtone.setPlaying(false);
            selectedPosition = -1;
            currentRingtone = null;
        }
        ringtoneAdapter.notifyDataSetChanged();

        // There are four cases: playing and playWhenReady waits for checkReady; playing alone
        // waits for checkPlaying's onPlaying, and onNotPlaying opens nothing; playWhenReady alone
        // waits for checkReady; otherwise the setter opens at once.
        boolean isLoading = ExoPlayerHelper.getPlayer(getContext()).getPlayWhenReady();
        if (ExoPlayerHelper.getPlayer(getContext()).isPlaying()) {
            if (isLoading) {
                ExoPlayerHelper.checkReady(getContext(), () -> openRingtoneSetter(ringtone));
            } else {
                ExoPlayerHelper.checkPlaying(getContext(), new ExoPlayerHelper.PlayingCallback() {
                    @Override
                    public void onPlaying() {
                        openRingtoneSetter(ringtone);
                    }

                    @Override
                    public void onNotPlaying() {
                    }
                });
            }
        } else {
            if (isLoading) {
                ExoPlayerHelper.checkReady(getContext(), () -> openRingtoneSetter(ringtone));
            } else {
                openRingtoneSetter(ringtone);
            }
        }
    }

    @Override
    public void onSearchQuery(@Nullable String query) {
        // A query that arrives before onCreateView has created the adapter is dropped.
        if (ringtoneAdapter != null) {
            ringtoneAdapter.getFilter().filter(query);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayerEvent(NameHolder nameHolder) {
        // Runs on the main thread. A name other than AllRingtone means another list took the
        // player, so this list's playing flag and tracking are cleared; the AllRingtone event this
        // fragment posts itself is ignored.
        if (!nameHolder.getName().equals("AllRingtone") && currentRingtone != null) {
            currentRingtone.setPlaying(false);
            ringtoneAdapter.notifyDataSetChanged();
            currentRingtone = null;
            selectedPosition = -1;
        }
    }

}
