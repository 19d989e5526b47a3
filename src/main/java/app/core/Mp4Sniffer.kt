/*
 * Peeks the leading boxes of an ExtractorInput without consuming it and decides whether the input
 * looks like a supported MP4. Each pass reads a box header and resolves its size (32-bit, 64-bit,
 * or up to the end of the input). It then moves the peek position past the body until the search
 * window runs out. The window grows by a moov box's size so that its children are walked too. The
 * result needs an accepted brand in the ftyp box, and a moof or mvex box must appear exactly when
 * expectFragmented is set.
 */
package app.core

import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.util.ParsableByteArray as ByteScratch

/**
 * Tells whether an input starts like an MP4 file, moved out of AppUtils where the decompiler had
 * fused it.
 */
object Mp4Sniffer {
    /**
     * Brands accepted in ftyp besides the two checked directly in isSupportedMp4; membership is
     * tested with `in`.
     */
    val knownBoxTypes =
        intArrayOf(
            1769172845,
            1769172786,
            1769172787,
            1769172788,
            1769172789,
            1769172790,
            1769172793,
            1635148593,
            1752589105,
            1751479857,
            1635135537,
            1836069937,
            1836069938,
            862401121,
            862401122,
            862417462,
            862417718,
            862414134,
            862414646,
            1295275552,
            1295270176,
            1714714144,
            1801741417,
            1295275600,
            1903435808,
            1297305174,
            1684175153,
            1769172332,
            1885955686
        )

    fun isSupportedMp4(input: ExtractorInput, expectFragmented: Boolean, acceptHeic: Boolean): Boolean {
        val length = input.length
        val lengthKnown = length != -1L
        // Bytes to walk: a 1000-byte input gives 1000, and an unknown or longer input gives 4096.
        var searchLength = (if (lengthKnown && length <= 4096L) length else 4096L).toInt()

        val buffer = ByteScratch(64)
        var bytesSearched = 0
        var foundBrand = false
        var isFragmented = false

        while (bytesSearched < searchLength) {
            buffer.reset(8)
            // With allowEndOfInput true, a header cut short by the end of the input ends the walk
            // with whatever was found so far.
            if (!input.peekFully(buffer.data, 0, 8, true)) {
                break
            }
            var atomSize = buffer.readUnsignedInt()
            val atomType = buffer.readInt()
            val headerSize: Int
            if (atomSize == 1L) {
                // 64-bit size follows the type
                input.peekFully(buffer.data, 8, 8)
                buffer.setLimit(16)
                atomSize = buffer.readLong()
                headerSize = 16
            } else {
                if (atomSize == 0L) {
                    // size 0 means the box runs to the end of the input
                    val endPosition = input.length
                    if (endPosition != -1L) {
                        // The +8 is needed because the peek position is already past the 8-byte
                        // header: a box starting at 100 in a 500-byte input gets 500 - 108 + 8 =
                        // 400.
                        atomSize = endPosition - input.peekPosition + 8
                    }
                }
                headerSize = 8
            }
            // This also rejects a size-0 box when the input length is unknown, because its size
            // stays 0.
            if (atomSize < headerSize) {
                return false
            }
            bytesSearched += headerSize

            // moov: search its children as well
            if (atomType == 1836019574) {
                // Only the header counts as searched, so the next pass reads moov's first child;
                // the window grows by moov's size, capped at the input length.
                searchLength += atomSize.toInt()
                if (lengthKnown && searchLength > length) {
                    searchLength = length.toInt()
                }
                continue
            }

            // moof or mvex: fragmented file
            if (atomType == 1836019558 || atomType == 1836475768) {
                isFragmented = true
                break
            }

            // A box whose body reaches the window's end stops the walk instead of being skipped.
            if (bytesSearched + atomSize - headerSize >= searchLength) {
                break
            }
            val atomDataSize = (atomSize - headerSize).toInt()
            bytesSearched += atomDataSize

            // ftyp: check major and compatible brands
            if (atomType == 1718909296) {
                if (atomDataSize < 8) {
                    return false
                }
                buffer.reset(atomDataSize)
                input.peekFully(buffer.data, 0, atomDataSize)
                val brandsCount = atomDataSize / 4
                // The body is read as 4-byte words: 16 bytes gives 4, where word 0 is the major
                // brand, word 1 is skipped, and words 2 and 3 are compatible brands. The first
                // accepted brand ends the scan.
                for (index in 0 until brandsCount) {
                    if (index == 1) {
                        // skip the minor version
                        buffer.skipBytes(4)
                        continue
                    }
                    val brand = buffer.readInt()
                    // The shift compares only the brand's top three bytes, so any last byte
                    // passes; the second literal counts only when acceptHeic is set.
                    if (brand ushr 8 == 3368816 || (brand == 1751476579 && acceptHeic) || brand in knownBoxTypes) {
                        foundBrand = true
                        break
                    }
                }
                if (!foundBrand) {
                    return false
                }
            } else if (atomDataSize != 0) {
                // Advancing the peek position past the body lets the next pass read the following
                // header.
                input.advancePeekPosition(atomDataSize)
            }
        }
        // The fragment check breaks out at once, so any brand must have been matched before it.
        return foundBrand && expectFragmented == isFragmented
    }
}
