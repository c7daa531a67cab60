/*
 * Shows an introduction dialog on a transparent window that the user can close only with its close
 * control. As soon as its view is built, it records in shared preferences that the introduction
 * was shown. onCreateView finds the views, wires the close listener and writes the flag, in that
 * order.
 */
package com.talvenia.drawing.ui.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvenia.drawing.R;
import com.talvenia.drawing.Share.SharedPrefs;

public class IntroDialogFragment extends DialogFragment implements View.OnClickListener
{
    View view_introduction;
    LinearLayout ll_close, ll_intro_main;

    public static IntroDialogFragment newInstance()
    {
        IntroDialogFragment introDialogFragment = new IntroDialogFragment();
        return introDialogFragment;
    }


    private void findViews()
    {
        ll_close = (LinearLayout) view_introduction.findViewById(R.id.ll_close);
        ll_intro_main = (LinearLayout) view_introduction.findViewById(R.id.ll_intro_main);
    }

    private void initViews()
    {
        SharedPrefs.savePref(getActivity(), "IS_INTODUCED", true);       //// set to true when view created
    }



    private void setListeners()
    {
        ll_close.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle must run here in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.Dialogeasydealtheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view_introduction = inflater.inflate(R.layout.dialog_fragmtnt_introduction, container, false);

        // findViews must come first, since setListeners uses ll_close.
        findViews();
        setListeners();
        initViews();

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside touches no longer dismiss the dialog, leaving ll_close as the
        // only way out.
        setCancelable(false);
        return view_introduction;
    }



    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_close:
                // Only the close control is handled; any other id falls through the switch and
                // does nothing.
                getDialog().dismiss();
                break;

        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the background and drops the root view reference as the view is torn down.
        ll_intro_main.setBackgroundDrawable(null);
        view_introduction.destroyDrawingCache();
        view_introduction = null;
    }
}
