/*
 * Reads and writes rows of the teams table for Team objects. Writes go straight to the database
 * handle, while queries and selection strings come from the shared DataHelper. getTeamValues and
 * fillTeamByCursor are the two halves of the mapping between a Team and a row: the first flattens
 * the team, match statistics included, into column values, and the second rebuilds a Team plus a
 * separate Statistic from the cursor's current row. insertTeam retries as updateTeam when the
 * insert hits a constraint. Cursors opened here are closed before a normal return, except those
 * getAdminTeams and getTeamsCursor hand to their callers.
 */
package com.obvodor.footballtracker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.obvodor.footballtracker.model.Statistic;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

class TeamDataHelper {

    /**
     * Used directly for delete, insert and update; reads go through dataHelper.getCursor instead.
     */
    private SQLiteDatabase db;
    private DataHelper dataHelper;

    TeamDataHelper(SQLiteDatabase db, DataHelper dataHelper){
        this.db = db;
        this.dataHelper = dataHelper;
    }

    /**
     * True when dataHelper reports the teams table as not empty.
     */
    public boolean isTeams(){
        return !dataHelper.isTableEmpty("teams");
    }

    void deleteTeam(long idTeam){
        String selection = dataHelper.createSelection("_id", String.valueOf(idTeam));
        // whereArgs is null, so the id must already be inlined in the selection string built
        // above.
        db.delete("teams",
                selection,
                null);
    }

    void insertTeam(Team team){

        ContentValues cv = getTeamValues(team);

        try{
            // insertOrThrow raises SQLiteConstraintException on a constraint violation instead of
            // returning -1; catching it turns the call into an update of the row selected by the
            // team's _id, and that update's row count is discarded.
            db.insertOrThrow("teams", null, cv);
        }catch (SQLiteConstraintException ex){
            updateTeam(team);
        }

    }

    /**
     * Returns how many matching rows were rewritten; 0 comes back both when no row has the team's
     * _id and when the new values break a constraint, so callers cannot tell those cases apart.
     */
    int updateTeam(Team team){
        try{
            String selection = dataHelper.createSelection("_id", String.valueOf(team.get_id()));
            ContentValues cv = getTeamValues(team);
            return db.update("teams", cv, selection, null);
        }catch (SQLiteConstraintException ex){
            return 0;
        }
    }

    /**
     * Every column, _id included, is written each time, so an update replaces all stored fields
     * with the team's current values. Boolean getters go through the Boolean overload of
     * ContentValues, which SQLite stores as 1 or 0, matching the == 1 checks in fillTeamByCursor.
     */
    private ContentValues getTeamValues(Team team){
        ContentValues cv = new ContentValues();
        cv.put("_id", team.get_id());
        cv.put("name", team.getName());
        cv.put("city", team.getCity());
        cv.put("country", team.getCountry());
        cv.put("photo", team.getPhoto());
        cv.put("email", team.getEmail());
        cv.put("web", team.getWeb());
        cv.put("owner", team.getOwner());
        cv.put("public", team.isPublic());

        // Statistics are taken from flat getters on Team here but come back wrapped in a Statistic
        // object when read.
        cv.put("played", team.getPlayed());
        cv.put("victory", team.getVictory());
        cv.put("draw", team.getDraw());
        cv.put("defeat", team.getDefeat());
        cv.put("goals", team.getGoals());
        cv.put("yellowCards", team.getYellowCards());
        cv.put("redCards", team.getRedCards());

        cv.put("members", team.getMembers());
        cv.put("address", team.getAddress());
        cv.put("postalCode", team.getPostCode());
        cv.put("province", team.getProvince());
        cv.put("homeKit", team.getHomeKit());
        cv.put("awayKit", team.getAwayKit());
        cv.put("phone", team.getPhone());
        cv.put("categories", team.getCategory());
        cv.put("modality", team.getModality());

        cv.put("contactName", team.getContactName());
        cv.put("photoUrl", team.getPhotoUrl());
        cv.put("bannerUrl", team.getBannerUrl());
        cv.put("url", team.getUrl());

        cv.put("followed", team.getFollowed());
        cv.put("autogenerate", team.isAutogenerate());
        cv.put("toClaim", team.isToClaim());
        cv.put("claimed", team.isClaimed());
        cv.put("single", team.isSingle());
        cv.put("player", team.getPlayer());
        cv.put("is_club", team.isClub());
        cv.put("id_sport", team.getIdSport());

        cv.put("letter", team.getLetter());

        cv.put("latitude", team.getLatitude());
        cv.put("longitude", team.getLongitude());

        cv.put("show_contact", team.isShowContact());
        cv.put("allow_join", team.isAllowJoin());
        cv.put("allow_claim", team.isAllowClaim());
        cv.put("venue", team.getVenue());
        cv.put("country_code", team.getCountry_code());
        cv.put("id_online", team.getIdOnline());

        return cv;
    }

