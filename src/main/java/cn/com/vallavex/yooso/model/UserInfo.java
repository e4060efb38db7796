/*
 * A read-only record filled by Gson, both from server replies and from the JSON that
 * MSharePreference stores. Its field names are therefore also the stored format.
 */
package cn.com.vallavex.yooso.model;

/**
 * The user as the server sends it (register, login and getUserInfo.action). MSharePreference keeps
 * the logged-in one as JSON.
 */
public class UserInfo {

	/**
	 * Renaming any field changes its JSON key, so a user stored before the rename loses that value
	 * when read back.
	 */
	private int userId;
	private String userName;
	private String accessToken;
	private String realName;
	private String profilePhotoUrl;
	private String headerImg;
	/**
	 * "0" man, "1" woman.
	 */
	private String gender;
	private String address;
	private String email;
	private String mobile;
	private String qq;
	/**
	 * Category id, 1-based (index + 1 in AppData.categories); 0 or less means none.
	 */
	private int areasOfExpertise;
	private String profession;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRealName() {
		return realName;
	}

	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	/**
	 * The gender is text, so compare it with "0" or "1" using equals.
	 */
	public String getGender() {
		return gender;
	}

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getQq() {
		return qq;
	}

	/**
	 * E.g. 13 maps to AppData.categories[12], the last entry; callers check the range before
	 * indexing.
	 */
	public int getAreasOfExpertise() {
		return areasOfExpertise;
	}

	public String getProfession() {
		return profession;
	}
}
