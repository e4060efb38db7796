/*
 * Reads a user profile under the JSON key data, on top of BaseResponse's fields.
 */
package cn.com.vallavex.yooso.model;

public class ResponseGetUserInfo extends BaseResponse {

	/**
	 * The profile from getUserInfo.action; null when the response carries none.
	 */
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
