/*
 * Receives the outcome of the add-player dialog: an invited user or a new player's details.
 */
package com.obvodor.footballtracker.ui.player;

import com.obvodor.footballtracker.model.Player;

public interface AddPlayerListener {

    void onPlayerInvited(Player newPlayer);

    void onPlayerAdded(String name, String lastname, int shirt, int idTeam, int idCategory);
}
