/*
 * Lists words and phrases in a RecyclerView. getItemViewType turns each Word's ph_layout string
 * into a view type, and onCreateViewHolder inflates the matching layout for the first, middle,
 * last or single line of a phrase. In compact mode one plain layout is used for every row.
 * onBindViewHolder fills the three text views and marks continuation lines with a leading dash.
 */
package com.telrovia.kanjipro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.Word;

import java.util.ArrayList;

public class PhRecycleAdapter extends RecyclerView.Adapter<PhRecycleAdapter.MyViewHolder> {

    private ArrayList<Word> dataList = new ArrayList<>();
    private Boolean compact = false;

    /**
     * View types returned by getItemViewType and used as the case labels in onCreateViewHolder.
     * Anything else falls to the single layout.
     */
    private final int SINGLE = 0;
    private final int FIRST = 1;
    private final int NEXT = 2;
    private final int LAST= 3;

    public PhRecycleAdapter(ArrayList<Word> _dataList, Boolean _compact) {
        this.dataList = _dataList;
        this.compact = _compact;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initialisers run after super(view) has set itemView, so these lookups see the
         * inflated row; every layout inflated below needs these three ids.
         */
        TextView wTxt = (TextView) itemView.findViewById(R.id.wordText);
        TextView wTranscribe = (TextView) itemView.findViewById(R.id.wordTranscribe);
        TextView wTranslate = (TextView) itemView.findViewById(R.id.wordTranslate);

        public MyViewHolder(View view) {
            super(view);
        }

    }

    public PhRecycleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Compact mode ignores viewType entirely.
        if (compact) {
            itemView = inflater.inflate(R.layout.voclist_item, parent, false);
        }
        else {
            switch (viewType) {
                case FIRST :
                    itemView = inflater.inflate(R.layout.voclist_item_v_ph_first, parent, false);
                    break;
                case NEXT :
                    itemView = inflater.inflate(R.layout.voclist_item_v_ph_next, parent, false);
                    break;
                case LAST :
                    itemView = inflater.inflate(R.layout.voclist_item_v_ph_last, parent, false);
                    break;
                default:
                    itemView = inflater.inflate(R.layout.voclist_item_v_ph_single, parent, false);
            }
        }
        return new PhRecycleAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhRecycleAdapter.MyViewHolder  holder, int position) {
        Word data = dataList.get(position);
        String tText = data.text;
        String tTranslate = data.translate;
        String tTranscribe = data.transcribe;
        String tLayout = data.ph_layout;

        // Middle and last lines of a phrase get a dash before the text and the translation, so a
        // text "X" becomes " – X"; the transcription is left unchanged.
        if (tLayout.equals("next") || tLayout.equals("last")) {
            tText = " – " + tText;
            tTranslate = " – " + tTranslate;
        }

        holder.wTxt.setText(tText);
        holder.wTranscribe.setText(tTranscribe);
        holder.wTranslate.setText(tTranslate);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public int getItemViewType(int position)
    {
        // "single" and any unknown value map to SINGLE, so those rows get the default layout in
        // onCreateViewHolder.
        return dataList.get(position).ph_layout.equals("first") ? FIRST
                : dataList.get(position).ph_layout.equals("next") ? NEXT
                : dataList.get(position).ph_layout.equals("last") ? LAST
                : SINGLE;
    }


}
