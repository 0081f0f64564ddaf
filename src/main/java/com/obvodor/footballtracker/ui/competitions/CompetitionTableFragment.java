/*
 * Shows a competition's standings as a list of tables, built on ElementTabFragment's recycler,
 * adapter, placeholder and paging hook. loadData fetches the competition from the API and turns
 * each returned Table into a Competition row, labelled with its group, for CompetitionViewAdapter.
 * When group ties are flagged, a tappable banner opens CompetitionTableTiedActivity. Returning
 * from it posts an admin-section event on the app bus and closes the host activity. An optional
 * listener hides the floating button while the list scrolls and shows it again when scrolling
 * stops.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.CompetitionViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Table;
import com.obvodor.footballtracker.model.TableTiedItem;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

public class CompetitionTableFragment extends ElementTabFragment implements View.OnClickListener {

    @BindView(R.id.banner_news)
    View bannerNews;
    @BindView(R.id.table_issues)
    TextView tableIssues;
    /**
     * A copy read from the arguments. Each response updates its tie data, and this object is what
     * gets passed to the tie screen.
     */
    private Competition competition;
    /**
     * Must be set through addCompetitionFabListener before initFields runs, or no scroll hooks are
     * attached.
     */
    private CompetitionFragment.CompetitionFabListener competitionFabListener;
    private Subscription tableSubscription;


    public static CompetitionTableFragment newInstance(Competition data) {
        CompetitionTableFragment fragment = new CompetitionTableFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.TEAM", data);
        args.putLong("com.obvodor.footballtracker.ID_TEAM", data.get_id());
        args.putString("com.obvodor.footballtracker.PHOTO_URL", data.getPhotoUrl());
        fragment.setArguments(args);
        return fragment;
    }

    void addCompetitionFabListener(CompetitionFragment.CompetitionFabListener listener) {
        this.competitionFabListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before super.onViewCreated so that competition is already set for any overridden
        // hook, such as getAdapter or initFields, that runs during that call.
        competition = getArguments().getParcelable("com.obvodor.footballtracker.TEAM");
        super.onViewCreated(view, savedInstanceState);
        // The placeholder shows a blinking loading text with no picture; loadData later replaces
        // the text or hides the placeholder.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(2131821266);
        Utils.blinkView(textPlaceholder);
    }

    @Override
    public void onDestroyView() {
        // Stops delivery to onNext and onError once the bound views are about to be cleared.
        if (tableSubscription != null) {
            tableSubscription.cancel();
            tableSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initFields() {
        super.initFields();

        // The ADMIN flag defaults to false, and newInstance never sets it, so the toolbar is
        // hidden only when a caller adds the flag to the arguments.
        if (getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false)) {
            toolbar.setVisibility(View.GONE);
        }

        if (competitionFabListener != null) {
            elementRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Any vertical movement, in either direction, hides the button. A fling hides
                    // it on the first scroll step, and it reappears when scrolling reaches the
                    // idle state.
                    if (dy > 0 || dy < 0) {
                        competitionFabListener.hideFabButton();
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        competitionFabListener.showFabButton();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            // The button starts out visible before any scrolling happens.
            competitionFabListener.showFabButton();
        }
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new CompetitionViewAdapter(parentActivity, competition);
    }

    @Override
    public void loadData(final int currentPage) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idElement);
        Flowable<Competition> network = apiService.getCompetitionTournament(authenticationObject).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        network.subscribe(new FlowableSubscriber<Competition>() {
            @Override
            public void onSubscribe(Subscription s) {
                tableSubscription = s;
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Competition competition) {
                if (!isAdded()) {
                    return;
                }

                ArrayList<Competition> competitionList = new ArrayList<>();
                // The fragment's own competition receives the new tie data, because onClick hands
                // that object to the tie screen.
                CompetitionTableFragment.this.competition.setTableTied(competition.getTableTied());
                if (competition.getTable() != null) {
                    // The table of ungrouped teams (group -1) doesn't count as a group
                    int groupsWithTable = competition.getTable().size();
                    for (Table table : competition.getTable()) {
                        if (table.getGroupName() == -1) {
                            groupsWithTable--;
                            break;
                        }
                    }
                    // Each table becomes its own Competition row, copying the response's ids,
                    // sport, type, name and modality and carrying the table itself. For example,
                    // with groups 1, 2 and -1, groupsWithTable is 2: groups 1 and 2 get formatted
                    // group labels and -1 gets the ungrouped label. With only groups 1 and -1,
                    // group 1 gets no label.
                    for (Table table : competition.getTable()) {
                        Competition tableCompetition = new Competition();
                        tableCompetition.set_id(competition.get_id());
                        tableCompetition.setIdSport(competition.getIdSport());
                        tableCompetition.setTypeTournament(competition.getTypeTournament());

                        if (table.getGroupName() == -1) {
                            tableCompetition.setGroup(getString(2131821113));
                        } else if (groupsWithTable > 1) {
                            tableCompetition.setGroup(getString(2131821114, CompetitionTableFragment.this.competition.getFormattedGroup(table.getGroupName())));
                        }

                        tableCompetition.setName(competition.getName());
                        tableCompetition.setModality(competition.getModality());
                        tableCompetition.setIdCompetition(competition.getIdCompetition());
                        tableCompetition.setTempTable(table);
                        tableCompetition.setTableTied(competition.getTableTied());
                        competitionList.add(tableCompetition);
                    }

                    // The banner is reset on every load and is shown only when there is more than
                    // one table and the response reports issues.
                    tableIssues.setVisibility(View.GONE);
                    if (competition.getTable().size() > 1 && competition.hasTableIssues()) {
                        StringBuilder issuesString = new StringBuilder();
                        for (TableTiedItem tableTiedItem : competition.getTableTied()) {
                            if (tableTiedItem.hasIssues()) {
                                if (issuesString.length() != 0) {
                                    issuesString.append(", ");
                                }
                                // Group ids up to getGroups() are formatted; any larger id gets a
                                // fixed string instead. For example, with 3 groups and issues in
                                // ids 2 and 5, the text is the formatted group 2, a comma, then
                                // the fixed string.
                                issuesString.append(tableTiedItem.getGroupId() <= competition.getGroups() ? competition.getFormattedGroup(tableTiedItem.getGroupId()) : getString(2131821832));
                            }
                        }
                        if (issuesString.length() > 0) {
                            tableIssues.setVisibility(View.VISIBLE);
                            tableIssues.setText(getString(2131822012, issuesString.toString()));
                            // Tapping the banner goes through onClick to the tie screen.
                            tableIssues.setOnClickListener(view -> onClick(view));
                        }
                    }


                    // An empty result keeps the placeholder visible with a different text;
                    // otherwise the placeholder is hidden and the rows replace the adapter's list.
                    if (competitionList.isEmpty()) {
                        textPlaceholder.setText(2131821967);
                    } else {
                        emptyContainer.setVisibility(View.GONE);
                        adapter.updateTimeline(competitionList);
                    }
                    // The sport id is applied whenever a table came back, including when the list
                    // is empty.
                    adapter.setIdSport((int) CompetitionTableFragment.this.competition.getIdSport());
                }
                // The blinking stops on every response. When no table is returned, the placeholder
                // keeps its loading text, now static.
                textPlaceholder.clearAnimation();
            }

            @Override
            public void onError(Throwable t) {
                // The placeholder stays visible but switches to an error text and stops blinking.
                textPlaceholder.setText(2131820969);
                textPlaceholder.clearAnimation();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Request code 1001 ties this launch to the branch in onActivityResult.
        Intent intent = new Intent(parentActivity, CompetitionTableTiedActivity.class);
        intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the tie screen posts OpenMatchAdminSectionEvent with 16 on the
        // application bus and then finishes the host activity.
        if (requestCode == 1001) {
            FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(16));
            parentActivity.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rows are redrawn so they pick up the new configuration.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getIdView() {
        return 2131493363;
    }
}
