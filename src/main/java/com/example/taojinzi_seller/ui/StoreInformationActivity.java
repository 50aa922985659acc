/*
 * Shows the seller's store profile (name, ID number, WeChat ID, avatar and banner background) from
 * the "UserInfo" preferences, and lets the seller replace the avatar or background image. On
 * create, and on the title bar's reload action, a shop-info query runs; handleShopInfo caches the
 * returned fields in preferences, and loadUserInfoToViews fills the views from them. To change an
 * image, click() sets the crop shape and uploadTarget, then opens a picker dialog. An album or
 * camera result goes through the system crop intent into a shared temp.jpg, and from there to a
 * multipart upload. submitImageUrl then sends the uploaded URL to the endpoint named by
 * uploadTarget, and applyUploadedImage stores and shows it.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.request.QueryMyShopInfoRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.widget.myDialog.MySelectDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class StoreInformationActivity extends TitleActivity {
	
	/**
	 * Request codes that tell onActivityResult which of the three started activities (album,
	 * camera, crop) is returning.
	 */
	private final static int REQUEST_PICK_PHOTO = 0;
	private final static int REQUEST_TAKE_PHOTO = 1;
	private final static int REQUEST_CROP = 2;

	private static final String SUCCESS = "success";
	
	/**
	 * Crop output size and aspect ratio for the current target. They are static and rewritten by
	 * click() for each target, and saved and restored with uploadTarget so a recreated activity
	 * keeps the chosen shape.
	 */
	private static int CROP_WIDTH = 400;
	private static int CROP_HEIGHT = 400;
	private static int ASPECT_X = 1;
	private static int ASPECT_Y = 1;

	/**
	 * Static, so it outlives this activity and decides whether submitImageUrl sends bg_url or
	 * avatar_url and which preference applyUploadedImage writes; it is set in click() and
	 * restored from the saved instance state in onCreate().
	 */
	private static String uploadTarget = ApiEndpoints.UPDATE_USER_AVATAR; // 上传目标地址，默认为用户头像

	@ViewInject(id=R.id.main_scroll, click="")
	private PullToRefreshScrollView scrollView;

	@ViewInject(id=R.id.mchat_bg, click="")
	private RelativeLayout backgroundLayout;
	@ViewInject(id=R.id.name, click="")
	private TextView nameText;
	@ViewInject(id=R.id.idcard, click="")
	private TextView idcardText;
	@ViewInject(id=R.id.head, click="")
	private ImageView avatarImage;

	@ViewInject(id=R.id.wchat_name, click="")
	private TextView wechatText;


	private void initTitle() {
		setTitleText("完善店铺信息");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_information);
		// onSaveInstanceState writes all five values together, so testing uploadTarget alone is
		// enough to know the crop values were saved as well.
		if (savedInstanceState != null && savedInstanceState.getString("uploadTarget") != null) {
			uploadTarget = savedInstanceState.getString("uploadTarget");
			CROP_WIDTH = savedInstanceState.getInt("cropWidth", CROP_WIDTH);
			CROP_HEIGHT = savedInstanceState.getInt("cropHeight", CROP_HEIGHT);
			ASPECT_X = savedInstanceState.getInt("aspectX", ASPECT_X);
			ASPECT_Y = savedInstanceState.getInt("aspectY", ASPECT_Y);
		}

		initTitle();
		// The views are filled when the query answers, and also by onResume from whatever is
		// already cached in preferences.
		queryShopInfo();
	}

	private void loadUserInfoToViews() {
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
		// The banner is a third of the screen width tall, e.g. 1080 px wide gives 360 px, which
		// matches the 3:1 crop used for backgrounds.
		LayoutParams params = new LayoutParams(dm.widthPixels, dm.widthPixels/3);
		backgroundLayout.setLayoutParams(params);

		// Blank labels and a null loading drawable mean pulling the scroll view shows neither text
		// nor an indicator image.
		scrollView.setMode(Mode.BOTH);
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		scrollView.getLoadingLayoutProxy().setPullLabel("");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("");
		BitmapDrawable bd=null;
		scrollView.getLoadingLayoutProxy().setLoadingDrawable(bd);

		SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		String name = settings.getString("real_name", "--");
		String idcard = settings.getString("idcard", "--");
		String wechatId = settings.getString("wechat_id", "--");
		String background = settings.getString("background", "");
		String avatar = settings.getString("avatar", "");
		
		// Values of 8 or fewer characters, including the "--" default, are shown unmasked.
		if (idcard.length() > 8) {
			idcard = AppUtils.maskMiddle(idcard, 4, 4);
		}
		
		nameText.setText(name);
		wechatText.setText(wechatId);
		idcardText.setText(idcard);
		// An empty string means no URL is stored, so the bundled default image is used instead.
		if (background.length() > 0) {
			sFinalBitmap.display(backgroundLayout, background);
		} else {
			@SuppressWarnings("deprecation")
			Drawable d = getResources().getDrawable(R.drawable.default_bg);
			backgroundLayout.setBackgroundDrawable(d);
		}
		if (avatar.length() > 0) {
			sFinalBitmap.display(avatarImage, avatar);
		} else {
			@SuppressWarnings("deprecation")
			Drawable d = getResources().getDrawable(R.drawable.default_icon);
			avatarImage.setBackgroundDrawable(d);
		}
	}


	private void queryShopInfo() {
		QueryMyShopInfoRequest request = new QueryMyShopInfoRequest(new StoreInfoResponseListener(this),
				new StoreInfoErrorListener(this));
		SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam param = request.getRequestParam();
		Map<String, String> m = new HashMap<String, String>();
		// Sends "0" as the user id when none is stored.
		m.put("user_id", "" + settings.getLong("user_id", 0));
		param.setParameter(m);
		loadingStart();
		addRequest(request, true);
	}
	
	/**
	 * Reads the first dataset's entity as a list of row maps and uses only the first row. Only
	 * wechat_id, avatar and background are refreshed; real_name and idcard keep their stored
	 * values. The views are reloaded even when the list is empty.
	 */
	void handleShopInfo(CommonResponse response) {
		if (response.getDataset() != null) {
			if (response.getDataset().size() > 0) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> obj = (List<Map<String, Object>>)response.getDataset().get(0).getEntity();
				if (obj.size() > 0) {
					Map<String, Object> m = obj.get(0);
					SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("wechat_id", AppUtils.toStringSafe(m.get("wechat_id")));
					editor.putString("avatar", AppUtils.toStringSafe(m.get("avatar")));
					editor.putString("background", AppUtils.toStringSafe(m.get("background")));
					// commit() writes synchronously, so loadUserInfoToViews below reads the new
					// values.
					editor.commit();
				}
				loadUserInfoToViews();
			}
		}
	}
	
	public void uploadImage(Uri picUri) {
		AjaxParams params = new AjaxParams();
		try {
			// If the file is missing, the exception is only printed and the post is still sent
			// without Filedata.
			params.put("Filedata", new File(picUri.getPath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// FinalHttp posts asynchronously; the upload result reaches this activity through
		// StoreInfoUploadCallback.
		new FinalHttp().post(ApiEndpoints.UPLOAD_IMG_URL, params, new StoreInfoUploadCallback(this));
	}

	void submitImageUrl(String imgUrl) {
		CommonRequest request = new CommonRequest(
				new StoreInfoSaveResponseListener(this, imgUrl),
				new StoreInfoSaveErrorListener(this));

		// Strips bracket, backslash and quote characters so a JSON-array style reply becomes a
		// bare path, e.g. ["a\/b.jpg"] becomes a/b.jpg. The listener above was built with the
		// unstripped value.
		imgUrl = imgUrl.replace("[", "").replace("]", "").replace("\\", "").replace("\"", "");
		
		SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam param = request.getRequestParam();
		Map<String, String> m = new HashMap<String, String>();
		// Falls back to -1 here, while the shop query falls back to 0.
		m.put("user_id", "" + settings.getLong("user_id", -1));
		// Any target other than the background endpoint is treated as the avatar. setSns routes
		// the request to that same endpoint.
		if (uploadTarget.equals(ApiEndpoints.UPDATE_USER_BG_IMG)) {
			m.put("bg_url", imgUrl);
		} else {
			m.put("avatar_url", imgUrl);
		}
		param.setParameter(m);
		param.setSns(uploadTarget);
		loadingStart();
		addRequest(request, true);
	}

	/**
	 * Strips the same characters again, because the save listener holds the raw URL from before
	 * submitImageUrl cleaned its own copy. The response argument is not read.
	 */
	final void applyUploadedImage(CommonResponse response, String image_url) {
		image_url = image_url.replace("[", "").replace("]", "").replace("\\", "").replace("\"", "");
		SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		if (uploadTarget.equals(ApiEndpoints.UPDATE_USER_BG_IMG)) {
			editor.putString("background", image_url);
			editor.commit();
			sFinalBitmap.display(backgroundLayout, image_url);
		} else {
			editor.putString("avatar", image_url);
			editor.commit();
			sFinalBitmap.display(avatarImage, image_url);
		}
	}

	MySelectDialog photoDialog;
	

	/**
	 * Because the output goes to the temp file through EXTRA_OUTPUT with return-data false, the
	 * crop result is read from that file and not from the returned intent.
	 */
	private void cropImage(Uri data, int outputX, int outputY, String imageCase) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", ASPECT_X);
		intent.putExtra("aspectY", ASPECT_Y);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri());
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	
	
	/**
	 * 选择图片并上传(头像、背景等）
	 */
	private void showPhotoDialog(String title) {
		// Item labels and icon ids are matched by index: album first, camera second.
		photoDialog = new MySelectDialog(StoreInformationActivity.this, title, R.style.MyDialog,
				new StoreInfoPhotoPickerExecutor(this));
		String Items[] = {"选择相册", "选择拍照" };
		Integer[] ids = {R.drawable.photo, R.drawable.camera };
		photoDialog.setData(Items, ids);
		photoDialog.show();
	}

	/**
	 * Uses the same temp.jpg that createCameraFile uses, so a camera capture is cropped onto its
	 * own file.
	 */
	private Uri createCropOutputUri() {
		File tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/temp.jpg");
	}
	
	/**
	 * Package-private so code outside this class can get the capture target. It creates temp.jpg
	 * only when external storage is mounted.
	 */
	final Uri getCameraUri() {
		return Uri.fromFile(createCameraFile());
	}

	private File createCameraFile() {
		File tempFile = null;
		if (isSdCardMounted()) {
			tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
			}
		}
		return tempFile;
	}
	
	/**
	 * 基本功能，sdCard是否挂载
	 */
	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored at every step.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case REQUEST_PICK_PHOTO:
				if (data != null) {

					// An album pick supplies the chosen image's URI in the result intent.
					cropImage(data.getData(), CROP_WIDTH, CROP_HEIGHT, null);

				}
				break;
			case REQUEST_TAKE_PHOTO: {
				Log.i("", "TAKE_PICTURE: data = " + data);
				// The camera result intent is only logged; the image is taken from the fixed temp
				// file instead.
				cropImage(getCameraUri(), CROP_WIDTH, CROP_HEIGHT, "head");
				break;
			}
			case REQUEST_CROP: {
				Log.i("", "UPLOAD_PICTURE: data = " + data);
				// The crop has already written temp.jpg, so that file is what gets uploaded.
				uploadImage(createCropOutputUri());
				break;
			}
			default:
				break;
			}
		}
	}


	final boolean isSdCardReady() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@SuppressWarnings("deprecation")
	public void click(View v){

		if (v.getId() == R.id.my_info) {
			// my_info opens a new instance of this same activity.
			Intent i = new Intent(this, StoreInformationActivity.class);
			startActivity(i);

		} else if (v.getId() == R.id.edit_wchat) {
			Intent toModifyWchat = new Intent(this, ModifyWChatActivity.class).putExtra("type", 0);
			startActivity(toModifyWchat);

		} else if (v.getId() == R.id.head) {
			// Avatars use a 400x400 output with a 1:1 aspect.
			CROP_WIDTH = 400;
			CROP_HEIGHT = 400;
			ASPECT_X = 1;
			ASPECT_Y = 1;
			uploadTarget = ApiEndpoints.UPDATE_USER_AVATAR;
			showPhotoDialog("修改头像");

		} else if (v.getId() == R.id.bg_edit) {
			// A 1080x360 output matches the 3:1 aspect request, so the crop tool keeps the 3:1
			// selection unstretched; keep the two pairs in step if either changes.
			CROP_WIDTH = 1080;
			CROP_HEIGHT = 360;
			ASPECT_X = 3;
			ASPECT_Y = 1;
			uploadTarget = ApiEndpoints.UPDATE_USER_BG_IMG;
			showPhotoDialog("修改背景");

		}
	}

	@Override
	protected void onResume() {
		// Refreshes from preferences on every resume, picking up values written by handleShopInfo,
		// applyUploadedImage or other screens.
		loadUserInfoToViews();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written after super so it shares the bundle the framework passes back to onCreate.
		outState.putString("uploadTarget", uploadTarget);
		outState.putInt("cropWidth", CROP_WIDTH);
		outState.putInt("cropHeight", CROP_HEIGHT);
		outState.putInt("aspectX", ASPECT_X);
		outState.putInt("aspectY", ASPECT_Y);
	}

	@Override
	protected void onTitleViewClickListener(int id) {
		switch (id) {
		case TITLE_ACTION_LEFT:
			finish();
			break;

		// Reload runs the shop-info query again, which in turn refreshes the cached fields and the
		// views.
		case TITLE_ACTION_RELOAD:
			queryShopInfo();
			break;
		default:
			break;
		}
	}
}
