/*
 * Runs the forgotten-password flow as a chain of requests. Tapping get_code checks the phone
 * number, asks the server whether the user exists and then requests an SMS code, starting a
 * 60-second countdown on the button. Tapping submit checks the two password fields and sends the
 * code for verification. The verification callback then posts the new password, and the reset
 * callback saves the phone number and closes the screen. Listener classes feed each server reply
 * back in through the static ...For hooks. The phone and password fields carry state from one step
 * to the next.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.SimpleRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.widget.myDialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserRegisterOrGetbackPasswordActivity extends TitleActivity {
	
	private static final String USER_EXIST = "userexist";
	
	@ViewInject(id=R.id.phone_text,click="")
	private EditText phoneText;
	@ViewInject(id=R.id.pwd,click="")
	private EditText passwordText;
	@ViewInject(id=R.id.second_pwd,click="")
	private EditText confirmPasswordText;
	@ViewInject(id=R.id.version_text,click="")
	private TextView versionText;
	@ViewInject(id=R.id.input_code,click="")
	private EditText inputCodeText;
	@ViewInject(id=R.id.submit,click="")
	private Button submitButton;
	@ViewInject(id = R.id.get_code, click = "")
	Button getCodeButton;
	

	/**
	 * Built anew each time a code is requested; its ticks and finish rewrite getCodeButton's label
	 * and enabled state.
	 */
	SmsCodeTimer countDownTimer; // 短信验证码倒计时
	
	LoadingDialog loadingDialog;
	/**
	 * Set in checkUserExists and reused by verifySmsCode, submitNewPassword and handleResetResult,
	 * so later steps send the number as it was when the code was requested, not any later edit of
	 * the field.
	 */
	String phone;
	/**
	 * Captured from passwordText when submit is tapped; submitNewPassword sends only its MD5 hash.
	 */
	private String password;

	/** 供回调监听类调用 */
	static void handleUserCheckFor(UserRegisterOrGetbackPasswordActivity activity, CommonResponse response) {
		activity.handleUserCheck(response);
	}

	/** 供回调监听类调用 */
	static void handleVerifyCodeFor(UserRegisterOrGetbackPasswordActivity activity, CommonResponse response) {
		activity.handleVerifyCode(response);
	}

	private void setupTitle() {
		setTitleText("找回密码");
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_register_or_getback_password);
		setupTitle();
		
		submitButton.setText("确认提交");

		loadingDialog = new LoadingDialog(this);
		
		PackageManager manager;
		PackageInfo info=null;  
		manager = this.getPackageManager();  
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}   
		// Shows the app name followed by the installed versionName read from the PackageManager
		// just above.
		versionText.setText("淘金掌柜V" + info.versionName);
	}
	
	/** 校验手机号是否存在 */
	public void checkUserExists() {
		SimpleRequest request = new SimpleRequest(ApiEndpoints.VALIDATE_USER_IS_EXIST, new RegisterSuccessListener(this), 
				new RegisterErrorListener(this));
		loadingDialog.show();

		getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();
		phone = phoneText.getText().toString();

		parameters.put("mobile", phone);

		param.setParameter(parameters);
		addRequest(request, true);
	}

	/**
	 * Reached after the existence check; the response body is not read here, and the branch
	 * depends only on ApiEndpoints.SHOW_FLAG.
	 */
	private void handleUserCheck(CommonResponse response) {
		if (!ApiEndpoints.SHOW_FLAG) {
			sendSmsCode(phone);
			getCodeButton.setEnabled(false);
			getCodeButton.setBackgroundResource(R.drawable.bg_unable_button);

			// 60 * 1000 ms in total with 1000 ms ticks, so the button counts down for one minute
			// before onFinish re-enables it.
			countDownTimer = new SmsCodeTimer(60 * 1000, 1000);
			countDownTimer.start();
		} else {
			Toast.makeText(this, "该手机号尚未注册！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 发送验证码
	 */
	public void sendSmsCode(String mobile) {	
		SimpleRequest request = new SimpleRequest(ApiEndpoints.GET_CHECK_CODE, new ResetPasswordSuccessListener(this), new ResetPasswordErrorListener(this));

		loadingDialog.show();

		getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();

		parameters.put("mobile", mobile);
		// Marks the SMS code request with the "forget" function type rather than some other use of
		// the code.
		parameters.put("funtype", "forget");
		param.setParameter(parameters);
		addRequest(request, true);
	}

	/**
	 * 验证验证码
	 */
	public void verifySmsCode() {
		SimpleRequest request = new SimpleRequest(ApiEndpoints.VERIFY_CODE, new UserRegisterOrGetbackPasswordActivityResponseListener(this),
				new UserRegisterOrGetbackPasswordActivityErrorListener(this));

		loadingDialog.show();

		getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();

		String code = inputCodeText.getText().toString();
		parameters.put("code", code);
		parameters.put("user_name", phone);			
		param.setParameter(parameters);
		addRequest(request, true);
	}
	

	/**
	 * The response contents are not checked; reaching this method is what triggers the password
	 * submission to PWD_RECOVERY.
	 */
	private void handleVerifyCode(CommonResponse response) {
		// 验证通过后提交操作
		submitNewPassword(ApiEndpoints.PWD_RECOVERY);
	}
	
	/**
	 * 提交操作
	 */
	public void submitNewPassword(String url) {
		SimpleRequest request = new SimpleRequest(url, new SubmitNewPasswordResponseListener(this),
				new SubmitNewPasswordErrorListener(this));

		loadingDialog.show();

		getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();
		// nick_name is sent as an empty string only when SHOW_FLAG is false; otherwise the key is
		// left out.
		if(!ApiEndpoints.SHOW_FLAG) {
			parameters.put("nick_name", "");
		}
		parameters.put("user_name", phone);
		// The plain password never goes into the request; only AppUtils.md5 of it does.
		parameters.put("new_pwd", AppUtils.md5(password));
		parameters.put("token", AppUtils.getDeviceUuid(this));
		// When a push channel id is stored, both push ids come from preferences; otherwise the
		// fixed value "1" is sent for both keys.
		if(PreferenceUtils.getInstance().getPushChannelIdIfUserExists() != null) { // 已经绑定成功
			parameters.put("android_user_id", PreferenceUtils.getInstance().getUserIdIfPushBound());
			parameters.put("android_channel_id", PreferenceUtils.getInstance().getPushChannelIdIfUserExists());
		} else {
			parameters.put("android_user_id", "1");
			parameters.put("android_channel_id", "1");
		}
		param.setParameter(parameters);
		addRequest(request, true);
	}
	
	final void handleResetResult(CommonResponse response) {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"UserInfo", MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user_name", phone);
		// commit writes synchronously, so the saved user_name is on disk before finish() closes
		// the screen.
		editor.commit();

		finish();
		Toast.makeText(this, "密码设置成功！", Toast.LENGTH_SHORT).show();
	}


	public void click(View view) {
		if(view.getId() == R.id.submit) {
			// 修改密码
			// 校验密码时候同一序列
			password = passwordText.getText().toString();
			// Length is checked before equality, so a short password shows the length message even
			// if the two fields differ.
			String confirmPassword = confirmPasswordText.getText().toString();

			// Accepts 6 to 18 characters inclusive: a 5-character password is rejected, while
			// lengths of 6 and 18 pass.
			if (password.length() < 6 || password.length() > 18) {
				Toast.makeText(this, "密码长度不能小于6位或者大于18位！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!password.equals(confirmPassword)) {
				Toast.makeText(this, "两次输入的密码不同！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			verifySmsCode();
		}
		
		// This is a separate if, not else-if, but a view has one id, so at most one branch runs
		// per click.
		if(view.getId() == R.id.get_code) {
			// 获取验证码		
			String phoneNumber = phoneText.getText() == null ? "" : phoneText.getText().toString();
			// An empty field stops here, before the format check and before any request is sent.
			if (phoneNumber == null || phoneNumber.length() <= 0) {
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!AppUtils.isPhoneNumber(phoneNumber)) {
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			checkUserExists();
		}
		
	}

	@Override
	protected void onTitleViewClickListener(int id) {
		switch(id) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Countdown shown on getCodeButton while a code is outstanding; it runs callbacks on the
	 * thread that started it and touches the outer activity's views.
	 */
	@SuppressLint("NewApi")
	class SmsCodeTimer extends CountDownTimer {
		public SmsCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setEnabled(true);
			getCodeButton.setBackground(getResources().getDrawable(R.drawable.bg_login_button));
			getCodeButton.setText("重新获取");
			countDownTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left by integer division: 45 500 ms remaining displays as
			// "(45)".
			getCodeButton.setText("(" + millisUntilFinished / 1000 + ")");
		}
	}
}
