/*
 * Receives one category's answer from the content server, which holds its posts.
 */
package com.renbevia.common.promotions.listner;

import com.renbevia.common.promotions.models.PromotionCategoryItem;

public interface PromotionCategoryListner {
    void onResponse(PromotionCategoryItem promotionCategoryItem);
}
