/*
 * Shows an alert dialog with the details and learning progress of one Word. The view constructor
 * takes the Word stored as the tag of the view's animObj child and reads the "word_info"
 * preference. showDialog returns at once when that preference is off and otherwise calls
 * buildDialog. buildDialog maps the word's rate to a status label and colour, fills the
 * kanji_info_dialog layout, and hides the reading when the transcription setting is "jp".
 */
package com.telrovia.kanjipro.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telrovia.kanjipro.Constants;
import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.Word;
import com.telrovia.learnkanji.data.SectionTitle;

public class InfoDialog {
    Context context;
    Boolean hide_status = false;
    private Word word;
    private Boolean enabled = true;
    private Boolean PRO_VERSION;

    /**
     * Only the view constructor sets word, which buildDialog reads, so dialogs are shown from
     * instances created with that constructor.
     */
    public InfoDialog() {
    }

    public InfoDialog(Context _context) {
        this.context = _context;

    }

    /**
     * view must contain an animObj child whose tag holds the Word; the "word_info" setting counts
     * as on when it was never saved.
     */
    public InfoDialog(Context _context, View view) {
        this.context = _context;
        View animObj = view.findViewById(R.id.animObj);
        this.word = (Word) animObj.getTag();
        this.enabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("word_info", true);
        PRO_VERSION = true;
    }

    public void showDialog() {
        if (!enabled) {
            return;
        }
        buildDialog();
    }

    /**
     * Type 1 hides the status box only when PRO_VERSION is false; the view constructor sets it to
     * true, so on those instances the status stays visible.
     */
    public void showDialog(int type) {
        if (!enabled) {
            return;
        }
        if (!PRO_VERSION & type == 1) {
            hide_status = true;
        }
        buildDialog();
    }

    private void buildDialog() {

        int[] colors = Constants.rateColors;
        int color = colors[0];
        String rateStatus = "new";

        String[] rateTxt = context.getResources().getStringArray(R.array.rate_status);
        // Rate 1–2 picks the first colour and label, 3–4 the second, and 5 or more the third; rate
        // 3, for example, uses colors[1] and rateTxt[1]. Rate 0 or below keeps the "new" defaults,
        // and the status row is then left as the layout defines it.
        if (word.rate > 0 & word.rate <= 2) {
            color = colors[0];
            rateStatus = rateTxt[0];
        }
        if (word.rate > 2 & word.rate <= 4) {
            color = colors[1];
            rateStatus = rateTxt[1];
        }
        if (word.rate > 4) {
            color = colors[2];
            rateStatus = rateTxt[2];
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.InfoDialogStyle);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View content = inflater.inflate(R.layout.kanji_info_dialog, null);
        TextView txt = (TextView) content.findViewById(R.id.kanjiInfoTxt);
        TextView translate = (TextView) content.findViewById(R.id.kanjiInfoTranslate);
        TextView rate = (TextView) content.findViewById(R.id.kanjiInfoRating);
        TextView errors = (TextView) content.findViewById(R.id.kanjiInfoErrors);
        TextView reading = (TextView) content.findViewById(R.id.kanjiInfoReading);
        TextView lessons = (TextView) content.findViewById(R.id.kanjiInfoLesson);
        TextView kana = (TextView) content.findViewById(R.id.kanjiInfoKana);

        TextView status = (TextView) content.findViewById(R.id.kanjiStatus);
        TextView statusTxt = (TextView) content.findViewById(R.id.kanjiInfoStatus);

        if (hide_status) {
            View statusBox = content.findViewById(R.id.kanjiStatusBox);
            statusBox.setVisibility(View.GONE);
        }

        if (word.rate > 0) {
            status.setVisibility(View.VISIBLE);
            status.setTextColor(ContextCompat.getColor(context, color));
            statusTxt.setText(" " + rateStatus);
        }

        SectionTitle section = new SectionTitle(context);
        String lesson = section.lessonByTag(word.lesson);

        txt.setText(word.text);
        translate.setText(word.translate);
        reading.setText(word.readings);
        kana.setText(word.kana);

        String defaultTranscribe = context.getString(R.string.default_transcribe);
        SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(context);
        // When the setting was never saved, the default_transcribe string decides whether the
        // reading is hidden.
        String transcribeType = appSettings.getString("transcript_type", defaultTranscribe);
        if (transcribeType.equals("jp")) {
            reading.setVisibility(View.GONE);
        }

        // The displayed points stop at 6, so a word with rate 9 is shown with the plural text for
        // 6.
        int rateCount = word.rate;
        if (rateCount > 6) {
            rateCount = 6;
        }
        String ratePoints = context.getResources().getQuantityString(R.plurals.plurals_points,
                rateCount, rateCount);
        // Each value is appended to the label text already in the layout, with a space between
        // them.
        rate.setText(rate.getText() + " " + ratePoints);
        errors.setText(errors.getText() + " " + word.errors);
        lessons.setText(lessons.getText() + " " + lesson);

        dialog.setView(content);
        dialog.setNegativeButton(R.string.dialog_close_txt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialog.create().show();
    }

}
