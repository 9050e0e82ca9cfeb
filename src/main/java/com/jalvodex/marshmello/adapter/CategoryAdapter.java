/*
 * Shows a list of categories, each row an image fetched by URL with Glide above a title, and
 * reports taps back by position. The listener given to the constructor is handed to every holder
 * built in onCreateViewHolder. A tap on a row calls that listener with the holder's adapter
 * position, so the caller looks the category up in its own list.
 */
package com.jalvodex.marshmello.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.jalvodex.marshmello.model.Category;
import com.minecraft.pe.aquatic.ringtones.wallpaper.R;

import java.util.List;

/**
 * Adapter for categories.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context context;
    private List<Category> categories;
    private CategoryClickListener listener;

    public CategoryAdapter(Context context, List<Category> categories, CategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * Holds one inflated row and makes the whole row clickable, forwarding each tap through the
     * listener captured when the holder was created.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleView;
        CategoryClickListener listener;

        CategoryViewHolder(View view, CategoryClickListener listener) {
            super(view);
            imageView = view.findViewById(R.id.imgCategory);
            titleView = view.findViewById(R.id.txtNameCategory);

            // Handle item click
            view.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the adapter rather than the
            // position it had when bound.
            listener.onCategoryClick(getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        // centerCrop fills the view with the image. thumbnail(0.2f) on the same builder adds a
        // preview at one fifth of the target size, shown until the full image arrives.
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(categories.get(position).getImageUrl())
                .centerCrop();
        glideRequest.thumbnail(0.2f);
        glideRequest.into(holder.imageView);
        holder.titleView.setText(categories.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout's size parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_categories, parent, false);
        return new CategoryViewHolder(view, listener);
    }

    public interface CategoryClickListener {
        void onCategoryClick(int position);
    }
}
