/*
 * Draws a vertical picker whose current item sits between two lines across the middle, with its
 * neighbours above and below. Touch goes through a GestureDetector. Drags call scrollItems
 * directly, and flings start the Scroller, whose positions computeScroll feeds into scrollItems
 * each frame. scrollItems keeps currentItem and offset consistent, so onDraw needs only these two
 * values to place the text. When a gesture or fling ends, offset is reset so the current item
 * snaps into the band.
 */
package com.example.taojinzi_seller.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Spinning picker: shows the visible items around the current one, which sits in the middle band.
 * Dragging or flinging scrolls the items; when the wheel stops, the item in the band is current.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private int currentItem;
    // Pixels the items are drawn below their rest position while scrolling.
    private int offset;
    /**
     * The Scroller's Y value already applied, so computeScroll passes only the change since the
     * previous frame.
     */
    private int lastScrollY;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestures;

    public WheelView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Items are 40 dp tall and the text is 18 dp, e.g. 120 px and 54 px at density 3.
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching stops a running fling, so the finger takes over from that position.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the new one, so dragging down makes it
                // negative; negated, it becomes a positive dy that moves the items down.
                scrollItems((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 with very wide Y bounds, so only the velocity matters;
                // lastScrollY is zeroed to match that start.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        // Indexes out of range are ignored, and so is every index while no adapter is set.
        if (index >= 0 && index < itemsCount()) {
            currentItem = index;
            offset = 0;
            invalidate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Moves the items down by dy pixels (up when negative) and picks the item nearest the band. */
    private void scrollItems(int dy) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // pos is the scroll position in pixels from item 0 to the band. With itemHeight 120,
        // currentItem 2, offset 0 and dy 50, pos is 190.
        int pos = currentItem * itemHeight - offset - dy;
        if (cyclic) {
            int total = count * itemHeight;
            // Wraps pos into 0..total-1 even when it is negative, because Java's % keeps the sign
            // of the dividend.
            pos = (pos % total + total) % total;
        } else {
            // Without cycling, pos stops at the first and last items.
            pos = Math.max(0, Math.min(pos, (count - 1) * itemHeight));
        }
        // Rounds to the nearest item: pos 190 gives (190 + 60) / 120 = 2, and offset 2 * 120 - 190
        // = 50, so the text is drawn 50 px lower. offset always stays within half an item height
        // either way.
        int item = (pos + itemHeight / 2) / itemHeight;
        offset = item * itemHeight - pos;
        // When a cyclic pos rounds up past the last item, item can equal count; the modulo turns
        // it back into 0.
        currentItem = item % count;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        // Releasing after a drag with no fling running snaps the current item into the band. A
        // running fling is left for computeScroll to finish.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            offset = 0;
            invalidate();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // The view calls this while drawing, and each invalidate here asks for another frame until
        // the Scroller reports it is done.
        if (scroller.computeScrollOffset()) {
            scrollItems(scroller.getCurrY() - lastScrollY);
            lastScrollY = scroller.getCurrY();
            if (scroller.isFinished()) {
                offset = 0;
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is visibleItems rows, e.g. 5 × 120 = 600 px, limited by the parent's
        // spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int count = itemsCount();
        // Half of ascent (negative) plus descent is the distance from the baseline to the middle
        // of the glyphs; subtracting it centres the text on each row.
        float textOffset = (paint.ascent() + paint.descent()) / 2;
        // One extra row is drawn on each side so items sliding in by offset are already visible;
        // with 5 visible items, i runs from -3 to 3. Nothing is drawn when there are no items.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1 && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Wraps neighbours around the ends, e.g. index -1 becomes count - 1.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(index), getWidth() / 2, centerY + i * itemHeight + offset - textOffset, paint);
        }
    }
}
