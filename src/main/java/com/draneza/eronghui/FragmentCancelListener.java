/*
 * Cancel listener for BaseFragment's progress dialog. It only aborts the pending HTTP request,
 * leaving the fragment and its activity in place.
 */
package com.draneza.eronghui;

import android.content.DialogInterface;

import com.lidroid.xutils.http.HttpHandler;

class FragmentCancelListener implements DialogInterface.OnCancelListener {

    private final HttpHandler handler;
    final BaseFragment fragment;

    FragmentCancelListener(BaseFragment fragment, HttpHandler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
    }
}
