/*
 * Binds a list of Word objects to kana grid cells, showing each word's text and, on the sound
 * line, its translate field. Each bound cell's R.id.animObj view carries its Word as a tag, which
 * InfoDialog's View constructor reads back.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;

import java.util.ArrayList;

public class LevelKanaAdapter extends RecyclerView.Adapter<LevelKanaAdapter.MyViewHolder> {

    private Context context;
    ArrayList<Word> wordsList = new ArrayList<>();

    public LevelKanaAdapter(Context context, ArrayList<Word> words) {
        this.context = context;
        wordsList = words;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(view), so itemView is already set when these lookups
         * happen.
         */
        public TextView txt = (TextView) itemView.findViewById(R.id.text);
        public TextView sound = (TextView) itemView.findViewById(R.id.kanaSound);
        View helperView = itemView.findViewById(R.id.animObj);
        public View icon;


        MyViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kana_level_grid_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LevelKanaAdapter.MyViewHolder holder, int position) {

        Word word = wordsList.get(position);

        holder.txt.setText(word.text);
        holder.sound.setText(word.translate);

        holder.helperView.setTag(word);

        // Words tagged h0001 are dimmed. The else branch restores full opacity because holders are
        // reused and may still carry the dimmed alpha from an earlier row.
        if(word.tag.equals("h0001")) {
            holder.txt.setAlpha((float)0.5);
            holder.sound.setAlpha((float)0.7);
        } else {
            holder.txt.setAlpha(1f);
            holder.sound.setAlpha(1f);
        }

    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }
}
