/*
 * Binds a list of LevelData to rows showing each level's title and progress text. The constructor
 * can drop the first six levels and show only the rest. getItemViewType returns -1 for every row,
 * so onCreateViewHolder always falls through to the joyo_item layout rather than null_item.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.data.LevelData;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter for Home levels list.
 * */
public class HomeJoyoAdapter extends RecyclerView.Adapter<HomeJoyoAdapter.MyViewHolder> {

    private Context context;
    private List<LevelData> levelDataArrayList;

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,desc, progressBox;

        MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.levelTitle);
            progressBox = (TextView) view.findViewById(R.id.levelProgress);

        }
    }

    /**
     * With excess set, subList(6, size) gives a view from the seventh level onward that is backed
     * by the caller's list; a list shorter than six items makes subList throw.
     */
    public HomeJoyoAdapter(Context context, ArrayList<LevelData> levelDataArrayList, Boolean excess) {
        // with excess set, the first six levels are skipped
        int levelsQuantity = levelDataArrayList.size();
        if (excess) {
            this.levelDataArrayList = levelDataArrayList.subList(6, levelsQuantity);
        }
        else {
            this.levelDataArrayList = levelDataArrayList;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.joyo_item, parent, false);

        // Only view type 0 swaps in null_item; every other type keeps joyo_item.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.null_item, null);
                break;
            default:
                break;
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String title = levelDataArrayList.get(position).title;

        // The title is set only when the holder found a title view, while progressBox is used
        // without such a check.
        if (holder.title != null) {
            holder.title.setText(title);
        }

        holder.progressBox.setText(levelDataArrayList.get(position).progressTxt);

    }

    @Override
    public int getItemCount() {
        return levelDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return -1;
    }

}
