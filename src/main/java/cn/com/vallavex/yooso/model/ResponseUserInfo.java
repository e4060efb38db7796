/*
 * Reads the user under the JSON key userInfo, on top of BaseResponse's fields.
 */
package cn.com.vallavex.yooso.model;

public class ResponseUserInfo extends BaseResponse {

	/**
	 * The user that registered or logged in; null when the response carries none.
	 */
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