    Cursor getAdminTeams(long owner){
        // Two _id conditions with the values 0 and 1 are joined by AND with the owner condition.
        // toClaim DESC puts rows whose flag is stored as 1 first, then orders each group by name.
        // The returned cursor stays open for the caller to close.
        String selection = dataHelper.createDifferentSelection("_id", "0")
                + " AND " + dataHelper.createDifferentSelection("_id", "1");
        selection += " AND " + dataHelper.createSelection("owner", String.valueOf(owner));
        return dataHelper.getCursor("teams",
                selection,
                "toClaim DESC, name ASC");
    }

    Cursor getTeamsCursor(String searchFilter){
        String selection = dataHelper.createDifferentSelection("_id", "0")
                + " AND " + dataHelper.createDifferentSelection("_id", "1");
        // The filter is appended with no connector of its own, so whatever getSearchFilter returns
        // is concatenated directly after the _id conditions.
        selection += dataHelper.getSearchFilter(searchFilter);
        return dataHelper.getCursor("teams",
                selection,
                "toClaim DESC, name ASC");
    }

    boolean existTeamById(long id){
        String selection = dataHelper.createSelection("_id", String.valueOf(id));
        Cursor c = dataHelper.getCursor("teams",
                selection,
                "name DESC" );
        // Only the row count matters, so the ordering passed above has no effect on the result.
        boolean result = c.getCount() > 0;
        Utils.closeCursor(c);
        return result;
    }

    public Team getTeamById(long idTeam){
        // Zero and negative ids return null without a query, e.g. getTeamById(0) gives null.
        if(idTeam <= 0)
            return null;

        String selection = dataHelper.createSelection("_id", String.valueOf(idTeam));
        Cursor c = dataHelper.getCursor("teams",
                selection,
                "name DESC" );
        Team team = null;

        try{

            // Only the first row is mapped; with no match, team stays null. The finally block
            // closes the cursor even if mapping throws.
            if(c.moveToFirst()){
                team = fillTeamByCursor(c);
            }
        }finally {
            Utils.closeCursor(c);
        }

        return  team;
    }

