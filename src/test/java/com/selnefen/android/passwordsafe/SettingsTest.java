/*
 * Checks the drawer screens beyond the lists: the preferences that change account order and
 * password visibility, the master-password form, and About with its share button. Each test logs
 * in through openMain, and openScreen picks a drawer item and runs pending work so the chosen
 * screen is in place before it is read.
 */
package com.selnefen.android.passwordsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.selnefen.android.passwordsafe.fragments.AccountsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Settings, change the master password, About. */
public class SettingsTest extends AppTest {

    private void openScreen(int item) {
        shadowOf(main.get()).clickMenuItem(item);
        idle();
    }

    @Test
    public void settingsOrderTheListAndShowPasswords() throws Exception {
        db().saveAccounts("Mail", "2026-03-01 10:00:00", Color.RED, "", "", "", "secret", "", "");
        db().saveAccounts("Bank", "2026-04-01 10:00:00", Color.RED, "", "", "", "secret", "", "");
        MainActivity activity = openMain();
        // With the default ordering, Bank, saved with the later stamp, comes before Mail.
        assertEquals(Arrays.asList("Bank", "Mail"), titles(activity));

        openScreen(R.id.nav_settings);
        // Settings is a framework PreferenceFragment held by the platform fragment manager at the
        // content area; its keyed preferences are set directly, as the user's choice would set
        // them.
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) settings.findPreference("password_app_sort_list")).setValue("1");
        ((CheckBoxPreference) settings.findPreference("password_app_pass_visibility")).setChecked(true);

        openScreen(R.id.nav_accounts);
        // Sort value 1 reverses the two, and the list shows it as soon as Accounts is picked
        // again.
        assertEquals(Arrays.asList("Mail", "Bank"), titles(activity));
        ViewAndEditAccountActivity view = openItem(0);
        EditText password = (EditText) view.findViewById(R.id.etPassword);
        // With the visibility box ticked, the password field shows plain text instead of dots, on
        // the view screen and the add screen alike.
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(activity, R.id.fabNewAccount);
        AddAccountActivity add = this.<AddAccountActivity>next(activity).get();
        password = (EditText) add.findViewById(R.id.etPassword);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void changePasswordChecksEachFieldThenStoresTheNewOne() {
        MainActivity activity = openMain();
        openScreen(R.id.nav_change_password);
        // Each row gives the current, new and confirm entries and the toast expected; every row
        // has one fault, and none may change the stored password.
        String[][] tries = {
                {"0000", "abcd", "abcd", "Incorrect Old Password "},
                {"1234", "abc", "abc", "Least 4 digits needed"},
                {"1234", "abcd", "", "Please confirm new password"},
                {"1234", "abcd", "abce", "New Password Mismatch"}};
        for (String[] attempt : tries) {
            type(activity, R.id.etCurrentPass, attempt[0]);
            type(activity, R.id.etNewPass, attempt[1]);
            type(activity, R.id.etConfirmNewPass, attempt[2]);
            click(activity, R.id.btUpdate);
            assertEquals(attempt[3], ShadowToast.getTextOfLatestToast());
            assertEquals("1234", db().getLoginPass());
        }
        // The fields keep the last row's text, so the right current password and abcd are already
        // in place and only the confirmation is retyped.
        type(activity, R.id.etConfirmNewPass, "abcd");
        click(activity, R.id.btUpdate);
        idle();
        assertEquals("abcd", db().getLoginPass());
        // After a successful change, the accounts list shows again inside the same activity.
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof AccountsFragment);
        assertFalse(activity.isFinishing());

        // A fresh launch now rejects the old password and starts nothing, then accepts the new
        // one.
        LoginActivity login = launch();
        type(login, R.id.etPassword, "1234");
        click(login, R.id.btLogin);
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.etPassword, "abcd");
        click(login, R.id.btLogin);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheStoreLink() {
        MainActivity activity = openMain();
        openScreen(R.id.nav_about);
        // About puts no platform fragment at the content area, yet its version line can be found
        // from the activity.
        assertNull(activity.getFragmentManager().findFragmentById(android.R.id.content));
        assertEquals("Version 1.4", ((TextView) activity.findViewById(R.id.tvVersionName)).getText().toString());
        click(activity, R.id.btTellAFriend);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text ends with the app's store page id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.selnefen.android.passwordsafe"));

        // Moving to Notes removes the About views and leaves no support fragment at the content
        // area either.
        openScreen(R.id.nav_notes);
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertNull(activity.findViewById(R.id.tvVersionName));
    }
}
