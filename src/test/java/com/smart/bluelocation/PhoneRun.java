/*
 * Launches the app from its manifest launcher intent against the local backend and prints what is
 * on screen, without asserting anything.
 */
package com.smart.bluelocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.smart.bluelocation.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not part of the test run): starts the app from its manifest launcher against
 * the backend stand-in, and prints the activity in front, any dialog, and the texts they show.
 */
public class PhoneRun extends AppTest {

    @Test
    public void start() throws Exception {
        // Resolves the launcher component from the manifest and loads its class by name, so the
        // printout follows whatever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Idling runs posted work such as startup dialogs, toasts and network callbacks before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("backend:  " + server.url());
        System.out.println("activity: " + front.getClass().getName());
        System.out.println("  texts:  " + texts(front.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed, so a dismissed earlier one is left out.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:   " + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast:    " + ShadowToast.getTextOfLatestToast());
        }
    }
}
