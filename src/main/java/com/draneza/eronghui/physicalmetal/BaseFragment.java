/*
 * Abstract fragment base: onActivityCreated stores the application, cast to AppBean, and that
 * object's cache bean, so subclasses see null in appBean and appData before that callback.
 * Subclasses supply data loading, view setup and listener wiring.
 */
package com.draneza.eronghui.physicalmetal;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {
	public AppBean appBean;
	public AppSession appData;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		appBean = (AppBean) getActivity().getApplication();
		appData = appBean.getCacheBean();
	}

	public abstract void loadData();

	public abstract void initViews();

	public abstract void initListeners();

}
