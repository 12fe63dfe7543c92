/*
 * Dialog fragment whose content is any view set before showing and whose window is placed by a
 * gravity kept in the arguments; onCancel also forwards to an optional listener.
 */
package org.normelor.lib.util;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DialogFragment that shows a view given by the caller, placed by a window gravity.
 */
public class DialogFragmentUtil extends DialogFragment{

    private static final String ARG_GRAVITY = "gravity";

    private View contentView;
    private DialogInterface.OnCancelListener onCancelListener;

    public static DialogFragmentUtil newInstance(int style, int theme, int gravity){
        DialogFragmentUtil fragment = new DialogFragmentUtil();
        fragment.setStyle(style, theme);
        Bundle args = new Bundle();
        args.putInt(ARG_GRAVITY, gravity);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContentView(View view){
        // Kept only in this field, unlike the gravity, so it must be set on each instance before
        // it is shown; onCreateView returns it as is.
        contentView = view;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        onCancelListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return contentView;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Read from the arguments in onStart, when the dialog and its window exist, so it is
        // applied again on every start.
        getDialog().getWindow().setGravity(getArguments().getInt(ARG_GRAVITY));
    }

    @Override
    public void onCancel(DialogInterface dialog){
        super.onCancel(dialog);
        if (onCancelListener != null){
            onCancelListener.onCancel(dialog);
        }
    }
}
