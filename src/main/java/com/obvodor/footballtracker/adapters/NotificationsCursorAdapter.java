/*
 * Binds notification rows from a database cursor. Each row reads its columns by name, shades
 * unread items, shows the date as relative time, and takes its message text from
 * NotifCompatActivity.getMessage. The accept/reject buttons are shown only when
 * NotifCompatActivity.showAcceptButton allows it. The adapter starts without a cursor, so data
 * arrives only once a cursor is supplied later. A tap on accept or reject sends a broadcast to
 * NotifsActionReceiver and then calls the listener's showLoader. setListener must therefore be
 * called before rows are bound, because each bind copies the current listener into the row's
 * holder.
 */
package com.obvodor.footballtracker.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.ui.notifs.NotifCompatActivity;
import com.obvodor.footballtracker.ui.notifs.NotifFragment;
import com.obvodor.footballtracker.ui.notifs.NotifsActionReceiver;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Calendar;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class NotificationsCursorAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private DataHelper dataHelper;
    private NotifFragment.NotifListener notifListener;

    public NotificationsCursorAdapter(Activity activity) {
        // Starts with a null cursor; false turns off automatic requery.
        super(activity, null, false);

        dataHelper = new DataHelper(activity);
        inflater = LayoutInflater.from(activity);
    }

    public void setListener(NotifFragment.NotifListener notifListener) {
        this.notifListener = notifListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Here we create the views and bind the holder.
        View view = inflater.inflate(R.layout.row_notification, viewGroup, false);
        // newView runs only when no recycled view is available; the holder stored as the tag is
        // what bindView reads back.
        ViewHolder holder = new ViewHolder();
        holder.itemView = view.findViewById(R.id.notificationItemView);
        holder.messageTextView = view.findViewById(R.id.messageTextView);
        holder.dateTextView = view.findViewById(R.id.dateTextView);
        holder.photoImageView = view.findViewById(R.id.photoImageView);
        holder.buttonsContainer = view.findViewById(R.id.buttonsContainer);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder)view.getTag();

        long idNotification = Utils.getLongColumn(cursor, "_id");
        String body = Utils.getStringColumn(cursor, "message");
        int type = Utils.getIntColumn(cursor, "type");
        long idFriend = Utils.getLongColumn(cursor, "id_friend");
        long idElement = Utils.getLongColumn(cursor, "id_element");
        int read = Utils.getIntColumn(cursor, "read");
        String date = Utils.getStringColumn(cursor, "date");
        String photoUrl = Utils.getStringColumn(cursor, "photoUrl");

        // read == 0 marks an unread item and gets the light background; any other value passes 0,
        // which clears the background.
        int bgResource = 0;
        if(read==0)
            bgResource = R.drawable.background_white_light;

        holder.itemView.setBackgroundResource(bgResource);

        // Formats relative to the current time in the device locale, giving text such as "5
        // minutes ago".
        PrettyTime output = new PrettyTime(Locale.getDefault());
        Calendar calendar = Utils.stringToCalendar(date);
        String formattedDate = output.format(calendar);

        holder.dateTextView.setText(formattedDate);

        String message = NotifCompatActivity.getMessage(context, dataHelper, idFriend, idElement, type,
                body, idNotification);

        holder.messageTextView.setText(message);
        Utils.loadImage(context, photoUrl, holder.photoImageView, R.drawable.no_logo, null);

        // Stored on the holder so a button tap acts on the row currently bound, even after the
        // view was recycled.
        holder.idNotifications = idNotification;
        holder.type = type;

        boolean showButtons = NotifCompatActivity.showAcceptButton(dataHelper, idNotification, type);
        holder.buttonsContainer.setVisibility(showButtons ? View.VISIBLE : View.GONE);

        // Runs on every bind, so both buttons always point at this holder and at the listener
        // currently set on the adapter.
        holder.initListener(notifListener);
    }

    /**
     * Each holder is also the click listener for its own accept and reject buttons.
     */
    public static class ViewHolder implements View.OnClickListener{

        private long idNotifications;
        private int type;

        private View itemView;
        TextView messageTextView;
        TextView dateTextView;
        private ImageView photoImageView;
        View buttonsContainer;

        private NotifFragment.NotifListener notifListener;

        void initListener(NotifFragment.NotifListener notifListener) {
            buttonsContainer.findViewById(R.id.acceptButton).setOnClickListener(this);
            buttonsContainer.findViewById(R.id.rejectButton).setOnClickListener(this);
            this.notifListener = notifListener;
        }

        public long getIdNotifications() {
            return idNotifications;
        }

        public int getType() {
            return type;
        }

        @Override
        public void onClick(View view) {
            // Any click that is not on acceptButton is treated as a reject.
            String action = "reject";
            if(view.getId()== R.id.acceptButton)
                action = "accept";

            Context context = itemView.getContext();
            Intent intent = new Intent(context, NotifsActionReceiver.class);
            intent.putExtra("action", action);
            intent.putExtra("type", type);
            intent.putExtra("id", idNotifications);
            context.sendBroadcast(intent);

            // Requires a non-null listener to have been passed to setListener before any button is
            // tapped.
            notifListener.showLoader();
        }

    }

}
