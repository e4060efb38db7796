/*
 * Shows the welcome pages in a ViewPager fed by AdapterWelcomeViewPager, with a page indicator
 * tied to that pager, and hides the indicator area once the user reaches the last page.
 */
package cn.com.vallavex.yooso.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterWelcomeViewPager;
import cn.com.vallavex.yooso.ui.common.BaseActivity;

import com.viewpagerindicator.PageIndicator;

public class WelcomeActivity extends BaseActivity{
	
	@InjectView(R.id.view_pager)
	ViewPager view_pager;
	@InjectView(R.id.indicator)
	PageIndicator indicator;
	@InjectView(R.id.indicator_area)
	RelativeLayout indicator_area;
	
	AdapterWelcomeViewPager adapterWelcomeViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_welcome);
		initView();
	}
	
	/**
	 * The indicator is attached to the pager before the page listener is set, and page changes
	 * reach this activity through the indicator rather than through a listener on the pager.
	 */
	private void initView(){
		adapterWelcomeViewPager = new AdapterWelcomeViewPager(getSupportFragmentManager());
		view_pager.setAdapter(adapterWelcomeViewPager);
		
		indicator.setViewPager(view_pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			
			@Override
			public void onPageSelected(int page) {
				System.out.println("page => "+page);
				// 最后一页隐藏指示器
				if(page==AdapterWelcomeViewPager.imgs.length-1){
					indicator_area.setVisibility(View.GONE);
				}else{
					indicator_area.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	
}
