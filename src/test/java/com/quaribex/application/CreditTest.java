package com.quaribex.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.quaribex.backend.BackendServer;
import com.stripe.android.Stripe;
import com.stripe.android.model.Token;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * Credit options, the card form, the wallet products and coupons. The credit options screen itself
 * can't open here: its payment list comes in an extra whose name the code hides.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {

    private Context app;

    @Before
    public void hub() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("country_code", "1").putString("phone_number", "2025550143").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static AlertDialog waitForDialog(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                return dialog;
            }
            Thread.sleep(100);
        }
        fail("no dialog " + title);
        return null;
    }

    private String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private boolean paid() {
        return app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getBoolean("is_paid", false);
    }

    /** The card form as the card option opens it, filled and sent. */
    private Payment_formActivity payByCard(String number, int month, int year, String cvc, String zip) {
        Intent intent = new Intent(app, Payment_formActivity.class).putExtra("type", "addfunds");
        Payment_formActivity form = Robolectric.buildActivity(Payment_formActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.number)).setText(number);
        ((Spinner) form.findViewById(R.id.expMonth)).setSelection(month);
        ((Spinner) form.findViewById(R.id.expYear)).setSelection(year);
        ((EditText) form.findViewById(R.id.cvc)).setText(cvc);
        ((EditText) form.findViewById(R.id.zipcode)).setText(zip);
        form.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void walletProductOpensCardForm() {
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        shadowOf((ListView) products.findViewById(R.id.product_list)).performItemClick(0);
        Intent next = shadowOf(products).getNextStartedActivity();
        assertEquals(Payment_formActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("addfunds", next.getStringExtra("type"));
    }

    @Test
    public void cardNumberRefused() {
        payByCard("4242424242424241", 12, 5, "123", "10001");
        assertEquals(app.getString(R.string.cardnumbercodeerror), message());
    }

    @Test
    public void expiryRefused() {
        payByCard("4242424242424242", 0, 0, "123", "10001");
        assertEquals(app.getString(R.string.expirationerror), message());
    }

    @Test
    public void cvcRefused() {
        payByCard("4242424242424242", 12, 5, "12", "10001");
        assertEquals(app.getString(R.string.cvcerror), message());
    }

    @Test
    public void zipRefused() {
        payByCard("4242424242424242", 12, 5, "123", "");
        assertEquals(app.getString(R.string.zipcodeerror), message());
    }

    @Test
    public void completeFormAnsweredUnpaid() {
        payByCard("4242424242424242", 12, 5, "123", "10001");
        assertEquals(app.getString(R.string.carddetailserror), message());
        assertFalse(paid());
    }

    @Test
    public void tokenWithoutServerOrderIsNotPaid() throws Exception {
        Stripe.setNextToken(new Token("tok_test", new Date()));
        payByCard("4242424242424242", 12, 5, "123", "10001");
        waitForDialog("Error");
        assertEquals(app.getString(R.string.general_error_description), message());
        assertFalse(paid());
    }

    private CustomCouponsActivity applyCoupon(String code) {
        Intent intent = new Intent(app, CustomCouponsActivity.class).setAction(Intent.ACTION_MAIN);
        CustomCouponsActivity coupons = Robolectric.buildActivity(CustomCouponsActivity.class, intent).setup().get();
        ((EditText) coupons.findViewById(R.id.tx_coupon2)).setText(code);
        coupons.findViewById(R.id.btn_apply_coupon2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return coupons;
    }

    @Test
    public void emptyCouponRefused() {
        applyCoupon("");
        assertEquals(app.getString(R.string.pleasecoupon), message());
    }

    @Test
    public void couponSentWithoutServerAnswerIsNotPaid() throws Exception {
        applyCoupon("QBX-2026");
        waitForDialog(app.getString(R.string.an_error_ocurred));
        assertEquals(app.getString(R.string.service_unavailable), message());
        assertFalse(paid());
    }

    @Test
    public void scanThatReadsNothing() {
        PackageManager pm = app.getPackageManager();
        for (String camera : new String[] {PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_ANY,
                PackageManager.FEATURE_CAMERA_AUTOFOCUS, PackageManager.FEATURE_CAMERA_FLASH}) {
            shadowOf(pm).setSystemFeature(camera, true);
        }
        CustomCouponsActivity coupons = Robolectric.buildActivity(CustomCouponsActivity.class).setup().get();
        coupons.findViewById(R.id.qr_btn).performClick();
        Intent scan = shadowOf(coupons).getNextStartedActivityForResult().intent;
        assertEquals(ZBarScannerActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, scan).create().get();
        shadowOf(coupons).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(app.getString(R.string.qr_unread), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) coupons.findViewById(R.id.tx_coupon2)).getText().toString());
    }
}
