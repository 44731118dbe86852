/*
 * Fills the activity's promotions ViewPager. getPromotionCategory requests the categories for the
 * given locale through CMSModelRequest. An error, or a missing or empty list, goes to
 * onEmptyResponse. Otherwise buildPromotionBasePage sets an adapter with one
 * PromotionsMainFragment per category. The activity's layout must already contain
 * R.id.promotions_pager when the page is built.
 */
package com.renbevia.common.promotions.presenter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.promotions.fragment.PromotionsMainFragment;
import com.renbevia.common.promotions.listner.PromotionPageResponseListener;
import com.renbevia.common.promotions.models.PromotionModelList;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.renbevia.common.utils.request.CMSModelRequest;

import java.util.List;

/**
 * Builds the promotions page: one page of posts per category, with the categories' names as the
 * pages' titles.
 */
public class PromotionsMainPresenter {
    private final FragmentActivity activity;
    private final String locale;
    private final PromotionPageResponseListener promotionPageResponseListener;

    public PromotionsMainPresenter(FragmentActivity activity, String locale, PromotionPageResponseListener promotionPageResponseListener) {
        this.activity = activity;
        this.locale = locale;
        this.promotionPageResponseListener = promotionPageResponseListener;
    }

    /**
     * Asks the content server for the categories; none, or a failed request, is an empty page.
     */
    public void getPromotionCategory() {
        new CMSModelRequest(locale, new CMSModelResponseListener() {
            @Override
            public void onError(String error) {
                promotionPageResponseListener.onEmptyResponse();
            }

            @Override
            public void onResponse(CMSItem cmsItem) {
                // Null and empty are both treated as no categories, so this path never builds a
                // pager with zero pages.
                if (cmsItem.getCategories() == null || cmsItem.getCategories().isEmpty()) {
                    promotionPageResponseListener.onEmptyResponse();
                } else {
                    buildPromotionBasePage(new PromotionModelList(cmsItem.getCategories()));
                }
            }
        }).getPromotionCategories();
    }

    public void buildPromotionBasePage(PromotionModelList promotionModelList) {
        List<PromotionsModel> models = promotionModelList.getPromotionsModels();
        ViewPager pager = activity.findViewById(R.id.promotions_pager);
        // The adapter reads the captured list, so the page count and the titles follow it. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page in view is resumed; the others stay
        // started.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a position it has no fragment for
                // yet, so each page is given its category here once.
                PromotionsMainFragment fragment = PromotionsMainFragment.newInstance();
                fragment.setPromotionsModel(models.get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return models.get(position).getName();
            }
        });
    }
}
