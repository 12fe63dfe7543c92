package org.normelor.lib.event;

/**
 * Shows a tip text, or hides the tip when show is false.
 */
public class ChangeTextEvent extends OrginalEvent {

    private boolean show;
    private String text;

    public ChangeTextEvent(boolean show) {
        this.show = show;
    }

    public ChangeTextEvent(boolean show, String text) {
        this.show = show;
        this.text = text;
    }

    public boolean isShow() {
        return show;
    }

    public String getText() {
        return text;
    }
}
