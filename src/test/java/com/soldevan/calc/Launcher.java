package com.soldevan.calc;

import static com.soldevan.calc.AppDriver.text;

import android.app.Activity;

import com.calculator.exchange.pre.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, the way Android would: MainActivity through create,
 * start and resume. It waits for the rate refresh that the start begins and prints what the
 * screen shows, then picks each menu entry given as an argument and prints that screen and its
 * toast, if one shows. It checks nothing. Robolectric runs only under its JUnit runner, hence
 * main runs this class through JUnitCore; the arguments reach the sandbox as the system property
 * "screens".
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("screens", String.join(" ", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws InterruptedException {
        MainActivity activity = AppDriver.start();
        show(activity);
        for (String screen : System.getProperty("screens").trim().split("\\s+")) {
            if (!screen.isEmpty()) {
                int toasts = ShadowToast.shownToastCount();
                AppDriver.pick(activity, screen);
                show(activity);
                if (ShadowToast.shownToastCount() > toasts) {
                    System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        }
    }

    private static void show(Activity activity) {
        System.out.println("[" + text(activity, R.id.toolbar_title) + "] "
                + text(activity, R.id.editText1) + " " + text(activity, R.id.textView1).trim() + " = "
                + text(activity, R.id.editText2) + " " + text(activity, R.id.textView2).trim());
    }
}
