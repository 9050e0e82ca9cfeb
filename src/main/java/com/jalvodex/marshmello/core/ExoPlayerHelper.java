/*
 * Wraps one shared ExoPlayer for the whole process, built lazily by getPlayer on first use and
 * kept in a static field. playUrl reuses that player for each new URL and swaps the single
 * registered state listener, so only the latest caller hears buffering, ready and ended events.
 * checkPlaying and checkReady stop the same player and tell the caller whether anything was
 * active. trackProgress mirrors its position onto a progress bar. Every entry point except
 * trackProgress calls getPlayer first, so trackProgress needs one of the others to have run.
 */
package com.jalvodex.marshmello.core;

import android.content.Context;
import android.net.Uri;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class ExoPlayerHelper {

    private static SimpleExoPlayer player;
    /**
     * The listener of the last playUrl; it is removed when the next one starts.
     */
    private static Player.EventListener playerListener;

    /**
     * Builds a progressive source, which plays a single media file fetched over HTTP; the string
     * given to the factory is sent as the user agent.
     */
    private static MediaSource buildMediaSource(Uri uri) {
        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory("exoplayer-codelab");
        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
    }


    /**
     * The context is used only when the player is first built; later calls return the same
     * instance and ignore their argument.
     */
    public static SimpleExoPlayer getPlayer(Context context) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context,
                    new DefaultRenderersFactory(context))
                    .setTrackSelector(new DefaultTrackSelector())
                    .setLoadControl(new DefaultLoadControl()).build();
        }
        return player;
    }

    public static void checkPlaying(Context context, PlayingCallback callback) {
        getPlayer(context);
        if (player != null) {
            // Playback is stopped before it is reported, so onPlaying means something was playing
            // and has now been halted.
            if (player.isPlaying()) {
                player.stop();
                callback.onPlaying();
            } else {
                callback.onNotPlaying();
            }
        }
    }

    public static void checkReady(Context context, ReadyCallback callback) {
        getPlayer(context);
        if (player != null) {
            // Only a pending or active play-when-ready request leads to a stop and onReady;
            // otherwise no callback is called at all.
            if (player.getPlayWhenReady()) {
                player.stop();
                callback.onReady();
            }
        }
    }

    public static void playUrl(Context context, String url, PlaybackListener listener) {
        getPlayer(context);
        // Setting this before prepare makes playback begin as soon as the new source is ready,
        // while stop(false) halts the previous source without resetting the player.
        player.setPlayWhenReady(true);
        player.stop(false);
        if (playerListener != null) {
            player.removeListener(playerListener);
        }
        player.addListener(playerListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // STATE_IDLE is not forwarded, so the listener hears nothing when the player is
                // stopped.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        listener.onBuffering();
                        break;
                    case Player.STATE_READY:
                        listener.onReady();
                        break;
                    case Player.STATE_ENDED:
                        listener.onEnded();
                        break;
                }
            }
        });
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        // These arguments reset the position to the start of the new source and keep the player's
        // state.
        player.prepare(mediaSource, true, false);
    }

    /**
     * Shows the player's position on the bar while it plays. The player may only be read on the
     * main thread it was built on, so the bar reads it there every 100 ms until playback stops.
     */
    public static void trackProgress(ProgressBar bar) {
        bar.post(new Runnable() {
            @Override
            public void run() {
                // The position is in milliseconds, so the bar's maximum must be the duration in
                // milliseconds for the bar to fill. Once playback pauses, polling ends, and
                // trackProgress has to be called again.
                bar.setProgress((int) player.getCurrentPosition());
                if (player.isPlaying()) {
                    bar.postDelayed(this, 100);
                }
            }
        });
    }

    public interface PlaybackListener {
        void onBuffering();

        void onEnded();

        void onReady();
    }

    public interface PlayingCallback {
        void onPlaying();

        void onNotPlaying();
    }

    public interface ReadyCallback {
        void onReady();
    }
}
