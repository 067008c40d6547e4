/*
 * A FilePickerActivity whose only change paints the view with id container in colorFinderWindowBg,
 * after the parent's onCreate has built the layout.
 */
package com.telrovia.learnkanji;

import android.os.Bundle;
import android.view.View;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

public class FinderDialogActivity extends FilePickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View container = findViewById(R.id.container);
        container.setBackgroundColor(getResources().getColor(R.color.colorFinderWindowBg));
    }
}
