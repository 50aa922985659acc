/*
 * Shows the current user's recommender ("parent") profile and can also load the user's chat
 * identity. onCreate configures the pull-to-refresh scroll view and calls loadParentInfo, which
 * queries the server with the user_id stored in the "UserInfo" preferences. The listeners built
 * with this activity receive the reply; onParentInfoLoaded stores the first returned record in
 * parentInfo, and bindUserInfo copies it into the name, phone, avatar and sex views.
 * loadImUserInfo and onImUserInfoLoaded follow the same request/response pattern: they build a
 * User, store it in TJZApplication's static fields and then open SplashActivity.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.TJZApplication;
import com.example.taojinzi_seller.api.request.QueryIMUserInfoRequest;
import com.example.taojinzi_seller.api.request.QueryUserParentInfoRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.config.data.DataManager;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 推荐人
 */
public class RecommendPersonActivity extends TitleActivity {

    @ViewInject(id = R.id.name, click = "")
    private TextView nameText;
    @ViewInject(id = R.id.phone, click = "")
    private TextView phoneText;
    @ViewInject(id = R.id.head, click = "")
    private ImageView headImage;
    @ViewInject(id = R.id.sex_icon, click = "")
    private ImageView sexIcon;
    @ViewInject(id=R.id.main_scroll,click="")
    private PullToRefreshScrollView mainScroll;

    private DataManager dataManager;
    /**
     * Starts as an empty map so bindUserInfo never sees null. A successful parent query replaces
     * it with the server's record map.
     */
    private Map<String, String> parentInfo = new HashMap<String, String>();

