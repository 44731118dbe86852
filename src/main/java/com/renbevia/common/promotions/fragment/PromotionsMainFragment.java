/*
 * Fragment that shows one promotion category's posts in a grid. The category must be set with
 * setPromotionsModel before onCreate runs; onCreate then requests that category's posts, and the
 * response fills the shared adapter and stops the host activity's loader. The column count follows
 * orientation, two in landscape and one in portrait, and is set when the view is created and again
 * on a configuration change. Tapping a post opens the detail activity with that post as an intent
 * extra, and the host must be a PromotionsBaseActivity for the loader cast.
 */
package com.renbevia.common.promotions.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.fragments.BetCoBaseFragment;
import com.renbevia.common.R;
import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.promotions.activities.PromotionDetailsActivity;
import com.renbevia.common.promotions.activities.PromotionsBaseActivity;
import com.renbevia.common.promotions.adapters.PromotionsItemAdapter;
import com.renbevia.common.promotions.listner.PromotionCategoryListner;
import com.renbevia.common.promotions.listner.PromotionItemClickListner;
import com.renbevia.common.promotions.models.PromotionCategoryItem;
import com.renbevia.common.promotions.models.PromotionPost;
import com.renbevia.common.promotions.models.PromotionsModel;
import com.renbevia.common.utils.request.CMSModelRequest;

public class PromotionsMainFragment extends BetCoBaseFragment implements PromotionCategoryListner, PromotionItemClickListner {

    private PromotionsModel promotionsModel;
    private RecyclerView recyclerView;
    private PromotionsItemAdapter promotionsItemAdapter;

    /**
     * The arguments bundle is empty; the category is not passed through it but set afterwards with
     * setPromotionsModel.
     */
    public static PromotionsMainFragment newInstance() {
        PromotionsMainFragment fragment = new PromotionsMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before the request is sent, so onResponse has an adapter to
        // fill and onViewCreated has one to attach.
        promotionsItemAdapter = new PromotionsItemAdapter(this,getActivity());

        // With no category set, nothing is requested and the adapter reports zero items.
        if (promotionsModel!=null){
            // A failed request stops the loader here. Category posts arrive through this
            // fragment's onResponse(PromotionCategoryItem), passed as the second argument below.
            CMSModelRequest cmsModelRequest=new CMSModelRequest(getSwarmLocale(), new CMSModelResponseListener() {
                @Override
                public void onError(String error) {
                    if (getActivity()!=null){
                        ((PromotionsBaseActivity)getActivity()).stopLoader();
                    }
                }

                @Override
                public void onResponse(CMSItem cmsItem) {

                }
            });
            // The category's name selects which posts are fetched.
            cmsModelRequest.getPromotionCategoryItems(promotionsModel.getName(),this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView=view.findViewById(R.id.promotion_recycler_view);
        // Orientation picks the span count at creation, e.g. starting in landscape gives two cards
        // per row; the adapter is attached and notified so posts that arrived before the view
        // existed are shown.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(promotionsItemAdapter);
            promotionsItemAdapter.notifyDataSetChanged();
            Log.e("On Config Change","LANDSCAPE");
        }else{
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            recyclerView.setAdapter(promotionsItemAdapter);
            promotionsItemAdapter.notifyDataSetChanged();

            Log.e("On Config Change","PORTRAIT");
        }

    }

    /**
     * Must be called before the fragment's onCreate, since the request for posts is made only
     * there; a later call changes nothing on screen.
     */
    public void setPromotionsModel(PromotionsModel promotionsModel) {
        this.promotionsModel = promotionsModel;
    }

    @Override
    public void onResponse(PromotionCategoryItem promotionCategoryItem) {
        // A response that arrives after the fragment has detached is dropped, with no loader
        // change and no list update.
        if (getActivity()!=null){
            ((PromotionsBaseActivity)getActivity()).stopLoader();
            // Replaces the whole post list with the response's posts, then notifies so the grid
            // redraws.
            promotionsItemAdapter.setPromotionPostList(promotionCategoryItem.getPromotionPost());
            promotionsItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(PromotionPost promotionPost) {
        // The post goes in as a parcelable extra under the key that PromotionDetailsActivity reads
        // back.
        Intent intent= new Intent(getContext(), PromotionDetailsActivity.class);
        intent.putExtra(PromotionDetailsActivity.PROMOTION_ITEM_DETAILS, promotionPost);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
            recyclerView.setAdapter(promotionsItemAdapter);
            promotionsItemAdapter.notifyDataSetChanged();
            Log.e("On Config Change","LANDSCAPE");
        }else{
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
            recyclerView.setAdapter(promotionsItemAdapter);
            promotionsItemAdapter.notifyDataSetChanged();
            Log.e("On Config Change","PORTRAIT");
        }
    }
}
