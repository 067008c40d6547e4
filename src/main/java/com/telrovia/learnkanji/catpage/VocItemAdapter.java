/*
 * ListView adapter that renders each Word as a vocabulary row, in one of two layouts chosen at
 * construction. getView inflates a new row on every call and ignores convertView. In the default
 * layout it also shows the transcription when it is present and enabled, and the form text when it
 * is present. getWord casts the result of getItem, so the list must hold only Word objects.
 */
package com.telrovia.learnkanji.catpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;

import java.util.ArrayList;

public class VocItemAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<Word> objects;
    /**
     * 1 selects the compact voclist_item layout, which sets only text and translation; any other
     * value uses voclist_item_default.
     */
    int layoutType = 0;
    Boolean showTranscribe = true;

    public VocItemAdapter(Context context, ArrayList<Word> words, int layType, Boolean transcribe) {
        ctx = context;
        objects = words;
        layoutType = layType;
        showTranscribe = transcribe;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            Word w = getWord(position);

            String tText = w.text, tTranslate = w.translate, tTranscribe = w.transcribe, tForm = w.form;

            View view;
            if (layoutType==1) {
                view = lInflater.inflate(R.layout.voclist_item, parent, false);
            } else {
                view = lInflater.inflate(R.layout.voclist_item_default, parent, false);
                // transcribe and form are both compared with equals, so they must be non-null; an
                // empty transcription is hidden with GONE.
                if (!w.transcribe.equals("") && showTranscribe) {
                    ((TextView) view.findViewById(R.id.wordTranscribe)).setText(tTranscribe);
                } else {
                    ((TextView) view.findViewById(R.id.wordTranscribe)).setVisibility(View.GONE);
                }
                // The form view is made visible only when the word has form text; otherwise it
                // keeps the layout's own visibility.
                if (!tForm.equals("")) {
                    TextView txtForm = ((TextView) view.findViewById(R.id.wordForm));
                    txtForm.setVisibility(View.VISIBLE);
                    txtForm.setText(tForm);
                }
            }

            ((TextView) view.findViewById(R.id.wordText)).setText(tText);
            ((TextView) view.findViewById(R.id.wordTranslate)).setText(tTranslate);

        return view;
    }

    Word getWord(int position) {
        return ((Word) getItem(position));
    }
}
