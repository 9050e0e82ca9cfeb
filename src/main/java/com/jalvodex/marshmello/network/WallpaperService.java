package com.jalvodex.marshmello.network;

import d.d0;

import f.b_2;
import f.x.d_2;
import f.x.s;
import f.x.t;

/**
 * Retrofit service whose single request takes its full URL at call time.
 */
public interface WallpaperService {

    @d_2
    @s
    b_2<d0> fetchFromUrl(@t String url);
}
