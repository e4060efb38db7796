/*
 * Category reply. Its `CategoryEntity` holds a count and a map from string keys to lists of
 * `EntryEntity`, and both sit in the `category` field, which is null until set.
 */
package cn.com.vallavex.yooso.model;

import java.util.List;
import java.util.Map;

public class ResponseEntryByCategory extends BaseResponse {

	private CategoryEntity category;

	public void setCategory(CategoryEntity category) {
		this.category = category;
	}

	public CategoryEntity getCategory() {
		return category;
	}

	public static class CategoryEntity {
		/**
		 * The count is stored separately and is not worked out from the map or list sizes.
		 */
		private int count;
		/**
		 * Keys and list order are kept exactly as set; the map may be null.
		 */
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
