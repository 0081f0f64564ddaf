/*
 * Lets the user create or edit an event's name, city and country. An id argument of -1 means
 * create; any other id loads the event from the local store and fills the form with it. The save
 * menu action requires a logged-in user and a valid form, then sends the event to the server on a
 * new thread. On an HTTP OK status inside the response, the event is written locally: a new event
 * is opened, while an edited one is returned to the caller and the activity finishes. A progress
 * dialog covers each request and is dismissed only while the fragment is attached.
 */
package com.obvodor.footballtracker.ui.events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.MediaUrls;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class AddEditEventFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = AddEditEventFragment.class.getName();

    @BindView(R.id.nameEditText)
    EditText nameEditText;
    @BindView(R.id.cityEditText)
    EditText cityEditText;
    @BindView(R.id.countryEditText)
    AutoCompleteTextView countryEditText;

    /**
     * -1 selects create mode throughout the form, the save routing and fillCompetition.
     */
    private long idCompetition;
    /**
     * Stays null when creating or when no stored event has the id. fillCompetition uses it to keep
     * the existing owner and public flag.
     */
    private Event event;
    private ApiInterface apiService;

    @Override
    public int getIdView() {
        return R.layout.fragment_add_edit_tournament;
    }

    public static AddEditEventFragment newInstance(long id) {
        AddEditEventFragment fragment = new AddEditEventFragment();

        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.ID_COMPETITION", id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        idCompetition = getArguments().getLong("com.obvodor.footballtracker.ID_COMPETITION", -1L);
        setHasOptionsMenu(true);
        // Asks for the soft keyboard to be shown whenever the window is shown.
        parentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFields();
    }

    private void initFields() {
        //country autocomplete
        ArrayAdapter adapter = new ArrayAdapter<>(parentActivity, android.R.layout.select_dialog_item, Utils.getCountryList());

        // Country suggestions appear after one typed character.
        countryEditText.setThreshold(1);
        countryEditText.setAdapter(adapter);

        if (idCompetition != -1L) {
            setTitle(R.string.settings);
            event = dataHelper.getEventById(idCompetition);
            if (event != null) {
                nameEditText.setText(event.getName());
                cityEditText.setText(event.getCity());
                countryEditText.setText(event.getCountry());
            }
        } else {
            setTitle(R.string.new_event);
            // A new event starts from the city and country saved in preferences.
            cityEditText.setText(preferences.getCity());
            countryEditText.setText(preferences.getCountry());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_tournament, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveCompetition();
        }
        // Returning true marks every menu item as handled here, not only save.
        super.onOptionsItemSelected(item);

        return true;
    }

    /**
     * All four checks must pass. A country name with text that Utils.getCountryCode can't map to a
     * non-empty code is rejected even though the field is filled.
     */
    private boolean checkCompetition() {
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(cityEditText.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(countryEditText.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(Utils.getCountryCode(countryEditText.getText().toString()))) {
            return false;
        }
        return true;
    }

    private void saveCompetition() {
        // A preference id of -1 counts as not logged in and stops the save before the form is
        // checked.
        if (preferences.getId() == -1) {
            parentActivity.showCustomDialog(R.string.not_logged, R.string.not_logged_login_gcloud);
            return;
        }

        if (!checkCompetition()) {
            DialogManager.showAlert(parentActivity, R.string.no_data);
            return;
        }

        if (idCompetition == -1L) {
            insertTournament();
        } else {
            updateTournament();
        }
    }

    /**
     * Builds a fresh Event from the form on each save. In edit mode it keeps the loaded event's
     * owner and public flag. Otherwise the current user becomes owner and the event is public,
     * which also happens when the edited id was not found locally.
     */
    private Event fillCompetition() {
        Event event = new Event();
        event.setName(nameEditText.getText().toString());
        event.setCity(cityEditText.getText().toString());
        event.setCountry(countryEditText.getText().toString());
        event.setCountry_code(Utils.getCountryCode(event.getCountry()));

        if (idCompetition != -1L) {
            event.set_id(idCompetition);
        }
        if (this.event != null) {
            event.setOwner(this.event.getOwner());
            event.setPublic(this.event.isPublic());
        } else {
            event.setOwner(preferences.getId());
            event.setPublic(true);
        }

        return event;
    }

    private void insertTournament() {
        final Event event = fillCompetition();

        // The duplicate name check uses only the local store and runs before any request is sent.
        if (dataHelper.existCompetitionByName(event.getName())) {
            DialogManager.showAlert(parentActivity, R.string.team_exists);
        } else {
            final ProgressDialog dialog = new ProgressDialog(parentActivity, R.style.ProgressAlertDialog);
            dialog.setMessage(getString(R.string.loading_register));
            dialog.show();
            apiService.addEvent(getRequestMap(event))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Status>() {
                        @Override
                        public void onSubscribe(Subscription subscription) {
                            // Asks for every item at once so the single status response is never
                            // held back.
                            subscription.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onComplete() {
                            // The dialog is dismissed only while the fragment is still attached,
                            // since the response can arrive after it has left.
                            if (isAdded()) dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isAdded()) dialog.dismiss();
                            Utils.showSnackBarFeedback(AddEditEventFragment.this, R.string.can_not_add_event);
                        }

                        @Override
                        public void onNext(Status status) {
                            // Success is judged by the status field in the body. For example,
                            // status 200 with id 42 stores the event locally under 42 and opens
                            // it.
                            if (status.status == HttpURLConnection.HTTP_OK) {
                                event.set_id(status.id);
                                dataHelper.insertEvents(event);
                                parentActivity.openEvent(status.id);
                            } else {
                                Utils.showSnackBarFeedback(AddEditEventFragment.this, R.string.can_not_add_event);
                            }
                        }
                    });
        }
    }

    private HashMap<String, Object> getRequestMap(Event event) {
        // The authentication object carries the event's id. Name, city, country, code and owner
        // are handed to it to build the map that is sent; the public flag is not among them.
        AuthenticationObject ao = api.getAuthentication();
        ao.setId(event.get_id());

        HashMap<String, Object> itemSpecs = new HashMap<>();
        itemSpecs.put("name", event.getName());
        itemSpecs.put("city", event.getCity());
        itemSpecs.put("country", event.getCountry());
        itemSpecs.put("country_code", event.getCountry_code());
        itemSpecs.put("owner", event.getOwner());

        return ao.getAuthenticationMap(itemSpecs);
    }

    private void updateTournament() {
        final ProgressDialog dialog = new ProgressDialog(parentActivity, R.style.ProgressAlertDialog);
        dialog.setMessage(getString(R.string.updating));
        dialog.show();
        final Event finalEvent = fillCompetition();
        apiService.updateEvent(getRequestMap(finalEvent))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                        if (isAdded()) dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAdded()) {
                            dialog.dismiss();
                            Utils.showSnackBarFeedback(AddEditEventFragment.this, R.string.can_not_update_event);
                        }
                    }

                    @Override
                    public void onNext(MediaUrls status) {
                        // On success the local copy is updated, and the edited event goes back to
                        // the caller as a RESULT_OK extra.
                        if (status.status == HttpURLConnection.HTTP_OK) {
                            dataHelper.updateEvent(finalEvent);

                            Intent intent = new Intent();
                            intent.putExtra("com.obvodor.footballtracker.TOURNAMENT", finalEvent);
                            parentActivity.setResult(Activity.RESULT_OK, intent);
                            parentActivity.finish();
                        } else {
                            Utils.showSnackBarFeedback(AddEditEventFragment.this, R.string.can_not_update_event);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each of the two views passes its own request code to openPhoto, so the result can be
        // told apart; clicks on any other view do nothing.
        switch (v.getId()) {
            case 2131296459:
                openPhoto(213);
                break;
            case 2131296692:
                openPhoto(212);
                break;
        }
    }
}
