/*
 * Drives LoginActivity from a fresh database: the first launch asks for a new master password
 * twice, and later launches compare the typed password with the stored one and open MainActivity
 * only on a match.
 */
package com.selnefen.android.passwordsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher creates the master password, then asks for it. */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchCreatesTheMasterPassword() {
        LoginActivity login = launch();
        // The checks run in turn: fewer than four characters, then an empty second field, then a
        // mismatch, and each gets its own toast.
        type(login, R.id.etFirstPass, "123");
        click(login, R.id.btLogin);
        assertEquals("Least 4 digits needed", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etFirstPass, "1234");
        click(login, R.id.btLogin);
        assertEquals("Please retype your password.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etSecondPass, "1243");
        click(login, R.id.btLogin);
        assertEquals("Password Mismatch", ShadowToast.getTextOfLatestToast());
        // None of the failed tries stores anything, so the saved password still reads empty.
        assertEquals("", db().getLoginPass());

        type(login, R.id.etSecondPass, "1234");
        click(login, R.id.btLogin);
        assertEquals("1234", db().getLoginPass());
        // Once both fields match, the password is stored, MainActivity is started and the login
        // screen finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void laterLaunchesOpenMainOnlyWithTheRightPassword() {
        db().saveLoginPass("1234");
        LoginActivity login = launch();
        type(login, R.id.etPassword, "4321");
        click(login, R.id.btLogin);
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the login screen open and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        type(login, R.id.etPassword, "1234");
        click(login, R.id.btLogin);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
