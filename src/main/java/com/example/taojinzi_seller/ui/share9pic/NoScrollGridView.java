package com.example.taojinzi_seller.ui.share9pic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 九宫格布局图片
 */
public class NoScrollGridView extends GridView {

    /**
     * Instantiates a new No scroll grid view.
     *
     * @param context the context
     */
    public NoScrollGridView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new No scroll grid view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new No scroll grid view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An AT_MOST height this large lets every row lay out, so the grid shows at full height inside
     * a scrolling parent. Shifting MAX_VALUE right by 2 keeps the size within MeasureSpec's 30-bit
     * size field.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
//        高度取最大值的AT_MOST规格，使GridView完全展开
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
//        转换为范围，进行测量
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
