/*
 * Builds a dialog that lists the players passed to newInstance in a single-column grid with
 * spacing between rows. The player selection callback given to the adapter has an empty body, and
 * both OK and Cancel simply dismiss, so the dialog hands nothing back to its caller.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.MatchEventPlayersAdapter;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.matches.arbitrate.AddMatchEventStepTwoFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;

import java.util.ArrayList;

public class SelectMatchEventPlayerDialogFragment extends DialogFragment {


    /**
     * Stores the player list and the id in the arguments bundle so both survive fragment
     * recreation; only the list is read back in onCreateDialog.
     */
    public static SelectMatchEventPlayerDialogFragment newInstance(long idPlayer, ArrayList<Player> players) {

        SelectMatchEventPlayerDialogFragment fragment = new SelectMatchEventPlayerDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS", players);
        args.putLong("com.obvodor.footballtracker.ID_SPORT", idPlayer);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) FootballTrackerApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.fragment_people, null);

        // Read with the same key newInstance wrote it under; the list goes straight to the
        // adapter.
        ArrayList<Player> players = getArguments().getParcelableArrayList("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS");

        final MatchEventPlayersAdapter peopleListAdapter = new MatchEventPlayersAdapter(getContext(), players, new AddMatchEventStepTwoFragment.OnPlayerSelectedInterface() {
            @Override
            public void onPlayerSelected(long idPlayer) {

            }
        });


        // A GridLayoutManager with a span count of 1 lays the items out as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
        // The row gap comes from a dimension resource converted to pixels and is passed to
        // SpaceItemDecoration.
        int spacing = getResources().getDimensionPixelSize(R.dimen.title_padding_normal);

        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view_people);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(peopleListAdapter);


        // The positive button gets a null listener here and is wired again in the show listener,
        // where getButton can return it.
        AlertDialog adb = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setTitle(R.string.select_player_title)
                .setMessage(R.string.select_player_description)
                .setView(mView)
                .setPositiveButton(R.string.dialog_ok, null)
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dismiss())
                .create();


        adb.setOnShowListener(dialog -> {

            Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setOnClickListener(v -> dismiss());
        });

        return adb;
    }
}
