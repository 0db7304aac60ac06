/*
 * Base for second-market fragments. It sets app from the host's Application, which must be an
 * AppBean or the cast fails, and session from that app. Subclasses must call
 * super.onActivityCreated before using either.
 */
package com.draneza.eronghui.secondmarket.account;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;

@SuppressLint("NewApi")
public abstract class SecondMarketBaseFragment extends Fragment {

	public AppBean app;
	public AppSession session;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		this.app = (AppBean) getActivity().getApplication();
		this.session = app.getCacheBean();
	}

	public abstract void initViews();

	public abstract void initTexts();

	public abstract void initListeners();
}
