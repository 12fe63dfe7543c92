package org.normelor.lib.event;

/**
 * Resets the picture and share buttons to not activated.
 */
public class SetViewFalseEvent extends OrginalEvent {
}
