/*
 * Forwards a drawable's callbacks to the owning activity: each invalidation sets the drawable as
 * the action bar background, and animation frames are posted to or removed from the activity's
 * handler.
 */
package com.draneza.eronghui.pushmessage.base;

import android.graphics.drawable.Drawable;

class ActionBarDrawableCallback implements Drawable.Callback {
    final BaseFragmentActivity activity;

    ActionBarDrawableCallback(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Runs on every frame of an animating drawable, such as the cross-fade started in
        // setActionBarColor.
        activity.getActionBar().setBackgroundDrawable(who);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        activity.handler.postAtTime(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        activity.handler.removeCallbacks(what);
    }
}
