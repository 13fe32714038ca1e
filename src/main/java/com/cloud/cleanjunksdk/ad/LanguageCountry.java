package com.cloud.cleanjunksdk.ad;

/**
 * A language and country pair; the defaults mean "take the device locale".
 */
public final class LanguageCountry {
    public static final String DEFAULT_LANGUAGE = "default";
    public static final String DEFAULT_COUNTRY = "default";

    private final String language;
    private final String country;

    public LanguageCountry(String language, String country) {
        this.language = language == null ? "" : language;
        this.country = country == null ? "" : country;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }
}
