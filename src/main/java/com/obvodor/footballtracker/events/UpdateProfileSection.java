/*
 * Declares an event type with no fields or methods, so its type alone is what receivers see.
 */
package com.obvodor.footballtracker.events;

public class UpdateProfileSection {
}
