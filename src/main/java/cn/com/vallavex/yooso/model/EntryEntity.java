/*
 * Serializable list item used by the list replies. It holds id, name, description, page URL, image
 * URL and a check flag. The id is kept as a string and turned into an int only when read.
 */
package cn.com.vallavex.yooso.model;

import java.io.Serializable;

public class EntryEntity implements Serializable {

	private String id;
	private String name;
	private String desc;
	private String h5Url;
	private String imageUrl;
	/**
	 * Defaults to false and is changed only through `setCheck`.
	 */
	private boolean check;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Parses the string id on each call: "42" gives 42, while null, "abc" or "99999999999" (too
	 * big for int) all give 0. A real id of "0" therefore can't be told apart from a bad one.
	 */
	public int getId() {
		int new_id = 0;
		if (id != null) {
			try {
				new_id = Integer.parseInt(id);
			} catch (Exception e) {
			}
		}
		return new_id;

	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
