/*
 * Shows the user's current referee and submits a replacement. onCreate calls loadReferee right
 * away, which queries by the stored user_id. showReferee then fills the original phone and
 * nickname from the response's parameter map. Tapping confirm runs updateReferee, which requires a
 * non-empty new phone and sends phone, nickname, user_id and reason. onUpdateRefereeSuccess
 * confirms with a toast and closes the screen.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QueryUserRefereeRequest;
import com.example.taojinzi_seller.api.request.UpdateUserRefereeRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyRecommendPersonActivity extends TitleActivity {
	@ViewInject(id = R.id.ori_phone, click = "")
	private TextView oriPhone;

	@ViewInject(id = R.id.ori_nick_name, click = "")
	private TextView oriNickName;

	@ViewInject(id = R.id.new_phone, click = "")
	private EditText newPhone;

	@ViewInject(id = R.id.new_nick_name, click = "")
	private EditText newNickName;

	@ViewInject(id = R.id.reason, click = "")
	private EditText reason;

	@ViewInject(id = R.id.confirm, click = "")
	private Button confirmButton;

	private void initTitle() {
		setTitleText("修改推荐人");
	}

	@SuppressLint("NewApi")
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_recommend_person);
		initTitle();
		// The query starts as soon as the layout and title are set. The original-referee fields
		// stay as laid out until the response arrives.
		loadReferee();
	}

	public void loadReferee() {
		QueryUserRefereeRequest request = new QueryUserRefereeRequest(
				new ModifyRecommendResponseListener(this),
				new ModifyRecommendErrorListener(this));
		SharedPreferences defaultSharedPreferences = this
				.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam requestParam = request.getRequestParam();
		Map<String, String> params = new HashMap<String, String>();
		// If no user_id has been saved, 0 is sent, unlike the -1 default used by the phone screen.
		params.put("user_id",
				defaultSharedPreferences.getLong("user_id", 0) + "");
		requestParam.setParameter(params);
		loadingStart();
		addRequest(request, true);
	}

	final void showReferee(CommonResponse response) {
		// Expects the response parameter to be a Map; any other type throws ClassCastException
		// here. Each value passes through toStringSafe before being shown.
		Map<String, Object> map = (Map<String, Object>) response.getParameter();
		oriPhone.setText(AppUtils.toStringSafe(map.get("phone")));
		oriNickName.setText(AppUtils.toStringSafe(map.get("nick_name")));
	}

	public void updateReferee() {
		UpdateUserRefereeRequest request = new UpdateUserRefereeRequest(
				new ModifyRecommendSaveResponseListener(this),
				new ModifyRecommendSaveErrorListener(this));
		SharedPreferences defaultSharedPreferences = this
				.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// Only the new phone is required; nickname and reason may be empty and are sent as typed.
		// The request object above is already built even when this returns early.
		if (newPhone.getText().toString().length() <= 0) {
			Toast.makeText(this, "新推荐人手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParam requestParam = request.getRequestParam();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", newPhone.getText().toString());
		params.put("nick_name", newNickName.getText().toString());
		params.put("user_id",
				defaultSharedPreferences.getLong("user_id", 0) + "");
		params.put("reason", reason.getText().toString());
		requestParam.setParameter(params);
		loadingStart();
		addRequest(request, true);
	}

	final void onUpdateRefereeSuccess(CommonResponse response) {
		Toast.makeText(this, "推荐人修改成功！", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Only the confirm id is handled, and any other view routed here does nothing.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			updateReferee();
			break;
		}
	}

	@Override
	protected void onTitleViewClickListener(int id) {
		switch (id) {
		case TITLE_ACTION_LEFT: // back button
			// Leaves the screen without sending an update.
			finish();
			break;
		}
	}
}
