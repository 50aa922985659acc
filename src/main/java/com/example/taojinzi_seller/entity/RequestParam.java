/*
 * Write-only: fields are set through setters and read only by serialization. Each field name is a
 * key of the request JSON, so renaming one changes what the server receives.
 */
package com.example.taojinzi_seller.entity;

import java.util.Map;

/**
 * Body of every request POSTed to WS_SERVICE_URL, written by Gson: sns names the service and
 * parameter carries its arguments; null fields are left out.
 */
public class RequestParam {

	private String sns;
	private String devicetoken;
	private Map<String, ?> parameter;
	private String type;
	private String sessionId;

	public void setSns(String sns) {
		this.sns = sns;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public void setParameter(Map<String, ?> parameter) {
		this.parameter = parameter;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
