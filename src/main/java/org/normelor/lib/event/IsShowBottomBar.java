package org.normelor.lib.event;

/**
 * Shows or hides the AR case bottom bar.
 */
public class IsShowBottomBar extends OrginalEvent {

    private boolean show;

    public IsShowBottomBar(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
