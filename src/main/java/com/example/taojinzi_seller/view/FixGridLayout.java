/*
 * Flow layout: children are placed left to right, and a new row starts when the next child plus a
 * gap on each side would pass the width, or when the row already holds maxCount children.
 * onMeasure walks the children with the same wrap rule to total the height, honoring a collapsed
 * mode that limits the counted rows, and onLayout positions them. Both measure each child through
 * AppUtils.measureView rather than from this group's specs. In centered mode onLayout takes two
 * passes: the first records an even gap per row in mWDividerList, and the second places children
 * using those gaps.
 */
package com.example.taojinzi_seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的线性布局
 *
 */
public class FixGridLayout extends ViewGroup {

    private int mWidth = 0;
    private int mWDivider = 10; // 横向间距
    private int mHDivider = 10; // 竖向间距
    private int left_padding = 0; // 左padding
    private int top_padding = 0; // 上padding
    private int fbottomPadding = 0; // 下padding
    private boolean centerHorizon = false; // 是否要居中
    private int maxCount = 100; // 一行最多多少个

    /**
     * When false, onMeasure counts at most cosLine rows of height (with cosLine 2, the first row
     * and one wrapped row); onLayout still places every child.
     */
    private boolean mExpanded = true;
    private int cosLine = 2;

    private int mLineCount = 0;

