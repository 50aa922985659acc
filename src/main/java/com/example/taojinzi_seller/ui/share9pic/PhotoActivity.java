/*
 * Image viewer with manual pan and pinch zoom. The intent gives an image URL list and a start
 * index, loadImages builds one matrix-scaled ImageView per URL, and PhotoPagerAdapter pages
 * through those views. Every ImageView uses this activity as its touch listener and shares one
 * matrix: onTouch saves the start state on each down event, onMove builds the new transform from
 * that saved copy, and the result is written to the touched view.
 */
package com.example.taojinzi_seller.ui.share9pic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class PhotoActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * These fields are dereferenced right after setContentView, so the injection must have filled
     * them by then.
     */
    @ViewInject(id = R.id.viewpager,click = "")
    private ViewPager viewPager;

    @ViewInject(id = R.id.photo_bt_exit,click = "")
    private Button exitButton;

    @ViewInject(id = R.id.photo_relativeLayout,click = "")
    private RelativeLayout rootLayout;

    private PhotoPagerAdapter adapter;

    private ArrayList<View> views = null ;

    /** 页卡切换监听 */
    private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageListener(this);

    /** 开始点 */
    private PointF lastPoint = new PointF();

    /** 两点的距离 */
    private float initialDistance;

    /** 两点的中点 */
    private PointF midPoint = new PointF();

    /** 最小触屏距离 */
    private final float MIN_DISTANCE = 10f;

    private final int MODE_NONE = 0;
    private final int MODE_DRAG = 1;
    private final int MODE_ZOOM = 2;

    int currentIndex;

    List<String> imageList;

    private Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;

    private int mode = MODE_NONE;

    /**
     * matrix is the transform that is shown, and savedMatrix is its copy at gesture start, so each
     * move applies its offset to that copy and offsets don't pile up from event to event.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    /**
     * Screen size used as the viewport by centerImage and fitScale.
     */
    private int screenHeight = 480;
    private int screenWidth = 320;

    /**
     * Bounds that restoreScale checks after a zoom; currentScale holds the last reading.
     */
    private float minScale = 1.0f;
    private float maxScale = 10.0f;
    private float currentScale = 1.0f ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo);

        exitButton.setOnClickListener(new FinishClickListener(this));

        viewPager.setOnPageChangeListener(pageChangeListener);

        rootLayout.setBackgroundColor(0x70000000);

        final Intent intent = getIntent();

        // A missing "index" extra opens the first page; "image_list" must hold a List of URL
        // strings, because loadImages iterates it.
        final int selectedIndex = intent.getIntExtra("index", 0);

        imageList = (List<String>) intent.getSerializableExtra("image_list");

        loadImages();

        // The views must exist before the adapter is built, because it counts them once in its
        // constructor.
        adapter = new PhotoPagerAdapter(views);

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(selectedIndex);
    }


    private void loadImages() {


        if (views == null) {
            views = new ArrayList<View>();
        }

        for (int i = 0; i < imageList.size(); i++) {

            final String url = imageList.get(i);
            ImageView iv = new ImageView(this);

            iv.setBackgroundColor(0xff000000);
            // The MATRIX scale type makes the view draw through setImageMatrix, which onTouch
            // relies on.
            iv.setScaleType(ImageView.ScaleType.MATRIX);


            sFinalBitmap.display(iv, url);

            iv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));


            // One listener serves every page, so the touch state lives in activity fields.
            iv.setOnTouchListener(this);

            views.add(iv);
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;


        private int count;

        public PhotoPagerAdapter(ArrayList<View> views) {
            super();
            this.views = views;
            // count is taken only here or in setViews, so later changes to the list are not seen
            // until setViews runs again.
            count = views == null ? 0 : views.size();
        }

        /**
         * 设置数据
         *
         */
        public void setViews(ArrayList<View> views){
            this.views = views ;
            count = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {

            return count;
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(views.get(position % count));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {

            // addView fails if the view still has a parent; that failure is ignored and the view
            // is still returned. Positions wrap, e.g. position 4 with 3 views gives index 1.
            try {
                ((ViewPager) container).addView(views.get(position % count),0);
            } catch (Exception e) {

            }

            return views.get(position % count);
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {

            return container == object;
        }





    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ImageView imageView = (ImageView) v;

        // ACTION_MASK strips the pointer index bits, so a second finger shows up as
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :

                savedMatrix.set(matrix);

                lastPoint.set(event.getX(), event.getY());

                mode = MODE_DRAG;

                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_POINTER_UP :

                mode = MODE_NONE;

                break;
            case MotionEvent.ACTION_MOVE :

                onMove(event);

                break;
            // Zoom starts only when the two fingers are more than 10 px apart (e.g. 8 px stays in
            // drag mode), which keeps the scale ratio from dividing by a tiny distance.
            case MotionEvent.ACTION_POINTER_DOWN :

                initialDistance = spacing(event);

                if (initialDistance > MIN_DISTANCE) {
                    savedMatrix.set(matrix);

                    midPoint(event);

                    mode = MODE_ZOOM;
                }

                break;
            default:

                break;
        }

        // The shared matrix is applied on every event, and returning true keeps this view
        // receiving the rest of the gesture.
        imageView.setImageMatrix(matrix);

        return true;
    }

    private void onMove(MotionEvent event) {

        switch (mode) {
            case MODE_NONE :

                break;
            // Pan is the saved transform plus the finger's offset from the down point, e.g. down
            // at (100,100) and now at (130,90) gives a translation of (30,-10).
            case MODE_DRAG :

                matrix.set(savedMatrix);
                matrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);

                break;
            case MODE_ZOOM :

                float distance = spacing(event);

                if (distance > MIN_DISTANCE) {

                    matrix.set(savedMatrix);

                    // Ratio of the current finger spacing to the starting spacing, applied about
                    // the midpoint, e.g. 100 px growing to 150 px gives 1.5.
                    final float scale = distance / initialDistance;

                    System.out.println(scale + "<==\u93c0\u60e7\u3047\u7f02\u2541\u76ac\u934a\u5d86\u669f");

                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }

            default:

                break;
        }
    }

    /**
     * 两点的距离
     *
     * @param event the event
     * @return the float
     */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so two fingers must be down; e.g. (0,0) and (30,40) give 50.
        final float x = event.getX(0) - event.getX(1);

        final float y = event.getY(0) - event.getY(1);

        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * 设置中点
     *
     * @param event the event
     */
    private void midPoint(MotionEvent event) {
        final float x = event.getX(0) + event.getX(1);

        final float y = event.getY(0) + event.getY(1);

        // e.g. (0,0) and (30,40) give (15,20).
        midPoint.set(x/2, y/2);
    }

    /**
     * 居中
     * centerImage
     */
    private void centerImage() {
        float deltaX = 0;
        float deltaY = 0;

        RectF rectF = new RectF(0, 0, imageWidth, imageHeight);

        matrix.mapRect(rectF);

        float width = rectF.width();
        float height = rectF.height();

        // If the image is narrower than the screen it is centered: a width of 200 at left 10 on a
        // 320 screen gives 160-100-10 = 50, moving left to 60. If it is wider, any gap at the left
        // or right edge is closed; the same rule then runs vertically.
        if (width < screenWidth) {
            deltaX = screenWidth / 2 - width / 2 - rectF.left;
        } else if (rectF.left > 0) {
            deltaX = -rectF.left;
        } else if (rectF.right < screenWidth) {
            deltaX = screenWidth - rectF.right;
        }

        if (height < screenHeight) {
            deltaY = screenHeight / 2 - height / 2 - rectF.top;
        } else if (rectF.top > 0) {
            deltaY = -rectF.top;
        } else if (rectF.bottom < screenHeight) {
            deltaY = screenHeight - rectF.bottom;
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    private float fitScale() {

        // The smaller of the two ratios fits the whole image, and the cap at 1 means it never
        // enlarges. E.g. 640x480 on 320x480 gives min(0.5, 1.0) = 0.5, while a 100x100 image gives
        // 3.2, capped to 1.
        final float screenScale = (float)screenWidth / imageWidth;
        final float screenScale1 = (float)screenHeight / imageHeight;

        final float scale = screenScale < screenScale1 ? screenScale : screenScale1;

        return scale > 1 ? 1 : scale;
    }

    /**
     * 恢复比例
     * restoreScale
     */
    private void restoreScale() {

        currentScale = getCurrentScale();

        // Only after a zoom: below minScale the matrix becomes a pure minScale scale and loses any
        // pan, and above maxScale the gesture-start transform comes back. The image is then
        // re-centered.
        if (mode == MODE_ZOOM) {

            if (currentScale < minScale) {
                matrix.setScale(minScale, minScale);
            }

            if (currentScale > maxScale) {
                matrix.set(savedMatrix);
            }
        }

        centerImage();
    }



    /**
     * 获取当前的比例
     * getCurrentScale
     *
     * @return scale
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X equals the horizontal scale as long as the matrix has no rotation or skew,
        // which the drag and zoom gestures here never add.
        return values[Matrix.MSCALE_X];
    }
}
