/*
 * Base activity that tints the action bar with a solid color layered under a bottom drawable. When
 * an earlier background exists, it cross-fades from it over 200 ms. Below API 17 the new drawable
 * is not set directly: it is given a callback that pushes it into the action bar on each
 * invalidation, and the shared handler runs its scheduled frames. The class also applies title and
 * home-button options and finishes the activity when the home item is selected.
 */
package com.draneza.eronghui.pushmessage.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;

import com.draneza.eronghui.R;

@SuppressLint("NewApi")
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Last layered drawable applied. It is null until the first setActionBarColor call, and that
     * null decides between a direct set and a transition.
     */
    private Drawable backgroundDrawable = null;
    private int actionBarColor = Color.parseColor("#ff666666");

    /**
     * Public so the drawable callback can post and cancel frame runnables on it.
     */
    public final Handler handler = new Handler();

    private Drawable.Callback drawableCallback = new ActionBarDrawableCallback(this);

    public void setActionBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ColorDrawable colorDrawable = new ColorDrawable(color);
            Drawable bottomDrawable = getResources().getDrawable(R.drawable.tab_actionbar_bottom);
            LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

            // Below API 17 the background reaches the action bar through the drawable callback
            if (backgroundDrawable == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ld.setCallback(drawableCallback);
                } else {
                    getActionBar().setBackgroundDrawable(ld);
                }
            } else {
                // The old background is the first layer and the new one the second, so the
                // transition fades from old to new.
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{backgroundDrawable, ld});
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    td.setCallback(drawableCallback);
                } else {
                    getActionBar().setBackgroundDrawable(td);
                }
                // On older APIs each frame of this fade invalidates the drawable, and the callback
                // then re-sets it as the action bar background.
                td.startTransition(200);
            }

            // Stored as the start layer of the next color change's transition.
            backgroundDrawable = ld;

            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        // Recorded even below Honeycomb, where nothing is drawn.
        actionBarColor = color;
    }

    public void setActionBarOptions(boolean showHomeButton, boolean showHomeUpButton, String title) {
        // A null title becomes an empty string so SpannableString gets a non-null argument.
        title = (title == null ? "" : title);
        SpannableString spanString = new SpannableString(title);
        getActionBar().setTitle(spanString);
        getActionBar().setDisplayShowHomeEnabled(showHomeButton);
        getActionBar().setDisplayHomeAsUpEnabled(showHomeUpButton);
    }

    public void onColorClicked(View view) {
        // The view's tag must hold a string that Color.parseColor accepts, such as "#ff666666". A
        // view with no tag throws NullPointerException here.
        setActionBarColor(Color.parseColor(view.getTag().toString()));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Only the home/up item is handled here: it closes the activity. Every other item goes
            // to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
