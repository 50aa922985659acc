/*
 * Changes the account's phone number in three server steps. Tapping get code sends a
 * GetCheckCodeRequest for the new number and locks the button for a 60-second countdown. Tapping
 * confirm sends the typed code in a VerifyCodeRequest. onVerifyCodeSuccess then calls
 * updateMobile, which checks the old-number field against local preferences before sending
 * UpdateUserMobileRequest. Both code requests carry the device id as their session id, so they
 * share one session. onUpdateMobileSuccess stores the new number under "phone" in "UserInfo" and
 * closes the screen.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.GetCheckCodeRequest;
import com.example.taojinzi_seller.api.request.UpdateUserMobileRequest;
import com.example.taojinzi_seller.api.request.VerifyCodeRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyPhoneActivity extends TitleActivity {
	@ViewInject(id = R.id.old_phone, click = "")
	private EditText oldPhone;

	@ViewInject(id = R.id.new_phone, click = "")
	private EditText newPhone;

	@ViewInject(id = R.id.code, click = "")
	private EditText codeEdit;

	@ViewInject(id = R.id.get_code, click = "")
	private Button getCodeButton;

	/**
	 * A new timer is created on every get-code tap, and this field is also read by the timer's own
	 * onFinish.
	 */
	private CodeCountDownTimer countDownTimer;

	private void initTitle() {
		setTitleText("修改手机");
	}

	@SuppressLint("NewApi")
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone);
		initTitle();
	}

	/**
	 * 获取验证码并发送
	 */
	public void sendCheckCode() {
		GetCheckCodeRequest request = new GetCheckCodeRequest(
				new ModifyPhoneResponseListener(this),
				new ModifyPhoneErrorListener(this));
		String phoneNumber = newPhone.getText().toString();
		// An invalid number stops here with a toast, but click still disables the button and
		// starts the countdown after this returns.
		if (!AppUtils.isPhoneNumber(phoneNumber)) {
			Toast.makeText(this, "新号码格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
		} else {
			RequestParam requestParam = request.getRequestParam();
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", phoneNumber);
			params.put("funtype", "update");
			requestParam.setParameter(params);
			requestParam.setSessionId(AppUtils.getDeviceUuid(this));
			loadingStart();
			addRequest(request, true);
		}
	}

	/**
	 * 验证验证码
	 */
	public void verifyCode() {
		VerifyCodeRequest request = new VerifyCodeRequest(
				new ModifyPhoneSaveResponseListener(this),
				new ModifyPhoneSaveErrorListener(this));
		RequestParam requestParam = request.getRequestParam();
		Map<String, String> params = new HashMap<String, String>();
		// The code is sent as typed, with no empty check. The new number is not part of this
		// request; only the device session id is shared with sendCheckCode.
		params.put("code", codeEdit.getText().toString());
		requestParam.setParameter(params);
		requestParam.setSessionId(AppUtils.getDeviceUuid(this));
		loadingStart();
		addRequest(request, true);

	}

	/**
	 * The new-number field is read again at this point. An edit made after the code was sent is
	 * therefore the number that gets bound.
	 */
	void onVerifyCodeSuccess(CommonResponse response) {
		updateMobile(newPhone.getText().toString());
	}

	public void updateMobile(String mobile) {
		UpdateUserMobileRequest request = new UpdateUserMobileRequest(
				new ModifyPhoneBindResponseListener(this, mobile),
				new ModifyPhoneBindErrorListener(this));
		SharedPreferences defaultSharedPreferences = this
				.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// The old number is compared to the stored "phone", falling back to the stored "user_name"
		// when no phone has been saved yet. This check runs only after the code has been verified,
		// and a mismatch stops before any update request is queued.
		if (!defaultSharedPreferences.getString("phone", defaultSharedPreferences.getString("user_name", "")).equals(
				oldPhone.getText().toString())) {
			Toast.makeText(this, "旧号码填写不正确，请重新输入！", Toast.LENGTH_SHORT)
					.show();
		} else {
			RequestParam requestParam = request.getRequestParam();
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			// user_id is stored as a long, and -1 is sent when none has been saved.
			params.put("user_id",
					defaultSharedPreferences.getLong("user_id", -1) + "");
			requestParam.setParameter(params);
			loadingStart();
			addRequest(request, true);
		}
	}

	/**
	 * The number saved here comes through the bind listener rather than from the field. Saving it
	 * under "phone" makes the next change compare the old-number field against it. commit writes
	 * before finish.
	 */
	final void onUpdateMobileSuccess(CommonResponse response, String mobile) {
		Editor editor = this.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE).edit();
		editor.putString("phone", mobile);
		editor.commit();
		finish();
	}

	@SuppressLint("NewApi")
	public void click(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			sendCheckCode();
			// The button is disabled whether or not sendCheckCode passed its format check.
			getCodeButton.setEnabled(false);
			getCodeButton.setBackground(getResources().getDrawable(
					R.drawable.bg_unable_button));
			// 60000 ms in total with 1000 ms ticks gives about 60 updates of the remaining
			// seconds.
			countDownTimer = new CodeCountDownTimer(60000, 1000);
			countDownTimer.start();
			break;
		case R.id.confirm:
			// Only the new number's format is checked here; the old number is checked later, in
			// updateMobile.
			if (!AppUtils.isPhoneNumber(newPhone.getText().toString())) {
				Toast.makeText(this, "新号码输入不正确，请重新输入！", Toast.LENGTH_SHORT)
						.show();
			} else {
				verifyCode();
			}
			break;
		}
	}

	@Override
	protected void onTitleViewClickListener(int id) {
		switch (id) {
		case TITLE_ACTION_LEFT: // back button
			finish();
			break;
		}
	}

	/**
	 * Declared as an inner class so it can reach the activity's getCodeButton and countDownTimer.
	 */
	@SuppressLint("NewApi")
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// This restores the enabled state, the normal background and the retry label, so the
			// next tap starts a fresh timer.
			getCodeButton.setEnabled(true);
			getCodeButton.setBackground(getResources().getDrawable(
					R.drawable.bg_login_button));
			getCodeButton.setText("重新获取");
			countDownTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds: 59500 ms left is displayed as "(59)".
			getCodeButton.setText("(" + millisUntilFinished / 1000 + ")");
		}

	}
}
