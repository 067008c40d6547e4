/*
 * A small stand-in for FilePickerActivity of the library com.nbsp:materialfilepicker, which no
 * package registry here serves. It holds only what FinderDialogActivity uses: onCreate sets a
 * screen whose list (id container) shows the files of one folder, the one given by the Intent
 * extra "arg_start_path" or else the external storage directory. Tapping a file returns its path
 * as the result extra "result_file_path" with RESULT_OK.
 */
package com.nbsp.materialfilepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrovia.learnkanji.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_picker);

        String startPath = getIntent().getStringExtra("arg_start_path");
        File folder = startPath != null ? new File(startPath) : Environment.getExternalStorageDirectory();
        File[] entries = folder.listFiles();
        final List<File> files = new ArrayList<>();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isFile()) files.add(entry);
            }
        }
        Collections.sort(files);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        ListView list = findViewById(R.id.container);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("result_file_path", files.get(position).getPath()));
            finish();
        });
    }
}
