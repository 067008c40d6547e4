/*
 * ListView adapter that turns each Word into a row, using either one compact layout or one of four
 * phrase layouts. getView reads the word through getItem and inflates a fresh row on every call,
 * without reusing convertView, then sets the text and translation. In the phrase layouts it also
 * shows or hides the transcription. Words marked as continuing a phrase get a dash prefix, so the
 * group reads as one block.
 */
package com.telrovia.kanjipro.catpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.Word;

import java.util.ArrayList;

public class VocPhraseAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<Word> objects;
    /**
     * 1 selects the compact voclist_item layout; any other value uses the phrase layouts, chosen
     * from each word's ph_layout.
     */
    int layoutType = 0;
    Boolean showTranscribe = true;

    public VocPhraseAdapter(Context context, ArrayList<Word> words, int layType, Boolean transcribe) {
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
        // Row ids are simply positions, so they change whenever the list is edited.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Word w = getWord(position);

        String tText = w.text, tTranslate = w.translate, tTranscribe = w.transcribe, tLayout = w.ph_layout;

        View view;
        if (layoutType==1) {
            view = lInflater.inflate(R.layout.voclist_item, parent, false);
        } else {
            // The single layout is inflated first as the fallback, so a ph_layout value other than
            // the four named ones still yields a row.
            view = lInflater.inflate(R.layout.voclist_item_v_ph_single, parent, false);

            if (tLayout.equals("single")) {
                view = lInflater.inflate(R.layout.voclist_item_v_ph_single, parent, false);
            } else if (tLayout.equals("first")) {
                view = lInflater.inflate(R.layout.voclist_item_v_ph_first, parent, false);
            } else if (tLayout.equals("next")) {
                view = lInflater.inflate(R.layout.voclist_item_v_ph_next, parent, false);
            } else if (tLayout.equals("last")) {
                view = lInflater.inflate(R.layout.voclist_item_v_ph_last, parent, false);
            }

            // The transcription is hidden with GONE when it is empty or turned off, so it takes no
            // space in the row.
            if (!w.transcribe.equals("") && showTranscribe) {
                ((TextView)view.findViewById(R.id.wordTranscribe)).setText(tTranscribe);
            } else {
                ((TextView)view.findViewById(R.id.wordTranscribe)).setVisibility(View.GONE);
            }
        }

        // This runs for both layout types. For example, a word with ph_layout "last" and text
        // "cat" shows " – cat", and its translation gets the same prefix.
        if (tLayout.equals("next") || tLayout.equals("last")) {
            tText = " – "+tText;
            tTranslate = " – "+tTranslate;
        }

        ((TextView)view.findViewById(R.id.wordText)).setText(tText);
        ((TextView)view.findViewById(R.id.wordTranslate)).setText(tTranslate);


        return view;
    }

    Word getWord(int position) {
        return ((Word) getItem(position));
    }
}
