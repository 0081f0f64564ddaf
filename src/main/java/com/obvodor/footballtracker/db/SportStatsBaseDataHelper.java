/*
 * Reads sport stat definitions from a table whose name is given at construction;
 * SportTeamStatsDataHelper passes "sport_team_stats". Queries filter on id_sport and usually on
 * id_modality, and fillSportStatsFromCursor turns each row into a SportStat. The modality-aware
 * methods share one fallback rule: when nothing matches a nonzero modality, they query again with
 * modality 0. Because that second call passes 0, the recursion stops there. getSportStatsValues is
 * the write-side column mapping, the counterpart of fillSportStatsFromCursor.
 */
package com.obvodor.footballtracker.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extracted functionality related to Sport stats
 */
public class SportStatsBaseDataHelper {

  private final DataHelper dataHelper;
  private final String tableName;

  SportStatsBaseDataHelper(DataHelper dataHelper, String tableName) {
    this.dataHelper = dataHelper;
    this.tableName = tableName;
  }

  /**
   * Builds values for inserts or updates; the order field goes into the "orderStat" column, which
   * the list queries sort on.
   */
  public ContentValues getSportStatsValues(SportStat stat) {
    ContentValues values = new ContentValues();
    values.put("_id", stat.getId());
    values.put("type", stat.getType());
    values.put("name", stat.getName());
    values.put("id_sport", stat.getIdSport());
    values.put("spanish", stat.getSpanish());
    values.put("english", stat.getEnglish());
    values.put("portuguese", stat.getPortuguese());
    values.put("format", stat.getFormat());
    values.put("orderStat", stat.getOrder());
    values.put("icon", stat.getIcon());
    values.put("id_modality", stat.getIdModality());
    values.put("has_color", stat.getHasColor());
    return values;
  }

  /**
   * For example, sport 3 with modality 5 and no rows runs again as sport 3, modality 0. When rows
   * exist, the cursor comes back already moved to its first row, so a caller looping with
   * moveToNext would start at the second row. The caller must close the cursor.
   */
  Cursor getSportStatsCursorByIdSport(long sportId, long idModality) {
    String where = dataHelper.createSelection("id_sport", String.valueOf(sportId))
            + " AND " + dataHelper.createSelection("id_modality", String.valueOf(idModality));
    Cursor cur = dataHelper.getCursor(tableName, where, "orderStat ASC");
    if (!cur.moveToFirst() && idModality != 0) {
      Utils.closeCursor(cur);
      cur = getSportStatsCursorByIdSport(sportId, 0);
    }
    return cur;

  }

  /**
   * Ignores id_modality and returns the first row matching both sport and type, or null when none
   * does.
   */
  SportStat getSportStatByIdSportAndType(long sportId, int statType) {
    String where = dataHelper.createSelection("id_sport", String.valueOf(sportId)) + " and "
        + dataHelper.createSelection("type", String.valueOf(statType));
    Cursor data = dataHelper.getCursor(tableName, where, null);
    try {
      return data.moveToFirst() ? fillSportStatsFromCursor(data) : null;
    } finally {
      Utils.closeCursor(data);
    }
  }

  /**
   * Covers every modality of the sport and has no fallback. Rows are keyed by type, so when two
   * rows share a type, the one read later replaces the earlier one.
   */
  HashMap<Integer, SportStat> getSportStatsByIdSport(long sportId) {
    String where = dataHelper.createSelection("id_sport", String.valueOf(sportId));
    Cursor data = dataHelper.getCursor(tableName, where, null);
    HashMap<Integer, SportStat> stats = new HashMap<>();
    while (data.moveToNext()) {
      SportStat stat = fillSportStatsFromCursor(data);
      stats.put(stat.getType(), stat);
    }
    Utils.closeCursor(data);
    return stats;
  }

