/*
 * Rate-the-app dialog with three rate views, two feedback views and the usual two buttons. The
 * positive button and the rate views record that the app was rated and open the store page through
 * the host. The feedback views open the feedback form with code 0, and the negative button does so
 * with code 1. Every path casts the host to BaseCompatActivity, so only such an activity may show
 * this dialog.
 */
package com.obvodor.footballtracker.ui.settings;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public class RateAppDialog extends FtDialog {

    /**
     * Hides FtDialog's field of the same name. RateAppDialog_ViewBinding fills this one, and
     * FtDialog_ViewBinding fills the base one, both from the same id.
     */
    @BindView(R.id.bodyTextView)
    TextView bodyTextView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bodyTextView.setGravity(Gravity.CENTER);
    }

    @OnClick({R.id .rateAppFirstView, R.id.rateAppSecondView, R.id.rateAppThirdView })
    public void rateApp(){
        // Routes through onPositiveClick so that all three rate views behave exactly like the
        // positive button.
        onPositiveClick();
    }

    /**
     * Opens the form with code 0, unlike the negative button, which passes 1, then dismisses
     * directly rather than via a button handler.
     */
    @OnClick({R.id.openFeedbackFirstView, R.id.openFeedbackSecondView})
    public void openFeedback(){
        ((BaseCompatActivity)getLifecycleActivity()).openFeedbackForm(0);
        dismiss();
    }




    @Override
    public int getLayout() {
        return R.layout.dialog_rate_app;
    }

    @Override
    public void onPositiveClick() {
        // super dismisses the dialog first; the preference write and the store launch follow in
        // the same call.
        super.onPositiveClick();

        // The rated flag is stored before the store page is opened.
        new FootballtrackerPreferences(getLifecycleActivity()).setRateApp(true);
        ((BaseCompatActivity) getLifecycleActivity()).openAppGooglePlay();
    }

    @Override
    public void onNegativeClick() {
        // Dismisses first, then opens the feedback form with code 1 on the host.
        super.onNegativeClick();
        ((BaseCompatActivity) getLifecycleActivity()).openFeedbackForm(1);
    }

}
