/*
 * Tracks a disk cache of downloaded images in the tjzshareImg folder on external storage and
 * prepares bitmaps for display. loadCache must run first: it fills the shared images list, oldest
 * file first, and the other cache methods read or shrink that list. allImagesCached matches
 * requested items against it by name and marks hits in use, so trimCache then deletes only entries
 * nobody claimed. scaleBitmap and decodeSampledBitmap shrink bitmaps without touching the cache.
 */
package com.example.taojinzi_seller.bitmap_handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import com.example.taojinzi_seller.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Bimp {

	private List<ImageItem> images;
	final String TAG=getClass().getSimpleName();
	private Context context;
	public Bimp(Context context)
	{
		if(this.context==null)
		{
			this.context=context;
		}
	}
	
	private int getImageCount()
	{
		return images.size();
	}
	
	private int quality=90;
	public void loadCache()
	{
		images=new ArrayList<ImageItem>();
		// The files come back sorted by last-modified time ascending, so the list starts with the
		// oldest file and keeps that order.
		File[] files=FileOrderUtils.listFilesByDate(Environment.getExternalStorageDirectory()+"/tjzshareImg");
		if(files!=null)
		{
			for(File file:files)
			{
				ImageItem item=new ImageItem();
				item.type=1;
				item.path=file.getPath();
				item.name=file.getName();
				// Every cached entry starts unclaimed; markUsed sets inUse when a requested item
				// matches it.
				item.inUse=false;
				item.loaded=true;
				images.add(item);
				Log.i(TAG, "===cache===="+file.getName()+"***"+new Date(file.lastModified())+"----"+file.length()/1024);
			}
		}
	}
	// 清除缓存
	private void trimCache(int value)
	{
		if (value > 0)
		{
			int i = 0;
			// Each pass removes the first entry at or after i that is not in use, and value drops
			// on every pass, so at most value entries go, earliest unused first.
			while (value > 0 && images != null && images.size() > 0)
			{
				for (; i < images.size(); i++)
				{
					ImageItem item = (ImageItem)this.images.get(i);
					if (!item.inUse)
					{
						delete(item.path);
						this.images.remove(i);
						break;
					}
				}
				value--;
			}
		}
	}
	
	public void deleteImages(List<ImageItem> mlist) {
		if(mlist==null)
			return;
		for(int i = 0;i < mlist.size(); i++)
		{
			ImageItem mitem = mlist.get(i);
			delete(mitem.path);
			mitem.loaded = false;
			// Clearing path and loaded lets a later ImageLoader.startDownloads fetch the item
			// again, since it only submits items that are not loaded.
			mitem.path = "";
		}
	}
	public void delete(String path) {
		if(AppUtils.toStringSafe(path).length() > 0)
		{
			File file = new File(path);
			if (file.exists())
			{
				// The boolean result is ignored, so a file that cannot be deleted just stays on
				// disk.
				file.delete();
			}
		}
	}

	private ImageItem markUsed(String name)
	{
		if (name != null)
		{
			Iterator<ImageItem> localIterator = this.images.iterator();
			while (localIterator.hasNext())
			{
				ImageItem item = localIterator.next();
				// The first entry with that name wins; later entries with the same name are never
				// marked.
				if (item.name.equals(name))
				{
					item.inUse = true;
					return item;
				}
			}
		}
		return null;
	}

	public boolean allImagesCached(List<ImageItem> list)
	{
		int i = 0;
		for(ImageItem mitem:list)
		{
			ImageItem des=markUsed(mitem.name);
			if(des!=null)
			{
				mitem.loaded = true;
				mitem.path = des.path;
				mitem.type =des.type;
				BitmapFactory.decodeFile(des.path);
			}else{
				i++;
			}
		}
		// True only when every requested name was found in the cache; an empty list gives true.
		if(i==0)
			return true;
		else
			return false;
	}
	
	public Bitmap scaleBitmap(Bitmap paramBitmap)
	{
		int scale = 0;
		int i = paramBitmap.getWidth();
		int j = paramBitmap.getHeight();
		scale=dpToPx(context, 65);
		int adjScale=0;
		// The shorter side becomes scale pixels and the aspect ratio is kept: at 130 px, 400x200
		// gives adjScale 400*130/200 = 260 and both factors 0.65; 200x400 gives scale 260 and
		// again 0.65.
		if (i > j)
		{
			adjScale = i * scale / j;
		}
		else
		{
			adjScale = scale;
			scale = j * adjScale / i;
		}
		float scaleX = (float)adjScale / i;
		float scaleY = (float)scale / j;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(paramBitmap, 0, 0, i, j, matrix, true);
	}

	public int dpToPx(Context mcontext, int dp)
	{
		float mdpi = mcontext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 65 dp at density 1.5
		// gives 97.5 + 0.5 = 98.
		return (int)(dp * mdpi + 0.5F);
	}
	
	public static Bitmap decodeSampledBitmap(String mpath) throws IOException {
		int sample=1;
		BufferedInputStream is=new BufferedInputStream(new FileInputStream(new File(mpath)));
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		// This pass only reads the dimensions into outWidth and outHeight; the stream is used up,
		// so it is reopened below for the real decode.
		BitmapFactory.decodeStream(is,null, options);
		is.close();
		int target=2000;
		int outwidth = options.outWidth;  
        int outheight = options.outHeight;
		// Integer division: for 4500x3000, sample 2 still gives 2250, sample 3 gives 1500x1000, so
		// the loop stops at 3.
		while(outwidth/sample>target||outheight/sample>target)
		{
			sample++;
		}
		is=new BufferedInputStream(new FileInputStream(new File(mpath)));
		options.inSampleSize = sample; 
		options.inJustDecodeBounds = false; 
		try {
			return BitmapFactory.decodeStream(is,null, options);
		} finally {
			is.close();
		}
	}
}
