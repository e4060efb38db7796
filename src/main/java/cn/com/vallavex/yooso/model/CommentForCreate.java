package cn.com.vallavex.yooso.model;

/**
 * The comment a create*Comments.action reply sends back; it has the fields of Comment.
 */
public class CommentForCreate extends Comment {
}
