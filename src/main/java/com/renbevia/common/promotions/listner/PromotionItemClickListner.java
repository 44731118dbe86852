/*
 * Receives the promotion post the user tapped, with all of its data.
 */
package com.renbevia.common.promotions.listner;

import com.renbevia.common.promotions.models.PromotionPost;

public interface PromotionItemClickListner {
    void itemClick(PromotionPost promotionPost);
}
