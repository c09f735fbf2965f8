/*
 * Edits an existing note supplied by ViewAndEditNoteActivity. The note's colour is fetched from
 * the activity before the views are built, so the picker icon and the Save button carry it. The
 * id, title and description are then copied in, and the date label in the shared layout is hidden.
 * Save rereads title and description and, when the title is non-empty, updates the note row by id
 * with a new timestamp and the current colour, sets NotesFragment.isNoteSaved and finishes the
 * activity.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.ViewAndEditNoteActivity;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.interfaces.OnFragmentInteractionListener;
import com.selnefen.android.passwordsafe.utils.ColorPicker;
import com.selnefen.android.passwordsafe.utils.CommonMethods;

public class EditNoteFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Host activity, cast in onAttach and cleared in onDetach; onCreateView uses it to set the
     * title.
     */
    private OnFragmentInteractionListener mListener;
    private EditText etTitle;
    private EditText etDescription;
    private Button btSave;
    private Context mContext;
    private ImageView ivColorPicker;
    /**
     * Starts from the activity's stored colour and is replaced whenever the picker reports a
     * choice; it is saved with the note.
     */
    private int noteColor;
    private ColorPicker cp;
    private String noteTitle;
    private String noteDescription;
    /**
     * Set once from the activity; selects which row updateNotes changes.
     */
    private String noteId;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Needed for onCreateOptionsMenu to run, where the edit and delete actions are hidden.
        setHasOptionsMenu(true);
        ColorPicker.SelectColorOnClickListener onClickListener = new ColorPicker.SelectColorOnClickListener() {
            @Override
            public void onSelectButtonClick(int color) {
                ivColorPicker.setColorFilter(color);
                noteColor = color;
            }
        };
        cp = new ColorPicker(getActivity(), onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_and_edit_note,
                container, false);
        mListener.setNavigationTitle("Edit");
        // Read before initViews, which tints the picker icon and the Save button with it.
        noteColor = ((ViewAndEditNoteActivity) getActivity()).getNoteColor();
        initViews(rootView);
        // Must follow initViews, because it fills the EditText fields that initViews looks up.
        setValuesToEdit();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountsFragment.isAccountSaved = false;
    }

    private void setValuesToEdit() {

        noteId = ((ViewAndEditNoteActivity) getActivity()).getNoteId();
        noteTitle = ((ViewAndEditNoteActivity) getActivity()).getNoteTitle();
        noteDescription = ((ViewAndEditNoteActivity) getActivity()).getNoteDescription();
        etTitle.setText(noteTitle);
        // Moves the cursor to the end of the loaded title.
        etTitle.setSelection(etTitle.getText().length());
        etDescription.setText(noteDescription);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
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
        LinearLayout linearLayout = (LinearLayout) rootView
                .findViewById(R.id.linearBottom);
        linearLayout.setVisibility(View.VISIBLE);

        etTitle = (EditText) rootView.findViewById(R.id.etTitle);
        TextView tvDate = (TextView)rootView.findViewById(R.id.tvEditDate);
        tvDate.setVisibility(View.GONE);

        ivColorPicker = (ImageView) rootView.findViewById(R.id.ivColorPicker);
        ivColorPicker.setColorFilter(noteColor);
        ivColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the current colour's red, green and blue parts into the picker so it opens
                // on that colour.
                cp.setRed(Color.red(noteColor));
                cp.setBlue(Color.blue(noteColor));
                cp.setGreen(Color.green(noteColor));
                cp.show();
            }
        });
        ivColorPicker = (ImageView) rootView.findViewById(R.id.ivColorPicker);
        etDescription = (EditText) rootView.findViewById(R.id.etDescription);
        Button btSave = (Button) rootView.findViewById(R.id.btSave);
        // The Save button takes the note's colour from when the view was built and is not retinted
        // when the picker changes it.
        btSave.setBackgroundColor(noteColor);
        btSave.setOnClickListener(this);
        Button btClear = (Button) rootView.findViewById(R.id.btClear);
        btClear.setVisibility(View.GONE);
        View viewDivider = rootView.findViewById(R.id.viewDivider);
        viewDivider.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btSave:
                DatabaseHelper mDatabaseHelper = DatabaseHelper.getInstance(getActivity());
                noteTitle = etTitle.getText().toString();
                noteDescription = etDescription.getText().toString();

                // Only the title is required. The description, the colour and a new
                // CommonMethods.getDateTime timestamp are written together with it.
                if (noteTitle.length() > 0) {
                    mDatabaseHelper.updateNotes(noteId, noteTitle, CommonMethods
                            .getDateTime(), noteColor, noteDescription);
                    NotesFragment.isNoteSaved = true;
                    getActivity().finish();
                } else {
                    Toast.makeText(mContext, R.string.account_account,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
