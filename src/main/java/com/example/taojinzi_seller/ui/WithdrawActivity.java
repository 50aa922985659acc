/*
 * Shows a withdrawal form and submits a withdrawal request. onCreate starts two loads: the
 * expected payout days, which become an arrival date, and the bound bank card. The card reply
 * fills the card and name fields and then triggers the fee-rate request for that bank id, so those
 * two run in order. On submit the amount and name are checked, a confirmation dialog is shown, and
 * its executor leads to submitWithdraw. Success shows the arrival date, asks an open
 * UserWalletActivity to reload its balance, and closes this screen.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QueryBankInfoRequest;
import com.example.taojinzi_seller.api.request.QueryCashTaxRequest;
import com.example.taojinzi_seller.api.request.QueryWithdrawDaysRequest;
import com.example.taojinzi_seller.api.request.SubmitWithdrawRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.api.response.WithdrawDaysResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.widget.myDialog.LoadingDialog;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/** 提现接口 */
public class WithdrawActivity extends TitleActivity {
	
	@ViewInject(id = R.id.bank_name, click = "")
	private TextView bankNameText;

	@ViewInject(id = R.id.real_name, click = "")
	private EditText realNameEdit;
	
	@ViewInject(id = R.id.money, click = "")
	EditText moneyEdit;
	
	@ViewInject(id = R.id.withdraw_date, click = "")
	private TextView withdrawDateText;
	
	@ViewInject(id = R.id.withdraw_amount_limit, click = "")
	private TextView amountLimitText;
	
	@ViewInject(id = R.id.submit, click = "")
	private Button submitButton;
	
	/**
	 * Shown only while the final submission is in progress; the data loads use loadingStart
	 * instead.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Recreated on every valid submit tap; it carries the parsed amount to
	 * WithdrawConfirmExecutor.
	 */
	MyChoiceDialog choiceDialog;
	
	/** 银行标识 */
	private String bankId = "";
	/** 最小提现金额 */
	private String minAmount = "";
	/** 最大提现金额 */
	private String maxAmount = "";
	/** 预计到账时间 */
	private String arrivalDate;
	/** 费率 */
	private float tax;
	
	/** 供回调监听类调用 */
	static void handleCashTaxFor(WithdrawActivity activity, CommonResponse response) {
		activity.handleCashTax(response);
	}

	/** 供回调监听类调用 */
	static void handleWithdrawDaysFor(WithdrawActivity activity, WithdrawDaysResponse response) {
		activity.handleWithdrawDays(response);
	}

	/** 供回调监听类调用 */
	static void handleBankInfoFor(WithdrawActivity activity, CommonResponse response) {
		activity.handleBankInfo(response);
	}
	
	private void setupTitle() {
		setTitleText("提现");
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.withdraw);
		setupTitle();
		
		loadingDialog = new LoadingDialog(this);
		
		// The two notice lines are fixed text; the computed arrivalDate is not shown here and is
		// used only in the success toast.
		withdrawDateText.setText("1. 提现预计3个工作日之内到账；");
		amountLimitText.setText("2. 店主钱包余额达到100元人民币及以上即可提现。");
		
