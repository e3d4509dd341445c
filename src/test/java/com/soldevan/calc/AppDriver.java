package com.soldevan.calc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the app as a user would: starts MainActivity, picks menu entries, taps views and entries
 * of the open dialog, and reads texts.
 */
public class AppDriver {
    /**
     * Starts the app as a new process would, with a rates server on this machine that answers
     * the given text, or none when it is null.
     */
    public static MainActivity start(String answer) throws IOException, InterruptedException {
        RateManager.dataFileName = "currency_data_" + System.currentTimeMillis();
        return startAgain(answer);
    }

    /**
     * Starts MainActivity again in the same process, as a new activity would, with a rates server
     * like start's.
     */
    public static MainActivity startAgain(String answer) throws IOException, InterruptedException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/changesRates", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("rates.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/changesRates");
        if (answer == null) {
            server.stop(0);
        }
        try {
            return start();
        } finally {
            server.stop(0);
        }
    }

    /**
     * Starts MainActivity through create, start and resume, and waits for the rate refresh.
     */
    public static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (RateManager.updating) {
            Thread.sleep(20);
        }
        return activity;
    }

    public static void pick(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a unit or currency picker and chooses an entry of the dialog it shows.
     */
    public static void choose(Activity activity, int picker, int position) {
        tap(activity, picker);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
