/*
 * Builds one ImageView per drawable id when the pager asks for that page. instantiateItem creates
 * and adds the page, and destroyItem removes that same view. Because the view itself is the page
 * key, isViewFromObject is an identity check.
 */
package com.evnemex.saycheese.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One help page per drawable id; each page is an ImageView showing that screen.
 */
public class ViewPagerAdapter extends PagerAdapter {

	Context context;
	int[] screens;

	public ViewPagerAdapter(Context context, int[] screens) {
		this.context = context;
		this.screens = screens;
	}

	@Override
	public int getCount() {
		return screens.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv_Screen = new ImageView(context);
		iv_Screen.setImageResource(screens[position]);
		// The pager expects instantiateItem to add the page to the container itself; a page
		// returned without being added stays blank.
		container.addView(iv_Screen);
		return iv_Screen;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
