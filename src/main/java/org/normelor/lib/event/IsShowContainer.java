package org.normelor.lib.event;

/**
 * Shows or hides the main fragment container.
 */
public class IsShowContainer extends OrginalEvent {

    private boolean show;

    public IsShowContainer(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
