/*
 * Shows vocabulary Words in a RecyclerView, and each row holds both a large and a compact layout
 * of text, translation and transcription. The constructor copies the display flags and takes the
 * rate color and background tables from Constants. onBindViewHolder fills both layouts, tints them
 * by each word's rate when rating is shown, and toggles the star, compact and transcription views.
 * remove and update let the owning screen refresh rows after it has edited or shrunk the list.
 */
package com.telrovia.kanjipro.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovia.kanjipro.Constants;
import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.Word;

import java.util.ArrayList;

public class VocRecycleAdapter extends RecyclerView.Adapter<VocRecycleAdapter.MyViewHolder> {

    private ArrayList<Word> dataList = new ArrayList<>();
    /**
     * PRO_VERSION is set to true in the constructor, so in this class showRate follows the
     * constructor argument and starred words show their star.
     */
    private Boolean compact = false, showTranscript = true, PRO_VERSION;
    private Context context;
    private int[] colors, bg;
    private Boolean showRate;

    public VocRecycleAdapter(Context _context, ArrayList<Word> _dataList, Boolean _compact , Boolean _showTranscript, Boolean _showRate) {
        this.dataList = _dataList;
        this.compact = _compact;
        this.showTranscript = _showTranscript;
        this.context = _context;
        this.PRO_VERSION = true;
        // colors and bg are read by index 0 to 2, so both tables need at least three entries.
        this.colors = Constants.rateColors;
        this.bg = Constants.rateBg;
        this.showRate = _showRate;
        if(!PRO_VERSION) {
            this.showRate = false;
        }
    }

    /**
     * The field initializers run after super(view) has stored itemView, so each findViewById here
     * sees the inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt = (TextView)itemView.findViewById(R.id.itemText);
        TextView translate = (TextView)itemView.findViewById(R.id.itemInfo);
        TextView wTxt = (TextView)itemView.findViewById(R.id.wordText);
        TextView wTranscribe= (TextView)itemView.findViewById(R.id.wordTranscribe);
        TextView wTranslate = (TextView)itemView.findViewById(R.id.wordTranslate);
        public View helperView = itemView.findViewById(R.id.animObj);
        ImageView rateBg = (ImageView)itemView.findViewById(R.id.rateBg);
        View compactView = itemView.findViewById(R.id.compactLayout);
        View largeView = itemView.findViewById(R.id.largeLayout);
        View starIcon = itemView.findViewById(R.id.voclistStar);

        MyViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value, so all rows share one view type and are recycled
        // interchangeably.
        return -1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Word data = dataList.get(position);
        holder.txt.setText(data.text);
        holder.translate.setText(data.translate);
        holder.wTxt.setText(data.text);
        holder.wTranslate.setText(data.translate);

        if(showRate) {
            colorTxt(holder.txt, data.rate);
            colorTxt(holder.wTxt, data.rate);
            setBg(holder.rateBg, data.rate);
        }

        String transcribeText = dataList.get(position).transcribe;
        // Transcriptions go through Html.fromHtml, so any markup inside them is rendered as
        // styling rather than shown as raw tags.
        holder.wTranscribe.setText(Html.fromHtml(transcribeText));
        // The Word is stored as the tag of helperView, so code that is handed this view can read
        // the row's word back with getTag.
        holder.helperView.setTag(dataList.get(position));
        // The star shows only when starred is above zero; zero or a negative value hides it but
        // keeps its space.
        if (data.starred>0) {
            if (PRO_VERSION) {
                holder.starIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.starIcon.setVisibility(View.INVISIBLE);
        }

        if (compact) {
            holder.largeView.setVisibility(View.GONE);
            holder.compactView.setVisibility(View.VISIBLE);
        }

        if (!showTranscript) {
            holder.wTranscribe.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // Custom actions
    public void remove(int position) {
        // The item leaves the list before notifyItemRemoved, so the count reported afterwards is
        // already one smaller.
        this.dataList.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * This only notifies; the caller must already have changed the Word at this position for the
     * rebind to show anything new.
     */
    public void update(int position) {
        notifyItemChanged(position);
    }

    // Set text color
    private void colorTxt(TextView tv, int rate) {
        // The checks run in order, and later ones overwrite earlier ones: rate 1–2 gets colors[0],
        // 3–4 gets colors[1] and above 4 gets colors[2]. For example, rate 5 first sets colors[1]
        // and then colors[2]. A negative rate sets no color.
        if(rate==0) {
            tv.setTextColor(ContextCompat.getColor(this.context, R.color.rate_txt_norm));
        } else {
            if(rate>0 && rate<=2) {
                tv.setTextColor(ContextCompat.getColor(this.context, colors[0]));
            }
            if(rate>2) {
                tv.setTextColor(ContextCompat.getColor(this.context, colors[1]));
            }
            if(rate>4) {
                tv.setTextColor(ContextCompat.getColor(this.context, colors[2]));
            }
        }
    }

    // Set color for rate_bg
    private void setBg(ImageView img, int rate) {
        // Uses the same bands as colorTxt, but with the bg images. Rate 0 hides the background,
        // and a negative rate makes it visible without setting an image.
        if (rate==0) {
            img.setVisibility(View.INVISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
            if (rate>0 && rate<=2) {
                img.setImageResource(bg[0]);
            }
            if (rate>2) {
                img.setImageResource(bg[1]);
            }
            if (rate>4) {
                img.setImageResource(bg[2]);
            }
        }
    }
}
