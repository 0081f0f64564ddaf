/*
 * Payments screen for one competition. newInstance puts the competition in the arguments, and
 * onViewCreated reads it back and calls downloadPayments only when it is non-null. The layout id
 * comes from getIdView.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseFragment;

public class CompetitionPaymentsFragment extends BaseFragment implements View.OnClickListener {

    private Competition competition;

    /**
     * The competition travels in the argument bundle so that it is still there when the fragment
     * is re-created.
     */
    public static CompetitionPaymentsFragment newInstance(Competition competition) {
        CompetitionPaymentsFragment fragment = new CompetitionPaymentsFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_competition_payments_placeholder;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        }

        // If there is no bundle or no competition in it, the download is skipped.
        if (competition != null) {
            downloadPayments();
        }
    }

    private void downloadPayments() {
    }


    @Override
    public void onClick(View view) {

    }
}
