/*
 * Applies the response of a request that lists the user's linked accounts to the owning
 * HoldingsFragment. On success, each entry of the response's saplist is reduced to four string
 * fields and stored as the shared session's option list, and then the fragment's queryBills runs.
 * When saplist is empty or missing, a dialog is shown instead: one whose button starts card
 * binding, or one that shows the server's rtnmsg. Both callbacks hide the fragment's loading view
 * first.
 */
package com.draneza.eronghui.secondmarket.account;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.draneza.commons.json.JsonUtils;

class BankCardQueryCallback extends RequestCallBack<String>
{
    /**
     * Fragment whose loadingView, session and activity this callback reads and drives.
     */
    final HoldingsFragment owner;

    BankCardQueryCallback(HoldingsFragment holdingsfragment)
    {
        super();
        owner = holdingsfragment;
    }

    public void onFailure(HttpException httpexception, String s)
    {
        // The spinner is hidden on both failure and success.
        if(owner.loadingView.getVisibility() == View.VISIBLE)
            owner.loadingView.setVisibility(View.GONE);
    }

    public void onLoading(long l, long l1, boolean isUploading)
    {
    }

    public void onStart()
    {
    }

    /**
     * A null or empty result only hides the spinner and shows nothing else.
     */
    public void onSuccess(ResponseInfo<String> responseinfo)
    {
        if(owner.loadingView.getVisibility() == View.VISIBLE)
            owner.loadingView.setVisibility(View.GONE);
        Log.d("saf", (new StringBuilder("Response\uFF1A")).append(responseinfo.result).toString());
        if(responseinfo.result != null && responseinfo.result.length() > 0)
        {
            Map<String, Object> map = JsonUtils.parseObjectMap(responseinfo.result);
            // The saplist value is written back to a JSON string and parsed again, so it comes
            // back as a list of string-keyed maps whatever form parseObjectMap gave it.
            List<Map<String,Object>> list = JsonUtils.parseObjectMapList(JsonUtils.toJsonString(map.get("saplist")));
            if(list != null && list.size() > 0)
            {
                // The previous option list is emptied in place before the new list replaces it.
                if(owner.session.getOptionList() != null)
                    owner.session.getOptionList().clear();
                ArrayList arraylist = new ArrayList();
                Iterator<Map<String, Object>> iterator = list.iterator();
                // Runs once per entry. Keys missing from an entry are stored as null; a value that
                // is not a String makes the cast throw ClassCastException.
                do
                {
                    if(!iterator.hasNext())
                        break;
                    Map<String, Object> card = iterator.next();
                    HashMap<String, String> hashmap = new HashMap<String, String>();
                    hashmap.put("accno", (String)card.get("accno"));
                    hashmap.put("alias", (String)card.get("alias"));
                    hashmap.put("lmtamt", (String)card.get("lmtamt"));
                    hashmap.put("probank", (String)card.get("probank"));
                    arraylist.add(hashmap);
                } while(true);
                // queryBills is reached only when at least one entry arrived, and only after the
                // new option list is in the session.
                owner.session.setOptionList(arraylist);
                owner.queryBills();
            } else
            if("3800015".equals(map.get("msgcde")))
            {
                // An empty saplist with msgcde equal to this fixed code offers a button that leads
                // to BindCardClickListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                builder.setCancelable(true);
                builder.setTitle("\u63D0\u793A");
                builder.setMessage("\u60A8\u8FD8\u672A\u7ED1\u5B9A\u94F6\u884C\u5361");
                builder.setPositiveButton("\u53BB\u7ED1\u5B9A", new BindCardClickListener(this));
                builder.create().show();
            } else
            {
                // Any other empty result shows the server's rtnmsg text with a button that only
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                builder.setCancelable(true);
                builder.setTitle("\u63D0\u793A");
                builder.setMessage((String)map.get("rtnmsg"));
                builder.setPositiveButton("\u786E\u5B9A", new ConfirmDismissListener(this));
                builder.create().show();
            }
        }
    }
}
