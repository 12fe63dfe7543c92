// A small replacement of the payment SDK's ContentWithSpaceEditText (attribute prefix "epaysdk"), only the
// phone grouping the app uses: as the user types or the code calls setText, the digits stand 3-4-4 with
// single spaces ("133 1234 5678"), the cursor stays after the same digit, and deleting a space deletes the
// digit before it.
package com.epaysdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class ContentWithSpaceEditText extends EditText {

    private boolean grouping;
    private int deletedSpace = -1;

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                deletedSpace = count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (grouping) {
                    return;
                }
                StringBuilder text = new StringBuilder(s);
                int cursor = Math.max(getSelectionEnd(), 0);
                if (deletedSpace > 0) {
                    text.deleteCharAt(deletedSpace - 1);
                    cursor = cursor >= deletedSpace ? cursor - 1 : cursor;
                }
                int digitsBefore = text.substring(0, cursor).replaceAll("\\D", "").length();
                String digits = text.toString().replaceAll("\\D", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    grouped.append(i == 3 || i == 7 ? " " : "").append(digits.charAt(i));
                }
                if (!grouped.toString().equals(s.toString())) {
                    grouping = true;
                    s.replace(0, s.length(), grouped);
                    grouping = false;
                }
                int position = digitsBefore + (digitsBefore > 3 ? 1 : 0) + (digitsBefore > 7 ? 1 : 0);
                setSelection(Math.min(position, s.length()));
            }
        });
    }
}
