/*
 * Robolectric tests of the background service the app starts. They cover the start intent the app
 * builds, requests delivered as start commands carrying a request code, the command handlers the
 * service registers, the analytics events it logs, and the ad configuration fetch against a local
 * HTTP server. Service work queued on its thread named AndroZipService is run by idling that
 * thread's looper. Fetch results appear asynchronously, so those tests poll stored preferences
 * with waitFor or sleep. The server's base URL comes from the toolkit.server.url system property,
 * which stop clears, along with closing the server, after each test.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import com.ixvozo.toolkit.adm.AdNetworkServer;
import com.ixvozo.toolkit.adm.AdmModule;
import com.ixvozo.toolkit.license.LicenseManager;
import java.net.ServerSocket;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Issue 10: the toolkit service started by the app, its requests, events and the ad configuration fetch. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {
    /**
     * The temporary root is passed to the app as its storage path.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    /**
     * Only the fetch tests create a server; stop closes it when present.
     */
    AdNetworkServer server;

    @After
    public void stop() throws Exception {
        // Cleared so a later test does not send requests to a server or closed port left from this
        // one.
        System.clearProperty("toolkit.server.url");
        if (server != null) {
            server.close();
        }
    }

    /** Launches the app with the agreement accepted before and starts the service it asks for, as Android would. */
    ServiceController<AndroZipService> startFromApp() {
        // The same preference write as in the other test classes, so the launch goes straight to
        // starting the service.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("eula_", false).commit();
        AppStart.launch(storage.getRoot().getPath());
        // getNextStartedService removes and returns the intent the launch asked Android to start.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    static ServiceController<AndroZipService> start(Intent intent) {
        // Created, then given one start command with flags 0 and start id 1; idling afterwards
        // runs whatever that command queued.
        ServiceController<AndroZipService> service = Robolectric.buildService(AndroZipService.class, intent).create().startCommand(0, 1);
        idle();
        return service;
    }

    /** A request as the app's start call puts it into the start intent. */
    static void deliver(ServiceController<AndroZipService> service, int code, Intent extras) {
        // The extras go onto the given intent, with 1000 in __SAC as the app's own launch intent
        // carries it; the request code is also used as the start id.
        service.withIntent(extras.putExtra("__SAC", 1000).putExtra("__SAC2", code)).startCommand(0, code);
        idle();
    }

    /** Runs what the service's handler thread has queued. */
    static void idle() {
        // Only the service's handler thread is idled, and only while it is alive, so other loopers
        // are left untouched.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("AndroZipService") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks up to 200 times at 50 ms intervals, about 10 seconds; on timeout it returns
        // quietly and the next assertion reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void agreementStartsServiceAndLaterLaunchesToo() {
        // Here no agreement preference is set, so the agreement dialog shows, and accepting it
        // asks for the service to start.
        Activity main = AppStart.launch(storage.getRoot().getPath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Resolving through the package manager shows that the intent reaches AndroZipService as
        // declared.
        assertEquals(AndroZipService.class.getName(), main.getPackageManager().resolveService(intent, 0).serviceInfo.name);

        // Created but not started: the service is not ready until its first start command.
        ServiceController<AndroZipService> service = Robolectric.buildService(AndroZipService.class, intent).create();
        idle();
        AndroZipService svc = service.get();
        assertFalse(svc.isReady());
        boolean[] initialised = new boolean[1];
        // A module registered before the first start command, answering command 99, records the
        // flag its init call receives; the test expects that flag to be true.
        svc.addModule(new EmptyToolkitCallback(svc) {
            public int getCommand() { return 99; }
            public void init(boolean withNewLicense) { initialised[0] = withNewLicense; }
        });
        service.startCommand(0, 1);
        idle();
        assertTrue(svc.isReady());
        assertTrue(initialised[0]);
        // The licence server refuses: the app stays on its free licence.
        assertTrue(LicenseManager.getCurrentLicense().isFree());

        // Dialogs are reset so the next check sees only what the relaunch shows: no agreement
        // dialog this time.
        ShadowDialog.reset();
        AppStart.launch(storage.getRoot().getPath());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // A launch after the agreement starts the service directly with codes 1000 and 1002, and
        // that intent alone makes it ready.
        assertEquals(1000, intent.getIntExtra("__SAC", 0));
        assertEquals(1002, intent.getIntExtra("__SAC2", 0));
        assertTrue(start(intent).get().isReady());
    }

    @Test
    public void secondModulesThenConfigRequestOnlyOnceActivatedAndReply() throws Exception {
        // The local server answers every configuration request with this JSON.
        server = new AdNetworkServer("{\"cver\":7}");
        System.setProperty("toolkit.server.url", server.getBaseUrl());
        // A config request (1003) that arrives first starts the service; the handshake (1001) has
        // registered the second set of modules from the raw properties.
        ServiceController<AndroZipService> service = start(new Intent().putExtra("__SAC", 1000).putExtra("__SAC2", 1003));
        AndroZipService svc = service.get();
        // Each command number maps to the handler registered for it, checked by class; 12345
        // yields an EmptyToolkitCallback.
        assertTrue(svc.getCommandHandler(6) instanceof com.ixvozo.toolkit.e.a);
        assertTrue(svc.getCommandHandler(7) instanceof com.ixvozo.toolkit.b.a);
        assertTrue(svc.getCommandHandler(20000) instanceof AdmModule);
        assertTrue(svc.getCommandHandler(12345) instanceof EmptyToolkitCallback);
        // A 300 ms grace period: with only 1003 delivered, no request reaches the server and no
        // TSVCDT key is stored.
        Thread.sleep(300);
        assertNull(server.lastPath);
        assertFalse(prefs("recurringTasks").contains("TSVCDT"));

        // After 1002, a second 1003 does fetch; the ADM key marks completion, and the server's
        // JSON is stored as conf.
        deliver(service, 1002, new Intent());
        deliver(service, 1003, new Intent());
        waitFor(() -> prefs("recurringTasks").contains("ADM"));
        assertTrue(prefs("recurringTasks").contains("TSVCDT"));
        assertEquals("{\"cver\":7}", prefs("admsp").getString("conf", null));

        ArrayList<Object> replies = new ArrayList<>();
        // Replies arrive as messages on the main looper; each message's obj is collected, and the
        // Messenger travels to the service in the __SAH extra.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.obj);
            }
        });
        deliver(service, 1004, new Intent().putExtra("result", false).putExtra("__SAH", messenger));
        // The reply is posted to the main looper, so that looper is idled before the replies are
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, replies.size());
        // Exactly one reply is sent, carrying Boolean.FALSE, and the licence stays free.
        assertEquals(Boolean.FALSE, replies.get(0));
        assertTrue(LicenseManager.getCurrentLicense().isFree());
    }

    @Test
    public void screensAnalyticsReachTheEventsStandIn() {
        Activity main = AppStart.launch(storage.getRoot().getPath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        // Menu items 10 and 7 are clicked; the second starts the search activity, which is then
        // built from that started intent so its screen events are logged too.
        shadowOf(main).clickMenuItem(10);
        shadowOf(main).clickMenuItem(7);
        Robolectric.buildActivity(com.evvimex.search.SearchUI.class, shadowOf(main).getNextStartedActivity()).setup();
        ArrayList<String> events = new ArrayList<>();
        // Log messages under the events tag are collected; the assertions match whole messages, or
        // just the name of the screen-displayed event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("events")) {
            events.add(item.msg);
        }
        assertTrue(events.toString(), events.contains("CATEGORY_ACTIVATE ACTION_ACTIVATE_BUTTON_CLICKED null 0"));
        assertTrue(events.toString(), events.contains("CATEGORY_MENU_ITEM ACTION_UP_BUTTON_CLICK null 0"));
        assertTrue(events.toString(), events.contains("CATEGORY_APP_LANDING ACTION_SEARCH_SCREEN_START_APP_CLICK null 0"));
        assertTrue(events.toString(), events.contains("ACTION_SEARCH_SCREEN_DISPLAYED"));
    }

    static long refused() {
        // Each refused connection is logged under the toolkit tag with a ConnectException, so the
        // count equals the failed attempts.
        return ShadowLog.getLogsForTag("toolkit").stream().filter(item -> item.throwable instanceof java.net.ConnectException).count();
    }

    @Test
    public void adConfigFetchRetriesThenStoresAndKeepsSchedule() throws Exception {
        // Binding port 0 on loopback picks a free port; closing it right away leaves the URL
        // pointing where nothing listens, so connections are refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty("toolkit.server.url", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        ServiceController<AndroZipService> service = startFromApp();
        ShadowLog.clear();
        deliver(service, 1003, new Intent());
        // Nothing answers: three attempts, then the fetch stays due.
        waitFor(() -> refused() >= 3);
        // Another 3.5 s wait shows no fourth attempt follows the three.
        Thread.sleep(3500);
        assertEquals(3, refused());
        // A failed fetch stores neither the ADM schedule key nor a configuration, so the next 1003
        // tries again.
        assertFalse(prefs("recurringTasks").contains("ADM"));
        assertFalse(prefs("admsp").contains("conf"));

        server = new AdNetworkServer("{\"cver\":3,\"ads\":[]}");
        System.setProperty("toolkit.server.url", server.getBaseUrl());
        deliver(service, 1003, new Intent());
        waitFor(() -> prefs("recurringTasks").contains("ADM"));
        // The request path ends with the uid stored under uidsp, e.g. "/rest/adsnet/" + uid.
        assertEquals("/rest/adsnet/" + prefs("uidsp").getString("uid", null), server.lastPath);
        assertEquals("{\"cver\":3,\"ads\":[]}", prefs("admsp").getString("conf", null));
        // The configuration's cver is also stored on its own, as a long: 3 here.
        assertEquals(3, prefs("admsp").getLong("cver", 0));
        // The request body reports the free licence type.
        assertTrue(server.lastBody.contains("\"lictype\":\"free\""));

        // Fetched: not due again within its interval.
        server.lastPath = null;
        deliver(service, 1003, new Intent());
        Thread.sleep(300);
        assertNull(server.lastPath);
    }
}
