package org.normelor.lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing a layout (e.g. a loading view) over an activity in immersive mode without bringing
 * the system bars back.
 */
public class ImmersiveDialogFragment extends DialogFragment {

    private static final String TAG = "ImmersiveDialogFragment";
    private static final String ARG_LAYOUT = "layout-res";

    /** Needed by the framework to restore the fragment; the layout comes back from the arguments. */
    public ImmersiveDialogFragment() {
    }

    public ImmersiveDialogFragment(int layoutRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layoutRes);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(ARG_LAYOUT), container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A focusable window would make the system show the bars; the flag is cleared once shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.getDecorView().setSystemUiVisibility(
                getActivity().getWindow().getDecorView().getSystemUiVisibility());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is on screen now with the activity's system UI flags; it may take focus.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Shows the dialog over the activity. Does nothing while it is shown or about to be shown.
     */
    public void showImmersive(Activity activity) {
        // The fragment manager is set from the moment the show is queued until the dialog is removed.
        if (getFragmentManager() != null) {
            return;
        }
        show(activity.getFragmentManager(), TAG);
    }

    /**
     * Does nothing for a dialog that was never shown (or is already removed).
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        super.dismiss();
    }
}
