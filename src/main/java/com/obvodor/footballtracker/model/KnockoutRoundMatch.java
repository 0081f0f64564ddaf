/*
 * Holds one match of a knockout round in public fields, which Jackson fills from snake_case JSON
 * keys while ignoring unknown ones.
 */
package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KnockoutRoundMatch {

    @JsonProperty("id_match")
    public long idMatch;

    @JsonProperty("home_team_name")
    public String homeTeamName;

    @JsonProperty("home_team_crest")
    public String homeCrest;

    /**
     * Scores are kept as the text that arrives, so they must be parsed before use as numbers.
     */
    @JsonProperty("home_team_score")
    public String homeScore;

    @JsonProperty("away_team_name")
    public String awayTeamName;

    @JsonProperty("away_team_crest")
    public String awayCrest;

    @JsonProperty("away_team_score")
    public String awayScore;

    /**
     * Read from the key "public" as an int, while played and homeWinner arrive as booleans.
     */
    @JsonProperty("public")
    public int isPublic;

    @JsonProperty("played")
    public boolean played;

    @JsonProperty("home_winner")
    public boolean homeWinner;
}
