/*
 * Reply for more recommendations: the status plus a list of `EntryEntity`, null until set.
 */
package cn.com.vallavex.yooso.model;

import java.util.List;

public class ResponseRecommendMore extends BaseResponse {

	private List<EntryEntity> entry;

	public void setEntry(List<EntryEntity> entry) {
		this.entry = entry;
	}

	public List<EntryEntity> getEntry() {
		return entry;
	}

}
