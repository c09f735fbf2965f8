/*
 * Fills its own layout from the starting intent's extras and makes it read-only by taking focus
 * away from the fields. Edit clears the content view and adds the platform edit fragment in its
 * place. Delete removes the note by id, marks the notes list as changed and closes the activity.
 */
package com.selnefen.android.passwordsafe;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.fragments.EditNoteFragment;
import com.selnefen.android.passwordsafe.fragments.NotesFragment;
import com.selnefen.android.passwordsafe.interfaces.OnFragmentInteractionListener;
import com.selnefen.android.passwordsafe.utils.CommonMethods;

/**
 * Shows the note handed on by NoteAdapter read-only, and lets it be edited or deleted.
 */
public class ViewAndEditNoteActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_view_and_edit_note);
        setNavigationTitle(getNoteTitle());
        EditText etTitle = (EditText) findViewById(R.id.etTitle);
        etTitle.setText(getNoteTitle());
        // Fields that are not focusable cannot take the cursor or the keyboard, which keeps the
        // text read-only.
        etTitle.setFocusable(false);
        EditText etDescription = (EditText) findViewById(R.id.etDescription);
        etDescription.setText(getNoteDescription());
        etDescription.setFocusable(false);
        TextView tvEditDate = (TextView) findViewById(R.id.tvEditDate);
        // getViewDate turns the stored yyyy-MM-dd HH:mm:ss text into day, short month, year and
        // 12-hour time. Text it cannot parse is shown unchanged.
        tvEditDate.setText(String.format("Edited : %s", CommonMethods.getViewDate(getIntent().getStringExtra("date"))));
        findViewById(R.id.ivColorPicker).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_and_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                ((ViewGroup) findViewById(android.R.id.content)).removeAllViews();
                getFragmentManager().beginTransaction()
                        .add(android.R.id.content, new EditNoteFragment()).commit();
                return true;
            case R.id.action_delete:
                DatabaseHelper.getInstance(this).deleteASelectedNote(getNoteId());
                // The static flag marks the notes list as changed before the activity leaves.
                NotesFragment.isNoteSaved = true;
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setNavigationTitle(String title) {
        setTitle(title);
    }

    public String getNoteId() {
        return getIntent().getStringExtra("id");
    }

    public String getNoteTitle() {
        return getIntent().getStringExtra("title");
    }

    public String getNoteDescription() {
        return getIntent().getStringExtra("description");
    }

    public int getNoteColor() {
        // With no color extra this returns 0.
        return getIntent().getIntExtra("color", 0);
    }
}
