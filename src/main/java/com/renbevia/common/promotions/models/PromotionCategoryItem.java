package com.renbevia.common.promotions.models;

import java.util.List;

/**
 * The content server's answer for one category: its posts.
 */
public class PromotionCategoryItem {
    private List<PromotionPost> posts;

    public List<PromotionPost> getPromotionPost() {
        return posts;
    }
}
