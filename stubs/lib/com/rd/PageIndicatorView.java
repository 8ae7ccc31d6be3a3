// Stand-in for PageIndicatorView (com.rd), not the real library: a row of dots, the selected page's dot in the selected colour.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private int count, selection, selectedColor = 0xFFFFFFFF, unselectedColor = 0x66FFFFFF, pagerId;
    private ViewPager pager;

    /** The layout attribute piv_viewPager names the pager whose page changes the dots follow. */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("piv_viewPager".equals(attrs.getAttributeName(i))) pagerId = attrs.getAttributeResourceValue(i, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The count is not read from the found pager's adapter, unlike the library, so setCount
        // must still be called.
        View view = pagerId == 0 || pager != null ? null : getRootView().findViewById(pagerId);
        if (view instanceof ViewPager) {
            pager = (ViewPager) view;
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setSelected(position);
                }
            });
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setSelected(int position) {
        selection = position;
        invalidate();
    }

    public void onPageSelected(int position) {
        setSelected(position);
    }

    /** Dots of diameter 2 * radius, one diameter apart. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.max(0, (2 * count - 1) * 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (2 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - (2 * count - 1) * 2 * radius) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(left + radius + i * 4 * radius, getHeight() / 2f, radius, paint);
        }
    }
}
