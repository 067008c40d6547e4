/*
 * Builds the kana lesson screen by inflating the fragment layout and appending two copies of one
 * item template to the kanaItems container. The first copy serves as the hiragana lesson and the
 * second is re-labelled as the katakana lesson. Each copy's wrapper view gets its own string tag,
 * "kana_1" or "kana_2", which tells the two lessons apart.
 */
package com.telrovia.kanjipro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrovia.kanjipro.R;

public class KanaFragment extends Fragment {

    LayoutInflater lInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kana, container, false);

        LinearLayout content = (LinearLayout) rootView.findViewById(R.id.kanaItems);
        lInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both items are inflated with a null parent, so the template root's layout params are not
        // applied; addView at the end attaches them with the container's defaults.
        View hiraganaItem = lInflater.inflate(R.layout.kana_item, null);
        View katakanaItem = lInflater.inflate(R.layout.kana_item, null);

        //hiragana lesson
        hiraganaItem.findViewById(R.id.kanaItemWrap).setTag("kana_1");
        // The hiragana copy keeps the template's title and icon, and only its description is
        // replaced.
        TextView tmpKanaDesc = (TextView) hiraganaItem.findViewById(R.id.kanaDesc);
        tmpKanaDesc.setText(getResources().getString(R.string.hiragana_desc));

        //katakana lesson
        katakanaItem.findViewById(R.id.kanaItemWrap).setTag("kana_2");
        TextView tmpKanaTitle = (TextView)  katakanaItem.findViewById(R.id.kanaTitle);
        TextView tmpKanaDesc2 = (TextView) katakanaItem.findViewById(R.id.kanaDesc);
        TextView tmpKanaIcon = (TextView) katakanaItem.findViewById(R.id.kanaIcon);
        // Only the second item has its divider set visible; the first keeps whatever visibility
        // the template gives it.
        katakanaItem.findViewById(R.id.kanaDivider).setVisibility(View.VISIBLE);
        tmpKanaTitle.setText(R.string.katakana_title);
        tmpKanaDesc2.setText(getResources().getString(R.string.katakana_desc));
        // The icon becomes the katakana letter A (U+30A2).
        tmpKanaIcon.setText("\u30A2");

        //add templates
        content.addView(hiraganaItem);
        // Items appear in the order they are added, so hiragana comes above katakana.
        content.addView(katakanaItem);


        return rootView;
    }

}
