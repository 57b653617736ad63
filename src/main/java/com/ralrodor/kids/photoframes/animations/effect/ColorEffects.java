package com.ralrodor.kids.photoframes.animations.effect;

import android.graphics.Bitmap;

/**
 * The 28 photo effects of the effects strip. Effect ids are 1-based, in the order of the
 * thumbnails (position p shows effect p + 1). Every effect works on a copy of the pixels, so the
 * source bitmap is never changed and effects never stack.
 */
public class ColorEffects {

    /** Returns a new ARGB_8888 bitmap of the same size with the effect applied, or null for a null source. */
    public static Bitmap applyEffect(int effectId, Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        // Blur radii follow the image size, so the 100px thumbnails look like the full photo.
        int small = Math.max(1, Math.min(w, h) / 200);

        switch (effectId) {
            case 2: // yellow and purple: dark tones purple, light tones yellow
                apply(px, duotone(0xFF5A1478, 0xFFFFEB3C));
                break;
            case 3: // red
                apply(px, tint(0xFFFF3030, 0.6f));
                break;
            case 4: // grey scale
                apply(px, saturation(0f));
                break;
            case 5: // brown
                apply(px, tint(0xFFD2965A, 0.85f));
                break;
            case 6: // blue
                apply(px, tint(0xFF4080FF, 0.6f));
                break;
            case 7: // black and white
                for (int i = 0; i < px.length; i++) {
                    px[i] = (px[i] & 0xFF000000) | (lum(px[i]) >= 128 ? 0xFFFFFF : 0);
                }
                break;
            case 8: // oil: smoothed, then fewer tones
                px = blur(px, w, h, small * 2);
                posterize(px, 8);
                break;
            case 9: // mud: olive-brown, washed out, low contrast
                apply(px, tint(0xFF9C8A5A, 0.75f));
                apply(px, contrast(0.75f, 0f));
                break;
            case 10: // yellow
                apply(px, tint(0xFFFFEB3B, 0.6f));
                break;
            case 11: // negative
                for (int i = 0; i < px.length; i++) {
                    px[i] ^= 0x00FFFFFF;
                }
                break;
            case 12: // light purple
                apply(px, tint(0xFFD0A0FF, 0.5f));
                apply(px, contrast(1f, 30f));
                break;
            case 13: // dark
                apply(px, contrast(0.5f, 0f));
                break;
            case 14: // multi colour: vertical bands, each with its own hue rotation
                multiColour(px, w, h);
                break;
            case 15: // orange
                apply(px, tint(0xFFFF9830, 0.6f));
                break;
            case 16: // dark yellow
                apply(px, tint(0xFFC8A000, 0.7f));
                break;
            case 17: // cyan
                apply(px, tint(0xFF30E0FF, 0.6f));
                break;
            case 18: // green shade: deep, muted green
                apply(px, tint(0xFF4C9A50, 0.75f));
                break;
            case 19: // beauty: soft glow, a little brighter and warmer
                beauty(px, blur(px, w, h, small * 3));
                break;
            case 20: // sepia
                apply(px, new float[]{
                        0.393f, 0.769f, 0.189f, 0f,
                        0.349f, 0.686f, 0.168f, 0f,
                        0.272f, 0.534f, 0.131f, 0f});
                break;
            case 21: // pink
                apply(px, tint(0xFFFF80C0, 0.6f));
                break;
            case 22: // green
                apply(px, tint(0xFF40FF40, 0.5f));
                break;
            case 23: // sketch: grey image colour-dodged with its blurred negative
                sketch(px, w, h, small * 3);
                break;
            case 24: // brighten
                apply(px, contrast(1.15f, 35f));
                break;
            case 25: // oil 2: stronger smoothing, vivid, few tones
                px = blur(px, w, h, small * 3);
                apply(px, saturation(1.4f));
                posterize(px, 5);
                break;
            case 26: // cartoon oil: smoothed flat colours with dark outlines
                px = blur(px, w, h, small);
                posterize(px, 6);
                outline(px, w, h, 160);
                break;
            case 27: // blur: two box passes, close to a gaussian
                int r = Math.max(2, Math.min(w, h) / 60);
                px = blur(blur(px, w, h, r), w, h, r);
                break;
            case 28: // comics: saturated, three tones per channel, bold outlines
                apply(px, saturation(1.6f));
                posterize(px, 3);
                outline(px, w, h, 90);
                break;
            default: // 1 and unknown ids: original
                break;
        }

        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int lum(int c) {
        return (((c >> 16) & 255) * 77 + ((c >> 8) & 255) * 150 + (c & 255) * 29) >> 8;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : (int) v);
    }

    /** Applies a 3x4 colour matrix (rows r, g, b: coefficients for r, g, b, then an offset); alpha is kept. */
    private static void apply(int[] px, float[] m) {
        apply(px, 0, px.length, m);
    }

