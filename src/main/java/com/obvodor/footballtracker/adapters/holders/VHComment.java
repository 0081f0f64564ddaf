/*
 * Binds one comment to a list row and opens the match screen when the row is tapped. initComment
 * writes a single line that starts with the author name in the accent colour. It also shows a
 * relative time and the author's photo, requested with a circle transform and a person icon as the
 * fallback resource.
 */
package com.obvodor.footballtracker.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Comment;
import com.obvodor.footballtracker.ui.matches.MatchCompatActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class VHComment extends ViewHolderWithClick {

    //Variables
    public TextView commentTextView, dateTextView;
    public ImageView commentImageView;

    public VHComment(Context context, View itemView) {
        super(context, itemView, true);

        commentTextView = itemView.findViewById(R.id.comment_title);
        dateTextView = itemView.findViewById(R.id.comment_date);
        commentImageView = itemView.findViewById(R.id.comment_image);
    }

    public void initComment(Comment comment) {
        int backColor = ContextCompat.getColor(context, R.color.colorAccent);
        // For username "abc" and comment "hi" the text is "abc: hi", and only characters 0 to 3
        // (the name) get the colour; the exclusive flags keep text inserted at the span's edges
        // uncoloured.
        Spannable mySpannable = new SpannableString(comment.getUsername() + ": " + comment.getComment());
        mySpannable.setSpan(new ForegroundColorSpan(backColor), 0, comment.getUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentTextView.setText(mySpannable);
        // PrettyTime turns the parsed time into a phrase relative to now, in the device's default
        // language.
        PrettyTime p = new PrettyTime(Locale.getDefault());
        dateTextView.setText(p.format(Utils.stringToCalendar(comment.getTime())));
        Utils.loadImage(context, comment.getPhotoUrl(), commentImageView, R.drawable.ic_emoji_person, new CircleTransform(), null);
    }

    @Override
    public void onClick(View view) {
        Intent matchActivity = new Intent(context, MatchCompatActivity.class);
        context.startActivity(matchActivity);
    }
}
