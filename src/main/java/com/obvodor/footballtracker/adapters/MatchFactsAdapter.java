/*
 * Shows every player of a match with the facts they collected and whether they played, followed by
 * a last footer row for adding players. The played state lives in playersFact, a map from player
 * id to 1 or 2. It is seeded from the given PlayerMatch records and changed by each row's
 * checkbox. Stat values live on each Player and are replaced through updatePlayerStasListener when
 * the fact editor reports back. Players added from the footer get negative ids and are also kept
 * in newPlayers. The caller reads the results through getPlayersFact and getNewPlayers.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.ui.matches.EditPlayerFactsHelper;
import com.obvodor.footballtracker.ui.matches.ShowPlayerCardHelper;
import com.obvodor.footballtracker.ui.player.AddPlayerHelper;
import com.obvodor.footballtracker.ui.player.AddPlayerListener;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchFactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback handed to the fact editor; it delivers the new stat list for one player id.
     */
    public interface UpdatePlayerStasListener{
        void onPlayerUpdate(long playerId, List<SportStat> stats);
    }
    /**
     * Keyed by player id. A present key means the player is marked as played, and its value is 1
     * for first-team players and 2 for others.
     */
    private HashMap<Long, Integer> playersFact;
    private ArrayList<Element> newPlayers;

    private Match match;
    private AddPlayerListener playerListener;
    private LayoutInflater factory;

    /**
     * Tint applied to fact icons that have no colors of their own.
     */
    private int statsColor;

    protected ArrayList<Player> players;
    protected Context context;
    private CircleTransform circleTransform;
    private List<SportStat> sportStats;

    /**
     * Replaces the stats of the player with the given id and redraws every row. If no player has
     * that id, nothing changes.
     */
    private UpdatePlayerStasListener updatePlayerStasListener = new UpdatePlayerStasListener() {
        @Override
        public void onPlayerUpdate(long playerId, List<SportStat> stats) {
            for (Player p: players){
                if (playerId == p.get_id()){
                    p.setSportStats(stats);
                    notifyDataSetChanged();
                }
            }

        }
    };
    public MatchFactsAdapter(Context context, Match match, ArrayList<Player> players,
                             ArrayList<PlayerMatch> playersFacts,
                             List<SportStat> sportStats){
        newPlayers = new ArrayList<>();
        playersFact = new HashMap<>();
        this.context = context;
        this.match = match;
        this.players = players == null? new ArrayList<>() : players;
        this.sportStats = sportStats == null? new ArrayList<>() : sportStats;

        this.statsColor = ContextCompat.getColor(context, R.color.colorPrimary);
        factory = LayoutInflater.from(context);
        circleTransform = new CircleTransform();

        playerListener = new AddPlayerListener() {
            @Override
            public void onPlayerAdded(String name, String familyName, int number, int age, int height) {
                Player player = new Player();
                player.setName(name);
                player.setLastName(familyName);
                player.setShirtNumber(number);
                // New players get negative, decreasing ids computed from both list sizes. With 10
                // players and none added yet, the first new player gets -10. The lists then hold
                // 11 and 1 entries, so the next gets -12, then -14.
                player.set_id(-(MatchFactsAdapter.this.players.size() + newPlayers.size()));
                player.setSportStats(sportStats);
                newPlayers.add(player);
                MatchFactsAdapter.this.players.add(player);
                // The new player takes the position the footer held, and the footer moves one
                // place down.
                notifyItemInserted(MatchFactsAdapter.this.players.size() - 1);
                // An added player starts as played in the first team.
                playersFact.put(player.get_id(), 1);
            }

            @Override
            public void onPlayerInvited(Player player) {

            }
        };

        if (playersFacts != null) {
            for (PlayerMatch playerFact : playersFacts) {
                // Each given record marks its player as played: 1 when isFirstTeam is true, 2
                // otherwise.
                playersFact.put(playerFact.getIdPlayer(), playerFact.isFirstTeam()? 1 : 2);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        int layoutId;
        // Type 0 is the footer, which opens the add-player dialog; every other position gets a
        // player stats card.
        if (viewType == 0) {
            layoutId = R.layout.item_team_footer;
            view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);

            VHFooterCard vh = new VHFooterCard(view);
            return vh;

        } else {
            layoutId = getMatchLayoutId();

            view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);

            VHPlayerStatsCard vh = new VHPlayerStatsCard(view);
            return vh;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (type == 1) { //its not the footer card.
            // The player is stored on the holder before setChecked runs, so the checkbox listener,
            // which fires on a changed state, acts on this player. Because setChecked follows
            // playersFact, the listener finds the map already matching and changes nothing.
            Player player = players.get(position);
            ((VHPlayerStatsCard) holder).player = player;
            ((VHPlayerStatsCard) holder).playerName.setText(player.getWholeNameAsAdmin());
            ((VHPlayerStatsCard) holder).playerNumber.setText(player.getShirtNumber() == 0 ? "" : String.valueOf(player.getShirtNumber()));
            Utils.loadImage(context, player.getPhotoUrl(),((VHPlayerStatsCard) holder).playerImage, R.drawable.ic_player_image, circleTransform, null);
            if (playersFact.containsKey(player.get_id())){
                ((VHPlayerStatsCard) holder).playedCheckBox.setChecked(true);
                ((VHPlayerStatsCard) holder).firstTeamImage.setVisibility(View.VISIBLE);
            } else{
                ((VHPlayerStatsCard) holder).playedCheckBox.setChecked(false);
                ((VHPlayerStatsCard) holder).firstTeamImage.setVisibility(View.GONE);
            }
            // A banned player cannot be marked: the checkbox keeps its space but is invisible, and
            // the star is hidden even if the player is in playersFact.
            if (match.getBannedPlayers().contains(player.get_id())) {
                ((VHPlayerStatsCard) holder).playedCheckBox.setVisibility(View.INVISIBLE);
                ((VHPlayerStatsCard) holder).firstTeamImage.setVisibility(View.GONE);
            } else {
                ((VHPlayerStatsCard) holder).playedCheckBox.setVisibility(View.VISIBLE);
            }

            ((VHPlayerStatsCard) holder).factsContainer.removeAllViews();
            ((VHPlayerStatsCard) holder).factsContainer.requestLayout();

            // The facts container is emptied and rebuilt on every bind, with one icon for each
            // stat whose value is above 0 and whose drawable id is above 0. A value of 3 shows "3x
            // " before the icon, while a value of 1 shows the icon alone.
            for (SportStat stat : player.getSportStats()) {
                if (stat.getValue() > 0) {
                    int drawableId = stat.getDrawableId(context);
                    if (drawableId > 0 ) {
                        View factItemView = factory.inflate(R.layout.item_fact_icon_value, ((VHPlayerStatsCard) holder).factsContainer, false);
                        TextView factNumberTextView = factItemView.findViewById(R.id.fact_number_textview);
                        if (stat.getValue() > 1) {
                            factNumberTextView.setVisibility(View.VISIBLE);
                            factNumberTextView.setText(stat.getValue() + "x ");
                        } else {
                            factNumberTextView.setVisibility(View.GONE);
                        }
                        ImageView factImageView = factItemView.findViewById(R.id.fact_image_view);
                        factImageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
                        // A hasColor of 0 means the icon has no colors of its own, so statsColor
                        // tints it.
                        if (stat.getHasColor() == 0){
                            factImageView.setColorFilter(statsColor);
                        }
                        ((VHPlayerStatsCard) holder).factsContainer.addView(factItemView);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty player list still shows the add row.
        return players.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last player is the footer.
        if (players.size() == position) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Builds a new map from player id to a map of stat type to value, covering every player,
     * including added players with negative ids. The played state in playersFact is not part of
     * it.
     */
    public HashMap<Long, ?> getPlayersFact() {
        HashMap<Long, HashMap<Integer, Integer>> fact = new HashMap<>();
        for (Player player: players) {
            HashMap<Integer, Integer> stats = new HashMap<>();
            for (SportStat sportStat : player.getSportStats()){
                stats.put(sportStat.getType(), sportStat.getValue());
            }
            fact.put(player.get_id(), stats);
        }
        return fact;
    }

    public ArrayList<Element> getNewPlayers() {
        return newPlayers;
    }

    private int getMatchLayoutId() {
        return R.layout.item_match_fact_player;
    }

    class VHFooterCard extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView addButton;
        VHFooterCard(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            addButton = itemView.findViewById(R.id.add_button);
        }

        public void onClick(View v)
        {
            // Opens the add-player dialog; onPlayerAdded then appends the new player.
            AddPlayerHelper.showAddPlayerAlert(context, playerListener, 0, 0);

        }
    }

    public class VHPlayerStatsCard extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView playerImage;
        Player player;
        View playerContainer;

        TextView playerName;
        TextView playerNumber;
        LinearLayout factsContainer;
        AppCompatCheckBox playedCheckBox;
        ImageView firstTeamImage;

        VHPlayerStatsCard(View itemView) {
            super(itemView);
            playerContainer = itemView.findViewById(R.id.player_info_container);
            playerImage = itemView.findViewById(R.id.image_view_to_transform);
            playerName = itemView.findViewById(R.id.player_name);
            playerNumber = itemView.findViewById(R.id.player_number);
            playedCheckBox = itemView.findViewById(R.id.played_msthc);
            factsContainer = itemView.findViewById(R.id.fact_of_player_container);
            // Checking the box adds the player as first team only if the player is absent, so an
            // existing value of 2 is kept. Unchecking removes the player and hides the star.
            playedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!playersFact.containsKey(player.get_id())){
                        playersFact.put(player.get_id(), 1);
                        firstTeamImage.setVisibility(View.VISIBLE);
                        firstTeamImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_white_24dp));

                    }

                } else {
                    playersFact.remove(player.get_id());
                    firstTeamImage.setVisibility(View.GONE);
                }
            });

            // firstTeamImage is assigned after the checkbox listener is set. This works because
            // the listener runs only on later state changes, after the constructor has finished.
            // Tapping the star opens the fact editor, whose result comes back through
            // updatePlayerStasListener.
            firstTeamImage = itemView.findViewById(R.id.first_team_status_view);
            firstTeamImage.setOnClickListener(view -> EditPlayerFactsHelper.showPlayerCard(context, player, updatePlayerStasListener));

            playerContainer.setOnClickListener(this);
        }

        public void onClick(View v)
        {
            // The card is told whether the player is banned in this match.
            boolean isBanned = match.getBannedPlayers().contains(player.get_id());
            ShowPlayerCardHelper.showPlayerCard(context, playerListener, player, isBanned);

        }
    }
}
