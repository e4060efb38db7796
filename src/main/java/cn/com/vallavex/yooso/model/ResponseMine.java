/*
 * Reply for the user's own page. It has the same shape as the category reply: a `MineEntity` with
 * a count and a map from string keys to entry lists, stored under `entry`.
 */
package cn.com.vallavex.yooso.model;

import java.util.List;
import java.util.Map;

public class ResponseMine extends BaseResponse {

	private MineEntity entry;

	public MineEntity getEntry() {
		return entry;
	}

	public void setEntry(MineEntity entry) {
		this.entry = entry;
	}

	public static class MineEntity {
		/**
		 * The count is not derived from `dataMap`, so the two can disagree.
		 */
		private int count;
		private Map<String, List<EntryEntity>> dataMap;
		public void setCount(int count) {
			this.count = count;
		}
		public void setDataMap(Map<String, List<EntryEntity>> dataMap) {
			this.dataMap = dataMap;
		}
		public int getCount() {
			return count;
		}
		public Map<String, List<EntryEntity>> getDataMap() {
			return dataMap;
		}


	}
}
