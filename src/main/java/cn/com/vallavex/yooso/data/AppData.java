/*
 * A static table of category names, indexed by category id minus one.
 */
package cn.com.vallavex.yooso.data;

public class AppData {

	/**
	 * The categories in id order: index i is the category of id i + 1, as the tiles of
	 * CategoryFragment number them.
	 */
	public static final String[] categories = { "地质勘探", "油气开发", "物探工程", "测井工程", "钻采工程", "炼制化工",
			"海洋石油", "安全环保", "新能源", "地面工程", "储运工程", "经济与管理", "其他" };
}
