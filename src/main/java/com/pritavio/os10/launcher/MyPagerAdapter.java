/*
 * Feeds the ViewPager from the DataModelManager singleton. The page count comes from the model.
 * Each requested position has its page view built, attached to the pager container, and returned
 * as the key object, which isViewFromObject compares by identity.
 */
package com.pritavio.os10.launcher;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pritavio.os10.launcher.datamodel.DataModelManager;

/**
 * Shows the data model's pages in the pager. Pager positions start at 0 and page numbers at 1.
 */
public class MyPagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
		return DataModelManager.getInstance().getPageSize();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page is asked to build its view before the view is fetched. Position 0 maps to page
		// 1.
		DataModelManager.getInstance().initPageView(position + 1);
		LinearLayout pageView = DataModelManager.getInstance().getPageView(position + 1);
		container.addView(pageView);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is the page view itself, as instantiateItem returned it, so it can be
		// removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
