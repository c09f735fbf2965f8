/*
 * Hosts the add-note form, a platform fragment, in the activity's content view.
 */
package com.selnefen.android.passwordsafe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnefen.android.passwordsafe.fragments.AddNoteFragment;

public class AddNoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped on recreation, when the platform fragment manager brings the form back
        // itself and a second add would duplicate it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AddNoteFragment()).commit();
        }
    }
}
