/*
 * Builds an auto-playing ad gallery with a row of marker dots. The constructor inflates the
 * layout, adds one radio button per item, initialises the AdGallery with the items and a
 * PageSelectBridge that checks the matching dot, and can swap the result into a container.
 * startPlay and stopPlay toggle the gallery's run flag, and ItemClickBridge passes item clicks to
 * the listener set through setItemClickHandler.
 */
package com.example.taojinzi_seller.ui.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.DisplayUtil;

import java.util.List;

public class AdGalleryPopup {


    private Context context;
    private LayoutInflater inflater;
    RelativeLayout layout;
    RadioGroup markGroup;
    private TextView titleView;
    private AdGallery gallery;

    public AdGalleryPopup(Context ctx, ViewGroup layout, List<GalleryItem> list,
                          int resid) {

        context = ctx;
        inflater = LayoutInflater.from(context);
        this.layout = (RelativeLayout) inflater.inflate(R.layout.adgallery_hellper,
                null);
        markGroup = (RadioGroup) this.layout.findViewById(R.id.home_pop_gallery_mark);
        // One 8dp-square params object with a 6dp right margin is shared by every dot.
        RadioGroup.LayoutParams mp = new RadioGroup.LayoutParams(
                DisplayUtil.dip2px(ctx, 8), DisplayUtil.dip2px(ctx, 8));
        mp.rightMargin = DisplayUtil.dip2px(context,6f);
        for (int i = 0; i < list.size(); i++) {
            RadioButton button = new RadioButton(context);
            // Ids run 0x1234 + i and dot i is child i of markGroup, which PageSelectBridge relies
            // on when it calls getChildAt(position).
            button.setId(0x1234 + i);
            button.setButtonDrawable(context.getResources().getDrawable(R.drawable.gallery_selector));
            markGroup.addView(button, mp);
        }
        titleView = (TextView) this.layout.findViewById(R.id.news_gallery_text);
        gallery = (AdGallery) this.layout.findViewById(R.id.gallerypop);

        gallery.init(list, resid, new PageSelectBridge(this));

        // With a null container nothing is attached, and the caller can place getLayout() itself;
        // otherwise the container's existing children are removed first.
        if(layout != null){
            layout.removeAllViews();
            layout.addView(this.layout);
        }
    }


    public void stopPlay() {
        this.gallery.setRunFlag(false);
    }

    public void startPlay() {
        this.gallery.setRunFlag(true);

        // The init flag lets startTimer run only on the first startPlay call; later calls just set
        // the run flag again.
        if (!this.gallery.isInitflag()) {
            this.gallery.setInitflag(true);
            this.gallery.startTimer();
        }

    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public AdGallery getGallery() {
        return gallery;
    }

    public void setGallery(AdGallery gallery) {
        this.gallery = gallery;
    }

    interface PageSelectListener {
        void onPageSelected(int position);
    }

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);
    }

    ItemClickListener handler;

    /**
     * The bridge is attached to the gallery held at call time, so a gallery set later through
     * setGallery does not get it.
     */
    public void setItemClickHandler(ItemClickListener handler) {
        this.handler = handler;
        gallery.setOnItemClickListener(new ItemClickBridge(this));
    }
}
