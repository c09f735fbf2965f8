/*
 * Changes the stored login password. The current password must equal the one read from the
 * database, and the new one must be at least four characters long and typed the same twice. On
 * success the helper stores it and the screen closes through the activity's back action. Although
 * it extends PreferenceFragment, it inflates its own layout rather than a preference screen, and
 * the host must implement OnFragmentInteractionListener, which sets the title.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.interfaces.OnFragmentInteractionListener;
import com.selnefen.android.passwordsafe.utils.AppPreference;

public class PasswordUpdateFragment extends PreferenceFragment implements View.OnClickListener {

    private Activity context;
    private EditText etCurrentPass;
    private EditText etNewPass;
    private EditText etConfirmNewPass;
    private String oldPass;
    private AppPreference appPreference;
    private OnFragmentInteractionListener mListener;
    /**
     * Fetched again from the singleton on each click.
     */
    DatabaseHelper databaseHelper;

    public PasswordUpdateFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_password_update, container, false);
        // mListener is set in onAttach, which runs before this.
        mListener.setNavigationTitle("Change Password");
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
        Button btUpdate = (Button) rootView.findViewById(R.id.btUpdate);
        btUpdate.setOnClickListener(this);
        etCurrentPass = (EditText) rootView.findViewById(R.id.etCurrentPass);
        etNewPass = (EditText) rootView.findViewById(R.id.etNewPass);
        etConfirmNewPass = (EditText) rootView.findViewById(R.id.etConfirmNewPass);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        String passOne = etCurrentPass.getText().toString();
        String passTwo = etNewPass.getText().toString();
        String passThree = etConfirmNewPass.getText().toString();
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        // Read at click time, so the check always uses the latest saved password.
        oldPass = databaseHelper.getLoginPass();
        // Checks run in order (current password, new length, confirmation filled, then match), and
        // only the first failure is reported. For example, a wrong current password with a valid
        // new pair shows only the old-password message.
        if (passOne.equals(oldPass)) {
            // Four or more characters: "pas" fails and "pass" passes.
            if (passTwo.length() > 3) {
                if (passTwo.isEmpty()) {
                    Toast.makeText(getActivity(), "New password cannot be empty", Toast.LENGTH_SHORT).show();
                    etNewPass.setFocusable(true);
                    etNewPass.requestFocus();
                } else if (passThree.isEmpty()) {
                    Toast.makeText(getActivity(), "Please confirm new password", Toast.LENGTH_SHORT).show();
                    etConfirmNewPass.setFocusable(true);
                    etConfirmNewPass.requestFocus();
                } else {
                    // Both new fields must be identical, including case.
                    if (passTwo.equals(passThree)) {
                        databaseHelper.updateLoginPass(passThree);
                        // Leaves the screen as if Back were pressed, which returns the user to the
                        // previous screen.
                        getActivity().onBackPressed();
                    } else {
                        Toast.makeText(getActivity(), "New Password Mismatch", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(context, "Least 4 digits needed", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getActivity(), "Incorrect Old Password ", Toast.LENGTH_SHORT).show();
        }
    }
}
