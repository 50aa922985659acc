/*
 * applyTo starts a one-shot TranslateAnimation on the decor view's first child and keeps nothing
 * between calls.
 */
package com.example.taojinzi_seller.a;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Entrance effect for a screen's decor view: its content slides in horizontally from the side the
 * effect names (the decor view itself has no parent to draw an animation on it).
 */
public class LayoutConstants {

	private static final long DURATION_MS = 300;

	public enum Effect {
		HORIZION_RIGHT
	}

	/**
	 * decorView must be a ViewGroup with a child, or the cast or getChildAt(0) throws; the slide
	 * is the same whatever effect value is passed.
	 */
	public void applyTo(View decorView, Effect effect) {
		// HORIZION_RIGHT starts one view width to the right and slides to its place.
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		slideIn.setDuration(DURATION_MS);
		((ViewGroup) decorView).getChildAt(0).startAnimation(slideIn);
	}
}
