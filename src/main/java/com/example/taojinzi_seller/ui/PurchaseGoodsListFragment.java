/*
 * Shows the account's purchase orders in a pull-to-refresh list and pages them in from the server.
 * onActivityCreated wires the views and listener objects, then requests page one. Pull-down
 * refresh and the last-item listener both call requestOrderList. Its success and error listeners
 * post a message to the handler, and on success they pass the data to handleOrderResponse. That
 * method appends a page or replaces the whole list, shows or hides the empty page, and creates or
 * notifies the inner OrderListAdapter, which reads orderList directly. The separate listener
 * classes read or change pageNumber, noMoreData, handler and refreshListView, so these are
 * package-visible.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.BaseFragment;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.LoadingIndicator;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class PurchaseGoodsListFragment extends BaseFragment {
    private static final int ORDER_TYPE_NORMAL = 0;
    private static final int ORDER_TYPE_GROUP = 1;
    PullToRefreshListView refreshListView;
    private ListView listView;
    private FinalBitmap bitmapLoader;
    private Bitmap defaultBitmap;
    /**
     * Holds the next page to request. requestOrderList sends this value and then increments it.
     * The error listener and an empty load-more reply step it back, so the same page is asked for
     * again. After the first load it is 2.
     */
    int pageNumber = 1;
    /**
     * These values equal the msg.what that the success and error listeners post: 0 after a
     * refresh, 1 after a load-more.
     */
    private static final int MODE_REFRESH = 0;
    private static final int MODE_LOAD_MORE = 1;
    private static final int MODE_EXTRA = 2;
    /**
     * Indexed by status minus one, so resolved statuses 1 to 6 map to these six labels in order.
     */
    private static final String[] statusLabels = {"待付款", "待发货", "待收货", "已完成", "虚拟仓", "已取消"};
    /**
     * The adapter reads this list for its count, items and rows. A successful refresh swaps in the
     * response's own list object instead of copying into this one.
     */
    private List<Map<String, Object>> orderList = new ArrayList<>();
    /**
     * Set when a load-more page comes back empty. From then on the last-item listener stops
     * paging, until a pull-down refresh sets it back to false.
     */
    boolean noMoreData = false;
    /**
     * Receives one message from the success or error listener after each order request finishes.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PurchaseGoodsListHandler(this);
    LoadingIndicator loadingController;
    private LinearLayout loadingPage;
    private LinearLayout refreshPage;
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private LinearLayout noDataPage;
    TextView emptyHint;
    /**
     * Created on the first non-empty response, so it stays null until orders arrive.
     */
    private OrderListAdapter orderAdapter = null;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static PurchaseGoodsListFragment newInstance() {
        PurchaseGoodsListFragment f = new PurchaseGoodsListFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.purchase_goods_list_template, container, false);
    }

    /**
     * Does nothing until onActivityCreated has assigned refreshListView.
     */
    public void startRefresh() {
        if (refreshListView != null) refreshListView.setRefreshing();
    }

    @Override
    @SuppressLint("NewApi")
    @TargetApi(11)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.noDataPage = (LinearLayout) getView().findViewById(R.id.no_data_page);
        this.loadingIcon = (ImageView) getView().findViewById(R.id.loading_icon);
        this.loadingPage = (LinearLayout) getView().findViewById(R.id.loading_page);
        this.refreshPage = (LinearLayout) getView().findViewById(R.id.refresh);
        this.loadingLayout = (LinearLayout) getView().findViewById(R.id.loading);
        // Built from the loading, refresh and spinner views; showLoading is called on it just
        // before the first request.
        this.loadingController = new LoadingIndicator(this.loadingPage, this.loadingIcon, this.loadingLayout, this.refreshPage, getActivity());
        // Passed to the bitmap loader with every row image as its fallback bitmap.
        this.defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.loading_image130);
        this.refreshListView = (PullToRefreshListView) getView().findViewById(R.id.listview);
        this.refreshListView.setOnRefreshListener(new PurchaseGoodsRefreshListener(this));
        this.refreshListView.setOnLastItemVisibleListener(new PurchaseGoodsLastItemListener(this));
        this.listView = this.refreshListView.getRefreshableView();
        this.registerForContextMenu(this.listView);
        this.bitmapLoader = FinalBitmap.create(getActivity());
        // Lets up to three row images load at the same time.
        this.bitmapLoader.configBitmapLoadThreadSize(3);
        this.loadingController.showLoading();
        // First page request. With isRefresh false the reply is appended to the empty orderList,
        // and that creates the adapter.
        this.requestOrderList(false);
    }

    /**
     * Builds one order-list request. It sends user_id from the UserInfo preferences (0 when
     * absent) and the current page. The endpoint depends on the account type, and the seller check
     * comes before the merchant check. The reply goes to success and error listeners that carry
     * the same isRefresh flag.
     */
    public void requestOrderList(boolean isRefresh) {
        CommonRequest request = new CommonRequest(new PurchaseGoodsSuccessListener(this, isRefresh),
                new PurchaseGoodsErrorListener(this, isRefresh));
        SharedPreferences defaultPrefs = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        RequestParam param = request.getRequestParam();
        Map<String, String> parameters = new HashMap<>();
        param.setParameter(parameters);
        parameters.put("user_id", "" + defaultPrefs.getLong("user_id", 0));
        // A refresh restarts paging. With pageNumber at 5, the request sends page 1 and leaves
        // pageNumber at 2.
        if (isRefresh) {
            pageNumber = 1;
        }
        // Post-increment: the current value is sent and the following page number is stored.
        parameters.put("page", "" + pageNumber++);
        if (PreferenceUtils.getInstance().isSellerAccount()) {
            param.setSns(ApiEndpoints.QUERY_AGENT_ORDER_LIST);
        } else if (PreferenceUtils.getInstance().isMerchantAccount()) {
            param.setSns(ApiEndpoints.QUERY_DIST_AGENT_ORDER_LIST);
        }
        this.addRequest(request, true);
    }

    /**
     * Takes the orders from the first dataset entity and casts them to a list of maps. A null or
     * empty dataset leaves the list and views unchanged. Load-more replies are appended; refresh
     * replies replace the list or clear it.
     */
    final void handleOrderResponse(CommonResponse response, boolean isRefresh) {
        if (response.getDataset() != null && response.getDataset().size() > 0) {
            BaseEntity entity = response.getDataset().get(0);
            List<Map<String, Object>> responseGoods = (List<Map<String, Object>>) entity.getEntity();
            if (!isRefresh) {
                // An empty load-more page marks the end of data and undoes the increment made when
                // the request was sent. The empty page is shown only when nothing has been loaded
                // at all.
                if (responseGoods == null || responseGoods.size() <= 0) {
                    if (this.orderList.size() <= 0) {
                        this.noDataPage.setVisibility(View.VISIBLE);
                    }
                    this.noMoreData = true;
                    pageNumber--;
                } else {
                    this.noDataPage.setVisibility(View.GONE);
                    this.orderList.addAll(responseGoods);
                    // The adapter is created on the first non-empty page. Later pages only notify
                    // it, because it reads orderList directly.
                    if (this.orderAdapter == null) {
                        if (this.orderList.size() > 0) {
                            this.orderAdapter = new OrderListAdapter(getActivity(), R.layout.listview_item_purchase_goods_list);
                            this.listView.setAdapter(orderAdapter);
                        }
                    } else {
                        this.orderAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (responseGoods == null || responseGoods.size() <= 0) {
                    if (this.orderList.size() > 0) {
                        // removeAll with the list itself empties it. orderList only becomes
                        // non-empty in branches that also create the adapter, so orderAdapter is
                        // set here.
                        this.orderList.removeAll(this.orderList);
                        this.orderAdapter.notifyDataSetChanged();
                    }
                    this.noDataPage.setVisibility(View.VISIBLE);
                } else {
                    this.noDataPage.setVisibility(View.GONE);
                    // Replaces the reference rather than copying, so later load-more pages are
                    // appended into this response list. The adapter reads the outer field, so it
                    // sees the new list.
                    this.orderList = responseGoods;
                    if (this.orderAdapter == null) {
                        this.orderAdapter = new OrderListAdapter(getActivity(), R.layout.listview_item_purchase_goods_list);
                        this.listView.setAdapter(orderAdapter);
                    } else {
                        this.orderAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1, returned by the detail screen, triggers a full reload from page 1.
        switch (resultCode) {
            case 1:
                requestOrderList(true);
                break;
            default:
                break;
        }
    }

    /**
     * Cached child views for one row, stored as the row view's tag, so a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView iconView;
        ImageView copyIconView;
        TextView titleText;
        TextView priceText;
        TextView salesNumText;
        TextView orderSnText;
        TextView timeText;
        TextView stateText;
        TextView copyText;
        LinearLayout bgLayout;
        View topLine;
    }

    /**
     * The ArrayAdapter's own array stays empty. Count, items and ids all come from the outer
     * orderList, so notifyDataSetChanged after orderList changes refreshes the rows.
     */
    public class OrderListAdapter extends ArrayAdapter<Object> {
        int layoutResId = 0;
        private Context ctx;
        // Owning fragment, used by the row click listeners
        final PurchaseGoodsListFragment fragment = PurchaseGoodsListFragment.this;

        public OrderListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.layoutResId = textViewResourceId;
            this.ctx = context;
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is made on each call, but it is replaced by the tagged holder when
            // convertView is reused.
            ViewHolder holder = new ViewHolder();
            View itemView = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this.ctx);
                itemView = inflater.inflate(layoutResId, null);
                holder.iconView = (ImageView) itemView.findViewById(R.id.icon);
                holder.copyIconView = (ImageView) itemView.findViewById(R.id.copy_icon);
                holder.titleText = (TextView) itemView.findViewById(R.id.goods_name);
                holder.priceText = (TextView) itemView.findViewById(R.id.price);
                holder.salesNumText = (TextView) itemView.findViewById(R.id.sales_num);
                holder.timeText = (TextView) itemView.findViewById(R.id.time_text);
                holder.orderSnText = (TextView) itemView.findViewById(R.id.order_sn);
                holder.copyText = (TextView) itemView.findViewById(R.id.copy_text);
                holder.stateText = (TextView) itemView.findViewById(R.id.state);
                holder.bgLayout = (LinearLayout) itemView.findViewById(R.id.layout_bg);
                holder.topLine = (View) itemView.findViewById(R.id.top_line);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            Map<String, Object> item = orderList.get(position);
            // Combines the pay, order and shipping status and the type, each converted with toLong
            // and then intValue, into one display status.
            int status = AppUtils.resolveStatus4(AppUtils.toLong(item.get("pay_status")).intValue(), AppUtils.toLong(item.get("order_status")).intValue(), AppUtils.toLong(item.get("shipping_status")).intValue(), AppUtils.toLong(item.get("type")).intValue());
            // Status 1 is shown in the emphasis red, status 3 in the main system color, and every
            // other value in the first-title color.
            switch (status) {
                case 1:
                    holder.stateText.setTextColor(getResources().getColor(R.color.color_emphasize_red));
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                    holder.stateText.setTextColor(getResources().getColor(R.color.color_first_title));
                    break;
                case 3:
                    holder.stateText.setTextColor(getResources().getColor(R.color.sys_main));
                    break;
                default:
                    holder.stateText.setTextColor(getResources().getColor(R.color.color_first_title));
                    break;
            }
            // Status values start at 1
            holder.stateText.setText(statusLabels[status - 1]);
            holder.bgLayout.setOnClickListener(new OrderDetailClickListener(this, item, status, position));
            String goodsImg = AppUtils.toStringSafe(item.get("goods_img"));
            // An empty image field becomes a non-empty placeholder string for the loader. When
            // order goods exist, the first item's image is displayed again below.
            String goodsImgUrl = goodsImg.length() <= 0 ? "no image!" : goodsImg;
            int ordertype = AppUtils.toInt(item.get("ordertype"));
            bitmapLoader.display(holder.iconView, goodsImgUrl, null, defaultBitmap);
            // gmt_created must be an integer string of seconds. Multiplying by 1000 gives
            // milliseconds for Date, so 1500000000 becomes 1500000000000.
            long timeStampSec = Long.parseLong(AppUtils.toStringSafe(item.get("gmt_created"))) * 1000;
            Date d = new Date(timeStampSec);
            holder.timeText.setText(ApiEndpoints.MONTH_DAY_FORMAT.format(d));
            holder.priceText.setText("￥" + AppUtils.toStringSafe(item.get("order_amount")));
            holder.salesNumText.setText("进货量：" + AppUtils.toStringSafe(item.get("order_goods_number")));
            String orderSnUrl = AppUtils.toStringSafe(item.get("order_sn"));
            holder.orderSnText.setText(AppUtils.toStringSafe(item.get("order_sn")));
            holder.copyText.setOnClickListener(new CopyOrderSnClickListener(this, orderSnUrl));
            holder.copyIconView.setOnClickListener(new CopyOrderSnIconClickListener(this, orderSnUrl));
            Gson gson = new Gson();
            String orderGoodsJson = AppUtils.toStringSafe(item.get("order_goods"));
            // order_goods holds a JSON array as text, parsed here into one string map per goods
            // item.
            List<Map<String, String>> orderGoodsList = gson.fromJson(orderGoodsJson, new OrderGoodsListToken(this).getType());
            // When goods exist, the first item's image and name fill the row. ordertype 2 instead
            // gets a gift-pack title chosen by account type. More than one item adds a multi-item
            // suffix to the name.
            if (orderGoodsList != null && orderGoodsList.size() > 0) {
                Map<String, String> firstGoods = orderGoodsList.get(0);
                bitmapLoader.display(holder.iconView, firstGoods.get("goods_img"), null, defaultBitmap);
                if (ordertype == 2) {
                    if (PreferenceUtils.getInstance().isSellerAccount()) {
                        holder.titleText.setText("店主大礼包");
                    } else {
                        holder.titleText.setText("分销大礼包");
                    }
                } else {
                    if (orderGoodsList.size() > 1) {
                        holder.titleText.setText(AppUtils.toStringSafe(firstGoods.get("goods_name")) + "等多件");
                    } else {
                        holder.titleText.setText(AppUtils.toStringSafe(firstGoods.get("goods_name")));
                    }
                }
            } else {
                holder.titleText.setText("无此商品！！");
            }
            // Only the row at position 0 hides its top divider line.
            if (position == 0) {
                holder.topLine.setVisibility(View.GONE);
            }
            return itemView;
        }
    }
}
