/*
 * Shows another chat user's profile and lets the viewer open a chat with them. onCreate reads the
 * username extra. Names starting with 'a' get a local guest view with no network call, and all
 * other names go to getFriendsDetail, which posts a user-info query. The callback fills the views
 * through getFriendsDetailOK, or through setEmpty on an error or a not-OK reply. A successful load
 * also writes the fetched fields into the matching User in the application's contact map, so other
 * screens that read that map see the refreshed profile.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.TJZApplication;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.ResponseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 显示用户详细信息，并提供发送消息按钮
 * 
 */
public class UserDetailInformationActivity extends BaseActivity {

	private ImageView head_icon;
	private ImageView sex;
	private TextView im_user_name;
	private TextView head;

	private TextView role;
	private TextView area;
	private TextView indi_sign;

	private TextView wechat;

	private FinalBitmap fb;

	private String username = "";
	
	
	/**
	 * Translates the server's role codes into display labels. A code not in this map yields null,
	 * which leaves the role view blank.
	 */
	Map<String, String> roleTransfer = new HashMap<String, String>() {
		{
			put("member", "会员");
			put("mchat", "店主");
			put("distribution", "分销");
			put("guest", "游客");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail_information);
		fb = FinalBitmap.create(this);

		head_icon = (ImageView) findViewById(R.id.head_icon);
		sex = (ImageView) findViewById(R.id.sex);
		im_user_name = (TextView) findViewById(R.id.im_user_name);

		head = (TextView) findViewById(R.id.head);
		role = (TextView) findViewById(R.id.role);
		area = (TextView) findViewById(R.id.area);
		indi_sign = (TextView) findViewById(R.id.indi_sign);

		wechat = (TextView) findViewById(R.id.wechat);

		// Both the guest view and the fetched view show this intent value as the ID line, not the
		// name the server returns.
		username = getIntent().getExtras().getString("username");
		// 游客信息
		if (username.charAt(0) == 'a') {
			head_icon.setBackgroundResource(R.drawable.default_avatar);
			im_user_name.setText("淘信号：" + username);

			head.setText(roleTransfer.get("guest"));
			role.setText(roleTransfer.get("guest"));
			area.setText("无");

			sex.setVisibility(View.GONE);
			indi_sign.setVisibility(View.GONE);

		} else {
			getFriendsDetail();
		}
	}

	/**
	 * Fallback after a failed or rejected query. The ID line still shows the requested username,
	 * nickname, role and area read as none, and the sex icon and signature are hidden.
	 */
	final void setEmpty() {
		// 用户信息
		head_icon.setBackgroundResource(R.drawable.default_avatar);
		im_user_name.setText("淘信号：" + username);

		head.setText("无");
		role.setText("无");
		area.setText("无");

		sex.setVisibility(View.GONE);
		indi_sign.setVisibility(View.GONE);
	}

	private void getFriendsDetail() {
		CommonRequest request = new CommonRequest(new Response.Listener<CommonResponse>() {
			@Override
			public void onResponse(CommonResponse response) {
				// A null response also lands here, so setEmpty runs before the shared handler
				// reports the failure.
				if (response != null && response.isOK()) {
					getFriendsDetailOK(response);
				} else {
					setEmpty();
					ResponseUtils.handleApiResponse(UserDetailInformationActivity.this, response);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				setEmpty();
				ResponseUtils.handleVolleyError(UserDetailInformationActivity.this, error);
			}
		});

		// The query sends only the username, under the key im_user_name, to the QUERY_IM_USER_INFO
		// endpoint.
		RequestParam requestParam = request.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("im_user_name", username);
		requestParam.setParameter(parameter);
		requestParam.setSns(ApiEndpoints.QUERY_IM_USER_INFO);
		addRequest(request, true);
	}

	final void getFriendsDetailOK(CommonResponse response) {

		// An empty or absent dataset does nothing, so the views keep what the layout defines. Only
		// a dataset whose first entry has no entity rows shows the not-found toast.
		if (response.getDataset() == null || response.getDataset().size() <= 0) {
		} else {
			BaseEntity baseEntity = response.getDataset().get(0);
			List entity = baseEntity.getEntity();

			if (entity == null || entity.size() < 1) {
				Toast.makeText(this, "用户信息不存在！", Toast.LENGTH_SHORT).show();
			} else {
				// Only the first row of the first dataset entry is read, and each value goes
				// through toStringSafe before use.
				Map<String, String> result = (Map<String, String>) entity.get(0);
				
				String hxUserName = AppUtils.toStringSafe(result.get("im_user_name"));
				String nickName = AppUtils.toStringSafe(result.get("im_nick_name"));
				String sexType = AppUtils.toStringSafe(result.get("sex"));
				String roleType = AppUtils.toStringSafe(result.get("role"));
				String avatarUrl = AppUtils.toStringSafe(result.get("avatarUrl"));
				// Sex code 0 shows the female icon and 1 the male icon; any other value sets no
				// icon.
				if ("0".equals(sexType)) {
					sex.setBackgroundResource(R.drawable.tjz_female);
				} else if ("1".equals(sexType)) {
					sex.setBackgroundResource(R.drawable.tjz_male);
				}

				// The default avatar is set first and stays when avatarUrl is empty; a non-empty
				// URL is handed to FinalBitmap below.
				head_icon.setBackgroundResource(R.drawable.default_avatar);
				im_user_name.setText("淘信号：" + username);
				head.setText("".equals(nickName) ? "无名" : nickName);
				role.setText(roleTransfer.get(roleType));
				wechat.setText(AppUtils.toStringSafe(result.get("wechat_id")));
				area.setText(AppUtils.toStringSafe(result.get("area")));
				indi_sign.setText(AppUtils.toStringSafe(result.get("indiv_sign")));

				if (!TextUtils.isEmpty(avatarUrl)) {
					fb.display(head_icon, avatarUrl);
				}

				// 如果是用户本人，则不显示发送消息按钮
				if (hxUserName.equals(EMChatManager.getInstance().getCurrentUser())) {
					findViewById(R.id.send_message).setVisibility(View.GONE);
					((TextView) findViewById(R.id.mode_title)).setText("我的签名");
				}

				// The cached contact is looked up by the intent username, and a user not in the
				// contact map is not updated. The nickname is written to both nick fields.
				User user = TJZApplication.getInstance().getContactList().get(username);
				if (user != null) {
					user.setArea(AppUtils.toStringSafe(result.get("area")));
					user.setAvatarUrl(avatarUrl);
					user.setNick(nickName);
					user.setNick_name(nickName);
					user.setSex(sexType);
					user.setRole(roleType);
					user.setWechat(AppUtils.toStringSafe(result.get("wechat_id")));
				}
			}
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * 与该用户开始聊天
	 * 
	 * @param view
	 *            被点击的View
	 */
	public void startChat(View view) {
		startActivity(new Intent(this, ChatActivity.class).putExtra("userId", username));
	}
}
