package com.obvodor.footballtracker.model;

/**
 * How many times a player got one kind of match fact, with the fact's icon: a row of the match
 * facts summary. iconId 0 means no icon; hasColor tells that the icon keeps its own colours.
 */
public class PlayerValue {

    public Player player;
    public int value;
    public int iconId;
    public boolean hasColor;

    public PlayerValue(Player player, int value, int iconId, boolean hasColor) {
        this.player = player;
        this.value = value;
        this.iconId = iconId;
        this.hasColor = hasColor;
    }
}
