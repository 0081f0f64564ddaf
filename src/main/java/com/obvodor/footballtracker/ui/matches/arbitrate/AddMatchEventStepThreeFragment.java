/*
 * Third step of adding a match event: it shows the sport's stat types in a three-column grid and
 * records the tapped one as the event's type. The event and match come from the arguments. The
 * grid's cursor comes from getCursor, filtered by the match's sport and modality, and the loader
 * callbacks swap it into the adapter. Tapping a type either opens a dialog that can call back into
 * the same selection listener, or passes the event to the host and advances at once. The next
 * button advances only once a positive type is set, so setInterface must be called before any tap
 * or click.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.SportStatsCursorAdapter;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.ui.dialogs.TypeMatchEventDialogFragment;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

public class AddMatchEventStepThreeFragment extends GridSearchableCursorFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Event being built; the type listener changes it in place, and onTypeSelected replaces it
     * with the instance the dialog passes back.
     */
    private MatchEvent matchEvent;
    /**
     * Host callbacks, used without a null check in this class, so they must be set through
     * setInterface before a type is tapped or the next button is pressed.
     */
    private AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface;
    private SportStatsCursorAdapter sportStatsCursorAdapter;
    private Match match;

    @BindView(R.id.next_fab)
    FloatingActionButton nextFab;

    /**
     * Container the error snackbar is shown on when the next button is pressed before a type is
     * chosen.
     */
    @BindView(2131297972)
    View mainContainer;

    @BindView(R.id.type_match_events_grid)
    RecyclerView typeMatchEventsGrid;

    /**
     * Shared by the grid adapter and the dialog, so both selection paths end by updating the host
     * and advancing.
     */
    private OnEventTypeSelectedInterface onEventTypeSelectedInterface = new OnEventTypeSelectedInterface() {
        @Override
        public void showReasonEventData(SportStat sportStat) {
            matchEvent.setType(sportStat.getType());
            // The dialog opens when the chosen type has reasons to pick from, or when the event's
            // minute is -1 or lower. For example, a type with no reasons and minute 12 skips the
            // dialog and advances straight away.
            if (!dataHelper.getTypeMatchEventReasons(matchEvent.getType()).isEmpty() || matchEvent.getMinute() <= -1) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Any dialog already shown under the "dialog" tag is removed in the same
                // transaction, so only one stays on screen.
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                TypeMatchEventDialogFragment dialog = TypeMatchEventDialogFragment.newInstance(match, matchEvent, sportStat);
                // The dialog gets this same listener, so it can report back through
                // onTypeSelected.
                dialog.setInterface(onEventTypeSelectedInterface);
                dialog.show(ft, "dialog");
            } else {
                // No extra data is needed, so the host receives the event with its new type and
                // the wizard moves on.
                onAddMatchEventInterface.onMatchEventUpdated(matchEvent);
                onAddMatchEventInterface.onGoToNextStep();
            }
        }

        @Override
        public void onTypeSelected(MatchEvent matchEvent) {
            // Adopts the dialog's event so a later next-button check sees its type.
            AddMatchEventStepThreeFragment.this.matchEvent = matchEvent;
            onAddMatchEventInterface.onMatchEventUpdated(matchEvent);
            onAddMatchEventInterface.onGoToNextStep();
        }
    };

    public AddMatchEventStepThreeFragment() {
        // Required empty public constructor
    }

    /**
     * Both values go into the arguments under the same keys onViewCreated reads, so the keys must
     * stay in step.
     */
    public static AddMatchEventStepThreeFragment newInstance(
            MatchEvent matchEvent, Match match) {
        AddMatchEventStepThreeFragment addMatchEventStepThreeFragment = new AddMatchEventStepThreeFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT", matchEvent);
        args.putParcelable("com.obvodor.footballtracker.MATCH", match);

        addMatchEventStepThreeFragment.setArguments(args);

        return addMatchEventStepThreeFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextFab.setOnClickListener(this);
        matchEvent = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT");
        match = getArguments().getParcelable("com.obvodor.footballtracker.MATCH");

        // Three columns, scrolling vertically, with cell spacing taken from the spacing_double
        // dimension.
        GridLayoutManager mLayoutManager = new GridLayoutManager(parentActivity, 3, LinearLayoutManager.VERTICAL, false);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_double);
        sportStatsCursorAdapter = new SportStatsCursorAdapter(parentActivity, onEventTypeSelectedInterface);
        typeMatchEventsGrid.addItemDecoration(new SportsItemDecoration(spacingInPixels));
        typeMatchEventsGrid.setLayoutManager(mLayoutManager);
        typeMatchEventsGrid.setAdapter(sportStatsCursorAdapter);
    }

    @Override
    public Cursor getCursor(String text) {
        // The search text is ignored because the rows depend only on the match. The match is set
        // in onViewCreated, so this relies on being called after it.
        return dataHelper.getSportStatsCursorByIdSport(match.getIdSport(), match.getIdModality());
    }

    @Override
    public void setListAdapter(DeleteableCursorAdapter adapter) {
        // Re-attaches this fragment's own stat adapter; the adapter argument is not used.
        typeMatchEventsGrid.setAdapter(sportStatsCursorAdapter);
    }

    @Override
    public void onClick(View v) {
        // A type of 0 or below counts as unselected, so a click before choosing shows the snackbar
        // instead of advancing.
        if (matchEvent.getType() > 0) {
            onAddMatchEventInterface.onGoToNextStep();
        } else {
            Utils.showSnackBarFeedback(mainContainer, getString(R.string.error_select_option));
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        sportStatsCursorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the cursor on reset drops the adapter's hold on the old data before the loader
        // releases it.
        sportStatsCursorAdapter.swapCursor(null);
    }

    public void setInterface(AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface) {
        this.onAddMatchEventInterface = onAddMatchEventInterface;
    }

    /**
     * The anonymous listener above implements this. showReasonEventData receives the tapped stat,
     * and onTypeSelected receives the finished event.
     */
    public interface OnEventTypeSelectedInterface {
        void showReasonEventData(SportStat sportStat);

        void onTypeSelected(MatchEvent matchEvent);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_add_match_event_step_three;
    }

    @Override
    public SearchFragment getSearchFragment() {
        return null;
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        return null;
    }
}
