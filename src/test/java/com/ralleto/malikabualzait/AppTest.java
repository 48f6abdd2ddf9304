package com.ralleto.malikabualzait;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.ralleto.malikabualzait.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the screen tests share: the build they run in (free or paid), clicks as a user makes
 * them, the main looper's clock, and a loopback stand-in for the game's server. The JVM's proxy
 * settings point at it, so no request reaches the hosts that the code names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected final boolean paid = context.getResources().getBoolean(R.bool.isPaid);
    /** The first line of each request that reached the server stand-in. */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    protected ServerSocket server;

    @Before
    public void startServer() throws IOException {
        // Background tasks run at once, so a click's request has been made when it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", server.getInetAddress().getHostAddress());
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
        }
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
                requests.add(in.readLine());
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // read to the end of the headers before answering
                }
                client.getOutputStream().write(
                        "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes(UTF_8));
            } catch (IOException ignored) {
                // a closed server or a client that went away
            }
        }
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The dialog that showFreeCoinsDialog opened on either screen: the .pro listing, a video, dismiss. */
    protected void checkFreeCoinsDialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_full_version));
        assertEquals("market://details?id=com.ralleto.malikabualzait.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
        if (!paid) {
            idleFor(MobileAds.LOAD_MILLIS);
            click(dialog.findViewById(R.id.btn_watch_video));
            assertEquals(15, PrefUtil.getCoins(activity));
        }
        click(dialog.findViewById(R.id.btn_dismiss));
        assertFalse(dialog.isShowing());
    }

    protected static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
