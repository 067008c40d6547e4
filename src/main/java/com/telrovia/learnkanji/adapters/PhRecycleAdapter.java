/*
 * Lists words in which consecutive rows may form a group, as set by each word's ph_layout value.
 * getItemViewType turns ph_layout into one of four view types, and onCreateViewHolder inflates the
 * matching layout for that type. onBindViewHolder fills in the text and prefixes grouped follow-on
 * rows with a dash. In compact mode every type gets the same plain layout, but the dash prefix
 * still applies.
 */
package com.telrovia.learnkanji.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;

import java.util.ArrayList;

public class PhRecycleAdapter extends RecyclerView.Adapter<PhRecycleAdapter.MyViewHolder> {

    private ArrayList<Word> dataList = new ArrayList<>();
    private Boolean compact = false;

    /**
     * View type codes returned by getItemViewType. RecyclerView reuses a holder only for rows with
     * the same code, so a first-row layout is never bound to a last-row word.
     */
    private final int SINGLE = 0;
    private final int FIRST = 1;
    private final int NEXT = 2;
    private final int LAST = 3;

    public PhRecycleAdapter(ArrayList<Word> list, Boolean compactLayout) {
        dataList = list;
        compact = compactLayout;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView wTxt = (TextView) itemView.findViewById(R.id.wordText);
        TextView wTranscribe = (TextView) itemView.findViewById(R.id.wordTranscribe);
        TextView wTranslate = (TextView) itemView.findViewById(R.id.wordTranslate);

        MyViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Compact mode ignores viewType entirely, so all four codes share voclist_item.
        if(compact) {
            itemView = inflater.inflate(R.layout.voclist_item, parent, false);
        } else {

            switch (viewType) {
                case FIRST:
                    itemView = inflater.inflate(R.layout.voclist_item_v_ph_first, parent, false);
                    break;
                case NEXT:
                    itemView = inflater.inflate(R.layout.voclist_item_v_ph_next, parent, false);
                    break;
                case LAST:
                    itemView = inflater.inflate(R.layout.voclist_item_v_ph_last, parent, false);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.voclist_item_v_ph_single, parent, false);
                    break;
            }


        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhRecycleAdapter.MyViewHolder holder, int position) {

        Word word = dataList.get(position);

        String word_text = word.text;
        String word_translate = word.translate;
        String word_transcribe = word.transcribe;
        String word_phlayout = word.ph_layout;

        // For example, a word with text "x" and ph_layout "next" shows " – x". Rows marked
        // "first", or with any other value, keep their text as it is. The transcription is never
        // prefixed.
        if(word_phlayout.equals("next") || word_phlayout.equals("last")) {
            word_text = " – " + word_text;
            word_translate = " – " + word_translate;

        }

        holder.wTxt.setText(word_text);
        holder.wTranscribe.setText(word_transcribe);
        holder.wTranslate.setText(word_translate);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any ph_layout other than first, next or last, such as an empty string, falls through to
        // SINGLE.
        if(dataList.get(position).ph_layout.equals("first"))
            return FIRST;

        if(dataList.get(position).ph_layout.equals("next"))
            return NEXT;

        if(dataList.get(position).ph_layout.equals("last"))
            return LAST;

        return SINGLE;
    }
}
