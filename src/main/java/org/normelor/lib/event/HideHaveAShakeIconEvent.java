package org.normelor.lib.event;

/**
 * Hides the "have a shake" icon.
 */
public class HideHaveAShakeIconEvent extends OrginalEvent {
}
