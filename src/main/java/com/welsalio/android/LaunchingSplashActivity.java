/*
 * Shows the splash layout for about three seconds, then opens MainActivity and closes itself. On
 * creation it also makes sure the process-wide database helper in CommonUtils.sDba exists, so
 * later screens and the alarm service can store articles through it. setAction is a separate entry
 * point: it starts DownloadService with the API URL, the given action map and a result receiver
 * that routes replies back to onReceiveResult.
 */
package com.welsalio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.welsalio.android.model.DButils;
import com.welsalio.android.util.CommonUtils;
import com.welsalio.android.util.DownloadResultReceiver;
import com.welsalio.android.util.DownloadService;

import java.util.HashMap;

/**
 * <p>
 * The type Launching splash activity.
 */
public class LaunchingSplashActivity extends Activity implements DownloadResultReceiver.Receiver {


    /**
     * Holds the last map passed to setAction; the same map is sent as the service's "action"
     * extra.
     */
    private HashMap<String, String> action;
    /**
     * Replaced on every setAction call; its Handler, built without arguments, takes the looper of
     * the thread that calls setAction.
     */
    DownloadResultReceiver receiver;
    public static final String AppInstalPrefs = "InstalledPrefs";
    public static final String AppInKey = "AppInstalledKey";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor ed;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launching_splash);
        // sDba is static, so the helper built here outlives this activity and is shared with
        // MyBGAlarmService. The null check stops a second helper being made when the splash is
        // shown again in the same process.
        if (CommonUtils.sDba == null) {
            CommonUtils.sDba = new DButils(LaunchingSplashActivity.this);
        } else {
            Log.w("DB CREATED", "ALREADY");
        }

        sharedpreferences = getSharedPreferences(LaunchingSplashActivity.AppInstalPrefs, Context.MODE_PRIVATE);


        // sleep blocks this worker thread, not the UI thread, so the layout draws during the
        // delay. An interrupt during sleep skips the start of MainActivity and leaves the splash
        // open.
        Thread myThread = new Thread() {
            @Override
            public void run() {
                try {

                    sleep(3000);
                    Intent intent = new Intent(LaunchingSplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                    super.run();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        myThread.start();

    }

    /**
     * Sets action.
     *
     * @param action the action map sent to the server
     */
    public void setAction(HashMap<String, String> action) {
        this.action = action;

        /**
         * Setup the new download service
         */
        receiver = new DownloadResultReceiver(new Handler());
        receiver.setReceiver(this);

        // The receiver travels as an extra, giving the service a way to send results back;
        // requestId 101 tags this request.
        Intent intent = new Intent(getApplicationContext(), DownloadService.class);

        /* Send optional extras to Download IntentService */
        intent.putExtra("url", CommonUtils.WELSALIO_API);
        intent.putExtra("action", action);
        intent.putExtra("receiver", receiver);
        intent.putExtra("requestId", 101);

        startService(intent);


    }

    /**
     * Opens the main screen.
     *
     * @param resultData the result data
     */
    private void displayDatas(Bundle resultData) {
        startActivity(new Intent(LaunchingSplashActivity.this, MainActivity.class));
    }


    /**
     * implementation of Interface of
     * {@link DownloadResultReceiver.Receiver}
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * customized method to move to another activity
     */
    private void moveToMainScreen() {
        Intent i = new Intent(LaunchingSplashActivity.this, MainActivity.class);
        startActivity(i);
        finish();
        // Must come right after startActivity and finish so the slide animations replace the
        // default transition.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Method to display the progress updates
     *
     * @param message the message
     */
    private void showProgress(final String message) {

        if (progressDialog != null) {
            progressDialog = null;
        }
        // Back and outside touches cannot dismiss this dialog, so it stays until hideProgress
        // dismisses it.
        progressDialog = new ProgressDialog(LaunchingSplashActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();

    }

    /**
     * Method to hide the progress updates
     */
    private void hideProgress() {

        if (progressDialog != null) {

            progressDialog.dismiss();


        }


    }


}
