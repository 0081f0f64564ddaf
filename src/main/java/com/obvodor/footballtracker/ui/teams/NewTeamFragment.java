/*
 * Lets the user create a team or edit an existing one through a form of name, city and country,
 * then sends it to the server and copies a successful result into the local store. The arguments
 * carry a team id and a competition id, where -1 means absent; a team id of -1 selects insert, and
 * any other value selects edit and prefills the form from dataHelper. The save menu item runs
 * saveTeam, which checks login and the fields, then calls insertTeam or updateTeam. Both of these
 * build the shared team field with fillTeam and send the authenticated map from getRequestMap, and
 * on status 200 the host activity gets RESULT_OK and finishes.
 */
package com.obvodor.footballtracker.ui.teams;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.MediaUrls;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class NewTeamFragment extends BaseFragment {
    private static final String TAG = NewTeamFragment.class.getName();

    /**
     * Created once in onCreate; every insert or update request goes through this instance.
     */
    private ApiInterface apiService;

    @BindView(R.id.name_edittext)
    EditText nameEditText;

    @BindView(R.id.city_edittext)
    EditText cityEditText;

    @BindView(R.id.country_edittext)
    AutoCompleteTextView countryEditText;

    /**
     * Shared by initTeamFields, saveTeam, fillTeam and getRequestMap; fillTeam reuses it, so a
     * retry after a failed insert refills the same object instead of making a new one.
     */
    private Team team;
    /**
     * Read once from the arguments; -1 means a new team, and any other value means the team with
     * that id is edited.
     */
    private long idTeam;
    /**
     * -1 means no competition; any other value is added to the request map under id_competition.
     */
    private long idCompetition;

    /**
     * Pass -1 as idTeam to create a team and -1 as idCompetition when there is none; onCreate
     * reads the same keys with -1 as the fallback.
     */
    public static NewTeamFragment newInstance(long idTeam, long idCompetition) {
        NewTeamFragment fragment = new NewTeamFragment();
        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.ID_TEAM", idTeam);
        args.putLong("com.obvodor.footballtracker.ID_COMPETITION", idCompetition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        // getArguments is used without a null check, so the fragment must be built through
        // newInstance.
        idTeam = getArguments().getLong("com.obvodor.footballtracker.ID_TEAM", -1);
        idCompetition = getArguments().getLong("com.obvodor.footballtracker.ID_COMPETITION", -1);

        // Retaining the instance keeps idTeam, team and apiService across configuration changes,
        // so this setup is not repeated for the same object.
        setRetainInstance(true);
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_new_team;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initFields();

        setTitle(idTeam == -1? R.string.title_new_team : R.string.edit_team);

        // Runs after initFields, so a stored team's city and country overwrite the defaults taken
        // from preferences.
        if (idTeam != -1) {
            initTeamFields(idTeam);
        }
    }

    private void initFields() {
        // A threshold of 1 shows country suggestions from Utils.getCountryList after the first
        // typed character.
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(parentActivity, android.R.layout.select_dialog_item, Utils.getCountryList());
        countryEditText.setThreshold(1);
        countryEditText.setAdapter(countryAdapter);

        // Defaults for a new team; in edit mode initTeamFields replaces them right after.
        cityEditText.setText(preferences.getCity());
        countryEditText.setText(preferences.getCountry());
    }

    private void initTeamFields(long idTeam) {
        // If no team is stored under this id, team stays null and the form keeps its defaults.
        team = dataHelper.getTeamById(idTeam);
        if (team != null) {

            nameEditText.setText(team.getName());
            cityEditText.setText(team.getCity());
            countryEditText.setText(team.getCountry());
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps items already in the menu from appearing next to this fragment's
        // own items.
        menu.clear();
        inflater.inflate(R.menu.fragment_new_team, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true for every item, so any selection counts as handled, not only
        // save.
        if (item.getItemId() == R.id.save) {
            saveTeam();
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    private boolean checkTeam() {

        // All three fields must be non-empty, and the last test also fails when
        // Utils.getCountryCode gives an empty code for the typed country text.
        return !TextUtils.isEmpty(nameEditText.getText().toString())
                && !TextUtils.isEmpty(cityEditText.getText().toString())
                && !TextUtils.isEmpty(countryEditText.getText().toString())
                && !TextUtils.isEmpty(Utils.getCountryCode(countryEditText.getText().toString()));
    }

    private void saveTeam() {
        // A preferences id of -1 means no user is logged in; a dialog is shown and no request is
        // sent.
        if (preferences.getId() == -1) {
            parentActivity.showCustomDialog(R.string.oops_title, R.string.login_team_message);
            return;
        }

        if (!checkTeam()) {
            DialogManager.showAlert(parentActivity, R.string.checkTeam);
            return;
        }

        if (idTeam == -1) {
            insertTeam();

        } else {
            // Re-reads the stored team before editing; if it is missing, fillTeam creates a new
            // one and then forces idTeam onto it.
            team = dataHelper.getTeamById(idTeam);
            updateTeam();
        }
    }

    /**
     * Creates a public team owned by the current user only when team is null, then copies the form
     * into it and derives the country code; the returned object is the team field itself, so
     * getRequestMap and the callbacks see the same instance.
     */
    private Team fillTeam() {
        if (team == null) {
            //nova equipa
            team = new Team();
            team.setOwner(preferences.getId());
            team.setPublic(true);
        }

        // In edit mode the id is set explicitly, so the request and the local update target idTeam
        // even when the object was just created above.
        if (idTeam != -1)
            team.set_id(idTeam);
        team.setName(nameEditText.getText().toString());
        team.setCity(cityEditText.getText().toString());
        team.setCountry(countryEditText.getText().toString());
        team.setCountry_code(Utils.getCountryCode(team.getCountry()));
        team.setStatistic(null);

        return team;
    }

    /**
     * Puts the team fields, the owner and the optional competition id into a map and passes it to
     * the authentication object, whose returned map is what gets sent; it must run after fillTeam,
     * because it reads the id from this.team.
     */
    private HashMap<String, Object> getRequestMap(Team team) {
        AuthenticationObject o = api.getAuthentication();
        // For an insert this id is whatever the new Team holds; the server's id is applied only
        // later, in onNext.
        o.setId(this.team.get_id());

        HashMap<String, Object> map = new HashMap<>();
        map.put("name", team.getName());
        map.put("city", team.getCity());
        map.put("country", team.getCountry());
        map.put("country_code", team.getCountry_code());
        map.put("owner", team.getOwner());
        if (idCompetition != -1)
            map.put("id_competition", idCompetition);

        return o.getAuthenticationMap(map);
    }

    private void insertTeam() {
        // Shown before the request; onError or onComplete dismisses it, unless the fragment is no
        // longer added by then.
        final ProgressDialog dialog = new ProgressDialog(parentActivity, R.style.CustomAlertDialog);
        dialog.setMessage(getString(R.string.loading_data));
        dialog.show();

        // Kept final so the callbacks below can store this exact object.
        final Team team = fillTeam();

        // connect api
        apiService.addTeam(getRequestMap(team))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit, so the response is delivered without any further
                        // demand.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Skips dialog and snackbar work once the fragment is detached from its
                        // activity.
                        if (!isAdded())
                            return;

                        dialog.dismiss();
                        Utils.showSnackBarFeedback(NewTeamFragment.this, R.string.oops_unexpected_error);
                    }

                    @Override
                    public void onComplete() {
                        if (!isAdded())
                            return;

                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(Status status) {
                        if (!isAdded())
                            return;

                        // On 200 the server's id is set on the team before the local insert, so
                        // the local row carries the same id.
                        if (status.status == 200) {
                            team.set_id(status.id);
                            dataHelper.insertTeam(team);
                            // The result carries no extras; the caller only learns that a team was
                            // added.
                            parentActivity.setResult(Activity.RESULT_OK);
                            parentActivity.finish();

                        } else {
                            Utils.showSnackBarFeedback(NewTeamFragment.this, R.string.oops_unexpected_error);
                        }
                    }
                });
    }

    private void updateTeam() {
        final ProgressDialog dialog = new ProgressDialog(parentActivity, R.style.CustomAlertDialog);
        dialog.setMessage(getString(R.string.updating_team));
        dialog.show();

        final Team team = fillTeam();

        //call api
        apiService.updateTeam(getRequestMap(team))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                        if (!isAdded())
                            return;

                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!isAdded())
                            return;

                        dialog.dismiss();
                        Utils.showSnackBarFeedback(NewTeamFragment.this, R.string.oops_unexpected_error);
                    }

                    @Override
                    public void onNext(MediaUrls status) {
                        // On 200 the edited team is saved locally and also returned in the result
                        // intent under the TEAM key.
                        if (status.status == 200) {
                            dataHelper.updateTeam(team);
                            Intent intent = new Intent();
                            intent.putExtra("com.obvodor.footballtracker.TEAM", team);
                            parentActivity.setResult(Activity.RESULT_OK, intent);
                            parentActivity.finish();

                        } else {
                            // The dialog is not dismissed here; that happens in onComplete.
                            Utils.showSnackBarFeedback(NewTeamFragment.this, R.string.oops_unexpected_error);
                        }
                    }
                });
    }
}
