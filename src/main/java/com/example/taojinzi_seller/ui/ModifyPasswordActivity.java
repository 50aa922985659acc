/*
 * Lets a signed-in user change the account password. click validates the form when confirm is
 * tapped. The old password's MD5 must match the "password" hash stored in the "UserInfo"
 * preferences, the new one must be 6 to 18 characters, and both new entries must match. Only then
 * does changePassword build a PwdRecoveryRequest and queue it behind a loading indicator. The
 * request carries the user name, the hashed new password, a device id token and push ids.
 * onChangePasswordSuccess then stores the new hash in the same preferences and closes the screen.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.PwdRecoveryRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyPasswordActivity extends TitleActivity {
	@ViewInject(id = R.id.old_pwd, click = "")
	private TextView oldPwd;

	@ViewInject(id = R.id.new_pwd, click = "")
	private EditText newPwd;

	@ViewInject(id = R.id.re_new_pwd, click = "")
	private EditText reNewPwd;

	private void initTitle() {
		setTitleText("修改密码");
	}

	@SuppressLint("NewApi")
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		initTitle();
	}

	public void changePassword() {
		// The listeners are given this activity so the request's outcome can be routed back to
		// this screen.
		PwdRecoveryRequest request = new PwdRecoveryRequest(
				new ModifyPasswordResponseListener(this),
				new ModifyPasswordErrorListener(this));
		SharedPreferences defaultSharedPreferences = this
				.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam requestParam = request.getRequestParam();
		Map<String, String> params = new HashMap<String, String>();
		// The "" prefix keeps the value a String, and a missing user name falls back to an empty
		// name.
		params.put("user_name", "" + defaultSharedPreferences.getString("user_name", ""));
		// reNewPwd is read rather than newPwd, but click has already required both to be equal, so
		// the hash is the same. It is hashed with the same AppUtils.md5 that click uses to compare
		// against.
		params.put("new_pwd", AppUtils.md5(reNewPwd.getText().toString()));
		params.put("token", AppUtils.getDeviceUuid(this));
		// Real push ids are sent only when a push channel id is present. Otherwise both fields are
		// sent as "1", so the two keys are always in the request.
		if (PreferenceUtils.getInstance()
				.getPushChannelIdIfUserExists() != null) {
				params.put("android_user_id", PreferenceUtils.getInstance()
						.getUserIdIfPushBound());
				params.put("android_channel_id", PreferenceUtils
						.getInstance().getPushChannelIdIfUserExists());

			} else {
				params.put("android_user_id", "1");
				params.put("android_channel_id", "1");
			}
		requestParam.setParameter(params);
		loadingStart();
		addRequest(request, true);
	}

	/**
	 * Package-private and final, and nothing in this class calls it. It rewrites the stored
	 * "password" hash so the old-password check in click matches the new password next time.
	 * commit writes synchronously before finish closes the screen.
	 */
	final void onChangePasswordSuccess(CommonResponse response) {
		Toast.makeText(this, "密码修改成功！", Toast.LENGTH_SHORT).show();
		Editor editor = this.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE).edit();
		editor.putString("password",
				AppUtils.md5(reNewPwd.getText().toString()));
		editor.commit();
		finish();
	}

	@SuppressLint("NewApi")
	public void click(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			String originPwd = oldPwd.getText().toString();
			String newpwd1 = newPwd.getText().toString();
			String newpwd2 = reNewPwd.getText().toString();
			SharedPreferences preferences = getSharedPreferences("UserInfo",
					MODE_PRIVATE);
			// The checks below run in order and stop at the first failure, each with its own
			// toast. Only a form passing all three reaches changePassword.
			String password_Origin = preferences.getString("password", "");
			if (!password_Origin.equals(AppUtils.md5(originPwd))) {
				Toast.makeText(this, "请输入正确的原密码！", Toast.LENGTH_SHORT).show();
			} else if (newpwd1.length() < 6 || newpwd1.length() > 18) {
				Toast.makeText(this, "密码长度不能小于6位或者大于18位，请重新输入！",
						Toast.LENGTH_SHORT).show();
			} else if (!newpwd1.equals(newpwd2)) {
				Toast.makeText(this, "两次输入的密码不同，请重新输入！", Toast.LENGTH_SHORT)
						.show();
			} else {
				changePassword();
			}

			break;
		}
	}

	@Override
	protected void onTitleViewClickListener(int id) {
		switch (id) {
		// Only the left title action is handled, and it closes the screen without sending
		// anything.
		case TITLE_ACTION_LEFT: // back button
			finish();
			break;
		}
	}
}
