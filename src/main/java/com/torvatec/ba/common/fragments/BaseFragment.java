/*
 * Base fragment requiring every subclass to define an onRefresh reload.
 */
package com.torvatec.ba.common.fragments;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	//data management
	public abstract void onRefresh();
}
