/*
 * Supplies one pager page per ExerciseTask: the question, an optional transcript and a radio group
 * of answer options. Shared state lives in static fields of ExerciseNew: exType, the text area
 * heights, whether a check button is shown, whether the current task is already checked, the count
 * of correct answers and the saving flag. Without the check button, the first tap on an option
 * locks the task and schedules exCheckItem after 300 ms and ExerciseNew.goToNextTask after 1700
 * ms. With the button, a tap only highlights the choice, and package-visible exCheckItem does the
 * scoring. For non-kana topics with saving on, results go to DBHelper.
 */
package com.telrovia.learnkanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.adapters.ThemeAdapter;
import com.telrovia.learnkanji.exercise.ExerciseData;
import com.telrovia.learnkanji.exercise.ExerciseTask;
import com.telrovia.learnkanji.userprofile.DBHelper;

import java.util.ArrayList;

class ExercisePagerAdapter extends PagerAdapter {
    // Context object
    Context context;
    /**
     * Records per-word results and errors, but only when ExerciseNew.saving is set and the topic
     * is not kana.
     */
    DBHelper db;
    private ArrayList<ExerciseTask> tasks;
    /**
     * The option text sizes and the large question size for kana, read once from integer
     * resources.
     */
    private int txtRadioSize, txtRadioSizeLong, kanaTxtSize;
    /**
     * These hold colour resource ids, not colour values; each use resolves them with
     * ContextCompat.getColor.
     */
    private int optionColor, disableColor, activeColor;
    /**
     * True when the topic tag contains "kana_". It selects the kana layout and text size and stops
     * results from being saved.
     */
    private Boolean kana;
    private int exType;

    ExercisePagerAdapter(Context context, ExerciseData exData, String topic_tag) {
        this.context = context;
        tasks = exData.tasks;
        db = new DBHelper(context);
        kana = topic_tag.contains("kana_");

        txtRadioSize = this.context.getResources().getInteger(R.integer.ex_radio_txt_size);
        txtRadioSizeLong = this.context.getResources().getInteger(R.integer.ex_radio_txt_size_long);
        kanaTxtSize = this.context.getResources().getInteger(R.integer.ex_txt_size_kana);

        // Copied once at construction, so a later change to ExerciseNew.exType does not reach this
        // adapter.
        exType = ExerciseNew.exType;

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this.context);
        int styleTheme;
        // The theme chosen in settings, "classic" by default, decides which style the three
        // colours below come from.
        styleTheme = new ThemeAdapter(context, SP.getString("theme", "classic")).styleTheme;

        // Each lookup yields a resource id, or 0 if the style lacks the attribute, and the
        // TypedArray is recycled straight away.
        final TypedArray color_option = this.context.getTheme().obtainStyledAttributes(styleTheme, new int[]{ R.attr.colorExOptionTxt });
        optionColor = color_option.getResourceId(0, 0);
        //noinspection ResourceType
        color_option.recycle();

        final TypedArray color_disable = this.context.getTheme().obtainStyledAttributes(styleTheme, new int[]{ R.attr.colorExDisabledTxt });
        disableColor = color_disable.getResourceId(0, 0);
        //noinspection ResourceType
        color_disable.recycle();

