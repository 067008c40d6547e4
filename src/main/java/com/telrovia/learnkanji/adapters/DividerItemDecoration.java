/*
 * Draws a divider drawable under every visible RecyclerView child, spanning the list's width
 * inside its padding. The drawable comes either from the app's listDivider attribute of the theme
 * picked in preferences or from an explicit resource id. onDraw repositions that single drawable
 * for each child before drawing it.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrovia.learnkanji.R;

/**
 * Draws a divider below each RecyclerView item.
 * */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    public DividerItemDecoration(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The theme name is read from the "theme" preference, defaulting to "classic", and
        // ThemeAdapter's styleTheme is used as the style to read from.
        ThemeAdapter themeAdapter = new ThemeAdapter(context, prefs.getString("theme", "classic"));

        // divider drawable is taken from the app's listDivider attribute of the chosen theme
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                themeAdapter.styleTheme, new int[]{R.attr.listDivider});
        // Yields 0 when the style doesn't define the attribute; the array is recycled only after
        // the id has been read.
        int resId = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();

        mDivider = ContextCompat.getDrawable(context, resId);
    }

    public DividerItemDecoration(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Left and right come from the parent's padding, so every divider shares the same
        // horizontal span.
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts right under the child's bottom margin and is as tall as the
            // drawable's intrinsic height; a child ending at 120 with margin 0 and a 2-px drawable
            // gets a divider from 120 to 122.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

}