    /**
     * Holds one gap per row in centered mode and is rebuilt on each layout.
     */
    private List<Integer> mWDividerList = new ArrayList<Integer>();

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index, so indices 0–6 follow the order of the FixLinerLayout
        // styleable. The attribute defaults (5px top and bottom padding, horizontal gap 50) differ
        // from the field initialisers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixLinerLayout, 0, 0);
        left_padding = typedArray.getDimensionPixelSize(0, 0);
        top_padding = typedArray.getDimensionPixelSize(1, 5);
        fbottomPadding = typedArray.getDimensionPixelSize(2, 5);
        centerHorizon = typedArray.getBoolean(3, false);
        mWDivider = typedArray.getDimensionPixelSize(6, 50);
        mHDivider = typedArray.getDimensionPixelSize(5, 10);
        maxCount = typedArray.getInteger(4, 100);
        typedArray.recycle();
    }

    public boolean changeExpanded() {
        mExpanded = !mExpanded;
        postInvalidate();
        // Re-setting the same params requests a new layout, so onMeasure reruns with the toggled
        // mode.
        setLayoutParams(getLayoutParams());
        return mExpanded;
    }

    public void setmWDivider(int mWDivider) {
        this.mWDivider = mWDivider;
    }

    public void setmHDivider(int mHDivider) {
        this.mHDivider = mHDivider;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mWidth = r - l;

        int left = left_padding;

        int top = top_padding;
        int c = 0;

        int cnt = getChildCount();

        if (centerHorizon) {
            // 每次布局重新计算各行的间距
            mWDividerList.clear();
            // Overwrites the field, so in centered mode the left_padding attribute is replaced by
            // the horizontal gap for all later passes.
            left_padding = mWDivider;
            int mLeft = left_padding;
            int mLayWidth = 0;
            int cc = 0;
            for (int i = 0; i < cnt; ++i) {
                View child = getChildAt(i);
                AppUtils.measureView(child);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                //如果总宽度小于一行的宽度，说明还能放下一个元素
                int end_x = mWDivider + mLeft + w + mWDivider;
                // On a wrap, cc and mLayWidth still describe the row just finished, because they
                // are reset only inside this branch.
                if (end_x > mWidth || c >= maxCount) {
                    mLeft = left_padding;
                    top = top + h + mHDivider;
                    //记录需要分配的空间
                    int nJmp = mWidth - mLayWidth;
                    mLayWidth = 0;
                    //记录列数
                    c = 0;
                    // The finished row's leftover width is split into one more gap than it has
                    // children. Two 100px children in a 300px width leave 100, giving 100/3 = 33
                    // per gap, so the second pass puts them at 33–133 and 166–266.
                    int jumpSize = nJmp / (cc + 1);
                    cc = 0;
                    mWDividerList.add(Integer.valueOf(jumpSize));
                } else if (i != 0) {
                    mLeft += mWDivider;
                }
                child.layout(mLeft, top, mLeft + w, top + h);
                ++c;
                mLeft += w;
                mLayWidth += w;
                // The last row never wraps, so it gets no computed gap and reuses the previous
                // row's gap, or mWDivider when there is a single row. This also keeps the list
                // non-empty whenever there is a child.
                if (i == cnt - 1) {
                    if (mWDividerList.size() > 0) {
                        mWDividerList.add(mWDividerList.get(mWDividerList.size() - 1));
                    } else {
                        mWDividerList.add(Integer.valueOf(mWDivider));
                    }
                }
                cc++;
            }

            //第二次布局位置
            int mTop = top_padding;
            c = 0;
            int mWLeft = mWDividerList.size() > 0 ? mWDividerList.get(0).intValue() : mLeft;
            int nWDividerIdx = 0;
            for (int i = 0; i < cnt; ++i) {
                // The local mWDivider shadows the field with the current row's gap, used both as
                // the row's left offset and between children.
                int mWDivider = mWDividerList.get(nWDividerIdx).intValue();
                View child = getChildAt(i);
                AppUtils.measureView(child);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                //如果总宽度小于一行的宽度，说明还能放下一个元素
                int end_x = mWLeft + mWDivider + w + mWDivider;
                // c is reset before the second pass, so each row wraps at maxCount as in the first
                // pass.
                if (end_x > mWidth || c >= maxCount) {
                    ++nWDividerIdx;
                    // Each new row starts at its own gap as left offset.
                    mWLeft = mWDividerList.size() > nWDividerIdx ? mWDividerList.get(nWDividerIdx) : mWLeft;
                    mTop = mTop + h + mHDivider;
                    c = 0;
                } else if (i != 0) {
                    mWLeft += mWDivider;
                }
                child.layout(mWLeft, mTop, mWLeft + w, mTop + h);
                mWLeft += w;
                ++c;
            }
        } else {
            for (int i = 0; i < cnt; ++i) {
                View child = getChildAt(i);
                AppUtils.measureView(child);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();

                // 如果总宽度小于一行的宽度，说明还能放下一个元素
                int end_x = mWDivider + left + w + mWDivider;
                // Example: width 300, gap 10, left 100 after the first child, next child 90 wide:
                // 10+100+90+10 = 210 fits, so it goes at 110–200. A further 90-wide child gives
                // 310 and wraps.
                if (end_x > mWidth || c >= maxCount) {
                    left = left_padding;
                    // The new row is lowered by the height of the child that starts it plus
                    // mHDivider, not by the previous row's tallest child.
                    top = top + h + mHDivider;
                    c = 0;
                } else if (i != 0) {
                    left += mWDivider;
                }
                child.layout(left, top, left + w, top + h);
                left = left + w;
                c++;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        int left = left_padding;
        int top = top_padding;
        int w = 0;// 子view的宽
        int h = 0; // 子view的高

        int c = 0;
        mLineCount = 0;

        int cnt = getChildCount();
        if (centerHorizon) {
            // Centered mode measures with the horizontal gap as left offset, as onLayout does.
            left = mWDivider;
            left_padding = mWDivider;
        }
        for (int i = 0; i < cnt; ++i) {
            View child = getChildAt(i);

            AppUtils.measureView(child);// 申请child的空间大小

            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();

            // The first row's height is counted once up front; with no children the height is just
            // the top and bottom padding.
            if (i == 0) {
                top = top + h + mHDivider;
            }

            // 如果总宽度小于一行的宽度，说明还能放下一个元素
            int end_x = mWDivider + left + w + mWDivider;
            if (end_x > mWidth || c >= maxCount) {
                mLineCount += 1;
                left = left_padding;
                if (!mExpanded) {
                    // When collapsed, only wraps while mLineCount is below cosLine add height, so
                    // later rows fall outside the measured area.
                    if (mLineCount < cosLine) {
                        top = top + h + mHDivider;
                    }
                } else {
                    top = top + h + mHDivider;
                }
                c = 0;
            } else if (i != 0) {
                left += mWDivider;
            }

            left = left + w;
            c++;
        }

        // The height comes only from the row walk plus bottom padding, whatever heightMeasureSpec
        // holds.
        setMeasuredDimension(widthMeasureSpec, top + fbottomPadding);

    }
}
