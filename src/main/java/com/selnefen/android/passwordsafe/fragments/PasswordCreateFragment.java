/*
 * Lets the user set the app's login password for the first time. Two fields must match and hold at
 * least four characters; then the password is saved through the database helper and the main
 * screen opens in place of this one.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnefen.android.passwordsafe.MainActivity;
import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.utils.AppPreference;

public class PasswordCreateFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, kept so it can start the main screen and then be finished.
     */
    private Activity context;
    private EditText etPassFirst;
    private EditText etPassSecond;
    private AppPreference appPreference;

    public PasswordCreateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_password_create, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        appPreference = new AppPreference(context);
    }

    private void initViews(View rootView) {
        Button btLogin = (Button) rootView.findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);
        etPassFirst = (EditText) rootView.findViewById(R.id.etFirstPass);
        etPassSecond = (EditText) rootView.findViewById(R.id.etSecondPass);
    }

    @Override
    public void onClick(View v) {
        String passOne = etPassFirst.getText().toString();
        String passTwo = etPassSecond.getText().toString();
        // length > 3 means four or more characters: "abc" is rejected and "abcd" passes.
        if(passOne.length()>3){
            // The retype field is checked only after the first field passes the length rule; focus
            // moves to it so the user can type straight away.
            if(passTwo.isEmpty()){
                Toast.makeText(context,"Please retype your password.",Toast.LENGTH_SHORT).show();
                etPassSecond.setFocusable(true);
                etPassSecond.requestFocus();
            }else {
                // Exact, case-sensitive comparison of the two entries.
                if (passOne.equals(passTwo)) {
                    DatabaseHelper databaseHelper=DatabaseHelper.getInstance(getActivity());
                    databaseHelper.saveLoginPass(passOne);
                    Intent intent=new Intent(getActivity(), MainActivity.class);
                    context.startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from the main
                    // screen does not return here.
                    context.finish();
                }else{
                    Toast.makeText(context,"Password Mismatch",Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            Toast.makeText(context,"Least 4 digits needed",Toast.LENGTH_SHORT).show();
        }
    }
}
