/*
 * Loads an image from a content URI, shrinks it in two steps and writes it as PNG to the URI's
 * path; pngSize measures a bitmap's PNG-encoded size. loadDownscaled buffers the whole stream,
 * reads the bounds, decodes with a power-of-two sample size, then scales so neither side exceeds
 * 480.
 */
package com.tencent.mtt.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UriBitmapLoader {

    /**
     * Byte length of bmp encoded as PNG, or 0 for null; the bitmap is recycled afterwards, so it
     * cannot be used after this call.
     */
    static public int pngSize(Bitmap bmp) {
        if (bmp == null) return 0;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 90, baos);
        try {
            baos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (bmp != null) {
            bmp.recycle();
        }
        return baos.size();
    }

    static public Bitmap loadDownscaled(Context context, Uri uri) {
        byte[] buffer = null;
        Bitmap buf0 = null;

        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The stream is read to its end so the whole content is buffered.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = is.read(chunk)) != -1) {
                bos.write(chunk, 0, n);
            }
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
        float BUF1_SIZE = 700;
        float RATIO = 2.0f;
        float ratio = 0.5f;
        int w = opts.outWidth;
        int h = opts.outHeight;
        // ratio doubles each round (1, 2, 4, ...) and w and h are divided again each time, so the
        // divisions accumulate: 3000x2000 stays 3000x2000 at ratio 1, becomes 1500x1000 at ratio
        // 2, then 375x250 at ratio 4, which ends the loop and sets inSampleSize 4.
        do {
            ratio *= RATIO;
            w = (int) (w / ratio);
            h = (int) (h / ratio);
        } while (w >= BUF1_SIZE || h >= BUF1_SIZE);
        opts = new BitmapFactory.Options();
        opts.inSampleSize = (int) ratio;
        buf0 = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
        System.gc();
        Bitmap buf1 = null;
        final float MAXSIZE = 480;

        // Scales so the longer side becomes 480: a 750x500 sample has xratio 0.64 and yratio 0.96,
        // so the width is set to 480 and hh = 500*480/750 = 320.
        if (buf0.getWidth() > MAXSIZE || buf0.getHeight() > MAXSIZE) {
            int ww, hh;
            float xratio = MAXSIZE / buf0.getWidth();
            float yratio = MAXSIZE / buf0.getHeight();
            ww = (int) MAXSIZE;
            hh = (int) MAXSIZE;
            if (xratio > yratio)
                ww = buf0.getWidth() * ww / buf0.getHeight();
            else
                hh = buf0.getHeight() * hh / buf0.getWidth();

            buf1 = Bitmap.createScaledBitmap(buf0, ww, hh, true);
            buf0 = buf1;
        }
        FileOutputStream out = null;
        try {
            // Overwrites the file at the URI's path with the PNG; failures are only logged and the
            // bitmap is still returned.
            out = new FileOutputStream(uri.getPath());
            buf0.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf0;
    }
}
