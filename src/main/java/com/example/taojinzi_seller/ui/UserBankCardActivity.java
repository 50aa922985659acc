/*
 * Lets a seller bind or change the account that withdrawals are paid to, using three server calls
 * from one screen. onCreate always requests the list of withdrawal types. When the launching
 * intent marks the account as already bound, it also requests the saved account and shows the
 * saved-account and modify panels. The type list fills bankTypes and builds the selection dialog,
 * and the chosen row's position in selectedBankIndex links that dialog to submitBankCard.
 * submitBankCard checks the form and sends an update or a create call depending on bindMode. After
 * a save, onBindResult either opens a mapped target screen or stays here and reloads the saved
 * account.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.request.QueryBankTypeListRequest;
import com.example.taojinzi_seller.api.request.QueryUserBankInfoRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.widget.myDialog.MySelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/****************************************
 * 功能说明: 绑定支付宝界面
 *******************************************/

public class UserBankCardActivity extends TitleActivity {

	/**
	 * 设置按钮背景
	 */
	@ViewInject(id = R.id.setting_background, click = "")
	private RelativeLayout settingBackground;
	
	/**
	 * 姓名
	 */
	@ViewInject(id = R.id.user_name, click = "")
	private TextView userName;
	
	/**
	 * 选择提现方式
	 */
	@ViewInject(id = R.id.select_bank_name, click = "")
	TextView selectBankName;
	
	/**
	 * 银行名称
	 */
	@ViewInject(id = R.id.bank_name, click = "")
	private TextView bankName;
	
	/**
	 * 银行卡号
	 */
	@ViewInject(id = R.id.bank_card_number, click = "")
	private TextView bankCardNumber;
	
	/**
	 * 支付宝帐号
	 */
	@ViewInject(id = R.id.bank_no, click = "")
	private TextView bankNo;
	
	/**
	 * 确认支付宝帐号
	 */
	@ViewInject(id = R.id.confirm_bank_no, click = "")
	private TextView confirmBankNo;
	
	/**
	 * 银行信息
	 */
	@ViewInject(id = R.id.bank_info, click = "")
	private RelativeLayout bankInfoLayout;
	
	/**
	 * 修改信息布局
	 */
	@ViewInject(id = R.id.modify_logo, click = "")
	private LinearLayout modifyLogoLayout;
	
	/**
	 * 银行图标
	 */
	@ViewInject(id = R.id.bank_icon, click = "")
	private ImageView bankIcon;
	
	/**
	 * 提交按钮
	 */
	@ViewInject(id = R.id.submit, click = "")
	private Button submitButton;
	
	/**
	 * 是否已绑定（true 时为修改，否则为新绑定）
	 */
	private boolean bindMode = true;
	
	/**
	 * 目标类名
	 */
	private String targetClassName = "";
	