    private void setupTitle() {
        setTitleText("我的服务专家");
    }

    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_person);

        setupTitle();
        // BOTH lets the user pull from either edge. The blank labels and null loading drawable
        // hide the library's default refresh text and icon.
        mainScroll.setMode(PullToRefreshBase.Mode.BOTH);
        mainScroll.getLoadingLayoutProxy().setLastUpdatedLabel("");
        mainScroll.getLoadingLayoutProxy().setPullLabel("");
        mainScroll.getLoadingLayoutProxy().setRefreshingLabel("");
        mainScroll.getLoadingLayoutProxy().setReleaseLabel("");
        mainScroll.getLoadingLayoutProxy().setLoadingDrawable(null);

        // Any later avatar load through sFinalBitmap that fails falls back to this grey icon.
        sFinalBitmap.configLoadfailImage(R.drawable.default_grey_icon);

        loadParentInfo();
    }

    private void bindUserInfo() {

        // toStringSafe is applied to every field, so a missing key is handled the same way as a
        // present one before it reaches the views.
        String sex = AppUtils.toStringSafe(parentInfo.get("sex"));

        nameText.setText(AppUtils.toStringSafe(parentInfo.get("nick_name")));
        phoneText.setText(AppUtils.toStringSafe(parentInfo.get("user_name")));

        String avatarUrl=AppUtils.toStringSafe(parentInfo.get("avaterUrl"));
        // An empty URL uses the bundled default icon, so no image request is made.
        if (!TextUtils.isEmpty(avatarUrl)){
            sFinalBitmap.display(headImage, avatarUrl);
        }else{
            headImage.setBackgroundResource(R.drawable.default_icon);
        }

        // Only "0" (female) and "1" (male) set an icon. Any other value, including empty, leaves
        // the sex icon as it is in the layout.
        if ("0".equals(sex)) {
            sexIcon.setBackgroundResource(R.drawable.tjz_female);
        } else if ("1".equals(sex)) {
            sexIcon.setBackgroundResource(R.drawable.tjz_male);
        }
    }

    private void loadParentInfo() {
        QueryUserParentInfoRequest request = new QueryUserParentInfoRequest(new RecommendPersonResponseListener(this), new RecommendPersonErrorListener(this));
        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        RequestParam requestParam = request.getRequestParam();
        Map<String, String> map = new HashMap<String, String>();
        // If no user_id was saved, the default 0 is sent, so the request goes out as "0".
        map.put("user_id", "" + preferences.getLong("user_id", 0l));
        requestParam.setParameter(map);
        // The loading indicator starts before the request is queued. addRequest receives true as
        // its second argument.
        loadingStart();
        addRequest(request, true);
    }

    /**
     * Expects at least one dataset element, because only the inner entity list is checked for
     * emptiness. An empty entity list leaves the previously bound profile untouched.
     */
    final void onParentInfoLoaded(CommonResponse response) {
        List<BaseEntity> dataset = response.getDataset();
        List<?> entity = dataset.get(0).getEntity();

        if (entity.size() > 0) {
            // The first entity is treated as a string-to-string map of profile fields. These are
            // the keys bindUserInfo reads.
            parentInfo = (Map<String, String>) entity.get(0);
            bindUserInfo();
        }
    }

    public void loadImUserInfo(){
        // With no network, the method shows a toast and sends no request.
        if(!CommonUtils.isNetWorkConnected(this)){
            Toast.makeText(this, "网络连接不可用，请检查网络是否正常！", Toast.LENGTH_SHORT).show();
        }else{
            QueryIMUserInfoRequest request = new QueryIMUserInfoRequest(new RecommendPersonSuccessListener(this), new RecommendPersonErrorOnlyListener(this));
            SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
            RequestParam requestParam = request.getRequestParam();
            Map<String, String> map = new HashMap<String, String>();
            // The chat user name comes from the saved "tx_user_id" preference. If it is absent, an
            // empty string is sent.
            map.put("im_user_name", preferences.getString("tx_user_id", ""));
            requestParam.setParameter(map);
            addRequest(request, true);
        }
    }
    final void onImUserInfoLoaded(CommonResponse response) {
        // Both the dataset and its first entity list are checked, so an empty reply simply returns
        // without navigating.
        if (response.getDataset() == null || response.getDataset().size() <= 0) {
            return;
        }
        List<BaseEntity> dataset = response.getDataset();
        List<?> entity = dataset.get(0).getEntity();

        if(entity==null || entity.size()<=0){
            return;
        }

        try {
            Map<String, String> userInfo = (Map<String, String>)entity.get(0);

            String username = AppUtils.toStringSafe(userInfo.get("im_user_name"));
            String nickname = AppUtils.toStringSafe(userInfo.get("im_nick_name"));

            User currentUser = new User();
            currentUser.setUsername(username);
            currentUser.setUser_id(AppUtils.toStringSafe(userInfo.get("user_id")));
            currentUser.setIndiv_sign(AppUtils.toStringSafe(userInfo.get("indiv_sign")));
            currentUser.setSex(AppUtils.toStringSafe(userInfo.get("sex")));
            currentUser.setRole(AppUtils.toStringSafe(userInfo.get("role")));
            // gmt_created is read as seconds and multiplied by 1000 to get milliseconds for Date.
            // For example, "1420070400" becomes 1420070400000L. An empty or non-numeric value
            // throws NumberFormatException, which the catch below handles. The user is then never
            // stored and SplashActivity is not started.
            currentUser.setCreateTime(ApiEndpoints.DATE_TIME_FORMAT.format(new Date(Long.parseLong(AppUtils.toStringSafe(userInfo.get("gmt_created"))) * 1000L)));
            currentUser.setArea(AppUtils.toStringSafe(userInfo.get("area")));
            currentUser.setAvatarUrl(AppUtils.toStringSafe(userInfo.get("avatarUrl")));
            currentUser.setNick_name(nickname);
            // The same nickname fills both nick_name and nick.
            currentUser.setNick(nickname);
            currentUser.setWechat(AppUtils.toStringSafe(userInfo.get("wechat_id")));

            //保存当前用户到内存中
            TJZApplication.currentUser = currentUser;
            // The static fields are set before SplashActivity starts, so the next screen can read
            // the freshly built user.
            TJZApplication.userName = nickname;

            Intent intent =  new Intent(RecommendPersonActivity.this,SplashActivity.class);
            startActivity (intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void click(View v) {
        if (v.getId() == R.id.phone_button) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call. The number is whatever text the phone view currently shows.
            intent.setData(Uri.parse("tel:" + phoneText.getText().toString()));
            startActivity(intent);
        }
    }

    @Override
    protected void onTitleViewClickListener(int what) {
        switch (what) {
            case TITLE_ACTION_LEFT:
                finish();
                break;
            // Reload runs the parent query again. It shows the loading indicator and rebinds the
            // views once the reply arrives.
            case TITLE_ACTION_RELOAD:
                loadParentInfo();
                break;
        }
    }
}
