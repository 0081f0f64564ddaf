/*
 * Shows one competition's summary screen: the tournament name, competition name and date range,
 * the winning teams, and lists of top scorers and MVPs. After the view is created, readBundle
 * restores the Competition from the arguments, and initFields fills the header and calls
 * loadContent. loadContent fetches a CompetitionSummary off the main thread and delivers it on the
 * main thread, where it feeds setWinners, setScorers and setMvps. The fragment listens on the
 * shared Otto bus only between onResume and onPause, for tournament name updates. The network
 * subscription is cancelled in onDestroyView, and pending crest loads are kept alive in the
 * targets list.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.CompetitionPlayersSummaryAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.UpdateTournamentEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.CompetitionSummary;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class CompetitionSummaryFragment extends BaseFragment {
    private final static String TAG = CompetitionSummaryFragment.class.getSimpleName();

    @BindView(R.id.tournamentNameTextView)
    TextView tournamentNameTextView;
    @BindView(R.id.competitionDateTextView)
    TextView competitionDateTextView;
    @BindView(R.id.competitionNameTextView)
    TextView competitionNameTextView;
    @BindView(R.id.default_crest)
    TextView defaultCrest;
    @BindView(R.id.winnerCrest)
    ImageView winnerCrest;
    @BindView(R.id.winnerNameTextView)
    TextView winnerNameTextView;
    @BindView(R.id.runnerOneNameTextView)
    TextView runnerOneNameTextView;
    @BindView(R.id.runnerTwoNameTextView)
    TextView runnerTwoNameTextView;
    @BindView(R.id.topScorersRecyclerView)
    RecyclerView topScorersRecyclerView;
    @BindView(R.id.topMvpsRecyclerView)
    RecyclerView topMvpsRecyclerView;
    @BindView(R.id.ranking_container)
    View rankingContainer;
    @BindView(R.id.mvp_container)
    View mvpContainer;
    @BindView(R.id.scorers_container)
    View scorersContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.contentContainer)
    View contentContainer;
    @BindView(R.id.winnersContainer)
    View winnersContainer;

    /**
     * Set only by readBundle; initFields, setScorers and setMvps dereference it, so readBundle
     * must run first.
     */
    private Competition competition;
    /**
     * Application-wide bus; this fragment is registered on it only while resumed.
     */
    private Bus bus = FootballTrackerApplication.getBus();
    /**
     * Id sent in the summary request; it falls back to 1 when the arguments hold no competition.
     */
    private long idElement;
    /**
     * Pixel size resolved once in onCreate and used as the gap below every player row in both
     * lists.
     */
    private int itemsSeparationPixels;
    /**
     * Each target removes itself from this list in its own callback once the crest has loaded or
     * failed, so the list holds only pending loads.
     */
    private final List<Target> targets = new ArrayList<>();
    /**
     * Kept from onSubscribe so that onDestroyView can stop delivery before the bound views are
     * cleared.
     */
    private Subscription summarySubscription;

    /**
     * Stores the competition under the TEAM key, along with its id and photo URL; only the
     * parcelable is read back by readBundle. data must be non-null because get_id is called on it.
     */
    public static CompetitionSummaryFragment newInstance(Competition data) {
        CompetitionSummaryFragment fragment = new CompetitionSummaryFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.TEAM", data);
        args.putLong("com.obvodor.footballtracker.ID_TEAM", data.get_id());
        args.putString("com.obvodor.footballtracker.PHOTO_URL", data.getPhotoUrl());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts a dimension resource to whole pixels for PlayersSpaceItemDecoration.
        itemsSeparationPixels = parentActivity.getResources().getDimensionPixelSize(2131165831);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so updateTournamentInfo runs only
        // while the fragment is resumed.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    /**
     * When there are no arguments, competition stays null and the initFields call that follows
     * would fail on it.
     */
    public void readBundle() {
        if (getArguments() != null) {
            Competition data = getArguments().getParcelable("com.obvodor.footballtracker.TEAM");
            competition = data;
            idElement = data != null ? data.get_id() : 1;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initFields reads competition and idElement, which are set here.
        readBundle();
        initFields();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onNext from touching views after they are unbound; the field is nulled
        // so a later view starts clean.
        if (summarySubscription != null) {
            summarySubscription.cancel();
            summarySubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Overwrites the tournament name that initFields took from local data with the name carried by
     * the event.
     */
    @Subscribe
    public void updateTournamentInfo(UpdateTournamentEvent event) {
        tournamentNameTextView.setText(event.event.getName());
    }

    private void initFields() {
        // Local lookup by the competition's idCompetition; if nothing is found, the tournament
        // name keeps its layout text until an update event arrives.
        Element event = dataHelper.getEventById(competition.getIdCompetition());
        if (event != null) {
            tournamentNameTextView.setText(event.getName());
        }
        competitionNameTextView.setText(competition.getName());
        // A missing start or end date is replaced by Utils defaults rather than left blank;
        // otherwise the stored string is reformatted to the medium date style.
        String fromDate = !TextUtils.isEmpty(competition.getFromStart()) ? Utils.formatStringDateToMedium(competition.getFromStart()) : Utils.getDefaultFromDate();
        String toDate = !TextUtils.isEmpty(competition.getToEnd()) ? Utils.formatStringDateToMedium(competition.getToEnd()) : Utils.getDefaultToDate();
        // Both dates go into one format string, start first and end second.
        competitionDateTextView.setText(getString(2131821695, fromDate, toDate));

        // The fetch starts before the visibility flags are applied. setScorers and setMvps check
        // the same flags again, so a list that is switched off stays hidden after the response
        // arrives.
        loadContent();
        // A zero ranking flag hides the whole ranking section, which includes both lists; the
        // individual flags are checked only when rankings are shown.
        if (competition.getShowRankings() == 0) {
            rankingContainer.setVisibility(View.GONE);
        } else {
            if (competition.getShowMvps() == 0) {
                mvpContainer.setVisibility(View.GONE);
            }
            if (competition.getShowScorers() == 0) {
                scorersContainer.setVisibility(View.GONE);
            }
        }
    }

    private void loadContent() {
        // Content stays hidden behind the progress bar until the first result or an error.
        contentContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idElement);
        // The request runs on a new thread and its callbacks run on the main thread, so onNext and
        // onError can update views directly.
        Flowable<CompetitionSummary> network = apiService.getCompetitionSummary(authenticationObject).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        network.subscribe(new FlowableSubscriber<CompetitionSummary>() {
            @Override
            public void onSubscribe(Subscription s) {
                summarySubscription = s;
                // Asks for every emission at once; there is no further flow control.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(CompetitionSummary data) {
                // The response can arrive after the fragment has been detached; in that case
                // nothing is updated.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                setWinners(data.getTeams());
                ArrayList<Player> scorers = data.getScorers();
                // An empty list gets one placeholder player whose name is a message string. The
                // list is then never empty, so setScorers hides the container only by its flag.
                if (scorers.isEmpty()) {
                    Player emptyPlaceholder = new Player();
                    emptyPlaceholder.setName(getString(2131821514));
                    scorers.add(emptyPlaceholder);
                }
                setScorers(scorers);
                ArrayList<Player> mvps = data.getMvps();
                // Same placeholder rule as the scorers list, with its own message string.
                if (mvps.isEmpty()) {
                    Player emptyPlaceholder = new Player();
                    emptyPlaceholder.setName(getString(2131821505));
                    mvps.add(emptyPlaceholder);
                }
                setMvps(mvps);
            }

            @Override
            public void onError(Throwable t) {
                t.getCause();
                if (!isAdded()) {
                    return;
                }
                // On failure, the progress bar goes away and the content appears with only the
                // header that initFields filled in; no error text is shown.
                progressBar.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The team's position in the list picks its slot. Index 0 is the winner with a crest, index 1
     * is runner one and index 2 is runner two, and any later entries are ignored. For example, two
     * teams fill the winner and runner one, and runner two keeps its layout visibility because
     * only a third team sets it visible.
     */
    private void setWinners(ArrayList<Team> winnerList) {
        if (winnerList.isEmpty()) {
            winnersContainer.setVisibility(View.GONE);
        } else {
            winnersContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < winnerList.size(); i++) {
                Team team = winnerList.get(i);
                switch (i) {
                    case 0:
                        loadWinnerInfo(team);
                        break;
                    case 1:
                        runnerOneNameTextView.setText(team.getName());
                        break;
                    case 2:
                        runnerTwoNameTextView.setText(team.getName());
                        runnerTwoNameTextView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * A team without a photo URL gets the default crest, built from its name. Otherwise the bitmap
     * is loaded into a Picasso Target, and a null bitmap or a failed load falls back to the
     * default crest. The winner's name is set in both cases.
     */
    private void loadWinnerInfo(Team winner) {
        if (TextUtils.isEmpty(winner.getPhotoUrl())) {
            defaultCrest.setVisibility(View.VISIBLE);
            Utils.initDefaultCrest(defaultCrest, winner.getName());
        } else {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (bitmap != null) {
                        winnerCrest.setImageBitmap(bitmap);
                    } else {
                        Utils.initDefaultCrest(defaultCrest, winner.getName());
                    }
                    // Dropping the reference once the bitmap is delivered lets the target be
                    // collected.
                    targets.remove(this);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Utils.initDefaultCrest(defaultCrest, winner.getName());
                    targets.remove(this);
                    defaultCrest.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Keep a strong reference so the target isn't garbage collected while loading
            targets.add(target);
            // Passes the held target to Utils.loadImage so the callbacks above receive the result.
            Utils.loadImage(parentActivity, winner.getPhotoUrl(), target, -1, null, false);
        }
        winnerNameTextView.setText(winner.getName());
    }

    /**
     * Hidden when the list is empty or the competition's scorer flag is 0. Because onNext adds a
     * placeholder, an empty list from the response still shows its message row. Each call builds a
     * new single-column vertical grid and adapter, then hands the players to the adapter through
     * updateTimeline.
     */
    public void setScorers(ArrayList<Player> scorersList) {
        if (scorersList.isEmpty() || competition.getShowScorers() == 0) {
            scorersContainer.setVisibility(View.GONE);
        } else {
            scorersContainer.setVisibility(View.VISIBLE);
            BaseViewAdapter adapter = new CompetitionPlayersSummaryAdapter(parentActivity, competition, api);
            GridLayoutManager scorersLayoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
            topScorersRecyclerView.setLayoutManager(scorersLayoutManager);
            topScorersRecyclerView.addItemDecoration(new PlayersSpaceItemDecoration(itemsSeparationPixels));
            topScorersRecyclerView.setAdapter(adapter);
            adapter.updateTimeline(scorersList);
        }
    }

    /**
     * Works the same way as setScorers, but for the MVP list, using the MVP flag and the
     * topMvpsRecyclerView.
     */
    public void setMvps(ArrayList<Player> mvpList) {
        if (mvpList.isEmpty() || competition.getShowMvps() == 0) {
            mvpContainer.setVisibility(View.GONE);
        } else {
            mvpContainer.setVisibility(View.VISIBLE);
            BaseViewAdapter adapter = new CompetitionPlayersSummaryAdapter(parentActivity, competition, api);
            GridLayoutManager mvpsLayoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
            topMvpsRecyclerView.setLayoutManager(mvpsLayoutManager);
            topMvpsRecyclerView.addItemDecoration(new PlayersSpaceItemDecoration(itemsSeparationPixels));
            topMvpsRecyclerView.setAdapter(adapter);
            adapter.updateTimeline(mvpList);
        }
    }

    @Override
    public int getIdView() {
        return 2131492976;
    }

    /**
     * Adds space only below each row, including the last one. With a space of 16, each row gets a
     * 16-pixel gap underneath and no padding on its other sides.
     */
    private class PlayersSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        PlayersSpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;
            outRect.top = 0;
        }
    }
}
