/*
 * Drives the notes screens the way a user reaches them: the notes grid from the drawer, the add
 * screen with its date and time dialogs, and an item opened to view, edit or delete it. Notes
 * saved straight into the database appear only after the list loads again, so tests pick the menu
 * item again or return to the main screen before reading titles. Alarms and notifications are
 * checked through Robolectric's shadows of the system services.
 */
package com.selnefen.android.passwordsafe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnefen.android.passwordsafe.model.NoteItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** Notes: grid, add with a reminder, view, edit, delete. */
public class NotesTest extends AppTest {

    /**
     * Logs in, then picks Notes in the drawer and runs the loader so the grid is filled before the
     * test reads it.
     */
    private MainActivity openNotes() {
        MainActivity activity = openMain();
        shadowOf(activity).clickMenuItem(R.id.nav_notes);
        idle();
        return activity;
    }

    /**
     * The floating button starts the add screen, and next builds it from the intent that was
     * started.
     */
    private AddNoteActivity openAddNote(MainActivity activity) throws Exception {
        click(activity, R.id.fabNewNote);
        return this.<AddNoteActivity>next(activity).get();
    }

    private static String shown(AddNoteActivity add, int id) {
        return ((TextView) add.findViewById(id)).getText().toString();
    }

    /** Picks a date and a time in the add note screen's dialogs, as a user would. */
    private static void pick(AddNoteActivity add, Calendar when) {
        click(add, R.id.tvDate);
        // Lets the main thread finish what the tap queued, so the dialog read next is the one this
        // tap opened.
        shadowOf(add.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as the picker expects, so January is passed as 0.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(add, R.id.tvTime);
        shadowOf(add.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void gridShowsNotesInThreeColumnsAndFiltersBySearch() {
        MainActivity activity = openNotes();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoNotes).getVisibility());

        db().saveNotes("Shopping", "2026-03-01 10:00:00", Color.RED, "milk");
        db().saveNotes("Gifts", "2026-03-01 10:00:00", Color.RED, "");
        db().saveNotes("Plans", "2026-03-01 10:00:00", Color.RED, "");
        // Choosing Notes again reloads the list and picks up the three rows saved directly.
        shadowOf(activity).clickMenuItem(R.id.nav_notes);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoNotes).getVisibility());
        // Titles come back in alphabetical order, not in the order they were saved.
        assertEquals(Arrays.asList("Gifts", "Plans", "Shopping"), titles(activity));
        // three columns, 30 px apart and from the edges
        RecyclerView list = laidOutList();
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        int[] edges = new int[6];
        for (int column = 0; column < 3; column++) {
            edges[2 * column] = list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(column));
            edges[2 * column + 1] = list.getLayoutManager().getRightDecorationWidth(list.getChildAt(column));
        }
        // Left and right insets for each column: 30 at each outer edge, and each gap between
        // columns is 10 plus 20, or 20 plus 10, making 30.
        assertArrayEquals(new int[]{30, 10, 20, 20, 10, 30}, edges);
        assertEquals(30, list.getLayoutManager().getTopDecorationHeight(list.getChildAt(0)));
        // P matches Plans and, ignoring case, the p inside Shopping; Gifts has none, so the filter
        // is a substring match on the title.
        search(activity, "P");
        assertEquals(Arrays.asList("Plans", "Shopping"), titles(activity));
    }

    @Test
    public void addedNoteIsSavedAndListed() throws Exception {
        MainActivity activity = openNotes();
        AddNoteActivity add = openAddNote(activity);
        click(add, R.id.btSave);
        // Saving with an empty title is refused with a toast.
        assertEquals("Need to Enter a title", ShadowToast.getTextOfLatestToast());
        type(add, R.id.etTitle, "Typo");
        click(add, R.id.btClear);
        assertEquals("", text(add, R.id.etTitle));

        Calendar when = Calendar.getInstance();
        when.set(2027, Calendar.JANUARY, 5, 14, 7);
        pick(add, when);
        // The chosen moment shows as the day, then the one-based month, the year on its own, and a
        // 12-hour clock: 14:07 becomes 2 : 07 with PM.
        assertEquals("5 - 1", shown(add, R.id.tvDate));
        assertEquals("2027", shown(add, R.id.tvYear));
        assertEquals("2 : 07", shown(add, R.id.tvTime));
        assertEquals(" PM", shown(add, R.id.tvAmPm));

        type(add, R.id.etTitle, "Shopping");
        type(add, R.id.etDescription, "milk");
        click(add, R.id.btSave);
        assertTrue(add.isFinishing());
        backToMain();
        assertEquals(Collections.singletonList("Shopping"), titles(activity));
        NoteItem saved = db().getNotes().get(0);
        assertEquals("milk", saved.getDescription());
        // No colour was picked, so the note keeps this default colour.
        assertEquals(Color.rgb(3, 169, 244), saved.getColor());
        // The saved date is a timestamp in year-month-day hours:minutes:seconds form.
        assertTrue(saved.getDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void reminderIsSetForTheChosenTimeAndNotifies() throws Exception {
        MainActivity activity = openNotes();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 1);
        // Seconds and milliseconds are cleared because the dialogs set only the date, hour and
        // minute, and the alarm time is compared to the millisecond.
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        AddNoteActivity add = openAddNote(activity);
        pick(add, when);
        ((Switch) add.findViewById(R.id.swAlarm)).setChecked(true);
        // Turning the switch on schedules the alarm for exactly the picked time.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
        // switched off, the alarm is cancelled
        ((Switch) add.findViewById(R.id.swAlarm)).setChecked(false);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // a time already past moves on a day at a time until it is ahead: yesterday's goes to tomorrow
        when.add(Calendar.DATE, -2);
        add = openAddNote(activity);
        pick(add, when);
        ((Switch) add.findViewById(R.id.swAlarm)).setChecked(true);
        when.add(Calendar.DATE, 2);
        assertEquals(when.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

        // Firing the alarm delivers its pending intent, and idle lets the notification be posted.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Reminder of your note",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void noteIsShownThenEditedThenDeleted() throws Exception {
        db().saveNotes("Shopping", "2026-03-01 10:00:00", Color.RED, "milk");
        MainActivity activity = openNotes();
        // Tapping the first grid item opens the note's screen, with the bottom bar hidden until
        // Edit is chosen.
        ViewAndEditNoteActivity view = openItem(0);
        assertEquals("Shopping", text(view, R.id.etTitle));
        assertEquals("milk", text(view, R.id.etDescription));
        // The stored timestamp is shown reformatted as the day, short month name, year and 12-hour
        // time.
        assertEquals("Edited : 01 Mar 2026, 10:00 AM", ((TextView) view.findViewById(R.id.tvEditDate)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.linearBottom).getVisibility());

        shadowOf(view).clickMenuItem(R.id.action_edit);
        idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.linearBottom).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvEditDate).getVisibility());
        type(view, R.id.etTitle, "");
        click(view, R.id.btSave);
        // An empty title is refused with the toast text from this string resource.
        assertEquals(view.getString(R.string.account_account), ShadowToast.getTextOfLatestToast());
        type(view, R.id.etTitle, "Groceries");
        click(view, R.id.btSave);
        assertTrue(view.isFinishing());
        backToMain();
        assertEquals(Collections.singletonList("Groceries"), titles(activity));
        // Only the title changed, and the description survives the edit.
        assertEquals("milk", db().getNotes().get(0).getDescription());

        view = openItem(0);
        // Delete in the menu closes the screen at once; after the main screen reloads, the grid is
        // empty and the empty-state text shows again.
        shadowOf(view).clickMenuItem(R.id.action_delete);
        assertTrue(view.isFinishing());
        backToMain();
        assertEquals(Collections.emptyList(), titles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoNotes).getVisibility());
    }
}
