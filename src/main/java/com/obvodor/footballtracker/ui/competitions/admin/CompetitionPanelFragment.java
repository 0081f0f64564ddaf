/*
 * Shows the admin panel of one competition: a header with its ready state and the user's plan, a
 * two-column grid of admin actions, a public/hidden switch, and a delete button for the owner.
 * newInstance stores the arguments, onViewCreated reads them back, and then initAdminScreen wires
 * every control. Each of the four server calls (plan, visibility, ready state, delete) runs on a
 * new thread and delivers on the main thread, and each success handler returns early once the
 * fragment is no longer added. The competition and plan fields are shared state: handlers update
 * them after a successful reply, and refreshPlanInfo redraws the header from both.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CompetitionPanelAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.competitions.CompetitionActivity;
import com.obvodor.footballtracker.ui.matches.LiveMatchActivity;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * parentActivity, api and preferences are not declared here, so they are inherited from
 * BaseFragment.
 */
public class CompetitionPanelFragment extends BaseFragment {

    private static final String TAG = CompetitionPanelFragment.class.getSimpleName();

    /**
     * Passed to CompetitionPanelAdapter; the implementation held in competitionPanelInterface maps
     * each action code to the activity it opens.
     */
    public interface CompetitionPanelInterface {
        void onActionClicked(int action);
    }

    /**
     * Assigned by CompetitionPanelFragment_ViewBinding, which throws if any of these ids is
     * missing from the layout and sets them all back to null on unbind.
     */
    @BindView(R.id.status_description) TextView statusDescription;
    @BindView(R.id.ready_button) Button readyButton;
    @BindView(R.id.admin_list) RecyclerView adminRecyclerView;
    @BindView(R.id.public_switch) SwitchCompat publicSwitch;
    @BindView(R.id.panel_header) View panelHeader;
    @BindView(R.id.plan_progressbar) View planProgressBar;
    @BindView(R.id.public_button) Button publicViewButton;
    @BindView(R.id.delete_button) TextView deleteButton;

    /**
     * Read from the arguments in onViewCreated; when false the delete button is hidden and gets no
     * listener.
     */
    private boolean isOwner;
    /**
     * Can be replaced through updateCountryCode; whatever value is held when the settings tile is
     * tapped is what that screen receives.
     */
    private String countryCode;
    /**
     * The competition being administered; its published and ready values are changed in place
     * after successful server replies, so later toggles and screens opened from the grid use the
     * new state.
     */
    private Competition competition;

    /**
     * Null until getPlan succeeds; while it is null, refreshPlanInfo hides the whole header.
     */
    private Plan plan;

    /**
     * The three values go into the argument bundle so they survive re-creation of the fragment;
     * onViewCreated reads them back under the same keys.
     */
    public static CompetitionPanelFragment newInstance(Competition competition, String countryCode, boolean isOwner) {
        CompetitionPanelFragment fragment = new CompetitionPanelFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        args.putString("com.obvodor.footballtracker.COUNTRY_CODE", countryCode);
        args.putBoolean("com.obvodor.footballtracker.OWNER", isOwner);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the field changes; nothing is redrawn.
     */
    public void updateCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_competition_panel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdminScreen dereferences competition, so the arguments have to be read before it is
        // called.
        if (getArguments() != null) {
            competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
            countryCode = getArguments().getString("com.obvodor.footballtracker.COUNTRY_CODE");
            isOwner = getArguments().getBoolean("com.obvodor.footballtracker.OWNER");
        }
        initAdminScreen();
    }

