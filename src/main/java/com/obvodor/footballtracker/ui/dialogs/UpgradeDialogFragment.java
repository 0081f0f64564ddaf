/*
 * Shows an alert that offers a plan upgrade. The positive button opens PlansActivity, and the
 * negative button hands control to the host activity's doNegativeClick. The title and message come
 * from the arguments built by newInstance.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.payments.PlansActivity;

public class UpgradeDialogFragment extends DialogFragment
{

    public UpgradeDialogFragment()
    {
    }

    /**
     * title is a string resource id, while message is plain text.
     */
    public static UpgradeDialogFragment newInstance(int title, String message, Plan plan)
    {

        UpgradeDialogFragment frag = new UpgradeDialogFragment();
        Bundle                args = new Bundle();
        args.putInt("title", title);
        args.putString("messageStr", message);
        args.putParcelable("plan", plan);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        int    title      = getArguments().getInt("title");
        // newInstance stores the text under "messageStr" and sets no "message" key, so messageInt
        // falls back to -1 and the string argument is shown. An id stored under "message" would
        // take precedence.
        int    messageInt = getArguments().getInt("message", -1);
        String message    = messageInt == -1 ? getArguments().getString("messageStr") : getString
                (messageInt);

        // Both buttons cast getActivity() to BaseCompatActivity, so the dialog must be hosted by
        // that type.
        return new AlertDialog.Builder(getActivity(), 2131886088)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(2131820579, (dialogInterface, i) -> openFtPricing((BaseCompatActivity)
                            getActivity()))
                .setNegativeButton(2131820737, (dialogInterface, i) -> ((BaseCompatActivity)
                            getActivity()).doNegativeClick()).create();
    }


    private void openFtPricing(BaseCompatActivity activity)
    {
        Intent intent = new Intent(activity, PlansActivity.class);
        startActivity(intent);
    }
}
