/*
 * Shows one saved account read-only, taking every value from the getters of the host
 * ViewAndEditAccountActivity. onCreateView reads the title, date and color, sets the navigation
 * title and color through the ChangeNavigationColor host, builds the views, then fills them and
 * hides those with no data. Tapping a field copies its value to the clipboard, and the link icon
 * opens the website in a browser. A checkbox toggles whether the password is masked, with its
 * starting state taken from a shared preference.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.cardview.widget.CardView;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.ViewAndEditAccountActivity;
import com.selnefen.android.passwordsafe.interfaces.ChangeNavigationColor;
import com.selnefen.android.passwordsafe.utils.CommonMethods;

public class ViewAccountFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Values copied from the host activity: title and date in onCreateView, the rest in
     * hideViewWithNoData. Clicks copy these stored values.
     */
    private String accTitle;
    private String accDate;
    private String accCategory;
    private String accAccount;
    private String accUserName;
    private String accPassword;
    private TextView tvOtherDetails;
    private String accWebsite;
    private String accDescription;
    private EditText etTitle;
    private EditText etCategory;
    private EditText etAccount;
    private EditText etUserName;
    private EditText etPassword;
    private EditText etWebsite;
    private EditText etDescription;
    private TextView tvEditDate;
    private ChangeNavigationColor mListener;
    /**
     * Starting state of the show-password checkbox, read once in onCreate.
     */
    private boolean passVisibility;
    private CheckBox cbPassVisibility;
    private CardView cvLoginDetails;
    private CardView cvOtherDetails;
    private Context mContext;
    private TextView tvLoginDetails;
    private int accColor;
    private ImageView ivWebsiteLink;

    public ViewAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Read with false as the default, so the password starts masked unless this preference is
        // turned on.
        passVisibility = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("password_app_pass_visibility", false);
        // Enables the options menu; onCreateOptionsMenu below only calls super and adds no items
        // of its own.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ChangeNavigationColor; otherwise the cast fails at attach
            // time.
            mListener = (ChangeNavigationColor) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_and_edit_account, container, false);
        // getActivity() is cast to ViewAndEditAccountActivity, so this fragment works only inside
        // that host.
        accTitle = ((ViewAndEditAccountActivity) getActivity()).getAccountTitle();
        accDate = ((ViewAndEditAccountActivity) getActivity()).getAccountDate();
        accColor = ((ViewAndEditAccountActivity) getActivity()).getAccountColor();
        mListener.setNavigationTitle(accTitle);
        mListener.setNavigationColor(accColor);
        // initViews must run first, because it needs accDate for the date label and
        // hideViewWithNoData needs the views it finds.
        initViews(rootView);
        hideViewWithNoData();
        return rootView;
    }


    /**
     * Each field is filled when its value is non-null and non-empty, and hidden otherwise. A whole
     * card and its heading hide when every field in it is empty.
     */
    private void hideViewWithNoData() {
        etTitle.setText(accTitle);
        accCategory = ((ViewAndEditAccountActivity) getActivity()).getAccountCategory();
        accAccount = ((ViewAndEditAccountActivity) getActivity()).getAccountAccount();
        accUserName = ((ViewAndEditAccountActivity) getActivity()).getAccountUserName();
        accPassword = ((ViewAndEditAccountActivity) getActivity()).getAccountPassword();
        accWebsite = ((ViewAndEditAccountActivity) getActivity()).getAccountWebsite();
        accDescription = ((ViewAndEditAccountActivity) getActivity()).getAccountDescription();
        Log.d("EXTARA IN FRAGMENT", accCategory + " " + accAccount);
        if (accCategory != null && !accCategory.isEmpty()) {
            etCategory.setText(accCategory);
        } else {
            etCategory.setVisibility(View.GONE);
        }

        // Example: account empty, user name set, password null. The login card stays, the account
        // field hides, and the password field hides together with its checkbox.
        if (!(accAccount == null || accAccount.isEmpty()) || !(accUserName == null || accUserName.isEmpty()) || !(accPassword == null || accPassword.isEmpty())) {
            if (accAccount != null && !accAccount.isEmpty()) {
                etAccount.setText(accAccount);
            } else {
                etAccount.setVisibility(View.GONE);
            }
            if (accUserName != null && !accUserName.isEmpty()) {
                etUserName.setText(accUserName);
            } else {
                etUserName.setVisibility(View.GONE);
            }
            if (accPassword != null && !accPassword.isEmpty()) {
                etPassword.setText(accPassword);
            } else {
                etPassword.setVisibility(View.GONE);
                cbPassVisibility.setVisibility(View.GONE);
            }
        } else {
            tvLoginDetails.setVisibility(View.GONE);
            cvLoginDetails.setVisibility(View.GONE);
        }

        if (!(accWebsite == null || accWebsite.isEmpty()) || !(accDescription == null || accDescription.isEmpty())) {
            // A missing website also hides its link icon, so the browser action is not offered
            // without an address.
            if (accWebsite != null && !accWebsite.isEmpty()) {
                etWebsite.setText(accWebsite);
            } else {
                etWebsite.setVisibility(View.GONE);
                ivWebsiteLink.setVisibility(View.GONE);
            }
            if (accDescription != null && !accDescription.isEmpty()) {
                etDescription.setText(accDescription);
            } else {
                etDescription.setVisibility(View.GONE);
            }
        } else {
            tvOtherDetails.setVisibility(View.GONE);
            cvOtherDetails.setVisibility(View.GONE);
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

    private void initViews(View rootView) {
        etTitle = (EditText) rootView.findViewById(R.id.etTitle);
        etTitle.setOnClickListener(this);
        disableFocus(etTitle);
        TextView tvDate = (TextView) rootView.findViewById(R.id.tvEditDate);
        // accDate was set in onCreateView before this call; CommonMethods formats it for display.
        tvDate.setText(String.format("Edited : %s", CommonMethods.getViewDate(accDate)));

        ImageView ivColorPicker = (ImageView) rootView.findViewById(R.id.ivColorPicker);
        // Color picking is not offered on this view-only screen.
        ivColorPicker.setVisibility(View.GONE);

        etCategory = (EditText) rootView.findViewById(R.id.etCategory);
        etCategory.setOnClickListener(this);
        disableFocus(etCategory);

        tvLoginDetails = (TextView) rootView.findViewById(R.id.tvLoginDetails);
        cvLoginDetails = (CardView) rootView.findViewById(R.id.cvLoginDetails);

        etAccount = (EditText) rootView.findViewById(R.id.etAccount);
        etAccount.setOnClickListener(this);
        disableFocus(etAccount);
        etUserName = (EditText) rootView.findViewById(R.id.etUserName);
        etUserName.setOnClickListener(this);
        disableFocus(etUserName);
        etPassword = (EditText) rootView.findViewById(R.id.etPassword);
        etPassword.setOnClickListener(this);
        disableFocus(etPassword);

        tvOtherDetails = (TextView) rootView.findViewById(R.id.tvOtherDetails);
        cvOtherDetails = (CardView) rootView.findViewById(R.id.cvOtherDetails);

        etWebsite = (EditText) rootView.findViewById(R.id.etWebsite);
        etWebsite.setOnClickListener(this);
        disableFocus(etWebsite);
        etDescription = (EditText) rootView.findViewById(R.id.etDescription);
        etDescription.setOnClickListener(this);
        disableFocus(etDescription);

        cbPassVisibility = (CheckBox) rootView.findViewById(R.id.cbPassVisibility);
        cbPassVisibility.setOnCheckedChangeListener(this);
        // setChecked(true) is called after the listener is attached, so it fires onCheckedChanged,
        // which applies the matching input type.
        if (passVisibility) {
            cbPassVisibility.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            cbPassVisibility.setChecked(true);
        }

        ivWebsiteLink = (ImageView) rootView.findViewById(R.id.ivWebsiteLink);
        ivWebsiteLink.setOnClickListener(this);
    }

    /**
     * Makes the field non-focusable, so a tap fires onClick to copy the value instead of opening
     * the keyboard for editing.
     */
    private void disableFocus(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }

    @Override
    public void onClick(View v) {
        // Each field id copies the value stored for that field, not the text currently shown in
        // the widget.
        int id = v.getId();
        switch (id) {
            case R.id.etTitle:
                copyToClipBoard(accTitle);
                break;
            case R.id.etCategory:
                copyToClipBoard(accCategory);
                break;
            case R.id.etAccount:
                copyToClipBoard(accAccount);
                break;
            case R.id.etUserName:
                copyToClipBoard(accUserName);
                break;
            case R.id.etPassword:
                copyToClipBoard(accPassword);
                break;
            case R.id.etWebsite:
                copyToClipBoard(accWebsite);
                break;
            case R.id.etDescription:
                copyToClipBoard(accDescription);
                break;
            case R.id.ivWebsiteLink:
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(accWebsite.contains("://") ? accWebsite : "https://" + accWebsite));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Incorrect Link", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void copyToClipBoard(String textToCopy) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // "simple text" is only the clip's label; the value itself is what gets pasted.
        ClipData clip = ClipData.newPlainText("simple text", textToCopy);
        clipboard.setPrimaryClip(clip);
        // When the copied text equals the password, the toast says "Password Copied" instead of
        // showing the secret. Any other field whose value equals the password gets the same
        // wording.
        Toast.makeText(mContext, (textToCopy.equals(accPassword) ? "Password" : textToCopy) + " Copied", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the password checkbox is handled; other ids are ignored.
        switch (buttonView.getId()) {
            case R.id.cbPassVisibility:
                // Without TYPE_CLASS_TEXT the password variation is not masked, so the text shows
                if (isChecked)
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                else
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
    }
}