    /**
     * Maps the cursor's current row, so the caller must position it first; nothing here moves it.
     * Each flag becomes true only for a stored 1; 0 or any other value gives false.
     */
    Team fillTeamByCursor(Cursor c){
        Team team = new Team();
        team.set_id(Utils.getLongColumn(c, "_id"));
        team.setName(Utils.getStringColumn(c, "name"));
        team.setCity(Utils.getStringColumn(c, "city"));
        team.setCountry(Utils.getStringColumn(c, "country"));
        team.setOwner(c.getLong(c.getColumnIndex("owner")));
        team.setPublic(Utils.getIntColumn(c, "public") == 1);
        team.setEmail(Utils.getStringColumn(c, "email"));
        team.setWeb(Utils.getStringColumn(c, "web"));
        team.setMembers(Utils.getIntColumn(c, "members"));
        team.setAddress(Utils.getStringColumn(c, "address"));
        team.setPostCode(Utils.getStringColumn(c, "postalCode"));
        team.setProvince(Utils.getStringColumn(c, "province"));
        team.setPhone(Utils.getStringColumn(c, "phone"));
        team.setCategory(Utils.getStringColumn(c, "categories"));
        team.setModality(Utils.getStringColumn(c, "modality"));
        team.setContactName(Utils.getStringColumn(c, "contactName"));
        team.setHomeKit(Utils.getStringColumn(c, "homeKit"));
        team.setAwayKit(Utils.getStringColumn(c, "awayKit"));
        team.setPhotoUrl(Utils.getStringColumn(c, "photoUrl"));
        team.setBannerUrl(Utils.getStringColumn(c, "bannerUrl"));
        team.setUrl(Utils.getStringColumn(c, "url"));
        team.setFollowed(Utils.getIntColumn(c, "followed") == 1);
        team.setAutogenerate(Utils.getIntColumn(c, "autogenerate") == 1);
        team.setToClaim(Utils.getIntColumn(c, "toClaim") == 1);
        team.setClaimed(Utils.getIntColumn(c, "claimed") == 1);
        team.setSingle(Utils.getIntColumn(c, "single") == 1);
        team.setIdSport(Utils.getLongColumn(c, "id_sport"));
        team.setClub(Utils.getIntColumn(c, "is_club") == 1);
        team.setPlayer(Utils.getLongColumn(c, "player"));
        team.setLetter(Utils.getStringColumn(c, "letter"));
        team.setLatitude(Utils.getStringColumn(c, "latitude"));
        team.setLongitude(Utils.getStringColumn(c, "longitude"));

        team.setShowContact(Utils.getIntColumn(c, "show_contact") == 1);
        team.setAllowJoin(Utils.getIntColumn(c, "allow_join") == 1);
        team.setAllowClaim(Utils.getIntColumn(c, "allow_claim") == 1);
        team.setVenue(Utils.getStringColumn(c, "venue"));
        team.setCountry_code(Utils.getStringColumn(c, "country_code"));
        team.setIdOnline(Utils.getStringColumn(c, "id_online"));

        // The seven statistic columns go into a new Statistic attached to the team, mirroring the
        // flat values getTeamValues writes.
        Statistic statistic = new Statistic();
        statistic.setMatchesPlayed(Utils.getIntColumn(c, "played"));
        statistic.setWins(Utils.getIntColumn(c, "victory"));
        statistic.setDraws(Utils.getIntColumn(c, "draw"));
        statistic.setLosses(Utils.getIntColumn(c, "defeat"));
        statistic.setGoalsScored(Utils.getIntColumn(c, "goals"));
        statistic.setYellowCard(Utils.getIntColumn(c, "yellowCards"));
        statistic.setRedCard(Utils.getIntColumn(c, "redCards"));
        team.setStatistic(statistic);

        return team;
    }

    ArrayList<Long> getFollowedTeams(){

        String selection = dataHelper.createColumSelection("followed", "1");
        Cursor c = dataHelper.getCursor("teams",
                selection,
                "followed DESC, name ASC" );
        ArrayList<Long> teams = new ArrayList<>();

        // moveToNext starts before the first row, so the loop visits every row in query order and
        // an empty result yields an empty list.
        while(c.moveToNext()){
            teams.add(Utils.getLongColumn(c, "_id"));
        }
        Utils.closeCursor(c);

        return  teams;
    }

    ArrayList<Long> getPlayingTeams(){

        // Same as getFollowedTeams but with the value 0 in the followed selection.
        String selection = dataHelper.createColumSelection("followed", "0");
        Cursor c = dataHelper.getCursor("teams",
                selection,
                "followed DESC, name ASC" );
        ArrayList<Long> teams = new ArrayList<>();

        while(c.moveToNext()){
            teams.add(Utils.getLongColumn(c, "_id"));
        }
        Utils.closeCursor(c);

        return  teams;
    }


}
