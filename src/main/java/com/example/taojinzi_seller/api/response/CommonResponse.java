/*
 * A generic reply body holding a BaseEntity list and a parameter declared as Object, which
 * requests whose reply has no specific shape use as their parse target.
 */
package com.example.taojinzi_seller.api.response;

import com.example.taojinzi_seller.api.APIResponse;
import com.example.taojinzi_seller.entity.BaseEntity;

import java.util.List;

public class CommonResponse extends APIResponse {

	private List<BaseEntity> dataset;
	/**
	 * The field is declared as Object, so Gson has no concrete class to build here; callers must
	 * check the runtime type before casting.
	 */
	private Object parameter;

	public List<BaseEntity> getDataset() {
		return dataset;
	}

	public void setDataset(List<BaseEntity> dataset) {
		this.dataset = dataset;
	}

	public Object getParameter() {
		return parameter;
	}

	public void setParameter(Object parameter) {
		this.parameter = parameter;
	}
}
