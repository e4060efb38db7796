/*
 * Search reply whose `entry` field is typed as a concrete `ArrayList` of `EntryEntity`, not
 * `List`.
 */
package cn.com.vallavex.yooso.model;

import java.util.ArrayList;

public class ResponseSearch extends BaseResponse {

	private ArrayList<EntryEntity> entry;

	public ArrayList<EntryEntity> getEntry() {
		return entry;
	}

	public void setEntry(ArrayList<EntryEntity> entry) {
		this.entry = entry;
	}

}
