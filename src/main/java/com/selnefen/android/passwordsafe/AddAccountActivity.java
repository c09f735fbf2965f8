/*
 * Hosts the add-account form, a support-library fragment, in the activity's content view.
 */
package com.selnefen.android.passwordsafe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnefen.android.passwordsafe.fragments.AddAccountFragment;

public class AddAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the form itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AddAccountFragment()).commit();
        }
    }
}
