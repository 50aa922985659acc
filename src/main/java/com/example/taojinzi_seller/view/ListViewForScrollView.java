/*
 * Makes a ListView report the height of all its rows instead of a scrolling window, so an outer
 * scroll container scrolls the whole list.
 */
package com.example.taojinzi_seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures itself to the full height of its rows, so it can sit inside a scrolling
 * parent (same technique as NoScrollGridView).
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec has for size.
        // AT_MOST lets ListView add up every row's height.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
