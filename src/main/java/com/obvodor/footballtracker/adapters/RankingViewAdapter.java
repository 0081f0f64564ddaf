/*
 * Binds ranking rows for either individual players or teams, chosen by ranking.getIndividual();
 * both kinds use the item_ranking layout and the VHRanking holder. Player rows show rank, the name
 * with the team name on a second, differently colored line, goals with a per-game average, and a
 * photo. Team rows show name, points and crest. Items come from BaseViewAdapter's getItem and are
 * cast to Player or FairPlay to match the mode.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.FairPlay;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Ranking;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Locale;

public class RankingViewAdapter extends BaseViewAdapter {

    public Ranking ranking;

    public RankingViewAdapter(Context context, Ranking ranking) {
        super(context, "", 1);

        this.ranking = ranking;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ranking, parent, false);

        return new VHRanking(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The mode applies to every row, so the items must all be Player objects in individual
        // mode and all FairPlay objects otherwise, or the cast fails.
        if (ranking.getIndividual()) {
            VHRanking vhRanking = (VHRanking) holder;

            Player player = (Player) getItem(position);
            String playerName = player.getWholeName();
            String playerNameTeam = playerName + "\n" + player.getTeamName();
            vhRanking.idPlayer = player.get_id();
            vhRanking.position.setText(String.valueOf(position + 1));
            vhRanking.idTeam = player.getDefaultTeam();
            vhRanking.isFairPlay = false;

            // The SPANNABLE buffer type makes getText return a Spannable that can be colored in
            // place; the rank shown above is the 1-based list position.
            vhRanking.name.setText(playerNameTeam, TextView.BufferType.SPANNABLE);
            Spannable s = (Spannable) vhRanking.name.getText();

            if (!TextUtils.isEmpty(playerName) && !TextUtils.isEmpty(playerNameTeam)) {
                // Colors from the end of the player's name to the end of the text, newline
                // included. For "Ann" and team "Reds" the span covers indices 3 to 8.
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textPlayerTeam)),
                        playerName.length(), playerNameTeam.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            vhRanking.goals.setText(getStats(player));

            Utils.loadImage(context, player.getPhotoUrl(),
                    vhRanking.photo, R.drawable.ic_man, circleTransform, null);

        } else {
            //Ranking of teams

            FairPlay team = (FairPlay) getItem(position);

            VHRanking vhRanking = (VHRanking) holder;

            vhRanking.idTeam = team.get_id();
            vhRanking.isFairPlay = true;

            vhRanking.name.setText(team.getName());

            vhRanking.goals.setText(String.valueOf(team.getPoints()));

            Utils.loadImage(context, team.getPhotoUrl(),
                    vhRanking.photo, R.drawable.team_placeholder, circleTransform, null);

        }
    }

    /**
     * Builds the goal count followed by goals per game to two decimals: 5 goals in 4 games gives
     * "5 (1.25)". With 0 games the average is 0, giving "(0.00)". Locale.ENGLISH keeps the decimal
     * separator a dot.
     */
    private String getStats(Player player) {
        int games = player.getStats().getMatchesPlayed();
        int goals = player.getStats().getGoalsScored();
        return goals + String.format(Locale.ENGLISH," (%.2f)", games == 0 ? 0d : (double) player.getStats().getGoalsScored() / games);
    }
}
