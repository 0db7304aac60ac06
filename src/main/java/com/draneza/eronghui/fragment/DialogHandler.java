/*
 * Handler that drives ProductTabsFragment's loading dialog by message code: 666 creates the dialog
 * into fragment.loadingDialog, 400 cancels it if it is showing, and 500 first clears the login
 * session and shows a long toast, then cancels it. Any other code is ignored.
 */
package com.draneza.eronghui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.LoginSession;

class DialogHandler extends Handler {
    final ProductTabsFragment fragment;

    DialogHandler(ProductTabsFragment productTabsFragment) {
        super();
        fragment = productTabsFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 666:
                // Stored on the fragment so that a later 400 or 500 message can cancel it.
                fragment.loadingDialog = DialogHelper.createProgressDialog(fragment.getActivity(), DialogHelper.TYPE_LOADING);
                break;

            case 400:
                // The null check covers a 400 that arrives before any 666 has created a dialog.
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                    fragment.loadingDialog.cancel();
                break;

            case 500:
                // Login data is cleared before the toast.
                LoginSession.clearLoginInfo(fragment.getActivity());
                Toast.makeText(fragment.getActivity(), "\u767B\u5F55\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55!",
                        Toast.LENGTH_LONG).show();
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                    fragment.loadingDialog.cancel();
                break;
        }
    }
}
