/*
 * Caches the views of one team row in a list, each found once by id when the row is created: crest
 * image, fallback text crest, name, position and a reorder handle.
 */
package com.obvodor.footballtracker.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.TableTiedTeam;

public class TeamViewHolders extends RecyclerView.ViewHolder{

    //Variables
    public ImageView teamCrest, reorderView;
    public TextView teamName, defaultCrest, teamPosition;
    /**
     * Not set in the constructor; the code that binds the row assigns the team it currently shows.
     */
    public TableTiedTeam tableTiedTeam;


    //Constructor
    public TeamViewHolders(View itemView) {
        super(itemView);

        teamCrest = itemView.findViewById(R.id.team_crest);
        teamName = itemView.findViewById(R.id.team_name);
        reorderView = itemView.findViewById(R.id.drag_handle);
        defaultCrest = itemView.findViewById(R.id.default_team_crest);
        teamPosition = itemView.findViewById(R.id.team_position);
    }
}
