package org.normelor.lib.event;

/**
 * Base of the events MainFragmentActivity receives in onEventMainThread(OrginalEvent).
 */
public class OrginalEvent {
}
