/*
 * AlertDialog whose content is a layout resource chosen at construction; onCreate sets it as the
 * content view after the superclass setup, replacing the standard alert content.
 */
package org.normelor.lib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class CustomDialog extends AlertDialog{
    private int layoutResID;

    public CustomDialog(Context context, int theme, int resLayoutID){
        super(context, theme);
        this.layoutResID = resLayoutID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
    }
}
