package com.renbevia.seettings.model;

/**
 * One entry of the view config's settings list.
 */
public class SettingsResponseItem {
    private String name;
    private String type;
}
