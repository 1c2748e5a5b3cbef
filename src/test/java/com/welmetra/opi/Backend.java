package com.welmetra.opi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the backend stand-in (started once per run), waiting for AsyncTasks, list rows. */
final class Backend {
    private Backend() {
    }

    private static Process process;

    static synchronized void start() throws Exception {
        if (running()) {
            return;
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/BackendStub.java")
                .redirectErrorStream(true).redirectOutput(new File("target/backend-stub.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long deadline = System.currentTimeMillis() + 60000;
        while (!running()) {
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the backend stand-in did not start: see target/backend-stub.log");
            }
            Thread.sleep(200);
        }
    }

    /** Stops the stand-in that start() began, so that requests fail as with no server. */
    static synchronized void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    private static boolean running() {
        try (Socket socket = new Socket("localhost", 80)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, so that AsyncTasks finish. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Waits until the latest progress dialog, shown by a screen's AsyncTask, is dismissed. */
    static void waitForDialog() throws InterruptedException {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> !dialog.isShowing());
    }

    /** The activity that the app asked to start next, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void click(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }
}
