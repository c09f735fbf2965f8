/*
 * Picks its screen from the stored login password: an empty value shows the create fragment and
 * anything else shows the login layout. The login button compares the typed text with the stored
 * value and opens MainActivity when they match.
 */
package com.selnefen.android.passwordsafe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.fragments.PasswordCreateFragment;

/**
 * Launcher: creates the master password on first launch, asks for it afterwards.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DatabaseHelper.getInstance(this).getLoginPass().isEmpty()) {
            // On recreation the fragment manager restores the create fragment itself.
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction()
                        .add(android.R.id.content, new PasswordCreateFragment()).commit();
            }
        } else {
            setContentView(R.layout.activity_login);
            etPassword = (EditText) findViewById(R.id.etPassword);
            // The listener is set only in this branch, so onClick never runs while etPassword is
            // unset.
            findViewById(R.id.btLogin).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (etPassword.getText().toString().equals(DatabaseHelper.getInstance(this).getLoginPass())) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes login from the task, so pressing back on the main screen does not
            // return here.
            finish();
        } else {
            Toast.makeText(this, "Incorrect Password", Toast.LENGTH_SHORT).show();
        }
    }
}
