/*
 * Wraps a QR code reader view as a B4A custom view that reports each new scan result as an event
 * with a beep. Initialization creates the view, registers a callback for results, and stops the
 * camera preview, so nothing is scanned until startScan is called. The position and size accessors
 * read and write the view's BALayout.LayoutParams, so the view must first be added to a parent
 * through AddToParent or DesignerCreateView. The scanner flag gates the flash toggles, and
 * stopScan clears the remembered result so the same code can be reported again after a restart.
 */
package norlevel;

import android.graphics.PointF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * <p>
 * <b>norleVel</b> is a wrapper class for the specific layout view <b>QRCodeReaderView</b> which includes an camera preview and also the QRCode recogniton
 *</p>
 */

@BA.Author("Github: Example Author, Wrapped by: Example Wrapper")
@BA.ShortName("QRCodeReaderView")
@BA.Version(1.0f)
public class norleVel extends ViewWrapper<QRCodeReaderView> implements Common.DesignerCustomView {
	private BA ba;
	private String eventName;
    private QRCodeReaderView cv;
    private QRCodeReaderView.OnQRCodeReadListener mOnQRCodeReadListener;
    private String retval  = "";
    /**
     * Last reported result, used to drop repeated reads of the same code; stopScan resets it to
     * empty.
     */
    private String prevstring = "";
    /**
     * Set by startScan and cleared by stopScan; the flash setters do nothing while it is false.
     */
    private boolean scannerOn = false;
    /**
     * Stays -1 until getFrontFacingCamera runs, and is still -1 after it if no front camera
     * exists.
     */
    public int CAMERA_FRONT = -1;
    public int CAMERA_BACK = -1;
    /**
     * Tracks only what this wrapper last asked for; the view's actual flash state is not read
     * back.
     */
    private boolean flashIsOn = false;
    /**
     * Created on the first reported result, then reused for every later beep.
     */
    private ToneGenerator toneG;
    
    @Override
	public void Initialize(BA ba, String EventName) {
		_initialize(ba, null, EventName);
	}

    @Override
	public void _initialize(BA ba, Object tag, String eventName) {
		// Lowercased so the names built from it match the event sub names checked by subExists.
		this.eventName = eventName.toLowerCase(BA.cul);
		this.ba = ba;
        cv = new QRCodeReaderView(ba.context, null);    
        setObject(cv);
        // The callback is registered before addListener3 stops the preview, so a new instance
        // starts idle with its result handler already in place.
        addListener();
        addListener3();
	}
	
	public void addListener(){
        cv.setCallback(new QRCodeReaderView.Callback() {
            @Override
            public void result_found() {
                    retval = cv.getScanResult();
                    // only report a result that differs from the previous one
                    if (!prevstring.equals(retval)) {
                            prevstring = retval;
                            // prevstring is updated even when no handler sub exists, but in that
                            // case no event is raised and no beep plays.
                            if (ba.subExists(eventName + "_result_found"))
                            {
                                    ba.raiseEvent2(ba, false, eventName + "_result_found", true, retval);
                                    if (toneG == null) {
                                            toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                                    }
                                    toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
                            }
                    }
            }
        });
    }

	public void addListener3(){
        cv.setOnQRCodeReadListener(mOnQRCodeReadListener);
        stopScan();
	} 
    
    public void onQRCodeRead(String s, PointF[] pointFs) {
	}

    public void AddToParent(ViewGroup parent, int left, int top, int width,
    		int height) {
    	parent.addView(cv, new BALayout.LayoutParams(left, top, width, height));
    }

	@Override
	public void DesignerCreateView(PanelWrapper base, LabelWrapper lw,
			Map props) {
		// Places the reader in the placeholder panel's parent at the panel's bounds, then removes
		// the panel so the reader takes its place.
		AddToParent((ViewGroup) base.getObject().getParent(), base.getLeft(), base.getTop(), base.getWidth(), base.getHeight());
		base.RemoveView();
	}
    @Override
    public void setLeft(int NewLeft) {
     	  
          ((BALayout.LayoutParams)cv.getLayoutParams()).left = NewLeft;
          // The parent must lay out again before the changed params take effect on screen.
          cv.getParent().requestLayout();
    }
    @Override
    public int getLeft() {
    	  return ((BALayout.LayoutParams)cv.getLayoutParams()).left;
    }

    @Override
    public void setTop(int NewTop) {
   	  ((BALayout.LayoutParams)cv.getLayoutParams()).top = NewTop;
   	  cv.getParent().requestLayout();
  }
  @Override
  public int getTop() {
  	  return ((BALayout.LayoutParams)cv.getLayoutParams()).top;
  }

  @Override
  public void setWidth(int NewWidth) {
 	  ((BALayout.LayoutParams)cv.getLayoutParams()).width = NewWidth;
 	  cv.getParent().requestLayout();
}
@Override
public int getWidth() {
	  return ((BALayout.LayoutParams)cv.getLayoutParams()).width;
}

  @Override
  public void setHeight(int NewHeight) {
 	  ((BALayout.LayoutParams)cv.getLayoutParams()).height = NewHeight;
 	  cv.getParent().requestLayout();
}
@Override
public int getHeight() {
	  return ((BALayout.LayoutParams)cv.getLayoutParams()).height;
}
  
  public void startScan() {
	  scannerOn = true;
	  cv.getCameraManager().startPreview();
  }
  
  public void stopScan() {
	  // Clearing this lets a code that was read before the stop raise the event again after the
	  // next startScan.
	  prevstring = "";
	  scannerOn = false;
	  cv.getCameraManager().stopPreview();
  }

  public void setCameraId(int CameraId) {
	  // The camera id is set through a static call, so it is not held by this instance.
	  QRCodeReaderView.setCameraId(CameraId);
  }

  public int getFrontFacingCamera() {
      int foundCameraId = -1;

      int numberOfCameras = Camera.getNumberOfCameras();
      // The first matching index wins; with camera 0 facing back and camera 1 facing front, this
      // returns 1.
      for (int i = 0; i < numberOfCameras; i++) {
              Camera.CameraInfo info = new Camera.CameraInfo();
              Camera.getCameraInfo(i, info);
              if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
              foundCameraId = i;
              break;
              }
      }	  
      CAMERA_FRONT = foundCameraId;
	  return foundCameraId;
  }

  public int getBackFacingCamera() {
	  int foundCameraId = -1;

	  int numberOfCameras = Camera.getNumberOfCameras();
      for (int i = 0; i < numberOfCameras; i++) {
              Camera.CameraInfo info = new Camera.CameraInfo();
              Camera.getCameraInfo(i, info);
              if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
              foundCameraId = i;
              break;
              }
      }	
      CAMERA_BACK = foundCameraId;
	  return foundCameraId;
  }

  public void setFlashOn(){
	  // Calls made before startScan are ignored, so flashIsOn stays false and isFlashOn reports
	  // off.
	  if (scannerOn) {
		  if (!flashIsOn) {
			  flashIsOn = true;
			  cv.setFlash(true);
		  }
	  }
  }

  public void setFlashOff(){
	  if (scannerOn) {
		  if (flashIsOn) {
			  flashIsOn = false;
			  cv.setFlash(false);
		  }
	  }
  }

  public boolean isFlashOn() {
	  return flashIsOn;
  }
  
}
