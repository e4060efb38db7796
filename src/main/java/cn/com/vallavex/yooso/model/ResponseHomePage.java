/*
 * Home page reply. Its `ElementEntity` holds two `EntryEntity` lists, banners and entries, under
 * the `element` field, and any of these may be null until set.
 */
package cn.com.vallavex.yooso.model;

import java.util.List;

public class ResponseHomePage extends BaseResponse {

	private ElementEntity element;

	public void setElement(ElementEntity element) {
		this.element = element;
	}

	public ElementEntity getElement() {
		return element;
	}

	public static class ElementEntity {
		/**
		 * The banners and entries lists are independent; the same entry can appear in both, since
		 * nothing here compares them.
		 */
		private List<EntryEntity> banners;
		public void setBanners(List<EntryEntity> banners) {
			this.banners = banners;
		}
		public void setEntry(List<EntryEntity> entry) {
			this.entry = entry;
		}
		public List<EntryEntity> getBanners() {
			return banners;
		}
		public List<EntryEntity> getEntry() {
			return entry;
		}
		private List<EntryEntity> entry;

	}
}