    private static void apply(int[] px, int from, int to, float[] m) {
        for (int i = from; i < to; i++) {
            int c = px[i];
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3]);
            int ng = clamp(m[4] * r + m[5] * g + m[6] * b + m[7]);
            int nb = clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
            px[i] = (c & 0xFF000000) | (nr << 16) | (ng << 8) | nb;
        }
    }

    /** Mixes the original (weight 1 - k) with the luminance coloured by the tint (weight k). */
    private static float[] tint(int color, float k) {
        float[] m = new float[12];
        float[] t = {((color >> 16) & 255) / 255f, ((color >> 8) & 255) / 255f, (color & 255) / 255f};
        for (int row = 0; row < 3; row++) {
            m[row * 4] = k * t[row] * 0.299f;
            m[row * 4 + 1] = k * t[row] * 0.587f;
            m[row * 4 + 2] = k * t[row] * 0.114f;
            m[row * 4 + row] += 1 - k;
        }
        return m;
    }

    /** Maps black to the first colour and white to the second, by luminance. */
    private static float[] duotone(int dark, int light) {
        float[] m = new float[12];
        for (int row = 0; row < 3; row++) {
            int shift = 16 - row * 8;
            float d = (dark >> shift) & 255, l = (light >> shift) & 255;
            float span = (l - d) / 255f;
            m[row * 4] = span * 0.299f;
            m[row * 4 + 1] = span * 0.587f;
            m[row * 4 + 2] = span * 0.114f;
            m[row * 4 + 3] = d;
        }
        return m;
    }

    /** 0 gives grey, 1 the original, above 1 more vivid colours. */
    private static float[] saturation(float s) {
        float[] w = {0.299f, 0.587f, 0.114f};
        float[] m = new float[12];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                m[row * 4 + col] = w[col] * (1 - s) + (row == col ? s : 0);
            }
        }
        return m;
    }

    /** Scales every channel and adds an offset. */
    private static float[] contrast(float scale, float offset) {
        return new float[]{scale, 0, 0, offset, 0, scale, 0, offset, 0, 0, scale, offset};
    }

    /** Hue rotation by the given degrees, keeping luminance. */
    private static float[] hueRotation(float degrees) {
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float sin = (float) Math.sin(Math.toRadians(degrees));
        return new float[]{
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0};
    }

    private static void multiColour(int[] px, int w, int h) {
        int bands = 6;
        float[][] rotations = new float[bands][];
        for (int i = 0; i < bands; i++) {
            rotations[i] = hueRotation(i * 360f / bands);
        }
        apply(px, saturation(1.5f));
        for (int y = 0; y < h; y++) {
            for (int band = 0; band < bands; band++) {
                apply(px, y * w + band * w / bands, y * w + (band + 1) * w / bands, rotations[band]);
            }
        }
    }

    private static void posterize(int[] px, int levels) {
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) {
            lut[v] = Math.round(Math.round(v * (levels - 1) / 255f) * 255f / (levels - 1));
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xFF000000) | (lut[(c >> 16) & 255] << 16) | (lut[(c >> 8) & 255] << 8) | lut[c & 255];
        }
    }

    /** Box blur of all four channels: one horizontal and one vertical running-sum pass. */
    private static int[] blur(int[] src, int w, int h, int r) {
        int[] tmp = new int[src.length];
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            blurLine(src, tmp, y * w, 1, w, r);
        }
        for (int x = 0; x < w; x++) {
            blurLine(tmp, out, x, w, h, r);
        }
        return out;
    }

    private static void blurLine(int[] in, int[] out, int start, int step, int n, int r) {
        int div = 2 * r + 1;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        for (int i = -r; i <= r; i++) {
            int c = in[start + Math.min(Math.max(i, 0), n - 1) * step];
            sa += c >>> 24;
            sr += (c >> 16) & 255;
            sg += (c >> 8) & 255;
            sb += c & 255;
        }
        for (int i = 0; i < n; i++) {
            out[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
            int leaving = in[start + Math.max(i - r, 0) * step];
            int entering = in[start + Math.min(i + r + 1, n - 1) * step];
            sa += (entering >>> 24) - (leaving >>> 24);
            sr += ((entering >> 16) & 255) - ((leaving >> 16) & 255);
            sg += ((entering >> 8) & 255) - ((leaving >> 8) & 255);
            sb += (entering & 255) - (leaving & 255);
        }
    }

    /** Sobel edge strength of the luminance; the one-pixel border stays 0. */
    private static int[] edges(int[] px, int w, int h) {
        int[] l = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            l[i] = lum(px[i]);
        }
        int[] e = new int[px.length];
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int gx = l[i - w + 1] + 2 * l[i + 1] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - 1] - l[i + w - 1];
                int gy = l[i + w - 1] + 2 * l[i + w] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - w] - l[i - w + 1];
                e[i] = Math.abs(gx) + Math.abs(gy);
            }
        }
        return e;
    }

    /** Paints pixels whose edge strength exceeds the threshold black. */
    private static void outline(int[] px, int w, int h, int threshold) {
        int[] e = edges(px, w, h);
        for (int i = 0; i < px.length; i++) {
            if (e[i] > threshold) {
                px[i] &= 0xFF000000;
            }
        }
    }

    private static void beauty(int[] px, int[] soft) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i], s = soft[i];
            int r = clamp((((c >> 16) & 255) * 0.55f + ((s >> 16) & 255) * 0.45f) * 1.05f + 20);
            int g = clamp((((c >> 8) & 255) * 0.55f + ((s >> 8) & 255) * 0.45f) * 1.05f + 14);
            int b = clamp(((c & 255) * 0.55f + (s & 255) * 0.45f) * 1.05f + 8);
            px[i] = (c & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
    }

    private static void sketch(int[] px, int w, int h, int r) {
        int[] inverted = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int g = 255 - lum(px[i]);
            inverted[i] = 0xFF000000 | (g << 16) | (g << 8) | g;
        }
        int[] soft = blur(inverted, w, h, r);
        for (int i = 0; i < px.length; i++) {
            int g = lum(px[i]);
            int b = soft[i] & 255;
            int v = Math.min(255, g * 255 / (256 - b));
            px[i] = (px[i] & 0xFF000000) | (v << 16) | (v << 8) | v;
        }
    }
}
