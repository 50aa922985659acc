/*
 * Lets the signed-in user change one profile field, chosen by the integer "type" extra: WeChat id,
 * name, signature or region. Types 0 to 2 edit text in a single field. Type 3 uses province, city
 * and area pickers fed by three address dictionaries. Each dictionary is read from the "UserInfo"
 * preferences when present, otherwise fetched and stored there, and then published to static lists
 * on ApiEndpoints. Once all three lists have entries the pickers are rebuilt. Submitting sends
 * either a WeChat-only update or a full profile update, and on success the in-memory user is
 * patched and the screen closes.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.TJZApplication;
import com.example.taojinzi_seller.api.request.QueryAddressDicListRequest;
import com.example.taojinzi_seller.api.request.UpdateUserWeChatRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.DateDeserializer;
import com.example.taojinzi_seller.widget.wheelview.ArrayWheelAdapter;
import com.example.taojinzi_seller.widget.wheelview.WheelView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyWChatActivity extends TitleActivity {

	@ViewInject(id = R.id.wchat_id_text, click = "")
	private EditText wchatIdText;

	@ViewInject(id = R.id.province_text, click = "")
	TextView provinceText;
	@ViewInject(id = R.id.city_text, click = "")
	TextView cityText;
	@ViewInject(id = R.id.area_text, click = "")
	TextView areaText;

	@ViewInject(id = R.id.current_address, click = "")
	TextView currentAddressText;

	@ViewInject(id = R.id.nomal_edit, click = "")
	private LinearLayout normalEditLayout;

	@ViewInject(id = R.id.select_province, click = "")
	private LinearLayout selectProvinceLayout;

	/**
	 * Index-aligned with the type values 0 to 3, so titles[type] names the field being edited in
	 * the title and in the empty-field toast.
	 */
	private static final String SUCCESS = "success";
	private String[] titles = new String[] { "微信号", "名字", "签名", "地区" };
	private int type = 0;

	/**
	 * Ids passed to the first picker fill once all dictionaries are loaded; an empty id means
	 * "select the first entry" at that level.
	 */
	private String provinceId = "";
	private String cityId = "";
	private String areaId = "";

	/**
	 * One list per picker level; each is refilled from the matching ApiEndpoints cache list.
	 */
	AddressList provinceList = new AddressList();
	AddressList cityList = new AddressList();
	AddressList areaList = new AddressList();

	// Lets the address picker listener refresh the selectors
	static void refreshAddressSelectors(ModifyWChatActivity activity, String provinceId, String cityId, String areaId) {
		activity.fillAddressSelectors(provinceId, cityId, areaId);
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_wchat);
		// type must be 0 to 3 because it indexes titles; any other value fails before the layout
		// is configured.
		type = getIntent().getExtras().getInt("type");
		setTitleText("更改" + titles[type]);
		User user = TJZApplication.currentUser;
		if (user != null) {
			if (type == 0) {
				selectProvinceLayout.setVisibility(View.GONE);
				normalEditLayout.setVisibility(View.VISIBLE);
				wchatIdText.setText(user.getWechat());
			}
			if (type == 1) {
				selectProvinceLayout.setVisibility(View.GONE);
				normalEditLayout.setVisibility(View.VISIBLE);
				wchatIdText.setText(user.getNick_name());
			}
			if (type == 2) {
				selectProvinceLayout.setVisibility(View.GONE);
				normalEditLayout.setVisibility(View.VISIBLE);
				wchatIdText.setText(user.getIndiv_sign());
			} else if (type == 3) {
				selectProvinceLayout.setVisibility(View.VISIBLE);
				normalEditLayout.setVisibility(View.GONE);
				currentAddressText.setText("当前地址：" + user.getArea());

				loadAddressDicts();
			}
		}
	}

	private void loadAddressDicts() {
		loadDict(ApiEndpoints.QUERY_PROVINCE_LIST);
		loadDict(ApiEndpoints.QUERY_CITY_LIST);
		loadDict(ApiEndpoints.QUERY_AREA_LIST);
	}

	/**
	 * sns is both the endpoint name sent with the request and the preferences key for that
	 * endpoint's cached JSON.
	 */
	public void loadDict(final String sns) {
		SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
		String datetimeStr = userInfo.getString(sns, "");

		// A stored non-empty string is parsed directly with cache=false, so it is not written
		// back; an empty one means nothing is cached yet and a network request is made instead.
		if (datetimeStr.length() > 0) {
			handleDictResponse(sns, datetimeStr, false);
		} else {
			QueryAddressDicListRequest request = new QueryAddressDicListRequest(new ModifyWChatResponseListener(ModifyWChatActivity.this, sns), new ModifyWChatErrorListener(ModifyWChatActivity.this));
			RequestParam r = request.getRequestParam();

			Map<String, String> parameter = new HashMap<String, String>();
			r.setParameter(parameter);
			r.setSns(sns);
			loadingStart();
			addRequest(request, true);
		}
	}

	/**
	 * Re-serializes the parsed response to JSON so it takes the same string path as a cached copy,
	 * with cache=true so the text gets stored under sns.
	 */
	final void cacheDictResponse(CommonResponse response, String sns) {
		final Gson gson = new Gson();
		String datetime = gson.toJson(response);
		handleDictResponse(sns, datetime, true);
	}

	/**
	 * Parses the JSON and stores it when cache is set. It then puts the first dataset's entity
	 * rows into the static list for this endpoint and refills the pickers once all three lists are
	 * non-empty.
	 */
	void handleDictResponse(String sns, String datetimeStr, boolean cache) {
		GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat("yyyy-MM-dd HH:mm:ss");
		Gson gson = gsonBuilder.create();
		CommonResponse response;
		try {
			// A parse failure shows a retry toast and returns before the caching step, so text
			// that cannot be parsed is never stored.
			response = gson.fromJson(datetimeStr, CommonResponse.class);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "网络请求错误，请重试！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (cache) {
			SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = userInfo.edit();
			editor.putString(sns, datetimeStr);
			editor.commit();
		}
		if (null != response.getDataset() && response.getDataset().size() > 0) {
			List<Map<String, String>> list = response.getDataset().get(0).getEntity();
			if (ApiEndpoints.QUERY_PROVINCE_LIST.equals(sns)) {
				ApiEndpoints.CACHE_LIST_2 = list;
			} else if (ApiEndpoints.QUERY_CITY_LIST.equals(sns)) {
				ApiEndpoints.CACHE_LIST_3 = list;
			} else if (ApiEndpoints.QUERY_AREA_LIST.equals(sns)) {
				ApiEndpoints.CACHE_LIST_4 = list;
			}
			// The three loads can finish in any order, so only the call that completes the set
			// triggers the fill. The ids passed are the fields, which start empty, so that fill
			// selects the first province, its first city and that city's first area.
			if (ApiEndpoints.CACHE_LIST_2.size() > 0 && ApiEndpoints.CACHE_LIST_3.size() > 0 && ApiEndpoints.CACHE_LIST_4.size() > 0) {
				fillAddressSelectors(provinceId, cityId, areaId);
			}
		}
	}

	/**
	 * Cascades province, city, area: each level keeps only rows whose "father" matches the id
	 * chosen one level up. A null id skips that level; an empty id selects the level's first row.
	 */
	private void fillAddressSelectors(String provinceId, String cityId, String areaId) {
		int index = 0;
		if (null != provinceId) {
			// Cleared before refilling so a second call does not repeat every province.
			provinceList.ids.removeAll(provinceList.ids);
			provinceList.names.removeAll(provinceList.names);
			index = 0;
			for (Map<String, String> map : ApiEndpoints.CACHE_LIST_2) {
				provinceList.ids.add(map.get("province_id"));
				provinceList.names.add(map.get("province"));
				// The province index is not reset here, so if provinceId matches no row the
				// previous selectedIndex is kept. For example, with provinceId "" only the first
				// row (index 0) is selected and shown.
				if (provinceId.equals(map.get("province_id")) || (provinceId.length() <= 0 && index == 0)) {
					provinceList.selectedIndex = index;
					provinceText.setText(provinceList.names.get(index));
				}
				index++;
			}
		}
		if (null != cityId) {
			// An empty province id is replaced by the selected province's id so the city filter
			// has a parent. If provinces are [p1,p2] with selectedIndex 1, cities are filtered by
			// father "p2".
			if (null == provinceId || provinceId.length() <= 0) {
				provinceId = provinceList.ids.get(provinceList.selectedIndex);
			}
			cityList.ids.removeAll(cityList.ids);
			cityList.names.removeAll(cityList.names);
			cityList.selectedIndex = 0;
			index = 0;
			for (Map<String, String> map : ApiEndpoints.CACHE_LIST_3) {
				if (provinceId.equals(map.get("father"))) {
					cityList.ids.add(map.get("city_id"));
					cityList.names.add(map.get("city"));
					// index counts only the cities kept for this province, so selectedIndex points
					// into cityList, not into CACHE_LIST_3.
					if (cityId.equals(map.get("city_id")) || (cityId.length() <= 0 && index == 0)) {
						cityList.selectedIndex = index;
						cityText.setText(cityList.names.get(index));
					}
					index++;
				}
			}
		}
		// Areas are rebuilt only when at least one city exists, because the fallback city id below
		// is read from cityList at selectedIndex.
		if (null != areaId && null != cityList.ids && cityList.ids.size() > 0) {
			if (null == cityId || cityId.length() <= 0) {
				cityId = cityList.ids.get(cityList.selectedIndex);
			}
			areaList.ids.removeAll(areaList.ids);
			areaList.names.removeAll(areaList.names);
			areaList.selectedIndex = 0;
			index = 0;
			for (Map<String, String> map : ApiEndpoints.CACHE_LIST_4) {
				if (cityId.equals(map.get("father"))) {
					areaList.ids.add(map.get("area_id"));
					areaList.names.add(map.get("area"));
					if (areaId.equals(map.get("area_id")) || (areaId.length() <= 0 && index == 0)) {
						areaList.selectedIndex = index;
						areaText.setText(areaList.names.get(index));
					}
					index++;
				}
			}
		}
	}

	/**
	 * Validates the input, then builds an update request whose endpoint depends on type and sends
	 * it. The save listener receives the typed text so the success path can apply it.
	 */
	void submitWeChat() {
		String username = wchatIdText.getText().toString();
		// For the region type, the checked text is the address label rather than the text field.
		if ((type != 3 && TextUtils.isEmpty(username)) || (type == 3 && TextUtils.isEmpty("" + currentAddressText.getText()))) {
			Toast.makeText(this, titles[type] + "不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		UpdateUserWeChatRequest request = new UpdateUserWeChatRequest(new ModifyWChatSaveResponseListener(this, username), new ModifyWChatSaveErrorListener(this));

		final User currentUser = TJZApplication.currentUser;
		SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
		RequestParam r = request.getRequestParam();

		Map<String, String> parameter = new HashMap<String, String>();
		if (type == 0) {// 微信号接口
			// user_id comes from the "UserInfo" preferences and is sent as "-1" when none is
			// stored.
			parameter.put("user_id", "" + userInfo.getLong("user_id", -1));
			parameter.put("wechat", username);
			r.setParameter(parameter);
			r.setSns(ApiEndpoints.UPDATE_USER_WECHAT);
		} else {// 个人信息接口
			// The profile endpoint receives every profile field, so the current user's values are
			// copied first and only the edited one is replaced below.
			parameter.put("user_id", "" + userInfo.getLong("user_id", -1));
			parameter.put("avatarUrl", currentUser.getAvatarUrl());
			parameter.put("sex", currentUser.getSex());
			parameter.put("indiv_sign", currentUser.getIndiv_sign());
			parameter.put("area", currentUser.getArea());
			parameter.put("nick_name", currentUser.getNick_name());

			switch (type) {
			case 1:
				parameter.remove("nick_name");
				parameter.put("nick_name", username);
				break;
			case 2:
				parameter.remove("indiv_sign");
				parameter.put("indiv_sign", username);
				break;
			case 3:
				parameter.remove("area");
				// The area sent is the label text with its leading prefix removed, so it holds
				// just the picked address.
				parameter.put("area", currentAddressText.getText().toString().replace("当前地址：", ""));
				break;
			}
			r.setParameter(parameter);
			r.setSns(ApiEndpoints.UPDATE_USER_INFO_SERVICE);
		}
		loadingStart();
		addRequest(request, true);
	}

	/**
	 * Applies the saved value to TJZApplication.currentUser by type, then closes the screen. Only
	 * the WeChat id is also written to preferences, under "wechat_id".
	 */
	final void onUpdateSuccess(CommonResponse response, String username) {
		final User currentUser = TJZApplication.currentUser;
		if (type == 0) {
			SharedPreferences userInfo = getSharedPreferences("UserInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = userInfo.edit();
			editor.putString("wechat_id", username);
			editor.commit();
			currentUser.setWechat(username);
		} else if (type == 1) {
			currentUser.setNick_name(username);
		} else if (type == 2) {
			currentUser.setIndiv_sign(username);
		} else if (type == 3) {
			currentUser.setArea(currentAddressText.getText().toString().replace("当前地址：", ""));
		}
		finish();
	}

	/**
	 * Opens a wheel dialog for the tapped picker, listing that level's names and starting at its
	 * selectedIndex. Confirming is handled by AddressSelectListener, which gets the tapped view
	 * and the wheel.
	 */
	public void clickAddress(View v) {
		WheelView wv = new WheelView(this);
		int current = 0;
		String[] source = new String[0];
		if (v.getId() == R.id.province_selector) {
			current = provinceList.selectedIndex;
			source = new String[provinceList.names.size()];
			provinceList.names.toArray(source);
		} else if (v.getId() == R.id.city_selector) {
			current = cityList.selectedIndex;
			source = new String[cityList.names.size()];
			cityList.names.toArray(source);
		} else if (v.getId() == R.id.area_selector) {
			current = areaList.selectedIndex;
			source = new String[areaList.names.size()];
			areaList.names.toArray(source);
		}
		// Shows at most five rows and bumps an even count up to the next odd one: 4 names give 5
		// rows, 3 give 3, 7 give 5, and 0 gives 1.
		wv.setVisibleItems(Math.min(source.length, 5) % 2 == 0 ? Math.min(source.length, 5) + 1 : Math.min(source.length, 5));
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setTitle("选择分类");
		ad.setButton("确定", new AddressSelectListener(this, v, wv));
		ad.setButton2("取消", new DialogDismissListener(this));
		wv.setCyclic(false);
		wv.setAdapter(new ArrayWheelAdapter<String>(source));
		wv.setCurrentItem(current);
		ad.setView(wv);
		ad.show();
	}

	/**
	 * Only the confirm button acts; it starts the submit path.
	 */
	public void click(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.confirm:
			submitWeChat();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onTitleViewClickListener(int index) {
		switch (index) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * ids and names are parallel lists, so the same index gives a row's id and display name, and
	 * selectedIndex points into both.
	 */
	static class AddressList {
		public List<String> ids;
		public List<String> names;
		public int selectedIndex = 0;

		private AddressList() {
			ids = new ArrayList<String>();
			names = new ArrayList<String>();
		}
	}
}
