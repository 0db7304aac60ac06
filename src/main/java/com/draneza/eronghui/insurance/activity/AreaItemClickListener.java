/*
 * Handles a tap on a province row. The five provinces named below open
 * InsurancesAreaDetailsActivity, passing the name as the "cityName" extra, and this screen stays
 * open. Any other province is saved straight to the CITYINFO preferences as CITYKEY and CITYNAME,
 * and this screen closes.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 省份点击事件
 *
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {

    final InsurancesAreaActivity activity;

    AreaItemClickListener (InsurancesAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each provinceList entry is a one-entry map, and position runs one ahead of its index.
        // The key and value sets print as "[k]" and "[v]", so stripping the brackets leaves k and
        // v. A map with two entries would give "k1, k2".
        String cityKey = activity.provinceList.get(position - 1)
                .keySet().toString().replace("[", "").replace("]", "")
                .toString();
        String cityName = activity.provinceList.get(position - 1)
                .values().toString().replace("[", "").replace("]", "").toString();

        // These five names go to the city picker; the comparison is on the exact name text.
        if ("辽宁".equals(cityName) || "山东".equals(cityName)
                || "江苏".equals(cityName) || "浙江".equals(cityName)
                || "广东".equals(cityName)) {
            Intent intent = new Intent(activity, InsurancesAreaDetailsActivity.class);
            intent.putExtra("cityName", new StringBuilder(String.valueOf(cityName)).toString());
            activity.startActivity(intent);
        } else {
            activity.getSharedPreferences("CITYINFO", Context.MODE_PRIVATE).edit()
                    .putString("CITYKEY", new StringBuilder(String.valueOf(cityKey)).toString())
                    .commit();
            activity.getSharedPreferences("CITYINFO", Context.MODE_PRIVATE).edit()
                    .putString("CITYNAME", new StringBuilder(String.valueOf(cityName)).toString())
                    .commit();
            activity.finish();
        }

    }

}
