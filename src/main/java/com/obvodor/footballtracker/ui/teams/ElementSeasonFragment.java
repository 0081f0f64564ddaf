/*
 * Lists the competitions a team takes part in, with one row for each standings table that contains
 * the team. loadData sends id_team and page_number together with the authentication map to
 * getTeamSeasons. onNext walks every competition's tables and their items. For each item whose
 * team id equals idElement, it builds a new Competition that copies the display flags, names and
 * ids. It attaches that table as the row's temp table and, when the competition has several
 * tables, adds a group label. The collected rows go to onDataLoaded. The empty onListEmpty means
 * an empty result shows only the placeholder text, with no adapter message.
 */
package com.obvodor.footballtracker.ui.teams;

import android.content.res.Configuration;
import android.os.Bundle;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.CompetitionTournaments;
import com.obvodor.footballtracker.model.Table;
import com.obvodor.footballtracker.model.TableItem;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ElementSeasonFragment extends ElementTabFragment {

    public static ElementSeasonFragment newInstance(String photoUrl, long idElement) {
        ElementSeasonFragment fragment = new ElementSeasonFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("com.obvodor.footballtracker.ID_TEAM", idElement);
        // readBundle picks the photo URL up, so the base TeamViewAdapter built by getAdapter
        // receives it.
        bundle.putString("com.obvodor.footballtracker.PHOTO_URL", photoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData(int page) {
        showLoading();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idElement);

        HashMap<String, Object> map = new HashMap<>();
        map.put("id_team", idElement);
        // page is the base class's currentPage at the time of the request, starting at 0.
        map.put("page_number",page);

        apiInterface.getTeamSeasons(authenticationObject.getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<CompetitionTournaments>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) return;
                        hideLoading(getString(R.string.error_general));
                    }

                    @Override
                    public void onNext(CompetitionTournaments competitionTournaments) {
                        if (!isAdded()) return;
                        // Collects one entry per matching table row, so the same competition can
                        // appear several times.
                        ArrayList<Competition> teamCompetitions = new ArrayList<>();
                        for (Competition competition : competitionTournaments.getCompetitions()) {
                            // Competitions without standings tables contribute no rows.
                            if (competition.getTable() != null) {
                                for (Table table : competition.getTable()) {
                                    for (TableItem item : table.getItems()) {
                                        // Example: a competition with tables A and B where only B
                                        // lists this team yields one row whose temp table is B. If
                                        // a table listed the team twice, that table would yield
                                        // two rows.
                                        if (item.getIdTeam() == idElement) {
                                            // A fresh object per match lets each row carry its own
                                            // table and group label without changing the
                                            // competition in the response.
                                            Competition competitionConstructed = new Competition();
                                            competitionConstructed.set_id(competition.get_id());
                                            competitionConstructed.setIdSport(competition.getIdSport());
                                            competitionConstructed.setShowRankings(competition.getShowRankings());
                                            competitionConstructed.setShowAssists(competition.getShowAssists());
                                            competitionConstructed.setShowScorers(competition.getShowScorers());
                                            competitionConstructed.setShowFairplay(competition.getShowFairplay());
                                            competitionConstructed.setShowKeepers(competition.getShowKeepers());
                                            competitionConstructed.setShowMvps(competition.getShowMvps());
                                            competitionConstructed.setEventName(competition.getEventName());
                                            competitionConstructed.setModality(competition.getModality());
                                            competitionConstructed.setTypeTournament(competition.getTypeTournament());
                                            competitionConstructed.setIdCompetition(competition.getIdCompetition());
                                            competitionConstructed.setReady(competition.getReady());
                                            competitionConstructed.setPublished(competition.isPublished());

                                            // The group label is added only when there are at
                                            // least two tables. A single-table competition gets no
                                            // group text.
                                            if (competition.getTable().size() > 1) {
                                                competitionConstructed.setGroup(getString(R.string.group_number,competition.getFormattedGroup(table.getGroupName())));
                                            }
                                            competitionConstructed.setName(competition.getName());
                                            competitionConstructed.setTempTable(table);
                                            teamCompetitions.add(competitionConstructed);
                                        }
                                    }
                                }
                            }
                        }
                        hideLoading(teamCompetitions.isEmpty() ? getString(R.string.no_results) : null);
                        onDataLoaded(teamCompetitions);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row after the configuration change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty so the base no_results adapter row is not added. The hideLoading text is the only
     * empty notice.
     */
    @Override
    protected void onListEmpty() {

    }
}
