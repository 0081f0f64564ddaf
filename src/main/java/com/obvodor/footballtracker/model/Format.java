package com.obvodor.footballtracker.model;

/**
 * Name of a competition format (a modality of a sport) in the three languages the app ships.
 */
public class Format {
    private String english;
    private String spanish;
    private String portuguese;

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setSpanish(String spanish) {
        this.spanish = spanish;
    }

    public void setPortuguese(String portuguese) {
        this.portuguese = portuguese;
    }

    /**
     * The name for a language code such as "es" or "pt-BR"; English for any other language.
     */
    public String getLocalizedName(String locale) {
        if (locale.startsWith("es")) {
            return spanish;
        } else if (locale.startsWith("pt")) {
            return portuguese;
        }
        return english;
    }
}
