/*
 * Exercises group "paydepositresult" on the deposit-paid result page; some tests first place an
 * order through "paydeposit" immediatePay so that the backend holds an order id to refer to.
 * Several calls fetch from the backend and act later, so tests wait for a dialog with shownDialog,
 * wait a fixed time with settle, or poll an answer list. Location is faked by switching both the
 * GPS and network providers on the shadow LocationManager, and the real-name, IM and notice state
 * come from fields on the shared backend.
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import static com.solnorix.phantom.host.JsCaller.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;
import com.lorvonix.biz.cargo.rn.widget.dialog.RedBagDialog;
import com.lorvonix.lib.lib_im_service.data.OrderChatData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Group "paydepositresult": the deposit-paid result page, its handler registered by the invoke listener. */
public class PayDepositResultHandlerTest extends OldHandlerTestBase {

    /**
     * Waits until the latest dialog is showing; ShadowDialog.reset is called before a second
     * expected dialog so that an earlier one still showing is not returned.
     */
    private Dialog shownDialog() {
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /** Lets replies from the backend arrive and run. */
    private static void settle() {
        // Half a second is passed by polling await against the wall clock, so backend replies such
        // as IM info are in place before the next call reads them.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    private long placeOrder() {
        // The result page that immediatePay opens is taken with started() before the test's own
        // calls, and the order id is read as the first key in backend.orders.
        call("paydeposit", "immediatePay", "{\"cargoId\":5,\"selectCarrierDriverId\":\"77\"}");
        assertTrue(await(() -> !backend.orders.isEmpty()));
        started();
        return backend.orders.keySet().iterator().next();
    }

    private void setLocation(boolean on) {
        // Both providers are set together, so the handler sees location as wholly on or wholly
        // off.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    @Test
    public void luckMoneyShowsTheOrdersRedBag() {
        long orderId = placeOrder();
        // The red bag dialog's image opens the red bag page for the same orderId.
        call("paydepositresult", "showLuckMoney", "{\"orderId\":\"" + orderId + "\",\"orderAmount\":500}");
        Dialog redBag = shownDialog();
        assertTrue(redBag instanceof RedBagDialog);
        assertEquals("恭喜获得红包", ((TextView) redBag.findViewById(com.lorvonix.biz.cargo.rn.R.id.tv_redbag_title)).getText().toString());
        redBag.findViewById(com.lorvonix.biz.cargo.rn.R.id.iv_redbag).performClick();
        assertEquals("ymm://view/redBag?orderId=" + orderId, shadowOf(page.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void tipsAfterPayingAskForLocationOrRealName() {
        long orderId = placeOrder();
        // With location off the tip offers the location settings, started for a result.
        setLocation(false);
        call("paydepositresult", "requestPopTipsAfterDepositPay", "{\"orderId\":\"" + orderId + "\"}");
        Dialog locationOff = shownDialog();
        assertEquals("定位服务已关闭", ((TextView) locationOff.findViewById(R.id.tv_xw_title)).getText().toString());
        locationOff.findViewById(R.id.btn_xw_positive).performClick();
        ShadowActivity.IntentForResult settings = started();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // back from the settings with location on, the location permissions are asked for
        setLocation(true);
        shadowOf(page.get()).receiveResult(settings.intent, 0, null);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(page.get()).getLastRequestedPermission().requestedPermissions));

        // Location stays on from above, so this time the tip is the real-name dialog, and its
        // positive button opens the real-name page.
        backend.realNameVerified = false;
        ShadowDialog.reset();
        call("paydepositresult", "requestPopTipsAfterDepositPay", "{\"orderId\":\"" + orderId + "\"}");
        Dialog realName = shownDialog();
        assertEquals("实名认证", ((TextView) realName.findViewById(R.id.tv_xw_title)).getText().toString());
        realName.findViewById(R.id.btn_xw_positive).performClick();
        assertEquals("ymm://view/realNameVerify", lastStarted(1).getDataString());
    }

    @Test
    public void contactShipperByImWhenAvailableElseByPhone() {
        // requestUserIMInfo fetches whether shipper 55 can chat; settle lets the reply arrive
        // before contactShipper reads it.
        call("paydepositresult", "requestUserIMInfo", "{\"shipperId\":\"55\"}");
        settle();
        // Shipper 55 has no IM, so a dialog offers a call, and its positive button dials the given
        // phone number.
        call("paydepositresult", "contactShipper", "{\"orderId\":\"9\",\"shipperPhone\":\"13900000000\",\"payingDeposit\":1}");
        Dialog phone = shownDialog();
        assertEquals("货主暂未开通在线聊天", ((TextView) phone.findViewById(R.id.tv_xw_message)).getText().toString());
        phone.findViewById(R.id.btn_xw_positive).performClick();
        Intent dial = lastStarted(1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());

        // Adding 56 to imShippers makes the next contact open a chat whose OrderChatData extra
        // carries order id 9.
        backend.imShippers.add(56L);
        call("paydepositresult", "requestUserIMInfo", "{\"shipperId\":\"56\"}");
        settle();
        call("paydepositresult", "contactShipper", "{\"orderId\":\"9\",\"shipperPhone\":\"13900000000\",\"payingDeposit\":1}");
        Intent chat = lastStarted(1);
        assertEquals("ymm://chat/56", chat.getDataString());
        assertEquals(9, ((OrderChatData) chat.getSerializableExtra("user_data")).orderId);

        // With IM gone and an empty phone number there is nothing to contact, and only a toast
        // follows.
        backend.imShippers.clear();
        call("paydepositresult", "requestUserIMInfo", "{\"shipperId\":\"56\"}");
        settle();
        call("paydepositresult", "contactShipper", "{\"orderId\":\"9\",\"shipperPhone\":\"\"}");
        assertTrue(await(() -> "抱歉，货主电话号码为空～".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void mainNoticeIsShownAndRetriedOnceWhenOverdue() {
        // backend.notice is null here, so no dialog shows after settle; the notice set below is
        // picked up by the retry while shownDialog waits.
        call("paydepositresult", "requestForMainNotice", "{}");
        settle();
        assertTrue(ShadowDialog.getLatestDialog() == null);
        // there was no notice: one retry follows a second later, by when the backend has one
        backend.notice = new java.util.HashMap<>();
        backend.notice.put("title", "安全提醒");
        backend.notice.put("content", "请勿线下交易");
        Dialog notice = shownDialog();
        assertTrue(notice instanceof AlertDialog);
        assertEquals("请勿线下交易", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }

    public static class Subscriber {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    public void notificationsLocationSettingsAndHome() throws Exception {
        Subscriber subscriber = new Subscriber();
        // Registered only around postNoti, so it collects nothing beyond this call.
        EventBus.getDefault().register(subscriber);
        call("paydepositresult", "postNoti", "{}");
        assertTrue(await(() -> subscriber.got.contains("AfterPayDeposite")));
        EventBus.getDefault().unregister(subscriber);

        setLocation(false);
        List<String> off = call("paydepositresult", "getLocation", "{}");
        assertTrue(await(() -> off.size() == 1));
        assertEquals(false, new JSONObject(off.get(0)).getJSONObject("data").getBoolean("locationOpen"));

        call("paydepositresult", "openSettings", "{}");
        ShadowActivity.IntentForResult settings = started();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(5, settings.requestCode);

        lastStarted(1);
        call("paydepositresult", "backToRoot", "{}");
        Intent home = lastStarted(1);
        assertEquals("com.fentadex.logistics.carrier.ui.CarrierMainActivity", home.getComponent().getClassName());
    }
}
