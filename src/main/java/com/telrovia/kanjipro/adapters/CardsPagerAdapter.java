/*
 * Supplies one flashcard page per Word to a ViewPager. Each page is inflated with a normal block
 * and a mirrored block, and Cards.fRevertData decides which one is visible. The display flags are
 * static fields on Cards that instantiateItem copies each time it builds a page, so changing them
 * affects only pages created afterwards. Tapping the answer area reveals the hidden part of the
 * card, and the text size is chosen from the text length and Cards.fPhraseLayout.
 */
package com.telrovia.kanjipro.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrovia.learnkanji.Cards;
import com.telrovia.kanjipro.R;
import com.telrovia.kanjipro.Word;

import java.util.ArrayList;

public class CardsPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<Word> wordList = new ArrayList<>();
    String topicTag;
    Boolean showTranslate;
    Boolean mixWords;
    Boolean reverseData;
    Boolean showTranscript;
    int count = 4;

    public CardsPagerAdapter(Context _context, ArrayList<Word> words, String _topicTag) {
        this.context = _context;
        this.wordList = words;
        this.topicTag = _topicTag;
    }

    @Override
    public int getCount() {
        // The pager size comes from the word list alone.
        return wordList.size();
    }

    public void setCount(int count) {
        if (count < 10) {
            this.count = count;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.flashcard_item, container,
                false);

        Word wordData = wordList.get(position);

        // Read again for every page so the latest settings on Cards apply; these fields are
        // shared, so they hold the values of the most recently built page.
        showTranslate = Cards.fShowTranslate;
        mixWords = Cards.fMixWords;

        showTranscript = Cards.fShowTranscript;
        reverseData = Cards.fRevertData;

        LinearLayout content = (LinearLayout) itemView.findViewById(R.id.fCardContent);
        LinearLayout contentMirror = (LinearLayout) itemView.findViewById(R.id.fCardContentMirror);

        // Both blocks are filled below in either case; this only decides which one the user sees.
        if (reverseData) {
            content.setVisibility(View.GONE);
            contentMirror.setVisibility(View.VISIBLE);
        }
        else {
            content.setVisibility(View.VISIBLE);
            contentMirror.setVisibility(View.GONE);
        }

        TextView text = (TextView) itemView.findViewById(R.id.fCardText);
        TextView transcript = (TextView) itemView.findViewById(R.id.fTranscriptBox);
        final RelativeLayout answerBox = (RelativeLayout) itemView.findViewById(R.id.fAnswerBox);
        final TextView showMsg = (TextView) itemView.findViewById(R.id.showMsg);
        final TextView translate = (TextView) itemView.findViewById(R.id.fCardTranslate);

        TextView textMirror = (TextView) itemView.findViewById(R.id.fCardTextMirror);
        TextView transcriptMirror = (TextView) itemView.findViewById(R.id.fTranscriptBoxMirror);
        final LinearLayout fTextMirrorBox = (LinearLayout) itemView.findViewById(R.id.fTextMirrorBox);
        final RelativeLayout answerBoxMirror = (RelativeLayout) itemView.findViewById(R.id.fAnswerBoxMirror);
        final TextView showMsgMirror = (TextView) itemView.findViewById(R.id.showMsgMirror);
        final TextView translateMirror = (TextView) itemView.findViewById(R.id.fCardTranslateMirror);

        // Any topic whose tag contains "kana_" uses the answer prompt string on both blocks in
        // place of the prompt set in the layout.
        if (topicTag.contains("kana_")) {
            showMsg.setText(R.string.f_show_answer_txt);
            showMsgMirror.setText(R.string.f_show_answer_txt);
        }
        // With translations always on, the hidden part of each block is visible from the start, so
        // a tap on the answer box changes nothing visible.
        if (showTranslate) {
            showMsg.setVisibility(View.GONE);
            translate.setVisibility(View.VISIBLE);
            showMsgMirror.setVisibility(View.GONE);
            fTextMirrorBox.setVisibility(View.VISIBLE);
        }

        if (!showTranscript) {
            transcript.setVisibility(View.GONE);
            transcriptMirror.setVisibility(View.GONE);
        }

        text.setText(wordData.text);
        text.setTextSize(textSize(wordData.text));

        transcript.setText(wordData.transcribe);
        translate.setText(wordData.translate);
        // In the normal block, tapping the answer box replaces the prompt with the translation.
        answerBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsg.setVisibility(View.GONE);
                translate.setVisibility(View.VISIBLE);
            }
        });

        textMirror.setText(wordData.text);
        textMirror.setTextSize(textSizeMirror(wordData.text));
        transcriptMirror.setText(wordData.transcribe);
        translateMirror.setText(wordData.translate);
        // In the mirrored block the tap reveals fTextMirrorBox instead of the translation, so the
        // reversed card keeps a different part hidden until it is tapped.
        answerBoxMirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsgMirror.setVisibility(View.GONE);
                fTextMirrorBox.setVisibility(View.VISIBLE);
            }
        });

        // The page view itself is returned as the key object, which is why isViewFromObject
        // compares by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of flashcard_item to be a LinearLayout.
        container.removeView((LinearLayout) object);

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Later checks override earlier ones. A 2-character word gets 90, or 30 in phrase layout; a
     * 20-character text with no space gets 27 even in phrase layout; anything over 45 characters
     * gets 28, and anything over 200 gets 15.
     */
    private int textSize(String text) {
        int textLength = text.length();
        int tSize = 90;
        if (Cards.fPhraseLayout) {
            tSize = 30;
        }
        if (text.length() > 15 & !text.contains(" ")) {
            tSize = 27;
        }

        if (textLength > 45) {
            tSize = 28;
        }
        if (textLength > 200) {
            tSize = 15;
        }

        return tSize;
    }
    /**
     * Applies the same length thresholds to the mirrored block with smaller sizes: 80, or 26 in
     * phrase layout, then 27, 25 and 15.
     */
    private int textSizeMirror(String text) {
        int textLength = text.length();
        int tSize = 80;
        if (Cards.fPhraseLayout) {
            tSize = 26;
        }
        if (text.length() > 15 & !text.contains(" ")) {
            tSize = 27;
        }

        if (textLength > 45) {
            tSize = 25;
        }

        if (textLength > 200) {
            tSize = 15;
        }

        return tSize;
    }

}
