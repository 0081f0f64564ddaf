package com.obvodor.footballtracker.events;

/**
 * Tells the upload service whether to show its progress notification.
 */
public class ImageNotificationEvent {
    public boolean showNotification;

    public ImageNotificationEvent(boolean showNotification) {
        this.showNotification = showNotification;
    }
}
