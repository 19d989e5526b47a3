/*
 * Fragment that inflates the fragment_blank layout and looks up two string arguments when it is
 * created.
 */
package com.melratec.ttv.fragments;

import app.core.BaseFragment;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.ttv.R;

public class BlankFragment extends BaseFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = getArguments();
        // getArguments() is null when the fragment was created without setArguments, and in that
        // case both lookups are skipped.
        if (arguments != null) {
            arguments.getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Passing false for attachToRoot matters because the fragment manager adds the returned view
     * itself. The container only supplies layout parameters here.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
