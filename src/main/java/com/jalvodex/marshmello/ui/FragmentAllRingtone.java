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

/**
 * Lists all ringtones, plays one preview at a time and opens the setter screen on item tap; it
 * also reacts to previews started on other screens.
 */
public class FragmentAllRingtone extends Fragment implements RingtoneAdapter.RingtoneClickListener, FragmentRingtones.SearchListener {

    RecyclerView mRecyclerRingtone;

    private RingtoneAdapter ringtoneAdapter;
    /**
     * Index of the row whose preview is playing, or -1 when none; kept in step with
     * currentRingtone.
     */
    private int selectedPosition = -1;
    private Ringtone currentRingtone = null;

    // Opens the ringtone setter screen once the ad manager lets it through.
    private void openRingtoneSetter(final Ringtone ringtone) {
        AdManager.getInstance(c0()).showAd(
                () -> a(new Intent(d(), SetRingtoneActivity.class)
                        .putExtra("KEY_BUNDLE_RINGTONE", ringtone)));
    }

    // Reads the ringtone list from storage when permitted, otherwise from
    // the bundled assets.
    private void loadRingtones() {
        List<Ringtone> ringtones;
        if (PermissionUtils.hasStoragePermission(j())) {
            ringtones = RingtoneUtils.getRingtonesFromPath(StoragePaths.ringtoneJsonDir + "/all.json");
        } else {
            ringtones = RingtoneUtils.getRingtonesFromAsset(j(), "ringtone/all.json");
        }
        if (ringtones != null) {
            ringtoneAdapter.setRingtones(ringtones);
        }
    }

    private void setupRecycler() {
        ringtoneAdapter = new RingtoneAdapter(j());
        ringtoneAdapter.setClickListener(this);
        mRecyclerRingtone.setAdapter(ringtoneAdapter);
        mRecyclerRingtone.setLayoutManager(new LinearLayoutManager(d()));
    }

    @Override
    public void M() {
        super.M();
        // Clears the interstitial callback so the ad manager no longer refers to this fragment
        // after it stops.
        AdManager.getInstance(c0()).setInterstitialCallback(null);
    }

    @Override
    public void N() {
        super.N();
        // Unregisters here, while registration happens on attach, so a sticky event can reach the
        // fragment again after it returns.
        EventBus.c().d(this);
    }

    @Override
    public void O() {
        super.O();
    }

    @Nullable
    @Override
    public View a(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ringtone, container, false);
        ButterKnife.a(this, v);
        setupRecycler();
        return v;
    }

    @Override
    public void onControlClick(final int position, final Ringtone ringtone, final ProgressBar progressBar) {
        // Posted sticky so that other ringtone lists stop their own preview; this fragment ignores
        // its own name.
        EventBus.c().b(new NameHolder("AllRingtone"));

        // Get the player reference
        b.c.b.a.t player = ExoPlayerHelper.getPlayer(j());

        // A second tap on a playing row stops it and clears the selection.
        if (ringtone.isPlaying()) {
            // Ringtone is already playing, so we need to stop it
            ExoPlayerHelper.checkPlaying(j(), new ExoPlayerHelper.PlayingCallback() {
                @Override
                public void onPlaying() {
                    if (player.X()) {
                        ExoPlayerHelper.checkReady(j(), () -> ringtone.setPlaying(false));
                    } else {
                        ringtone.setPlaying(false);
                    }
                }

                @Override
                public void onNotPlaying() {
                    if (player.X()) {
                        ExoPlayerHelper.checkReady(j(), () -> ringtone.setPlaying(false));
                    } else {
                        ringtone.setPlaying(false);
                    }
                }
            });

            // Redraws at once so the row leaves the playing state before the player callbacks
            // arrive.
            ringtoneAdapter.d();
            currentRingtone = null;
            selectedPosition = -1;
        } else {
            ringtone.setPlaying(true);
            ringtoneAdapter.d();

            // Only a prior selection has a currentRingtone; when selectedPosition is -1 it is null
            // and must not be touched.
            if (selectedPosition >= 0) {
                currentRingtone.setPlaying(false);
                ringtoneAdapter.d();
            }

            selectedPosition = position;
            currentRingtone = ringtone;

            ExoPlayerHelper.playUrl(j(), StoragePaths.cloudBaseUrl + ringtone.getPath(), new ExoPlayerHelper.PlaybackListener() {
                @Override
                public void onReady() {
                    // The bar's maximum is the duration cast to int, so one step of progress is
                    // one unit of player time.
                    progressBar.setMax((int) player.T());
                    ringtoneAdapter.d();

                    // Loops on a background thread for as long as the position stays within the
                    // duration.
                    new Thread(() -> {
                        while (player.d0() <= player.T()) {
                            progressBar.setProgress((int) player.d0());
                        }
                    }).start();
                }

                @Override
                public void onBuffering() {
                }

                @Override
                public void onEnded() {
                    ringtone.setPlaying(false);
                    ringtoneAdapter.d();
                }
            });
        }
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // Guards against registering twice when the fragment is attached again.
        if (!EventBus.c().a(this)) {
            EventBus.c().c(this);
        }
    }

    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        loadRingtones();

        ((MainActivity) b0()).getSortOption().a(this, current -> {
            if (current != null) {
                ringtoneAdapter.setSortMode(current);
            }
        });

        AdManager.getInstance(c0()).getNativeAds().a(this,
                ringtoneAdapter::shuffleAds);
    }

    @Override
    public void onItemClick(@NonNull final Ringtone ringtone, int position) {
        // Stops every preview state before leaving for the setter screen.
        ringtone.setPlaying(false);
        if (currentRingtone != null) {
            currentRingtone.setPlaying(false);
            selectedPosition = -1;
            currentRingtone = null;
        }
        ringtoneAdapter.d();

        boolean isLoading = ExoPlayerHelper.getPlayer(j()).X();
        // When the player is busy, the setter opens only after it reports ready or playing;
        // otherwise it opens at once.
        if (ExoPlayerHelper.getPlayer(j()).d()) {
            if (isLoading) {
                ExoPlayerHelper.checkReady(j(), () -> openRingtoneSetter(ringtone));
            } else {
                ExoPlayerHelper.checkPlaying(j(), new ExoPlayerHelper.PlayingCallback() {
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
                ExoPlayerHelper.checkReady(j(), () -> openRingtoneSetter(ringtone));
            } else {
                openRingtoneSetter(ringtone);
            }
        }
    }

    @Override
    public void onSearchQuery(@Nullable String query) {
        if (ringtoneAdapter != null) {
            ringtoneAdapter.getFilter().filter(query);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayerEvent(NameHolder nameHolder) {
        // Only events from other screens clear the local preview.
        if (!nameHolder.getName().equals("AllRingtone") && currentRingtone != null) {
            currentRingtone.setPlaying(false);
            ringtoneAdapter.d();
            currentRingtone = null;
            selectedPosition = -1;
        }
    }

}
