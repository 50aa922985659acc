/*
 * A RelativeLayout that keeps itself square by measuring its children as if its height equalled
 * its width.
 */
package com.easemob.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
	
	
	

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public SquareLayout(Context context) {
		super(context);
		
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
	    // The width resolved from the parent spec becomes an EXACTLY spec used for both axes. For
	    // example, a 300px-wide slot gives a 300×300 layout whatever height was offered.
	    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	    
		int childWidthSize = getMeasuredWidth();
		int mHeightMeasureSpec = getMeasuredHeight();
		// Use the width for both dimensions so the layout stays square.
		mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		
		super.onMeasure(mHeightMeasureSpec, mHeightMeasureSpec);
	}
}
