/*
 * Binds a list of Word entries to rows of one inflated layout, filling both a compact and a large
 * text block with the same word and translation. Two shared array fields choose text colors and a
 * background image from each word's rate, and a theme preference read once in the constructor sets
 * the color for unrated words. Constructor flags decide whether rates, the transcription and the
 * compact block are shown. The last star, compact and transcript settings are applied on every
 * bind.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovia.learnkanji.Constants;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;

import java.util.ArrayList;

public class VocRecycleAdapter extends RecyclerView.Adapter<VocRecycleAdapter.MyViewHolder> {

    /**
     * Holds the list reference the caller passed in, so remove() changes the caller's list as
     * well.
     */
    private ArrayList<Word> dataList = new ArrayList<>();
    /**
     * Index 0 is for rates 1 to 2, 1 for rates 3 to 4, 2 for rates above 4, and 3 for rate 0; bg
     * uses indexes 0 to 2 the same way.
     */
    private int[] colors;
    private int[] bg;
    private Boolean compact = false;
    private Boolean showTranscript = true;
    /**
     * Set to true in the constructor, so the rate and star checks that test it always pass.
     */
    private Boolean PRO_VERSION;
    private Boolean showRate;
    private Context context;


    /**
     * Caches every subview a row needs once, so binding does no lookups; the compact and large
     * blocks are both looked up because the compact flag picks between them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt;
        TextView translate;
        TextView wTxt;
        TextView wTranscribe;
        TextView wTranslate;
        ImageView rateBg;
        View compactView;
        View largeView;
        View starIcon;
        public View helperView;

        MyViewHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.itemText);
            translate = (TextView) itemView.findViewById(R.id.itemInfo);
            wTxt = (TextView) itemView.findViewById(R.id.wordText);
            wTranscribe = (TextView) itemView.findViewById(R.id.wordTranscribe);
            wTranslate = (TextView) itemView.findViewById(R.id.wordTranslate);
            helperView = itemView.findViewById(R.id.animObj);
            rateBg = (ImageView) itemView.findViewById(R.id.rateBg);
            compactView = itemView.findViewById(R.id.compactLayout);
            largeView = itemView.findViewById(R.id.largeLayout);
            starIcon = itemView.findViewById(R.id.voclistStar);
        }

    }


    /**
     * Takes the word list, layout flags and rate flag; it reads the theme preference before any
     * row is bound.
     */
    public VocRecycleAdapter(Context context, ArrayList<Word> myDataset, Boolean compact, Boolean showTranscript, Boolean rate) {
        this.dataList = myDataset;
        this.compact = compact;
        this.showTranscript = showTranscript;
        this.context = context;
        this.PRO_VERSION = true;
        this.colors = Constants.rateColors;
        this.bg = Constants.rateBg;
        this.showRate = rate;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = settings.getString("theme","classic");
        ThemeAdapter adTheme = new ThemeAdapter(context, theme);
        // Since colors is the reference taken from Constants.rateColors, this write goes into that
        // array, so unrated words get the theme's list text color.
        this.colors[3] = adTheme.colorListTxt;

        if (!PRO_VERSION) {this.showRate = false;}
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one pool of holders;
        // onCreateViewHolder ignores viewType.
        return -1;
    }

    @Override
    public VocRecycleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Word wordItem = dataList.get(position);
        holder.txt.setText(wordItem.text);
        holder.translate.setText(wordItem.translate);
        holder.wTxt.setText(wordItem.text);
        holder.wTranslate.setText(wordItem.translate);

        // Rate coloring runs only when enabled; otherwise the text colors and background come from
        // the layout.
        if (showRate) {
            int rate = wordItem.rate;
            colorTxt(holder.txt, rate);
            colorTxt(holder.wTxt, rate);
            setBg(holder.rateBg, rate);
        }

        String transcribe = dataList.get(position).transcribe;
        // The transcription string is parsed as HTML, so markup in it is rendered, not shown as
        // text.
        holder.wTranscribe.setText(Html.fromHtml(transcribe));

        // Tags the animation view with the row's Word; the fragment's click handler passes this
        // view on to the activity's dialog.
        holder.helperView.setTag(dataList.get(position));

        // A starred word shows the star; any other word hides it with INVISIBLE, which keeps its
        // space in the layout.
        if (wordItem.starred > 0) {
            if (PRO_VERSION) {holder.starIcon.setVisibility(View.VISIBLE);}
        }
        else {holder.starIcon.setVisibility(View.INVISIBLE);}

        // With compact on, the large block is removed from layout and the compact block is shown.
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

    /**
     * Drops the item from the shared list first, then notifies, so the adapter count already
     * matches when the RecyclerView animates the removal.
     */
    public void remove(int pos) {
        dataList.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Rebinds one row after its Word was changed in place.
     */
    public void update(int pos) {
        notifyItemChanged(pos);
    }

    /**
     * Rate 0 uses the theme color in colors[3]. The checks are not exclusive: rate 5 passes "> 2"
     * and sets colors[1], then passes "> 4" and is overwritten with colors[2]. A negative rate
     * matches no branch and leaves the color unchanged.
     */
    private void colorTxt(TextView txt, int rate) {
        if (rate == 0) {txt.setTextColor(ContextCompat.getColor(context, colors[3]));}
        else {
            if (rate > 0 && rate <= 2) {txt.setTextColor(ContextCompat.getColor(context, colors[0]));}
            if (rate > 2 ) {txt.setTextColor(ContextCompat.getColor(context, colors[1]));}
            if (rate > 4 ) {txt.setTextColor(ContextCompat.getColor(context, colors[2]));}
        }
    }

    /**
     * Rate 0 hides the image; otherwise the same overlapping checks as colorTxt apply, so rate 3
     * shows bg[1] and rate 6 ends on bg[2].
     */
    private void setBg(ImageView bgImg, int rate) {
        if (rate == 0) {bgImg.setVisibility(View.INVISIBLE);}
        else {
            bgImg.setVisibility(View.VISIBLE);
            if (rate > 0 && rate <= 2) {bgImg.setImageResource(bg[0]);}
            if (rate > 2 ) {bgImg.setImageResource(bg[1]);}
            if (rate > 4 ) {bgImg.setImageResource(bg[2]);}
        }
    }
}
