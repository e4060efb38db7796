/*
 * Detail reply for one entry that extends `BaseResponse`. It adds comment and favorite counts, two
 * int flags, a page URL, a list of second-level headings, and share text and image. Every member
 * is a plain getter or setter with no validation or defaults beyond Java's zero and null.
 */
package cn.com.vallavex.yooso.model;

import java.util.List;

public class EntryBaseInfo extends BaseResponse {

	private int commentCount;
	private int favoriteCount;
	/**
	 * The flags are stored as raw ints with no range check; their meaning is not decided in this
	 * class.
	 */
	private int praiseFlag;
	private int favoriteFlag;
	private String h5Url;
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public void setPraiseFlag(int praiseFlag) {
		this.praiseFlag = praiseFlag;
	}
	public void setFavoriteFlag(int favoriteFlag) {
		this.favoriteFlag = favoriteFlag;
	}
	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}
	public void setTwoLevelHeadingList(List<TwoLevelHeadingListEntity> twoLevelHeadingList) {
		this.twoLevelHeadingList = twoLevelHeadingList;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public int getFavoriteCount() {
		return favoriteCount;
	}
	public int getPraiseFlag() {
		return praiseFlag;
	}
	public int getFavoriteFlag() {
		return favoriteFlag;
	}
	public String getH5Url() {
		return h5Url;
	}
	public List<TwoLevelHeadingListEntity> getTwoLevelHeadingList() {
		return twoLevelHeadingList;
	}

	/**
	 * Null until set. The getter returns the stored list itself, so changes made by a caller show
	 * up here.
	 */
	private List<TwoLevelHeadingListEntity> twoLevelHeadingList;
	
	
	
    /**
     * Share text and image are stored as given; an absent value stays null.
     */
    private String shareContent;	
    private String shareImage;	
	
	public String getShareImage() {
		return shareImage;
	}
	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}
	
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	
	
}
