/*
 * Adapts the shared match-editing fragment to line-ups. newInstance packs the match and both
 * teams' players into the arguments, and onCreate switches off the score and sets fact to 1.
 * onViewCreated adjusts the views inherited from MatchAddBaseFragment after the base setup has
 * run. Each player list gets a MatchLineupsAdapter from getAdapter, and getPlayers and
 * getNewsPlayers read the user's choices back from those same adapters, so both readers depend on
 * getAdapter having supplied the given RecyclerView's adapter.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.adapters.MatchLineupsAdapter;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.ui.views.LineUpItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchAddLineUpsFragment extends MatchAddBaseFragment {

    public MatchAddLineUpsFragment() {
    }

    public static MatchAddLineUpsFragment newInstance(final Match match,
                                                      final ArrayList<Player> homePlayers,
                                                      final ArrayList<Player> awayPlayers) {
        MatchAddLineUpsFragment fragment = new MatchAddLineUpsFragment();
        Bundle args = new Bundle();
        // The match key string is the same one MatchAddScoreFragment uses for its match argument.
        args.putParcelable("com.obvodor.footballtracker.MATCH", match);
        args.putParcelableArrayList("homePlayers", homePlayers);
        args.putParcelableArrayList("awayPlayers", awayPlayers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate so these values replace anything set during the base call.
        showScore = false;
        fact = 1;
    }

    @Override
    public int getIdView() {
        return 2131492899;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sectionTitle.setText(2131820601);
        // The cast requires the confirm button to sit in a RelativeLayout, and the rule is added
        // to the button's existing params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // An editor only sees the line-up of its own team
        if (match.getIsEditor() > 0) {
            // A positive getIsEditor is compared with the match's team id. If they are equal, the
            // away list is hidden; any other positive value hides the home list. INVISIBLE keeps
            // the hidden list's space in the layout.
            if (match.getIsEditor() == match.getIdTeam()) {
                awayPlayersContainer.setVisibility(View.INVISIBLE);
            } else {
                homePlayersContainer.setVisibility(View.INVISIBLE);
            }
        }

        // The same pixel padding is applied to both lists, so the two line-ups stay evenly spaced.
        int mPadding = getResources().getDimensionPixelSize(2131165941);
        homePlayersContainer.addItemDecoration(new LineUpItemDecoration(mPadding));
        awayPlayersContainer.addItemDecoration(new LineUpItemDecoration(mPadding));
    }

    @Override
    public RecyclerView.Adapter getAdapter(ArrayList<Player> players, int filterFact, ArrayList<PlayerMatch> matchElements) {
        return new MatchLineupsAdapter(getContext(), match, players, matchElements);
    }

    @Override
    protected HashMap<Long, ?> getPlayers(RecyclerView recyclerView, ArrayList<Player> players) {
        return ((MatchLineupsAdapter) recyclerView.getAdapter()).getPlayersFact();
    }

    @Override
    protected ArrayList<Element> getNewsPlayers(RecyclerView recyclerView) {
        return ((MatchLineupsAdapter) recyclerView.getAdapter()).getNewPlayers();
    }

}
