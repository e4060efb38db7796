package cn.com.vallavex.yooso.gallery;

/**
 * This class contain all sort of Action string, which will be used in Intent to launch proper service
 */
public class Action {
	/**
	 * Intent action names; a receiving intent filter must declare exactly the same text.
	 */
	public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
    
    public static final String ACTION_PICK = "luminous.ACTION_PICK";
}
