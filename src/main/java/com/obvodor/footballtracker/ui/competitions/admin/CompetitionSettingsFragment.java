/*
 * Shows and edits the general settings of an existing competition: its name and start and end
 * dates, its sport with modality and age group, and its tournament format with group, round,
 * consolation and division counts. onViewCreated reads the competition and a country code from the
 * fragment arguments, and initSettings fills the three sections from that competition, using
 * dataHelper lookups for names and icons. A shared TextWatcher writes edits to the text fields
 * back into the same Competition object. Sport and format changes go through step fragments
 * stacked on top, which report back through onCompetitionUpdated and close through onGoToNextStep.
 * The save menu item sends the whole competition to the server and, on success, finishes the host
 * activity with RESULT_OK.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Modality;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.TypeCompetition;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.events.AddCompetitionActivity;
import com.obvodor.footballtracker.ui.events.AddCompetitionStepThreeFragment;
import com.obvodor.footballtracker.ui.events.AddCompetitionStepTwoFragment;
import com.obvodor.footballtracker.utils.DatePickerManager;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class CompetitionSettingsFragment extends  BaseFragment
    implements View.OnClickListener, AddCompetitionActivity.OnAddCompetitionInterface
{

    /**
     * Filled in by CompetitionSettingsFragment_ViewBinding from the layout and set back to null by
     * its unbind, so these fields are valid only while the fragment's view exists.
     */
    @BindView(R.id.name) EditText nameEditText;
    @BindView(R.id.starting) TextView startingTextView;
    @BindView(R.id.finishing) TextView finishingTextView;
    @BindView(R.id.icon_sport) ImageView sportIcon;
    @BindView(R.id.sport_name) TextView sportName;
    @BindView(R.id.modality_sport) TextView sportModality;
    @BindView(R.id.sportAgeGroup) TextView sportAgeGroup;
    @BindView(R.id.icon_type_competition) ImageView typeCompetitionIcon;
    @BindView(R.id.name_type_competition) TextView typeCompetitionName;
    @BindView(R.id.groups) TextView typeCompetitionGroup;
    @BindView(R.id.knockout_round) TextView typeCompetitionKnockout;
    @BindView(R.id.consolation) TextView typeCompetitionConsolation;
    @BindView(R.id.divisions) TextView typeCompetitionDivisions;
    @BindView(R.id.max_team_divisions) TextView typeCompetitionMaxTeams;
    @BindView(R.id.container_type_competition) View typeCompetitionContainer;
    @BindView(R.id.container_sport) View sportContainer;

    /**
     * Built in initGeneralFields and tied to the start and end TextViews; onClick seeds each
     * picker with the date currently shown before opening it.
     */
    private DatePickerManager startingDatePicker;
    private DatePickerManager finishingDatePicker;

    /**
     * The competition being edited: textWatcher changes it, the step fragments receive it and
     * saveSettings sends it. It stays null if the arguments carry none, and then no view is filled
     * and no listener is set.
     */
    private Competition competition;
    /**
     * Only passed on to the sport step in selectSport.
     */
    private String countryCode;

    public CompetitionSettingsFragment(){

    }

    /**
     * The keys used here must match those read back in onViewCreated; keeping the data in the
     * arguments lets it survive the fragment being recreated.
     */
    public static CompetitionSettingsFragment newInstance(Competition competition, String countryCode){
        CompetitionSettingsFragment cF = new CompetitionSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        args.putString("com.obvodor.footballtracker.COUNTRY_CODE", countryCode);
        cF.setArguments(args);
        return cF;
    }

    /**
     * Shared by the name field and both date fields, so a change to any one of them rewrites all
     * three values in competition. Dates are shown in a medium display format, so each is parsed
     * back with stringToMediumCalendarBirth and stored with dateToString, the reverse of what
     * initGeneralFields does. An empty date field leaves the stored date unchanged.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            competition.setName(nameEditText.getText().toString());
            if(!TextUtils.isEmpty(startingTextView.getText())){
                Calendar calendar = Utils.stringToMediumCalendarBirth(startingTextView.getText().toString());
                competition.setFromStart(Utils.dateToString(calendar));
            }
            if(!TextUtils.isEmpty(finishingTextView.getText())){
                Calendar calendar = Utils.stringToMediumCalendarBirth(finishingTextView.getText().toString());
                competition.setToEnd(Utils.dateToString(calendar));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public int getIdView() {
        return R.layout.fragment_general_competition_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null){
            competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
            countryCode = getArguments().getString("com.obvodor.footballtracker.COUNTRY_CODE");
        }
        if(competition != null)
            initSettings();
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_competition_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item sends the competition; any other item falls through to the default
        // handling.
        if(item.getItemId() == R.id.action_save){
            saveSettings();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fills all three sections from competition; onCompetitionUpdated calls it again after a step
     * fragment has changed the competition.
     */
    private void initSettings(){
        initGeneralFields();
        initSportInfo();
        initTypeCompetitionInfo();
    }

    private void initGeneralFields(){
        nameEditText.setText(competition.getName());

        // Stored dates are parsed with stringToCalendarDate and shown in the medium format; an
        // empty stored date leaves the field as it is.
        if(!TextUtils.isEmpty(competition.getFromStart())){
            Calendar startingCalendar = Utils.stringToCalendarDate(competition.getFromStart());
            startingTextView.setText(Utils.birthToStringMedium(startingCalendar));
        }
        if(!TextUtils.isEmpty(competition.getToEnd())){
            Calendar endCalendar = Utils.stringToCalendarDate(competition.getToEnd());
            finishingTextView.setText(Utils.birthToStringMedium(endCalendar));
        }

        startingDatePicker
                = new DatePickerManager(parentActivity.getSupportFragmentManager(), startingTextView, true);
        finishingDatePicker
                = new DatePickerManager(parentActivity.getSupportFragmentManager(), finishingTextView, true);

        startingTextView.setCompoundDrawables(null, null, Utils.generateDefaultDrawable(parentActivity, FontIcomoonIcon.PENCIL), null);
        finishingTextView.setCompoundDrawables(null, null, Utils.generateDefaultDrawable(parentActivity, FontIcomoonIcon.PENCIL), null);

        // The watcher is attached after the setText calls above, so filling the fields the first
        // time does not trigger it.
        nameEditText.addTextChangedListener(textWatcher);
        startingTextView.addTextChangedListener(textWatcher);
        finishingTextView.addTextChangedListener(textWatcher);

        // Tapping a date field opens its picker through onClick.
        startingTextView.setOnClickListener(this);
        finishingTextView.setOnClickListener(this);
    }

    private void initSportInfo(){
        // The language code of the device locale, such as "en", used to choose localized names.
        String localization = Locale.getDefault().getLanguage();

        TypedArray ta = getResources().obtainTypedArray(R.array.sport_drawables);

        // If the stored sport id is not found, the sport with id 1 is shown instead.
        Sport sport = dataHelper.getSportById(competition.getIdSport());

        if(sport == null){
            sport = dataHelper.getSportById(1L);
        }

        Modality modality = dataHelper.getModalitiesById(competition.getModality());
        AgeGroup ageGroup = dataHelper.getCategoryById(competition.getCategory());

        if (sport != null) {
            // The icon array is indexed by sport id minus one, so sport id 1 takes the first
            // drawable and id 3 the third; the icon is then tinted white.
            Drawable d = VectorDrawableCompat.create(ta.getResources(), ta.getResourceId((int) sport.getId() - 1, 0), null);
            d.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            sportIcon.setImageDrawable(d);
            sportName.setText(sport.getLocalizedName(localization));
        }

        // A missing modality or age group shows empty text, but both rows are made visible either
        // way.
        sportModality.setText((modality != null) ? modality.getLocalizedName(localization) : "");
        sportAgeGroup.setText((ageGroup != null) ? ageGroup.getLocalizedName(localization) : "");

        sportModality.setVisibility(View.VISIBLE);
        sportAgeGroup.setVisibility(View.VISIBLE);
        // The TypedArray is recycled once its resource ids have been read.
        ta.recycle();
    }

    private void initTypeCompetitionInfo(){
        // Tournament type codes above 4 are halved with integer division to get the format id used
        // for the lookup and the icon; for example 6 gives 3 and 5 gives 2. Codes up to 4 are used
        // as they are.
        int tourType;
        if(competition.getTypeTournament() > 4){
            tourType = competition.getTypeTournament()/2;
        }else{
            tourType = competition.getTypeTournament();
        }
        TypeCompetition typeCompetition = dataHelper.getTypeCompetitionById(tourType);

        TypedArray ta = getResources().obtainTypedArray(R.array.typeCompetition_drawables);

        if(typeCompetition != null){
            typeCompetitionName.setText(typeCompetition.getLocalizedName(Locale.getDefault().getLanguage()));
            // The format icon array is indexed by format id minus one, so format 3 takes the third
            // drawable.
            Drawable d = AppCompatResources.getDrawable(parentActivity, ta.getResourceId(tourType-1, 0));
            d.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            typeCompetitionIcon.setImageDrawable(d);
            typeCompetitionName.setText(typeCompetition.getLocalizedName(Locale.getDefault().getLanguage()));
        }

        // Each count row is shown only when its value is above 0. The consolation row is shown
        // only when its value is exactly 1.
        if(competition.getGroups() > 0) {
            typeCompetitionGroup.setVisibility(View.VISIBLE);
            typeCompetitionGroup.setText(getString(R.string.group_formatted_value, competition.getGroups()));
        } else {
            typeCompetitionGroup.setVisibility(View.GONE);
        }
        if(competition.getRounds() > 0){
            typeCompetitionKnockout.setVisibility(View.VISIBLE);
            typeCompetitionKnockout.setText(competition.getFormattedRound(getContext(), competition.getRounds()));
        } else {
            typeCompetitionKnockout.setVisibility(View.GONE);
        }
        if(competition.getConsolation() == 1) {
            typeCompetitionConsolation.setVisibility(View.VISIBLE);
            typeCompetitionConsolation.setText(competition.getFormattedConsolation(getContext()));
        } else {
            typeCompetitionConsolation.setVisibility(View.GONE);
        }
        if(competition.getDivisions() > 0) {
            typeCompetitionDivisions.setVisibility(View.VISIBLE);
            typeCompetitionDivisions.setText(getString(R.string.divisions_formatted_value, competition.getDivisions()));
        } else {
            typeCompetitionDivisions.setVisibility(View.GONE);
        }
        if(competition.getMaxTeamDivisions() > 0) {
            typeCompetitionMaxTeams.setVisibility(View.VISIBLE);
            typeCompetitionMaxTeams.setText(getString(R.string.maxTeamDivision_formatted_value, competition.getMaxTeamDivisions()));
        } else {
            typeCompetitionMaxTeams.setVisibility(View.GONE);
        }
        ta.recycle();

        // The sport and format sections only become tappable here, and both open their step
        // fragments through onClick.
        typeCompetitionContainer.setOnClickListener(this);
        sportContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.starting:
                // The picker opens on the date currently shown in the field, parsed from its
                // medium display format. The keyboard is hidden before the dialog appears.
                Calendar startingCalendar = Utils.stringToMediumCalendarBirth(startingTextView.getText().toString());
                startingDatePicker.setCalendar(startingCalendar);
                startingDatePicker.createDatePicker();
                Utils.hideKeyboard(parentActivity);
                break;
            case R.id.finishing:
                Calendar finishingCalendar = Utils.stringToMediumCalendarBirth(finishingTextView.getText().toString());
                finishingDatePicker.setCalendar(finishingCalendar);
                finishingDatePicker.createDatePicker();
                Utils.hideKeyboard(parentActivity);
                break;
            case R.id.container_sport:
                selectSport();
                break;
            case R.id.container_type_competition:
                selectTypeCompetition();
                break;
        }
    }

    /**
     * Stacks the format step over this fragment in layout_container, passing the same competition
     * and registering this fragment as its callback. The back stack entry lets onGoToNextStep or
     * the Back key remove the step again.
     */
    private void selectTypeCompetition(){
        AddCompetitionStepThreeFragment addCompetitionStepThreeFragment = AddCompetitionStepThreeFragment.newInstance(competition);
        addCompetitionStepThreeFragment.setInterface(this);
        FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layout_container, addCompetitionStepThreeFragment, "selectTypeCompetition");
        ft.addToBackStack(null);
        ft.commit();
    }

    private void selectSport(){
        // Works like selectTypeCompetition, but opens the sport step and also passes the country
        // code.
        AddCompetitionStepTwoFragment addCompetitionStepTwoFragment = AddCompetitionStepTwoFragment.newInstance(competition, countryCode);
        addCompetitionStepTwoFragment.setInterface(this);
        FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layout_container, addCompetitionStepTwoFragment, "selectSport");
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onCompetitionUpdated(Competition competition) {
        this.competition = competition;
        initSettings();
    }

    @Override
    public void onGoToNextStep() {
        parentActivity.getSupportFragmentManager().popBackStack();
    }

    private void saveSettings(){
        // Does nothing if no competition was loaded.
        if(competition == null)
            return;
        Utils.hideKeyboard(parentActivity);

        ProgressDialog progressDialog
                = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Takes the authentication data and sets its id to the competition's id. The request sends
        // whatever getAuthenticationMap returns for a map that holds the competition under the key
        // "competition".
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(competition.get_id());

        HashMap<String, Object> map = new HashMap<>();
        map.put("competition", competition);

        Flowable<Status> competitionFlowable = apiService.updateCompetition(authenticationObject.getAuthenticationMap(map));
        // The request runs on a new thread and its results arrive on the main thread, where the
        // views and the activity can be touched.
        competitionFlowable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests everything at once, so demand places no limit on the response.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // If the fragment is no longer attached, the result is ignored, because
                        // its activity and views may be gone.
                        if (!isAdded()) {
                            return;
                        }
                        // On success the host activity returns RESULT_OK with an empty intent and
                        // closes.
                        progressDialog.dismiss();
                        Intent returnIntent = new Intent();
                        parentActivity.setResult(Activity.RESULT_OK, returnIntent);
                        parentActivity.finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        // On failure the dialog closes and a server error message is shown. The
                        // screen stays open, so saving can be tried again from the menu.
                        progressDialog.dismiss();
                        Utils.showSnackBarFeedback(getView(), getString(R.string.server_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
