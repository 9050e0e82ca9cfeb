/*
 * Fills a grid of small wallpaper thumbnails and reports taps by position to a listener that is
 * set after construction with setOnItemClickListener. The image source is fixed for the whole
 * adapter by imageType: type 1 loads from the cloud URL built by Wallpaper.getFullUrl, and type 0
 * hands Glide the stored file string unchanged. Every row uses the same view type, so
 * onCreateViewHolder only builds ItemViewHolder and onBindViewHolder can safely cast to it.
 */
package com.jalvodex.marshmello.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.jalvodex.marshmello.model.Wallpaper;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.List;

/**
 * Adapter for small wallpaper images, with control for images type
 */
public class WallpaperGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Wallpaper> wallpapers;
    /**
     * Chooses the image source in onBindViewHolder; any value other than 0 and 1 loads no image.
     */
    private int imageType;
    private OnItemClickListener listener;

    public WallpaperGridAdapter(Context context, List<Wallpaper> wallpapers, int imageType) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.imageType = imageType;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder  {
        ImageView imageView;

        ItemViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgWallpaper);
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_small, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Wallpaper wallpaper = wallpapers.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        RequestBuilder<Drawable> glideRequest;
        // 1 loads the full cloud URL, 0 loads the file path as is
        if (imageType == 1) {
            // A gray ColorDrawable shows while the image loads and image_error shows on failure.
            // thumbnail(0.1f) adds a preview at a tenth of the target size, and
            // DiskCacheStrategy.ALL keeps both the downloaded data and the cropped result on disk.
            glideRequest = Glide.with(context)
                    .load(wallpaper.getFullUrl())
                    .placeholder(new ColorDrawable(Color.GRAY))
                    .error(R.drawable.image_error)
                    .centerCrop();
            glideRequest.thumbnail(0.1f);
            glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemHolder.imageView);
        } else if (imageType == 0) {
            // Same request as the cloud branch, but getFile is passed straight to Glide, so no
            // base URL is added in front and no spaces are encoded.
            glideRequest = Glide.with(context)
                    .load(wallpaper.getFile())
                    .placeholder(new ColorDrawable(Color.GRAY))
                    .error(R.drawable.image_error)
                    .centerCrop();
            glideRequest.thumbnail(0.1f);
            glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemHolder.imageView);
        }

        // The listener receives the position given to this bind. The listener field is read only
        // when the tap happens, so a listener set after binding still takes effect.
        itemHolder.imageView.setOnClickListener(view -> listener.onItemClick(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
