/*
 * Lists a match's events, placing each one on the home or the away side of a shared row layout.
 * Each row shows the minute, the player's name, an optional second player, an optional value and a
 * type icon. The icon comes from the first SportStat whose type matches the event. A delete button
 * appears on the event's side only when canRemove is set; tapping it hands the bound event to the
 * removal listener. The event list and the player map can be swapped with refresh and
 * refreshPlayers, and removeElement drops a single event.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.ui.matches.MatchLiveEventFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchLiveEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    private Match match;

    private ArrayList<MatchEvent> matchEvents;

    /**
     * Receives the event whose delete button was tapped. The adapter does not remove the event
     * itself.
     */
    private MatchLiveEventFragment.RemoveMatchEventListener listener;

    /**
     * When false, both delete buttons stay hidden on every row.
     */
    private boolean canRemove;

    /**
     * Player ids mapped to players, used to look up the names shown on each event.
     */
    private HashMap<Long, Player> players;

    private List<SportStat> sportStats;


    public MatchLiveEventsAdapter(Context context, Match match, @Nullable ArrayList<MatchEvent> matchEvents,
                                  HashMap<Long, Player> players, MatchLiveEventFragment.RemoveMatchEventListener listener,
                                  boolean canRemove, List<SportStat> sportStats) {

        this.context = context;
        this.match = match;
        this.matchEvents = matchEvents == null ? new ArrayList<MatchEvent>() : matchEvents;
        this.players = players;
        this.listener = listener;
        this.canRemove = canRemove;
        this.sportStats = sportStats;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHMatchEventCard(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_match_event_simple, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MatchEvent matchEvent = matchEvents.get(position);

        VHMatchEventCard vhMatchEventCard = ((VHMatchEventCard) holder);
        vhMatchEventCard.matchEvent = matchEvent;

        // An event belongs to the home side when its team id equals the match's team id; any other
        // team goes to the away side. Both sides and both buttons are set on every bind because
        // holders are reused.
        if (matchEvent.getIdTeam() == match.getIdTeam()) {
            vhMatchEventCard.deleteEventHomeButton.setVisibility(canRemove ? View.VISIBLE : View.GONE);
            vhMatchEventCard.deleteEventAwayButton.setVisibility(View.GONE);
            vhMatchEventCard.matchEventAwayContainer.setVisibility(View.GONE);

            fillMatchPlayerInfo(vhMatchEventCard.matchEventHomeContainer, matchEvent, true);
        } else {
            vhMatchEventCard.deleteEventAwayButton.setVisibility(canRemove ? View.VISIBLE : View.GONE);
            vhMatchEventCard.deleteEventHomeButton.setVisibility(View.GONE);
            vhMatchEventCard.matchEventHomeContainer.setVisibility(View.GONE);

            fillMatchPlayerInfo(vhMatchEventCard.matchEventAwayContainer, matchEvent, false);
        }

        // Values of zero or below are hidden.
        if (matchEvent.getValue() > 0) {
            vhMatchEventCard.matchEventValue.setVisibility(View.VISIBLE);
            vhMatchEventCard.matchEventValue.setText(String.valueOf(matchEvent.getValue()));
        } else {
            vhMatchEventCard.matchEventValue.setVisibility(View.GONE);
        }

        // The first stat whose type matches sets the icon, and any later matches are ignored. With
        // no match the icon is left empty.
        vhMatchEventCard.matchEventIcon.setImageDrawable(null);
        for (SportStat sportStat : sportStats) {
            if (sportStat.getType() == matchEvent.getType()) {
                vhMatchEventCard.matchEventIcon.setImageResource(sportStat.getDrawableId(context));
                break;
            }
        }
    }

    /**
     * Shows one side of the row and fills its player names and minute. The flag right is true for
     * home events and aligns the texts to the right.
     */
    private void fillMatchPlayerInfo(View matchEventContainer, MatchEvent matchEvent, boolean right) {
        matchEventContainer.setVisibility(View.VISIBLE);

        TextView playerName = matchEventContainer.findViewById(R.id.cv_match_event_simple_player_name);
        TextView playerOtherName = matchEventContainer.findViewById(R.id.cv_match_event_simple_player_other_name);
        TextView minuteText = matchEventContainer.findViewById(R.id.cv_match_event_simple_minute);

        int gravity = right ? Gravity.RIGHT : Gravity.LEFT;
        playerName.setGravity(gravity);
        playerOtherName.setGravity(gravity);
        minuteText.setGravity(gravity);

        // For example, minute 23 is shown as 23'.
        minuteText.setText(matchEvent.getMinute() + "'");

        // An unknown player id gives empty text, which also clears any name left from a reused
        // row.
        if (players.containsKey(matchEvent.getIdPlayer())) {
            playerName.setText(players.get(matchEvent.getIdPlayer()).getWholeName());
        } else {
            playerName.setText("");
        }

        // The second player is shown only when its id is above 1 and it is present in the map.
        if (matchEvent.getIdOtherPlayer() > 1L && players.containsKey(matchEvent.getIdOtherPlayer())) {
            playerOtherName.setText(players.get(matchEvent.getIdOtherPlayer()).getWholeName());
            playerOtherName.setVisibility(View.VISIBLE);
        } else {
            playerOtherName.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the event by equals and then redraws the whole list.
     */
    public void removeElement(MatchEvent matchEvent) {
        matchEvents.remove(matchEvent);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, so a later removeElement also changes the caller's list.
     */
    public void refresh(ArrayList<MatchEvent> matchEvents) {
        this.matchEvents = matchEvents;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return matchEvents.size();
    }


    /**
     * Rebinds every row so that names follow the new map.
     */
    public void refreshPlayers(HashMap<Long, Player> players) {
        this.players = players;
        notifyDataSetChanged();
    }

    public class VHMatchEventCard extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView matchEventIcon;

        View matchEventHomeContainer;

        View matchEventAwayContainer;

        MatchEvent matchEvent;

        View deleteEventHomeButton;
        View deleteEventAwayButton;

        TextView matchEventValue;


        VHMatchEventCard(View itemView) {
            super(itemView);

            matchEventIcon = itemView.findViewById(R.id.cv_match_event_simple_type_icon);
            matchEventValue = itemView.findViewById(R.id.cv_match_event_simple_value);

            matchEventHomeContainer = itemView.findViewById(R.id.cv_match_event_simple_home_container);
            matchEventAwayContainer = itemView.findViewById(R.id.cv_match_event_simple_away_container);

            deleteEventHomeButton = itemView.findViewById(R.id.cv_match_event_simple_home_delete_button);
            deleteEventAwayButton = itemView.findViewById(R.id.cv_match_event_simple_away_delete_button);

            // Both buttons share one handler. Only the button on the event's side is ever visible.
            deleteEventHomeButton.setOnClickListener(this);
            deleteEventAwayButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onRemoveMatchEvent(matchEvent);
        }
    }
}