        final TypedArray color_active = this.context.getTheme().obtainStyledAttributes(styleTheme, new int[]{ R.attr.colorExActiveTxt });
        activeColor = color_active.getResourceId(0, 0);
        //noinspection ResourceType
        color_active.recycle();
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int adapterPosition) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.exercise_item, container, false);
        // exType 2 uses the translation layout, exType 1 on a kana topic uses the kana layout, and
        // every other case keeps the default layout.
        if (exType == 2){
            viewLayout = inflater.inflate(R.layout.exercise_item_tr, container, false);
        }else if (kana && exType ==1){
            viewLayout = inflater.inflate(R.layout.exercise_item_kana, container, false);
        }

        final ExerciseTask task = tasks.get(adapterPosition);

        final TextView questTxt = (TextView) viewLayout.findViewById(R.id.fCardText);
        TextView questInfoTxt = (TextView) viewLayout.findViewById(R.id.fTranscriptBox);
        final RadioGroup radioGroup = (RadioGroup) viewLayout.findViewById(R.id.radioGroup1);


        LinearLayout exTxtPart = (LinearLayout) viewLayout.findViewById(R.id.exQuest);

        if (!ExerciseNew.exShowTranscript){
            questInfoTxt.setVisibility(View.GONE);
        }


        // With the check button shown the question area gets exTxtHeight, otherwise the taller
        // exTxtMoreHeight.
        if (ExerciseNew.exButtonShow){
            changeHeight(exTxtPart, ExerciseNew.exTxtHeight);
        }else {
            changeHeight(exTxtPart, ExerciseNew.exTxtMoreHeight);
        }


        questTxt.setText(task.quest);
        // Kana questions get the large size only in the translation layout.
        if (kana && exType == 2) {
            questTxt.setTextSize(this.kanaTxtSize);
        }
        questInfoTxt.setText(task.questInfo);


        // Also stores the correct option index in the group's tag, where exCheckItem reads it
        // back.
        setExOptions(radioGroup, adapterPosition);

        // Once exCheckedStatus is true, further taps do nothing. In button mode a tap resets every
        // option's colour and marks the chosen one active. Otherwise the first tap sets
        // exCheckedStatus and starts the delayed check.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioBtn = (RadioButton) radioGroup.getChildAt(i);
            radioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ExerciseNew.exCheckedStatus) {
                        int selectedId = radioGroup.getCheckedRadioButtonId();

                        final RadioButton radioB = (RadioButton) radioGroup.findViewById(selectedId);
                        if (radioB != null) {
                            if (ExerciseNew.exButtonShow) {
                                setDefaultRadio(radioGroup);
                                radioB.setTextColor(ContextCompat.getColor(context, activeColor));
                            } else {
                                ExerciseNew.exCheckedStatus = true;
                                checkItem(radioGroup, adapterPosition);
                            }
                        }
                    }
                }
            });
        }

        // Tags the page with its position, for example "myview3" for position 3.
        viewLayout.setTag("myview"+adapterPosition);
        container.addView(viewLayout);

        return viewLayout;
    }
    /**
     * Converts dp to pixels for the current display, so 120 dp on a density-2.0 screen becomes 240
     * px. Setting the same params back makes the view lay out again.
     */
    private void changeHeight(LinearLayout exTxtPart, int newHeight) {
        int heightInDp = newHeight;
        Resources r = context.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, r.getDisplayMetrics());

        exTxtPart.getLayoutParams().height = px;
        exTxtPart.setLayoutParams(exTxtPart.getLayoutParams());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root of every exercise layout is cast to LinearLayout here, so each layout must keep
        // that root type.
        container.removeView((LinearLayout) object);
    }


    private void setDefaultRadio(RadioGroup radioGroup){
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setTextColor(
                    ContextCompat.getColor(context, optionColor));
        }
    }

    /**
     * Options longer than 30 characters get the long-text size.
     */
    private int radioTxtSize(String optionTxt){
        int txtSize = this.txtRadioSize;

        if (optionTxt.length() > 30){
            txtSize = this.txtRadioSizeLong;
        }
        return txtSize;
    }

    /**
     * The group must not have more buttons than task.options has entries, or get(i) throws. Only
     * long options get a size set here, so short ones keep the size from the layout.
     */
    private void setExOptions(RadioGroup radioGroup, int task_id) {
        ExerciseTask task = tasks.get(task_id);
        radioGroup.setTag(new int[]{task.correct});

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            String optionTxt = task.options.get(i);

            ((RadioButton) radioGroup.getChildAt(i)).setText(optionTxt);
            int txtSize = radioTxtSize(optionTxt);

            if (optionTxt.length() > 30) {
                ((RadioButton) radioGroup.getChildAt(i)).setTextSize(txtSize);
            }
        }
    }


    /**
     * Both delays start together, so the result stays visible about 1.4 seconds before the next
     * task.
     */
    private void checkItem(final RadioGroup radioGroup, final int task_id) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exCheckItem(radioGroup, task_id);
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ExerciseNew.goToNextTask();
            }
        }, 1700);

    }

    void exCheckItem(RadioGroup radioGroup, int task_id) {
        // checkedStatus is true only if the task was unchecked on entry. In immediate mode
        // checkItem has already set the flag, which is why that branch counts without testing it.
        Boolean checkedStatus = !ExerciseNew.exCheckedStatus;
        ExerciseNew.exCheckedStatus = true;

        Boolean saving = ExerciseNew.saving;

        int selectedId = radioGroup.getCheckedRadioButtonId();
        final RadioButton radioB = (RadioButton) radioGroup.findViewById(selectedId);

        // With no option selected, radioB is null and indexOfChild gives -1, which never equals
        // the correct index. The task then counts as wrong without striking any option.
        int indexChecked = radioGroup.indexOfChild(radioB);
        int indexCorrect = ((int[]) radioGroup.getTag())[0];

        // Disables and greys every option, then gives the correct one the radio_correct colour.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) radioGroup.getChildAt(i);
            radio.setEnabled(false);
            radio.setTextColor(ContextCompat.getColor(context, disableColor));

            if (i == indexCorrect) {
                radio.setTextColor(ContextCompat.getColor(context, R.color.radio_correct));
            }
        }

        if (indexChecked == indexCorrect) {
            if (ExerciseNew.exButtonShow) {
                if (checkedStatus) {
                    ExerciseNew.correctAnswers++;
                    if (saving && !kana) {
                        db.setWordResult(tasks.get(task_id).savedInfo);
                    }
                }
            }else{
                ExerciseNew.correctAnswers++;
                if (saving && !kana) {
                    db.setWordResult(tasks.get(task_id).savedInfo);
                }
            }
            showCorrect(radioGroup);

        }else{
            // The chosen option is struck through and coloured red_snack, and an error is saved
            // only when an option was actually chosen.
            if (radioB != null) {
                radioB.setTextColor(ContextCompat.getColor(context, R.color.red_snack));
                radioB.setPaintFlags(radioB.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (saving && !kana) {
                    db.setError(tasks.get(task_id).savedInfo);
                }
            }
            showWrong(radioGroup);

        }
    }

    /**
     * Shows the result message through ExerciseNew.showCheckResult with the correct text and its
     * background and text colours.
     */
    private void showCorrect(View view) {
        ExerciseNew.showCheckResult(view,
                context.getResources().getString(R.string.ex_txt_correct),
                ContextCompat.getColor(context, R.color.green_snack),
                ContextCompat.getColor(context, R.color.green_snack_txt)
        );
    }

    private void showWrong(View view){
        ExerciseNew.showCheckResult(view,
                context.getResources().getString(R.string.ex_txt_incorrect),
                ContextCompat.getColor(context, R.color.red_snack),
                ContextCompat.getColor(context, R.color.red_snack_txt)
        );
    }
}
