/*
 * Reply to creating a comment: the `BaseResponse` status plus a `CommentForCreate`, which stays
 * null until it is set.
 */
package cn.com.vallavex.yooso.model;

public class ResponseCreateComment extends BaseResponse {

	private CommentForCreate comment;

	public void setComment(CommentForCreate comment) {
		this.comment = comment;
	}

	public CommentForCreate getComment() {
		return comment;
	}
	
	
	
	
}
