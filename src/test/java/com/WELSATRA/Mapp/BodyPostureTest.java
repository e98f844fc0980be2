/*
 * Drives the posture screen against the test backend for a customer set up beforehand: each test
 * opens BodyPostureActivity with a new_customer extra, waits for the images and checks what is
 * saved under PREF_BODYPOSTURE. pickImage is the shared step: it picks a shape in the spinner,
 * moves the pager to a page and taps that page's image once it has loaded. The assertions fix the
 * mapping: spinner positions 0 to 3 are back, stomach, shoulder and leg, and pager page n holds
 * image number n+1.
 */
package com.WELSATRA.Mapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.WELSATRA.Mapp.Activity.BodyPostureActivity;
import com.WELSATRA.Mapp.Activity.CustomerImagesActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The posture screen: the images of get_body_postures.php, one picked per shape, then the photos. */
public class BodyPostureTest extends OrderStepsRunner {

    /**
     * The extra is "1" in the new-customer tests and "0" in the existing-customer one; the screen
     * is returned only once it is ready.
     */
    private BodyPostureActivity postures(String newCustomer) {
        return shown(open(new Intent(RuntimeEnvironment.getApplication(), BodyPostureActivity.class)
                .putExtra("new_customer", newCustomer)));
    }

    /** Waits until the posture images have arrived. */
    static BodyPostureActivity shown(BodyPostureActivity b) {
        // Both must hold: the progress wheel has gone and the pager has been given its adapter, so
        // the images are there to page through.
        waitFor(() -> !CallProgressWheel.isDialogShowing() && ((ViewPager) b.findViewById(R.id.image_pager)).getAdapter() != null);
        return b;
    }

    /** Chooses the shape in the spinner, swipes to the page and taps the image shown. */
    static void pickImage(BodyPostureActivity b, int shape, int page) {
        ((Spinner) b.findViewById(R.id.sp_body_posture)).setSelection(shape);
        // Runs the spinner's selection callback, posted to the main looper, before the pager is
        // moved.
        idle();
        ViewPager pager = (ViewPager) b.findViewById(R.id.image_pager);
        pager.setCurrentItem(page, false);
        idle();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Without smooth scrolling the pager scrolls so that the current page's left edge sits
            // at scrollX; the child with that left edge is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        assertNotNull("no page on screen", shown);
        android.widget.ImageView image = (android.widget.ImageView) shown.findViewById(R.id.img_view_pager);
        // Picasso hands its loaded images over after a short delay: let the clock run while waiting.
        waitFor(() -> {
            // A plain idle would not move the clock; each round advances it 100 ms so delayed
            // hand-overs get to run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        image.performClick();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void newCustomerPicksFourShapesThenPhotos() {
        customerPicked("9000000531", "1", "");
        BodyPostureActivity b = postures("1");
        // Back shape, page 1, is saved as back_2.png below; the other three picks map the same
        // way.
        pickImage(b, 0, 1);
        pickImage(b, 1, 0);
        pickImage(b, 2, 2);
        pickImage(b, 3, 1);
        HashMap<String, String> picked = savedMap(Const.PREF_BODYPOSTURE);
        assertEquals("back_2.png", picked.get("Back_Shape"));
        assertEquals("stomach_1.png", picked.get("Stomach_Shape"));
        assertEquals("shoulder_3.png", picked.get("Shoulder_Shape"));
        assertEquals("leg_2.png", picked.get("Leg_Shape"));
        // With all four shapes saved, next opens the photo screen.
        click(b, R.id.btn_next_body_posture);
        next(b, CustomerImagesActivity.class);
    }

    @Test
    public void pageMadeAgainSavesItsOwnImage() {
        customerPicked("9000000534", "1", "");
        BodyPostureActivity b = postures("1");
        // back_2.png is saved first; tapping the remade page 0 must then store back_1.png, that
        // page's own image, not the one last shown.
        pickImage(b, 0, 1);
        firstPageAgain((ViewPager) b.findViewById(R.id.image_pager)).findViewById(R.id.img_view_pager).performClick();
        assertEquals("back_1.png", savedMap(Const.PREF_BODYPOSTURE).get("Back_Shape"));
    }

    @Test
    public void nextWithoutAllShapesAsksForTheMissingOne() {
        customerPicked("9000000532", "1", "");
        BodyPostureActivity b = postures("1");
        // Only the back shape is picked, so the check stops at stomach, the first missing shape,
        // and starts no activity.
        pickImage(b, 0, 0);
        click(b, R.id.btn_next_body_posture);
        assertEquals("Select Stomach Shape.", dialogText());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void existingCustomerHasSavedShapesPicked() throws Exception {
        orderSavedFor("9000000533", "Nisha Patel");
        customerPicked("9000000533", "0", "");
        BodyPostureActivity b = postures("0");
        // No image is tapped: for an existing customer the picks are already saved when the screen
        // is ready.
        assertEquals("back_2.png", savedMap(Const.PREF_BODYPOSTURE).get("Back_Shape"));
        assertEquals("leg_1.png", savedMap(Const.PREF_BODYPOSTURE).get("Leg_Shape"));
        click(b, R.id.btn_next_body_posture);
        next(b, CustomerImagesActivity.class);
    }
}
