/*
 * A reply body holding a WithdrawDaysParam parameter and a BaseEntity list; the order of the
 * fields has no effect on how the reply maps onto them.
 */
package com.example.taojinzi_seller.api.response;

import com.example.taojinzi_seller.api.APIResponse;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.parameter.WithdrawDaysParam;

import java.util.List;

public class WithdrawDaysResponse extends APIResponse {

	private WithdrawDaysParam parameter;
	private List<BaseEntity> dataset;

	public WithdrawDaysParam getParameter() {
		return parameter;
	}

	public void setParameter(WithdrawDaysParam parameter) {
		this.parameter = parameter;
	}

	/**
	 * Returns the stored list itself, not a copy, so any change a caller makes to it also changes
	 * this response.
	 */
	public List<BaseEntity> getDataset() {
		return dataset;
	}

	public void setDataset(List<BaseEntity> dataset) {
		this.dataset = dataset;
	}
}
