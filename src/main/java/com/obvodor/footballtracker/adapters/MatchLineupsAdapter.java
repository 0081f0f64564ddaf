/*
 * Shows a match's players as a checklist with one add footer at the end, and records who played
 * and for which side. The map playersFact is the shared state: a player's id is present only while
 * that player is ticked as played, and the value 1 or 2 picks the field icon. The constructor
 * fills it from existing player-match records, the row checkbox and icon change it, and
 * getPlayersFact hands it back. Players created through the footer's add dialog are appended to
 * the list, marked as played on side 1 and collected in newPlayers for getNewPlayers.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.ui.matches.ShowPlayerCardHelper;
import com.obvodor.footballtracker.ui.player.AddPlayerHelper;
import com.obvodor.footballtracker.ui.player.AddPlayerListener;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchLineupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the single footer row, which is always last. Player rows use view type 1.
     */
    private static final int FOOTER = 0;

    protected Context context;

    private Match match;

    protected ArrayList<Player> players;

    /**
     * Players made through the add dialog. Each one is also appended to players, so it shows up as
     * an ordinary row.
     */
    private ArrayList<Element> newPlayers = new ArrayList<>();
    private HashMap<Long/*id player*/, Integer/*first team=1 second team=2*/> playersFact = new HashMap<>();
    private CircleTransform circleTransform;

    private AddPlayerListener playerListener;

    public MatchLineupsAdapter(Context context, Match match, @Nullable ArrayList<Player> players, @Nullable ArrayList<PlayerMatch> playerMatches) {
        this.context = context;
        this.match = match;
        // Null inputs become empty lists so that the size checks and loops below work without null
        // checks.
        this.players = players == null ? new ArrayList<Player>() : players;
        playerMatches = playerMatches == null ? new ArrayList<PlayerMatch>() : playerMatches;
        circleTransform = new CircleTransform();

        playerListener = new AddPlayerListener() {
            @Override
            public void onPlayerInvited(Player player) {

            }

            @Override
            public void onPlayerAdded(String name, String lastName, int number, int position, int guest) {
                Player player = new Player();
                player.setName(name);
                player.setLastName(lastName);
                player.setShirtNumber(number);
                // The id is negative and comes from the current counts. For example, with 3
                // players and no new ones the first added player gets -3, and the next one gets -5
                // because both lists have grown by one.
                player.set_id(-(MatchLineupsAdapter.this.players.size() + newPlayers.size()));

                newPlayers.add(player);

                MatchLineupsAdapter.this.players.add(player);
                // The new row takes the footer's old position, and the footer moves down one.
                notifyItemInserted(MatchLineupsAdapter.this.players.size() - 1);
                playersFact.put(player.get_id(), 1);
            }
        };

        // Seeds the played state from the stored records. A player with several records keeps the
        // value of the last one.
        for (PlayerMatch playerMatch : playerMatches) {
            playersFact.put(playerMatch.getIdPlayer(), playerMatch.isFirstTeam() ? 1 : 2);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return new VHFooterCard(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_app_footer, parent, false));

        return new VHMatchCard(LayoutInflater.from(parent.getContext()).inflate(getMatchLayoutId(), parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The footer has no data to bind.
        if (getItemViewType(position) != 1) return;

        Player player = players.get(position);

        VHMatchCard vhMatchCard = ((VHMatchCard) holder);
        // The player must be set before setChecked below, because setChecked fires the checkbox
        // listener and that listener reads this field. The map already matches the state being
        // set, so the listener changes nothing here.
        vhMatchCard.player = player;
        vhMatchCard.playerName.setText(player.getWholeNameAsAdmin());
        vhMatchCard.playerNumber.setText(player.getShirtNumber() == 0 ? "" : String.valueOf(player.getShirtNumber()));

        if (!TextUtils.isEmpty(player.getPhotoUrl())) {
            Utils.loadImage(context, player.getPhotoUrl(), vhMatchCard.playerImage, -1, circleTransform, null);
        }

        if (playersFact.containsKey(player.get_id())) {
            vhMatchCard.playedCheckBox.setChecked(true);
            vhMatchCard.firstTeamImage.setVisibility(View.VISIBLE);
            // Holders are reused, so firstTeam is reset on every bind to follow the map. Otherwise
            // the icon click would flip from another player's state.
            if (playersFact.get(player.get_id()) == 1) {
                vhMatchCard.firstTeam = true;
                vhMatchCard.firstTeamImage.setImageResource(R.drawable.ic_soccer_field);
            } else {
                vhMatchCard.firstTeam = false;
                vhMatchCard.firstTeamImage.setImageResource(R.drawable.ic_soccer_field_plus_player);
            }
        } else {
            vhMatchCard.playedCheckBox.setChecked(false);
            vhMatchCard.firstTeamImage.setVisibility(View.GONE);
        }

        // A banned player's checkbox is hidden but keeps its space. Any entry in playersFact is
        // left as it is.
        if (match.getBannedPlayers().contains(player.get_id())) {
            vhMatchCard.playedCheckBox.setVisibility(View.INVISIBLE);
            vhMatchCard.firstTeamImage.setVisibility(View.GONE);
        } else {
            vhMatchCard.playedCheckBox.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return players.size() + 1;
    }


    public int getItemViewType(int position) {
        // The position just past the last player is the footer.
        if (players.size() == position)
            return FOOTER;

        return 1;
    }


    public HashMap<Long, Integer> getPlayersFact() {
        return playersFact;
    }

    public ArrayList<Element> getNewPlayers() {
        return newPlayers;
    }

    public class VHMatchCard extends RecyclerView.ViewHolder implements View.OnClickListener {

        Player player;
        View playerContainer;
        ImageView playerImage;
        TextView playerName;
        TextView playerNumber;
        ImageView firstTeamImage;
        AppCompatCheckBox playedCheckBox;
        /**
         * Mirrors whether the bound player's value in playersFact is 1. The icon click uses it to
         * decide which way to flip.
         */
        boolean firstTeam;


        VHMatchCard(View itemView) {
            super(itemView);

            playerContainer = itemView.findViewById(R.id.cv_player_container);
            playerImage = itemView.findViewById(R.id.cv_player_player_img);
            playerName = itemView.findViewById(R.id.cv_player_player_name);
            playerNumber = itemView.findViewById(R.id.cv_player_player_number);
            playedCheckBox = itemView.findViewById(R.id.cv_player_checkbox);
            playedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (isChecked) {
                    // Adds the player only when absent. A row rebound as checked therefore keeps
                    // an existing value of 2 and is not reset to 1.
                    if (!playersFact.containsKey(player.get_id())) {
                        playersFact.put(player.get_id(), 1);
                        firstTeamImage.setVisibility(View.VISIBLE);
                        firstTeamImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_field));
                    }
                } else {
                    // Unticking drops the player from the map completely, so the side choice is
                    // lost.
                    playersFact.remove(player.get_id());
                    firstTeamImage.setVisibility(View.GONE);
                }
            });

            firstTeamImage = itemView.findViewById(R.id.cv_player_first_team_img);
            // Each tap switches the bound player between 1 and 2 in the map and swaps the icon to
            // match.
            firstTeamImage.setOnClickListener(view -> {
                if (firstTeam) {
                    playersFact.put(player.get_id(), 2);
                    firstTeamImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_field_plus_player));
                } else {
                    playersFact.put(player.get_id(), 1);
                    firstTeamImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_soccer_field));
                }
                firstTeam = !firstTeam;
            });

            playerContainer.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // Tells the player card whether this player is on the match's banned list.
            boolean playerIsBanned = match.getBannedPlayers().contains(player.get_id());

            ShowPlayerCardHelper.showPlayerCard(context, playerListener, player, playerIsBanned);
        }
    }

    class VHFooterCard extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView addButton;

        VHFooterCard(View itemView) {
            super(itemView);
            // The whole footer row is clickable, not only addButton.
            itemView.setOnClickListener(this);
            addButton = itemView.findViewById(R.id.cvFooterAddTeamButton);
        }

        @Override
        public void onClick(View v) {
            AddPlayerHelper.showAddPlayerAlert(context, playerListener, 0, 0);
        }
    }

    private int getMatchLayoutId() {
        return R.layout.cv_player_simple;
    }
}
