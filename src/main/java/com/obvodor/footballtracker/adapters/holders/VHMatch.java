/*
 * Holds one match card; a tap opens the match screen with the match id, the match object and the
 * battle flag as extras. idMatch and match are public and filled by the binding code, so they must
 * be set before a tap. The second constructor also adds a long press that reports the match id to
 * a selection manager.
 */
package com.obvodor.footballtracker.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionTeamsFragment;
import com.obvodor.footballtracker.ui.matches.MatchCompatActivity;

public class VHMatch extends ViewHolderWithClick {

    public View itemView;

    //Variables
    public TextView result, defaultAwayCrest, defaultHomeCrest, homeName, timeMatch, awayName, dateMatch;
    public ImageView homeCrest, awayCrest;
    public long idMatch;
    public Match match;
    public CardView containerView;
    private boolean isBattle;

    //Constructor
    public VHMatch(Context context, View view, boolean isBattle) {
        super(context, view, true);

        result = view.findViewById(R.id.result);
        defaultAwayCrest = view.findViewById(R.id.default_away_crest);
        defaultHomeCrest = view.findViewById(R.id.default_home_crest);
        homeCrest = view.findViewById(R.id.home_crest);
        awayCrest = view.findViewById(R.id.away_crest);
        homeName = view.findViewById(R.id.home_name);
        awayName = view.findViewById(R.id.away_name);
        dateMatch = view.findViewById(R.id.date_match);
        timeMatch = view.findViewById(R.id.time_match);
        this.isBattle = isBattle;
        itemView = view;
        containerView = view.findViewById(R.id.card_view_match);
    }

    public VHMatch(Context context, View view, boolean isBattle, CompetitionTeamsFragment.OnCompetizeClickManager onClickManager) {
        this(context, view, isBattle);

        // The id is read when the press happens, so it follows whichever match the holder is bound
        // to at that moment. Each long press flips the selected state, and returning true consumes
        // the press so no tap follows it.
        view.setOnLongClickListener(v -> {
            onClickManager.onLongClick(idMatch);
            view.setSelected(!view.isSelected());
            return true;
        });
    }


    @Override
    public void onClick(View view) {
        Intent matchActivity = new Intent(this.context, MatchCompatActivity.class);
        matchActivity.putExtra("com.obvodor.footballtracker.ID_MATCH", this.idMatch);
        matchActivity.putExtra("com.obvodor.footballtracker.MATCH", this.match);
        matchActivity.putExtra("com.obvodor.footballtracker.BATTLE", this.isBattle);
        this.context.startActivity(matchActivity);
    }
}
