/*
 * Edits an existing account record supplied by ViewAndEditAccountActivity. onCreateView reads the
 * account's colour from the activity before building the views, so the picker icon and the Save
 * button are tinted with it. It then copies every account field from the activity into the edit
 * texts. Save reads all fields back and, when the title is non-empty, updates the row by its id
 * with a new timestamp, sets AccountsFragment.isAccountSaved and finishes the activity. A
 * password-visibility checkbox is shown only while the password field or the checkbox has focus.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.ViewAndEditAccountActivity;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.interfaces.OnFragmentInteractionListener;
import com.selnefen.android.passwordsafe.utils.ColorPicker;
import com.selnefen.android.passwordsafe.utils.CommonMethods;

public class EditAccountFragment extends Fragment implements
        View.OnFocusChangeListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; onCreateView uses it to set the
     * title to "Edit".
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Working copy of the record. accId is set once from the activity and selects the row to
     * update; the other fields are refreshed from the edit texts on each save.
     */
    private String accId, accTitle, accCategory, accAccount, accUserName,
            accPassword, accWebsite, accDescription;
    private EditText etTitle;
    private EditText etCategory;
    private Button btSave;
    private EditText etAccount;
    private EditText etUserName;
    private EditText etDescription;
    private EditText etWebsite;
    private EditText etPassword;
    private Context mContext;
    private ImageView ivColorPicker;
    private ColorPicker cp;
    /**
     * Colour saved with the account. It starts from the activity's stored colour and changes when
     * the picker reports a choice.
     */
    private int accColor;
    private CheckBox cbPassVisibility;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrows with a message naming the activity when the host does not implement the
            // listener.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Needed for onCreateOptionsMenu to be called, where the edit and delete actions are
        // hidden while editing.
        setHasOptionsMenu(true);
        ColorPicker.SelectColorOnClickListener onClickListener = new ColorPicker.SelectColorOnClickListener() {
            @Override
            public void onSelectButtonClick(int color) {
                ivColorPicker.setColorFilter(color);
                accColor = color;
            }
        };
        cp = new ColorPicker(getActivity(), onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_view_and_edit_account, container, false);
        mListener.setNavigationTitle("Edit");
        // Must be read before initViews, which tints the icon and the Save button with this
        // colour.
        accColor = ((ViewAndEditAccountActivity) getActivity()).getAccountColor();
        initViews(rootView);

        // Runs after initViews because it writes into the EditText fields that initViews looks up.
        setValuesToEdit();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume; the Save handler sets it back to true only after a successful
        // update.
        AccountsFragment.isAccountSaved = false;
    }

    private void setValuesToEdit() {

        accId = ((ViewAndEditAccountActivity) getActivity()).getAccountId();
        accTitle = ((ViewAndEditAccountActivity) getActivity()).getAccountTitle();
        accCategory = ((ViewAndEditAccountActivity) getActivity()).getAccountCategory();
        accAccount = ((ViewAndEditAccountActivity) getActivity()).getAccountAccount();
        accUserName = ((ViewAndEditAccountActivity) getActivity()).getAccountUserName();
        accPassword = ((ViewAndEditAccountActivity) getActivity()).getAccountPassword();
        accWebsite = ((ViewAndEditAccountActivity) getActivity()).getAccountWebsite();
        accDescription = ((ViewAndEditAccountActivity) getActivity()).getAccountDescription();

        etTitle.setText(accTitle);
        // Puts the cursor after the existing title instead of at the start.
        etTitle.setSelection(etTitle.getText().length());
        etCategory.setText(accCategory);
        etAccount.setText(accAccount);
        etUserName.setText(accUserName);
        etPassword.setText(accPassword);
        etWebsite.setText(accWebsite);
        etDescription.setText(accDescription);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Relies on the menu already containing both items; findItem returns null otherwise and
        // setVisible would then throw.
        MenuItem item1 = menu.findItem(R.id.action_edit);
        MenuItem item2 = menu.findItem(R.id.action_delete);
        item1.setVisible(false);
        item2.setVisible(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initViews(View rootView) {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearBottom);
        linearLayout.setVisibility(View.VISIBLE);
        cbPassVisibility = (CheckBox) rootView.findViewById(R.id.cbPassVisibility);
        // Starts hidden. The same focus listener is attached to both the checkbox and the password
        // field, so either gaining focus shows it and either losing focus hides it.
        cbPassVisibility.setVisibility(View.GONE);
        cbPassVisibility.setOnFocusChangeListener(this);
        cbPassVisibility.setOnCheckedChangeListener(this);

        ImageView ivWebsiteLink = (ImageView) rootView.findViewById(R.id.ivWebsiteLink);
        ivWebsiteLink.setVisibility(View.GONE);

        etTitle = (EditText) rootView.findViewById(R.id.etTitle);
        ivColorPicker = (ImageView) rootView.findViewById(R.id.ivColorPicker);
        ivColorPicker.setColorFilter(accColor);
        ivColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the picker with the red, green and blue parts of the current colour, so it
                // opens on that colour instead of its own default.
                cp.setRed(Color.red(accColor));
                cp.setBlue(Color.blue(accColor));
                cp.setGreen(Color.green(accColor));
                cp.show();
            }
        });
        ivColorPicker = (ImageView) rootView.findViewById(R.id.ivColorPicker);
        etCategory = (EditText) rootView.findViewById(R.id.etCategory);
        etAccount = (EditText) rootView.findViewById(R.id.etAccount);
        etUserName = (EditText) rootView.findViewById(R.id.etUserName);
        etPassword = (EditText) rootView.findViewById(R.id.etPassword);
        etPassword.setOnFocusChangeListener(this);
        etWebsite = (EditText) rootView.findViewById(R.id.etWebsite);
        etDescription = (EditText) rootView.findViewById(R.id.etDescription);
        btSave = (Button) rootView.findViewById(R.id.btSave);
        btSave.setBackgroundColor(accColor);
        btSave.setOnClickListener(this);
        Button btClear = (Button) rootView.findViewById(R.id.btClear);
        btClear.setVisibility(View.GONE);
        View viewDivider = rootView.findViewById(R.id.viewDivider);
        viewDivider.setVisibility(View.GONE);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            cbPassVisibility.setVisibility(View.VISIBLE);
        } else {
            cbPassVisibility.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btSave:

                DatabaseHelper mDatabaseHelper = DatabaseHelper.getInstance(getActivity());
                accTitle = etTitle.getText().toString();
                accCategory = etCategory.getText().toString();
                accAccount = etAccount.getText().toString();
                accUserName = etUserName.getText().toString();
                accPassword = etPassword.getText().toString();
                accWebsite = etWebsite.getText().toString();
                accDescription = etDescription.getText().toString();

                // Only the title is required, and the other fields may be empty strings. The
                // update timestamp comes from CommonMethods.getDateTime at the moment of saving.
                if (accTitle.length() > 0) {
                    mDatabaseHelper.updateAccounts(accId, accTitle, CommonMethods.getDateTime(), accColor, accCategory, accAccount, accUserName, accPassword, accWebsite, accDescription);
                    AccountsFragment.isAccountSaved = true;
                    getActivity().finish();
                } else {
                    Toast.makeText(mContext, R.string.account_account, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cbPassVisibility:
                // When unchecked, PasswordTransformationMethod masks the text; when checked,
                // HideReturnsTransformationMethod shows the characters.
                if (!isChecked)
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                else
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                // Puts the cursor back after the last character once the transformation changes.
                etPassword.setSelection(etPassword.getText().length());
                break;
        }
    }
}
