// Stand-in for Umeng share's com.umeng.socialize.sso.UMSsoHandler (a platform's client-side login
// and send path), which is not served on Maven Central.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public abstract class UMSsoHandler {

	public abstract SHARE_MEDIA getPlatform();

	/** The request code of the activity this handler starts for a result. */
	public abstract int getRequestCode();

	/** Sends the content through the platform; true once it is handed on. */
	public abstract boolean share(Context context, BaseShareContent content);

	/** The answer to the activity started with getRequestCode(), passed on from onActivityResult. */
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
