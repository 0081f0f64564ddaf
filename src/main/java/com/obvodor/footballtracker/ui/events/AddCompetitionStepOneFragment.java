/*
 * Implements the wizard's first page, where the user enters a competition name and start and end
 * dates. Any text change in the three fields rewrites name, fromStart and toEnd on the page's
 * competition and reports it through OnAddCompetitionInterface, keeping the activity's copy
 * current. Tapping a date field opens a DatePickerManager seeded with the field's current date.
 * The next button advances only when the name and start date are filled.
 */
package com.obvodor.footballtracker.ui.events;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.events.AddCompetitionActivity.OnAddCompetitionInterface;
import com.obvodor.footballtracker.utils.DatePickerManager;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Calendar;

public class AddCompetitionStepOneFragment extends BaseFragment
        implements View.OnClickListener {

    @BindView(R.id.next_fab)
    FloatingActionButton nextFab;
    @BindView(R.id.name_text_view)
    TextView nameTextView;
    @BindView(R.id.starting_text_view)
    TextView startingTextView;
    @BindView(R.id.finishing_text_view)
    TextView finishingTextView;
    @BindView(R.id.main_container)
    View mainContainer;
    private Competition competition;
    private DatePickerManager startingDatePicker;
    private DatePickerManager finishingDatePicker;
    private OnAddCompetitionInterface onAddCompetitionInterface;
    /**
     * One watcher is shared by all three fields, so any edit rereads every field. Dates are parsed
     * from the displayed text and stored back through Utils.dateToString. An empty date field
     * leaves the stored value as it was rather than clearing it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            competition.setName(nameTextView.getText().toString());
            if (!TextUtils.isEmpty(startingTextView.getText())) {
                Calendar calendar =
                        Utils.stringToMediumCalendarBirth(
                                startingTextView.getText().toString());
                competition.setFromStart(
                        Utils.dateToString(calendar));
            }
            if (!TextUtils.isEmpty(finishingTextView.getText())) {
                Calendar calendar =
                        Utils.stringToMediumCalendarBirth(
                                finishingTextView.getText().toString());
                competition.setToEnd(
                        Utils.dateToString(calendar));
            }
            // Null until setInterface is called; edits made before that stay only on this
            // fragment's competition.
            if (onAddCompetitionInterface != null) {
                onAddCompetitionInterface.onCompetitionUpdated(competition);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The competition travels as a Parcelable argument and is read back in initFields.
     */
    public static AddCompetitionStepOneFragment newInstance(Competition competition) {
        AddCompetitionStepOneFragment fragment = new AddCompetitionStepOneFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initFields reads the argument competition first and attaches the watchers last, so
        // competition is set before any watcher can fire.
        nextFab.setOnClickListener(this);
        initFields();
    }

    private void initFields() {
        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        // Each date field gets its own picker, and both are built on the parent activity's
        // fragment manager.
        this.startingDatePicker = new DatePickerManager(
                parentActivity.getSupportFragmentManager(),
                startingTextView,
                true);
        this.finishingDatePicker = new DatePickerManager(
                parentActivity.getSupportFragmentManager(),
                finishingTextView,
                true);

        startingTextView.setCompoundDrawables(null, null,
                Utils.generateDefaultDrawable(
                        parentActivity,
                        FontIcomoonIcon.PENCIL),
                null);
        finishingTextView.setCompoundDrawables(null, null,
                Utils.generateDefaultDrawable(
                        parentActivity, FontIcomoonIcon.PENCIL),
                null);
        startingTextView.setOnClickListener(this);
        finishingTextView.setOnClickListener(this);
        nameTextView.addTextChangedListener(textWatcher);
        startingTextView.addTextChangedListener(textWatcher);
        finishingTextView.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        Calendar calendar;
        // Any view other than the two date fields takes the default branch, which handles the next
        // button registered in onViewCreated.
        switch (view.getId()) {
            case R.id.starting_text_view:
                // The picker opens at the date already shown in the field.
                calendar = Utils.stringToMediumCalendarBirth(
                        startingTextView.getText().toString());
                startingDatePicker.setCalendar(calendar);
                startingDatePicker.createDatePicker();
                Utils.hideKeyboard(parentActivity);
                break;
            case R.id.finishing_text_view:
                calendar = Utils.stringToMediumCalendarBirth(
                        finishingTextView.getText().toString());
                finishingDatePicker.setCalendar(calendar);
                finishingDatePicker.createDatePicker();
                Utils.hideKeyboard(parentActivity);
                break;
            default:
                // Only the name and start date are required here, so the finishing date may stay
                // empty. Validation reads the text views directly, not the competition.
                if (TextUtils.isEmpty(nameTextView.getText())
                        || TextUtils.isEmpty(startingTextView.getText())) {
                    Utils.hideKeyboard(parentActivity);
                    Utils.showSnackBarFeedback(mainContainer, getString(2131821020));
                } else {
                    if (onAddCompetitionInterface != null) {
                        onAddCompetitionInterface.onGoToNextStep();
                    }
                }
                break;
        }
    }

    public void setInterface(final OnAddCompetitionInterface onAddCompetitionInterface) {
        this.onAddCompetitionInterface = onAddCompetitionInterface;
    }

    @Override
    public int getIdView() {
        return 2131492894;
    }

}
