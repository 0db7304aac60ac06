/*
 * Builds a horizontal menu of one toggle button plus four option buttons, initially hidden, for
 * zoom in, zoom out, left and right. Tapping the toggle runs MenuToggleListener, which flips
 * isOpen, swaps the toggle's icon and shows or hides the options. Tapping an option calls
 * OnOptionClickListener according to the option's id. A long press stores the option's index in
 * position and starts a LongPressRepeater thread; while the button stays pressed it posts that
 * index to handler, and LongPressHandler calls OnOptionLongClickListener. Sizes, colors and icons
 * come from ChartsView styleable attributes looked up by name, with PNG assets as fallback.
 */
package com.selmedor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmedor.androidcharts.util.DensityUtil;
import com.selmedor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is the tap and long-press listener for the four option buttons only; the toggle button
 * has its own listener.
 */
public class ChartsMenuView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Kept for loading fallback PNG assets, both here and in MenuToggleListener.
     */
    Context context;
    /**
     * ivShow
     */
    ImageView ivShow;
    /**
     * ivList
     */
    List<ImageView> ivList = new ArrayList<ImageView>();

    /**
     * position
     */
    int position;

    /**
     * intervalTime
     */
    int intervalTime = 1000;

    /**
     * isOpen
     */
    boolean isOpen = false;

    /**
     * handler
     */
    Handler handler;

    /**
     * onOptionClickListener
     */
    private OnOptionClickListener onOptionClickListener;

    /**
     * onOptionLongClickListener
     */
    OnOptionLongClickListener onOptionLongClickListener;

    /**
     * moreButton
     */
    Drawable moreButton;

    /**
     * foldButton
     */
    Drawable foldButton;

    /**
     * leftArrow
     */
    private Drawable leftArrow;

    /**
     * rightArrow
     */
    private Drawable rightArrow;

    /**
     * zoomIn
     */
    private Drawable zoomIn;

    /**
     * zoomOut
     */
    private Drawable zoomOut;

    /**
     * Left and right margin of every button in dp; the attribute default is 5.
     */
    private int margin;

    /**
     * Side length in dp of each square button; the attribute default is 30, converted to pixels in
     * initView.
     */
    private int width;

    /**
     * Background color of every button; the default is rgb(191, 226, 252).
     */
    private int color;

    /**
     * Opacity given to every button through View.setAlpha, where 1.0, the default, is fully
     * opaque.
     */
    private float alpha;

    /**
     * ChartsMenuView
     * @param context Context
     */
    public ChartsMenuView(Context context) {
        this(context, null, 0);
    }

    /**
     * ChartsMenuView
     * @param context Context
     * @param attrs attrs
     */
    public ChartsMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ChartsMenuView
     * @param context Context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public ChartsMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attribute ids are resolved by name through ResourceUtil's reflection on the app's R
        // class. If that lookup fails, the array becomes {-1} and each index becomes 0.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceUtil
                .getStyleableArray(context, "ChartsView"));
        // Read as plain integers that hold dp, not as dimensions; for example, a margin of 5
        // becomes dip2px(5) on each side in initView.
        margin = array.getInteger(ResourceUtil.getStyleable(context, "ChartsView_menu_margin"), 5);
        width = array.getInteger(ResourceUtil.getStyleable(context, "ChartsView_menu_child_width"), 30);
        color = array.getColor(ResourceUtil.getStyleable(context, "ChartsView_menu_child_background"), Color.rgb(191,
                226, 252));
        alpha = array.getFloat(ResourceUtil.getStyleable(context, "ChartsView_menu_child_alpha"), 1.0f);

        // A missing drawable attribute leaves the field null, which makes initView and
        // MenuToggleListener load a bundled PNG asset instead.
        moreButton = array.getDrawable(ResourceUtil.getStyleable(context, "ChartsView_more_button"));
        foldButton = array.getDrawable(ResourceUtil.getStyleable(context, "ChartsView_fold_button"));
        leftArrow = array.getDrawable(ResourceUtil.getStyleable(context, "ChartsView_left_arrow"));
        rightArrow = array.getDrawable(ResourceUtil.getStyleable(context, "ChartsView_right_arrow"));
        zoomIn = array.getDrawable(ResourceUtil.getStyleable(context, "ChartsView_zoom_in"));
        zoomOut = array.getDrawable(ResourceUtil.getStyleable(context, "ChartsView_zoom_out"));
        // Recycle only after the last read, since the TypedArray must not be touched afterwards.
        array.recycle();

        // initView must run first, because initClick attaches its listener to the ivShow that
        // initView creates.
        initView();
        initClick();

        // Built with no Looper argument, so it binds to the looper of the constructing thread;
        // LongPressRepeater sends from a background thread, and the listener calls run on that
        // looper's thread.
        handler = new LongPressHandler(this);

    }

    /**
     * initClick
     */
    private void initClick() {
        // Only ivShow gets MenuToggleListener; the option buttons use this view's onClick and
        // onLongClick.
        ivShow.setOnClickListener(new MenuToggleListener(this));
    }

    /**
     * initView
     */
    private void initView() {

        // One LayoutParams object, a width-by-width dp square with left and right margins, is
        // shared by the toggle and all four options.
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dip2px(getContext(), width),
                DensityUtil.dip2px(getContext(), width));
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), margin);
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), margin);
        this.setOrientation(HORIZONTAL);

        ivShow = new ImageView(getContext());
        ivShow.setLayoutParams(layoutParams);

        // 设置ivShow图标
        if (moreButton != null) {
            ivShow.setImageDrawable(moreButton);
        } else {
            // Fallback asset. getBitmap returns null if the asset cannot be opened, which leaves
            // the button without an image.
            ivShow.setImageBitmap(ResourceUtil.getBitmap(context, "ic_more_button.png"));
        }

        ivShow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivShow.setBackgroundColor(color);
        ivShow.setAlpha(alpha);
        addView(ivShow);

        // The 5 dp inner padding is applied only to the option buttons, so their icons sit smaller
        // inside the same square as the toggle.
        int padding = DensityUtil.dip2px(getContext(), 5);
        // Index i gives id 10000 + i: 0 is zoom in, 1 zoom out, 2 left and 3 right. onClick,
        // onLongClick and LongPressHandler all decode this mapping, and ivList index i holds id
        // 10000 + i, so reordering must change all of them together.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setClickable(true);
            imageView.setId(10000 + i);
            imageView.setBackgroundColor(color);
            imageView.setAlpha(alpha);
            switch (i) {
                case 0:
                    if (zoomIn != null) {
                        imageView.setImageDrawable(zoomIn);
                    } else {
                        imageView.setImageBitmap(ResourceUtil.getBitmap(context, "ic_zoom_in.png"));
                    }
                    break;
                case 1:
                    if (zoomOut != null) {
                        imageView.setImageDrawable(zoomOut);
                    } else {
                        imageView.setImageBitmap(ResourceUtil.getBitmap(context, "ic_zoom_out.png"));
                    }
                    break;
                case 2:
                    if (leftArrow != null) {
                        imageView.setImageDrawable(leftArrow);
                    } else {
                        imageView.setImageBitmap(ResourceUtil.getBitmap(context, "ic_left_arrow.png"));
                    }
                    break;
                case 3:
                    if (rightArrow != null) {
                        imageView.setImageDrawable(rightArrow);
                    } else {
                        imageView.setImageBitmap(ResourceUtil.getBitmap(context, "ic_right_arrow.png"));
                    }
                    break;

                default:
                    break;
            }
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Options start hidden, and only MenuToggleListener makes them visible.
            imageView.setVisibility(View.GONE);

            addView(imageView);
            ivList.add(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one OnOptionClickListener callback; with no listener set, a tap does
        // nothing.
        switch (v.getId()) {
            case (10000): {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onZoomIn(v);
                }
                break;
            }
            case (10001): {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onZoomOut(v);
                }
                break;
            }
            case (10002): {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onLeft(v);
                }
                break;
            }
            case (10003): {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onRight(v);
                }
                break;
            }

            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Maps the id back to the ivList index that LongPressRepeater reads. An unknown id keeps
        // the previous position, yet the thread below still starts.
        switch (v.getId()) {
            case (10000): {
                position = 0;
                break;
            }
            case (10001): {
                position = 1;
                break;
            }
            case (10002): {
                position = 2;
                break;
            }
            case (10003): {
                position = 3;
                break;
            }
            default:
                break;
        }
        // Each long press starts its own thread, which stops once the button at position is no
        // longer pressed.
        new Thread(new LongPressRepeater(this)).start();

        // Returning true consumes the long click, so releasing the button does not also fire
        // onClick.
        return true;
    }

    /**
     * Passing null turns taps into no-ops, since onClick checks for null on every tap.
     */
    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    /**
     * LongPressHandler reads this field directly; while it is null, every repeat message is
     * dropped.
     */
    public void setOnOptionLongClickListener(OnOptionLongClickListener onOptionLongClickListener) {
        this.onOptionLongClickListener = onOptionLongClickListener;
    }

}
