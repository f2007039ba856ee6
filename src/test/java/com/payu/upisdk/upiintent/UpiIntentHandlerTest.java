/*
 * Tests a UPI intent payment flow by running the example activity against a small HTTP server that
 * listens on a free loopback port. The server answers /initiate with a token, a merchant VPA, a
 * verify URL and one app package. It answers /verify with success or failure according to the paid
 * flag, and it records each request body. Each test uses pay to reach the point where a UPI app is
 * launched for result. It then either returns from that app through returnFromApp or runs the
 * timeout task directly. Finally it checks the launched intent, the verify bodies and the result
 * the activity finishes with.
 */
package com.payu.upisdk.upiintent;

import static com.renrira.ssms.testing.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.payu.upisdk.UpiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpiIntentHandlerTest {
    /** The billing service's stand-in: it answers unpaid unless a test sets this. */
    private volatile boolean paid;
    /**
     * The server's handler thread appends to this list while the test thread reads it, so a
     * copy-on-write list is used. Entries keep the order in which verify requests arrived, so
     * index 0 belongs to the first payment of a test.
     */
    private final List<String> verifyBodies = new CopyOnWriteArrayList<>();
    private HttpServer billing;

    @Before
    public void startBilling() throws IOException {
        // UpiConfig.SINGLETON is process-wide, so its returnUrl is reset to null before each test
        // instead of keeping whatever an earlier test left there.
        UpiConfig.SINGLETON.returnUrl = null;
        // Port 0 lets the system choose a free port. url() reads the real port back from
        // getAddress, so it works only after this create call.
        billing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The returnUrl in this answer points at this server's /verify, and that is how the verify
        // requests reach the handler below.
        billing.createContext("/initiate", ex -> answer(ex, "{\"token\":\"tok1\",\"merchantVpa\":\"school@upi\","
                + "\"returnUrl\":\"" + url("verify") + "\",\"apps\":[{\"name\":\"Any UPI\",\"package\":\"com.example.upi\"}]}"));
        billing.createContext("/verify", ex -> {
            verifyBodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(ex, "{\"result\":{\"status\":\"" + (paid ? "success" : "failure") + "\"}}");
        });
        billing.start();
    }

    @After
    public void stopBilling() {
        billing.stop(0);
    }

    @Test
    public void theUpiAppIsLaunchedByThePackageTheServiceOffers() {
        ShadowActivity.IntentForResult launched = shadowOf(pay("INTENT")).getNextStartedActivityForResult();

        assertEquals(101, launched.requestCode);
        assertEquals("com.example.upi", launched.intent.getPackage());
        assertEquals(Intent.ACTION_VIEW, launched.intent.getAction());
        // Each part comes from the test data: pa is the merchantVpa school@upi with @ encoded as
        // %40, am is amount=10.00 from pay's params, tid is txnid t1, and cu is INR.
        assertEquals("upi://pay?pa=school%40upi&am=10.00&tid=t1&cu=INR", launched.intent.getDataString());
    }

    @Test
    public void thePaymentOptionSelectsTheVerifyRequestFormat() {
        // Two payments run in one test, and a cancelled return sends failureReason user_cancelled
        // in both. Bankcode INTENT produces the token/action form at index 0, and UPI produces the
        // txnStatus form at index 1.
        returnFromApp(pay("INTENT"), Activity.RESULT_CANCELED);
        returnFromApp(pay("UPI"), Activity.RESULT_CANCELED);

        assertEquals("token=tok1&action=cancelTxn&failureReason=user_cancelled", verifyBodies.get(0));
        assertEquals("txnStatus=cancel&failureReason=user_cancelled", verifyBodies.get(1));
    }

    @Test
    public void anUnpaidAnswerReachesTheCallbackAsAFailure() {
        UpiIntentExampleActivity activity = pay("INTENT");
        returnFromApp(activity, Activity.RESULT_OK);

        // With paid still false the server answers failure, so an OK return from the app still
        // ends with RESULT_CANCELED.
        assertEquals("token=tok1&action=finish&failureReason=", verifyBodies.get(0));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPaidAnswerReachesTheCallbackAsASuccess() {
        paid = true;
        UpiIntentExampleActivity activity = pay("INTENT");
        returnFromApp(activity, Activity.RESULT_OK);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("result").contains("success"));
    }

    @Test
    public void aTimeoutIsAFailureWithNoVerifyRequest() throws Exception {
        UpiIntentExampleActivity activity = pay("INTENT");
        // The task that launchUpiApp schedules, run now rather than after 20 minutes.
        Constructor<?> task = Class.forName(UpiIntentHandler.class.getName() + "$1")
                .getDeclaredConstructor(UpiIntentHandler.class);
        // The anonymous class UpiIntentHandler$1 takes its enclosing handler as its constructor
        // argument, and it is not public, so its constructor must be made accessible before
        // newInstance.
        task.setAccessible(true);
        ((TimerTask) task.newInstance(activity.handler)).run();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("result").contains("timeout"));
        // The timeout path finishes the activity without calling /verify, so no body was recorded.
        assertTrue(verifyBodies.isEmpty());
    }

    /** Opens the example with payment parameters of the given bankcode, until it launches a UPI app. */
    private UpiIntentExampleActivity pay(String bankcode) {
        // Only the bankcode varies between calls, and as the format test shows, it selects the
        // verify request format.
        Intent intent = new Intent()
                .putExtra(UpiIntentExampleActivity.EXTRA_PARAMS, "key=k1&txnid=t1&amount=10.00&bankcode=" + bankcode)
                .putExtra(UpiIntentExampleActivity.EXTRA_URL, url("initiate"));
        UpiIntentExampleActivity activity = Robolectric.buildActivity(UpiIntentExampleActivity.class, intent).setup().get();
        // Polls until the example has made the initiate call and started the UPI app for result.
        // Returning earlier would leave the next started activity null for the caller.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return activity;
    }

    private void returnFromApp(UpiIntentExampleActivity activity, int resultCode) {
        // Takes the pending launch off the queue, so each returnFromApp call must follow its own
        // pay call.
        ShadowActivity.IntentForResult launched = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(launched.intent, resultCode, null);
        // The activity finishes only after the verify round trip, so verifyBodies is filled by the
        // time this returns.
        waitFor(activity::isFinishing);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + billing.getAddress().getPort() + "/" + path;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length passed here must match the bytes written, so it is the UTF-8 byte count, not
        // the string's character count.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
