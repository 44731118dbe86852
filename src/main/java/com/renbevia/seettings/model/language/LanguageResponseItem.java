package com.renbevia.seettings.model.language;

/**
 * One entry of main.availableLanguages: its display name, ISO code and the code the servers are
 * asked in.
 */
public class LanguageResponseItem {
    private String name;
    private String iso;
    private String swarmLocale;

    public String getIso() {
        return iso;
    }

    public String getSwarmLocale() {
        return swarmLocale;
    }
}
