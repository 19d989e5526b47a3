/*
 * Routes scanner lifecycle events by kind, which also fixes the type of target. With kind 0 the
 * target is a BarcodeView, and each event is forwarded to every ScannerCallbacks in its s
 * collection, so one instance fans out to many. Kind 1 targets a CameraManager and reacts only to
 * errors and finish. The default branch, present only in refreshViewfinder, treats the target as a
 * ViewfinderView, and events with no branch for the kind do nothing.
 */
package app.core;

import android.graphics.Rect;

import com.melratec.ttv.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.Iterator;

public final class ScannerCallbacks {

    /**
     * Selects the switch branch in every method; target must match that branch's cast, or the
     * first event throws a ClassCastException.
     */
    public final int kind;
    public final Object target;
    public ScannerCallbacks(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private void onResume() {
    }

    private void onError(Exception e) {
    }

    private void onStop() {
    }

    private void onPause() {
    }

    private void onDestroy() {
    }

    private void onStart() {
    }

    private void onCreate() {
    }

    public void onPreviewStart() {
        switch (this.kind) {
            case 0 -> {
                Iterator it = ((BarcodeView) this.target).s.iterator();
                while (it.hasNext()) {
                    ((ScannerCallbacks) it.next()).onPreviewStart();
                }
            }
        }
    }

    public void onCameraStart() {
        switch (this.kind) {
            case 0 -> {
                Iterator it = ((BarcodeView) this.target).s.iterator();
                while (it.hasNext()) {
                    ((ScannerCallbacks) it.next()).onCameraStart();
                }
            }
        }
    }

    public void notifyError(Exception e) {
        switch (this.kind) {
            case 0 -> {
                Iterator it = ((BarcodeView) this.target).s.iterator();
                while (it.hasNext()) {
                    ((ScannerCallbacks) it.next()).notifyError(e);
                }
            }
            case 1 -> {
                CameraManager cameraManager = (CameraManager) this.target;
                // Shows the camera framework error string from the activity's resources; the
                // exception itself is not used.
                cameraManager.showErrorMessage(cameraManager.activity.getString(R.string.zxing_msg_camera_framework_bug));
            }
        }
    }
    public void onFinish() {
        switch (this.kind) {
            case 0 -> {
                Iterator it = ((BarcodeView) this.target).s.iterator();
                while (it.hasNext()) {
                    ((ScannerCallbacks) it.next()).onFinish();
                }
            }
            case 1 -> {
                CameraManager cameraManager = (CameraManager) this.target;
                // The activity closes only when finishOnClose is set; otherwise the event is
                // ignored.
                if (cameraManager.finishOnClose) {
                    cameraManager.activity.finish();
                }
            }
        }
    }
    public void refreshViewfinder() {
        switch (this.kind) {
            case 0 -> {
                Iterator it = ((BarcodeView) this.target).s.iterator();
                while (it.hasNext()) {
                    ((ScannerCallbacks) it.next()).refreshViewfinder();
                }
            }
            case 1 -> {
            }
            default -> {
                ViewfinderView viewfinderView = (ViewfinderView) this.target;
                // The framing rect and preview size are copied into s and t only when the
                // controller exists and both values are non-null, so a partial result never
                // replaces the previous pair; invalidate runs in every case to redraw.
                ScannerController controller = viewfinderView.r;
                if (controller != null) {
                    Rect framingRect = controller.getFramingRect();
                    SurfaceSize previewSize = viewfinderView.r.getPreviewSize();
                    if (framingRect != null && previewSize != null) {
                        viewfinderView.s = framingRect;
                        viewfinderView.t = previewSize;
                    }
                }
                viewfinderView.invalidate();
            }
        }
    }
}
