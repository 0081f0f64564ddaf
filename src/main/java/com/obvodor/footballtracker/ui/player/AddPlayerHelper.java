/*
 * Shows a dialog for putting a person onto a team, either by inviting an existing user or by
 * adding a player by name. Both public entry points store the caller's listener in a static field
 * and build the same dialog; the referee variant only changes the prompt text. In invite mode,
 * typing into the autocomplete field starts a delayed server search whose results fill the
 * dropdown, and picking a result or typing a valid email enables the accept button. Tapping the
 * highlighted part of the prompt switches to the add form, and accept then reports name, last name
 * and shirt number. All working state lives in static fields that each new dialog replaces.
 */
package com.obvodor.footballtracker.ui.player;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.PlayersAutocompleteAdapter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerList;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class AddPlayerHelper {

    /**
     * Referees have no team or category, so both ids are passed as 0.
     */
    public static void showAddRefereeAlert(Context context, AddPlayerListener listener) {
        AddPlayerHelper.listener = listener;
        showAddUserAlert(context, 0, 0, true);
    }

    public static void showAddPlayerAlert(Context context, AddPlayerListener listener,
                                          int idTeam, int idCategory) {
        AddPlayerHelper.listener = listener;
        showAddUserAlert(context, idTeam, idCategory, false);
    }

    private static final String TAG = "AddPlayerHelper";

    /**
     * Static state shared by every dialog; each call to showAddUserAlert replaces handler, adapter
     * and selectedPlayer, so only the most recently built dialog's views stay wired to them.
     */
    private static Handler handler;
    private static PlayersAutocompleteAdapter adapter;
    private static Player selectedPlayer;
    /**
     * Created when the class first loads, from the application context, and reused for all
     * searches.
     */
    private static FootballtrackerPreferences preferences=new FootballtrackerPreferences(FootballTrackerApplication.getContext());
    private static Api api = new Api(preferences);
    private static ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    private static AddPlayerListener listener;

    private static void showAddUserAlert(Context context, int idTeam, int idCategory,
                                         boolean forReferee) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);

        // Cleared so a pick from an earlier dialog cannot be submitted from this one.
        selectedPlayer = null;

        LayoutInflater inflater = LayoutInflater.from(context);
        adapter = new PlayersAutocompleteAdapter(context,
                R.layout.player_autocomplete_dropdown_item);

        View dialogView = inflater.inflate(R.layout.alert_addplayer, null);
        final View invitePlayerContent = dialogView.findViewById(R.id.inviteplayer_content);
        final View addPlayerContent = dialogView.findViewById(R.id.addplayer_content);

        TextView textView = dialogView.findViewById(R.id.add_player_tv);
        final AppCompatAutoCompleteTextView editTextAutocomplete =
                dialogView.findViewById(R.id.email_autocomplete_tv);
        final EditText editTextName = dialogView.findViewById(R.id.name);
        final EditText editTextLastname = dialogView.findViewById(R.id.lastname);
        final EditText editTextShirt = dialogView.findViewById(R.id.shirt);
        final TextView acceptButton = dialogView.findViewById(R.id.cancel);

        editTextAutocomplete.setAdapter(adapter);
        // Picking a suggestion enables accept even when the typed text is not an email.
        editTextAutocomplete.setOnItemClickListener((parent, view, position, id) -> {
            selectedPlayer = adapter.getItem(position);
            acceptButton.setEnabled(true);
        });

        if (forReferee) {
            textView.setText(R.string.add_referee_textview);
        }
        else {
            // Locates the clickable phrase inside the full prompt and colors and links only that
            // range, e.g. phrase at index 10 with length 6 gives span 10 to 16.
            String text = context.getString(R.string.add_player_textview);
            String clicklableText = context.getString(R.string.add_player_bold_textview);
            SpannableString sp = new SpannableString(text);
            int start = text.indexOf(clicklableText);
            int end = start + clicklableText.length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    addPlayerContent.setVisibility(View.VISIBLE);
                    invitePlayerContent.setVisibility(View.GONE);
                    acceptButton.setEnabled(true);
                }
            };
            sp.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                    R.color.colorAccent)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sp);
            textView.setClickable(true);
            // Without the link movement method the clickable span would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Transparent highlight avoids a colored flash over the phrase when it is tapped.
            textView.setHighlightColor(Color.TRANSPARENT);
        }

        editTextAutocomplete.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops an earlier pick. A pick sets it again after its text is placed.
                selectedPlayer = null;

                // Fewer than three characters clears suggestions and schedules no search, e.g.
                // "ab" clears while "abc" searches.
                if (s.length() < 3) {
                    adapter.clearData();
                    return;
                }

                // Typed text enables accept only when it is a valid email; otherwise accept waits
                // for a pick from the dropdown.
                acceptButton.setEnabled(Utils.isValidEmail(s.toString()));

                // Debounce the search while the user is typing
                handler.removeMessages(100);
                // Each keystroke cancels the pending search message and reschedules it, so the
                // search runs once, 300 ms after the last change.
                handler.sendEmptyMessageDelayed(100, 300);
            }
        });


        // Assigned before the dialog is shown, so the text watcher finds it once the user starts
        // typing.
        handler = new Handler(message -> {
            if (message.what == 100) {
                // The field is read again when the delay ends, so the search uses the latest text.
                if (!TextUtils.isEmpty(editTextAutocomplete.getText())) {
                    downloadPlayers(editTextAutocomplete.getText().toString());
                }
            }
            return false;
        });

        // Starts disabled; an email, a pick or switching to the add form enables it.
        acceptButton.setEnabled(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.show();

        acceptButton.setOnClickListener(v -> {
            // The visible section decides the action: invite when the invite part is shown, add
            // otherwise.
            if (invitePlayerContent.getVisibility()==View.VISIBLE) {
                if (selectedPlayer != null) {
                    listener.onPlayerInvited(selectedPlayer);
                    dialog.dismiss();
                } else {
                    // With no pick, the typed text is sent as a new player whose name holds the
                    // email; empty text keeps the dialog open.
                    String email = editTextAutocomplete.getText().toString();
                    if (!TextUtils.isEmpty(email)) {
                        Player nPlayer = new Player();
                        nPlayer.setName(email);
                        listener.onPlayerInvited(nPlayer);
                        dialog.dismiss();
                    }
                }
            } else {
                String shirtText = editTextShirt.getText().toString();
                // An empty or non-numeric shirt number is reported as 0, e.g. "12a" gives 0.
                int shirt = 0;
                try {
                    if (!TextUtils.isEmpty(shirtText)) {
                        shirt = Integer.valueOf(shirtText);
                    }
                } catch (NumberFormatException nfe) {
                    //shirt do not assign
                }
                listener.onPlayerAdded(editTextName.getText().toString(),
                        editTextLastname.getText().toString(),
                        shirt, idTeam, idCategory);
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.cancel_add_player).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Runs on the main thread from the debounce handler; the server result replaces the adapter's
     * suggestions.
     */
    private static void downloadPlayers(String text) {

        if (TextUtils.isEmpty(text) || text.length() < 2) {
            adapter.clearData();
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("name", text);

        // The query map gets the authentication data added before the request is sent.
        apiService.getPlayersByNameOrEmail(api.getAuthentication().getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlayerList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PlayerList playerList) {
                        adapter.setData(playerList.getPlayers());

                    }

                    // A failed search is ignored, leaving the previous suggestions in place.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
