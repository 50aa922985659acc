/*
 * Gson fills code and responseMessage by these field names, and subclasses add the reply's
 * payload.
 */
package com.example.taojinzi_seller.api;

import com.example.taojinzi_seller.config.ResultCode;

/**
 * Base of every Gson-parsed server reply: the result code and the server's message.
 */
public class APIResponse {

	public String code;
	public String responseMessage;

	public String getCode() {
		return code;
	}

	/** Only code "0" means success; every other code has an error text in ResultCode. */
	public boolean isOK() {
		// A missing code stays null and reads as failure.
		return ResultCode.CODE_0.equals(code);
	}
}
