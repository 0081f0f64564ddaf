package com.obvodor.footballtracker.listeners;

import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;

import java.util.ArrayList;

/*
General interface to be implemented by those classes using a fragment with the activities' competitions events
 */
public interface CompetitionsEventListener {

    void enrollCompetition(final long competitionID);

    void onCompetitionEnrollClick(final long competitionId);

    /**
     * Takes a generic Element, so implementers needing competition fields must check or cast the
     * type.
     */
    void onItemClicked(final Element competition);

    void onCompetitionsLoaded(final ArrayList<Competition> competitions);
}
