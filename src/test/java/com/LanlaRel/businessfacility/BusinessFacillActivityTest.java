/*
 * Tests the buy-and-sell hub. Each test opens it through BusinessFlow.openHub, with or without the
 * location service and location, fills the buy form (fillBuyAd) or the sell form, and taps post.
 * It then checks the toast or on-screen text and the newest record the StandInServer keeps under
 * "business_buy", "business_sell" or "marketPhotos". The server runs only from setUp to tearDown
 * of each test. The checks that "business_buy" still has one record mean that the tap under test
 * added no buy post.
 */
package com.LanlaRel.businessfacility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessFacillActivityTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so the records one test posts do not carry into the next.
        mServer = StandInServer.startAsProxy();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** A buy ad with its rate unit, posted where the device is even when no address is found. */
    @Test
    public void postsBuyAdWithRateUnitAndPosition() throws Exception {
        // Location service bound and location on, so the hub already has the fix at LAT, LNG
        // before the form is filled.
        BusinessFacillActivity hub = BusinessFlow.openHub(true);
        View form = BusinessFlow.fragment(hub, BuyerBusinFrag.class).getView();

        fillBuyAd(hub, form);
        form.findViewById(R.id.btnPostByerAd).performClick();

        // waitForText returns true only if the text appears within 3000 ms.
        assertTrue(AppTestSupport.waitForText("Post Ad Successfully", 3000));
        List<JsonObject> posts = mServer.records("business_buy");
        // The newest record is the ad just posted.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals(101, post.get("CategoryId").getAsInt());
        assertEquals(82, post.get("UnitId").getAsInt());
        assertEquals(81, post.get("UnitOfRate").getAsInt());
        assertEquals("11", post.get("DistrictId").getAsString());
        // The posted latitude is the fix's own value, compared within 1e-6.
        assertEquals(BusinessFlow.LAT, post.get("Latitude").getAsDouble(), 1e-6);
    }

    /** Location switched on after a try without it: the fix then comes, and the next try posts. */
    @Test
    public void buyAdPostsOnceLocationIsSwitchedOnAfterATryWithoutIt() throws Exception {
        // Location service bound but location off: the permission is granted when asked, and no
        // fix arrives.
        BusinessFacillActivity hub = BusinessFlow.openHub(true, false);
        View form = BusinessFlow.fragment(hub, BuyerBusinFrag.class).getView();
        fillBuyAd(hub, form);
        form.findViewById(R.id.btnPostByerAd).performClick();
        // With no fix the tap posts nothing, so the buy records stay at one.
        AppTestSupport.settle(300);
        assertEquals(1, mServer.records("business_buy").size());

        // Location is switched on first, then the fix is delivered; the same form is tapped again
        // without refilling it.
        BusinessFlow.switchLocation(true);
        BusinessFlow.giveFix();
        form.findViewById(R.id.btnPostByerAd).performClick();
        assertTrue(AppTestSupport.waitForText("Post Ad Successfully", 3000));
    }

    /**
     * choose throws if an entry is not in its spinner yet and settles after each choice, so the
     * state, city and taluka spinners are set in that order.
     */
    private static void fillBuyAd(BusinessFacillActivity hub, View form) throws Exception {
        BusinessFlow.pickProduct(hub, form, "Wheat");
        BusinessFlow.type(form, R.id.etFromPrice, "1800");
        BusinessFlow.type(form, R.id.etToPrice, "2100");
        BusinessFlow.type(form, R.id.etByerQuantity, "12");
        BusinessFlow.choose(form, R.id.spUnit, "Quintal");
        BusinessFlow.choose(form, R.id.spUnitOfRate, "Kg");
        BusinessFlow.choose(form, R.id.spBuyerState, "Maharashtra");
        BusinessFlow.choose(form, R.id.spBuyerCity, "Pune");
        BusinessFlow.choose(form, R.id.spBuyerTaluka, "Haveli");
        BusinessFlow.type(form, R.id.etByerVillage, "Wagholi");
        BusinessFlow.type(form, R.id.etBuyerContact, "9811111111");
    }

    /** A sell ad with a photo from the gallery: the photo is saved first and the ad names it. */
    @Test
    public void postsSellAdWithGalleryPhoto() throws Exception {
        BusinessFacillActivity hub = BusinessFlow.openHub(true);
        ((ViewPager) hub.findViewById(R.id.ViewPagerOne)).setCurrentItem(1);
        AppTestSupport.settle(300);
        View form = BusinessFlow.fragment(hub, BuyerSellerFrag.class).getView();

        BusinessFlow.pickProduct(hub, form, "Rice");
        BusinessFlow.choose(form, R.id.spSellerAvailb, "Immediate");
        BusinessFlow.type(form, R.id.etSellerPrice, "1400");
        BusinessFlow.type(form, R.id.etSellerQuantity, "30");
        BusinessFlow.choose(form, R.id.spSellerNoOfUnit, "Quintal");
        BusinessFlow.choose(form, R.id.spSellerState, "Maharashtra");
        BusinessFlow.choose(form, R.id.spSellerCity, "Nashik");
        BusinessFlow.choose(form, R.id.spSellerTaluka, "Niphad");
        BusinessFlow.type(form, R.id.etSellerVillage, "Lasalgaon");
        BusinessFlow.type(form, R.id.etSellerContact, "9811111111");
        // The photo is picked after the rest of the form is filled and before the post tap.
        BusinessFlow.pickGalleryPhoto(hub, form.findViewById(R.id.imgSeller));
        form.findViewById(R.id.btnPostSellerAd).performClick();

        assertTrue(AppTestSupport.waitForText("Post Ad Successfully", 3000));
        List<JsonObject> posts = mServer.records("business_sell");
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals(102, post.get("CategoryId").getAsInt());
        assertEquals("Immediate", post.get("Available").getAsString());
        assertEquals("12", post.get("DistrictId").getAsString());
        // The ad's Image is the name the server gave the first saved market photo, which shows the
        // photo went up before the ad.
        assertEquals(mServer.records("marketPhotos").get(0).get("name").getAsString(), post.get("Image").getAsString());
    }

    /** The form is checked before anything is sent; the hub copes with no location service bound. */
    @Test
    public void refusesBuyAdWithoutProduct() throws Exception {
        // No location service is bound here; tapping post still shows the validation message
        // instead of failing.
        BusinessFacillActivity hub = BusinessFlow.openHub(false);
        View form = BusinessFlow.fragment(hub, BuyerBusinFrag.class).getView();

        // Tapped with nothing filled in, so the first check made is for the product.
        form.findViewById(R.id.btnPostByerAd).performClick();

        assertEquals("Please select product", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mServer.records("business_buy").size());
    }

    /** A price too long for a number is refused with the price message, not a crash. */
    @Test
    public void refusesBuyAdWithOverlongPrice() throws Exception {
        BusinessFacillActivity hub = BusinessFlow.openHub(true);
        View form = BusinessFlow.fragment(hub, BuyerBusinFrag.class).getView();

        BusinessFlow.pickProduct(hub, form, "Wheat");
        // Both prices exceed Integer.MAX_VALUE (2147483647), so parsing them as int fails; the
        // test expects the price-range message and no new buy record.
        BusinessFlow.type(form, R.id.etFromPrice, "18000000000");
        BusinessFlow.type(form, R.id.etToPrice, "21000000000");
        form.findViewById(R.id.btnPostByerAd).performClick();

        assertEquals("Please enter valid price range", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mServer.records("business_buy").size());
    }
}
