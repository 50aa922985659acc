package com.example.taojinzi_seller.entity;

/**
 * A cart line kept in ApiEndpoints.CART_GOODS_LIST.
 */
public class GoodsCartEntity {
}
