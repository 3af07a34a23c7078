/*
 * Full-screen activity that plays a video stream frame by frame as frames arrive over local
 * broadcasts. A frame receiver decodes each frame's bytes into a bitmap, stores the arrival time
 * in lastRecievedFrame and has the VideoPlayer post the bitmap to the ImageView through the
 * activity's handler. Alongside, the VideoPlayer thread wakes every 33 ms and checks that
 * timestamp: after 10 s of silence it posts a dialog asking whether to keep waiting, and it
 * dismisses that dialog once frames flow again. A status receiver stops the loop on VIDEO_END. A
 * bright-screen wake lock is held from onCreate until onDestroy.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.userEvents.VideoEvent;
import com.bridenia.rf.beonptt.core.provider.PowerManagerThread;

public class VideoStreamActivity extends BaseSubformActivity {

    private static final String        GROUP                        = "Group: ";
    private static final String        USER                         = "User: ";
    private static final Logger        logger                       = Logger.getLogger("VideoStreamActivity");
    
    public static final String         VIDEO_STATUS_BROADCAST       = "VideoStatusReceiver";
    public static final String         VIDEO_STREAM_BROADCAST       = "VideoStreamReceiver";
    /**
     * Sleep between iterations of the player loop, so the timeout check runs about 30 times a
     * second.
     */
    public static final int            VIEDEO_PLAYBACK_RATE_MS      = 33;                                     // ms per frame
    /**
     * Milliseconds without a frame before the timeout dialog is offered.
     */
    public static final int            VIEDEO_TIMEOUT               = 10000;                                  // wait 10 seconds
                                                                                                               // before timeout
    private boolean                    debug                        = false;

    /**
     * Acquired once in onCreate and released once in onDestroy.
     */
    private PowerManager.WakeLock      wl                           = null;
    /**
     * Id of the stream, also used, cast to int, as the notification id; -1 means the intent gave
     * none.
     */
    private long                       videoHandle                  = -1;
    private StatusReceiver             statusReceiver               = null;
    private VideoPlayerReceiver              videoReceiver                = null;
    /**
     * Static and checked before a new one is built, so repeated timeout checks show at most one
     * alert.
     */
    private static AlertDialog         alertDialog;
    private static ProgressDialog      bufferingDialog;
    /**
     * Created with the activity, so posted runnables run on the UI thread; the player thread uses
     * it for every view change.
     */
    private Handler                    handler                      = new Handler();
    private VideoPlayer                videoPlayer                  = new VideoPlayer();
    private ImageView                  streamingImage;
    private TextView                   frameRate;
    /**
     * Elapsed-realtime ms of the last frame, or -1 until the first timeout check; written on the
     * UI thread by the receiver and the Yes button, read by the player thread.
     */
    private long                       lastRecievedFrame            = -1;
    private Context                    ctx;
    private Button                     doneButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_stream);
        doneButton = (Button) findViewById(R.id.buttonDoneStreaming);
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                // Without a known handle there is no notification id to cancel, so only the error
                // is logged before closing.
                if(videoHandle != -1)
                {
                  NotificationManager notificationManager = (NotificationManager) VideoStreamActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                  // Removes any video notification from Notification Bar
                  notificationManager.cancel((int)videoHandle);
                }
                else
                    logger.error("onClick videoHandle is -1");
                finish();
            }
        });
        streamingImage = (ImageView) findViewById(R.id.streamingImage);
        // debug is false, so frameRate stays null and updateFrameRate does nothing.
        if (debug) {
            TextView frameRateLabel = (TextView) findViewById(R.id.frameRateLabel);
            frameRate = (TextView) findViewById(R.id.frameRate);
            frameRateLabel.setVisibility(View.VISIBLE);
            frameRate.setVisibility(View.VISIBLE);
        }
        // Kept for the timeout dialog, which is built inside runnables posted from the player
        // thread.
        ctx = this;

        // start it so connection timeout works correctly
        videoPlayer.start();

        initStatusReceiver();
        initVideoReceiver();

        // Get videoHandle
        Intent intent = getIntent();
        String sVideotHandle = getText(R.string.video_handle).toString();
        if (intent.hasExtra(sVideotHandle)) {
            // Falls back to -1 when the extra holds no long, which the Done button then treats as
            // no handle.
            videoHandle = intent.getLongExtra(sVideotHandle, -1);
            if(videoHandle == -1)
                logger.error("Video Handle is -1");
        }
        else
            logger.error("Video Handle not in intent");

        // Get a wake lock to keep the screen on and the cpu awake
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness as well as the CPU awake
        // while the stream is open.
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getSimpleName());
        wl.acquire();
    }

    private void initVideoReceiver() {
        videoReceiver = new VideoPlayerReceiver();

        // Register a receiver so that we can receive video frames from the
        // service.
        IntentFilter intentFilter = new IntentFilter();
        // The frame action name comes from a string resource, unlike the status action, which uses
        // the VIDEO_STATUS_BROADCAST constant.
        intentFilter.addAction(getText(R.string.video_frame).toString());
        // LocalBroadcastManager delivers on the main thread, so onReceive may touch
        // lastRecievedFrame and post to the handler without extra locking.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(videoReceiver, intentFilter);
    }

    private void initStatusReceiver() {
        statusReceiver = new StatusReceiver();

        // Register a receiver so that we can receive video status from the
        // service.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VIDEO_STATUS_BROADCAST);
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(statusReceiver, intentFilter);
    }

    @Override
    public void finish() {
        super.finish();
        // Ends the player loop after its current sleep; this runs on every close path: Done, the
        // timeout dialog's No, and finishActivity.
        videoPlayer.setRunning(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a showing dialog is dismissed and cleared; a hidden one keeps its static reference.
        if (bufferingDialog != null && bufferingDialog.isShowing()) {
            bufferingDialog.dismiss();
            bufferingDialog = null;
        }
        // Stops the loop again in case the activity is destroyed without finish being called.
        videoPlayer.setRunning(false);
        wl.release();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
        localBroadcastManager.unregisterReceiver(statusReceiver);
        // Both receivers were registered in onCreate, so they are removed here to stop deliveries
        // to a destroyed activity.
        localBroadcastManager.unregisterReceiver(videoReceiver);
    }

    /**
     * Background thread for the stream: it runs the timeout watch loop and holds the frame-rate
     * estimate, and all its view updates go through the activity's handler.
     */
    public class VideoPlayer extends PowerManagerThread {
        private boolean isRunning  = false;
        private boolean isflush    = false;
        /**
         * Frames per second measured over the current window, before smoothing.
         */
        private int     deltaFrameRate;                      // delta
                                                              // frame rate
        private int     avgFrameRate     = 15;                   // moving
                                                                  // average
                                                                  // frame rate
        private float   weightRatio      = (float) 0.3;                           // (1 -
                                                                                  // weightFactor) * newFrameRate
                                                                                  // + weightFactor * avgFrameRate
        private long    starttime        = -1;                                      // Frame
        // rate
        // start
        // time
        // in ms
        public long     frameCount       = 0;                                       // Frame
                                                                                    // rate
                                                                                    // frame
                                                                                    // count

        public VideoPlayer() {
            super("Video Player");
        }

        /**
         * Passing false lets the loop end after its current sleep.
         */
        public void setRunning(boolean state) {
            isRunning = state;
        }

        /**
         * Read only after the loop exits, to decide whether flush runs.
         */
        public void setFlush(boolean state) {
            isflush = state;
        }

        @Override
        public void pmRun() {
            // Set here at thread start, so the loop runs until setRunning(false) arrives
            // afterwards.
            isRunning = true;
            try {
                while (isRunning) {
                    checkifConnectionTimeout();
                    Thread.sleep(VIEDEO_PLAYBACK_RATE_MS);
                }
                // True only when the stop came from a VIDEO_END status rather than from closing
                // the activity.
                if (isflush) {
                    flush();
                }
            }
            catch (InterruptedException e) {
                logger.debug(e.getMessage());
            }
        }

        private void flush() throws InterruptedException {
        }

        public int getframeRate() {

            try {
                // Frames in the window divided by seconds elapsed, e.g. 30 frames over 2000 ms
                // gives 15.
                deltaFrameRate = (int) ((double) frameCount / ((SystemClock.elapsedRealtime() - starttime) / 1000.0));
                // Weighted blend, e.g. delta 25 with average 15 gives 0.7*25 + 0.3*15 = 22.
                avgFrameRate = (int) ((1 - weightRatio) * deltaFrameRate + weightRatio * avgFrameRate);
                // Restarts the window each time the count reaches a multiple of 60, and on the
                // first call, so the rate tracks recent frames.
                if (frameCount % 60 == 0 || starttime == -1) {
                    starttime = SystemClock.elapsedRealtime();
                    frameCount = 0;
                }
            }
            catch (Exception e) {
                logger.warn("Exception Calculating FrameRate");
            }
            return avgFrameRate;
        }

        public void showBufferingDialog() {
        }

        public void hideBufferingDialog() {
        }

        /**
         * Views may only be changed on the UI thread, so the bitmap is handed over in a posted
         * runnable.
         */
        public void updateBitMap(final Bitmap bitMap) {
            Runnable bitmapUpdate = new Runnable() {
                public void run() {
                    streamingImage.setImageBitmap(bitMap);
                }
            };
            handler.post(bitmapUpdate);
        }

        public void updateBufferingProgress(final int i) {
        }

        public void updateFrameRate() {
            // Runs only when the debug rate views are shown; the rate is computed before this
            // frame is counted.
            if (frameRate != null && frameRate.getVisibility() == View.VISIBLE) {
                final String frameRateStr = String.valueOf(getframeRate());
                frameCount++;
                Runnable setText = new Runnable() {
                    public void run() {
                        frameRate.setText(frameRateStr);
                    }
                };
                handler.post(setText);
            }
        }

        /**
         * Lets code on this thread close the activity through the UI thread.
         */
        public void finishActivity() {
            handler.post(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }

        public void checkifConnectionTimeout() {
            // The first check starts the clock, so the timeout also fires if no frame ever
            // arrives.
            if (lastRecievedFrame == -1) {
                lastRecievedFrame = SystemClock.elapsedRealtime();
            }
            else if ((SystemClock.elapsedRealtime() - lastRecievedFrame) >= VIEDEO_TIMEOUT) {
                handler.post(new Runnable() {
                    public void run() {
                        if (alertDialog == null || !alertDialog.isShowing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setMessage(ctx.getText(R.string.Video_Stream_Timed_Out)).setCancelable(true)
                                    .setPositiveButton(ctx.getText(R.string.Yes_Label), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Yes restarts the clock, giving the stream another 10
                                            // s before the next prompt.
                                            lastRecievedFrame = SystemClock.elapsedRealtime();
                                            dialog.cancel();
                                        }
                                    }).setNegativeButton(ctx.getText(R.string.No_Label), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // No closes the activity, which also stops this loop
                                            // through finish.
                                            finish();
                                        }
                                    });
                            alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });
            }
            else if (SystemClock.elapsedRealtime() - lastRecievedFrame < VIEDEO_TIMEOUT) {
                handler.post(new Runnable() {
                    public void run() {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.cancel();
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles frame broadcasts; it expects a bundle under "EventBundle" that holds a VideoEvent
     * under "EventObject".
     */
    public class VideoPlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getBundleExtra("EventBundle");
            if (data != null) {
                VideoEvent event = (VideoEvent) data.get("EventObject");
                // Events of other types fall into the same else branch as a missing event.
                if (event != null && event.getType().equals(VideoEvent.VideoEventType.VIDEO_STREAM)) {
                    if (event.getFrame() != null) {
                        // Records the arrival time and hands the frame to the player for drawing.
                        lastRecievedFrame = SystemClock.elapsedRealtime();
                        // decodeByteArray returns null when the bytes cannot be decoded, and that
                        // null is passed on to the view.
                        videoPlayer.updateBitMap(BitmapFactory.decodeByteArray(event.getFrame(), 0, event.getFrame().length));
                    }
                    else {
                        logger.debug("Video BitmapFactory.decodeByteArray bitMap is null");
                    }
                }
                else {
                    logger.debug("Video Event Object is null");
                }
            }
            else {
                logger.debug("Video Event Bundle is null");
            }
        }
    }

    /**
     * Handles status broadcasts in the same bundle format as frames; only VIDEO_END has an effect.
     */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getBundleExtra("EventBundle");
            if (data != null) {
                VideoEvent event = (VideoEvent) data.get("EventObject");
                if (event != null) {
                    switch (event.getType()) {
                        case VIDEO_END:
                            // Flush is set before running is cleared so the flag is already in
                            // place when the loop exits and reads it.
                            videoPlayer.setFlush(true);
                            videoPlayer.setRunning(false);
                            break;
                        default:
                            // Any other event type is only logged.
                            logger.debug("unhandled switch: Eventtype {}", event.getType());
                    }
                }
            }
        }
    }
}
