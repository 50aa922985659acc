/*
 * Shows one order's details and lets the user act on it. onCreate reads the order id and a status
 * code from the intent extras and calls loadOrder, which queues the detail request and sets the
 * buttons from that first status. bindOrder takes the detail response, derives the real status
 * from the server's pay, order and shipping codes, fills every view, parses the goods JSON into
 * goodsList and, when there is an express number, posts a logistics lookup. The fields status,
 * orderId, goodsList and shippingTraces are shared: the adapters read the lists directly, and
 * doAction and getSnsForAction read status and orderId.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 订单详情
 */
public class OrderDetailActivity extends TitleActivity {

    /**
     * statusTexts and statusIcons are parallel arrays indexed by status minus 1, so status 3 picks
     * the third text and the third icon; both must keep the order of the codes 1 to 4.
     */
    private static final String [] statusTexts = new String [] {"待付款", "待发货", "待收货", "交易完成"};
    private static final int [] statusIcons = new int [] {R.drawable.unpay_icon_p, R.drawable.undelivered_icon_p,
            R.drawable.delivered_icon_p, R.drawable.complete_icon_p};
    /**
     * Each ViewInject field is looked up by its layout id through the afinal annotation; with an
     * empty click attribute no handler is named, so the buttons get their listeners in
     * updateButtons.
     */
    @ViewInject(id = R.id.order_status_icon, click = "")
    private ImageView statusIcon;
    @ViewInject(id = R.id.order_status_text, click = "")
    private TextView statusText;
    @ViewInject(id = R.id.total_price, click = "")
    private TextView totalPrice;
    @ViewInject(id = R.id.freight, click = "")
    private TextView freight;
    @ViewInject(id = R.id.contact_name, click = "")
    private TextView contactName;
    @ViewInject(id = R.id.contact_tel, click = "")
    private TextView contactTel;
    @ViewInject(id = R.id.contact_address, click = "")
    private TextView contactAddress;
    @ViewInject(id = R.id.real_cost, click = "")
    private TextView realCost;
    @ViewInject(id = R.id.order_time, click = "")
    private TextView orderTime;
    @ViewInject(id = R.id.total_amount, click = "")
    private TextView totalAmount;
    @ViewInject(id = R.id.listview, click = "")
    private ListView listView;
    @ViewInject(id = R.id.order_sn, click = "")
    private TextView orderSn;
    @ViewInject(id = R.id.pay_name, click = "")
    private TextView payName;
    @ViewInject(id = R.id.trade_no, click = "")
    private TextView tradeNo;
    @ViewInject(id = R.id.shipping_name, click = "")
    TextView shippingName;
    @ViewInject(id = R.id.express_no, click = "")
    private TextView expressNo;
    @ViewInject(id = R.id.order_complete_text, click = "")
    private TextView orderCompleteText;
    @ViewInject(id = R.id.button_l, click = "")
    private Button leftButton;
    @ViewInject(id = R.id.button_r, click = "")
    private Button rightButton;
    @ViewInject(id = R.id.shipping_info, click = "")
    private Button shippingInfoButton;


    /**
     * Starts as the tab value from the extras, then bindOrder overwrites it with the value derived
     * from the server fields; updateButtons and getSnsForAction read whichever value is current.
     */
    private int status = 0;  //由之前页面的tab页而定，1-待付款，2-待发货，3-待收货，4-交易完成

    /**
     * Sent as order_id in the detail request and in every action request.
     */
    private String orderId = "";  //订单编号
    private String amountLabel = "订单金额（含运费）：￥";
    /**
     * ShippingAdapter reads this list by position; each map is expected to carry "time" and
     * "context" keys.
     */
    List <Map<String, String>> shippingTraces = new ArrayList<>();

    /**
     * bindOrder replaces this list wholesale; ProductAdapter reads the field on each call rather
     * than keeping its own copy, so it sees the replacement.
     */
    private List <Map <String, String>> goodsList = new ArrayList<>();
    private ProductAdapter goodsAdapter = null;

