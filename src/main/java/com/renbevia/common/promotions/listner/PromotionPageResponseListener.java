/*
 * Called when the promotions page has no categories, or their request failed.
 */
package com.renbevia.common.promotions.listner;

public interface PromotionPageResponseListener {
    void onEmptyResponse();
}
