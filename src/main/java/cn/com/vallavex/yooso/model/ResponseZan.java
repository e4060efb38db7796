/*
 * Adds the praise count to BaseResponse; it is 0 when the key is absent.
 */
package cn.com.vallavex.yooso.model;

public class ResponseZan extends BaseResponse {

	/**
	 * The praise count after this praise.
	 */
	private int praiseCount;

	public int getPraiseCount() {
		return praiseCount;
	}
}
