/*
 * Click handler for the minus button on one cart row. It lowers the item's count in the activity's
 * quantityMap by one, copies that count into the item, then redraws the list and both total
 * labels.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.entity.CartItemEntity;
import com.example.taojinzi_seller.util.AppUtils;

class CartDecreaseClickListener implements View.OnClickListener {

    final CartActivity.CartListAdapter.ViewHolder holder;
    final CartActivity.CartListAdapter adapter;
    final int position;
    final CartItemEntity item;

    CartDecreaseClickListener(CartActivity.CartListAdapter adapter, CartItemEntity item, int position, CartActivity.CartListAdapter.ViewHolder holder) {
        this.adapter=adapter;
        this.item=item;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // This unboxes the Integer stored under the item's id, so the map must hold an entry for
        // every shown item or this throws NullPointerException.
        int quantity = adapter.cartActivity.quantityMap.get(item.getId());
        // The count never drops below 1: a click at quantity 1 does nothing at all.
        if (quantity > 1) {
            // Clears the low-stock hint once plenty of stock remains
            if(position-quantity>100) {
                // With position 150 and quantity 40 the gap is 110, so the hint is emptied; at
                // quantity 60 the gap is 90 and the label is left as it was.
                holder.stockTip.setText("");
                holder.stockTip.setTextColor(adapter.cartActivity.getResources().getColor(R.color.sys_main));
            }
            // The map is written first and goods_number is read back from it as a string, so both
            // hold the same count.
            adapter.cartActivity.quantityMap.put(item.getId(), quantity - 1);
            item.setGoods_number(adapter.cartActivity.quantityMap.get(item.getId()) + "");
            adapter.cartActivity.adapter.notifyDataSetChanged();
            // Both totals are recomputed from the activity after the change, so the labels show
            // the new count.
            adapter.cartActivity.totalPriceText.setText("￥" + AppUtils.formatDouble(adapter.cartActivity.getTotalPrice()));
            adapter.cartActivity.totalCostPriceText.setText("￥" + AppUtils.formatDouble(adapter.cartActivity.getTotalProfit()));
        }
    }
}
