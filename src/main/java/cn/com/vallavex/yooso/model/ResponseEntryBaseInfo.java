/*
 * Wraps one `EntryBaseInfo` under the `entry` field; it is null until set, so check the status
 * before reading it.
 */
package cn.com.vallavex.yooso.model;

public class ResponseEntryBaseInfo  extends BaseResponse{

	public void setEntry(EntryBaseInfo entry) {
		this.entry = entry;
	}
	public EntryBaseInfo getEntry() {
		return entry;
	}
	private EntryBaseInfo entry;
	
	
}
