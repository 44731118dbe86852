package com.renbevia.welcome.models;

/**
 * main.background: whether the screens keep their default background, and the colour used when
 * they don't.
 */
public class CasinoBackground {
    private String hasDefaultBackground;
    private String color;

    public String getColor() {
        return color;
    }
}