		loadData();
	}
	
	/** 加载页面数据 */
	private void loadData() {
		// The days request and the bank request run independently; the fee-rate request waits for
		// the bank reply.
		loadWithdrawDays(); //获取预计到账时间
		loadBankInfo();
	}
	
	/** 加载结款日期 */
	public void loadWithdrawDays() {		
		QueryWithdrawDaysRequest request = new QueryWithdrawDaysRequest(
				new WithdrawActivityDaysResponseListener(this), new WithdrawActivityDaysErrorListener(this));
		
        loadingStart();
		RequestParam param = request.getRequestParam();
		// This request carries an empty parameter map.
		Map<String, String> parameters = new HashMap<String, String>();
		
		param.setParameter(parameters);
		addRequest(request, true);
	}
	
	/**
	 * Until this reply is handled, arrivalDate is null.
	 */
	private void handleWithdrawDays(WithdrawDaysResponse response) {
		// The day count from the response is turned into an int and added to today, e.g. 3 days
		// from a Monday gives Thursday's date.
		int days = AppUtils.toInt(response.getParameter().getDays());
		
		// 计算几天后日期
		Date arrivalDate = AppUtils.addDays(new Date(), days);

		// Formatted with the shared DATE_FORMAT; handleWithdrawSuccess later puts this string into
		// its message.
		this.arrivalDate = ApiEndpoints.DATE_FORMAT.format(arrivalDate);
	}
	
	/** 提现费率加载 */
	public void loadCashTax(String bankId) {
		QueryCashTaxRequest request = new QueryCashTaxRequest(
				new WithdrawActivityResponseListener(this), new WithdrawActivityErrorListener(this));
		
		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("bank_id", bankId);
		
		param.setParameter(parameters);
		loadingStart();
		addRequest(request, true);
	}
	
	
	/**
	 * Reads only the first entity of the first dataset; when either list is empty, the limits and
	 * the rate keep their earlier values.
	 */
	private void handleCashTax(CommonResponse response) {
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			BaseEntity entity = response.getDataset().get(0);
			List<?> enList = entity.getEntity();
			if (enList != null && enList.size() > 0) {
				Map<?, ?> map = (Map<?, ?>) enList.get(0);
				// Each limit is converted to a long and then to a string, so any fraction from the
				// server is reduced to a whole number.
				minAmount = "" + AppUtils.toLong(map.get("cash_min_amount"));
				maxAmount = "" + AppUtils.toLong(map.get("cash_max_amount"));
				tax = AppUtils.toFloat(map.get("tax"));
			}
		}
	}
	
	/** 获取可提现的银行信息 */
	public void loadBankInfo() {
		QueryBankInfoRequest request = new QueryBankInfoRequest(
				new WithdrawActivityBalanceResponseListener(this), new WithdrawActivityBalanceErrorListener(this));

		SharedPreferences sprfs = getSharedPreferences("UserInfo", MODE_PRIVATE);

		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();

		parameters.put("user_id", sprfs.getLong("user_id", 0) + "");
		
		param.setParameter(parameters);

		loadingStart();
		addRequest(request, true);
	}
	
	/**
	 * Empty data leaves bankId as "" and the fields blank, and the fee-rate request is not sent.
	 */
	private void handleBankInfo(CommonResponse response) {
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			BaseEntity entity = response.getDataset().get(0);
			List<?> enList = entity.getEntity();
			if (enList != null && enList.size() > 0) {
				// After filling the fields, this branch requests the fee rate for the bank id just
				// stored; the request is sent only when an entity was found.
				Map<?, ?> map = (Map<?, ?>) enList.get(0);

				String cardNumber = AppUtils.toStringSafe(map.get("card_number"));
				bankId = AppUtils.toStringSafe(map.get("bank_id"));
				bankNameText.setText(cardNumber);
				realNameEdit.setText(AppUtils.toStringSafe(map.get("real_name")));
				
				//获取费率
				loadCashTax(bankId);
			}
		}
	}
	
	
	public void submitWithdraw(String amount) {
		SubmitWithdrawRequest request = new SubmitWithdrawRequest(
				new WithdrawActivityCommitResponseListener(this), new WithdrawActivityCommitErrorListener(this));

		loadingDialog.show();

		SharedPreferences sprfs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		
		RequestParam param = request.getRequestParam();
		Map<String, String> parameters = new HashMap<String, String>();

		// bank_id is whatever handleBankInfo stored, or "" if that reply had no entity.
		parameters.put("user_id", sprfs.getLong("user_id", 0) + "");
		// amount is passed through as given by the confirmation step, not reformatted here.
		parameters.put("amount", amount);
		parameters.put("real_name", realNameEdit.getText().toString());
		parameters.put("bank_id", bankId);
		
		param.setParameter(parameters);
		addRequest(request, true);

	}
	
	final void handleWithdrawSuccess(CommonResponse response) {
		// arrivalDate comes from handleWithdrawDays.
		Toast.makeText(this, "本次提现申请已成功，系统会在" + arrivalDate + "日之前将金额转入您的银行卡内，请等候！", Toast.LENGTH_SHORT).show();
		// 提现成功后更新钱包页面数据
		UserWalletActivity activity = (UserWalletActivity) ActivityListManage.getInstance().getActivity(UserWalletActivity.class);
		if(activity != null) {
			activity.loadBalance();
		}
		finish();
	}
	
	
	public void click(View view) {
		if(view.getId() == R.id.submit) {
			// 提交修改
			// 校验
			if (moneyEdit.getText().toString().length() <= 0) {
				Toast.makeText(this, "金额不能为空！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			double money;
			try {
				// Any text Double.parseDouble accepts gets through, e.g. "150", "1e3" or "150.50".
				money = Double.parseDouble(moneyEdit.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(this, "金额格式不正确！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if(TextUtils.isEmpty(realNameEdit.getText().toString())) {
				Toast.makeText(this, "支付宝姓名不能为空！", Toast.LENGTH_SHORT)
					.show();
				return;
			}
			
			// The lower bound is fixed at 100 here; e.g. 99.99 is rejected and 100 passes.
			if(money < 100) {
				Toast.makeText(this, "提现的金额不能小于100元！", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			
			// The amount is shown by its Double string, e.g. input "150" becomes "150.0" before
			// being passed to trimTrailingZeros.
			choiceDialog = new MyChoiceDialog(this,
					"提现提示", "您的提现金额为"
							+ AppUtils.trimTrailingZeros("" + money)
							+ "元，确定提现吗？", "取消", "确定",
					R.style.MyDialog, new WithdrawConfirmExecutor(this, money));

			choiceDialog.show();
		}
		
	}

	@Override
	protected void onTitleViewClickListener(int id) {
		switch(id) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		// Reload repeats the days and bank requests; the bank reply then triggers a new fee-rate
		// request.
		case TITLE_ACTION_RELOAD: // 刷新数据
			loadData();
			break;
		default:
			break;
		}
	}
}