	/**
	 * Only sets the screen title; onCreate calls it right after the layout is set.
	 */
	private void initTitle(){
		setTitleText("绑定支付宝");
	}
	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(11)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bank_card);
		initTitle();
		// The type list is requested on every launch, before the extras are read, so the dialog
		// can exist for both new binding and modifying; in modify mode two requests are in flight
		// together.
		loadBankTypes();
		Bundle bundle = this.getIntent().getExtras(); // 获取传递过来的数据
		if (bundle != null) {
			// Bundle.getBoolean returns false when the key is missing, so extras without
			// "bindBank" mean a new binding even though the field starts true; with no extras at
			// all, bindMode stays true and a later submit sends the update call.
			bindMode = bundle.getBoolean("bindBank");
			// 获取目标类名
			targetClassName = bundle.getString("className");
			// In modify mode the saved-account panel and modify layout are made visible, and the
			// existing account is fetched to fill them.
			if(bindMode){				
				bankInfoLayout.setVisibility(View.VISIBLE);
				modifyLogoLayout.setVisibility(View.VISIBLE);
				loadUserBankInfo();
			}
		}
	}
	
	/**
	 * 获取用户原支付宝帐号信息
	 */
	private void loadUserBankInfo(){
		QueryUserBankInfoRequest request =
				new QueryUserBankInfoRequest(new UserBankCardResponseListener(this),
				new UserBankCardErrorListener(this));
		// 读取保存的用户信息
		SharedPreferences prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam param = request.getRequestParam();
		Map<String,String> values = new HashMap<String,String>();
		// The stored user id is sent as text; SharedPreferences returns the default 0 when none is
		// saved, so the request then carries "0".
		values.put("user_id", prefs.getLong("user_id", 0)+"");
		param.setParameter(values);
		loadingStart();
		addRequest(request, true);
	}
	
	/**
	 * 展示支付宝帐号信息
	 */
	final void showBankInfo(CommonResponse response){
		// A response with no dataset leaves every view unchanged.
		if(response.getDataset() == null || response.getDataset().size() <= 0){
			return;
		}
		BaseEntity entity = response.getDataset().get(0);
		List<Map<String, String>> list = entity.getEntity();
		// 加载银行卡信息
		if(list != null && list.size() > 0){
			// Only the first row of the first dataset entity is shown.
			Map<String, String> map = list.get(0);
			userName.setText(AppUtils.toStringSafe(map.get("real_name")));
			// The type label and both account inputs are cleared, so even in modify mode the
			// account must be typed twice and a type picked again; bank_name and card_number go
			// only to the display labels.
			selectBankName.setText("");
			bankNo.setText("");
			confirmBankNo.setText("");
			selectBankName.setText("");
			bankName.setText(AppUtils.toStringSafe(map.get("bank_name")));
			String cardNumber = AppUtils.toStringSafe(map.get("card_number"));
			bankCardNumber.setText(cardNumber);
			// The logo URL from the same row is loaded into bankIcon through sFinalBitmap.
			sFinalBitmap.display(bankIcon, AppUtils.toStringSafe(map.get("bank_logo")));
		}
	}
	/**
	 * 加载提现方式列表
	 */
	private void loadBankTypes(){
		QueryBankTypeListRequest request =
				new QueryBankTypeListRequest(new UserBankCardBindResponseListener(this),
				new UserBankCardBindErrorListener(this));
		RequestParam param = request.getRequestParam();
		Map<String,String> values = new HashMap<String,String>();
		// The type list request carries an empty parameter map.
		param.setParameter(values);
		loadingStart();
		addRequest(request, true);
	}
	/**
	 * 展示提现方式选择框
	 */
	final void onBankTypesLoaded(CommonResponse response){
		if(response.getDataset() == null || response.getDataset().size() <= 0){
			return;
		}
		BaseEntity entity = response.getDataset().get(0);
		// bankTypes is replaced by the server list, and the dialog rows are built in this list's
		// order, which is why submitBankCard can use selectedBankIndex to index it directly.
		bankTypes  = entity.getEntity();
		// On an empty list no new dialog is built, so bankSelectDialog keeps whatever it held
		// before, possibly null.
		if(bankTypes == null || bankTypes.size() <= 0){
			return;
		}
		// A fresh dialog is built on every successful load, including reloads from the title bar.
		bankSelectDialog = new MySelectDialog(UserBankCardActivity.this, 
				"选择提现方式", 
				R.style.MyDialog,
				new UserBankCardSelectExecutor(this));
		List<String> items = new ArrayList<String>();
		List<Integer> icons = new ArrayList<Integer>();
		// Each type adds its bank_name as a label and the same drawable as its icon, so both
		// arrays always have equal length; three types give three labels and three copies of
		// closed_icon_p.
		for (Map<String, String> map : bankTypes) {
			items.add(map.get("bank_name"));
			icons.add(R.drawable.closed_icon_p);
		}
		bankSelectDialog.setData(items.toArray(new String[items.size()]), 
				icons.toArray(new Integer[icons.size()]));
	}
	/**
	 * 提交绑定银行事件处理
	 */
	private void submitBankCard() {
		CommonRequest request = new CommonRequest(
				new UserBankCardSaveResponseListener(this),
				new UserBankCardSaveErrorListener(this));
		
		SharedPreferences prefs = getSharedPreferences("UserInfo",
				MODE_PRIVATE);
		
		String newUserName = userName.getText().toString();
		// 两次输入支付宝帐号
		String newUserCount  =  bankNo.getText().toString();
		String newUserCount2 =  confirmBankNo.getText().toString();
		
		// Checks run in order: holder name, chosen type, account not empty, both entries equal;
		// the first failure shows a toast and returns without sending anything. With name filled,
		// a type chosen and "abc" against "abd", the mismatch toast appears.
		if (newUserName.length() <= 0) {
			Toast.makeText(UserBankCardActivity.this, "开户名不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		} if (selectedBankIndex < 0){
			Toast.makeText(UserBankCardActivity.this, "请先选择提现方式！",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (newUserCount.length() <= 0) {
			Toast.makeText(UserBankCardActivity.this, "支付宝帐号不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (!newUserCount.equals(newUserCount2)) {
			Toast.makeText(UserBankCardActivity.this, "两次输入的支付宝帐号不同，请重新输入！",
					Toast.LENGTH_SHORT).show();
			return;
		}
	
		RequestParam param = request.getRequestParam();
		Map<String,String> values = new HashMap<String,String>();
		param.setParameter(values);
		values.put("user_id", prefs.getLong("user_id", 0)+"");
		// bank_id comes from the selected type row, and card_no carries the account text from
		// bankNo.
		values.put("bank_id", bankTypes.get(selectedBankIndex).get("bank_id"));
		values.put("card_no", newUserCount);
		values.put("real_name", newUserName);
		// An already bound account is updated; otherwise a new one is created.
		if(bindMode){
			param.setSns(ApiEndpoints.UPDATE_SELLER_BANK);
		}else{
			param.setSns(ApiEndpoints.CREATE_SELLER_BANK);
		}
		loadingStart();
		addRequest(request, true);
	}
	
	final void onBindResult(CommonResponse response){
		// With a target class name, success opens the activity mapped to that name in
		// ACTIVITY_CLASS_MAP and closes this screen.
		if(targetClassName != null && targetClassName.length() > 0){
			startActivity(new Intent(UserBankCardActivity.this, 
					ApiEndpoints.ACTIVITY_CLASS_MAP.get(targetClassName)));
			finish();
		}else{
			bankInfoLayout.setVisibility(View.VISIBLE);
			modifyLogoLayout.setVisibility(View.VISIBLE);
			if(bindMode){
				Toast.makeText(UserBankCardActivity.this,
						"修改成功！", Toast.LENGTH_SHORT).show();
			}else{
				// After a first binding the screen switches to modify mode, so a further submit
				// sends the update call.
				bindMode = true;
				Toast.makeText(UserBankCardActivity.this,
						"绑定成功！", Toast.LENGTH_SHORT).show();
			}
			// The saved account is requested again so the panel shows what was just stored.
			loadUserBankInfo();
		}
	}
	
	@Override
	protected void onTitleViewClickListener(int which) {
		switch (which) {
			case TITLE_ACTION_LEFT:
				finish();
				break;
			// Reload requests both the type list and the saved account, even when no account has
			// been bound yet.
			case TITLE_ACTION_RELOAD:
				loadBankTypes();
				loadUserBankInfo();
				break;
			default:
				break;
		}
	}
	/**
	 * Null until the first non-empty type list arrives in onBankTypesLoaded.
	 */
	MySelectDialog bankSelectDialog;

	public void click(View v) {
		if (v.getId() == R.id.setting) {
			settingBackground.setVisibility(View.VISIBLE);
		} else if(v.getId() == R.id.bank_of_deposit) {
			// 提现方式列表尚未加载时对话框还不存在
			if (bankSelectDialog != null) {
				bankSelectDialog.show();
			}
		} else if (v.getId() == R.id.submit) {
			submitBankCard();
		}
	}
	
	List<Map<String, String>> bankTypes = new ArrayList<Map<String, String>>();
	/**
	 * -1 means no withdrawal type has been chosen; submitBankCard refuses to send while it is
	 * negative and otherwise uses it as an index into bankTypes, so it must stay within the
	 * current list's size.
	 */
	int selectedBankIndex = -1;
}