    /**
     * Runs once per view creation. The plan is only requested while the competition is not
     * finished; for a finished competition the header is hidden and the ready button gets no
     * listener.
     */
    private void initAdminScreen(){
      // SEE PUBLIC MODE
      publicViewButton.setOnClickListener(v -> {
          // Opens the same competition in CompetitionActivity with the SHOW_ADMIN extra set to
          // false.
          Intent intent = new Intent(parentActivity, CompetitionActivity.class);
          intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
          intent.putExtra("com.obvodor.footballtracker.SHOW_ADMIN", false);
          startActivity(intent);
      });
      // DELETE COMPETITION
      if (isOwner) {
          deleteButton.setOnClickListener(v -> deleteConfirmation());
      } else {
          deleteButton.setVisibility(View.GONE);
      }

      // READY
      if (competition.getReady() != Competition.COMPETITION_FINISHED) {
          // Get plan limit
          getPlan();
          // getReady is read at click time, so it reflects any value stored by setReady. From
          // not-ready the request asks for ready; from any other unfinished state, ready or
          // started, it asks for COMPETITION_FINISHED. For example, a started competition tapped
          // here is sent as finished.
          readyButton.setOnClickListener(view -> {
              int status = Competition.COMPETITION_FINISHED;
              if (competition.getReady() == Competition.COMPETITION_NOT_READY) {
                  status = Competition.COMPETITION_READY;
              }
              setReady(status);
          });
      } else {
          panelHeader.setVisibility(View.GONE);
      }

      // GRID
      GridLayoutManager gridLayout = new GridLayoutManager(parentActivity, 2, RecyclerView.VERTICAL,false);
      int itemPadding = getResources().getDimensionPixelSize(R.dimen.item_margin_small);
      CompetitionPanelAdapter adminAdapter = new CompetitionPanelAdapter(parentActivity, competitionPanelInterface, competition);
      adminRecyclerView.addItemDecoration(new SportsItemDecoration(itemPadding));
      adminRecyclerView.setLayoutManager(gridLayout);
      adminRecyclerView.setAdapter(adminAdapter);

      // The checked state is set before the listener is attached, so this initial setChecked sends
      // no visibility request.
      publicSwitch.setChecked(competition.isPublished());
      publicSwitch.setText((competition.isPublished() ? R.string.public_competition : R.string.hidden_competition));
      publicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateVisibility(isChecked));
    }

    /**
     * With a plan and an unfinished competition, the progress bar is hidden and the button and
     * description are shown. A ready or started competition gets the not-ready label and the plan
     * name; any other state gets the ready label with the plan name and its competition limit. In
     * every other case the header is hidden.
     */
    private void refreshPlanInfo() {
        if (plan != null && competition.getReady() != Competition.COMPETITION_FINISHED) {
            planProgressBar.setVisibility(View.GONE);
            readyButton.setVisibility(View.VISIBLE);
            statusDescription.setVisibility(View.VISIBLE);
            if (competition.getReady() == Competition.COMPETITION_STARTED || competition.getReady() == Competition.COMPETITION_READY) {
                readyButton.setText(R.string.not_ready_str);
                statusDescription.setText(getString(R.string.ready_competition_str, Utils.getPlanName(parentActivity, plan)));
            } else {
                readyButton.setText(R.string.ready_str);
                statusDescription.setText(getString(R.string.free_competition_str, Utils.getPlanName(parentActivity, plan), plan.getCompetitionLimit()));
            }

        } else {
            panelHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the user's plan, sending the stored user id as the authentication id. A failure
     * hides the header without retrying; a success stores the plan and redraws the header.
     */
    private void getPlan() {
        ApiInterface apiService =  ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(preferences.getId());
        Flowable<Plan> call = apiService.getUserPlan(authenticationObject);
        call
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Plan>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription subscription) {
                        // Unbounded demand, so no backpressure is applied to the reply stream.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        panelHeader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(Plan plan) {
                        // The reply can arrive after the fragment is detached, when views and
                        // getString can no longer be used, so it is ignored.
                        if (!isAdded()) {
                            return;
                        }
                        CompetitionPanelFragment.this.plan = plan;
                        refreshPlanInfo();
                    }
                });
    }

    /**
     * Sends the switch's new state under the "visibility" key, with the competition id as the
     * authentication id. On a 200 reply the server's result decides the state: 1 means published
     * and any other value means hidden, and the switch and its label are set to match.
     */
    private void updateVisibility(boolean visibleStatus) {

        ApiInterface apiService =  ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(competition.get_id());
        HashMap<String, Object> updateMap = new HashMap<>();
        updateMap.put("visibility", visibleStatus);
        Flowable<Status> call = apiService.updateCompetitionVisibility(authenticationObject.getAuthenticationMap(updateMap));

        call
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // restorePublicSwitch checks isAdded itself before touching the switch.
                        Utils.showSnackBarFeedback(CompetitionPanelFragment.this, R.string.error_request);
                        restorePublicSwitch();
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(Status status) {
                        if (!isAdded()) {
                            return;
                        }
                        if (status.status == 200) {
                            competition.setPublished(status.result == 1);
                            publicSwitch.setChecked(competition.isPublished());
                            publicSwitch.setText((competition.isPublished() ? R.string.public_competition : R.string.hidden_competition));
                        } else {
                            Utils.showSnackBarFeedback(CompetitionPanelFragment.this, R.string.error_request);
                            restorePublicSwitch();
                       }
                    }
                });
    }

    /**
     * Puts the switch back to the last published state known locally. The listener is removed
     * first so that setChecked does not trigger updateVisibility and send another request, and it
     * is attached again afterwards.
     */
    private void restorePublicSwitch() {
        if (!isAdded()) {
            return;
        }
        publicSwitch.setOnCheckedChangeListener(null);
        publicSwitch.setChecked(competition.isPublished());
        publicSwitch.setText((competition.isPublished() ? R.string.public_competition : R.string.hidden_competition));
        publicSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateVisibility(isChecked));
    }

    // COMPETITION IS READY
    private void setReady(int ready) {

        planProgressBar.setVisibility(View.VISIBLE);
        readyButton.setVisibility(View.INVISIBLE);
        statusDescription.setVisibility(View.INVISIBLE);
        ApiInterface apiService =  ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(competition.get_id());
        HashMap<String, Object> updateMap = new HashMap<>();
        updateMap.put("ready", ready);
        Flowable<Status> call = apiService.updateCompetitionReady(authenticationObject.getAuthenticationMap(updateMap));

        call
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackBarFeedback(CompetitionPanelFragment.this, R.string.error_request);
                        if (isAdded()) {
                            refreshPlanInfo();
                        }
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(Status status) {
                        if (!isAdded()) {
                            return;
                        }
                        if (status.status == 200) {

                            // 300: competition limit of the plan reached
                            if (status.result == 300) {
                                // For this result the ready value is not stored, so the header
                                // below is redrawn with the old state after the upgrade dialog is
                                // opened.
                                String description = getString(R.string.limit_reached_competitions,
                                        plan.getCompetitionLimit(), Utils.getPlanName(parentActivity, plan)
                                );
                                parentActivity.showUpgradeDialog(R.string.limit_competitions_str, description, plan);
                            } else {
                                // The value is stored only after the server accepts it, so a
                                // failed request leaves the local state and the toggle rule
                                // unchanged.
                                competition.setReady(ready);
                            }
                            // plan is still null if the first getPlan has not answered or has
                            // failed, so it is requested again, and its success handler does the
                            // redraw.
                            if(plan != null) {
                                refreshPlanInfo();
                            } else {
                                getPlan();
                            }
                        } else {
                            Utils.showSnackBarFeedback(CompetitionPanelFragment.this, R.string.error_request);
                            refreshPlanInfo();
                        }
                    }
                });
    }

    /**
     * Maps each action code from the grid to a screen. Every code except 8 puts the competition
     * extra on the intent and starts the activity normally. Code 8 also passes the country code
     * and is started for a result with request code 801 from parentActivity, so the result goes to
     * that activity's onActivityResult.
     */
    private final CompetitionPanelInterface competitionPanelInterface = action -> {
        Intent intent;
        switch (action) {
            case 4:
                intent = new Intent(parentActivity, CompetitionPlayersActivity.class);
                break;
            case 5:
                intent = new Intent(parentActivity, CompetitionSanctionsActivity.class);
                break;
            case 6:
                intent = new Intent(parentActivity, CompetitionRankingsActivity.class);
                break;
            case 9:
                intent = new Intent(parentActivity, LiveMatchActivity.class);
                break;
            case 8:
                intent = new Intent(parentActivity, CompetitionSettingsActivity.class);
                intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
                intent.putExtra("com.obvodor.footballtracker.COUNTRY_CODE", countryCode);
                parentActivity.startActivityForResult(intent, 801);
                return;
            case 7:
                intent = new Intent(parentActivity, CompetitionPaymentsActivity.class);
                break;
            case 1:
                // With a group phase, a not-started competition opens group setup and a started
                // one opens the table; without a group phase it opens the knockout screen.
                if (competition.hasGroupPhase()) {
                    if (competition.isNotStarted()) {
                        intent = new Intent(parentActivity, CompetitionGroupsActivity.class);
                    } else {
                        intent = new Intent(parentActivity, CompetitionTableActivity.class);
                    }
                } else {
                    intent = new Intent(parentActivity, CompetitionKnockoutActivity.class);
                }
                break;
            case 3:
                // 15: tournament played by matchdays
                if (competition.hasMatchdays()) {
                    intent = new Intent(parentActivity, CompetitionMatchdaysActivity.class);
                } else {
                    intent = new Intent(parentActivity, CompetitionMatchesActivity.class);
                }
                break;
            case 2:
                intent = new Intent(parentActivity, CompetitionKnockoutActivity.class);
                break;
            // Any code not listed above opens the teams screen.
            default:
                intent = new Intent(parentActivity, CompetitionTeamsActivity.class);
                break;
        }
        intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
        parentActivity.startActivity(intent);
    };

    /**
     * The deletion runs only from the positive button; the negative button just closes the dialog.
     */
    private void deleteConfirmation() {
        AlertDialog.Builder alertDialog = DialogManager.createConfirm(parentActivity, R.string.delete_competition_confirm);
        alertDialog.setPositiveButton(R.string.delete, (dialog, which) -> {
            dialog.cancel();
            deleteCompetition();
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.create().show();
    }

    /**
     * Shows a progress dialog and sends the delete with the competition id. A 200 reply closes the
     * parent activity. On a non-200 reply a snackbar is shown and the dialog stays open until
     * onComplete dismisses it.
     */
    private void deleteCompetition() {

        ApiInterface apiService =  ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog progressDialog = new ProgressDialog(parentActivity, R.style.AppLoadingTheme_Dark);
        progressDialog.setMessage(getString(R.string.deleting_competition));
        progressDialog.show();
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(competition.get_id());
        Flowable<Status> call = apiService.deleteCompetition(authenticationObject);

        call
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        Utils.showSnackBarFeedback(CompetitionPanelFragment.this, R.string.error_request);
                    }

                    @Override
                    public void onComplete() {
                        if (!isAdded()) {
                            return;
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(Status status) {
                        if (!isAdded()) {
                            return;
                        }
                        if (status.status == 200) {
                            progressDialog.dismiss();
                            parentActivity.finish();
                        } else {
                            Utils.showSnackBarFeedback(CompetitionPanelFragment.this, R.string.error_request);
                        }
                    }
                });
    }
}
