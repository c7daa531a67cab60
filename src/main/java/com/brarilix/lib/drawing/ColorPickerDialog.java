/*
 * Alert dialog that hosts a ColorPicker view set to a starting color, with OK and Cancel buttons.
 * OK hands the picker's current color to the caller's listener.
 */
package com.brarilix.lib.drawing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog {

    private ColorPicker colorPickerView;
    private final OnColorSelectedListener onColorSelectedListener;
    /**
     * One handler serves both buttons, told apart by which. AlertDialog buttons close the dialog
     * after the handler runs, so OK also closes it.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case BUTTON_POSITIVE:
                    // Reads the color at tap time, so every change made in the picker is included.
                    // A null listener makes this throw.
                    onColorSelectedListener.onColorSelected(colorPickerView.getColor());
                    break;
                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener onColorSelectedListener) {
        super(context);
        this.onColorSelectedListener = onColorSelectedListener;

        // The picker sits in a RelativeLayout that fills the dialog, so CENTER_IN_PARENT can
        // centre it.
        RelativeLayout inlay = new RelativeLayout(context);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lay.addRule(RelativeLayout.CENTER_IN_PARENT);
        colorPickerView = new ColorPicker(context);
        colorPickerView.setColor(initialColor);
        inlay.addView(colorPickerView, lay);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), onClickListener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), onClickListener);
        setView(inlay);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int newColor);
    }
}
