/*
 * Fills the settings screen from the settings_pro XML resource, then looks up the preference keyed
 * "hidden" and removes it from the root screen so it is not shown.
 */
package com.telrovia.kanjipro.fragments;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.telrovia.kanjipro.R;

public class PrefsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.settings_pro);

        PreferenceScreen prefScreen = getPreferenceScreen();
        Preference hidden = getPreferenceManager().findPreference("hidden");

        prefScreen.removePreference(hidden);
    }
}
