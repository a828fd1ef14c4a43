/*
 * Drives the confirm-order page's JS calls in group "paydeposit" through the inherited call helper
 * and checks each answer, the activity started, the dialog shown or the preference stored. Calls
 * that open another page finish a round trip before answering: that page is built from the started
 * intent with Robolectric, its rows are clicked, and returnResult hands its result back. The
 * cashier's reply is fixed beforehand through CashierActivity.setAnswerForTest, and the @After
 * hook resets it so one test's answer cannot reach the next. Answers are JSON strings gathered in
 * the list that call returns, so tests wait on the list's size with await before reading it.
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import static com.solnorix.phantom.host.JsCaller.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;
import com.lorvonix.biz.cargo.rn.widget.dialog.InsuranceBlockingDialog;
import com.lorvonix.component.marketing_service.CouponPageActivity;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.mbpay_service.CashierActivity;
import com.lorvonix.lib.mbpay_service.IMBPayServive;
import com.lorvonix.lib.mbpay_service.MBPayServiceImpl;
import com.lorvonix.lib.xavier.HostPageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Group "paydeposit": the confirm-order page's calls. */
public class PayDepositHandlerTest extends OldHandlerTestBase {

    /**
     * Runs after every test and puts the cashier back to answering RESULT_CANCELED with no data,
     * since payAt changes this shared setting on each call.
     */
    @After
    public void unpaid() {
        CashierActivity.setAnswerForTest(Activity.RESULT_CANCELED, null);
    }

