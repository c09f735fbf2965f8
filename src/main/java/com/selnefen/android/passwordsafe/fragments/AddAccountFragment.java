/*
 * Provides a form for entering one account. Field text is restored from AppPreference when the
 * views are built and written back in onPause, so unsaved input survives leaving the screen. Save
 * requires a title, stores a row through DatabaseHelper, sets AccountsFragment.isAccountSaved,
 * finishes the activity and empties the fields; Clear only empties them. Password masking starts
 * from a default-preferences flag and then follows a checkbox that is visible only while the
 * password field has focus. A ColorPicker dialog chooses the account color.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.utils.AppPreference;
import com.selnefen.android.passwordsafe.utils.ColorPicker;
import com.selnefen.android.passwordsafe.utils.CommonMethods;

public class AddAccountFragment extends Fragment implements
		View.OnFocusChangeListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private EditText  etTitle, etCategory, etAccount, etUserName, etPassword,
			etWebsite, etDescription;
	private CheckBox cbPassVisibility;
	private String accTitle,  accCategory, accAccount, accUserName,
			accPassword, accWebsite, accDescription;
	private Context mContext;
	private AppPreference appPrefs;
	private boolean passVisibility;
	private ColorPicker cp;
	private ImageView ivColorPicker;
	/**
	 * Color stored when the user never opens the picker; the picker callback overwrites it.
	 */
	private int accColor = Color.rgb(3, 169, 244);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		appPrefs = new AppPreference(mContext);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// A missing key yields false, which leaves the password masked at start.
		passVisibility = sharedPreferences.getBoolean(
				"password_app_pass_visibility", false);
		// Updates both the icon tint and the color that saveToDatabase stores. It fires only after
		// cp.show(), which is triggered by the icon click, so ivColorPicker is set by then.
		ColorPicker.SelectColorOnClickListener selectColorOnClickListener = new ColorPicker.SelectColorOnClickListener() {
			@Override
			public void onSelectButtonClick(int color) {
				ivColorPicker.setColorFilter(color);
				accColor = color;
			}
		};
		cp = new ColorPicker(getActivity(), selectColorOnClickListener);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_add_account,
				container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the flag each time this form resumes, so a true value left by an earlier save
		// cannot trigger another reload in AccountsFragment.
		AccountsFragment.isAccountSaved = false;
	}

	private void initViews(View rootView) {
		etTitle = (EditText) rootView.findViewById(R.id.etTitle);
		etTitle.setText(appPrefs.getTitle());
		// Puts the cursor after the restored title.
		etTitle.setSelection(etTitle.getText().length());
		ivColorPicker = (ImageView) rootView.findViewById(R.id.ivColorPicker);
		ivColorPicker.setColorFilter(accColor);
		ivColorPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cp.show();
			}
		});
		etCategory = (EditText) rootView.findViewById(R.id.etCategory);
		etCategory.setText(appPrefs.getCategory());

		etAccount = (EditText) rootView.findViewById(R.id.etAccount);
		etAccount.setText(appPrefs.getAccount());

		etUserName = (EditText) rootView.findViewById(R.id.etUserName);
		etUserName.setText(appPrefs.getUserName());

		etPassword = (EditText) rootView.findViewById(R.id.etPassword);
		// onFocusChange shows the visibility checkbox only while the password field has focus.
		etPassword.setOnFocusChangeListener(this);
		etPassword.setText(appPrefs.getPassword());

		cbPassVisibility = (CheckBox) rootView
				.findViewById(R.id.cbPassVisibility);
		cbPassVisibility.setOnCheckedChangeListener(this);
		// The checked-change listener is attached before setChecked(true), so onCheckedChanged
		// also runs here and moves the cursor to the end.
		if (passVisibility) {
			etPassword
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());

			cbPassVisibility.setChecked(true);
		}
		etWebsite = (EditText) rootView.findViewById(R.id.etWebsite);
		etWebsite.setText(appPrefs.getWebsite());

		etDescription = (EditText) rootView.findViewById(R.id.etDescription);
		etDescription.setText(appPrefs.getDescription());

		Button btSave = (Button) rootView.findViewById(R.id.btSave);
		Button btClear = (Button) rootView.findViewById(R.id.btClear);

		btSave.setOnClickListener(this);
		btClear.setOnClickListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		saveToPreference();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			cbPassVisibility.setVisibility(View.VISIBLE);
		else
			cbPassVisibility.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btClear:
			clearAllValues();
			break;
		case R.id.btSave:
			saveToDatabase();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs from onPause, so the current text, including the password, is kept in AppPreference
	 * until the next visit.
	 */
	private void saveToPreference() {
		getAllEditTextValues();
		accTitle = etTitle.getText().toString();
		accCategory = etCategory.getText().toString();
		accAccount = etAccount.getText().toString();
		accUserName = etUserName.getText().toString();
		accPassword = etPassword.getText().toString();
		accWebsite = etWebsite.getText().toString();
		accDescription = etDescription.getText().toString();

		appPrefs.setTitle(accTitle);
		appPrefs.setCategory(accCategory);
		appPrefs.setAccount(accAccount);
		appPrefs.setUserName(accUserName);
		appPrefs.setPassword(accPassword);
		appPrefs.setWebsite(accWebsite);
		appPrefs.setDescription(accDescription);
	}

	private void getAllEditTextValues() {
		accTitle = etTitle.getText().toString();
		accCategory = etCategory.getText().toString();
		accAccount = etAccount.getText().toString();
		accUserName = etUserName.getText().toString();
		accPassword = etPassword.getText().toString();
		accWebsite = etWebsite.getText().toString();
		accDescription = etDescription.getText().toString();
	}

	private void clearAllValues() {
		etTitle.setText("");
		etCategory.setText("");
		etAccount.setText("");
		etUserName.setText("");
		etPassword.setText("");
		etWebsite.setText("");
		etDescription.setText("");

	}

	private void saveToDatabase() {
		getAllEditTextValues();
		// An empty title blocks the save and shows a toast; every other field may be empty.
		if(accTitle.length()>0){
		DatabaseHelper databaseHelper = DatabaseHelper
				.getInstance(getActivity());
		// The row is stamped with CommonMethods.getDateTime() and the current accColor.
		databaseHelper.saveAccounts(accTitle, CommonMethods.getDateTime(),
				accColor, accCategory, accAccount, accUserName,accPassword,accWebsite,accDescription);
		// Tells AccountsFragment to reload when it resumes.
		AccountsFragment.isAccountSaved = true;
		getActivity().finish();
		// finish() does not pause the activity at once, so the fields are already empty when
		// onPause calls saveToPreference, and the next form starts blank.
		clearAllValues();
		}else Toast.makeText(mContext,"Need to Enter a title",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cbPassVisibility:
			if (!isChecked) {
				etPassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());

			} else {
				etPassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
			// Keeps the cursor at the end of the password after its display changes.
			etPassword.setSelection(etPassword.getText().length());
			break;
		default:
			break;
		}
	}
}
