/*
 * Wraps a category list for buildPromotionBasePage, holding the list it is given as it is.
 */
package com.renbevia.common.promotions.models;

import java.util.List;

public class PromotionModelList {
    private List<PromotionsModel> promotionsModels;

    public PromotionModelList(List<PromotionsModel> promotionsModels) {
        this.promotionsModels = promotionsModels;
    }

    public List<PromotionsModel> getPromotionsModels() {
        return promotionsModels;
    }
}
