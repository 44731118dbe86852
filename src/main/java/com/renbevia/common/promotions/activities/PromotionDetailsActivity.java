/*
 * Shows one promotion post passed in through the launching intent: its image, title, date and HTML
 * body. The body is parsed with an image getter that swaps three specific image sources for
 * bundled drawables. Every inline image in the parsed text is then covered by a link span whose
 * click does nothing, and the text is shown with link handling turned on.
 */
package com.renbevia.common.promotions.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.common.R;
import com.renbevia.common.promotions.models.PromotionPost;
import com.bumptech.glide.Glide;

public class PromotionDetailsActivity extends PromotionsBaseActivity {
    private PromotionPost promotionPost;
    /**
     * Intent extra key under which the launching screen puts the parcelable PromotionPost; the
     * fragment's item click uses the same key.
     */
    public static final String PROMOTION_ITEM_DETAILS="promotionItemDetails";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);
        configureBackground();

        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText(getString(R.string.promotions_title_key));

        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

        if (getIntent().hasExtra(PROMOTION_ITEM_DETAILS)) {
            promotionPost=getIntent().getParcelableExtra(PROMOTION_ITEM_DETAILS);
        }

        ImageView imageView=findViewById(R.id.img_icon);
        TextView txtTitle=findViewById(R.id.txt_title);
        TextView txtMoreInfo=findViewById(R.id.txt_more_info);
        TextView tvDate = findViewById(R.id.tv_date);

        Glide
                .with(this)
                .load(promotionPost.getImage())
                .centerCrop()
                .into(imageView);
        // The parsed HTML is cast to Spannable so link spans can be added to it in place below;
        // the null third argument means no custom tag handling.
        Spannable spannable= (Spannable) Html.fromHtml(promotionPost.getContent(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable=null;
                // Only exact matches on these three source strings get a bundled drawable; any
                // other source gets null from this getter.
                if(source.equals("https://content.example/content/images/9be6c5ed8f7fc110503babf03454ba72_1_media.jpeg")){
                    drawable = getResources().getDrawable(R.drawable.playnow);
                }else if(source.equals("https://content.example/content/images/24aeb6902c1f1982b38e4a813d9ac4e5_1_media.jpeg")){
                    drawable = getResources().getDrawable(R.drawable.ruplaynow);
                }else if(source.equals("https://content.example/content/images/7f03223cfb44dfc34bb46ee741bd70be_1_media.jpeg")){
                    drawable = getResources().getDrawable(R.drawable.hyplaynow);
                }

                if (drawable != null) {
                    // Bounds are set to the drawable's intrinsic width and height so it is drawn
                    // at its natural size inside the text.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            }
        }, null);


        int end = spannable.length();
        // Collects every image span in the whole text; end is then reused inside the loop as each
        // span's own end.
        ImageSpan[] imageSpans = spannable.getSpans(0, end, ImageSpan.class);
        for (ImageSpan span : imageSpans) {
            int flags = spannable.getSpanFlags(span);
            int start = spannable.getSpanStart(span);
            end = spannable.getSpanEnd(span);
            // The link span takes the image span's source, start, end and flags, so both cover
            // exactly the same characters; the empty onClick means a tap opens nothing.
            URLSpan urlSpan = new URLSpan(span.getSource())
            { public void onClick(View view) {
                // Clicks on image links are ignored
            } };
            spannable.setSpan(urlSpan, start, end, flags);
        }
        txtMoreInfo.setText(spannable);
        // LinkMovementMethod routes taps on the text to its clickable spans, including any
        // ordinary links that came from the HTML.
        txtMoreInfo.setMovementMethod(LinkMovementMethod.getInstance());
        txtTitle.setText(promotionPost.getTitle());
        tvDate.setText(promotionPost.getDate());
    }
}
