package com.obvodor.footballtracker.events;

/**
 * Carries no data; asks the screen that holds the tabs to show its news tab.
 */
public class LoadNewsTabEvent {
}
