/*
 * Decodes one row of a one-dimensional barcode by trying zxing row readers in turn, chosen from
 * the POSSIBLE_FORMATS hint. Mode 1 holds only UPC/EAN readers and turns an EAN-13 result with a
 * leading zero into UPC-A. Other modes hold readers for every 1D format, with the UPC/EAN ones
 * grouped in a nested mode-1 instance. decodeRow returns the first success, and reset forwards to
 * the held readers in mode 0. The same hint map should reach both the constructor and decodeRow,
 * since both read POSSIBLE_FORMATS.
 */
package app.core;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.Code93Reader;
import com.google.zxing.oned.EAN13Reader;
import com.google.zxing.oned.EAN8Reader;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.OneDReader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.oned.UPCEANReader;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.rss.RSS14Reader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader extends app.core.OneDReader {
    public final int mode;
    /**
     * Holds OneDReader[] in general modes and UPCEANReader[] in mode 1; the array's runtime type
     * comes from the toArray seed.
     */
    public final OneDReader[] readers;
    /**
     * Zero-length seeds for toArray: the list is copied into a new array of the seed's component
     * type, sized to the list.
     */
    public static final OneDReader[] EMPTY_READERS = new OneDReader[0];
    public static final UPCEANReader[] EMPTY_ROW_READERS = new UPCEANReader[0];

    public MultiFormatBarcodeReader(Map map, int i) {
        super();
        this.mode = i;
        // mode 1 reads only UPC/EAN codes, every other mode reads all 1D formats
        switch (i) {
            default:

                Collection<BarcodeFormat> possibleFormats =
                        map == null ? null : (Collection<BarcodeFormat>) map.get(DecodeHintType.POSSIBLE_FORMATS);
                // True whenever the hint key is present, whatever its value, so even a FALSE value
                // turns the Code 39 check digit on.
                boolean useCode39CheckDigit =
                        map != null && map.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null;
                ArrayList<OneDReader> readers =
                        new ArrayList<OneDReader>();
                if (possibleFormats != null) {
                    // Any of the four UPC/EAN formats adds one nested mode-1 reader, which then
                    // picks its own readers from the same hints.
                    if (possibleFormats.contains(BarcodeFormat.EAN_13) ||
                            possibleFormats.contains(BarcodeFormat.UPC_A) ||
                            possibleFormats.contains(BarcodeFormat.EAN_8) ||
                            possibleFormats.contains(BarcodeFormat.UPC_E)) {
                        readers.add(new MultiFormatBarcodeReader(map, 1));
                    }
                    if (possibleFormats.contains(BarcodeFormat.CODE_39)) {
                        readers.add(new Code39Reader(useCode39CheckDigit));
                    }
                    if (possibleFormats.contains(BarcodeFormat.CODE_93)) {
                        readers.add(new Code93Reader());
                    }
                    if (possibleFormats.contains(BarcodeFormat.CODE_128)) {
                        readers.add(new Code128Reader());
                    }
                    if (possibleFormats.contains(BarcodeFormat.ITF)) {
                        readers.add(new ITFReader());
                    }
                    if (possibleFormats.contains(BarcodeFormat.CODABAR)) {
                        readers.add(new CodabarReader());
                    }
                    if (possibleFormats.contains(BarcodeFormat.RSS_14)) {
                        readers.add(new RSS14Reader());
                    }
                    if (possibleFormats.contains(BarcodeFormat.RSS_EXPANDED)) {
                        readers.add(new RSSExpandedReader());
                    }
                }
                // Also reached when the hint lists only formats that none of the checks above
                // match. The fallback reads every format, and its Code 39 reader ignores the
                // check-digit hint.
                if (readers.isEmpty()) {
                    readers.add(new MultiFormatBarcodeReader(map, 1));

                    readers.add(new Code39Reader(false));
                    readers.add(new CodabarReader());
                    readers.add(new Code93Reader());
                    readers.add(new Code128Reader());
                    readers.add(new ITFReader());
                    readers.add(new RSS14Reader());
                    readers.add(new RSSExpandedReader());
                }
                this.readers = readers.toArray(EMPTY_READERS);
                break;
            case 1:
                Collection<BarcodeFormat> possibleFormats2;
                if (map == null) {
                    possibleFormats2 = null;
                } else {
                    possibleFormats2 = (Collection<BarcodeFormat>) map.get(DecodeHintType.POSSIBLE_FORMATS);
                }
                ArrayList<UPCEANReader> oneDReaders = new ArrayList<UPCEANReader>();
                if (possibleFormats2 != null) {
                    // EAN-13 and UPC-A are alternatives here: with EAN_13 hinted no UPCAReader is
                    // added, because decodeRow turns an EAN-13 result with a leading zero into
                    // UPC-A itself.
                    if (possibleFormats2.contains(BarcodeFormat.EAN_13)) {
                        oneDReaders.add(new EAN13Reader());
                    } else if (possibleFormats2.contains(BarcodeFormat.UPC_A)) {
                        oneDReaders.add(new UPCAReader());
                    }
                    if (possibleFormats2.contains(BarcodeFormat.EAN_8)) {
                        oneDReaders.add(new EAN8Reader());
                    }
                    if (possibleFormats2.contains(BarcodeFormat.UPC_E)) {
                        oneDReaders.add(new UPCEReader());
                    }
                }
                // An absent hint, or one naming none of the four formats, gives the EAN-13, EAN-8
                // and UPC-E readers; UPC-A is then covered through EAN-13.
                if (oneDReaders.isEmpty()) {
                    oneDReaders.add(new EAN13Reader());
                    oneDReaders.add(new EAN8Reader());
                    oneDReaders.add(new UPCEReader());
                }
                this.readers = oneDReaders.toArray(EMPTY_ROW_READERS);
                break;
        }
    }

    @Override
    public final Result decodeRow(int i, BitArray row, Map map)
            throws NotFoundException {
        switch (this.mode) {
            case 0:

                // Readers are tried in list order and the first that decodes wins. A
                // ReaderException, such as a not-found, checksum or format failure, just moves on
                // to the next reader.
                for (OneDReader reader : this.readers) {
                    try {
                        return reader.decodeRow(i, row, map);
                    } catch (ReaderException ignored) {

                    }
                }
                // Reached when every reader has failed.
                throw NotFoundException.getNotFoundInstance();
            default:
                // This cast succeeds for a mode-1 instance because its array was created through
                // EMPTY_ROW_READERS and so has runtime type UPCEANReader[].
                UPCEANReader[] rowReaders = (UPCEANReader[]) this.readers;
                // Each UPC/EAN reader finds the start guard itself (the finder is package-private in zxing).
                for (UPCEANReader rowReader : rowReaders) {
                    try {

                        Result result =
                                rowReader.decodeRow(i, row, map);

                        // An EAN-13 code starting with 0 is a UPC-A code. For example, EAN-13 text
                        // 0123456789012 becomes UPC-A text 123456789012 when the hints allow
                        // UPC-A.
                        boolean ean13WithLeadingZero =
                                result.getBarcodeFormat() ==
                                        BarcodeFormat.EAN_13 &&
                                        result.getText().charAt(0) == '0';
                        Collection<BarcodeFormat> possibleFormats =
                                map == null ? null : (Collection<BarcodeFormat>) map.get(DecodeHintType.POSSIBLE_FORMATS);
                        // With no format hint, UPC-A counts as allowed; a hint that omits UPC_A
                        // keeps the EAN-13 result as it is.
                        boolean upcAllowed =
                                possibleFormats == null ||
                                        possibleFormats.contains(BarcodeFormat.UPC_A);
                        if (ean13WithLeadingZero && upcAllowed) {

                            Result upcResult = new Result(
                                    result.getText().substring(1),
                                    result.getRawBytes(), result.getResultPoints(), BarcodeFormat.UPC_A);
                            // Metadata from the EAN-13 result is copied so the converted result
                            // keeps it.
                            upcResult.putAllMetadata(result.getResultMetadata());
                            return upcResult;
                        }
                        return result;

                    } catch (ReaderException ignored) {

                    }
                }
                throw NotFoundException.getNotFoundInstance();

        }
    }

    @Override
    public final void reset() {
        switch (this.mode) {
            case 0:
                for (OneDReader reader : this.readers) {
                    reader.reset();
                }
                break;
            default:
                for (UPCEANReader rowReader : (UPCEANReader[]) this.readers) {
                    rowReader.getClass();
                }
                break;
        }
    }
}
