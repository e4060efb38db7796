/*
 * Reply holding a list of `EntryEntityPersonMyFind` items under `entry`; the list is null until
 * set.
 */
package cn.com.vallavex.yooso.model;

import java.util.List;

public class ResponsePersonMyFind extends BaseResponse {

	private List<EntryEntityPersonMyFind> entry;

	public void setEntry(List<EntryEntityPersonMyFind> entry) {
		this.entry = entry;
	}

	public List<EntryEntityPersonMyFind> getEntry() {
		return entry;
	}
	
	
}
