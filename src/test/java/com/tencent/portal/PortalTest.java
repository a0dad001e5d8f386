/*
 * Routes URLs through Portal to RoutedActivity, which declares its URL with @Route; Portal is
 * initialised before each test with the host qqmusicrecognition. A matching URL starts that
 * activity with its query parameters and added extras. An unknown path fails with a toast, and a
 * URL of another host fails without starting anything.
 */
package com.tencent.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.portal.annotation.Route;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    @Route(url = "portal://qqmusicrecognition/test/routed")
    public static class RoutedActivity extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Portal.init(new PortalClient.Builder().host("qqmusicrecognition").build());
    }

    @Test
    public void declaredRouteStartsItsActivityWithTheExtras() {
        // blockingFirst waits for the first Response; the query's tab=2 reaches the intent as the
        // string "2" beside the extra vid.
        Response response = Portal.from(app).url("portal://qqmusicrecognition/test/routed?tab=2")
                .putString("vid", "v1").launch().blockingFirst();
        // Runs work posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Response.Status.SUCCESS, response.status);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoutedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v1", started.getStringExtra("vid"));
        assertEquals("2", started.getStringExtra("tab"));
    }

    @Test
    public void unknownRouteEndsAtPageNotFound() {
        Response[] result = new Response[1];
        // The result is caught by subscribe and read after the main looper has run.
        Portal.from(app).url("portal://qqmusicrecognition/test/nowhere").launch()
                .subscribe(r -> result[0] = r);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Response.Status.FAILED, result[0].status);
        assertEquals("Oh! Page not found!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void routeOfAnotherHostIsNotOpened() {
        Response[] result = new Response[1];
        // The path matches RoutedActivity's route, but the host differs from the one given to
        // init.
        Portal.from(app).url("portal://elsewhere/test/routed").launch().subscribe(r -> result[0] = r);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Response.Status.FAILED, result[0].status);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
