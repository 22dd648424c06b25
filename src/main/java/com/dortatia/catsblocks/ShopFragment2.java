/*
 * Inflates the shop layout without attaching any click handlers. setRetainInstance keeps this
 * instance, and the listener given to setListener, across configuration changes.
 */
package com.dortatia.catsblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ShopFragment2 extends Fragment
{
	View rootView;
	ShopListener listener = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{	
		rootView = inflater.inflate(R.layout.shop, container, false);
		
		setRetainInstance(true);

		return rootView;
	}

	public void setListener(ShopListener listener) 
	{
		this.listener = listener;
	}
}
