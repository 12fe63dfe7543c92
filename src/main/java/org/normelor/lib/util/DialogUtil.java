/*
 * Builds and shows dialogs in two ways. showDialog wraps a given view in a DialogFragmentUtil and
 * shows it through a framework fragment transaction. createDialog inflates a shared layout with a
 * title, a message and two buttons into a plain Dialog. The shorter overloads fill in defaults and
 * call the full versions: center gravity, the tag "dialog", no title, non-cancelable, and the ok
 * and cancel strings. Each method returns the dialog so callers can dismiss it later.
 */
package org.normelor.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysavan.magiclens.R;

/**
 * 提供Dialog管理工具.
 */
public class DialogUtil{


    public static DialogFragmentUtil showDialog(View v){
        return showDialog(v, Gravity.CENTER);
    }

    public static DialogFragmentUtil showDialog(View v, int gravity){
        return showDialog(v, gravity, "dialog");
    }

    public static DialogFragmentUtil showDialog(View v, int gravity, String tag){
        // The view must have been created with a FragmentActivity as its context; otherwise this
        // cast throws ClassCastException.
        FragmentActivity ac = (FragmentActivity) v.getContext();
        DialogFragmentUtil frag = DialogFragmentUtil.newInstance(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog, gravity);
        frag.setContentView(v);
        android.app.FragmentTransaction ft = ac.getFragmentManager().beginTransaction();
        ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        frag.show(ft, tag);
        return frag;
    }

    public static DialogFragmentUtil showDialog(View v, DialogInterface.OnCancelListener listener){
        return showDialog(v, Gravity.CENTER, listener);
    }

    /**
     * Same as the tag-taking variant, except that the tag is fixed to dialog and the cancel
     * listener is attached before show is called.
     */
    public static DialogFragmentUtil showDialog(View v, int gravity, DialogInterface.OnCancelListener listener){
        FragmentActivity ac = (FragmentActivity) v.getContext();
        DialogFragmentUtil frag = DialogFragmentUtil.newInstance(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog, gravity);
        frag.setContentView(v);
        android.app.FragmentTransaction ft = ac.getFragmentManager().beginTransaction();
        ft.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        frag.setOnCancelListener(listener);
        frag.show(ft, "dialog");
        return frag;
    }

    public static Dialog createDialog(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, CharSequence negativeText, boolean cancelable, View.OnClickListener positiveOnClickListener,
            View.OnClickListener negativeOnClickListener){
        View view = LayoutInflater.from(context).inflate(R.layout.universal_dialog, null);

        TextView dialog_contain = (TextView) view.findViewById(R.id.dialog_contain);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView titleView = (TextView) view.findViewById(R.id.diglog_title);
        // A null title hides the title view entirely; both shorter overloads pass null.
        if (title != null){
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        else{
            titleView.setVisibility(View.GONE);
        }

        dialog_contain.setText(message);
        // Requires the message view to sit in a LinearLayout; its width is set to 70% of the
        // screen width, for example 756 px on a 1080 px wide screen.
        LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams) dialog_contain.getLayoutParams();
        layoutParam.width = (int) (AppUtil.getScreenWidth(context) * 0.7);

        ok.setText(positiveText);
        cancel.setText(negativeText);

        // The listeners are set on the text views, not on the dialog, so a click does not dismiss
        // the dialog unless the listener does so itself.
        ok.setOnClickListener(positiveOnClickListener);
        cancel.setOnClickListener(negativeOnClickListener);
        Dialog dialog = new Dialog(context, R.style.custom_dialog_dim_enabled);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // The dialog is shown only while the activity is not finishing, so context must be an
        // Activity; the dialog is returned either way.
        if (!((Activity) context).isFinishing()){
            dialog.show();
        }        return dialog;
    }


    public static Dialog createDialog(Context context, CharSequence message, CharSequence positiveText, CharSequence negativeText,
            View.OnClickListener positiveOnClickListener, View.OnClickListener negativeOnClickListener){
        return createDialog(context,null, message, positiveText, negativeText, false, positiveOnClickListener, negativeOnClickListener);
    }

    public static Dialog createDialog(Context context, CharSequence message, View.OnClickListener positiveOnClickListener,
            View.OnClickListener negativeOnClickListener){
        // Button labels come from the ok and cancel string resources.
        return createDialog(context,null, message, context.getResources().getString(R.string.ok),
                context.getResources().getString(R.string.cancel), false, positiveOnClickListener, negativeOnClickListener);
    }




}
