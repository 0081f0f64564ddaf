/*
 * Reads a Sport from the "sport" table through DataHelper and writes nothing. getSportById selects
 * by _id and passes the positioned cursor to fillSportFromCursor, which copies one row into a
 * Sport field by field. Most columns are integer flags turned into booleans by comparing them with
 * 1. sets, games, the pts_ values and the text columns are copied as they are.
 */
package com.obvodor.footballtracker.db;

import android.database.Cursor;

import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.utils.Utils;

/**
 * Extracted functionality related to Sport
 */
class SportDataHelper {

  private DataHelper dataHelper;

  SportDataHelper(DataHelper dataHelper) {
    this.dataHelper = dataHelper;
  }

  /**
   * Returns null when no row has this id; the cursor is closed in finally whether or not a Sport
   * is built.
   */
  Sport getSportById(long sportId) {
    String where = dataHelper.createSelection("_id", String.valueOf(sportId));
    Cursor cur = dataHelper.getCursor("sport", where, null);
    try {
      return cur.moveToFirst() ? fillSportFromCursor(cur) : null;
    } finally {
      Utils.closeCursor(cur);
    }
  }

  /**
   * Reads only the row the cursor currently points at and never moves it, so the caller must
   * position it first, as getSportById does with moveToFirst. This method does not close the
   * cursor.
   */
  Sport fillSportFromCursor(Cursor cur) {
    Sport sport = new Sport();
    sport.setId(Utils.getLongColumn(cur, "_id"));
    sport.setName(Utils.getStringColumn(cur, "name"));
    sport.setSets(Utils.getIntColumn(cur, "sets"));
    sport.setGames(Utils.getIntColumn(cur, "games"));
    sport.setSpanish(Utils.getStringColumn(cur, "spanish"));
    sport.setEnglish(Utils.getStringColumn(cur, "english"));
    sport.setPortuguese(Utils.getStringColumn(cur, "portuguese"));
    sport.setCover(Utils.getStringColumn(cur, "cover"));
    // Flag columns become true only for a stored 1: scorers = 1 gives true, while 0 or 2 give
    // false.
    sport.setScorers(1 == Utils.getIntColumn(cur, "scorers"));
    sport.setKeepers(1 == Utils.getIntColumn(cur, "keepers"));
    sport.setFair_play(1 == Utils.getIntColumn(cur, "fair_play"));
    sport.setMvps(1 == Utils.getIntColumn(cur, "mvps"));
    sport.setAllow_draw(1 == Utils.getIntColumn(cur, "allow_draw"));
    sport.setPts_win(Utils.getIntColumn(cur, "pts_win"));
    sport.setPts_lost(Utils.getIntColumn(cur, "pts_lost"));
    sport.setPts_draw(Utils.getIntColumn(cur, "pts_draw"));

    sport.setStats_first_team(1 == Utils.getIntColumn(cur, "stats_first_team"));
    sport.setStats_minutes(1 == Utils.getIntColumn(cur, "stats_minutes"));
    sport.setStats_mvp(1 == Utils.getIntColumn(cur, "stats_mvp"));
    sport.setStats_goals(1 == Utils.getIntColumn(cur, "stats_goals"));
    sport.setStats_own_goal(1 == Utils.getIntColumn(cur, "stats_own_goal"));
    sport.setStats_goal_received(1 == Utils.getIntColumn(cur, "stats_goal_received"));
    sport.setStats_assists(1 == Utils.getIntColumn(cur, "stats_assists"));
    sport.setStats_injured(1 == Utils.getIntColumn(cur, "stats_injured"));
    sport.setStats_yellow_cards(1 == Utils.getIntColumn(cur, "stats_yellow_cards"));
    sport.setStats_red_cards(1 == Utils.getIntColumn(cur, "stats_red_cards"));
    sport.setStats_blue_cards(1 == Utils.getIntColumn(cur, "stats_blue_cards"));
    sport.setStats_white_cards(1 == Utils.getIntColumn(cur, "stats_white_cards"));
    sport.setStats_personal_foul(1 == Utils.getIntColumn(cur, "stats_personal_foul"));
    sport.setStats_technical_foul(1 == Utils.getIntColumn(cur, "stats_technical_foul"));

    sport.setStats_points(1 == Utils.getIntColumn(cur, "stats_points"));
    sport.setStats_points_icon(Utils.getStringColumn(cur, "stats_points_icon"));
    sport.setInclude_fairplay(1 == Utils.getIntColumn(cur, "include_fairplay"));
    sport.setStats_sportsmanlike_foul(1 == Utils.getIntColumn(cur, "stats_sportsmanlike_foul"));
    sport.setAutomatic_sanctions(1 == Utils.getIntColumn(cur, "automatic_sanctions"));
    sport.setStats_disqualifying_foul(1 == Utils.getIntColumn(cur, "stats_disqualifying_foul"));

    sport.setRanking(1 == Utils.getIntColumn(cur, "ranking"));
    sport.setStats_points_by_aces(1 == Utils.getIntColumn(cur, "stats_points_by_aces"));
    sport.setStats_points_by_blocks(1 == Utils.getIntColumn(cur, "stats_points_by_blocks"));
    sport.setLegend_sets(Utils.getStringColumn(cur, "legend_sets"));
    sport.setStats_points_by_attacks(1 == Utils.getIntColumn(cur, "stats_points_by_attacks"));

    sport.setPosition(1 == Utils.getIntColumn(cur, "position"));
    sport.setFoot(1 == Utils.getIntColumn(cur, "foot"));
    sport.setHand(1 == Utils.getIntColumn(cur, "hand"));
    sport.setSize(1 == Utils.getIntColumn(cur, "size"));
    // The "events" column feeds setWithEvents, whose name differs from the column's.
    sport.setWithEvents(1 == Utils.getIntColumn(cur, "events"));
    return sport;
  }
}
