package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovia.learnkanji.R;

import java.util.ArrayList;

/**
 * Exercise link rows (ex_links_item): title, description and a "N%" result. titles, descriptions
 * and results are indexed by the same position; results needs at least four entries. With
 * exercises set, row 0 is the cards row and shows its icon instead of a result. Row taps are
 * handled by the owner of the RecyclerView.
 */
public class ExRecycleAdapter extends RecyclerView.Adapter<ExRecycleAdapter.MyViewHolder> {

    private ArrayList<String> titles;
    private ArrayList<String> descriptions;
    private int[] results;
    private Boolean exercises;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        TextView progress;
        ImageView icon;

        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.exLinkTitle);
            desc = (TextView) itemView.findViewById(R.id.exLinkDesc);
            progress = (TextView) itemView.findViewById(R.id.exProgress);
            icon = (ImageView) itemView.findViewById(R.id.exLinksIconRight);
        }
    }

    public ExRecycleAdapter(Context context, ArrayList<String> tTitles, ArrayList<String> tDescs, int[] _results, boolean _exercises) {
        this(context, tTitles, tDescs, _results, _exercises, 0);
    }

    /**
     * The level tests pass type 1; their rows are drawn like the category's.
     */
    public ExRecycleAdapter(Context context, ArrayList<String> tTitles, ArrayList<String> tDescs, int[] _results, boolean _exercises, int _type) {
        titles = tTitles;
        descriptions = tDescs;
        results = _results;
        exercises = _exercises;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ex_links_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (position == 0 && exercises) {
            holder.icon.setImageResource(R.drawable.ic_view_carousel);
            holder.progress.setVisibility(View.GONE);
        } else {
            holder.icon.setImageDrawable(null);
            // Results are shown once any of the first four is above 0, as in ExLinkAdapter.
            if (results[0] > 0 || results[1] > 0 || results[2] > 0 || results[3] > 0) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setText(String.valueOf(results[position]) + "%");
            } else {
                holder.progress.setVisibility(View.GONE);
            }
        }

        holder.title.setText(titles.get(position));
        holder.desc.setText(descriptions.get(position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
