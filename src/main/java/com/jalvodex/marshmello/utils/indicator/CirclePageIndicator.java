package com.jalvodex.marshmello.utils.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One circle per page of the ViewPager given to setViewPager; the current page's circle is filled and the
 * others are outlined. It follows page changes.
 */
public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels, so the dots keep the same size at every density.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is a third of the radius wide, so at density 2 a radius of 8px gives a
        // stroke of about 2.7px.
        strokePaint.setStrokeWidth(radius / 3);
    }

    /**
     * Must be called after the pager has its adapter, since the circle count is read from it.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Starts from the pager's current page, so the right circle is filled before any swipe.
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter has been set.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        // Centres are four radii apart and the row is centred. For example, with 3 pages, a radius
        // of 8 and a width of 200: spacing 32, left = (200 - 64) / 2 = 68, centres at 68, 100 and
        // 132.
        float spacing = radius * 4;
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, getHeight() / 2f, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }
}
