/*
 * Builds and shows a details dialog for one word: its text, translation, readings, kana, a rating
 * band with a colour and label, capped points, error count and lesson title. The View constructor
 * reads the Word from the tag of the view's R.id.animObj child, which the list adapters set when
 * binding. It also reads the word_info preference, which can switch the dialog off. Both
 * showDialog methods check that switch and hand the work to buildDialog; the one-argument form may
 * first set hide_status to drop the status box.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovia.learnkanji.Constants;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;
import com.telrovia.learnkanji.data.SectionTitle;

public class InfoDialog {

    Context context;
    private Word word;
    /**
     * Mirrors the word_info preference; when it is false, neither showDialog method shows
     * anything.
     */
    private Boolean enabled = true;
    private Boolean PRO_VERSION;
    Boolean hide_status = false;

    public InfoDialog() {
    }

    public InfoDialog(Context ctx) {
        context = ctx;
    }

    public InfoDialog(Context ctx, View object) {
        context = ctx;
        word = (Word) object.findViewById(R.id.animObj).getTag();

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        enabled = preferences.getBoolean("word_info", true);
        PRO_VERSION = true;
    }

    public void showDialog() {
        if (enabled) {
            buildDialog();
        }
    }

    public void showDialog(int cart) {
        if (enabled) {

            // The View constructor sets PRO_VERSION to true, so for dialogs made that way this
            // branch never sets hide_status.
            if (!PRO_VERSION && cart == 1) {
                hide_status = true;
            }

            buildDialog();
        }
    }


    private void buildDialog() {

        // level stays 0 for a rate of 0 or below, which leaves the status view in its layout state
        // and the label unset. The bands are 1–2 for level 1, 3–4 for level 2, and 5 and up for
        // level 3. For example, rate 3 fails the first test and passes the second, giving level 2
        // with rateColors[1] and the second rate_status string.
        int level = 0;
        final String[] rate_status_home = this.context.getResources().getStringArray(R.array.rate_status);
        int rate_color = Constants.rateColors[0];
        String rate_status = "new";

        int wordRate = word.rate;

        if (wordRate > 0 && wordRate <= 2) {
            level = 1;
            rate_color = Constants.rateColors[0];
            rate_status = rate_status_home[0];
        }

        if (wordRate > 2 && wordRate <= 4) {
            level = 2;
            rate_color = Constants.rateColors[1];
            rate_status = rate_status_home[1];
        }

        if (wordRate > 4) {
            level = 3;
            rate_color = Constants.rateColors[2];
            rate_status = rate_status_home[2];
        }


        //Setup Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.InfoDialogStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the AlertDialog hosts it through setView.
        final View dialogViewInt = inflater.inflate(R.layout.kanji_info_dialog, null);

        TextView kanji = dialogViewInt.findViewById(R.id.kanjiInfoTxt);
        TextView translate = dialogViewInt.findViewById(R.id.kanjiInfoTranslate);
        TextView ratingTxt = dialogViewInt.findViewById(R.id.kanjiInfoRating);
        TextView errors = dialogViewInt.findViewById(R.id.kanjiInfoErrors);
        TextView reading = dialogViewInt.findViewById(R.id.kanjiInfoReading);
        TextView category = dialogViewInt.findViewById(R.id.kanjiInfoLesson);
        TextView transcribe = dialogViewInt.findViewById(R.id.kanjiInfoKana);

        TextView status = dialogViewInt.findViewById(R.id.kanjiStatus);
        TextView statusLabel = dialogViewInt.findViewById(R.id.kanjiInfoStatus);

        if(hide_status) {
            View stBox = dialogViewInt.findViewById(R.id.kanjiStatusBox);
            stBox.setVisibility(View.GONE);
        }

        if(level > 0) {
            status.setVisibility(View.VISIBLE);
            status.setTextColor(ContextCompat.getColor(context, rate_color));
            statusLabel.setText(" "+rate_status);
        }

        // Looks up the lesson's display title from the word's lesson tag; it is appended after the
        // lesson label below.
        String lessonTitle = new SectionTitle(context).lessonByTag(word.lesson);

        kanji.setText(word.text);
        translate.setText(word.translate);
        reading.setText(word.readings);
        transcribe.setText(word.kana);

        String default_transcribe_type = this.context.getString(R.string.default_transcribe);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A transcript_type of "jp" hides the readings line; any other value leaves it shown.
        String transcribe_type = preferences.getString("transcript_type", default_transcribe_type );
        if(transcribe_type.equals("jp")) {
            reading.setVisibility(View.GONE);
        }

        // Points shown are capped at 6, so a rate of 9 reads as 6 points. points both picks the
        // plural form and fills its number.
        int points = word.rate;
        if (points > 6) {
            points = 6;
        }
        Resources res = this.context.getResources();
        String points_txt = res.getQuantityString(R.plurals.plurals_points, points, points);
        // Appends to the label text from the layout rather than replacing it, so each field reads
        // as label, space, value.
        ratingTxt.setText(ratingTxt.getText() + " " + points_txt);
        errors.setText(errors.getText() + " " + word.errors);
        category.setText(category.getText() + " " + lessonTitle);

        builder.setView(dialogViewInt);

        builder.setNegativeButton(R.string.dialog_close_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog infoDialog = builder.create();


        // The dialog has to be shown before getButton is called, because an AlertDialog creates
        // its buttons only when it is shown.
        infoDialog.show();

        Button reset = infoDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStats();
            }
        });
    }


    private void resetStats() {
        Toast.makeText(context, "Reset", Toast.LENGTH_SHORT).show();
    }
}
