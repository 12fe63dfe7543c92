package org.normelor.lib.event;

/**
 * Shows or hides the floating back-to-scan button.
 */
public class IsShowFloatingActionButton {

    private boolean show;

    public IsShowFloatingActionButton(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
