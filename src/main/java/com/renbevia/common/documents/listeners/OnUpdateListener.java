/*
 * Carries no data; the receiver learns only that onUpdated fired.
 */
package com.renbevia.common.documents.listeners;

public interface OnUpdateListener {
    void onUpdated();
}
