/*
 * Every value, prices, cost and stock included, is a String, so callers parse before doing
 * arithmetic, and an absent value is null. goods_number alone has a setter and is the one field
 * callers change in place.
 */
package com.example.taojinzi_seller.entity;

/**
 * 购物车中的一行：商品、规格、数量、价格、成本与库存
 */
public class CartItemEntity {

	private String id;
	private String goods_id;
	private String goods_name;
	private String goods_img;
	private String goods_number;
	private String goods_type;
	private String sku_id;
	private String sku_value;
	private String price;
	private String cost_price;
	private String stock_num;
	private String status;
	private String gmt_created;

	public String getId() {
		return id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public String getSku_id() {
		return sku_id;
	}

	public String getSku_value() {
		return sku_value;
	}

	public String getPrice() {
		return price;
	}

	public String getCost_price() {
		return cost_price;
	}

	public String getStock_num() {
		return stock_num;
	}

	public String getStatus() {
		return status;
	}

	public String getGmt_created() {
		return gmt_created;
	}
}
