/*
 * Recycler adapter that renders promotion posts as cards with an HTML title, a date and an image
 * loaded by Glide with rounded top corners. The post list is supplied from outside through a
 * setter, and a tap on a card hands the post at that position to the click listener given to the
 * constructor.
 */
package com.renbevia.common.promotions.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.promotions.listner.PromotionItemClickListner;
import com.renbevia.common.promotions.models.PromotionPost;
import com.renbevia.common.utils.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PromotionsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PromotionItemClickListner promotionItemClickListner;
    private List<PromotionPost> promotionPostList;
    /**
     * Built once in the constructor and reused on every bind, so the dp-to-pixel conversion
     * happens only at construction.
     */
    private RequestOptions requestOptions;
    public PromotionsItemAdapter(PromotionItemClickListner promotionItemClickListner, Context context) {
        this.promotionItemClickListner = promotionItemClickListner;

        requestOptions = new RequestOptions();
        // The transform call applies center-crop and then rounds the top-left and top-right
        // corners by 16dp, leaving the bottom corners square; GranularRoundedCorners takes radii
        // as top-left, top-right, bottom-right, bottom-left.
        requestOptions=requestOptions.centerInside().transform(new CenterCrop(),new GranularRoundedCorners(ViewUtils.dpToPx(context,16), ViewUtils.dpToPx(context,16), 0, 0));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainHolder itemHolder= (MainHolder) holder;
        // The title goes through Html.fromHtml so markup and entities in it render as styled text
        // instead of raw tags.
        itemHolder.txtPromotionInfo.setText(Html.fromHtml(promotionPostList.get(position).getTitle()));
        itemHolder.txtPromotionDate.setText(promotionPostList.get(position).getDate());
        Glide
                .with(itemHolder.imgPromotion.getContext())
                .load(promotionPostList.get(position).getImage())
                .apply(requestOptions)
                .into(itemHolder.imgPromotion);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no row is bound before setPromotionPostList has
        // been called.
        return promotionPostList!=null?promotionPostList.size():0;
    }

    /**
     * Keeps the caller's list reference and does not notify the adapter; the caller must call
     * notifyDataSetChanged afterwards, as the fragment does.
     */
    public void setPromotionPostList(List<PromotionPost> promotionPostList) {
        this.promotionPostList = promotionPostList;
    }

    /**
     * Views are looked up once per holder, and the holder itself is the click listener for its
     * row.
     */
    class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView txtPromotionInfo;
        private TextView txtPromotionDate;
        private ImageView imgPromotion;

        private MainHolder(View itemView) {
            super(itemView);
            txtPromotionInfo= itemView.findViewById(R.id.txt_info);
            txtPromotionDate= itemView.findViewById(R.id.txt_date);
            imgPromotion= itemView.findViewById(R.id.img_icon);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is read at click time; NO_POSITION is skipped so a tap on a row being
            // removed or not yet laid out does nothing.
            if (promotionItemClickListner != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                promotionItemClickListner.itemClick(promotionPostList.get(getAdapterPosition()));
            }
        }
    }
}
