package com.obvodor.footballtracker.events;

/**
 * Carries no data; posted when the user's history has been loaded into the local data.
 */
public class OnHistoryFinishEvent {
}
