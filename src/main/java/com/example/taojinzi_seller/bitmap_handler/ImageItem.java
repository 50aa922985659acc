/*
 * Carries one image's state between loader and cache: where it comes from, where it was saved, and
 * whether it is loaded or claimed.
 */
package com.example.taojinzi_seller.bitmap_handler;

import android.widget.ImageView;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int type;
	public String path;// 本地文件路径
	public String url; //远程URL
	public String name;
	public String label;
	public boolean inUse=false;
	public boolean loaded=false;
	public ImageView imageView;
	
}
