/*
 * Checks JS groups "transaction" and "performance" by their effects: browse and contact history
 * written to shared preferences, a toast naming the experience scene, and memory figures read from
 * the shadow ActivityManager. Each test calls once and then polls with await, because the handlers
 * may write or answer only after call has returned.
 */
package com.lorvonix.biz.cargo.rn.bridge.handler;

import static com.solnorix.phantom.host.JsCaller.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Groups "transaction" (two handler classes) and "performance". */
public class TransactionAndPerformanceHandlerTest extends OldHandlerTestBase {

    @Test
    public void browseHistoryIsStoredUnderTheCargoId() throws Exception {
        // The stored JSON sits under the cargoId as a string key and holds the cargoId again
        // together with the whole cargoDetail object.
        call("transaction", "storageCargoBrowseHistory", "{\"cargoDetail\":{\"cargoId\":123,\"startCity\":\"上海\"}}");
        SharedPreferences history = app.getSharedPreferences("cargo_history", Context.MODE_PRIVATE);
        assertTrue(await(() -> history.contains("123")));
        JSONObject saved = new JSONObject(history.getString("123", null));
        assertEquals(123, saved.getLong("cargoId"));
        assertEquals("上海", saved.getJSONObject("cargoDetail").getString("startCity"));
    }

    @Test
    public void contactHistoryGoesToTheCargoPlugin() {
        // The key is not fixed here, so any stored value that contains the phone number counts.
        call("transaction", "saveContactHistroy", "{\"cargoId\":9,\"phone\":\"13800000000\"}");
        SharedPreferences contacts = app.getSharedPreferences("contact_history", Context.MODE_PRIVATE);
        assertTrue(await(() -> contacts.getAll().values().stream().anyMatch(v -> String.valueOf(v).contains("13800000000"))));
    }

    @Test
    public void showExperienceShowsTheScene() {
        // The scene is read from the field spelled sence.
        call("transaction", "showExperience", "{\"sence\":\"cancel_order\"}");
        assertTrue(await(() -> "体验调研: cancel_order".equals(ShadowToast.getTextOfLatestToast())));
        // With no sence field the scene falls back to refund_rate_guide.
        call("transaction", "showExperience", "{}");
        assertTrue(await(() -> "体验调研: refund_rate_guide".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void memoryAnswersProcessAndFreeMemory() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 shifted left by 20 is 536870912 bytes (512 MiB); memoryLeft must echo the available
        // memory exactly, while endMemory is only checked to exist because it depends on the
        // process.
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        List<String> answers = call("performance", "memory", "{}");
        assertTrue(await(() -> answers.size() == 1));
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals(0, answer.getInt("code"));
        assertEquals(512L << 20, answer.getJSONObject("data").getLong("memoryLeft"));
        assertTrue(answer.getJSONObject("data").has("endMemory"));
    }
}