  List<SportStat> getSporFactsStatListsBySport(long sportId, long idModality) {
    String where = dataHelper.createSelection("id_sport", String.valueOf(sportId)) + " AND "
            + dataHelper.createSelection("id_modality", String.valueOf(idModality));
    // Together with getSporFactsPercentageListsBySport, this splits the stats on the "format"
    // column: here the condition against "percentage" is built with createDifferentSelection,
    // there with createSelection.
    String selection = where + " AND " + dataHelper.createDifferentSelection("format", "percentage");
    Cursor data = dataHelper.getCursor(tableName, selection, "orderStat ASC");
    List<SportStat> stats = new ArrayList<>();
    while (data.moveToNext()) {
      stats.add(fillSportStatsFromCursor(data));
    }
    Utils.closeCursor(data);
    // The modality check runs after the list is built, so an empty result for a nonzero modality
    // is replaced by the modality 0 list, which may itself be empty.
    if (stats.isEmpty() && idModality != 0) {
      return getSporFactsStatListsBySport(sportId, 0);
    } else {
      return stats;
    }
  }

  List<SportStat> getSporFactsPercentageListsBySport(long sportId, long idModality) {
    String where = dataHelper.createSelection("id_sport", String.valueOf(sportId)) + " AND "
            + dataHelper.createSelection("id_modality", String.valueOf(idModality));
    String selection = where + " AND " + dataHelper.createSelection("format", "percentage");
    Cursor data = dataHelper.getCursor(tableName, selection, "orderStat ASC");
    List<SportStat> stats = new ArrayList<>();
    while (data.moveToNext()) {
      stats.add(fillSportStatsFromCursor(data));
    }
    Utils.closeCursor(data);
    if (stats.isEmpty() && idModality != 0) {
      return getSporFactsPercentageListsBySport(sportId, 0);
    } else {
      return stats;
    }
  }

  List<SportStat> getSportStatsListByIdSport(long sportId, long idModality) {
    String where = dataHelper.createSelection("id_sport", String.valueOf(sportId)) + " AND "
            + dataHelper.createSelection("id_modality", String.valueOf(idModality));
    Cursor data = dataHelper.getCursor(tableName, where, "orderStat ASC");
    List<SportStat> stats = new ArrayList<>();
    while (data.moveToNext()) {
      stats.add(fillSportStatsFromCursor(data));
    }
    Utils.closeCursor(data);
    if (stats.isEmpty() && idModality != 0) {
      return getSportStatsListByIdSport(sportId, 0);
    } else {
      return stats;
    }
  }

  /**
   * Runs the same query as getSportStatsListByIdSport but keys the results by type; with duplicate
   * types, the row that comes later in orderStat order wins.
   */
  HashMap<Integer, SportStat> getSportStatsMapByIdSport(long sportId, long idModality) {
    String where = dataHelper.createSelection("id_sport", String.valueOf(sportId)) + " AND "
            + dataHelper.createSelection("id_modality", String.valueOf(idModality));
    Cursor data = dataHelper.getCursor(tableName, where, "orderStat ASC");
    HashMap<Integer, SportStat> stats = new HashMap<>();
    while (data.moveToNext()) {
      SportStat stat = fillSportStatsFromCursor(data);
      stats.put(stat.getType(), stat);
    }
    Utils.closeCursor(data);
    if (stats.isEmpty() && idModality != 0) {
      return getSportStatsMapByIdSport(sportId, 0);
    } else {
      return stats;
    }
  }

  /**
   * Copies the current row without moving or closing the cursor; the callers own both iteration
   * and closing.
   */
  SportStat fillSportStatsFromCursor(Cursor data) {
    SportStat stats = new SportStat();
    stats.setId(Utils.getLongColumn(data, "_id"));
    stats.setName(Utils.getStringColumn(data, "name"));
    stats.setIdSport(Utils.getIntColumn(data, "id_sport"));
    stats.setIcon(Utils.getStringColumn(data, "icon"));
    stats.setType(Utils.getIntColumn(data, "type"));
    stats.setSpanish(Utils.getStringColumn(data, "spanish"));
    stats.setEnglish(Utils.getStringColumn(data, "english"));
    stats.setPortuguese(Utils.getStringColumn(data, "portuguese"));
    stats.setIdModality(Utils.getLongColumn(data, "id_modality"));
    stats.setFormat(Utils.getStringColumn(data, "format"));
    stats.setOrder(Utils.getStringColumn(data, "orderStat"));
    stats.setIcon(Utils.getStringColumn(data, "icon"));
    stats.setHasColor(Utils.getIntColumn(data, "has_color"));
    return stats;
  }
}
