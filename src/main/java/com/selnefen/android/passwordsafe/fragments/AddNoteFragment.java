/*
 * Collects a new note's title, description and colour, and can schedule a one-shot wake-up alarm
 * that fires AlarmReceiver at a chosen date and time. onCreate seeds a static Calendar with the
 * current moment. The time and date picker dialogs are static nested classes, so they write
 * straight into that Calendar and into the static labels that display it. Turning the alarm switch
 * on pushes the Calendar forward by whole days until it is in the future and passes it to
 * setAlarm; turning it off cancels the same PendingIntent. Save stores the note through
 * DatabaseHelper only when the title is non-empty, sets NotesFragment.isNoteSaved and finishes the
 * host activity.
 */
package com.selnefen.android.passwordsafe.fragments;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.selnefen.android.passwordsafe.AlarmReceiver;
import com.selnefen.android.passwordsafe.R;
import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.utils.ColorPicker;
import com.selnefen.android.passwordsafe.utils.CommonMethods;

import java.util.Calendar;

public class AddNoteFragment extends Fragment implements View.OnClickListener {

    private String noteTitle;
    private String noteDescription;

    private EditText etTitle;
    private EditText etDescription;

    private Context mContext;
    /**
     * Colour stored with the note unless the picker changes it; initViews also uses it to tint the
     * picker icon.
     */
    int noteColor = Color.rgb(3, 169, 244);
    private ImageView ivColorPicker;
    private ColorPicker cp;

    static final int TIME_DIALOG_ID = 1;
    static final int DATE_DIALOG_ID = 0;


    /**
     * Request code shared by setAlarm and the cancel branch of the alarm switch; cancelling
     * matches the scheduled alarm only because both build the broadcast with this code and an
     * equal AlarmReceiver intent.
     */
    static final int RQS_1 = 1;
    /**
     * Snapshot of the time onCreate ran, used only to fill the first time and date labels; picker
     * choices change calSet, not these fields.
     */
    private int mHour;
    private int mMinute;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Static so the static picker fragments can reach it, which makes it a single value shared by
     * every instance of this fragment in the process. calSet holds the alarm target: it starts as
     * a copy of calNow and the pickers then edit it field by field.
     */
    private static Calendar calSet;
    private static Calendar calNow;
    /**
     * Static for the same reason as calSet: the picker callbacks rewrite these labels, so they
     * refer to whichever views initViews found most recently.
     */
    private static TextView tvTime;
    private static TextView tvDate;
    private static TextView tvAmPM;
    private static TextView tvYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // The clone gives calSet its own copy, so later set and add calls on calSet leave calNow
        // unchanged.
        calNow = Calendar.getInstance();
        calSet = (Calendar) calNow.clone();

        mHour = calSet.get(Calendar.HOUR_OF_DAY);
        mMinute = calSet.get(Calendar.MINUTE);
        mYear = calSet.get(Calendar.YEAR);
        mMonth = calSet.get(Calendar.MONTH);
        mDay = calSet.get(Calendar.DAY_OF_MONTH);
        // The picker reports the chosen colour here; it both tints the icon and becomes the colour
        // saved with the note.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_note, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {

        etTitle = (EditText) rootView.findViewById(R.id.etTitle);
        etDescription = (EditText) rootView.findViewById(R.id.etDescription);

