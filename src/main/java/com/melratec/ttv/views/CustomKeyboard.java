/*
 * An on-screen alphanumeric keyboard view: it inflates layout_keyboard_alpha into itself, finds
 * its 26 letter buttons, 10 digit buttons and the upper, space and backspace keys, and gives each
 * a KeyClickListener built from this keyboard and a group code. Key presses are then handled
 * entirely by those listeners; the public listener and shifted fields are only initialised here,
 * to null and false.
 */
package com.melratec.ttv.views;

import app.core.ResultCallback2;
import app.core.KeyClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.melratec.ttv.R;

import java.util.ArrayList;

public class CustomKeyboard extends FrameLayout {

    /**
     * Never assigned here; it stays null until other code sets it.
     */
    public ResultCallback2 listener;
    public boolean shifted = false;
    /**
     * Letters a to z in order, kept as a field so they stay reachable after construction, unlike
     * the local digit list.
     */
    public final ArrayList<AppCompatButton> letterKeys = new ArrayList<>();

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must come first: findViewById below only finds the children this inflate adds, and would
        // return null for each before it.
        View.inflate(getContext(), R.layout.layout_keyboard_alpha, this);

        // Collect all letter keys
        letterKeys.add((AppCompatButton) findViewById(R.id.key_a));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_b));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_c));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_d));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_e));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_f));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_g));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_h));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_i));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_j));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_k));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_l));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_m));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_n));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_o));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_p));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_q));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_r));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_s));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_t));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_u));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_v));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_w));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_x));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_y));
        letterKeys.add((AppCompatButton) findViewById(R.id.key_z));

       // A missing id puts null in a list and throws at setOnClickListener; an id on a view that
       // is not an AppCompatButton throws ClassCastException at its cast.
       ArrayList<AppCompatButton> digitKeys = new ArrayList<>();
        digitKeys.add((AppCompatButton) findViewById(R.id.key_0));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_1));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_2));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_3));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_4));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_5));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_6));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_7));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_8));
        digitKeys.add((AppCompatButton) findViewById(R.id.key_9));


        // Group codes: 0 upper key, 1 each letter, 2 each digit, 3 space, 4 backspace.
        findViewById(R.id.key_upper).setOnClickListener(new KeyClickListener(this,0));
        // Every letter gets its own listener with the same code 1, so telling letters apart has to
        // come from the clicked view passed to onClick.
        for (AppCompatButton button : letterKeys) {
            button.setOnClickListener(new KeyClickListener(this,1));
        }

        for (AppCompatButton button : digitKeys) {
            button.setOnClickListener(
                    new KeyClickListener(this,2));

        }

        findViewById(R.id.key_space).setOnClickListener(new KeyClickListener(this,3));
        findViewById(R.id.key_backspace).setOnClickListener(new KeyClickListener(this,4));
    }
}
