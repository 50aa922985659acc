/*
 * Click handler for the plus button on one cart row. It checks the item's count in quantityMap
 * against position and shows a stock toast once that cap is reached. Otherwise it raises the count
 * by one, copies it into the item, and redraws the list and both totals.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.entity.CartItemEntity;
import com.example.taojinzi_seller.util.AppUtils;

class CartIncreaseClickListener implements View.OnClickListener {

    final CartActivity.CartListAdapter.ViewHolder holder;
    final CartActivity.CartListAdapter adapter;
    final int position;
    final CartItemEntity item;

    CartIncreaseClickListener(CartActivity.CartListAdapter adapter, CartItemEntity item, int position, CartActivity.CartListAdapter.ViewHolder holder) {
        this.adapter=adapter;
        this.item=item;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // This unboxes the stored Integer, so a missing map entry for this id throws
        // NullPointerException.
        int quantity = adapter.cartActivity.quantityMap.get(item.getId());
        // Because the test is >=, the count stops at position. For example, with position 5 and
        // quantity 5 the toast names 5 as the stock and nothing changes.
        if (quantity >= position) {
            Toast.makeText(adapter.cartActivity, "目前库存只有" + position + "件哦!", Toast.LENGTH_SHORT).show();
        } else {
            // Shows the low-stock hint when little stock remains
            if(position-quantity<=100){
                // With position 150 and quantity 60 the gap is 90, so the hint is set; at quantity
                // 40 the gap is 110 and the label is left as it was.
                holder.stockTip.setText("库存紧张");
                holder.stockTip.setTextColor(adapter.cartActivity.getResources().getColor(R.color.sys_main));
            }
            // The map is written first and goods_number is read back from it, so the item and the
            // map stay in step.
            adapter.cartActivity.quantityMap.put(item.getId(), quantity + 1);
            item.setGoods_number(adapter.cartActivity.quantityMap.get(item.getId()) + "");
            adapter.cartActivity.adapter.notifyDataSetChanged();
            adapter.cartActivity.totalPriceText.setText("￥" + AppUtils.formatDouble(adapter.cartActivity.getTotalPrice()));
            adapter.cartActivity.totalCostPriceText.setText("￥" + AppUtils.formatDouble(adapter.cartActivity.getTotalProfit()));
        }
    }
}
