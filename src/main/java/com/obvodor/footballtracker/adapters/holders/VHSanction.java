/*
 * Holds one sanction row's message and id; LinkMovementMethod lets the links inside the message
 * text respond to taps.
 */
package com.obvodor.footballtracker.adapters.holders;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;

public class VHSanction extends RecyclerView.ViewHolder {

    //Variables
    public TextView message;
    public long id;

    public VHSanction(View view) {
        super(view);
        message = view.findViewById(R.id.message);
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
