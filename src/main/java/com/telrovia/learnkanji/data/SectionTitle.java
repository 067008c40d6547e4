/*
 * Turns section tags into display strings, a heading from byTag and a lesson caption from
 * lessonByTag, both reading string resources through the stored Context, so they need the Context
 * constructor.
 */
package com.telrovia.learnkanji.data;

import android.content.Context;

import com.telrovia.learnkanji.R;

public class SectionTitle {
    String title;
    Context context;

    public SectionTitle(){
    }

    public SectionTitle(Context _context){
        context = _context;
    }

    public String byTag(String tag){
        int level = 0;
        title = "";

        // Checks run in this order with contains, so "kanji_12" still matches kanji_1, and an
        // unmatched tag returns just ". ".
        if(tag.contains("kanji_1")) level = 1;
        else if(tag.contains("kanji_2")) level = 2;
        else if(tag.contains("kanji_3")) level = 3;
        else if(tag.contains("kanji_4")) level = 4;
        else if(tag.contains("kanji_5")) level = 5;
        else if(tag.contains("kanji_6")) level = 6;
        else if(tag.contains("kana_1")) title = context.getResources().getString(R.string.section_title_hiragana);
        else if(tag.contains("kana_2")) title = context.getResources().getString(R.string.section_title_katakana);

        if(level > 0) title = context.getResources().getString(R.string.section_title_kanji_level) + level;
        title += ". ";
        return title;
    }

    public String lessonByTag(String tag){
        String lesson;
        // Needs at least three underscore parts: "kanji_1_3" formats "1" and "3" into the lesson
        // text, while "kanji_1" gives "no data".
        String[] data = tag.split("_");
        if(data.length > 2){
            lesson = String.format(context.getString(R.string.section_lesson_info), data[1], data[2]);
        }else{
            lesson = "no data";
        }
        return lesson;
    }
}
