package com.obvodor.footballtracker.events;

/**
 * Carries no data; asks the live events list of a match to load again.
 */
public class UpdateMatchEvents {
}
