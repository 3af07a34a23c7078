/*
 * Runs a full-screen camera preview with a recording-style indicator and an elapsed-time
 * chronometer, and closes when its button or Back is pressed. The camera is a static field opened
 * in onResume and released in onPause, or shortly after finish. The surface callbacks depend on
 * the camera being open: surfaceCreated attaches the preview display, and surfaceChanged sets the
 * frame rate, picks a preview size, adds a callback buffer and starts the preview. Tapping the
 * layout requests autofocus on some devices. A BeOnNextCall passed in the intent extras is read
 * into selGroup.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.DeviceKeyTriggerFactory;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;

import java.io.IOException;
import java.util.List;

public class VideoShareActivity extends BaseSubformActivity implements SurfaceHolder.Callback{

    private static final Logger logger = Logger.getLogger("VideoShareActivity");

	  /**
	   * Static, so all instances of the activity share it. Every release path sets it to null, so
	   * onResume can open it again.
	   */
	  private static Camera camera;
	  private SurfaceView surfaceView;
	  private SurfaceHolder surfaceHolder;
	  private Button recordButton;
	  private ImageView recordingStatus;
	  private Chronometer chrono;
	  private TextView viewingText;
	  public Context context;
	  private RelativeLayout layout;
	  /**
	   * Created together with the camera in onResume. Its callback is empty, so it only serves as
	   * the argument to autoFocus.
	   */
	  private static AutoFocus autoFocus = null;
	  private TextView frameRateText;
	  /**
	   * Static and allocated only once by getImageBuffer. It is then reused as the preview
	   * callback buffer by later surfaces and later instances.
	   */
	  private static byte[] imageBuffer = null;
	  /**
	   * When true, onCreate makes the frame rate label and value visible.
	   */
	  private boolean debug = false;
	  private String currentTime = "";
	  private BeOnNextCall selGroup = null;
      
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        logger.debug("onCreate called");
        // requestWindowFeature must come before setContentView, or Android throws. Together with
        // the fullscreen flag, it lets the preview fill the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_share);
        context = this;
    	
        surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // PUSH_BUFFERS is the surface type the legacy Camera preview needs on older Android
        // releases; newer releases ignore the call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        recordButton = (Button) findViewById(R.id.record_button);
        recordingStatus = (ImageView) findViewById(R.id.recording_status);
        chrono = (Chronometer) findViewById(R.id.elapsed_time);
        viewingText = (TextView) findViewById(R.id.viewing_status);
        frameRateText = (TextView) findViewById(R.id.frameRate);

        if (debug){
            // This set of debug labels will display frame rate data
            TextView frameRateLabel = (TextView) findViewById(R.id.frameRateLabel);
            frameRateText = (TextView) findViewById(R.id.frameRate);

            frameRateLabel.setVisibility(View.VISIBLE);
            frameRateText.setVisibility(View.VISIBLE);

        }
        
        recordButton.setOnClickListener(recordButtonListener);
        // The stop icon and running chronometer mark the screen as active from the moment it
        // opens. onDestroy swaps the icon back and freezes the time.
        recordButton.setBackgroundResource(R.drawable.videocamera_stop);
        recordingStatus.setVisibility(View.VISIBLE);
        chrono.setVisibility(View.VISIBLE);
        chrono.setBase(SystemClock.elapsedRealtime());
        chrono.start();
        
        layout = (RelativeLayout) findViewById(R.id.camera_layout);
        layout.setOnClickListener(new View.OnClickListener()
        {

               @Override
               public void onClick(View v) {
                       logger.debug("RelativeLayout onClick");
                       // Autofocus is requested only when IsDevicePostGingerAndDualPane returns
                       // false for this context. It uses the camera opened in onResume.
                       if (!DeviceKeyTriggerFactory.IsDevicePostGingerAndDualPane(context)){
                    	   camera.autoFocus(autoFocus);
                       }              
               }

        });
       
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extra's key is the text of R.string.selected, so the sender must use the same
        // localized string. The extra is removed after it is read, so it is not picked up again if
        // the intent is reused.
        String group = getText(R.string.selected).toString();
        
		if (bundle != null){
			if (bundle.containsKey(group)){
				selGroup = (BeOnNextCall) bundle.getSerializable(group);
				intent.removeExtra(group);
			}
		}
	}


	private View.OnClickListener recordButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Goes through the overridden finish below, which stops the preview and releases the
        	// camera.
        	finish();

        }
	};
	
    
    @Override
    protected void onPause() {
       super.onPause();
       logger.debug("onPause called");
       // The preview callback is cleared before stopping and releasing, so no frames arrive after
       // release. Setting the field to null lets onResume open a fresh camera.
       if (camera != null) {
          camera.setPreviewCallbackWithBuffer(null);
          camera.stopPreview();
          camera.release();
          camera = null;
       }
    }
    
    @Override
    protected void onRestart() {
           super.onRestart();
           logger.debug("onRestart called");
    }
    
    @Override
    protected void onResume() {
           super.onResume();
           logger.debug("onResume called");
           if(camera == null) {
              // Camera.open with no id opens the first back-facing camera, and autoFocus is
              // recreated alongside it.
              camera = Camera.open();
              autoFocus = new AutoFocus();
           }
    }
    
    public static void setCameraDisplayOrientation(Activity activity,
    	     int cameraId, Camera camera) {
    	 Display display = activity.getWindowManager().getDefaultDisplay();
    	 // getRotation returns a Surface.ROTATION_* constant rather than degrees, and the overload
    	 // below converts it.
    	 int degrees = display.getRotation();
    	 setCameraDisplayOrientation(degrees, cameraId, camera);
    }

    public static void setCameraDisplayOrientation(int degrees,
    		int cameraId, Camera camera) {
    	int result;
         android.hardware.Camera.CameraInfo info =
                 new android.hardware.Camera.CameraInfo();
         android.hardware.Camera.getCameraInfo(cameraId, info);
    	 // Converts the rotation constant to degrees: for example, ROTATION_90 becomes 90, and any
    	 // unknown value falls back to 0.
    	 switch (degrees) {
    	     case Surface.ROTATION_0: degrees = 0; break;
    	     case Surface.ROTATION_90: degrees = 90; break;
    	     case Surface.ROTATION_180: degrees = 180; break;
    	     case Surface.ROTATION_270: degrees = 270; break;
    	     default: degrees = 0; break;
    	 }

    	 result = degrees;

    	 // The degrees are applied to the preview display unchanged, and then the orientation
    	 // parameter is set to landscape.
    	 camera.setDisplayOrientation(result);
    	 Parameters params = camera.getParameters();
         params.set("orientation", "landscape");
         camera.setParameters(params);
    }
    
    @Override
    protected void onStart() {
           super.onStart();
           logger.debug("onStart called");
    }
       
    @Override
    protected void onStop() {
           super.onStop();
           logger.debug("onStop called");
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
        logger.debug("onDestroy called");
        recordButton.setBackgroundResource(R.drawable.videocamera);
        recordingStatus.setVisibility(View.INVISIBLE);
        chrono.stop();
        // Writing the stopped chronometer's text back to it keeps the last shown time on screen.
        currentTime = chrono.getText().toString();
        chrono.setText(currentTime);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	      logger.debug("surfaceCreated called");
	      try {
	    	  holder.setKeepScreenOn(true);
	    	  // Uses the camera opened in onResume. On IOException the camera is released and set
	    	  // to null before finish, so finish skips it.
	    	  camera.setPreviewDisplay(holder);
	      } catch (IOException ioe) {
	    	  camera.release();
	    	  camera = null;
	          logger.error("Error setting preview display:", ioe);
              Toast.makeText(getApplicationContext(),
                  "Camera not available!", Toast.LENGTH_LONG).show();
          finish();
	      }
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{     
        logger.debug("surfaceChanged called with format: {} width:{} height:{} isCreating:{} ", format, width, height, holder.isCreating());
        // The two parameter steps are caught separately, so a rejected frame rate does not stop
        // the size from being set, and the preview starts either way.
        Camera.Parameters parameters = camera.getParameters();
        try {
        	setPreviewFps(parameters);
            camera.setParameters(parameters);
        } catch (Exception e) {
            logger.error("Exception Setting Camera Parameter: {}", e);
        }
        try {
        	// Asks for a size that fits within half the surface: for example, a 1280x720 surface
        	// limits the preview to 640x360.
        	Size camSize = getBestPreviewSize(width/2, height/2);
        	if (camSize != null){
	        	parameters.setPreviewSize(camSize.width, camSize.height);
	            camera.setParameters(parameters);
        	} else {
        		logger.error("The camsize is null");
        	}
        } catch (Exception e) {
            logger.error("Exception Setting Camera Parameter: {}", e);
        }
        
        // The buffer size is computed from the parameters after the preview size is set, but only
        // on the first call, because getImageBuffer keeps its first array.
        camera.addCallbackBuffer(getImageBuffer(parameters));
        camera.startPreview();
	}

    /**
     * Walks all supported preview sizes and keeps the one with the largest area whose width and
     * height both fit. For example, if 640x360 is requested, 320x240 and 640x360 both fit and
     * 640x360 wins, while 800x480 is skipped. Returns null if nothing fits.
     */
    private Size getBestPreviewSize(int requestedWidth, int requestedHeight){
        Camera.Parameters params = camera.getParameters();
        List<Size> sizes = params.getSupportedPreviewSizes();
        Size best = null;
        for (Size s : sizes){
            if (s.width <= requestedWidth && s.height <= requestedHeight){
                // keep the largest size that fits
            	if ((best == null) || ((s.width*s.height)>(best.width*best.height))){
                    best = s;
            	}
            }
        }
        return best;
    }

	private void setPreviewFps(Camera.Parameters parameters) {
		//Set preview Fps
        final List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        // Takes the first supported fps range and sets both ends of the preview range to its
        // minimum. For example, a first range of 15000 to 30000 becomes 15000 to 15000; these
        // values are frames per second times 1000.
        final int ranges[] = fpsRanges.get(0);
        int min_rate = ranges[Parameters.PREVIEW_FPS_MIN_INDEX];
        parameters.setPreviewFpsRange(min_rate,min_rate);
	}

	// Allocates the preview callback buffer once, sized from the preview format
    private byte[] getImageBuffer(Camera.Parameters parameters) {
        if(imageBuffer == null) {
            // Size in bytes is width times height times bits per pixel, divided by 8. For example,
            // 640x480 in a 12-bit format such as NV21 gives 460800 bytes.
            imageBuffer = new byte[
                    parameters.getPreviewSize().width * parameters.getPreviewSize().height
                            * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8];
        }
        return imageBuffer;
    }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		logger.debug("surfaceDestroyed called");
		
	}
	
    /**
     * A static nested class, so it holds no reference to any activity instance, even though a
     * static field holds it.
     */
    private static class AutoFocus implements AutoFocusCallback {

        @Override
        public void onAutoFocus(boolean success, Camera camera)
        {
        }
    }

    @Override
    public void onBackPressed() {
       // Routes Back through finish, so the camera shutdown in finish also runs.
       finish();
    }

	@Override
	public void finish() {

		// The preview stops at once, but the release is posted 100 ms later through a Handler on
		// this thread. The null check inside covers the case where onPause has already released
		// the camera in the meantime.
		if (camera != null){
			camera.stopPreview();
		    new Handler().postDelayed(new Runnable(){
		    	@Override
		        public void run() {
		           // Release the camera once the delay is over
		           if (camera != null){
		               camera.release();
		               camera = null;
		           }
		        }
		     }, 100);
		}
		super.finish();		
	}
}
