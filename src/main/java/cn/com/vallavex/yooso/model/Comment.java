/*
 * Plain holder for one comment: id, author name, profile photo, time and text. It is filled and
 * read only through its setters and getters, with no checks, so a field stays null until it is
 * set.
 */
package cn.com.vallavex.yooso.model;

public class Comment {

	private String commentId;
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setProfilePhoto(String profilePhoto) {
		this.profilePhoto = profilePhoto;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setCommentTme(String commentTme) {
		this.commentTme = commentTme;
	}
	public void setContent(String content) {
		this.content = content;
	}
	private String profilePhoto;
	private String username;
	/**
	 * The field is spelled `commentTme`, so the accessors that use it are `getCommentTme` and
	 * `setCommentTme`.
	 */
	private String commentTme;
	private String content;
	
	
	public String getCommentId() {
		return commentId;
	}
	public String getProfilePhoto() {
		return profilePhoto;
	}
	public String getUsername() {
		return username;
	}
	public String getCommentTme() {
		return commentTme;
	}
	public String getContent() {
		return content;
	}
	
	
}
