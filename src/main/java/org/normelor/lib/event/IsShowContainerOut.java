package org.normelor.lib.event;

/**
 * Shows or hides the outer fragment container.
 */
public class IsShowContainerOut extends OrginalEvent {

    private boolean show;

    public IsShowContainerOut(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
