/*
 * Hooks the creation and destruction of ShareSDK's authorization page and logs each event to
 * standard output.
 */
package cn.com.vallavex.yooso.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		System.out.println("> ShareSDKUIShell created!");
		// 获取到页面Title布局层对象
		getTitleLayout();
	}

	@Override
	public void onDestroy() {
		System.out.println("> ShareSDKUIShell will be destroyed.");
	}

}
