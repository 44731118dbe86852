/*
 * Reports how a content server request ended: error text or parsed categories.
 */
package com.renbevia.common.profile.listeners;

import com.renbevia.common.profile.model.CMSItem;

public interface CMSModelResponseListener {
    void onError(String error);

    void onResponse(CMSItem cmsItem);
}
