/*
 * A data holder that Gson fills by field name. Only the praise and comment counts have setters, so
 * changes made in the app touch just those two values.
 */
package cn.com.vallavex.yooso.model;

import java.io.Serializable;
import java.util.List;

/**
 * One discovery (a user's post) as searchDiscovery.action sends it. It travels in Intents, so it
 * is Serializable.
 */
public class DiscoveryEntity implements Serializable {

	/**
	 * Fields are matched by name to the JSON keys, so renaming one stops it from being filled.
	 */
	private int id;
	private int userId;
	private String name;
	private String content;
	private String profilePhoto;
	private int praiseCount;
	private int commentCount;
	/**
	 * Null when the JSON has no images key.
	 */
	private List<String> images;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getProfilePhoto() {
		return profilePhoto;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public List<String> getImages() {
		return images;
	}
}
