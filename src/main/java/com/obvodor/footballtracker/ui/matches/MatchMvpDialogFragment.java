/*
 * Dialog that lists a match's players for picking the MVP, or shows the chosen MVP when a vote
 * already exists. The arguments carry the match, the players and a voted flag, and the adapter
 * renders the list from the players and the flag. While the dialog is resumed, an
 * EnableMvpButtonEvent on the Otto bus enables the done button. Clicking done posts MvpVotedEvent
 * with the adapter's selected player id unless a vote already exists, then closes the dialog.
 */
package com.obvodor.footballtracker.ui.matches;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.MatchMvpAdapter;
import com.obvodor.footballtracker.events.EnableMvpButtonEvent;
import com.obvodor.footballtracker.events.MvpVotedEvent;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MatchMvpDialogFragment extends DialogFragment implements View.OnClickListener
{
    public final static String TAG = MatchMvpDialogFragment.class.getSimpleName();

    @BindView(R.id.rv_1)
    RecyclerView recyclerView;
    @BindView(R.id.tv_done)
    TextView doneButton;
    @BindView(R.id.tv_dialog_title)
    TextView dialogTitle;

    private ArrayList<Player> players;
    private MatchMvpAdapter mMatchMvpAdapter;
    private Bus bus;
    private boolean voted;

    public static MatchMvpDialogFragment newInstance(Match match, ArrayList<Player> players, boolean voted)
    {
        MatchMvpDialogFragment fragment = new MatchMvpDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.obvodor.footballtracker.MVP_VOTED", voted);
        bundle.putParcelable("com.obvodor.footballtracker.MATCH", match);
        bundle.putParcelableArrayList("com.obvodor.footballtracker.PLAYERS", players);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        players = getArguments().getParcelableArrayList("com.obvodor.footballtracker.PLAYERS");
        bus = FootballTrackerApplication.getBus();
        voted = getArguments().getBoolean("com.obvodor.footballtracker.MVP_VOTED");
    }

    @Override
    public void onResume()
    {
        // Sizes the window to 80% of each screen dimension before resuming; for example, a 1080 x
        // 1920 display gives an 864 x 1536 dialog.
        DisplayMetrics displaymetrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) (displaymetrics.widthPixels * 0.8);
        params.height = (int) (displaymetrics.heightPixels * 0.8);
        getDialog().getWindow().setAttributes(params);

        super.onResume();
        // The bus is registered only while resumed, so enable events posted while the dialog is
        // paused are missed.
        bus.register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        bus.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_fragment_match_mvp, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Subscribe
    public void onMvpChecked(EnableMvpButtonEvent enableMvpButtonEvent)
    {
        // The listener is attached here as well as enabling the button, because the not-voted path
        // in onViewCreated disables the button without attaching one.
        doneButton.setOnClickListener(this);
        doneButton.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        mMatchMvpAdapter = new MatchMvpAdapter(getContext(), players, voted);
        recyclerView.setAdapter(mMatchMvpAdapter);

        // When a vote already exists, the done button keeps its enabled state and clicking it only
        // closes the dialog.
        if (voted)
        {
            dialogTitle.setText(R.string.match_selected_mvp);
            doneButton.setOnClickListener(this);
        }
        else
        {
            doneButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (!voted)
        {
            // Sends the adapter's selected player id to any subscriber of MvpVotedEvent.
            FootballTrackerApplication.getBus().post(new MvpVotedEvent(mMatchMvpAdapter.getIdPlayerSelected()));
        }

        dismiss();
    }
}
