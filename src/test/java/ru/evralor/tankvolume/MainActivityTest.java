/*
 * Checks the menu screen: the launcher entry shows eight shape items and a rate item and starts
 * loading an interstitial ad. Each shape item starts its screen at once, or, when an ad has
 * loaded, only after that ad is closed. The tests read the activity's mInterstitialAd directly and
 * drive it through the stub's deliverAd and closeAd, while Robolectric's ShadowActivity reports
 * which activity was started.
 */
package ru.evralor.tankvolume;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * SHAPES and SCREENS are paired by index, so both arrays must keep the same order.
     */
    private static final int[] SHAPES = {R.id.ivCone, R.id.ivCone2, R.id.ivCube, R.id.ivCylinder,
            R.id.ivGCylinder, R.id.ivGOval, R.id.ivHemisphere, R.id.ivPyramid};
    private static final Class<?>[] SCREENS = {Cone.class, Cone2.class, Cube.class, Cylinder.class,
            GCylinder.class, GOval.class, Hemisphere.class, PyramidActivity.class};

    @Test
    public void theLauncherEntryShowsTheMenuAndRequestsAnAd() throws Exception {
        // The cast throws ClassCastException if the manifest's launcher entry is not MainActivity.
        MainActivity main = (MainActivity) StartApp.launch();

        for (int id : SHAPES) {
            TextView item = main.findViewById(id);
            assertTrue(item.isShown());
            assertFalse(item.getText().toString().isEmpty());
            // Index 0 of getCompoundDrawables is the left drawable, so every item must carry its
            // icon on that side.
            assertNotNull(item.getCompoundDrawables()[0]);
        }
        TextView rate = main.findViewById(R.id.ibStars);
        assertTrue(rate.isShown());
        assertEquals("Rate", rate.getText().toString());
        assertNotNull(MobileAds.getAppId());
        assertTrue(main.mInterstitialAd.isLoading());
    }

    @Test
    public void eachShapeOpensItsScreenAtOnceWithoutAnAd() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        for (int i = 0; i < SHAPES.length; i++) {
            main.findViewById(SHAPES[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is matched with
            // exactly its own start.
            assertEquals(SCREENS[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aLoadedAdIsShownFirstAndTheScreenOpensWhenItCloses() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.mInterstitialAd.deliverAd();

        main.findViewById(R.id.ivGOval).performClick();
        // With an ad loaded the click only shows the ad, so no activity has started yet.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.mInterstitialAd.closeAd();
        assertEquals(GOval.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // deliverAd cleared loading, so true here means a new ad was requested after the close.
        assertTrue(main.mInterstitialAd.isLoading());
    }

    @Test
    public void rateOpensTheStoreWithoutTheAd() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.mInterstitialAd.deliverAd();

        main.findViewById(R.id.ibStars).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=ru.example.tankvolume"), started.getData());
        // The ad is still loaded, which shows the rate click did not show it.
        assertTrue(main.mInterstitialAd.isLoaded());
    }
}
