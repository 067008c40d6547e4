/*
 * Opens an info dialog with a fixed title and a close button, holding either plain text or HTML
 * rendered with Html.fromHtml. openInfoHtmlDialog switches the shared textType and setMaxHeight
 * fields before building; these fields are never reset, so later calls on the same instance keep
 * HTML mode and the height setting. After show(), the message text size is forced to 14. When
 * requested, and unless the small_height resource flag is set, the window height is fixed at
 * 500dp.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrovia.learnkanji.R;

/**
 * Class for opening the info popup dialog with control of its params and format.
 * */
public class DialogInfo {
    Context context;
    TextType textType;
    enum TextType {
        TEXT,
        HTML
    }
    /**
     * small_height is read from a resource at construction; setMaxHeight starts false and is
     * changed only by openInfoHtmlDialog.
     */
    Boolean small_height, setMaxHeight;


    public DialogInfo(Context context) {
        this.context = context;
        textType = TextType.TEXT;
        small_height = context.getResources().getBoolean(R.bool.small_height);
        setMaxHeight = false;
    }

    public void openInfoDialog(String msg) {
        String title = context.getResources().getString(R.string.dialog_info_title);
        createDialog(title, msg);
    }

    public void openInfoHtmlDialog(String msg, Boolean maxHeight) {
        textType = TextType.HTML;
        setMaxHeight = maxHeight;
        String title = context.getResources().getString(R.string.dialog_info_title);
        createDialog(title, msg);
    }

    private void createDialog(String title, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        dialog.setTitle(title)
                .setCancelable(true)
                .setNegativeButton(R.string.dialog_close_txt,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog_i, int id) {
                                dialog_i.cancel();
                            }
                        });
        if (textType == TextType.HTML) {
            // HTML mode passes the message through Html.fromHtml, so markup in msg is rendered
            // rather than shown literally.
            dialog.setMessage(Html.fromHtml(msg));
        }
        else {
            dialog.setMessage(msg);
        }

        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // The message view is looked up after show(), once the dialog's views exist.
        TextView tv = (TextView) alertDialog.findViewById(android.R.id.message);
        tv.setTextSize(14);

        // Keeps the window's current width and only pins the height to 500dp.
        if (setMaxHeight && !small_height) {
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            int width = wmlp.width;
            alertDialog.getWindow().setLayout(width,
                    dpToPixels(context, 500));
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates; at density 2.0, 500dp gives
     * 1000 px.
     */
    private static int dpToPixels(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

}
