package org.normelor.lib.util;

import android.widget.EditText;

import java.util.ArrayList;

public class EditTextConditionHelper {

    private ArrayList<EditText> editTexts = new ArrayList<EditText>();

    EditTextConditionListener listener;

    /**
     * Last state reported to the listener, so it fires only on changes.
     */
    boolean conditionMet = false;

    public interface EditTextConditionListener {
        void conditionChange(boolean valid);
    }

    /**
     * Every tracked EditText needs a Boolean tag, or unboxing throws. An empty list counts as
     * valid.
     */
    final boolean allEditTextsValid() {
        for (EditText editText : editTexts) {
            if (!(Boolean) editText.getTag()) {
                return false;
            }
        }
        return true;
    }


}
