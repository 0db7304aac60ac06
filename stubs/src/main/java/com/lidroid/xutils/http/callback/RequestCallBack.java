// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// the answer to HttpUtils.send, called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** current of total bytes of the reply read so far (total is -1 when the server did not say). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** msg is the body of an error reply, or the error's message when there is none. */
	public abstract void onFailure(HttpException error, String msg);
}
