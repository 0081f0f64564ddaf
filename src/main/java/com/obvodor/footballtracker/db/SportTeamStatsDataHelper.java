package com.obvodor.footballtracker.db;

/**
 * Extracted functionality related to Sport stats
 */
public class SportTeamStatsDataHelper extends SportStatsBaseDataHelper {
    /**
     * Binds the shared stat queries to the sport_team_stats table.
     */
    SportTeamStatsDataHelper(DataHelper dataHelper) {
        super(dataHelper, "sport_team_stats");
    }
}
