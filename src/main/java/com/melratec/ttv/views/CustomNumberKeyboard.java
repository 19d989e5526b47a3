/*
 * A numeric keypad view that inflates layout_keyboard_number into itself and wires its ten digit
 * buttons with NumberKeyClickListener code 0 and its backspace with code 1; the public listener
 * starts null and is not set here.
 */
package com.melratec.ttv.views;

import app.core.ResultCallback2;
import app.core.NumberKeyClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.melratec.ttv.R;

import java.util.ArrayList;

public class CustomNumberKeyboard extends FrameLayout {

    public ResultCallback2 listener;

    public CustomNumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(getContext(), R.layout.layout_keyboard_number, this);

        // Looked up only after the inflate, since findViewById searches this view's children; a
        // missing id would leave null and fail at setOnClickListener.
        ArrayList<AppCompatButton> numberKeys = new ArrayList<>();
        numberKeys.add((AppCompatButton) findViewById(R.id.number_0));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_1));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_2));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_3));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_4));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_5));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_6));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_7));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_8));
        numberKeys.add((AppCompatButton) findViewById(R.id.number_9));

        // One listener per digit, all with code 0, so the digit itself must be read from the
        // clicked view.
        for (AppCompatButton number: numberKeys) {
            number.setOnClickListener(new NumberKeyClickListener(this,0));
        }


        findViewById(R.id.number_backspace).setOnClickListener(new NumberKeyClickListener(this,1));
    }
}
