/*
 * Runs a product search when Enter is pressed in BuyListFragment's search field. It hides the
 * keyboard, puts the fragment in header mode with the loading view showing, resets paging to page
 * one and calls loadProducts. loadProducts reads the field's current text as proName.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;

class SearchKeyListener implements View.OnKeyListener {
    final BuyListFragment owner;

    SearchKeyListener(BuyListFragment buylistfragment) {
        this.owner = buylistfragment;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean handled = false;
        // Only the Enter key-down searches, so the key-up sends no second request.
        if (i != KeyEvent.KEYCODE_ENTER || keyevent.getAction() != KeyEvent.ACTION_DOWN) {
            handled = false;
        } else {
            InputMethodManager inputmethodmanager = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method manager reports an active
            // connection.
            if (inputmethodmanager.isActive())
                inputmethodmanager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            ((SM_FunctionsActivity) owner.getActivity()).tipLayout.setVisibility(View.GONE);
            owner.headerLayout.setVisibility(View.VISIBLE);
            owner.loadingView.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.GONE);
            owner.listView.setVisibility(View.GONE);
            owner.searchLayout.setVisibility(View.GONE);
            // With page one set, the callback empties the earlier rows before adding the search
            // results.
            owner.pageNo = "000001";
            // Without the isInitRequired condition, only the No_network toast appears and no
            // request is sent.
            if (owner.app.isInitRequired()) {
                owner.loadProducts();
            } else {
                owner.loadingView.setVisibility(View.GONE);
                Toast.makeText(owner.getActivity(), R.string.No_network, Toast.LENGTH_LONG).show();
            }
            // Returning true consumes the Enter key-down so the field does not also handle it.
            // Every other key returns false.
            handled = true;
        }
        return handled;
    }
}
