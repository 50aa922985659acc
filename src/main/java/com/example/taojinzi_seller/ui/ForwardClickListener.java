/*
 * Handles the forward button of one share row. It collects the disk-cached file of every image
 * listed under that row's id and passes them, with the row name, to shareToWeChatTimeline. It then
 * calls updateForwardCount and rewrites the row's forward_count so the list redraws with the new
 * value.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.widget.Toast;

import com.example.taojinzi_seller.bitmap_handler.ImageItem;
import com.example.taojinzi_seller.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ForwardClickListener implements View.OnClickListener {
    final MaterialShareActivity.ShareListAdapter owner;
    final int position;
    final int count;

    ForwardClickListener(MaterialShareActivity.ShareListAdapter adapter, int position, int count) {
        this.owner = adapter;
        this.position = position;
        this.count = count;
    }

    public void onClick(View v) {
        // The image list is looked up by the row's id converted to a string, so imageItems must
        // hold an entry under that key.
        List<ImageItem> imgList = (List) this.owner.activity.imageItems
                .get(AppUtils.toStringSafe(this.owner.activity.shareList.get(this.position).get("id")));
        List<File> files = new ArrayList();
        for (int i = 0; i < imgList.size(); i++) {
            ImageItem imageItem = (ImageItem) imgList.get(i);
            File file = ImageLoader.getInstance().getDiskCache().get(imageItem.url);
            // A single missing cached file aborts the whole forward: nothing is shared or counted
            // until every image is on disk.
            if (file == null || !file.exists()) {
                Toast.makeText(this.owner.activity, "请等待图片保存完毕！", Toast.LENGTH_SHORT).show();
                return;
            }
            files.add(file);
        }
        this.owner.activity.shareToWeChatTimeline(files,
                AppUtils.toStringSafe(this.owner.activity.shareList.get(this.position).get("name")));
        this.owner.activity.updateForwardCount(7,
                AppUtils.toStringSafe(this.owner.activity.shareList.get(this.position).get("id")));
        // The new count is the count bound when the listener was made plus 7, the same amount sent
        // above; for example, 3 becomes "10".
        int mCount = this.count + 7;
        this.owner.activity.shareList.get(this.position).remove("forward_count");
        this.owner.activity.shareList.get(this.position).put("forward_count", "" + mCount);
        this.owner.activity.shareAdapter.notifyDataSetChanged();
    }
}
