/*
 * The login reply: result code and message from APIResponse, with the profile under parameter,
 * which is null when the reply omits it.
 */
package com.example.taojinzi_seller.api.response;

import com.example.taojinzi_seller.api.APIResponse;
import com.example.taojinzi_seller.entity.parameter.UserLoginParam;

public class UserLoginResponse extends APIResponse {

	private UserLoginParam parameter;

	public UserLoginParam getParameter() {
		return parameter;
	}
}
