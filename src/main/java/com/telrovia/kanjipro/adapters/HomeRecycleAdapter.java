/*
 * Shows each section title as a grid item with a fixed icon chosen by its position. Only the
 * titles passed to the constructor drive the item count and the text that is bound.
 */
package com.telrovia.kanjipro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovia.kanjipro.R;

import java.util.List;

public class HomeRecycleAdapter extends RecyclerView.Adapter<HomeRecycleAdapter.MyViewHolder> {

    public List<String> sectionTitles;
    public List<String> sectionTags;

    /**
     * Icons are matched to sections by index, so the adapter can show at most nine sections; a
     * tenth title would make onBindViewHolder read past the end of this array.
     */
    int[] icons={R.drawable.ic_level_one,
            R.drawable.ic_level_two,
            R.drawable.ic_level_three,
            R.drawable.ic_level_four,
            R.drawable.ic_level_five,
            R.drawable.ic_level_six,
            R.drawable.ic_heart,
            R.drawable.ic_airport,
            R.drawable.ic_pages_black};

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView icon;
        public RelativeLayout iconBg;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            icon = (ImageView) view.findViewById(R.id.grid_image);
            iconBg = (RelativeLayout) view.findViewById(R.id.iconBg);
        }
    }

    /**
     * The list is kept by reference, so changes made to it appear once the adapter is notified.
     */
    public HomeRecycleAdapter(List<String> sectionTitles) {
        this.sectionTitles = sectionTitles;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_grid_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String section = sectionTitles.get(position);
        holder.title.setText(section);
        // position also serves as the icon index, so the order of the titles must match the order
        // of the icons above.
        holder.icon.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return sectionTitles.size();
    }
}
