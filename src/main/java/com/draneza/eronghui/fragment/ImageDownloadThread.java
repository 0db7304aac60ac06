/*
 * Background thread that POSTs to url and decodes the response body into the static
 * PersonalFragment.defaultAvatar, which is shared by every instance. It then reports through
 * fragment.handler, so the view work happens on that handler's thread. When decoding yields null,
 * it saves fragment.loggedInAvatar instead.
 */
package com.draneza.eronghui.fragment;

import android.graphics.BitmapFactory;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageDownloadThread extends Thread {
    final PersonalFragment fragment;
    String url;

    public ImageDownloadThread(PersonalFragment fragment, String s) {
        super();
        this.fragment = fragment;
        url = s;
    }

    @Override
    public void run() {
        try {
            HttpPost httppost = new HttpPost(url);
            HttpClient httpclient = new DefaultHttpClient();
            // Both timeouts are 35000 ms: one for connecting and one for waiting on data.
            httpclient.getParams().setParameter ("http.connection.timeout",35000);
            httpclient.getParams().setParameter("http.socket.timeout",35000);
            HttpResponse response = httpclient.execute(httppost);
            // Any status other than 200 ends the thread with no message and no save.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    PersonalFragment.defaultAvatar = BitmapFactory.decodeStream(entity.getContent());
                    // decodeStream gives null for data it cannot decode. REFRESH_MESSAGE is then
                    // skipped.
                    if (PersonalFragment.defaultAvatar != null)
                        fragment.handler.sendEmptyMessage(PersonalFragment.REFRESH_MESSAGE);
                    else
                        fragment.saveAvatar(fragment.loggedInAvatar);
                }
            }
        } catch (Exception e) {
            // Every failure is only logged and no message is sent, including an exception thrown
            // by saveAvatar in the null branch.
            Log.d("saf", "获取图片出现异常******" + e.toString());
            e.printStackTrace();
        }
    }
}
