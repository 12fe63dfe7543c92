/*
 * Tracks whether every registered EditText has reached a minimum length and tells a listener when
 * that combined condition flips. Each MinLengthWatcher stores its own field's pass or fail as a
 * Boolean tag on the EditText. allEditTextsValid reads those tags across the editTexts list.
 * conditionMet remembers the last reported state, so the listener hears only changes.
 */
package org.normelor.lib.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

public class EditTextConditionHelper {

    private ArrayList<EditText> editTexts = new ArrayList<EditText>();

    EditTextConditionListener listener;

    boolean conditionMet = false;

    public interface EditTextConditionListener {
        void conditionChange(boolean valid);
    }

    final boolean allEditTextsValid() {
        for (EditText editText : editTexts) {
            // Each field's tag must already hold a Boolean; a field with no tag yet makes this
            // unboxing throw NullPointerException.
            if (!(Boolean) editText.getTag()) {
                return false;
            }
        }
        return true;
    }


    static class MinLengthWatcher implements TextWatcher {
        EditTextConditionHelper helper;
        private int minLength;
        private EditText editText;

        MinLengthWatcher(EditTextConditionHelper helper, EditText editText, int minLength) {
            this.helper = helper;
            this.editText = editText;
            this.minLength = minLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() >= minLength) {
                editText.setTag(true);
                // Only a false-to-true transition is reported, and only when every other field
                // also passes.
                if (!helper.conditionMet) {
                    if (helper.allEditTextsValid()) {
                        helper.conditionMet = true;
                        if (helper.listener != null) {
                            helper.listener.conditionChange(true);
                        }
                    }
                }
            } else {
                editText.setTag(false);
                // One failing field is enough to drop the condition, without rechecking the
                // others.
                if (helper.conditionMet) {
                    helper.conditionMet = false;
                    if (helper.listener != null) {
                        helper.listener.conditionChange(false);
                    }
                }

            }
        }
    }
}
