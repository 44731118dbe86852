package com.renbevia.common.promotions.models;

/**
 * A promotion category, by the name the content server knows it under.
 */
public class PromotionsModel {
    private String name;

    public PromotionsModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
