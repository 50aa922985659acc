// Stand-in for afinal's FinalBitmap (not served): hands image loading on to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class FinalBitmap {
    private final Context context;
    private int loadFailImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    /** No effect: the disk cache is the image loader's, set up where the application inits it. */
    public FinalBitmap configDiskCachePath(String path) {
        return this;
    }

    /** No effect: the image loader's thread pool is set up where the application inits it. */
    public FinalBitmap configBitmapLoadThreadSize(int size) {
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadFailImage = resId;
        return this;
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    public void clearDiskCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    public void clearMemoryCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    public void display(View view, String url) {
        display(view, url, 0, 0, null, null);
    }

    public void display(View view, String url, Bitmap loadingBitmap, Bitmap failBitmap) {
        display(view, url, 0, 0, loadingBitmap, failBitmap);
    }

    public void display(View view, String url, int width, int height) {
        display(view, url, width, height, null, null);
    }

    /** An ImageView gets the image as its content, any other view as its background. */
    public void display(View view, String url, int width, int height, Bitmap loadingBitmap, Bitmap failBitmap) {
        // Unlike afinal, which loads and caches images itself, nothing is shown here until the
        // application has initialized the image loader.
        if (view == null || !ImageLoader.getInstance().isInited()) {
            return;
        }
        // Without placeholders of its own the image loader's default options apply.
        DisplayImageOptions options = null;
        if (loadingBitmap != null || failBitmap != null || loadFailImage != 0) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
            if (loadingBitmap != null) {
                builder.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap));
            }
            if (failBitmap != null) {
                Drawable fail = new BitmapDrawable(context.getResources(), failBitmap);
                builder.showImageOnFail(fail).showImageForEmptyUri(fail);
            } else if (loadFailImage != 0) {
                builder.showImageOnFail(loadFailImage).showImageForEmptyUri(loadFailImage);
            }
            options = builder.build();
        }
        ImageAware target = view instanceof ImageView ? new ImageViewAware((ImageView) view) : new BackgroundAware(view);
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().displayImage(url, target, options, size, null, null);
    }

    /** Shows the loaded image as the view's background. */
    static class BackgroundAware extends ViewAware {
        BackgroundAware(View view) {
            super(view);
        }

        @Override
        protected void setImageDrawableInto(Drawable drawable, View view) {
            view.setBackgroundDrawable(drawable);
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