    /**
     * Waits until the latest dialog exists and is showing, and fails the test if await gives up;
     * when a second dialog is expected, ShadowDialog is reset first so that an earlier dialog
     * still showing is not returned.
     */
    private Dialog shownDialog() {
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The cast fails if the id names a view that is not a TextView, and an id missing from the
     * dialog gives a NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the coupon page as started, taps the rows given, and hands its answer back. */
    private void chooseCoupons(int... rows) {
        // The coupon page must be the last activity started for a result, with request code 17.
        ShadowActivity.IntentForResult coupon = started();
        assertEquals(17, coupon.requestCode);
        CouponPageActivity couponPage = Robolectric.buildActivity(CouponPageActivity.class, coupon.intent).setup().get();
        // The content root holds one LinearLayout whose children are the rows; its last child is
        // clicked further down to confirm.
        LinearLayout list = (LinearLayout) ((android.view.ViewGroup) couponPage.findViewById(android.R.id.content)).getChildAt(0);
        // Row indexes count from 0 in that layout; the asserts show that row 1 yields coupon 9002
        // and that row 2 adds 9003.
        for (int row : rows) {
            list.getChildAt(row).performClick();
        }
        // A row tap may already finish the page; only if it is still open is the last child
        // clicked to confirm the choice.
        if (!couponPage.isFinishing()) {
            list.getChildAt(list.getChildCount() - 1).performClick();
        }
        // Delivers couponPage's result for the coupon intent back to the calling page, and only
        // after this can the JS answer be awaited.
        returnResult(coupon.intent, couponPage);
    }

    @Test
    public void selectedCouponIsAnsweredInBothFormats() throws Exception {
        // versionCtrl 0 asks for one coupon, answered as an object under data; the answer awaited
        // is the list's second entry, read at index 1.
        List<String> single = call("paydeposit", "selectedButtonClick", "{\"cargoId\":1,\"tradeAmount\":\"30000\",\"versionCtrl\":0}");
        chooseCoupons(1);
        assertTrue(await(() -> single.size() == 2));
        JSONObject coupon = new JSONObject(single.get(1)).getJSONObject("data");
        assertEquals(9002, coupon.getLong("cId"));
        assertEquals(1000, coupon.getLong("amount"));
        assertEquals("定金立减10元", coupon.getString("shortTitle"));

        // versionCtrl 1 sends preselected couponIds and an insurance list; data holds
        // selectCouponList as a JSON string rather than an array, so it is parsed a second time,
        // and the preselected 9001 stays first with 9003 after it.
        List<String> multi = call("paydeposit", "selectedButtonClick",
                "{\"cargoId\":1,\"tradeAmount\":\"30000\",\"versionCtrl\":1,\"couponIds\":[\"9001\"],\"insuranceList\":[{\"tradeType\":102,\"tradeAmount\":800}]}");
        chooseCoupons(2);
        assertTrue(await(() -> multi.size() == 2));
        JSONArray chosen = new JSONArray(new JSONObject(multi.get(1)).getJSONObject("data").getString("selectCouponList"));
        assertEquals(2, chosen.length());
        assertEquals("9001", chosen.getJSONObject(0).getString("cId"));
        assertEquals("9003", chosen.getJSONObject(1).getString("cId"));
    }

    /**
     * The order JSON stops right after isIntercept, so payAt can append true or false and the
     * closing brace.
     */
    private static final String ORDER = "{\"orderId\":\"88\",\"orderNo\":\"NO88\",\"tradeAmount\":50000,\"tradeType\":\"1\","
            + "\"originalDeposit\":\"500\",\"pageSource\":1,\"orderTime\":1700000000000,\"isIntercept\":";

    /** Pays through the cashier, which answers as set, and hands the result back. */
    private List<String> payAt(boolean intercept, int resultCode, Intent data) {
        // Set before the call, because the cashier page reads this answer when its button is
        // clicked below.
        CashierActivity.setAnswerForTest(resultCode, data);
        List<String> answers = call("paydeposit", "gotoPayCenter", ORDER + intercept + "}");
        ShadowActivity.IntentForResult cashier = started();
        assertEquals(10000, cashier.requestCode);
        // The cashier is built from the started intent; clicking the second child of its root
        // layout sends the answer set above, which returnResult then delivers.
        CashierActivity cashierPage = Robolectric.buildActivity(CashierActivity.class, cashier.intent).setup().get();
        ((LinearLayout) ((android.view.ViewGroup) cashierPage.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        returnResult(cashier.intent, cashierPage);
        return answers;
    }

    @Test
    public void interceptModeAnswersTheCashierResult() throws Exception {
        // With isIntercept true the handler answers JS itself: RESULT_CANCELED makes the whole
        // data object code 0 with message 支付取消, RESULT_OK gives 支付成功, and any other code (here 3)
        // gives 支付失败.
        List<String> cancelled = payAt(true, Activity.RESULT_CANCELED, null);
        assertTrue(await(() -> cancelled.size() == 1));
        assertEquals("{\"code\":0,\"message\":\"支付取消\"}", new JSONObject(cancelled.get(0)).getJSONObject("data").toString());
        List<String> paid = payAt(true, Activity.RESULT_OK, null);
        assertTrue(await(() -> paid.size() == 1));
        assertEquals("支付成功", new JSONObject(paid.get(0)).getJSONObject("data").getString("message"));
        List<String> failed = payAt(true, 3, null);
        assertTrue(await(() -> failed.size() == 1));
        assertEquals("支付失败", new JSONObject(failed.get(0)).getJSONObject("data").getString("message"));
    }

    @Test
    public void cashierOutcomesWithoutIntercept() {
        // Without intercept the answer list goes unchecked; a cancel instead reports order 88 to
        // the backend as unpaid with usedCoupon false and shows a toast.
        payAt(false, Activity.RESULT_CANCELED, null);
        assertTrue(await(() -> backend.noPayBack.containsKey("88")));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(false, backend.noPayBack.get("88").get("usedCoupon"));

        // A failing result code that comes with a result extra shows that extra's msg field in the
        // dialog's message view.
        payAt(false, 3, new Intent().putExtra("result", "{\"msg\":\"余额不足\"}"));
        assertEquals("余额不足", text(shownDialog(), R.id.tv_xw_message));

        // Success marks order 88 as paying in the pay service and opens the result page with
        // request code 10002; its URL carries orderId, originalDeposit as payingDeposit, tradeType
        // and pageSource.
        payAt(false, Activity.RESULT_OK, null);
        assertTrue(((MBPayServiceImpl) ApiManager.getImpl(IMBPayServive.class)).payingOrders.contains("88"));
        ShadowActivity.IntentForResult result = started();
        assertEquals(10002, result.requestCode);
        assertEquals("ymm://view/payDepositResult?orderId=88&payingDeposit=500&tradeType=1&pageSource=1&trade-cargo-type=0",
                result.intent.getDataString());
        // The result page answers canceled here, and the confirm page still finishes with
        // RESULT_OK.
        shadowOf(page.get()).receiveResult(result.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
    }

    @Test
    public void immediatePayPlacesTheOrderThenOpensItsResultOrHome() {
        // params stops inside selectCarrierDriverId, so each call appends a driver id followed by
        // the closing quote and brace.
        String params = "{\"cargoId\":5,\"tradeType\":1,\"tradeCargoType\":2,\"deposit\":0,\"selectCarrierDriverId\":\"";
        // The test expects the backend to give this first order id 100001 and the next one 100002,
        // and to store the driver id string "77" as the long 77.
        call("paydeposit", "immediatePay", params + "77\"}");
        ShadowActivity.IntentForResult result = started();
        assertEquals(10002, result.requestCode);
        assertEquals(HostPageActivity.class.getName(), result.intent.getComponent().getClassName());
        assertEquals("ymm://view/payDepositResult?orderId=100001&payingDeposit=0&tradeType=1&trade-cargo-type=2", result.intent.getDataString());
        assertEquals(77L, backend.orders.get(100001L).get("driverId"));
        // no carrier driver chosen: the order is placed all the same
        call("paydeposit", "immediatePay", "{\"cargoId\":6,\"tradeType\":1,\"tradeCargoType\":2,\"deposit\":0}");
        assertEquals("ymm://view/payDepositResult?orderId=100002&payingDeposit=0&tradeType=1&trade-cargo-type=2", started().intent.getDataString());

        // The backend refuses driver 78, so the page finishes, a toast says the cargo was taken,
        // and the carrier home is started with FLAG_ACTIVITY_CLEAR_TOP.
        call("paydeposit", "immediatePay", params + "78\"}");
        assertTrue(await(() -> page.get().isFinishing()));
        assertEquals("该货源已被其他司机抢单", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(page.get()).getNextStartedActivity();
        assertEquals("com.fentadex.logistics.carrier.ui.CarrierMainActivity", home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void insuranceBlockOffersVerification() {
        // With inAuditWait false and an authSchemaUrl, the handler shows an
        // InsuranceBlockingDialog whose negative button reads 好的 and whose positive button opens
        // that URL.
        call("paydeposit", "insuranceBlock", "{\"content\":\"购买保险需先认证\",\"inAuditWait\":false,\"authSchemaUrl\":\"ymm://web?url=verify\"}");
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof InsuranceBlockingDialog);
        assertEquals("购买保险需先认证", text(dialog, com.lorvonix.biz.cargo.rn.R.id.tv_message));
        assertEquals("好的", text(dialog, com.lorvonix.biz.cargo.rn.R.id.btn_neg));
        dialog.findViewById(com.lorvonix.biz.cargo.rn.R.id.btn_pos).performClick();
        assertEquals("ymm://web?url=verify", shadowOf(page.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void ymmAlertAnswersTheButtonPressed() throws Exception {
        // The message holds HTML bold tags that the dialog renders, so the plain text read back
        // has no tags.
        String params = "{\"title\":\"t\",\"message\":\"<b>确认</b>抢单?\",\"cancel\":\"再想想\",\"confirm\":\"确认\"}";
        // Pressing confirm answers v 1 and dismisses the dialog.
        List<String> confirmed = call("paydeposit", "ymmAlert", params);
        Dialog dialog = shownDialog();
        assertEquals("确认抢单?", text(dialog, R.id.tv_xw_message));
        dialog.findViewById(R.id.btn_xw_positive).performClick();
        assertTrue(await(() -> confirmed.size() == 1));
        assertEquals(1, new JSONObject(confirmed.get(0)).getJSONObject("data").getInt("v"));
        assertFalse(dialog.isShowing());

        List<String> cancelled = call("paydeposit", "ymmAlert", params);
        // Reset so that shownDialog waits for the new alert instead of finding the dismissed first
        // one as the latest.
        ShadowDialog.reset();
        shownDialog().findViewById(R.id.btn_xw_negative).performClick();
        assertTrue(await(() -> cancelled.size() == 1));
        assertEquals(0, new JSONObject(cancelled.get(0)).getJSONObject("data").getInt("v"));

        // Without title, cancel and confirm, the call fails with a top-level code of -1.
        List<String> incomplete = call("paydeposit", "ymmAlert", "{\"message\":\"m\"}");
        assertTrue(await(() -> incomplete.size() == 1));
        assertEquals(-1, new JSONObject(incomplete.get(0)).getInt("code"));
    }

    @Test
    public void authAndEconomyDialogs() {
        // Accepting the auth alert stores true in the privacy_auth preferences under the auth
        // value, here the key "3".
        call("paydeposit", "authAlert", "{\"auth\":\"3\"}");
        AlertDialog auth = (AlertDialog) shownDialog();
        auth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> app.getSharedPreferences("privacy_auth", Context.MODE_PRIVATE).getBoolean("3", false)));

        // The font markup in cancelAlert is rendered away, leaving plain text, and the single
        // button reads 我知道了 and dismisses the dialog.
        call("paydeposit", "economyBlock", "{\"cancelAlert\":\"取消将扣除<font color='red'>信用分</font>\"}");
        // Waits for a dialog other than the auth one, because the auth dialog may still be the
        // latest.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != auth && ShadowDialog.getLatestDialog().isShowing()));
        Dialog economy = ShadowDialog.getLatestDialog();
        assertEquals("取消将扣除信用分", text(economy, R.id.tv_xw_message));
        assertEquals("我知道了", text(economy, R.id.btn_xw_positive));
        economy.findViewById(R.id.btn_xw_positive).performClick();
        assertFalse(economy.isShowing());
    }

    @Test
    public void collectReasonBranches() throws Exception {
        // The picker lists four reasons; checking index 1 and pressing 确定 answers cancel 0,
        // needAuth 0, reasonCode 2 and that reason's text.
        List<String> picked = call("paydeposit", "selectCollectReason", "{}");
        Dialog picker = shownDialog();
        ListView reasons = findList(picker.getWindow().getDecorView());
        assertEquals(4, reasons.getCount());
        reasons.setItemChecked(1, true);
        clickText(picker.getWindow().getDecorView(), "确定");
        assertTrue(await(() -> picked.size() == 1));
        assertEquals("{\"cancel\":0,\"needAuth\":0,\"reasonCode\":2,\"reason\":\"收款人是车队负责人\"}",
                new JSONObject(picked.get(0)).getJSONObject("data").toString());

        // With real name unverified, the answer is needAuth 1 with no reason, and a real-name
        // dialog is shown.
        backend.realNameVerified = false;
        List<String> needAuth = call("paydeposit", "selectCollectReason", "{}");
        assertTrue(await(() -> needAuth.size() == 1));
        assertEquals("{\"cancel\":0,\"needAuth\":1}", new JSONObject(needAuth.get(0)).getJSONObject("data").toString());
        assertEquals("实名认证", text(shownDialog(), R.id.tv_xw_title));

        // With the backend stopped the request cannot complete, and JS gets only cancel 1.
        backend.stop();
        List<String> offline = call("paydeposit", "selectCollectReason", "{}");
        assertTrue(await(() -> offline.size() == 1));
        assertEquals("{\"cancel\":1}", new JSONObject(offline.get(0)).getJSONObject("data").toString());
    }

    /**
     * Searches depth-first in child index order and returns the first ListView under view, or null
     * when there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
     * found.get(0) throws if nothing matches.
     */
    private static void clickText(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void precDataIsReadOnce() throws Exception {
        // The stored value carries a list_prec_ prefix that the answer leaves out, giving p123.
        app.getSharedPreferences("cargo_detail", Context.MODE_PRIVATE).edit().putString("cargo_detail_prec", "list_prec_p123").commit();
        List<String> first = call("paydeposit", "getPrecData", "{}");
        assertTrue(await(() -> first.size() == 1));
        assertEquals("p123", new JSONObject(first.get(0)).getJSONObject("data").getString("prec"));
        // The first read removed the key, so the second read finds nothing and data has no prec.
        List<String> second = call("paydeposit", "getPrecData", "{}");
        assertTrue(await(() -> second.size() == 1));
        assertFalse(new JSONObject(second.get(0)).getJSONObject("data").has("prec"));
        assertNull(app.getSharedPreferences("cargo_detail", Context.MODE_PRIVATE).getString("cargo_detail_prec", null));
    }
}
