/*
 * Lists competitions in a single-column RecyclerView and, depending on the action argument, uses
 * either a follow adapter wired to a FollowEventListener or an enroll adapter wired to a
 * CompetitionsEventListener. Both listeners are read when onCreateDialog builds the adapters, so
 * setInterface or setCompetitionsInterface must be called before the dialog is created. Accept
 * calls updateEvent, which notifies the follow listener only in follow mode and then closes the
 * dialog.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.EnrollCompetitionsArrayAdapter;
import com.obvodor.footballtracker.adapters.FollowCompetitionsArrayAdapter;
import com.obvodor.footballtracker.listeners.CompetitionsEventListener;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.events.EventFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;

import java.util.ArrayList;

public class CompetitionsEventDialogFragment extends DialogFragment {

    /**
     * Given to the follow adapter and called by updateEvent when action is 0.
     */
    private EventFragment.FollowEventListener followEventListener;
    /**
     * Given to the enroll adapter and not called directly by this class.
     */
    private CompetitionsEventListener competitionsEventListene;
    /**
     * Kept in a field because updateEvent reads it after onCreateDialog returns.
     */
    private int action;

    /**
     * title is a string resource id; action selects the adapter, with 0 for follow and any other
     * value for enroll.
     */
    public static CompetitionsEventDialogFragment newInstance(ArrayList<Competition> competitions, int title, int action) {
        CompetitionsEventDialogFragment dialog = new CompetitionsEventDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.obvodor.footballtracker.COMPETITIONS", competitions);
        args.putInt("com.obvodor.footballtracker.TITLE", title);
        args.putInt("com.obvodor.footballtracker.ACTION", action);
        dialog.setArguments(args);
        return dialog;
    }

    public CompetitionsEventDialogFragment() {
    }

    public void setInterface(EventFragment.FollowEventListener followEventListener) {
        this.followEventListener = followEventListener;
    }

    public void setCompetitionsInterface(CompetitionsEventListener competitionsEventListener) {
        this.competitionsEventListene = competitionsEventListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<Competition> competitions = getArguments().getParcelableArrayList("com.obvodor.footballtracker.COMPETITIONS");
        // A missing key gives 0 here.
        int title = getArguments().getInt("com.obvodor.footballtracker.TITLE");
        action = getArguments().getInt("com.obvodor.footballtracker.ACTION");

        LayoutInflater inflater = (LayoutInflater) FootballTrackerApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View alertLayout = inflater.inflate(R.layout.dialog_competitions_follow, null);
        RecyclerView recyclerView = alertLayout.findViewById(R.id.competitionsFollowRecyclerView);
        // A span count of 1 on a vertical grid makes a plain one-column list.
        GridLayoutManager sportsLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        // Converts the dimension to pixels for the spacing that SportsItemDecoration adds between
        // items.
        int sportsLVerticalSpan = getResources().getDimensionPixelSize(R.dimen.item_sport_vertical_spacing);
        recyclerView.addItemDecoration(new SportsItemDecoration(sportsLVerticalSpan));
        recyclerView.setLayoutManager(sportsLayoutManager);

        // action 0 means follow, anything else means enroll
        if (action == 0) {
            BaseViewAdapter competition_follow_card_adapter = new FollowCompetitionsArrayAdapter(getContext(), followEventListener);
            recyclerView.setAdapter(competition_follow_card_adapter);
            // The competitions go to the adapter only after it is attached to the RecyclerView.
            competition_follow_card_adapter.refreshTimeline(competitions);
        } else {
            BaseViewAdapter competition_enroll_card_adapter = new EnrollCompetitionsArrayAdapter(getContext(), competitionsEventListene);
            recyclerView.setAdapter(competition_enroll_card_adapter);
            competition_enroll_card_adapter.refreshTimeline(competitions);
        }

        // 2131886088: the app's own alert dialog theme
        return new AlertDialog.Builder(getActivity(), 2131886088)
                .setTitle(title)
                .setView(alertLayout)
                .setPositiveButton(R.string.accept, (dialog1, which) ->
                        updateEvent())
                .create();
    }

    /**
     * In enroll mode, accept only closes the dialog, since no follow listener call is made.
     */
    private void updateEvent() {
        if (action == 0)
            followEventListener.onEventUpdated();
        dismiss();
    }
}
