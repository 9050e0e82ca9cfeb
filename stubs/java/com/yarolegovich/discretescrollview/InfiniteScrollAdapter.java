// Stand-in for DiscreteScrollView's InfiniteScrollAdapter: wraps an adapter so its items repeat
// without end (Integer.MAX_VALUE positions when it has more than one item) and maps each position
// back to the real one.
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrapped;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(
            @NonNull RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    public int getRealPosition(int adapterPosition) {
        int count = wrapped.getItemCount();
        return count > 0 ? adapterPosition % count : adapterPosition;
    }

    /** The position the list starts on: real position 0 near the middle of the range. */
    int getStartPosition() {
        int count = wrapped.getItemCount();
        if (count <= 1) {
            return 0;
        }
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % count;
    }

    @Override
    public int getItemCount() {
        int count = wrapped.getItemCount();
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }
}
