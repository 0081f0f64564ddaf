/*
 * Carries a player update tagged with a screen number that decides which field receives the value.
 * The String constructor stores it as position for screen 1, picture for 2 and personalId for 6,
 * and drops it for any other screen; the int constructor keeps role only for screen 0. Unset
 * fields keep Java defaults, null or 0.
 */
package com.obvodor.footballtracker.events;

import java.util.ArrayList;

public class UpdatePlayerEvent {
    public int screen;
    public String position;
    public String picture;
    public int role;
    public String personalId;
    public long idPlayer;
    public ArrayList<Long> selectedElements;

    public UpdatePlayerEvent(int screen, String value){
        this.screen = screen;

        switch (screen){
            case 1:
                position = value;
                break;
            case 2:
                picture = value;
                break;
            case 6:
                personalId = value;
                break;
        }
    }

    public UpdatePlayerEvent(int screen, ArrayList<Long> selectedElements){
        this.screen = screen;
        this.selectedElements = selectedElements;
    }

    public UpdatePlayerEvent(int screen, int role){
        this.screen = screen;

        switch (screen){
            case 0:
                this.role = role;
                break;
        }
    }

    public UpdatePlayerEvent(int screen, String personalId, long idPlayer){
        this.screen = screen;
        this.personalId = personalId;
        this.idPlayer = idPlayer;
    }
}
