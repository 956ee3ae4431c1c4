/*
 * Drives Splace_Activity through Robolectric with its httpClient replaced by ConfigAnswer, which
 * calls the JSON handler synchronously with a prepared body or error page. The tests cover storage
 * permission refusal and grant, how config rows fill the static adConfigs list, and that each path
 * ends by starting TapToStartActivity. Because adConfigs is static, it is cleared after each test,
 * and start first drops any activity starts left by earlier steps.
 */
package com.galtelio.deletedphoto.restoreimage.localad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;

import com.galtelio.deletedphoto.restoreimage.TestSupport;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class SplaceActivityTest {

    /** Answers the splash's config request itself, as the ad server would, instead of the network. */
    static final class ConfigAnswer extends AsyncHttpClient {
        /**
         * When both response and errorPage are null, post calls no handler method at all, so the
         * config request never completes.
         */
        final JSONObject response;
        String errorPage;
        /**
         * Records the parameters of the last post, and stays null if no request was sent.
         */
        RequestParams params;

        ConfigAnswer(JSONObject response) {
            this.response = response;
        }

        @Override
        public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface handler) {
            this.params = params;
            // A response takes precedence: errorPage is used only when response is null.
            if (response != null) {
                ((JsonHttpResponseHandler) handler).onSuccess(200, null, response);
            } else if (errorPage != null) {
                ((JsonHttpResponseHandler) handler).onFailure(500, null, errorPage, new Exception(errorPage));
            }
            return null;
        }
    }

    /**
     * Builds one config row with every key the tests read: fbinter1 to 8, fbbanner1 to 8 and
     * fbnative1 to 5. Each value carries its index, such as "i8" or "n5", so assertions can tell
     * which key filled which field.
     */
    static JSONObject row(String checkAd) throws JSONException {
        JSONObject row = new JSONObject().put("check_native", true).put("packagename", "p").put("native_url", "u")
                .put("check_ad", checkAd).put("admob_appid", "app").put("admob_interid", "inter");
        for (int i = 1; i <= 8; i++) {
            row.put("fbinter" + i, "i" + i).put("fbbanner" + i, "b" + i);
        }
        for (int i = 1; i <= 5; i++) {
            row.put("fbnative" + i, "n" + i);
        }
        return row;
    }

    /**
     * The success flag and the rows in order, under "data"; with no rows, "data" is an empty
     * array.
     */
    static JSONObject response(int success, JSONObject... rows) throws JSONException {
        return new JSONObject().put("success", success).put("data", new JSONArray(java.util.Arrays.asList(rows)));
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The client is replaced after building but before create, so any request made during create,
     * start or resume goes to answer; a null answer keeps the activity's own client.
     */
    private static Splace_Activity start(ConfigAnswer answer) {
        TestSupport.forgetStartedActivities();
        ActivityController<Splace_Activity> controller = Robolectric.buildActivity(Splace_Activity.class);
        if (answer != null) {
            controller.get().httpClient = answer;
        }
        return controller.create().start().resume().get();
    }

    private static void assertMovesOnToTapToStart(Splace_Activity splash) throws InterruptedException {
        // Moving on can come from work posted to the main looper, so waitUntil runs the looper
        // until a start is pending, or fails after about ten seconds.
        TestSupport.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(TapToStartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void clearConfig() {
        // adConfigs is static and outlives each activity, so it is emptied here to keep tests
        // independent.
        Splace_Activity.adConfigs.clear();
    }

    @Test
    public void startWithStorageGrantedMovesOnToTapToStart() throws Exception {
        grantStorage();
        assertMovesOnToTapToStart(start(null));
    }

    @Test
    public void refusedStorageClosesAndGrantedRequestLoadsConfig() throws Exception {
        Splace_Activity refused = start(new ConfigAnswer(null));
        // Request code 1 with results -1 (PERMISSION_DENIED) and 0 (PERMISSION_GRANTED): a single
        // refusal is enough to finish the activity.
        refused.onRequestPermissionsResult(1, new String[2], new int[]{-1, 0});
        assertTrue(refused.isFinishing());

        ConfigAnswer answer = new ConfigAnswer(response(1, row("admob")));
        Splace_Activity granted = start(answer);
        // Without storage permission, no config request is sent during start.
        assertNull(answer.params);
        granted.onRequestPermissionsResult(1, new String[2], new int[]{0, 0});
        assertFalse(granted.isFinishing());
        // Once both grants arrive, the request is sent and carries the app's own package name.
        assertTrue(answer.params.toString().contains("packagename=" + granted.getPackageName()));
        assertMovesOnToTapToStart(granted);
    }

    @Test
    public void configRowsFillAdConfigsUntilARowLacksAKey() throws Exception {
        grantStorage();
        JSONObject broken = row("fb");
        broken.remove("fbnative3");
        // The rows run other, fb, broken, admob. Expecting two entries means reading stops at the
        // row lacking fbnative3, so the admob row after it is never added.
        Splace_Activity splash = start(new ConfigAnswer(response(1, row("other"), row("fb"), broken, row("admob"))));
        assertEquals(2, Splace_Activity.adConfigs.size());
        // The first entry shows how each JSON key maps onto an AdConfig field.
        AdConfig first = Splace_Activity.adConfigs.get(0);
        assertEquals("other", first.checkAd);
        assertTrue(first.checkNative);
        assertEquals("app", first.admobAppId);
        assertEquals("inter", first.admobInterId);
        assertEquals("i8", first.fbInter8);
        assertEquals("b1", first.fbBanner1);
        assertEquals("n5", first.fbNative5);
        // A network that is neither admob nor fb leaves the timer to move on.
        assertMovesOnToTapToStart(splash);
    }

    @Test
    public void failedConfigLeavesAdConfigsEmpty() throws Exception {
        grantStorage();
        // A success value of 0 adds no entries, yet the splash still moves on.
        Splace_Activity splash = start(new ConfigAnswer(response(0)));
        assertTrue(Splace_Activity.adConfigs.isEmpty());
        assertMovesOnToTapToStart(splash);
        // Success with no rows picks no network.
        splash = start(new ConfigAnswer(response(1)));
        assertTrue(Splace_Activity.adConfigs.isEmpty());
        assertMovesOnToTapToStart(splash);
    }

    @Test
    public void apiLevel21HasStorageFromInstallAndMovesOn() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 21 only while the activity starts, and restored in finally so
        // later tests keep the runner's level; storage is not granted first.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        Splace_Activity splash;
        try {
            splash = start(new ConfigAnswer(response(0)));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertMovesOnToTapToStart(splash);
    }

    @Test
    public void serverErrorMovesOnAtOnce() {
        grantStorage();
        ConfigAnswer answer = new ConfigAnswer(null);
        answer.errorPage = "<html>error</html>";
        Splace_Activity splash = start(answer);
        // No waitUntil here: on a server error, the start of TapToStartActivity is already pending
        // when start returns, and the splash is finishing.
        assertEquals(TapToStartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Splace_Activity.adConfigs.isEmpty());
    }

    @Test
    public void unfilledAdOfEitherNetworkMovesOnToTapToStart() throws Exception {
        grantStorage();
        // Each ad load in this build reports no fill, so both networks must still end at
        // TapToStartActivity with the splash finishing.
        for (String network : new String[]{"admob", "fb"}) {
            Splace_Activity.adConfigs.clear();
            Splace_Activity splash = start(new ConfigAnswer(response(1, row(network))));
            assertEquals(network, Splace_Activity.adConfigs.get(0).checkAd);
            assertMovesOnToTapToStart(splash);
            assertTrue(splash.isFinishing());
        }
    }
}
