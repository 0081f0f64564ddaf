package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A reason that can be given for a match event of one type in one sport (for example why a card
 * was shown), with its text in several languages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TypeMatchEventReason {

    @JsonProperty("_id")
    private long id;

    @JsonProperty("id_reason")
    private int idReason;

    @JsonProperty("id_sport")
    private long idSport;

    @JsonProperty("type")
    private int type;

    @JsonProperty("english")
    private String english;

    @JsonProperty("spanish")
    private String spanish;

    @JsonProperty("portuguese")
    private String portuguese;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIdReason() {
        return idReason;
    }

    public void setIdReason(int idReason) {
        this.idReason = idReason;
    }

    public long getIdSport() {
        return idSport;
    }

    public void setIdSport(long idSport) {
        this.idSport = idSport;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getSpanish() {
        return spanish;
    }

    public void setSpanish(String spanish) {
        this.spanish = spanish;
    }

    public String getPortuguese() {
        return portuguese;
    }

    public void setPortuguese(String portuguese) {
        this.portuguese = portuguese;
    }

    /**
     * Matches the language by prefix ("en", "es", "pt"); any other language gets the English text.
     */
    public String getLocalizedName(String language) {
        if (language.startsWith("es")) {
            return spanish;
        } else if (language.startsWith("pt")) {
            return portuguese;
        }
        return english;
    }
}
