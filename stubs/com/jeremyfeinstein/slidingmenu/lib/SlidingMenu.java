// Stand-in for the SlidingMenu library (not served): a frame holding the activity content and a menu shown over it; no sliding animation, shadow or fade.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private View menu;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Only the left menu (mode 0) is used. */
    public void setMode(int mode) {
    }

    /** No swipe gestures here: the menu opens and closes only through showMenu() and toggle(). */
    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    /** The width of content left showing beside the open menu (applied by setMenu). */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
    }

    /** Moves the window's content under this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored in this stub: it always moves the decor view's first child, as the
        // library does for SLIDING_WINDOW, while the library's SLIDING_CONTENT moves only the
        // content view's child and leaves the action bar in place.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, 0);
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu layout into this view, hidden until shown. */
    public void setMenu(int layoutResId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT);
        params.rightMargin = behindOffset;
        // Taps on the open menu stay off the content below it.
        menu.setClickable(true);
        menu.setVisibility(GONE);
        addView(menu, params);
    }

    /** Shows the menu. */
    public void showMenu() {
        menu.setVisibility(VISIBLE);
    }

    /** Toggles the menu. */
    public void toggle() {
        menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
