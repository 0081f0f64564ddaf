package com.obvodor.footballtracker.events;

/**
 * Carries no data; posted when a player is picked in the MVP list, so the vote button turns on.
 */
public class EnableMvpButtonEvent {
}
