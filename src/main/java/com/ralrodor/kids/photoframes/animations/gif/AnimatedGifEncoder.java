package com.ralrodor.kids.photoframes.animations.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF89a: start, one addFrame per frame, then finish. Each frame gets its own
 * median-cut palette of at most 256 colours (the first frame's becomes the global table, later
 * frames carry a local one) and LZW-compressed pixel data.
 */
public class AnimatedGifEncoder {

    private static final int HASH_SIZE = 8192;
    private static final int MAX_CODES = 4096;

    private OutputStream out;
    private boolean started;
    private boolean firstFrame;
    private int screenWidth;
    private int screenHeight;
    private int delay;          // hundredths of a second
    private int repeat;         // loop count, 0 = forever
    private int sample = 10;    // palette built from every sample-th pixel
    private boolean transparent;
    private int transparentColor;

    // LZW output state: bits not yet written, and the data sub-block being filled.
    private int bitBuffer;
    private int bitCount;
    private final byte[] block = new byte[255];
    private int blockLength;

    /** Sample interval of the palette builder: 1 reads every pixel, 10 every tenth; below 1 means 1. */
    public void setQuality(int quality) {
        sample = Math.max(1, quality);
    }

    /** Number of loops, 0 = forever. */
    public void setRepeat(int repeat) {
        this.repeat = Math.max(0, repeat);
    }

