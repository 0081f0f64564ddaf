package com.obvodor.footballtracker.events;

/**
 * The match screen entered or left edit mode.
 */
public class UpdateMatchEditModeEvent {
    public boolean isEditMode;

    public UpdateMatchEditModeEvent(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }
}
