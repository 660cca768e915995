/*
 * Checks the Me tab header after a city driver logs in. The header should show the name and plate
 * joined by a bullet, and the Points value both as text and on the rating bar. With no head image
 * stored, the head shows the placeholder drawable. Expected values come from the first driver row
 * of the fake center.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.google.gson.JsonObject;

import org.junit.Test;

public class MeFragmentTest extends AppTestCase {

    @Test
    public void headerShowsNamePlateRatingAndTheHeadPlaceholder() throws Exception {
        MainActivity main = loginToMain(CITY_DRIVER);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0); // the Me tab loads when shown
        idle();
        JsonObject d = center.table("drivers").get(0).getAsJsonObject();
        String points = d.get("Points").getAsString();
        assertEquals(d.get("Name").getAsString() + "  ●  " + d.get("Vname").getAsString(),
                ((TextView) main.findViewById(R.id.textViewDriverName)).getText().toString());
        assertEquals(points, ((TextView) main.findViewById(R.id.textViewAssess)).getText().toString());
        RatingBar bar = (RatingBar) main.findViewById(R.id.ratingBarSmall);
        // The tolerance is the bar's step size, because the bar rounds a rating to its steps.
        assertEquals(Float.parseFloat(points), bar.getRating(), bar.getStepSize());
        // no head image stored ("noUrl"): the head shows Picasso's placeholder / error image
        ImageView head = (ImageView) main.findViewById(R.id.imageViewHead);
        // getCreatedFromResId reports which drawable resource the image was built from.
        assertEquals(R.drawable.driver_head_circle, shadowOf(head.getDrawable()).getCreatedFromResId());
    }
}
