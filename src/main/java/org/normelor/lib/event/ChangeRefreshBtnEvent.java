package org.normelor.lib.event;

/**
 * Tells whether the back button is in its refresh state.
 */
public class ChangeRefreshBtnEvent extends OrginalEvent {

    private boolean refresh;

    public ChangeRefreshBtnEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
