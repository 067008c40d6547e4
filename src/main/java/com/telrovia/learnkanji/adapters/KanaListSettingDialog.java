/*
 * Lets the user choose between the base and extended kana lists in a single-choice dialog and
 * saves the choice under kana_level_list_type. prepare loads the stored value, defaulting to
 * extended when unset, before the dialog is built. A radio click only records chosenIndex. Apply
 * then writes listArr[chosenIndex], refreshes whichever screen was passed in, and shows a toast
 * describing the chosen list. callbackType records which constructor ran: 0 for context only, 1
 * for the kana level list, 2 for the word list.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.telrovia.learnkanji.LevelListKanaActivity;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.catpage.WordList;

public class KanaListSettingDialog {

    String listType;
    SharedPreferences appSettings;
    Context context;
    /**
     * Holds the values that are stored, by index. The dialog's option position in chosenIndex is
     * used directly as an index into this array when saving.
     */
    String[] listArr = {"base", "extended"};

    int chosenIndex;
    private int callbackType = 0;
    private WordList wordListActivity;
    private LevelListKanaActivity levelListKanaActivity;

    public KanaListSettingDialog() {
    }

    public KanaListSettingDialog(Context ctx) {
        context = ctx;
        prepare();
    }

    public KanaListSettingDialog(Context ctx, LevelListKanaActivity levelKnanaAct) {
        context = ctx;
        levelListKanaActivity = levelKnanaAct;
        prepare();
        // Set after prepare, which does not read it.
        callbackType = 1;
    }

    public KanaListSettingDialog(Context ctx, WordList wordListAct) {
        context = ctx;
        wordListActivity = wordListAct;
        prepare();
        callbackType = 2;
    }

    private void prepare() {
        appSettings = PreferenceManager.getDefaultSharedPreferences(context);
        listType = appSettings.getString("kana_level_list_type", listArr[1]);
    }

    public void showDialog() {
        buildDialog();
    }

    /**
     * Any value other than "extended", including "base" or an unknown string, maps to 0.
     */
    private int getListInd(String s) {
        int ind = 0;
        if (s.equals(listArr[1])) {
            ind = 1;
        }

        return ind;
    }

    private void buildDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.InfoDialogStyle);
        // chosenIndex starts at the stored choice, so pressing Apply without picking anything saves
        // the same value again.
        chosenIndex = getListInd(listType);

        dialog.setTitle(R.string.set_kana_list_dialog_title);

        dialog.setSingleChoiceItems(
                R.array.kana_list_options_txt_long,
                getListInd(listType),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        chosenIndex = which;
                    }
                }
        );


        dialog.setPositiveButton(R.string.kana_dialog_apply, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                setAndSaveList();
            }
        });

        dialog.setNegativeButton(R.string.dialog_close_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

            }
        });

        dialog.create().show();
    }

    private void setAndSaveList() {
        SharedPreferences.Editor edit = appSettings.edit();
        edit.putString("kana_level_list_type", listArr[chosenIndex]);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // The screens refreshed by callBack therefore see the new value without waiting for the
        // write.
        edit.apply();

        callBack(chosenIndex);
    }


    /**
     * type is the chosen index: 1 gives the extended-list message and 0 the base-list message.
     * With callbackType 0 no screen is refreshed and only the toast appears.
     */
    private void callBack(int type) {
        if (callbackType == 1) {
            levelListKanaActivity.updateList();
        } else if (callbackType == 2) {
            wordListActivity.updateForKana();
        }

        String msg;
        if (type == 1) {
            msg = context.getResources().getString(R.string.kana_list_extended_desc);
        } else {
            msg = context.getResources().getString(R.string.kana_list_desc);
        }

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
