/*
 * Shows each custom-topic section as a row with its title and the number of custom items it holds.
 * A non-empty section is emphasized with a bold count and, optionally, a tint color given at
 * construction. Each holder saves its count view's original colors when it is created, so a
 * recycled row can be put back to the plain look.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.data.SectionCustomData;

import java.util.ArrayList;

/**
 * RecyclerView Adapter for Custom topics sections.
 * */
public class CustomSectionAdapter extends RecyclerView.Adapter<CustomSectionAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<SectionCustomData> sectionCustomData;
    /**
     * Tint for non-empty counts; -1 means no tint, which also means opaque white, whose int value
     * is -1, can't be chosen.
     */
    private int color;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, progressBox;
        /**
         * Captured once, before any tint is applied, so it always holds the layout's own colors.
         */
        ColorStateList progressColors;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.sectionTitle);
            progressBox = (TextView) view.findViewById(R.id.sectionItemsCount);
            progressColors = progressBox.getTextColors();
        }
    }

    public CustomSectionAdapter(Context context, ArrayList<SectionCustomData> sectionCustomData, int color) {
        this.context = context;
        this.sectionCustomData = sectionCustomData;
        this.color = color;
    }

    @Override
    public CustomSectionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_sections_item, parent, false);

        return new CustomSectionAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomSectionAdapter.MyViewHolder holder, final int position) {
        SectionCustomData section = sectionCustomData.get(position);
        holder.title.setText(section.title);
        // The count is shown as a plain number with no label.
        holder.progressBox.setText(String.valueOf(section.customItemsCount));
        // Only sections with at least one custom item are shown in bold and, when a color is
        // given, tinted; a recycled row of an empty section gets the plain style back.
        if (section.customItemsCount > 0) {
            holder.progressBox.setTypeface(null, Typeface.BOLD);
            // With -1 the bold count keeps whatever color the view already has, which on a reused
            // row may be the saved default.
            if (color != -1) {
                holder.progressBox.setTextColor(color);
            }
        } else {
            holder.progressBox.setTypeface(null, Typeface.NORMAL);
            holder.progressBox.setTextColor(holder.progressColors);
        }
    }

    @Override
    public int getItemCount() {
        return sectionCustomData.size();
    }

}
