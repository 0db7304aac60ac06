/*
 * Builds and wires one activity's SwipeBackLayout in two steps. onActivityCreate clears the window
 * backgrounds, inflates the layout and registers a SwipeBackStateListener. onPostCreate then
 * attaches the layout and switches the activity from translucent. The two calls must come in that
 * order, because onPostCreate uses the layout that onActivityCreate inflates.
 */
package com.draneza.eronghui.pushmessage.view.swipeBack.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.draneza.eronghui.R;
import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackLayout;
import com.draneza.eronghui.pushmessage.view.swipeBack.SwipeBackUtils;

/**
 * 维护一个完整的SwipeBackLayout
 */
public class SwipeBackHelper {
    /**
     * Package-visible so SwipeBackStateListener can reach the activity to switch its translucency
     * during swipes.
     */
    Activity activity;
    private SwipeBackLayout swipeLayout;

    /**
     * 传入需要SwipeBack的activity
     */
    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 从ID中查找View
     */
    public View findSwipeViewById(int id) {
        // Returns null before onActivityCreate has inflated the layout.
        if (swipeLayout != null) {
            return swipeLayout.findViewById(id);
        }
        return null;
    }

    /**
     * 在activity的onCreate中调用
     */

    public void onActivityCreate() {
        // The window background becomes transparent and the decor view loses its own background,
        // so neither paints an opaque fill behind the swipe layout.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // The root of this layout must be a SwipeBackLayout, or the cast throws
        // ClassCastException. It is inflated with no parent and is only attached in onPostCreate.
        swipeLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout
                        .simple_base_main,
                null);
        swipeLayout.addSwipeListener(new SwipeBackStateListener(this));
    }

    /**
     * 在activity的onPostCreate中调用
     */

    public void onPostCreate() {
        swipeLayout.attachToActivity(activity);
        SwipeBackUtils.convertActivityFromTranslucent(activity);
    }

    /**
     * 获取SwipeBackLayout
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeLayout;
    }

}
