/*
 * Preference screen built from the preferences XML. As a platform fragment, it is shown through
 * MainActivity's platform fragment manager.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.selnefen.android.passwordsafe.R;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
