package org.normelor.lib.event;

/**
 * Shows or hides the outer container.
 */
public class IsShowOuterContainer extends OrginalEvent {

    private boolean show;

    public IsShowOuterContainer(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
