package com.example.taojinzi_seller.api.response;

import com.example.taojinzi_seller.api.APIResponse;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.parameter.UserLoginParam;

import java.util.List;

public class UserLoginResponse extends APIResponse {

	private List<BaseEntity> dataset;
	private UserLoginParam parameter;

	public List<BaseEntity> getDataset() {
		return dataset;
	}

	public void setDataset(List<BaseEntity> dataset) {
		this.dataset = dataset;
	}

	public UserLoginParam getParameter() {
		return parameter;
	}

	public void setParameter(UserLoginParam parameter) {
		this.parameter = parameter;
	}
}