        ivColorPicker = (ImageView) rootView.findViewById(R.id.ivColorPicker);
        ivColorPicker.setColorFilter(noteColor);
        ivColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cp.show();
            }
        });

        // Schedule the alarm for the chosen time, moving it on a day at a time while already past; cancel it when switched off
        Switch swAlarm = (Switch) rootView.findViewById(R.id.swAlarm);
        swAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Because of <=, a time equal to now also counts as past. For example, at
                    // 18:00 with calSet at 09:00 today, one pass moves it to 09:00 tomorrow; a
                    // date picked three days back takes four passes.
                    while (calSet.compareTo(Calendar.getInstance()) <= 0) {
                        calSet.add(Calendar.DATE, 1);
                    }

                    setAlarm(calSet);

                } else {
                    Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    // With flags 0, getBroadcast returns the matching PendingIntent if one exists,
                    // so cancel removes the alarm that setAlarm registered earlier.
                    alarmManager.cancel(PendingIntent.getBroadcast(getActivity(), RQS_1, intent, 0));
                }
            }
        });


        Button btSave = (Button) rootView.findViewById(R.id.btSave);
        Button btClear = (Button) rootView.findViewById(R.id.btClear);

        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        tvDate = (TextView) rootView.findViewById(R.id.tvDate);
        tvAmPM = (TextView) rootView.findViewById(R.id.tvAmPm);
        tvYear = (TextView) rootView.findViewById(R.id.tvYear);
        int currentHour;

        // Converts the 24-hour value to a 12-hour clock. Hour 0 becomes 12 AM, hour 12 stays 12
        // PM, and hour 13 becomes 1 PM.
        if (mHour > 11) {
            currentHour = mHour - 12;
        } else {
            currentHour = mHour;
        }
        if (currentHour == 0) {
            currentHour = 12;
        }
        tvTime.setText(String.format("%d : %02d", currentHour, mMinute));
        String ampm = " AM";
        if (mHour > 11) {
            ampm = " PM";
        }
        tvAmPM.setText(ampm);
        // Calendar months are zero-based, hence the +1; for example, 5 March shows as "5 - 3".
        tvDate.setText(String.format("%d - %d", mDay, mMonth + 1));
        tvYear.setText(String.format(" %d", mYear));

        btSave.setOnClickListener(this);
        btClear.setOnClickListener(this);

        tvTime.setOnClickListener(this);
        tvDate.setOnClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only copies the field text into noteTitle and noteDescription; nothing is written to
        // storage here.
        saveToPreference();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared each time this screen resumes; saveToDatabase sets it back to true only after a
        // note is written.
        NotesFragment.isNoteSaved = false;

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btSave:
                saveToDatabase();
                break;

            case R.id.btClear:
                clearAllValues();
                break;

            case R.id.tvTime:

                    // The picker results do not return to this fragment; the nested picker classes
                    // below write them into calSet and the static labels.
                    DialogFragment newFragment = new TimePickerFragment();
                    newFragment.show(getFragmentManager(), "TimePicker");
                break;
            case R.id.tvDate:

                    DialogFragment newFragment2 = new DatePickerFragment();
                    newFragment2.show(getFragmentManager(), "DatePicker");
                break;
        }
    }

    private void saveToPreference() {
        getAllEditTextValues();
    }

    /**
     * Must run before noteTitle is read. saveToDatabase calls it first because the fields stay
     * null until the first pause or save.
     */
    private void getAllEditTextValues() {

        noteTitle = etTitle.getText().toString();
        noteDescription = etDescription.getText().toString();
    }

    private void clearAllValues() {
        etTitle.setText("");
        etDescription.setText("");
    }

    private void saveToDatabase() {
        getAllEditTextValues();

        // Only the title is required, and the description may be empty. The stored timestamp comes
        // from CommonMethods.getDateTime at save time, not from the alarm Calendar.
        if (noteTitle.length() > 0) {
            DatabaseHelper mDatabaseHelper = DatabaseHelper.getInstance(getActivity());
            mDatabaseHelper.saveNotes(noteTitle, CommonMethods.getDateTime(), noteColor, noteDescription);
            NotesFragment.isNoteSaved = true;
            // finish only asks the activity to close, so clearAllValues still runs on the live
            // views right after it.
            getActivity().finish();
            clearAllValues();
        } else {
            Toast.makeText(mContext, "Need to Enter a title", Toast.LENGTH_SHORT).show();
        }
    }

    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The dialog opens at the current clock time, not at the time already held in calSet.
            final Calendar c = Calendar.getInstance();
            int Hour = c.get(Calendar.HOUR_OF_DAY);
            int Minute = c.get(Calendar.MINUTE);

            return new TimePickerDialog(getActivity(), this, Hour, Minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Seconds and milliseconds are zeroed so the alarm fires at the start of the chosen
            // minute. The date part of calSet is left unchanged.
            calSet.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calSet.set(Calendar.MINUTE, minute);
            calSet.set(Calendar.SECOND, 0);
            calSet.set(Calendar.MILLISECOND, 0);

            String ampm = "AM";
            // Same 12-hour conversion as initViews: hour 0 becomes 12 AM, 12 becomes 12 PM, and 15
            // becomes 3 PM.
            if (hourOfDay > 11) {
                ampm = "PM";
            }
            if (hourOfDay > 11) {
                hourOfDay -= 12;
            }
            if (hourOfDay == 0) {
                hourOfDay = 12;
            }
            tvTime.setText(String.format("%d : %02d", hourOfDay, minute));
            tvAmPM.setText(String.format(" %s", ampm));
        }
    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The dialog opens on today's date rather than the date stored in calSet.
            final Calendar c = Calendar.getInstance();
            int Year = c.get(Calendar.YEAR);
            int Month = c.get(Calendar.MONTH);
            int Day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, Year, Month, Day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // month arrives zero-based, matching Calendar.MONTH, so it is stored unchanged and
            // shifted by one only for display.
            calSet.set(Calendar.YEAR, year);
            calSet.set(Calendar.MONTH, month);
            calSet.set(Calendar.DAY_OF_MONTH, day);

            tvDate.setText(String.format("%d - %d", day, month + 1));
            tvYear.setText(String.format("%d", year));
        }
    }


    /**
     * Registers one RTC_WAKEUP alarm at targetCal's wall-clock time, which can wake the device.
     * Because the PendingIntent always uses RQS_1 and the same intent, a later call replaces the
     * earlier alarm instead of adding another.
     */
    private void setAlarm(Calendar targetCal) {


        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), RQS_1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);

    }
}
