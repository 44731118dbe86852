/*
 * Opens the promotions screen: it sets the shared page chrome, starts the loader and hands
 * category building to a presenter. Categories come from the "availablePromoCategories" array in
 * the main config JSON when that array has entries; otherwise the presenter is asked to fetch
 * them. The presenter reports back through this activity's listener methods, such as
 * onEmptyResponse, which stops the loader.
 */
package com.renbevia.common.promotions.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.promotions.listner.PromotionPageResponseListener;
import com.renbevia.common.promotions.models.PromotionModelList;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.renbevia.common.promotions.presenter.PromotionsMainPresenter;
import com.renbevia.common.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PromotionsMainActivity extends PromotionsBaseActivity implements PromotionPageResponseListener {

    private PromotionsMainPresenter promotionsMainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_promotions);

        configureBackground();

        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getString(R.string.promotions_title_key));

        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        // The loader is registered before startLoader and before the presenter exists, because the
        // presenter's callbacks such as onEmptyResponse stop it.
        setLoader(findViewById(R.id.loader_lay));
        startLoader();
        promotionsMainPresenter = new PromotionsMainPresenter(this, getSwarmLocale(), this);

        ArrayList<String> availablePromoCategories = getAvailablePromoCategories();
        // A null list means the config key was missing or unreadable; an empty array is treated
        // the same way, so both fall back to fetching categories.
        if (availablePromoCategories == null || availablePromoCategories.isEmpty()) {
            promotionsMainPresenter.getPromotionCategory();
        } else {
            // Each configured name becomes a PromotionsModel holding only that name, so an array
            // of two names gives two models in the same order.
            List<PromotionsModel> promotionsModels = new ArrayList<>();
            for (String name : availablePromoCategories) {
                promotionsModels.add(new PromotionsModel(name));
            }
            promotionsMainPresenter.buildPromotionBasePage(new PromotionModelList(promotionsModels));
        }
    }

    @Override
    public void onEmptyResponse() {
        stopLoader();
    }

    /**
     * Returns null when the key is missing or is not an array, because getJSONArray throws and the
     * exception is only logged; if reading an element throws, the names read before it are
     * returned.
     */
    private ArrayList<String> getAvailablePromoCategories(){
        ArrayList<String> availablePromoCategories = null;
        try {
            JSONArray jsonArray = ConfigUtils.getInstance().getMainJson().getJSONArray("availablePromoCategories");
            if (jsonArray != null) {
                availablePromoCategories = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    availablePromoCategories.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return availablePromoCategories;
    }


}
