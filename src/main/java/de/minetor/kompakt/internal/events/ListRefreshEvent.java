package de.minetor.kompakt.internal.events;

/**
 * Asks for the home screen list to be built again, e.g. after a story was marked as read.
 */
public class ListRefreshEvent {
}
