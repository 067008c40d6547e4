/*
 * Shows search results as rows of word text, translation and readings, with a star icon for
 * starred words. Each row's R.id.animObj view is tagged with its Word, which is the same lookup
 * InfoDialog uses to find the word behind a row.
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

public class SearchDataAdapter extends RecyclerView.Adapter<SearchDataAdapter.MyViewHolder> {

    ArrayList<Word> data;

    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, transcribe, desc;
        View helperView, star;

        public MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.text);
            transcribe = (TextView) view.findViewById(R.id.transcribe);
            helperView = view.findViewById(R.id.animObj);
            star = view.findViewById(R.id.listStarIcon);
        }
    }

    public SearchDataAdapter(Context ctx, ArrayList<Word> search_data) {
        data = search_data;
        context = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Word w = data.get(position);

        holder.title.setText(w.text);
        holder.desc.setText(w.translate);
        holder.transcribe.setText(w.readings);

        holder.helperView.setTag(w);

        // Any starred value above 0 shows the star. INVISIBLE rather than GONE keeps the row
        // layout the same with or without a star. The else branch makes sure a reused row does not
        // keep an old star.
        if(w.starred > 0) {
            holder.star.setVisibility(View.VISIBLE);
        } else {
            holder.star.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
