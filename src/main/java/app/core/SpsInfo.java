/*
 * Reads the sequence parameter set one syntax element at a time, in stream order. The bit reader
 * has no way to jump to a field, so every element in front of a kept one must still be read, even
 * when its value is dropped. Removing any of those reads would shift all the fields after it. The
 * optional scaling lists are read by a helper that consumes their bits the same way. The result is
 * a small immutable value built once at the end.
 */
package app.core;

import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableNalUnitBitArray;

/**
 * The fields AvcConfig reads from an H.264 sequence parameter set: profile, constraint flags and
 * level, the frame size after cropping, the crop of the left, right and top edges in pixels, and
 * the pixel aspect ratio (1 when the stream gives none).
 */
public final class SpsInfo {
    public final int profileIdc;
    public final int constraintFlags;
    public final int levelIdc;
    public final int width;
    public final int height;
    public final int cropLeft;
    public final int cropRight;
    public final int cropTop;
    public final float pixelAspectRatio;

    public SpsInfo(int profileIdc, int constraintFlags, int levelIdc, int width, int height,
            int cropLeft, int cropRight, int cropTop, float pixelAspectRatio) {
        this.profileIdc = profileIdc;
        this.constraintFlags = constraintFlags;
        this.levelIdc = levelIdc;
        this.width = width;
        this.height = height;
        this.cropLeft = cropLeft;
        this.cropRight = cropRight;
        this.cropTop = cropTop;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    /**
     * Parses the sequence parameter set whose NAL unit header is at offset, up to limit (ITU-T
     * H.264 7.3.2.1.1 and E.1.1).
     */
    public static SpsInfo parse(byte[] nal, int offset, int limit) {
        // The offset plus one skips the one-byte NAL header. The bit array also drops emulation
        // prevention bytes as it reads.
        ParsableNalUnitBitArray data = new ParsableNalUnitBitArray(nal, offset + 1, limit);
        int profileIdc = data.readBits(8);
        int constraintFlags = data.readBits(8);
        int levelIdc = data.readBits(8);
        data.readUnsignedExpGolombCodedInt(); // seq_parameter_set_id
        // When the profile does not code chroma_format_idc, it is taken as 1 (4:2:0). Only the
        // profiles in this list carry it, along with the bit depth and scaling matrix fields.
        int chromaFormatIdc = 1;
        boolean separateColourPlane = false;
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
                || profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
                || profileIdc == 128 || profileIdc == 138 || profileIdc == 139 || profileIdc == 134
                || profileIdc == 135) {
            chromaFormatIdc = data.readUnsignedExpGolombCodedInt();
            if (chromaFormatIdc == 3) {
                separateColourPlane = data.readBit();
            }
            data.readUnsignedExpGolombCodedInt(); // bit_depth_luma_minus8
            data.readUnsignedExpGolombCodedInt(); // bit_depth_chroma_minus8
            data.skipBit(); // qpprime_y_zero_transform_bypass_flag
            if (data.readBit()) { // seq_scaling_matrix_present_flag
                // The first six lists are 4x4 (16 coefficients) and the rest are 8x8 (64). 4:4:4
                // adds four more 8x8 lists, giving 12.
                int lists = chromaFormatIdc != 3 ? 8 : 12;
                for (int i = 0; i < lists; i++) {
                    if (data.readBit()) {
                        skipScalingList(data, i < 6 ? 16 : 64);
                    }
                }
            }
        }
        data.readUnsignedExpGolombCodedInt(); // log2_max_frame_num_minus4
        // Type 2 carries no further fields, so it falls through both branches.
        int picOrderCntType = data.readUnsignedExpGolombCodedInt();
        if (picOrderCntType == 0) {
            data.readUnsignedExpGolombCodedInt(); // log2_max_pic_order_cnt_lsb_minus4
        } else if (picOrderCntType == 1) {
            data.skipBit(); // delta_pic_order_always_zero_flag
            data.readSignedExpGolombCodedInt(); // offset_for_non_ref_pic
            data.readSignedExpGolombCodedInt(); // offset_for_top_to_bottom_field
            // One signed offset follows for each frame in the cycle, so the loop must run exactly
            // that many times.
            int cycle = data.readUnsignedExpGolombCodedInt();
            for (int i = 0; i < cycle; i++) {
                data.readSignedExpGolombCodedInt(); // offset_for_ref_frame
            }
        }
        data.readUnsignedExpGolombCodedInt(); // max_num_ref_frames
        data.skipBit(); // gaps_in_frame_num_value_allowed_flag
        // Both sizes are coded minus one, in macroblock units.
        int widthInMbs = data.readUnsignedExpGolombCodedInt() + 1;
        int heightInMapUnits = data.readUnsignedExpGolombCodedInt() + 1;
        boolean frameMbsOnly = data.readBit();
        // Without frame_mbs_only, a map unit is a field pair, so the height doubles. For example,
        // 34 map units give 68 macroblocks.
        int frameHeightInMbs = (frameMbsOnly ? 1 : 2) * heightInMapUnits;
        if (!frameMbsOnly) {
            data.skipBit(); // mb_adaptive_frame_field_flag
        }
        data.skipBit(); // direct_8x8_inference_flag
        // Example for 1080p: 120 macroblocks give width 1920, and 68 macroblocks give height 1088
        // before cropping.
        int width = widthInMbs * 16;
        int height = frameHeightInMbs * 16;
        int cropLeft = 0;
        int cropRight = 0;
        int cropTop = 0;
        if (data.readBit()) { // frame_cropping_flag
            int unitX;
            int unitY;
            // Crop offsets count in chroma sample units. Horizontally they are 1 luma pixel for
            // monochrome, separate planes or 4:4:4, and 2 otherwise. Vertically they are 2 for
            // 4:2:0 and 1 otherwise, doubled for field coding.
            if (chromaFormatIdc == 0 || separateColourPlane) {
                unitX = 1;
                unitY = frameMbsOnly ? 1 : 2;
            } else {
                unitX = chromaFormatIdc == 3 ? 1 : 2;
                unitY = (chromaFormatIdc == 1 ? 2 : 1) * (frameMbsOnly ? 1 : 2);
            }
            cropLeft = data.readUnsignedExpGolombCodedInt() * unitX;
            cropRight = data.readUnsignedExpGolombCodedInt() * unitX;
            cropTop = data.readUnsignedExpGolombCodedInt() * unitY;
            // The bottom crop only shrinks the height and is not kept. For 4:2:0 frame coding, an
            // offset of 4 removes 8 rows, so 1088 becomes 1080.
            int cropBottom = data.readUnsignedExpGolombCodedInt() * unitY;
            width -= cropLeft + cropRight;
            height -= cropTop + cropBottom;
        }
        float pixelAspectRatio = 1f;
        // The && short-circuits, so aspect_ratio_info_present_flag is read only when VUI is
        // present. Nothing after the aspect ratio is read.
        if (data.readBit() && data.readBit()) { // vui_parameters_present_flag, aspect_ratio_info_present_flag
            int aspectRatioIdc = data.readBits(8);
            // An idc of 255 means the ratio is given as two 16-bit numbers. If either number is
            // zero, the ratio stays 1.
            if (aspectRatioIdc == 255) { // Extended_SAR
                int sarWidth = data.readBits(16);
                int sarHeight = data.readBits(16);
                if (sarWidth != 0 && sarHeight != 0) {
                    pixelAspectRatio = (float) sarWidth / sarHeight;
                }
            } else if (aspectRatioIdc < NalUnitUtil.ASPECT_RATIO_IDC_VALUES.length) {
                pixelAspectRatio = NalUnitUtil.ASPECT_RATIO_IDC_VALUES[aspectRatioIdc];
            }
        }
        return new SpsInfo(profileIdc, constraintFlags, levelIdc, width, height, cropLeft, cropRight,
                cropTop, pixelAspectRatio);
    }

    /**
     * Only consumes the bits of one scaling list. Each delta is added modulo 256, so 8 plus -8
     * gives 0. Once nextScale reaches 0, no more deltas are read and the remaining entries repeat
     * lastScale.
     */
    private static void skipScalingList(ParsableNalUnitBitArray data, int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int i = 0; i < size; i++) {
            if (nextScale != 0) {
                int deltaScale = data.readSignedExpGolombCodedInt();
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            // The values themselves are dropped. Tracking them is needed only to know when reading
            // stops.
            lastScale = nextScale == 0 ? lastScale : nextScale;
        }
    }
}
