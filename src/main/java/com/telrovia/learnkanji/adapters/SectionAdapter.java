/*
 * Lists lesson categories, each with a title, a description prefixed by a lesson label, and a
 * coloured percentage badge. The kana flag given to the constructor picks the kana or the kanji
 * wording of that label. onBindViewHolder reads each Category's progress into the progress field
 * and picks the badge background from it.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.learnkanji.Category;
import com.telrovia.learnkanji.R;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.MyViewHolder> {

    private List<Category> objects;
    /**
     * Holds only the value for the row currently being bound; it is overwritten on every bind.
     */
    private int progress = 0;
    private Boolean kana;
    private Boolean showRes = true;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, desc, progressBox;

        public MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.catTitle);
            desc = (TextView) view.findViewById(R.id.catDesc);
            progressBox = (TextView) view.findViewById(R.id.catProgress);
        }
    }

    private Context context;

    public SectionAdapter(Context ctx, List<Category> list, Boolean ReadingsVer) {
        objects = list;
        kana = ReadingsVer;
        context = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cats_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Category m = objects.get(position);

        holder.title.setText(m.title);

        if(kana) {
            holder.desc.setText(String.format("%s%s", context.getString(R.string.section_lesson_title_kana), m.desc));
        } else {
            holder.desc.setText(String.format("%s%s", context.getString(R.string.section_lesson_title), m.desc));

        }

        TextView progressTxt = holder.progressBox;

        progress = objects.get(position).progress;

        // A progress of 1 or below hides the badge. Above that, the backgrounds are: over 95
        // excellent, 80–95 very good, 50–79 good, 21–49 bad, and 2–20 very bad. For example, 80
        // fails the first test and passes "above 79 and below 96", giving very good.
        if(progress > 1) {

            if(progress > 95) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_excellent);

            }else if(progress > 79 && progress < 96) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_verygood);

            }else if(progress > 49 && progress < 80) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_good);

            }else if(progress > 20 && progress < 50) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_bad);

            }else {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_verybad);

            }

            // showRes is private and never reassigned, so this branch always shows the badge; it
            // also undoes an INVISIBLE left on a reused holder.
            if(showRes) {
                progressTxt.setVisibility(View.VISIBLE);
            }

        }else {
            progressTxt.setVisibility(View.INVISIBLE);
        }

        // The text is set even when the badge is hidden, for example "0%".
        progressTxt.setText(progress+"%");

    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


}
