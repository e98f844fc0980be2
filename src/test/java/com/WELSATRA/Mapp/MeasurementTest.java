/*
 * Opens the measurement screen after customerPicked has stored a customer, then checks the rows it
 * lists, the value picker each row opens, what a pick saves and where the screen goes next. A new
 * customer starts with empty rows and picks values. An existing customer found by mobile sees the
 * values of a saved order. An unknown order id ends in an error that closes the screen.
 */
package com.WELSATRA.Mapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.BodyPostureActivity;
import com.WELSATRA.Mapp.Activity.MeasurementActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The measurement screen: the form of get_measurements.php, values picked within each row's range, then posture. */
public class MeasurementTest extends OrderStepsRunner {

    private MeasurementActivity measurements() {
        MeasurementActivity m = open(new Intent(RuntimeEnvironment.getApplication(), MeasurementActivity.class));
        // Returns only once the loading wheel is gone, so the rows built from the server's answer
        // are on screen.
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        return m;
    }

    /** The value field of the row with this label. */
    static TextView value(MeasurementActivity m, String label) {
        // Finds the view showing the label, goes up to its parent row and looks there for the
        // value field, so label and value must sit in the same parent.
        return (TextView) ((View) find(m.getWindow().getDecorView(), label).getParent()).findViewById(R.id.et_measurement_ad);
    }

    @Test
    public void newCustomerPicksAValueInItsRangeThenPosture() {
        customerPicked("9000000521", "1", "");
        MeasurementActivity m = measurements();
        assertTrue(screen(m).contains("Collar | [Enter here] | Chest | [Enter here]"));
        value(m, "Collar").performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Spinner values = (Spinner) picker.findViewById(R.id.sp_measurement);
        assertEquals("9.00", values.getItemAtPosition(0));
        assertEquals("22.00", values.getItemAtPosition(values.getCount() - 1));
        assertEquals("15.00", values.getSelectedItem());
        // Two entries past the preset 15.00 gives 15.50, so Collar's entries step by 0.25.
        values.setSelection(values.getSelectedItemPosition() + 2);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals("15.50", value(m, "Collar").getText().toString());
        // The pick is also saved in the shirt measurement map, under key 101 for Collar.
        assertEquals("15.50", savedMap(Const.PREF_MEASUREMENT_SHIRT).get("101"));
        value(m, "Chest").performClick();
        Spinner chest = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.sp_measurement);
        // Joining the first and last entries checks Chest's whole range in one assert.
        assertEquals("30.00 to 100.00", chest.getItemAtPosition(0) + " to " + chest.getItemAtPosition(chest.getCount() - 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        click(m, R.id.btn_trouser);
        assertTrue(screen(m).contains("Waist | [Enter here]"));
        click(m, R.id.btn_next_measurement);
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(BodyPostureActivity.class.getName(), next.getComponent().getClassName());
        // The second argument given to customerPicked comes back as the new_customer extra.
        assertEquals("1", next.getStringExtra("new_customer"));
    }

    @Test
    public void existingCustomerByMobileSeesSavedValues() throws Exception {
        orderSavedFor("9000000522", "Kiran Shah");
        customerPicked("9000000522", "0", "");
        MeasurementActivity m = measurements();
        assertEquals("15.50", value(m, "Collar").getText().toString());
        assertEquals("15.50", savedMap(Const.PREF_MEASUREMENT_SHIRT).get("101"));
    }

    @Test
    public void unknownOrderIdShowsServerErrorAndCloses() {
        customerPicked("", "0", "TM999999");
        MeasurementActivity m = measurements();
        assertEquals(m.getString(R.string.api_server_error), dialogText());
        dialogOk();
        assertTrue(m.isFinishing());
    }
}
