package org.normelor.lib.event;

/**
 * Shows or hides the back button.
 */
public class IsShowBtnEvent extends OrginalEvent {

    private boolean show;

    public IsShowBtnEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
