package org.normelor.lib.event;

/**
 * Posted by NetworkReceiver when the network comes or goes.
 */
public class IsNetworkStateAvailable {

    private boolean available;

    public IsNetworkStateAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
