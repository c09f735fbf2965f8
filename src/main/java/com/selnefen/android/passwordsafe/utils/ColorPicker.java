/*
 * Dialog whose three bars set the red, green and blue parts of an opaque colour. Each bar change
 * repaints the preview, and Select hands the mixed colour to the listener and closes the dialog.
 * Callers seed the bars through the setters.
 */
package com.selnefen.android.passwordsafe.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.selnefen.android.passwordsafe.R;

//dialog that mixes a colour from red, green and blue bars
public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface SelectColorOnClickListener {
        void onSelectButtonClick(int color);
    }

    private SeekBar sbRed, sbGreen, sbBlue;
    private View viewColor;

    public ColorPicker(Activity activity, final SelectColorOnClickListener listener) {
        super(activity);
        // The content must be set before findViewById, which finds nothing until then.
        setContentView(R.layout.dialog_color_picker);
        sbRed = (SeekBar) findViewById(R.id.sbRed);
        sbGreen = (SeekBar) findViewById(R.id.sbGreen);
        sbBlue = (SeekBar) findViewById(R.id.sbBlue);
        viewColor = findViewById(R.id.viewColor);
        sbRed.setOnSeekBarChangeListener(this);
        sbGreen.setOnSeekBarChangeListener(this);
        sbBlue.setOnSeekBarChangeListener(this);
        findViewById(R.id.btSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour is handed over before dismiss; the add test checks that the dialog is
                // no longer showing.
                listener.onSelectButtonClick(getColor());
                dismiss();
            }
        });
    }

    private int getColor() {
        // Color.rgb gives full alpha. The add test sets 200, 10 and 20 and expects Color.rgb(200,
        // 10, 20).
        return Color.rgb(sbRed.getProgress(), sbGreen.getProgress(), sbBlue.getProgress());
    }

    public void setRed(int red) {
        // A changed progress also reaches onProgressChanged, so the preview follows values set
        // from code.
        sbRed.setProgress(red);
    }

    public void setGreen(int green) {
        sbGreen.setProgress(green);
    }

    public void setBlue(int blue) {
        sbBlue.setProgress(blue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        viewColor.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
