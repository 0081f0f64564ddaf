package com.obvodor.footballtracker.events;

/**
 * Carries no data; asks the players list of a team to load again.
 */
public class ReloadPlayersEvent {
}
