package com.renbevia.common.profile.model;

import com.renbevia.common.promotions.models.PromotionsModel;

import java.util.List;

/**
 * The content server's answer to the categories request.
 */
public class CMSItem {
    private List<PromotionsModel> categories;

    public List<PromotionsModel> getCategories() {
        return categories;
    }
}
