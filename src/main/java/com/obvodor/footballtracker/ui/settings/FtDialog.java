/*
 * Base for dialogs that have a body text plus a positive and a negative text button. onCreateView
 * inflates the layout named by getLayout and binds the three views with ButterKnife. Both click
 * handlers only dismiss, so subclasses override them and call super to keep that behaviour. The
 * setters may be called only after onCreateView has run.
 */
package com.obvodor.footballtracker.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvodor.footballtracker.R;

public abstract class FtDialog extends DialogFragment {

    @BindView(R.id.negativeTextView)
    TextView negativeTextView;

    @BindView(R.id.positiveTextView)
    TextView positiveTextView;

    @BindView(R.id.bodyTextView)
    TextView bodyTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);

        // Fills the three fields and routes clicks on the two buttons to onPositiveClick and
        // onNegativeClick. It throws if the layout lacks any of the three ids.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * The returned layout must contain negativeTextView, positiveTextView and bodyTextView.
     */
    public abstract int getLayout();

    /**
     * titleId is a string resource id, as are the arguments of setPositiveTitle and setBodyText.
     */
    public void setNegativeTitle(int titleId) {
        negativeTextView.setText(titleId);
    }

    public void setPositiveTitle(int titleId) {
        positiveTextView.setText(titleId);
    }

    @OnClick(R.id.positiveTextView)
    public void onPositiveClick() {
        dismiss();
    }

    @OnClick(R.id.negativeTextView)
    public void onNegativeClick() {
        dismiss();
    }

    public void setBodyText(int stringId) {
        bodyTextView.setText(stringId);
    }

    /**
     * The activity hosting this fragment, or null while detached.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
