/*
 * Auto-advancing image banner built on Gallery. For two or more items, init binds an adapter whose
 * count is Integer.MAX_VALUE, so positions are folded back with modulo, and it selects a middle
 * position that maps to item 0. startTimer schedules AdGalleryTask every switchMillis on a daemon
 * timer. The timer is cancelled on detach and restarted on reattach. Each selection is reported to
 * the page listener as an item index.
 */
package com.example.taojinzi_seller.ui.guide;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;

/**
 * Auto-playing image banner. The adapter repeats the items over a very long range so the gallery
 * loops; AdGalleryTask ticks on a timer and AdGalleryHandler moves the selection.
 */
public class AdGallery extends Gallery implements AdapterView.OnItemSelectedListener {

    boolean runFlag = false;
    Handler handler = new AdGalleryHandler(this);
    private boolean initflag = false;
    private int switchMillis;
    private List<GalleryItem> items;
    private AdGalleryPopup.PageSelectListener pageListener;
    private Timer timer;
    /**
     * True only while a timer cancelled by detach still waits to be restarted.
     */
    private boolean timerPaused = false;

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<GalleryItem> items, int switchMillis, AdGalleryPopup.PageSelectListener listener) {
        this.items = items;
        this.switchMillis = switchMillis;
        this.pageListener = listener;
        setAdapter(new ImageAdapter());
        // Each step lands at once instead of sliding, so a move never waits on the animation clock.
        setAnimationDuration(0);
        setOnItemSelectedListener(this);
        // Start in the middle of the repeated range, on the first item.
        if (items.size() > 1) {
            // With 4 items, MAX_VALUE/2 is 1073741823; subtracting its remainder 3 gives
            // 1073741820. That position is item 0, with about a billion steps of room each way.
            setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size());
        }
    }

    public void startTimer() {
        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        // The first tick comes after one full interval, then one every switchMillis. init does not
        // call this, so autoplay starts only when startTimer is called.
        timer.schedule(new AdGalleryTask(this), switchMillis, switchMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a timer that detach cancelled is restarted, so a banner that was never started
        // stays still.
        if (timerPaused) {
            timerPaused = false;
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerPaused = true;
        }
        super.onDetachedFromWindow();
    }

    public void setRunFlag(boolean runFlag) {
        this.runFlag = runFlag;
    }

    public boolean isInitflag() {
        return initflag;
    }

    public void setInitflag(boolean initflag) {
        this.initflag = initflag;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Folds the repeated position to an item index: 1073741821 with 4 items gives 1.
        pageListener.onPageSelected(position % items.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A single item is shown once with no repetition, and zero items give an empty
            // gallery.
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position % items.size());
        }

        @Override
        public long getItemId(int position) {
            // The raw position serves as the id, so repeats of one item have different ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are always ImageViews created below, so the cast holds.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Both callers put the image URL in the item's title.
            ImageLoader.getInstance().displayImage(items.get(position % items.size()).getTitle(), imageView);
            return imageView;
        }
    }
}
