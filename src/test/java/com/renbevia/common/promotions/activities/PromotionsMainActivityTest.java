/*
 * Exercises the promotions screens against the content server that cms() starts before each test;
 * the category list comes from the config's main object. titles waits for the ViewPager to get an
 * adapter, then reads its page titles. page waits until the fragment at an index shows a given
 * number of posts, because posts arrive asynchronously. The tests cover categories named in the
 * config, and the details activity reached through an intent sent through a Parcel. They also
 * cover categories chosen by the server when the config list is empty or absent, which then depend
 * on the device locale, and the loader stopping when no categories come back or a request fails.
 * Tests change ConfigParser's shared JSON and the default Locale in place.
 */
package com.renbevia.common.promotions.activities;

import static com.renbevia.common.AppTestSupport.cms;
import static com.renbevia.common.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionsMainActivityTest {

    @Before
    public void startServer() throws Exception {
        cms();
    }

    @Test
    public void configCategoriesGetAPageEachWithTheirPosts() {
        PromotionsMainActivity activity = Robolectric.buildActivity(PromotionsMainActivity.class).setup().get();
        // Titles follow the config's category order.
        assertEquals(List.of("sport", "casino"), titles(activity));
        // Page 1, casino, shows one post and page 0, sport, shows two.
        assertEquals("Fifty free spins", text(page(activity, 1, 1).getChildAt(0), R.id.txt_info));
        View item = page(activity, 0, 2).getChildAt(0);
        assertEquals("Double odds on the derby", text(item, R.id.txt_info));
        assertEquals("2024-05-02", text(item, R.id.txt_date));
        // Glide loads this image, so it is read only after the wait below.
        ImageView image = item.findViewById(R.id.img_icon);
        // Glide is given no placeholder: a drawable comes only with the server's image.
        waitUntil(() -> image.getDrawable() != null);
        // Once posts are shown, the loader is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loader_lay).getVisibility());
    }

    @Test
    public void tappingAPostShowsItsDetailsWithThePlayNowPlaceholders() {
        PromotionsMainActivity main = Robolectric.buildActivity(PromotionsMainActivity.class).setup().get();
        // The click starts the details activity; Robolectric only records its intent, which is
        // then written to a Parcel.
        page(main, 0, 2).getChildAt(0).performClick();
        // Through a Parcel, as the post travels between activities on a device.
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        // The Parcel must be rewound to position 0, or createFromParcel would read from its end.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        PromotionDetailsActivity details = Robolectric.buildActivity(PromotionDetailsActivity.class, intent).setup().get();
        // The details screen titles itself "Promotions" and shows the post's title and date from
        // the parcelled intent.
        assertEquals("Promotions", text(details.getWindow().getDecorView(), R.id.page_title));
        assertEquals("Double odds on the derby", text(details.getWindow().getDecorView(), R.id.txt_title));
        assertEquals("2024-05-02", text(details.getWindow().getDecorView(), R.id.tv_date));
        TextView content = details.findViewById(R.id.txt_more_info);
        assertTrue(content.getText().toString().startsWith("Back either side in Sunday's derby and get double odds"));
        // The content is Spanned text; it must hold exactly three image spans for the play-now
        // placeholders.
        ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
        int[] colours = {0xFF2E9D4F, 0xFFC62828, 0xFFF9A825};
        assertEquals(3, images.length);
        // The top-left pixel of each span's bitmap is compared, in order, with the listed ARGB
        // value.
        for (int i = 0; i < 3; i++) {
            assertEquals(colours[i], ((BitmapDrawable) images[i].getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void withoutConfigCategoriesTheServerNamesThemInTheDeviceLanguage() throws Exception {
        JSONObject main = ConfigParser.getInstance().getJsonByKey("main");
        // An empty config list gets the same result as no list: the server names all three
        // categories.
        main.put("availablePromoCategories", new JSONArray());
        assertEquals(List.of("sport", "casino", "poker"), titles(Robolectric.buildActivity(PromotionsMainActivity.class).setup().get()));

        main.remove("availablePromoCategories");
        // With the key removed and a Russian locale, the server returns only sport, with Russian
        // post text.
        Locale.setDefault(new Locale("ru"));
        PromotionsMainActivity russian = Robolectric.buildActivity(PromotionsMainActivity.class).setup().get();
        assertEquals(List.of("sport"), titles(russian));
        assertEquals("Двойные коэффициенты на дерби", text(page(russian, 0, 1).getChildAt(0), R.id.txt_info));

        // With a German locale, the server again returns all three categories.
        Locale.setDefault(Locale.GERMAN);
        assertEquals(List.of("sport", "casino", "poker"), titles(Robolectric.buildActivity(PromotionsMainActivity.class).setup().get()));
    }

    @Test
    public void noCategoriesFromTheServerStopTheLoaderOnAnEmptyPage() throws Exception {
        JSONObject main = ConfigParser.getInstance().getJsonByKey("main");
        main.remove("availablePromoCategories");
        // This single language entry makes the server return no categories. The loader must still
        // stop, and the pager is left with no adapter.
        main.put("availableLanguages", new JSONArray("[{\"iso\": \"en\", \"swarmLocale\": \"ger\"}]"));
        PromotionsMainActivity activity = Robolectric.buildActivity(PromotionsMainActivity.class).setup().get();
        View loader = activity.findViewById(R.id.loader_lay);
        waitUntil(() -> loader.getVisibility() == View.GONE);
        assertNull(((ViewPager) activity.findViewById(R.id.promotions_pager)).getAdapter());
    }

    @Test
    public void failedPostRequestsStopTheLoader() throws Exception {
        // the content server has no such category
        ConfigParser.getInstance().getJsonByKey("main").put("availablePromoCategories", new JSONArray("[\"lottery\"]"));
        // The post request for this category fails, yet the loader still hides.
        PromotionsMainActivity activity = Robolectric.buildActivity(PromotionsMainActivity.class).setup().get();
        View loader = activity.findViewById(R.id.loader_lay);
        waitUntil(() -> loader.getVisibility() == View.GONE);
    }

    private static List<String> titles(PromotionsMainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.promotions_pager);
        // The adapter is set only once categories arrive, so it is read after the wait.
        waitUntil(() -> pager.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /**
     * The list of the page at that index, once it shows the given number of posts.
     */
    private static RecyclerView page(PromotionsMainActivity activity, int index, int posts) {
        FragmentManager pages = activity.getSupportFragmentManager();
        // The size check comes first so that get(index) cannot throw while pages are still being
        // added. Each page's root view is cast to a RecyclerView.
        waitUntil(() -> pages.getFragments().size() > index && ((RecyclerView) pages.getFragments().get(index).getView()).getChildCount() == posts);
        return (RecyclerView) pages.getFragments().get(index).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