    private void initTitle() {
        setTitleText("订单详情");
    }

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    ShippingAdapter shippingAdapter = null;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before loadOrder because updateButtons changes the button views at
        // once, before any response arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        initTitle();
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is sent and the layout stays at its defaults.
        if (bundle != null) {
            orderId = bundle.getString("order_id");
            status = bundle.getInt("status");
            loadOrder();
        }
    }

    /**
     * The detail request is asynchronous, so updateButtons first runs with the tab status;
     * bindOrder calls it again once the server status is known. The title reload action also comes
     * through here.
     */
    private void loadOrder() {
        //显示其他信息
        loadOrderDetail();
        //显示按钮
        updateButtons();
    }

    /**
     * Left button is always hidden. Status 4 hides the right button and shows the completed label;
     * 1 turns the right button into cancel; 2 into remind-shipping; any other value hides it and
     * shows the shipped label. Views are only set to GONE here, never back to VISIBLE
     * (orderCompleteText aside), so a second call with a different status leaves earlier hidden
     * buttons hidden.
     */
    private void updateButtons() {
        Log.i("--orderDetail(167)--", status+"");
        leftButton.setVisibility(View.GONE);
        //按钮显示由status而定
        if (status == 4) {//交易完成
            rightButton.setVisibility(View.GONE);
            orderCompleteText.setVisibility(View.VISIBLE);
            orderCompleteText.setText("已完成");
        } else {

            if (status == 1) { //待付款
                rightButton.setText("取消订单");
                shippingInfoButton.setVisibility(View.GONE);
                rightButton.setOnClickListener(new OrderDetailCancelOrderClickListener(this));

            } else if (status == 2) { //待发货
                shippingInfoButton.setVisibility(View.GONE);
                rightButton.setText("提醒发货");
                rightButton.setOnClickListener(new OrderDetailRemindShippingClickListener(this));

            } else { //已发货，待收货
                rightButton.setVisibility(View.GONE);
                orderCompleteText.setVisibility(View.VISIBLE);
                orderCompleteText.setText("已发货");
            }
        }
        // The shipping-info listener is attached in every branch, including those that hide the
        // button.
        shippingInfoButton.setOnClickListener(new ShippingInfoClickListener(this));
    }

    //发送不同业务不同请求
    private String getSnsForAction(int action) {
        String sns = "";
        switch (this.status) {
            case 1: // 待付款
                if (action == 2) // 取消订单
                    sns = ApiEndpoints.CANCEL_BUYER_ORDER;
                else if (action == 1)
                    sns = "pay";
                break;
            case 2: // 待发货
                if (action == 1) // 提醒发货
                    sns = ApiEndpoints.REMIND_SYSTEM;
                break;
            case 3: // 待收货
                if (action == 1)
                    sns = ApiEndpoints.ORDER_CONFIRM_RECEIPT;
                break;
        }
        return sns;
    }

    //通用正例被点击后的请求
    final void doAction(int action) {
        if (action == 1) {
            Toast.makeText(this, "提醒发货成功！", Toast.LENGTH_SHORT).show();
        } else {
            CommonRequest commonReq = new CommonRequest(new OrderDetailPositionResponseListener(this, action), new OrderDetailErrorListener(this));
            SharedPreferences prefs = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            RequestParam param = commonReq.getRequestParam();
            Map<String, String> parameter = new HashMap<String, String>();
            param.setParameter(parameter);
            // The id is stored as a long and sent as text; when absent it becomes "0".
            parameter.put("user_id", prefs.getLong("user_id", 0)+"");
            parameter.put("order_id", orderId);
            param.setSns(getSnsForAction(action));
            this.loadingStart();
            addRequest(commonReq, true);
        }
    }

    /**
     * Action 2 closes this screen and asks the tracked OrderTemplateActivity, if one is open, to
     * refresh its list; any other action shows a toast.
     */
    final void handleActionResponse(CommonResponse response, int action) {
        if (action == 2) {
            // finish only schedules the close, so the refresh below still runs in this call.
            finish();
            // refresh order template
            OrderTemplateActivity orderTemp = (OrderTemplateActivity) ActivityListManage.getInstance().getActivity(OrderTemplateActivity.class);
            if (orderTemp != null)
                orderTemp.refresh();
        } else
            Toast.makeText(this, "提醒卖家发货成功！", Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unchecked")
    private void loadOrderDetail() {
        // 加载订单
        CommonRequest commonReq = new CommonRequest(new OrderDetailResponseListener(this), new OrderDetailFailListener(this));
        RequestParam param = commonReq.getRequestParam();
        Map<String, String> parameter = new HashMap<String, String>();
        param.setParameter(parameter);
        parameter.put("order_id", orderId);
        if (PreferenceUtils.getInstance().isSellerAccount())
            param.setSns(ApiEndpoints.QUERY_ORDER_DETAIL);
        else if (PreferenceUtils.getInstance().isMerchantAccount())
            param.setSns(ApiEndpoints.QUERY_DIST_ORDER_DETAIL);
        this.loadingStart();
        addRequest(commonReq, true);
    }

    @SuppressWarnings("unchecked")
    void bindOrder(CommonResponse response) {
        if (response.getDataset() != null && response.getDataset().size() > 0) {
            BaseEntity entity = response.getDataset().get(0);
            List<Map<String, Object>> list = entity.getEntity();
            if (list != null && list.size() > 0) {
                Map <String, Object> map = list.get(0);
                // Each server code goes through toLong then intValue before resolveStatus3
                // combines them; the result indexes the arrays below as status minus 1, so it must
                // be between 1 and 4.
                status = AppUtils.resolveStatus3(AppUtils.toLong(map.get("pay_status")).intValue(),
                        AppUtils.toLong(map.get("order_status")).intValue(),
                        AppUtils.toLong(map.get("shipping_status")).intValue());
                statusText.setText(statusTexts[status-1]);
                // Re-run so the buttons follow the derived status, not the tab value.
                updateButtons();
                statusIcon.setBackgroundDrawable(getResources().getDrawable(statusIcons[status-1]));

                totalPrice.setText(amountLabel+AppUtils.toStringSafe(map.get("order_amount")));
                contactName.setText("收货人：" + AppUtils.toStringSafe(map.get("consignee")));
                contactTel.setText(AppUtils.toStringSafe(map.get("mobile")));
                String city = AppUtils.toStringSafe(map.get("city"));
                // When the city equals either of these two values it is left out, so the address
                // reads province, district, street.
                if (city.equals("市辖区") || city.equals("县"))
                    city = "";
                contactAddress.setText("收货地址：" + AppUtils.toStringSafe(map.get("province")) +
                        city + AppUtils.toStringSafe(map.get("district")) + AppUtils.toStringSafe(map.get("address")));
                // Immediately overwritten by the branch below: pending-payment orders show 0,
                // others show pay_amount.
                realCost.setText("￥"+AppUtils.toStringSafe(map.get("order_amount")));
                //如果是待付款订单，则实付金额为0，否则需输入实际的支付金额
                if (status == 1) {
                    realCost.setText("￥"+0);
                } else {
                    realCost.setText("￥"+AppUtils.toStringSafe(map.get("pay_amount")));
                }
                totalAmount.setText("共 " + AppUtils.toStringSafe(map.get("order_goods_number")) + " 件商品");
                // gmt_created is in seconds and Date takes milliseconds, so 1500000000 becomes
                // 1500000000000 before formatting.
                orderTime.setText("成交时间：" + ApiEndpoints.DATE_TIME_SECONDS_FORMAT.format(new Date(AppUtils.toLong(map.get("gmt_created")) * 1000)));
                orderSn.setText("示例商城订单号： " + AppUtils.toStringSafe(map.get("order_sn")));

                //支付方式名称、交易号、运单号、配送方式
                if (TextUtils.isEmpty(AppUtils.toStringSafe(map.get("pay_name")))) {
                    this.payName.setVisibility(View.GONE);
                }
                else
                    this.payName.setText("支付方式： " + AppUtils.toStringSafe(map.get("pay_name")));
                if (TextUtils.isEmpty(AppUtils.toStringSafe(map.get("trade_no")))) {
                    tradeNo.setVisibility(View.GONE);
                } else
                    this.tradeNo.setText("交易号： " + AppUtils.toStringSafe(map.get("trade_no")));

                if (TextUtils.isEmpty(AppUtils.toStringSafe(map.get("shipping_name")))) {
                    shippingName.setVisibility(View.GONE);
                } else
                    this.shippingName.setText("配送方式： " + AppUtils.toStringSafe(map.get("shipping_name")));
                if (TextUtils.isEmpty(AppUtils.toStringSafe(map.get("express_no")))) {
                    expressNo.setVisibility(View.GONE);
                } else
                    this.expressNo.setText("运单号： " + AppUtils.toStringSafe(map.get("express_no")));

                // logistics
                if (TextUtils.isEmpty(AppUtils.toStringSafe(map.get("express_no")))) {
                    expressNo.setVisibility(View.GONE);
                }
                else {
                    expressNo.setText("运单号： " + AppUtils.toStringSafe(map.get("express_no")));
                    loadShippingTraces(AppUtils.toStringSafe(map.get("express_no")));
                }

                // order goods
                goodsList = new Gson().fromJson(AppUtils.toStringSafe(map.get("order_goods")), new OrderDetailListTypeToken(this).getType());
                if (goodsList == null)
                    goodsList = new ArrayList <>();
                // A new adapter is built on each bind; because getCount and getItem are
                // overridden, its size comes from goodsList, not from ArrayAdapter's own storage.
                goodsAdapter = new ProductAdapter(this, R.layout.listview_item_order_product);
                listView.setAdapter(goodsAdapter);
            }
        }
    }

    /**
     * Posts express_no to the logistics URL with FinalHttp instead of addRequest, so no loading
     * indicator is started; OrderDetailAjaxCallback receives the result.
     */
    private void loadShippingTraces(String expressNo) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("express_no", expressNo);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(ApiEndpoints.LOGISTICS_URL, ajaxParams, new OrderDetailAjaxCallback(this));
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById; stored as the row view's
     * tag.
     */
    static class ProductViewHolder {
        TextView productName, productPrice, productAmount, orderIllustration;
        ImageView productIcon;
    }

    /**
     * Inner, non-static class so it can read the activity's goodsList; the layout id passed in is
     * inflated for each new row.
     */
    public class ProductAdapter extends ArrayAdapter<Object> {
        int layout = 0;
        private Context context;

        public ProductAdapter(Context context, int layout) {
            super(context, layout);
            this.layout = layout;
            this.context = context;
        }
        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            // A holder is allocated on every call but replaced by the tagged one when a recycled
            // view arrives.
            ProductViewHolder holder = new ProductViewHolder();
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent, so the row's root layout params are not applied from
                // the list.
                view = inflater.inflate(layout, null);
                holder.productName = (TextView)view.findViewById(R.id.product_name);
                holder.productPrice = (TextView)view.findViewById(R.id.product_price);
                holder.productAmount = (TextView)view.findViewById(R.id.product_amount);
                holder.orderIllustration = (TextView)view.findViewById(R.id.order_illustration);
                holder.productIcon = (ImageView)view.findViewById(R.id.product_icon);
                view.setTag(holder);
            } else {
                holder = (ProductViewHolder) view.getTag();
            }
            Map <String, String> map = goodsList.get(position);
            sFinalBitmap.display(holder.productIcon, map.get("goods_img"));

            holder.productName.setText(map.get("goods_name"));
            holder.productPrice.setText("￥"+map.get("price"));
            holder.productAmount.setText("x"+map.get("goods_number"));
            holder.orderIllustration.setText(map.get("sku_value"));
            return view;
        }
    }

    static class ShippingViewHolder {
        TextView shippingTime, shippingContext;
    }

    /**
     * Shows logistics traces from shippingTraces, one row per map, with the first trace
     * emphasized.
     */
    public class ShippingAdapter extends ArrayAdapter<Object> {
        int layout = 0;
        private Context context;

        public ShippingAdapter(Context context, int layout) {
            super(context, layout);
            this.layout = layout;
            this.context = context;
        }
        @Override
        public int getCount() {
            return shippingTraces.size();
        }

        @Override
        public Object getItem(int position) {
            return shippingTraces.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            ShippingViewHolder holder = new ShippingViewHolder();
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(layout, null);
                holder.shippingTime = (TextView)view.findViewById(R.id.shipping_time);
                holder.shippingContext = (TextView)view.findViewById(R.id.shipping_context);
                view.setTag(holder);
            } else {
                holder = (ShippingViewHolder) view.getTag();
            }
            Map <String, String> map = shippingTraces.get(position);
            // Both branches set colors because a recycled row may still carry the green of
            // position 0.
            if (position == 0) {
                holder.shippingTime.setTextColor(getResources().getColor(R.color.color_emphasize_green));
                holder.shippingContext.setTextColor(getResources().getColor(R.color.color_emphasize_green));
            }
            else {
                holder.shippingTime.setTextColor(getResources().getColor(R.color.color_second_title));
                holder.shippingContext.setTextColor(getResources().getColor(R.color.color_second_title));
            }
            holder.shippingTime.setText(map.get("time"));
            holder.shippingContext.setText(map.get("context"));
            return view;
        }
    }



    public void click(View view) {
    }

    /**
     * Left closes the screen; reload reruns loadOrder, which resends the detail request and resets
     * the buttons from the current status.
     */
    @Override
    protected void onTitleViewClickListener(int position) {
        switch (position) {
            case TITLE_ACTION_LEFT: //left
                this.finish();
                break;
            case TITLE_ACTION_RELOAD: //right
                loadOrder();
                break;
        }
    }
}
