/*
 * Holds the withdrawal days value as a string, read through getDays.
 */
package com.example.taojinzi_seller.entity.parameter;

/**
 * 提现到账天数
 */
public class WithdrawDaysParam {

	private String days;

	public String getDays() {
		return days;
	}
}
