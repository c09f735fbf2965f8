/*
 * Robolectric tests drive the account screens end to end, starting from MainActivity. Rows are
 * either written straight to the database or typed into the forms. Results are read back from the
 * list, the database, views, toasts, the clipboard, dialogs and started intents, using helpers
 * inherited from AppTest.
 */
package com.selnefen.android.passwordsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnefen.android.passwordsafe.fragments.AccountsFragment;
import com.selnefen.android.passwordsafe.model.AccountItem;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Accounts: list, add, view, edit, delete. */
public class AccountsTest extends AppTest {

    /**
     * Kept in the same order as the values array and the saved-item getters compared in the add
     * test, so all three must stay aligned by index.
     */
    private static final int[] FIELDS = {R.id.etTitle, R.id.etCategory, R.id.etAccount, R.id.etUserName,
            R.id.etPassword, R.id.etWebsite, R.id.etDescription};

    @Test
    public void listIsOrderedBySettingAndFilteredBySearch() {
        MainActivity activity = openMain();
        // An empty database shows the no-accounts hint.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoAccount).getVisibility());

        // saveAccounts takes title, date, colour, category, account, user name, password, website
        // and description, in that order.
        db().saveAccounts("Mail", "2026-03-01 10:00:00", 0, "", "", "", "", "", "");
        db().saveAccounts("Bank", "2026-04-01 10:00:00", 0, "", "", "", "", "", "");
        db().saveAccounts("Game", "2026-02-01 10:00:00", 0, "", "", "", "", "", "");
        // These rows bypass the add screen, so the static flag is raised, as the edit screens do
        // after a change, before main comes back.
        AccountsFragment.isAccountSaved = true;
        backToMain();
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoAccount).getVisibility());
        // By default titles sort A to Z; newest first would give Bank, Mail, Game instead.
        assertEquals(Arrays.asList("Bank", "Game", "Mail"), titles(activity));

        search(activity, "M");
        // Game stays although it only holds a lowercase m, so the filter is expected to ignore
        // case.
        assertEquals(Arrays.asList("Game", "Mail"), titles(activity));

        // Sort value "1", with the accounts screen reopened, gives oldest date first: Game, Mail,
        // Bank. The fresh screen also drops the search filter.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("password_app_sort_list", "1").commit();
        shadowOf(activity).clickMenuItem(R.id.nav_accounts);
        // commit only queues the replace, so the queued work has to run before the list is read.
        idle();
        assertEquals(Arrays.asList("Game", "Mail", "Bank"), titles(activity));
    }

    @Test
    public void addedAccountIsSavedWithAllFieldsAndListed() throws Exception {
        MainActivity activity = openMain();
        click(activity, R.id.fabNewAccount);
        AddAccountActivity add = this.<AddAccountActivity>next(activity).get();
        // Saving with an empty title shows a toast and keeps the screen open.
        click(add, R.id.btSave);
        assertEquals("Need to Enter a title", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        click(add, R.id.ivColorPicker);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.sbRed)).setProgress(200);
        ((SeekBar) picker.findViewById(R.id.sbGreen)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.sbBlue)).setProgress(20);
        // Select hands over the mixed colour and closes the dialog; the colour is checked after
        // saving.
        picker.findViewById(R.id.btSelect).performClick();
        assertFalse(picker.isShowing());

        String[] values = {"Bank", "Money", "Savings", "joe", "secret", "bank.example", "main account"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(add, FIELDS[i], values[i]);
        }
        click(add, R.id.btSave);
        // A valid save finishes the add screen.
        assertTrue(add.isFinishing());
        backToMain();
        assertEquals(Collections.singletonList("Bank"), titles(activity));
        AccountItem saved = db().getAccounts().get(0);
        assertEquals(Arrays.asList(values), Arrays.asList(saved.getTitle(), saved.getCategory(), saved.getAccount(),
                saved.getUserName(), saved.getPassword(), saved.getWebsite(), saved.getDescription()));
        assertEquals(Color.rgb(200, 10, 20), saved.getColor());
        // The stored date uses the database text form, with the four-digit year first.
        assertTrue(saved.getDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void addScreenKeepsADraftClearsAndShowsThePassword() throws Exception {
        MainActivity activity = openMain();
        click(activity, R.id.fabNewAccount);
        ActivityController<AddAccountActivity> add = next(activity);
        type(add.get(), R.id.etTitle, "Half typed");
        type(add.get(), R.id.etPassword, "secret");
        // Destroying the screen without saving must keep the typed fields as a draft.
        add.pause().stop().destroy();

        click(activity, R.id.fabNewAccount);
        ActivityController<AddAccountActivity> controller = next(activity);
        AddAccountActivity again = controller.get();
        // Reopening the screen restores the draft.
        assertEquals("Half typed", text(again, R.id.etTitle));
        EditText password = (EditText) again.findViewById(R.id.etPassword);
        // The password is masked until the visibility box is checked, and masked again when the
        // box is cleared.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((CheckBox) again.findViewById(R.id.cbPassVisibility)).setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((CheckBox) again.findViewById(R.id.cbPassVisibility)).setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Clear empties all seven form fields.
        click(again, R.id.btClear);
        for (int field : FIELDS) {
            assertEquals("", text(again, field));
        }
        type(again, R.id.etTitle, "Saved");
        click(again, R.id.btSave);
        // A save empties the draft, so the next add screen opens blank.
        controller.pause().stop().destroy();
        click(activity, R.id.fabNewAccount);
        assertEquals("", text(this.<AddAccountActivity>next(activity).get(), R.id.etTitle));
    }

    @Test
    public void viewShowsFieldsReadOnlyAndHidesEmptyOnes() throws Exception {
        // This row has an empty category and description, with account, user name, password and
        // website set; the second row has only a title.
        db().saveAccounts("Bank", "2026-03-01 10:00:00", Color.RED, "", "savings", "joe", "secret", "bank.example", "");
        db().saveAccounts("Note", "2026-03-01 10:00:00", Color.RED, "", "", "", "", "", "");
        openMain();
        // Rows sort by title, so position 0 is Bank and position 1 is Note.
        ViewAndEditAccountActivity view = openItem(0);
        assertEquals("Bank", view.getTitle().toString());
        // getViewDate shows the stored 10:00:00 as 10:00 AM, with the date as day, short month and
        // year.
        assertEquals("Edited : 01 Mar 2026, 10:00 AM", ((TextView) view.findViewById(R.id.tvEditDate)).getText().toString());
        assertEquals("joe", text(view, R.id.etUserName));
        assertFalse(view.findViewById(R.id.etUserName).isFocusable());
        // Empty category and description fields are hidden, but the other-details card is still
        // expected to show for this row.
        assertEquals(View.GONE, view.findViewById(R.id.etCategory).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.etDescription).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cvOtherDetails).getVisibility());

        click(view, R.id.etUserName);
        ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping a field copies its value to the clipboard. The toast names the user name but
        // only says Password for the password.
        assertEquals("joe", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("joe Copied", ShadowToast.getTextOfLatestToast());
        click(view, R.id.etPassword);
        assertEquals("secret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Password Copied", ShadowToast.getTextOfLatestToast());

        click(view, R.id.ivWebsiteLink);
        Intent browser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://bank.example", browser.getDataString());

        EditText password = (EditText) view.findViewById(R.id.etPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each click on the box toggles the masking.
        click(view, R.id.cbPassVisibility);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(view, R.id.cbPassVisibility);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        ViewAndEditAccountActivity bare = openItem(1);
        // With nothing but a title, both detail cards are hidden.
        assertEquals(View.GONE, bare.findViewById(R.id.cvLoginDetails).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.cvOtherDetails).getVisibility());
    }

    @Test
    public void editUpdatesTheAccountAndNeedsATitle() throws Exception {
        db().saveAccounts("Bank", "2026-03-01 10:00:00", Color.RED, "Money", "", "", "", "", "");
        MainActivity activity = openMain();
        ViewAndEditAccountActivity view = openItem(0);
        shadowOf(view).clickMenuItem(R.id.action_edit);
        idle();
        // The edit fragment makes linearBottom visible and loads the stored category.
        assertEquals(View.VISIBLE, view.findViewById(R.id.linearBottom).getVisibility());
        assertEquals("Money", text(view, R.id.etCategory));
        click(view, R.id.ivColorPicker);
        // The picker is seeded from the account colour; Color.RED has a red part of 255.
        assertEquals(255, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sbRed)).getProgress());
        type(view, R.id.etTitle, "");
        click(view, R.id.btSave);
        // Saving with a cleared title shows the account_account string as a toast and keeps the
        // screen open.
        assertEquals(view.getString(R.string.account_account), ShadowToast.getTextOfLatestToast());
        assertFalse(view.isFinishing());

        type(view, R.id.etTitle, "Savings bank");
        click(view, R.id.btSave);
        assertTrue(view.isFinishing());
        backToMain();
        assertEquals(Collections.singletonList("Savings bank"), titles(activity));
        // The new title is listed, and the category loaded into the form is saved back unchanged.
        assertEquals("Money", db().getAccounts().get(0).getCategory());
    }

    @Test
    public void deleteRemovesTheAccountFromTheList() throws Exception {
        db().saveAccounts("Bank", "2026-03-01 10:00:00", Color.RED, "", "", "", "", "", "");
        MainActivity activity = openMain();
        ViewAndEditAccountActivity view = openItem(0);
        shadowOf(view).clickMenuItem(R.id.action_delete);
        // Delete closes the detail screen at once.
        assertTrue(view.isFinishing());
        backToMain();
        assertEquals(Collections.emptyList(), titles(activity));
        // The list comes back empty, and the hint shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoAccount).getVisibility());
    }
}
