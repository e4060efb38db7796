/*
 * Gson fills type, name and h5_id by field name, so the JSON keys must match those names exactly,
 * the underscore included.
 */
package cn.com.vallavex.yooso.model;

/**
 * A heading of an entry's page. type "1" is a heading, "2" a sub-heading; h5_id is the id of its
 * element in the page. checked is the catalogue's own state and is not sent by the server.
 */
public class TwoLevelHeadingListEntity {

	private String type;
	private String name;
	private String h5_id;
	private boolean checked;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getH5_id() {
		return h5_id;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * The only setter: the parsed fields stay as they were received.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
