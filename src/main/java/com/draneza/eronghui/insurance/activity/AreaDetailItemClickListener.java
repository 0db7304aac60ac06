/*
 * Handles a tap on a city in the details list. It reads the tapped row's one-entry map as a key
 * and a name, and saves both to the CITYINFO preferences. It then finishes the newest activity
 * recorded in bCacheBean.activityStack, and finally this screen.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

class AreaDetailItemClickListener implements AdapterView.OnItemClickListener {

    final InsurancesAreaDetailsActivity activity;

    AreaDetailItemClickListener(InsurancesAreaDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of dataList indexes, so position 1 reads entry 0. The map's
        // key set prints as "[k]", and stripping the brackets leaves "k"; the name below is taken
        // from the value set the same way.
        String cityKey = activity.dataList
                .get(position - 1).keySet().toString()
                .replace("[", "").replace("]", "").toString();

        String cityName1 = activity.cityName.toString().replace("[", "")
                .replace("]", "").toString()
                + " ";
        String cityName = activity.dataList
                .get(position - 1).values().toString().replace("[", "")
                .replace("]", "").toString();

        // commit() writes each value synchronously, so both are stored before the activities are
        // finished.
        activity.getSharedPreferences("CITYINFO", Context.MODE_PRIVATE).edit()
                .putString("CITYKEY",
                        new StringBuilder(String.valueOf(cityKey)).toString())
                .commit();
        activity.getSharedPreferences("CITYINFO", Context.MODE_PRIVATE).edit()
                .putString("CITYNAME",
                        new StringBuilder(String.valueOf(cityName)).toString())
                .commit();
        activity.bCacheBean.activityStack.get(activity.bCacheBean.activityStack.size() - 1)
                .finish();
        activity.finish();

    }

}
