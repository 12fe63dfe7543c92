package org.normelor.lib.event;

/**
 * Shows or hides the channel (staggered) container.
 */
public class IsShowContainerStaggered extends OrginalEvent {

    private boolean show;

    public IsShowContainerStaggered(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
