/*
 * Exposes a top-left crop of a one-byte-per-pixel buffer to ZXing as luminance data. The
 * constructor only checks that the crop size fits within the buffer; getMatrix and getRow then
 * copy the first cropWidth bytes of each buffer row.
 */
package app.core;

import com.google.zxing.LuminanceSource;

public final class CroppedYuvSource extends LuminanceSource {
    public final byte[] data;
    public final int dataWidth;
    public final int dataHeight;

    public CroppedYuvSource(byte[] yuvData, int dataWidth, int dataHeight, int cropWidth, int cropHeight) {
        super(cropWidth, cropHeight);
        if (cropWidth <= dataWidth && cropHeight <= dataHeight) {
            this.data = yuvData;
            this.dataWidth = dataWidth;
            this.dataHeight = dataHeight;
        } else {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
    }

    @Override
    public final byte[] getMatrix() {
        byte[] data = this.data;
        int width = getWidth();
        int height = getHeight();
        int dataWidth = this.dataWidth;
        // When the crop covers the whole buffer, the backing array itself is returned, not a copy.
        // When only the widths match, one bulk copy of the first width*height bytes is enough.
        if (width != dataWidth || height != this.dataHeight) {
            int area = width * height;
            byte[] matrix = new byte[area];
            if (width == dataWidth) {
                System.arraycopy(data, 0, matrix, 0, area);
                return matrix;
            }
            int offset = 0;
            for (int y = 0; y < height; y++) {
                System.arraycopy(data, offset, matrix, y * width, width);
                offset += dataWidth;
            }
            return matrix;
        }
        return data;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }

        int width = getWidth();
        // The caller's array is reused only if it holds at least width bytes; otherwise a new
        // array is allocated.
        byte[] row2 = (row == null || row.length < width) ? new byte[width] : row;
        // Buffer rows are dataWidth bytes apart, so row 2 of a 640-wide buffer starts at byte
        // 1280.
        int offset = (y * this.dataWidth);
        System.arraycopy(this.data, offset, row2, 0, width);
        return row2;
    }
}
