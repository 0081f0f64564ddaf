/*
 * Lists contacts from a ContactsContract cursor, each with a name, an email and an invite button,
 * and sends invitations in the background. A click starts an InviteFriendAsyncTask, which swaps
 * the label for a spinner, calls the Api with the row's email and, on status 200 or 206, records
 * the email in the invited map. bindView reads that map on every bind. As a result a row still
 * shows Invited and stays disabled if its view was recycled while the request was running.
 */
package com.obvodor.footballtracker.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.utils.Utils;

import java.util.HashMap;

public class EmailCursorAdapter extends DeleteableCursorAdapter {

    private static final String TAG = EmailCursorAdapter.class.getName();

    /**
     * Emails whose invite got a 200 or 206 reply; key and value are both the email, and only key
     * presence is checked.
     */
    private HashMap<String, String> invited = new HashMap<>();

    private LayoutInflater inflater;


    /**
     * No cursor is given here and auto-requery is off, so rows appear only after a cursor is
     * supplied through changeCursor or swapCursor.
     */
    public EmailCursorAdapter(Activity context) {
        super(context, null, false);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.slt_invite_friend_item, parent, false);

        final ViewHolder holder = new ViewHolder();
        holder.nameTextView = (TextView) view.findViewById(R.id.name_text_view);
        holder.emailTextView = (TextView) view.findViewById(R.id.email_text_view);
        holder.inviteButton = (Button) view.findViewById(R.id.invited_button);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.email_progress_bar);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // The cursor must provide all three of these columns.
        long contactId = Utils.getLongColumn(cursor, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        String displayName = Utils.getStringColumn(cursor, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        String mail = Utils.getStringColumn(cursor, ContactsContract.CommonDataKinds.Email.DATA);


        holder.nameTextView.setText(displayName);
        holder.emailTextView.setText(mail);
        holder.idFriends = contactId;
        // The spinner is hidden and the button rebuilt on every bind because the view may be
        // recycled from a row whose request was still running.
        holder.progressBar.setVisibility(View.GONE);

        if(invited.containsKey(mail)) {
            String buttonText = context.getString(R.string.invited);
            holder.inviteButton.setText(buttonText);
            holder.inviteButton.setEnabled(false);
        } else {
            String buttonText = context.getString(R.string.invite);
            holder.inviteButton.setText(buttonText);
            holder.inviteButton.setEnabled(true);
        }

        setListener(holder);
    }

    /**
     * A new listener on each bind ties the click to this holder; the email shown at click time is
     * what the task sends.
     */
    public void setListener(final ViewHolder holder) {
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InviteFriendAsyncTask(holder).execute();
            }
        });
    }

    public class InviteFriendAsyncTask extends AsyncTask<Void, Void, Integer> {

        private String email;
        /**
         * Starts at 0 and stays 0 if the request throws, which onPostExecute treats as a failure.
         */
        private int result;
        private ProgressBar progress;
        Button acceptButton;
        private ViewHolder holder;

        public InviteFriendAsyncTask(ViewHolder holder) {
            // The email is captured at creation so that a later rebind of the holder can be
            // detected by comparing it with the text shown when the reply arrives.
            this.email = holder.emailTextView.getText().toString();
            this.acceptButton = holder.inviteButton;
            this.progress = holder.progressBar;
            this.holder = holder;
        }

        @Override
        protected void onPreExecute() {
            acceptButton.setText("");
            progress.setVisibility(View.VISIBLE);
            acceptButton.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // Any exception is printed and swallowed; the task still returns the current
                // result.
                result = Api.getStatusJson(api.addFriend(email));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer status) {
            // If the holder now shows a different email, the view belongs to another row, so
            // success is only stored and the visible button is left alone. Example: tap invite on
            // a, scroll so the holder binds b, then a 206 reply arrives; a is added to invited and
            // b's button keeps its state.
            if (!email.equals(holder.emailTextView.getText().toString())) {
                if (status.intValue() == 200 || status.intValue() == 206) {
                    invited.put(email, email);
                }
                return;
            }
            progress.setVisibility(View.GONE);
            // On success the button stays disabled from onPreExecute and reads Invited; on failure
            // the label returns to Invite and the button is enabled for a retry.
            if(status.intValue() == 200 || status.intValue() == 206) {
                invited.put(email, email);
                String buttonText = parentActivity.getString(R.string.invited);
                acceptButton.setText(buttonText);
            } else {
                String buttonText = parentActivity.getString(R.string.invite);
                acceptButton.setText(buttonText);
                acceptButton.setEnabled(true);
            }
        }

    }

    /**
     * Created in newView and kept as the row's tag, so bindView and the task reuse the looked-up
     * views.
     */
    public static class ViewHolder {

        TextView nameTextView;
        TextView emailTextView;
        Button inviteButton;
        private ProgressBar progressBar;

        /**
         * Contact id stored by bindView from the CONTACT_ID column.
         */
        public long getIdFriends() {
            return idFriends;
        }

        private long idFriends;


    }
}
