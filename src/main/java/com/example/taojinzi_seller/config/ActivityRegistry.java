/*
 * Maps screen names to activity classes, so a string key can be turned into the Class needed to
 * open that screen. The map is filled once in the constructor; each key equals the class's simple
 * name, and get returns null for any name not listed.
 */
package com.example.taojinzi_seller.config;

import com.example.taojinzi_seller.ui.AchievementActivity;
import com.example.taojinzi_seller.ui.ManageCustomerActivity;
import com.example.taojinzi_seller.ui.ModifyPasswordActivity;
import com.example.taojinzi_seller.ui.MyStoreActivity;
import com.example.taojinzi_seller.ui.OrderCompleteActivity;
import com.example.taojinzi_seller.ui.PayOrderActivity;
import com.example.taojinzi_seller.ui.PurchaseMallActivity;
import com.example.taojinzi_seller.ui.StoreInformationActivity;
import com.example.taojinzi_seller.ui.UserOrderActivity;
import com.example.taojinzi_seller.ui.UserWalletActivity;
import com.example.taojinzi_seller.ui.WithdrawActivity;

import java.util.HashMap;

final class ActivityRegistry extends HashMap<String,Class<?>> {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so only code in the config package can build the registry; it holds eleven
     * entries, one per activity.
     */
    ActivityRegistry() {
        put("AchievementActivity", AchievementActivity.class);
        put("MyStoreActivity", MyStoreActivity.class);
        put("ManageCustomerActivity", ManageCustomerActivity.class);
        put("ModifyPasswordActivity", ModifyPasswordActivity.class);
        put("PurchaseMallActivity", PurchaseMallActivity.class);
        put("PayOrderActivity", PayOrderActivity.class);
        put("StoreInformationActivity", StoreInformationActivity.class);
        put("UserOrderActivity", UserOrderActivity.class);
        put("UserWalletActivity", UserWalletActivity.class);
        put("OrderCompleteActivity",OrderCompleteActivity.class);
        put("WithdrawActivity",WithdrawActivity.class);
    }

}
