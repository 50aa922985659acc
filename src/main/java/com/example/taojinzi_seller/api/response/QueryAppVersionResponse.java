/*
 * A reply body for the app version query; it carries the same dataset list as CommonResponse, but
 * its parameter is typed as AppVersionParam so callers read its fields without casting.
 */
package com.example.taojinzi_seller.api.response;

import com.example.taojinzi_seller.api.APIResponse;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.parameter.AppVersionParam;

import java.util.List;

public class QueryAppVersionResponse extends APIResponse {
	
	private List<BaseEntity> dataset;
	/**
	 * This field is null when the reply carries no parameter value.
	 */
	private AppVersionParam parameter;

	public List<BaseEntity> getDataset() {
		return dataset;
	}

	public void setDataset(List<BaseEntity> dataset) {
		this.dataset = dataset;
	}

	public AppVersionParam getParameter() {
		return parameter;
	}

	public void setParameter(AppVersionParam parameter) {
		this.parameter = parameter;
	}
}
