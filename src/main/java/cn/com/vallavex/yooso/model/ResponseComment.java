/*
 * Adds a comment list to the common fields of BaseResponse, for replies that return comments.
 */
package cn.com.vallavex.yooso.model;

import java.util.List;

public class ResponseComment extends BaseResponse {

	/**
	 * Null when the response carries no comments.
	 */
	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}
}
