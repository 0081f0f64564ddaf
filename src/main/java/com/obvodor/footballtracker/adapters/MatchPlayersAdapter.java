/*
 * Drives a list of cards, each with a spinner for picking one player, followed by a footer card
 * that appends another card when tapped. Spinner entries come from playersName: a prompt at index
 * 0, the players at 1..n, then a last entry that opens an add-player dialog. facts holds, per
 * card, the player index to preselect, while playersFact counts how many cards currently pick each
 * element id; getPlayersFact and getNewPlayers expose the results. numCards has to track the cards
 * on screen, because the footer sits at position numCards and card positions index into facts.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.ui.player.AddPlayerHelper;
import com.obvodor.footballtracker.ui.player.AddPlayerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MatchPlayersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected ArrayList<Element> players;
    /**
     * Spinner labels: index 0 is the prompt, index i holds players.get(i - 1), and the last slot
     * is the add-new entry; the array grows by one for each player created through the dialog.
     */
    String playersName[];
    /**
     * Number of player cards, not counting the footer.
     */
    private int numCards;
    /**
     * Per-card index into players, by card position; a card at or beyond its size has no stored
     * selection, and -1 means the prompt.
     */
    private ArrayList<Integer> facts = new ArrayList<>();
    /**
     * Players created through the dialog; they get negative ids and are not appended to players.
     */
    private ArrayList<Element> newPlayers = new ArrayList<>();
    private HashMap<Long, Integer> playersFact = new HashMap<>(); //element id, event count

    /**
     * A null player list becomes an empty one, so the labels then hold only the prompt and the
     * add-new entry. Each element of players is cast to Player for its label.
     */
    MatchPlayersAdapter(Context con, int numPlayers, ArrayList<Element> players, ArrayList<PlayerMatch> playersMatch) {
        this.context = con;
        this.numCards = numPlayers;
        this.players = new ArrayList<>();
        if(players != null){
            this.players = players;
        }
        if(!this.players.isEmpty()){
            // Two extra slots, for the prompt at 0 and the add-new entry at the end; 3 players
            // give length 5.
            this.playersName = new String[this.players.size() + 1 + 1];
            for (int i = 0; i < this.players.size(); ++i) {
                Player player = (Player) this.players.get(i);
                this.playersName[i + 1] = player.getWholeNameWithNumberAsAdmin();
            }
        } else{
            this.playersName = new String[2];
        }
        this.playersName[0] = getDefaultSpinnerText();
        this.playersName[this.playersName.length - 1] = context.getString(R.string.addNewPlayerQuiz);
    }

    /**
     * Adds one card per match event of the given type and records that event's player index in
     * facts, so two goals by one player and one by another give three extra cards, each opening on
     * its scorer.
     */
    public MatchPlayersAdapter(Context con, int numPlayers, ArrayList<Element> players, ArrayList<PlayerMatch> playersMatch, int type){
        this(con, numPlayers, players, playersMatch);
        for (PlayerMatch playerMatch : playersMatch) {
            for (MatchEvent matchEvent : playerMatch.getMatchEvents()) {
                if(matchEvent.getType()==type) {
                    this.numCards++;
                    this.facts.add(getPlayerWithId(playerMatch.getIdPlayer()));
                }
            }
        }
    }

    /**
     * Increments the count of the player behind a spinner entry; the players index is
     * spinnerPosition - 1 because of the prompt at 0.
     */
    private void addElement(int spinnerPosition, int cardPosition) {
        Element element = this.players.get(spinnerPosition - 1);
        if(playersFact.containsKey(element.get_id())){
            int i = playersFact.get(element.get_id());
            playersFact.put(element.get_id(), i + 1);
        } else {
            playersFact.put(element.get_id(), 1);
        }
    }

    /**
     * Decrements the element's count and drops the key when it reaches zero, so the map holds only
     * ids picked by at least one card; ids not in the map are ignored.
     */
    private void removeElement(Element element) {
        if (playersFact.containsKey(element.get_id())){
            int i = playersFact.get(element.get_id());
            if( i == 1){
                playersFact.remove(element.get_id());
            } else {
                playersFact.put(element.get_id(),i - 1 );
            }
        }
    }

    private void addNewPlayer(int playerNewPosition) {
        facts.add(playerNewPosition);
    }

    /**
     * Linear search for the index of the player with this id; returns 0 when players is null or
     * nothing matches.
     */
    private int getPlayerWithId(long id) {
        if(this.players == null){return 0;}
        for (int x = 0; x < this.players.size(); x++){
            if(this.players.get(x).get_id() == id){
                return x;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView;
        // Type 0 is the footer (see getItemViewType); every other position is a player card whose
        // layout comes from getMatchLayoutId, which a subclass can replace.
        if (viewType == 0) {
            contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_match_player, parent, false);
            return new VHFooterCard(contactView);
        }
        contactView = LayoutInflater.from(parent.getContext()).inflate(getMatchLayoutId(), parent, false);
        return new VHMatchCard(contactView);
    }

    public String getDefaultSpinnerText() {
        return context.getString(R.string.selectDefaultPlayer);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer cards need no binding.
        if (getItemViewType(position) == 1) {
            VHMatchCard vh = (VHMatchCard) holder;
            loadMatchView(vh, position);
        }
    }

    protected void loadMatchView(VHMatchCard vh, int position) {
        Spinner spinner = (Spinner) vh.playerSpinner;
        spinner.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.spinner_tint_color), PorterDuff.Mode.SRC_ATOP);
        // Each spinner gets its own copy of the labels, so the in-place write to the last slot
        // when a player is added does not alter spinners already bound; they get the new array on
        // the rebind that follows.
        fillMatchSpinnerWithStringArray(spinner, playersName.clone());
        vh.position = position;
        // A card with a stored fact opens on fact + 1, so a fact of -1 lands on the prompt; cards
        // beyond facts, such as ones added from the footer, open on the prompt.
        if (!facts.isEmpty() && position < facts.size()) {
            Integer fact = facts.get(position);
            spinner.setSelection(fact + 1);
            vh.initPlayersSpinnerListener();
        } else {
            spinner.setSelection(0);
            vh.initPlayersSpinnerListener();
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer.
        return this.numCards + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is last, at position numCards.
        if (this.numCards == position) {
            return 0;
        }
        return 1;
    }

    void fillMatchSpinnerWithStringArray(Spinner spinner, String[] itemsString) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.item_row_spinner_saved, itemsString);
        dataAdapter.setDropDownViewResource(R.layout.item_dropdown_spinner_saved);
        spinner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
    }

    public int getMatchLayoutId() {
        return R.layout.item_card_match_player;
    }

    private void addPlayer() {
        // The new card takes the footer's old position numCards and the footer moves down one;
        // notifying before the increment keeps that index equal to the old count.
        notifyItemInserted(numCards);
        numCards++;
    }

    private void deletePlayer(int position) {
        // Footer-added cards may have no fact, hence the guard; removing a fact shifts later
        // cards' facts down to match their new positions.
        if (position < facts.size()) {
            facts.remove(position);
        }
        notifyItemRemoved(position);
        numCards--;
    }

    public HashMap<Long, Integer> getPlayersFact() {
        return playersFact;
    }

    public ArrayList<Element> getNewPlayers() {
        return newPlayers;
    }

    /**
     * Footer holder: a tap anywhere on the row appends an empty card.
     */
    class VHFooterCard extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView addButton;

        VHFooterCard(View contactView) {
            super(contactView);
            contactView.setOnClickListener(this);
            addButton = contactView.findViewById(R.id.addFooter);
        }

        @Override
        public void onClick(View v) {
            addPlayer();
        }
    }

    /**
     * One player card; position is the adapter position from the last bind, and
     * selectedPlayerPosition is the spinner index this card last counted in playersFact, 0 when
     * none.
     */
    public class VHMatchCard extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView deleteItem;
        Spinner playerSpinner, subsSpinner;
        boolean spinnerSet = false;
        int position;
        int selectedPlayerPosition = 0;

        VHMatchCard(View contactView) {
            super(contactView);
            deleteItem = contactView.findViewById(R.id.delete_item);
            // Layouts without a delete button are allowed; cards built from them cannot be
            // removed.
            if(deleteItem != null){
                deleteItem.setVisibility(View.VISIBLE);
                deleteItem.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.spinner_tint_color), PorterDuff.Mode.SRC_ATOP);
                deleteItem.setOnClickListener(this);
            }
            playerSpinner = contactView.findViewById(R.id.players);
            Spinner scorer = contactView.findViewById(R.id.scorer);
            subsSpinner = contactView.findViewById(R.id.spinnerForSubs);
        }

        final MatchPlayersAdapter getAdapter() {
            return MatchPlayersAdapter.this;
        }




        /**
         * Called back from the add-player dialog that the add-new entry opens.
         */
        AddPlayerListener playerListener = new AddPlayerListener() {
            @Override
            public void onPlayerAdded(String name, String lastName, int shirtNumber, int position, int spinnerPosition) {
                Player player = new Player();
                player.setName(name);
                player.setLastName(lastName);
                player.setShirtNumber(shirtNumber);
                // Ids are negative and distinct from each other: with 3 players and none created
                // yet, the first new player gets -3 and the next -4.
                player.set_id(-(players.size() + newPlayers.size()));
                newPlayers.add(player);
                // The add-new entry's index minus one becomes the new player's index, since its
                // name is written into that slot next. For example, with 3 players: entry 4, fact
                // 3.
                // -1 marks a card with no stored selection, which shows the prompt.
                int card = getAdapterPosition() != RecyclerView.NO_POSITION ? getAdapterPosition() : VHMatchCard.this.position;
                while (facts.size() <= card) {
                    addNewPlayer(-1);
                }
                facts.set(card, spinnerPosition - 1);
                // The add-new slot becomes the new name, then the array grows by one to hold a
                // fresh add-new entry, so [prompt, A, B, C, add] becomes [prompt, A, B, C, New,
                // add].
                playersName[playersName.length - 1] = player.getWholeName();
                // The new player counts as picked once, by this card.
                playersFact.put(player.get_id(), 1);
                playersName = Arrays.copyOf(playersName, playersName.length + 1);
                playersName[playersName.length - 1] = context.getString(R.string.addNewPlayerQuiz);
                // Rebinds every card, so all spinners get the longer list and this card shows the
                // new player.
                notifyDataSetChanged();
            }

            @Override
            public void onPlayerInvited(Player player) {

            }
        };

        /**
         * Called after each bind's setSelection, so the listener is attached only once the bound
         * selection is in place.
         */
        void initPlayersSpinnerListener() {
            if(playerSpinner != null){
                playerSpinner.setOnItemSelectedListener(null);
                playerSpinner.setOnItemSelectedListener(onItemSelectedListener);
            }
        }

        /**
         * Delete button: releases this card's pick in playersFact, then removes the card.
         */
        @Override
        public void onClick(View v) {
            // Nothing to delete while the holder has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Spinner spinnerSub = this.playerSpinner;
            if(spinnerSub==null){
                spinnerSub=null;
            }
            // When the layout has a substitutes spinner, its selection is released instead of the
            // player spinner's.
            if(this.subsSpinner!=null){
                spinnerSub=this.subsSpinner;
            }
            if(spinnerSub!=null){
                int pos = spinnerSub.getSelectedItemPosition();
                // Only entries that map into players are released; the prompt and created players,
                // which lie beyond players.size(), are skipped.
                if (pos > 0 && pos - 1 < players.size()) {
                    Element element = players.get(pos - 1);
                    removeElement(element);
                }
            }
            selectedPlayerPosition = 0;
            // The current adapter position, since later cards are not rebound after a removal.
            deletePlayer(getAdapterPosition());
        }

        private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MatchPlayersAdapter adapter = VHMatchCard.this.getAdapter();
                // The last entry is the add-new entry; choosing it opens the dialog and counts
                // nothing.
                if (position == adapter.playersName.length - 1) {
                    AddPlayerHelper.showAddPlayerAlert(adapter.context, playerListener, 0, position);
                } else if (position > 0 && adapter.players != null && adapter.players.size() >= position && VHMatchCard.this.spinnerSet) {
                    // Releases this card's previous pick first, so switching from A to B moves one
                    // count from A to B.
                    if (VHMatchCard.this.selectedPlayerPosition > 0 && VHMatchCard.this.selectedPlayerPosition <= adapter.players.size()) {
                        adapter.removeElement(adapter.players.get(VHMatchCard.this.selectedPlayerPosition - 1));
                    }
                    adapter.addElement(position, VHMatchCard.this.position);
                    VHMatchCard.this.selectedPlayerPosition = position;
                }
                // Only the first callback a holder receives skips counting; from then on each real
                // pick is counted.
                VHMatchCard.this.spinnerSet = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }
}
