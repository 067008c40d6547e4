/*
 * Builds one flashcard page per Word for a ViewPager. Each page carries two layouts, a normal one
 * and a mirrored one, and the reverse flag picks which of them is visible. In the normal layout
 * the translation is the hidden answer; in the mirrored one the word text is. Either is revealed
 * by tapping the answer area, or shown at once when showTranslate is set. Display flags are read
 * from Cards' static fields every time a page is created, so changing them only affects pages
 * built afterwards. Text size depends on the word's length, on whether it contains a space, and on
 * Cards.fPhraseLayout.
 */
package com.telrovia.learnkanji.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovia.learnkanji.Cards;
import com.telrovia.learnkanji.R;
import com.telrovia.learnkanji.Word;

import java.util.ArrayList;

public class CardsPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<Word> wordList = new ArrayList<>();
    String topicTag;
    int count = 4;
    /**
     * Copied from Cards' static flags on each instantiateItem call, not in the constructor.
     */
    Boolean showTranslate, mixWords, showTranscript, reverseData;

    public CardsPagerAdapter(Context context, ArrayList<Word> wordList, String topicTag) {
        this.context = context;
        this.wordList = wordList;
        this.topicTag = topicTag;
    }

    @Override
    public int getCount() {
        return wordList.size();
    }

    public void setCount(int count) {
        // Only values below 10 are stored; 10 or more leaves the previous value, which starts at
        // 4.
        if (count < 10) {
            this.count = count;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.flashcard_item, container, false);

        final Word currWord = wordList.get(position);

        showTranslate = Cards.fShowTranslate;
        mixWords = Cards.fMixWords;
        showTranscript = Cards.fShowTranscript;
        reverseData = Cards.fRevertData;

        LinearLayout fContent = (LinearLayout) view.findViewById(R.id.fCardContent);
        LinearLayout fContentMirror = (LinearLayout) view.findViewById(R.id.fCardContentMirror);
        // Exactly one of the two layouts is visible: the mirrored one when reverseData is set, the
        // normal one otherwise.
        if (reverseData) {
            fContent.setVisibility(View.GONE);
            fContentMirror.setVisibility(View.VISIBLE);
        }
        else {
            fContent.setVisibility(View.VISIBLE);
            fContentMirror.setVisibility(View.GONE);
        }

        final TextView fText = (TextView) view.findViewById(R.id.fCardText);
        final TextView fTranscript = (TextView) view.findViewById(R.id.fTranscriptBox);
        final RelativeLayout fAnswer = (RelativeLayout) view.findViewById(R.id.fAnswerBox);
        final TextView showMsg = (TextView) view.findViewById(R.id.showMsg);
        final TextView fTranslate = (TextView) view.findViewById(R.id.fCardTranslate);

        final TextView fTextMirror = (TextView) view.findViewById(R.id.fCardTextMirror);
        final TextView fTranscriptMirror = (TextView) view.findViewById(R.id.fTranscriptBoxMirror);
        final LinearLayout fTextMirrorBox = (LinearLayout) view.findViewById(R.id.fTextMirrorBox);
        final RelativeLayout fAnswerMirror = (RelativeLayout) view.findViewById(R.id.fAnswerBoxMirror);
        final TextView showMsgMirror = (TextView) view.findViewById(R.id.showMsgMirror);
        final TextView fTranslateMirror = (TextView) view.findViewById(R.id.fCardTranslateMirror);

        // Kana topics, whose tag contains "kana_", replace the prompt text on both layouts.
        if (topicTag.contains("kana_")) {
            showMsg.setText(R.string.f_show_answer_txt);
            showMsgMirror.setText(R.string.f_show_answer_txt);
        }

        // For the mirror layout, showing the answer up front means revealing the text box,
        // matching what its tap handler does.
        if (showTranslate) { // show translate without popup
            showMsg.setVisibility(View.GONE);
            fTranslate.setVisibility(View.VISIBLE);
            showMsgMirror.setVisibility(View.GONE);
            fTextMirrorBox.setVisibility(View.VISIBLE);
        }
        // Transcripts are hidden on both layouts together; otherwise their visibility comes from
        // the layout file.
        if (!showTranscript) { // don't show transcript
            fTranscript.setVisibility(View.GONE);
            fTranscriptMirror.setVisibility(View.GONE);
        }

        fText.setText(currWord.text);
        fText.setTextSize(textSize(currWord.text));
        fTranscript.setText(currWord.transcribe);
        fTranslate.setText(currWord.translate);
        fAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsg.setVisibility(View.GONE);
                fTranslate.setVisibility(View.VISIBLE);
            }
        });

        fTextMirror.setText(currWord.text);
        fTextMirror.setTextSize(textSizeMirror(currWord.text));
        fTranscriptMirror.setText(currWord.transcribe);
        fTranslateMirror.setText(currWord.translate);
        fAnswerMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsgMirror.setVisibility(View.GONE);
                fTextMirrorBox.setVisibility(View.VISIBLE);
            }
        });

        // The inflated view is both added to the container and returned as the page key, which is
        // why isViewFromObject compares identity.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the page key to LinearLayout, so the flashcard_item root has to be one.
        container.removeView((LinearLayout) object);
    }

    /**
     * Starts at 90, or at 30 in phrase layout, and then applies two overrides in order. A
     * space-free text longer than 15 characters gets 27. After that, length above 200 gives 15 and
     * length above 45 gives 28. For example, "cat" stays 90, a 20-character word with no spaces
     * gets 27, a 50-character word with no spaces goes to 27 and then to 28, and a 250-character
     * phrase gets 15.
     */
    private int textSize(String text) {
        int size = text.length();
        int textSize = 90;
        if (Cards.fPhraseLayout) {
            textSize = 30;
        }

        if (!text.contains(" ") & size > 15) {
            textSize = 27;
        }
        if (size > 200) {
            textSize = 15;
        }
        else if (size > 45) {
            textSize = 28;
        }

        return textSize;
    }

    /**
     * Uses the same steps as textSize with a base of 80, or 26 in phrase layout, and 25 instead of
     * 28 above 45 characters; the 27 and 15 cases are the same.
     */
    private int textSizeMirror(String text) {
        int size = text.length();
        int textSize = 80;
        if (Cards.fPhraseLayout) {
            textSize = 26;
        }

        if (!text.contains(" ") & size > 15) {
            textSize = 27;
        }
        if (size > 200) {
            textSize = 15;
        }
        else if (size > 45) {
            textSize = 25;
        }

        return textSize;
    }

}
