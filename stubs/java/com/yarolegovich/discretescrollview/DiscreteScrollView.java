// Stand-in for DiscreteScrollView's DiscreteScrollView: a RecyclerView with a LinearLayoutManager
// and a PagerSnapHelper that keeps one item centred, tells listeners which adapter position is
// current (after the first layout and whenever a settled scroll changes it) and applies an item
// transformer to the children on layout and scroll.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener<?>> itemChangedListeners = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentItem = NO_POSITION;
    private int pendingPosition = NO_POSITION;
    private boolean currentReported;

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // This is a plain LinearLayoutManager set through RecyclerView's own setLayoutManager, and
        // setLayoutManager is not overridden. The library's DiscreteScrollView uses its own layout
        // manager and throws IllegalArgumentException when any other one is set.
        setLayoutManager(layoutManager);
        snapHelper = new PagerSnapHelper();
        // Centring comes from RecyclerView's PagerSnapHelper here, whereas the library's view
        // snaps items with its own layout manager.
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.VERTICAL
                ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        currentReported = false;
        pendingPosition = NO_POSITION;
        int start = adapter instanceof InfiniteScrollAdapter
                ? ((InfiniteScrollAdapter<?>) adapter).getStartPosition() : 0;
        currentItem = adapter != null && adapter.getItemCount() > 0 ? start : NO_POSITION;
        if (start > 0) {
            scrollToPosition(start);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollState() == SCROLL_STATE_IDLE && getChildCount() > 0) {
            // Centre the item asked for by scrollToPosition, else the item nearest the centre.
            View target = pendingPosition != NO_POSITION
                    ? layoutManager.findViewByPosition(pendingPosition) : null;
            if (target == null) {
                target = snapHelper.findSnapView(layoutManager);
            }
            pendingPosition = NO_POSITION;
            if (target != null) {
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, target);
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    scrollBy(distance[0], distance[1]);
                }
            }
        }
        applyItemTransformer();
        if (getScrollState() == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            updateCurrentItem();
        }
    }

    private void updateCurrentItem() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            currentItem = NO_POSITION;
            return;
        }
        View centre = snapHelper.findSnapView(layoutManager);
        int position = centre != null ? getChildAdapterPosition(centre) : NO_POSITION;
        if (position == NO_POSITION || (position == currentItem && currentReported)) {
            return;
        }
        currentItem = position;
        currentReported = true;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<?> listener : new ArrayList<>(itemChangedListeners)) {
            @SuppressWarnings("unchecked")
            OnItemChangedListener<ViewHolder> l = (OnItemChangedListener<ViewHolder>) listener;
            l.onCurrentItemChanged(holder, position);
        }
    }

    private void applyItemTransformer() {
        if (itemTransformer == null || layoutManager == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
        float centre = horizontal
                ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            if (size <= 0) {
                continue;
            }
            float childCentre = horizontal
                    ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            itemTransformer.transformItem(child, (childCentre - centre) / size);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
