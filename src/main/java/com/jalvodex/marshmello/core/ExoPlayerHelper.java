package com.jalvodex.marshmello.core;

import android.content.Context;
import android.net.Uri;

import b.c.b.a.a1.s;
import b.c.b.a.a1.v;
import b.c.b.a.h0;
import b.c.b.a.q0;
import b.c.b.a.u;

public class ExoPlayerHelper {

    private static q0 player;

    private static v buildMediaSource(Uri uri) {
        b.c.b.a.d1.o dataSourceFactory =
                new b.c.b.a.d1.o("exoplayer-codelab");
        return new s.b_2(dataSourceFactory)
                .a(uri);
    }


    public static q0 getPlayer(Context context) {
        if (player == null) {
            player = u.a(context,
                    new b.c.b.a.r(context),
                    new b.c.b.a.c1.d_2(),
                    new b.c.b.a.p());
        }
        return player;
    }

    public static void checkPlaying(Context context, PlayingCallback callback) {
        getPlayer(context);
        if (player != null) {
            if (player.d()) {
                player.b();
                callback.onPlaying();
            } else {
                callback.onNotPlaying();
            }
        }
    }

    public static void checkReady(Context context, ReadyCallback callback) {
        getPlayer(context);
        if (player != null) {
            if (player.X()) {
                player.b();
                callback.onReady();
            }
        }
    }

    public static void playUrl(Context context, String url, PlaybackListener listener) {
        getPlayer(context);
        player.c(true);
        player.b(false);
        player.a(new h0.b_2() {
            @Override
            public void a(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 2:
                        listener.onBuffering();
                        break;
                    case 3:
                        listener.onReady();
                        break;
                    case 4:
                        listener.onEnded();
                        break;
                }
            }
        });
        v mediaSource = buildMediaSource(Uri.parse(url));
        player.a(mediaSource, true, false);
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
