/*
 * Shows each wallpaper as a card image that Glide loads from its full cloud URL, and opens
 * FullScreenWallpaper when the image is tapped. The adapter keeps only the list it was given. The
 * context for Glide, for inflation and for starting the activity comes from the views themselves.
 */
package com.jalvodex.marshmello.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.jalvodex.marshmello.FullScreenWallpaper;
import com.jalvodex.marshmello.model.Wallpaper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.List;

/**
 * Adapter for card style wallpaper images
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.CardViewHolder> {

    private List<Wallpaper> wallpapers;

    public WallpaperAdapter(List<Wallpaper> wallpapers) {
        this.wallpapers = wallpapers;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        CardViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, final int position) {

        // Loads the whitespace-encoded full URL. The thumbnail and centerCrop calls refine the
        // same builder before into starts the load.
        RequestBuilder<Drawable> glideRequest = Glide.with(holder.itemView.getContext())
                .load(wallpapers.get(position).getFullUrl());

        glideRequest.thumbnail(0.2f);
        glideRequest.centerCrop()
                .into(holder.imageView);

        // The tapped wallpaper goes into the extras as a Parcelable under the key imageWallpaper,
        // written by Wallpaper.writeToParcel. The string SlideViewWallpaper goes alongside it
        // under FROM.
        holder.imageView.setOnClickListener(view -> {
            Intent intent = new Intent(holder.itemView.getContext(), FullScreenWallpaper.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("imageWallpaper", wallpapers.get(position));
            bundle.putString("FROM", "SlideViewWallpaper");
            intent.putExtras(bundle);
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_wallpaper_card without attaching it, leaving RecyclerView to add it to the
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_card, parent, false);
        return new CardViewHolder(view);
    }
}