    /** Frame delay in milliseconds, stored as hundredths of a second. */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10f);
    }

    /**
     * Turns on transparency. Pixels with alpha below 128 get a palette entry of their own, holding
     * this colour, that is marked transparent. Opaque pixels are never made transparent, even if
     * they have this colour.
     */
    public void setTransparent(int rgb) {
        transparent = true;
        transparentColor = rgb & 0xFFFFFF;
    }

    /** Writes the header. The stream is not closed by this encoder. */
    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        firstFrame = true;
        try {
            writeString("GIF89a");
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /** Encodes the bitmap as the next frame. The pixels are read at once, so the bitmap may be recycled after. */
    public boolean addFrame(Bitmap frame) {
        if (!started || frame == null) {
            return false;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        return addPixels(argb, w, h);
    }

    /** Writes the trailer and flushes. */
    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean addPixels(int[] argb, int w, int h) {
        if (firstFrame) {
            screenWidth = w;
            screenHeight = h;
        }
        // A frame larger than the first one is cut to the logical screen size.
        int fw = Math.min(w, screenWidth);
        int fh = Math.min(h, screenHeight);
        int[] px = argb;
        if (fw != w || fh != h) {
            px = new int[fw * fh];
            for (int y = 0; y < fh; y++) {
                System.arraycopy(argb, y * w, px, y * fw, fw);
            }
        }

        int[] palette = buildPalette(px, transparent ? 255 : 256);
        int transparentIndex = palette.length;
        int entries = palette.length + (transparent ? 1 : 0);
        int bits = 1;
        while ((1 << bits) < entries) {
            bits++;
        }
        int[] table = Arrays.copyOf(palette, 1 << bits);
        if (transparent) {
            table[transparentIndex] = transparentColor;
        }
        byte[] indices = mapPixels(px, palette, transparentIndex);

        try {
            if (firstFrame) {
                // Logical screen descriptor with the global colour table, then the loop extension.
                writeShort(screenWidth);
                writeShort(screenHeight);
                out.write(0x80 | 0x70 | (bits - 1));
                out.write(0);
                out.write(0);
                writeColorTable(table);
                out.write(0x21);
                out.write(0xFF);
                out.write(11);
                writeString("NETSCAPE2.0");
                out.write(3);
                out.write(1);
                writeShort(repeat);
                out.write(0);
            }
            // Graphic control extension. Transparent frames restore to background so earlier frames
            // do not show through.
            out.write(0x21);
            out.write(0xF9);
            out.write(4);
            out.write(transparent ? (2 << 2) | 1 : (1 << 2));
            writeShort(delay);
            out.write(transparent ? transparentIndex : 0);
            out.write(0);
            // Image descriptor, with a local colour table after the first frame.
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(fw);
            writeShort(fh);
            out.write(firstFrame ? 0 : 0x80 | (bits - 1));
            if (!firstFrame) {
                writeColorTable(table);
            }
            writeLzw(indices, Math.max(2, bits));
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 15-bit histogram cell (5 bits per channel) of a colour. */
    private static int cell(int c) {
        return ((c >> 9) & 0x7C00) | ((c >> 6) & 0x3E0) | ((c >> 3) & 0x1F);
    }

    /**
     * Median cut: every sample-th pixel is counted into the histogram, then the box with the
     * widest colour range (weighted by its pixel count) is split at its median until there are
     * maxColours boxes. Each box's mean colour is one palette entry.
     */
    private int[] buildPalette(int[] px, int maxColours) {
        int[] count = new int[32768];
        int[] sumR = new int[32768];
        int[] sumG = new int[32768];
        int[] sumB = new int[32768];
        for (int i = 0; i < px.length; i += sample) {
            int c = px[i];
            if (transparent && (c >>> 24) < 128) {
                continue;
            }
            int k = cell(c);
            count[k]++;
            sumR[k] += (c >> 16) & 255;
            sumG[k] += (c >> 8) & 255;
            sumB[k] += c & 255;
        }
        int[] cells = new int[32768];
        int used = 0;
        for (int k = 0; k < 32768; k++) {
            if (count[k] > 0) {
                cells[used++] = k;
            }
        }
        if (used == 0) {
            return new int[]{0};
        }

        int[] boxStart = new int[maxColours];
        int[] boxEnd = new int[maxColours];
        long[] boxScore = new long[maxColours];
        int[] boxAxis = new int[maxColours];
        int boxes = 1;
        boxEnd[0] = used;
        measure(cells, count, 0, boxStart, boxEnd, boxScore, boxAxis);
        while (boxes < maxColours) {
            int best = -1;
            for (int b = 0; b < boxes; b++) {
                if (boxScore[b] > 0 && (best < 0 || boxScore[b] > boxScore[best])) {
                    best = b;
                }
            }
            if (best < 0) {
                break;
            }
            // Sort the box's cells along its widest channel, then split where half its pixels lie on each side.
            int start = boxStart[best], end = boxEnd[best], shift = boxAxis[best];
            for (int i = start; i < end; i++) {
                cells[i] |= ((cells[i] >> shift) & 31) << 15;
            }
            Arrays.sort(cells, start, end);
            long total = 0;
            for (int i = start; i < end; i++) {
                cells[i] &= 0x7FFF;
                total += count[cells[i]];
            }
            long half = 0;
            int split = start + 1;
            for (int i = start; i < end - 1; i++) {
                half += count[cells[i]];
                split = i + 1;
                if (half * 2 >= total) {
                    break;
                }
            }
            boxEnd[best] = split;
            boxStart[boxes] = split;
            boxEnd[boxes] = end;
            measure(cells, count, best, boxStart, boxEnd, boxScore, boxAxis);
            measure(cells, count, boxes, boxStart, boxEnd, boxScore, boxAxis);
            boxes++;
        }

        int[] palette = new int[boxes];
        for (int b = 0; b < boxes; b++) {
            long n = 0, r = 0, g = 0, bl = 0;
            for (int i = boxStart[b]; i < boxEnd[b]; i++) {
                int k = cells[i];
                n += count[k];
                r += sumR[k];
                g += sumG[k];
                bl += sumB[k];
            }
            palette[b] = (int) ((r / n) << 16 | (g / n) << 8 | (bl / n));
        }
        return palette;
    }

    /** Stores the box's widest channel (as a bit shift within the cell) and its split priority; 0 when it holds one cell. */
    private static void measure(int[] cells, int[] count, int b, int[] boxStart, int[] boxEnd, long[] boxScore, int[] boxAxis) {
        int bestRange = -1;
        long pixels = 0;
        for (int shift = 0; shift <= 10; shift += 5) {
            int min = 31, max = 0;
            for (int i = boxStart[b]; i < boxEnd[b]; i++) {
                int v = (cells[i] >> shift) & 31;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
            if (max - min > bestRange) {
                bestRange = max - min;
                boxAxis[b] = shift;
            }
        }
        for (int i = boxStart[b]; i < boxEnd[b]; i++) {
            pixels += count[cells[i]];
        }
        boxScore[b] = boxEnd[b] - boxStart[b] < 2 ? 0 : (bestRange + 1) * (pixels + 1);
    }

    /** Palette index of every pixel; each histogram cell is matched to its nearest entry once. */
    private byte[] mapPixels(int[] px, int[] palette, int transparentIndex) {
        int[] lookup = new int[32768];
        Arrays.fill(lookup, -1);
        byte[] indices = new byte[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            if (transparent && (c >>> 24) < 128) {
                indices[i] = (byte) transparentIndex;
                continue;
            }
            int k = cell(c);
            int index = lookup[k];
            if (index < 0) {
                // Centre of the cell.
                int r = ((k >> 10) << 3) | 4, g = (((k >> 5) & 31) << 3) | 4, b = ((k & 31) << 3) | 4;
                int bestDistance = Integer.MAX_VALUE;
                for (int p = 0; p < palette.length; p++) {
                    int dr = ((palette[p] >> 16) & 255) - r;
                    int dg = ((palette[p] >> 8) & 255) - g;
                    int db = (palette[p] & 255) - b;
                    int d = dr * dr + dg * dg + db * db;
                    if (d < bestDistance) {
                        bestDistance = d;
                        index = p;
                    }
                }
                lookup[k] = index;
            }
            indices[i] = (byte) index;
        }
        return indices;
    }

    /**
     * LZW with variable-width codes (minCodeSize + 1 up to 12 bits), starting with a clear code and
     * clearing again whenever the 4096-entry table is full. The string table is a hash of
     * (prefix code, next index) pairs.
     */
    private void writeLzw(byte[] indices, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int[] keys = new int[HASH_SIZE];
        int[] codes = new int[HASH_SIZE];
        Arrays.fill(keys, -1);
        int codeSize = minCodeSize + 1;
        int nextCode = end + 1;
        bitBuffer = 0;
        bitCount = 0;
        blockLength = 0;

        writeCode(clear, codeSize);
        int prefix = indices[0] & 255;
        for (int i = 1; i < indices.length; i++) {
            int c = indices[i] & 255;
            int key = (prefix << 8) | c;
            int slot = ((key * 0x9E3779B1) >>> 19) & (HASH_SIZE - 1);
            while (keys[slot] != -1 && keys[slot] != key) {
                slot = (slot + 1) & (HASH_SIZE - 1);
            }
            if (keys[slot] == key) {
                prefix = codes[slot];
                continue;
            }
            writeCode(prefix, codeSize);
            if (nextCode < MAX_CODES) {
                keys[slot] = key;
                codes[slot] = nextCode++;
                // The decoder adds this entry one code later, and widens once its next code no longer fits.
                if (nextCode > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                writeCode(clear, codeSize);
                Arrays.fill(keys, -1);
                codeSize = minCodeSize + 1;
                nextCode = end + 1;
            }
            prefix = c;
        }
        writeCode(prefix, codeSize);
        // The decoder still adds an entry for the last code, which can widen the end code.
        if (nextCode == (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writeCode(end, codeSize);
        if (bitCount > 0) {
            blockByte(bitBuffer & 255);
        }
        if (blockLength > 0) {
            flushBlock();
        }
        out.write(0);
    }

    /** Codes are packed least significant bit first. */
    private void writeCode(int code, int size) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            blockByte(bitBuffer & 255);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void blockByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == 255) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        out.write(blockLength);
        out.write(block, 0, blockLength);
        blockLength = 0;
    }

    private void writeColorTable(int[] table) throws IOException {
        for (int c : table) {
            out.write((c >> 16) & 255);
            out.write((c >> 8) & 255);
            out.write(c & 255);
        }
    }

    private void writeShort(int v) throws IOException {
        out.write(v & 255);
        out.write((v >> 8) & 255);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }
}
