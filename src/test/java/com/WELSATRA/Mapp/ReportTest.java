package com.WELSATRA.Mapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.WELSATRA.Mapp.Activity.DashboardActivity;
import com.WELSATRA.Mapp.Activity.ReportActivity;
import com.WELSATRA.Mapp.Adapter.PrintJobMonitorService;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking report: dates picked on the dashboard's Report tab, then the report of that range. */
public class ReportTest extends AppRunner {

    /**
     * Locale.US fixes the month abbreviations ("Jan") that the report shows.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    private ReportActivity report(LocalDate from, LocalDate to) {
        DashboardActivity dash = (DashboardActivity) start();
        click(dash, R.id.navigation_report);
        // The start date is picked first, then the end date, each in its own dialog.
        for (Object[] field : new Object[][] {{R.id.et_start_date, from}, {R.id.et_end_date, to}}) {
            click(dash, (Integer) field[0]);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            LocalDate d = (LocalDate) field[1];
            // DatePicker months count from 0, so March is passed as 2.
            picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
            assertTrue(picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(dash, R.id.btn_get_report);
        return next(dash, ReportActivity.class);
    }

    @Test
    public void rangeWithOrdersShowsThemAndPrintsThePdf() throws Exception {
        loggedIn("9876543210", "12", "345");
        String order = NonTRSReceiptTest.saveOrder("12", "345", "Meera Iyer", "5", "6", "8");
        LocalDate today = LocalDate.now();
        // The range runs from yesterday to tomorrow, so the order saved today is inside it.
        ReportActivity report = report(today.minusDays(1), today.plusDays(1));
        // More than one child means the header plus at least one booking row.
        waitFor(() -> ((ViewGroup) report.findViewById(R.id.ll_report)).getChildCount() > 1);
        String shown = screen(report);
        assertTrue(shown, shown.contains("Booking Report: From Date:" + today.minusDays(1).format(DATE) + " To Date:"));
        assertTrue(shown, shown.contains(today.format(DATE) + " | " + order + " | Meera Iyer | 1 | 1 | 0 | 1 | 0 | "));

        click(report, R.id.btn_report_pdf);
        File pdf = new File(Environment.getExternalStorageDirectory(), "Mapp/Report.pdf");
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
        assertEquals(PrintJobMonitorService.class.getName(), shadowOf(report).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reportWhoseImagesCannotBeSavedShowsTheFailure() throws Exception {
        loggedIn("9876543210", "12", "345");
        NonTRSReceiptTest.saveOrder("12", "345", "Meera Iyer", "5");
        // A plain file named raymondimg takes the place of the image directory, so the images
        // cannot be saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "raymondimg").createNewFile());
        ReportActivity report = report(LocalDate.now(), LocalDate.now());
        waitFor(() -> ((ViewGroup) report.findViewById(R.id.ll_report)).getChildCount() > 1);
        click(report, R.id.btn_report_pdf);
        assertEquals(report.getString(R.string.report_failed), dialogText());
        // No print service is started when the PDF fails.
        assertNull(shadowOf(report).getNextStartedService());
    }

    @Test
    public void rangeWithoutOrdersShowsTheServersMessage() {
        loggedIn("9876543214", "99999", "349");
        // This user has no bookings in January 2020.
        ReportActivity report = report(LocalDate.of(2020, 1, 1), LocalDate.of(2020, 1, 31));
        waitFor(() -> dialogText() != null);
        assertEquals("No bookings found between 01-Jan-2020 and 31-Jan-2020", dialogText());
        dialogOk();
        // After the message the report screen closes itself.
        assertTrue(report.isFinishing());
    }
}
