/*
 * Binds a list of Category entries into cards that show a title, a lesson description and a
 * colored progress badge. onCreateViewHolder inflates cats_list_item, and the holder caches its
 * three text views. onBindViewHolder then fills them from the Category at that position, choosing
 * the description prefix by the kana flag and the badge background by the category's progress
 * percentage. The list is held by reference, so changes made to it appear only after the owner
 * notifies the adapter.
 */
package com.telrovia.kanjipro.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovia.kanjipro.Category;
import com.telrovia.kanjipro.R;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.MyViewHolder> {

    private List<Category> objects;
    private int progress = 0;
    /**
     * showRes starts true and nothing in this class changes it, so a badge whose progress is above
     * 1 is always made visible.
     */
    private Boolean kana, showRes = true;
    private Context context;

    public SectionAdapter(Context _context, List<Category> categories, Boolean _kana) {
        this.objects =  categories;
        this.kana = _kana;
        this.context = _context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, desc, progressBox;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.catTitle);
            desc = (TextView) view.findViewById(R.id.catDesc);
            progressBox = (TextView) view.findViewById(R.id.catProgress);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cats_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Category category = objects.get(position);
        holder.title.setText(category.title);
        // The kana flag only changes which string resource is prefixed; the category text follows
        // it directly with no separator added.
        if (kana) {
            holder.desc.setText(String.format("%s%s", context.getString(R.string.section_lesson_title_kana), category.desc));
        } else {
            holder.desc.setText(String.format("%s%s", context.getString(R.string.section_lesson_title), category.desc));
        }

        // Check progress for current category
        TextView progressTxt = holder.progressBox;
        progress = objects.get(position).progress;
        // A progress of 0 or 1 hides the badge, and INVISIBLE keeps its space in the layout. The
        // bands are: above 95 excellent, 80–95 very good, 50–79 good, 21–49 bad and 2–20 very bad.
        // For example, 85 fails the first test and matches the second, which gives the very good
        // circle.
        if (progress>1) {
            if(progress>95) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_excellent);
            } else if(progress>79 && progress<96) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_verygood);
            } else if(progress>49 && progress<80) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_good);
            } else if(progress>20 && progress<50) {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_bad);
            } else {
                progressTxt.setBackgroundResource(R.drawable.progress_circle_verybad);
            }
            if (showRes) {
                progressTxt.setVisibility(View.VISIBLE);
            }
        } else {
            progressTxt.setVisibility(View.INVISIBLE);
        }
        // The percentage text is set in every case, even while the badge is hidden.
        progressTxt.setText(progress+"%");
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


}
