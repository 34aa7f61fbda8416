/*
 * Launches the splash activity and waits up to about five seconds for the activity it starts. It
 * then builds MainActivity from that intent and prints the visible view tree of each screen to
 * standard output. It makes no assertions.
 */
package com.welsalio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would, with Robolectric as the host: the launcher activity, then
 * the activity it opens, printing what each screen shows. Run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(LaunchingSplashActivity.class).setup().get();
        show("Splash", splash);
        Intent next = null;
        // 100 tries of 50 ms each give about five seconds; if nothing starts, next stays null and
        // MainActivity is built from that null intent.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        show("Opened by the splash", Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    private static void show(String title, Activity activity) {
        // Idles the main looper first so that posted work has run before the tree is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== " + title + ": " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is checked before ViewGroup, so text subclasses print their text. A ListView
        // prints all its items on one line, each after an empty box mark, and its row views are
        // not walked as children.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            System.out.print(indent + "list:");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.print(" [ ] " + list.getItemAtPosition(i));
            }
            System.out.println(list.getCount() == 0 ? " (empty)" : "");
        } else if (view instanceof ViewGroup) {
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
