/*
 * Feeds camera preview surface changes to the barcode view: a new surface size is stored as its
 * frame size and the preview is started if ready, and destroying the surface clears that size.
 */
package app.core;

import android.view.SurfaceHolder;

import com.journeyapps.barcodescanner.BarcodeView;

public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    public final BarcodeView barcodeView;

    public PreviewSurfaceCallback(final BarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        // A null holder leaves the stored size untouched and does not try to start the preview.
        if (surfaceHolder == null) {
            int tag = ScannerController.TAG;
            return;
        }
        final PreviewSize size = new PreviewSize(width, height);
        final ScannerController cameraInstance = barcodeView;
        cameraInstance.frameRect = size;
        cameraInstance.startPreviewIfReady();
    }
    
    @Override
    public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
    }
    
    @Override
    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        barcodeView.frameRect = null;
    }
}
