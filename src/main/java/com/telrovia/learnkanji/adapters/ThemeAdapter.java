/*
 * Maps a stored theme name to a style resource and reads that style's colorListTxt attribute. The
 * constructor does both lookups, so colorListTxt already reflects the chosen style before
 * applyTheme sets that style on the context.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.content.res.TypedArray;

import com.telrovia.learnkanji.R;

public class ThemeAdapter {

    private Context context;
    public int colorListTxt;
    public int styleTheme;

    public ThemeAdapter() { }

    public ThemeAdapter(Context ctx, String theme_name) {
        this.context = ctx;
        styleTheme = getThemeStyleName(theme_name);
        colorListTxt = getColorFromAttr(R.attr.colorListTxt);
    }

    private int getThemeStyleName(String theme) {

        int style;

        // Unknown names fall through to ClassicTheme, as "classic" does, and "black" maps to
        // NightTheme. A null name throws, since a switch on a String calls hashCode.
        switch (theme) {
            case "dark":
                style = R.style.DarkTheme;
                break;
            case "west":
                style = R.style.WestTheme;
                break;
            case "blue":
                style = R.style.BlueTheme;
                break;
            case "soft":
                style = R.style.SoftTheme;
                break;
            case "gray":
                style = R.style.GrayTheme;
                break;
            case "black":
                style = R.style.NightTheme;
                break;
            case "classic":
            default:
                style = R.style.ClassicTheme;
                break;
        }

        return style;
    }

    public void applyTheme() {
        context.setTheme(styleTheme);
    }

    private int getColorFromAttr(int attr) {
        // Reads the attribute from the given style rather than from the context's current theme,
        // so it works before applyTheme. getResourceId returns the resource id the attribute
        // points to, or 0 when the style does not set it. recycle returns the TypedArray to the
        // pool and has to come after the read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(styleTheme, new int[]{attr});
        int color = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return color;
    }

}
