/*
 * Decodes images from files, byte arrays and a native WebP decoder into bitmaps, and transforms
 * bitmaps by blurring, corner rounding, resizing and PNG encoding. The two scaled decoders first
 * read only the image bounds, pick a power-of-two sample size with powerOfTwoFloor, optionally
 * crop the decoded bitmap to the target shape, and finish with resize when both sides still exceed
 * the target. blur runs blurPass twice, the second time with width and height swapped, so rows and
 * then columns are smoothed. resize recycles the bitmap it was given whenever it returns a
 * different one, so callers must stop using that input.
 */
package com.tencent.mtt.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.ImageOptions;
import com.tencent.smtt.image.webp.libwebp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;

public class BitmapUtils {

    /**
     * Alignment values compared against ImageOptions.quality in decodeFile: ALIGN_CENTER crops to
     * the target aspect ratio, ALIGN_END crops the long side down to the target length; in both
     * cases the cut is split evenly between the two edges.
     */
    static public int ALIGN_CENTER	= 0;
    static public int ALIGN_END		= 1;
    
    /**
     * Shared decode settings (16-bit RGB_565, dithered, no sampling); the decoders here build
     * fresh options with createDecodeOptions, since decoding writes outWidth and outHeight and the
     * code sets inJustDecodeBounds and inSampleSize on the object it uses.
     */
    static public BitmapFactory.Options DEFAULT_OPTIONS;

    private static Constructor reflectConstructor;

    static {
        DEFAULT_OPTIONS	= new BitmapFactory.Options();
        DEFAULT_OPTIONS.inPreferredConfig	= Bitmap.Config.RGB_565;
        DEFAULT_OPTIONS.inDither			= true;
        DEFAULT_OPTIONS.inSampleSize		= 1;
        reflectConstructor = null;
    }

    /**
     * Largest power of two not above n, used as inSampleSize: n = 5 walks v through 1, 2, 4, 8 and
     * returns 4; n = 0 or 1 returns 1, so the result is never below 1.
     */
    private static int powerOfTwoFloor(int n) {
        int v = 1;
        while (v <= n) {
            v <<= 1;
        }
        return v>1 ? v>>1 : v;
    }

    /**
     * Each call yields a new options object, so a decode that sets inJustDecodeBounds or
     * inSampleSize on it cannot affect another decode.
     */
    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options decodeOption = new BitmapFactory.Options();
        decodeOption.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOption.inDither = true;
        decodeOption.inSampleSize = 1;
        return decodeOption;
    }

    /**
     * Decodes src, optionally subsampled and cropped toward the box options.width by
     * options.height; gives null for a null file and decodes at full size when options is null or
     * either target side is not positive. Cropping only happens when options.cacheable is set.
     * Example, target 400x400 with centre alignment: a 4000x3000 image gets sample size
     * powerOfTwoFloor(3000 / 400 = 7) = 4, decodes to about 1000x750, loses 125 columns on each
     * side to 750x750, and is then resized to 400x400.
     */
    public static Bitmap decodeFile(File src, ImageOptions options) {
        Bitmap ret = null;

        if (src != null) {
            BitmapFactory.Options decodeOption = createDecodeOptions();

            if (null == options || options.width <= 0 || options.height <= 0) {
                ret = BitmapFactory.decodeFile(src.getAbsolutePath(), decodeOption);
            }
            else {
                boolean bCacheable = options.cacheable;
                // A bounds-only pass fills outWidth and outHeight without allocating pixels; the
                // flag is cleared again before the real decode.
                decodeOption.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(src.getAbsolutePath(), decodeOption);

                int origWidth  = decodeOption.outWidth;
                int origHeight = decodeOption.outHeight;
                int resizeFactor	= 1;
                int cropVLength		= 0;

                int decWidth  = options.width;
                int decHeight = options.height;

                float orig_ratio = 0;
                float dec_ratio = 0;

                // When both sides exceed the target, end alignment becomes centre alignment, and
                // this is written into the caller's options object, so it stays changed for later
                // calls.
                if (origWidth > decWidth && origHeight > decHeight && options.quality == ALIGN_END) {
                    options.quality = ALIGN_CENTER;
                }

                if (origWidth <=decWidth && origHeight <=decHeight) {
                    // do nothing, we just decode original image
                }
                else {
                    // The ratios decide which side is cut: an image wider than the target shape
                    // (orig_ratio > dec_ratio) loses columns, otherwise rows are cut.
                    orig_ratio = origWidth*1.0f / (origHeight*1.0f);
                    dec_ratio = decWidth*1.0f / (decHeight*1.0f);

                    if (orig_ratio > dec_ratio) {
                        if (origHeight > decHeight) {
                            // Sampling follows the height ratio so the subsampled height stays at
                            // or above decHeight; the crop length is then worked out on the
                            // subsampled size.
                            resizeFactor = powerOfTwoFloor(origHeight / decHeight);
                            if (bCacheable) {
                                int newOrigW = origWidth / resizeFactor;
                                int newOrigH = origHeight / resizeFactor;
                                if (options.quality == ALIGN_CENTER) {
                                    // Keeps newOrigH * decWidth / decHeight columns, the width
                                    // that matches the target ratio at the current height.
                                    cropVLength = newOrigW - newOrigH * decWidth / decHeight;
                                }
                                else if (options.quality == ALIGN_END) {
                                    // End alignment keeps exactly decWidth columns.
                                    cropVLength = newOrigW - decWidth;
                                }
                            }
                        }
                        else {
                            // The height already fits, so there is no sampling and the crop is
                            // measured on the original size. Example, target 400x400 and a
                            // 1000x300 image: centre alignment cuts 1000 - 300 = 700 columns to
                            // 300x300, end alignment cuts 1000 - 400 = 600 to 400x300.
                            if (bCacheable) {
                                if (options.quality == ALIGN_CENTER) {
                                    cropVLength = (origWidth - (origHeight*decWidth)/decHeight);
                                }
                                else if (options.quality == ALIGN_END) {
                                    cropVLength = origWidth - decWidth;
                                }
                            }
                        }
                    }
                    else if (orig_ratio <= dec_ratio) {
                        // Mirror of the branch above for images taller than the target shape:
                        // sampling follows the width ratio and rows are cut instead of columns.
                        if (origWidth > decWidth) {
                            resizeFactor = powerOfTwoFloor(origWidth / decWidth);
                            if (bCacheable) {
                                int newOrigW = origWidth / resizeFactor;
                                int newOrigH = origHeight / resizeFactor;
                                if (options.quality == ALIGN_CENTER) {
                                    cropVLength = newOrigH - newOrigW * decHeight / decWidth;
                                }
                                else if (options.quality == ALIGN_END) {
                                    cropVLength = newOrigH - decHeight;
                                }
                            }
                        }
                        else {
                            if (bCacheable) {
                                if (options.quality == ALIGN_CENTER) {
                                    cropVLength = (origHeight - (origWidth*decHeight)/decWidth);
                                }
                                else if (options.quality == ALIGN_END) {
                                    cropVLength = origHeight - decHeight;
                                }
                            }
                        }
                    }
                }

                if (resizeFactor > 1) {
                    decodeOption.inSampleSize = resizeFactor;
                }
                else {
                    decodeOption.inSampleSize = 1;
                }

                decodeOption.inJustDecodeBounds = false;

                Bitmap tempRet = BitmapFactory.decodeFile(src.getAbsolutePath(), decodeOption);

                // The cut is centred, with halfLen removed from each edge, so an odd cropVLength
                // leaves one extra pixel; 701 removes 350 from each side.
                if (cropVLength > 0) {
                    int startX = 0;
                    int startY = 0;
                    int halfLen = cropVLength/2;
                    int swidth = 0;
                    int sheight = 0;
                    if (orig_ratio > dec_ratio) {
                        startX = halfLen;
                        swidth = halfLen*2;
                    }
                    else {
                        startY = halfLen;
                        sheight = halfLen*2;
                    }
                    ret = Bitmap.createBitmap(tempRet, startX, startY, tempRet.getWidth()-swidth, tempRet.getHeight()-sheight);
                    // createBitmap may hand back the same bitmap, which must stay alive; the
                    // temporary one is released only when a new bitmap was made.
                    if (ret != null && ret != tempRet) {
                        tempRet.recycle();
                    }
                }
                else {
                    ret = tempRet;
                }

                if (ret != null) {
                    int cropWidth  = ret.getWidth();
                    int cropHeight = ret.getHeight();
                    // A final fit-inside resize runs only when both sides still exceed the target;
                    // resize recycles the bitmap passed in.
                    if (cropWidth > decWidth && cropHeight > decHeight) {
                        ret = BitmapUtils.resize(ret, decWidth, decHeight, 0);
                    }
                }
                else {
                    ret = null;
                }
            }
        }

        return ret;
    }

    /**
     * Blurs each row with a 3-tap kernel, reading src as height rows of width pixels and writing
     * dst as width rows of height pixels, so dst[x * height + row] holds the blurred pixel (x,
     * row).
     */
    private static void blurPass(int[]src, int[] dst, int width, int height)
    {
        int[] kernel = {60, 136, 60};
        int[] t = new int[3];
        float[] coeffs= new float[3];

        int param_len=1;
        float param_sigma=1.0f / 3.0f;

        float twoWsigma = 2.0f * param_sigma * param_sigma;
        float m = (float) Math.sqrt(twoWsigma * Math.PI);
        float coeff_sum = 0.0f;

        for (int i = -param_len; i <= param_len; ++i) {
            int coeff_index = i + param_len;
            coeffs[coeff_index] = (float) Math.exp(-i * i / twoWsigma) / m;
            coeff_sum += coeffs[coeff_index];
        }

        for (int i = 0; i < coeffs.length; i++) {
            coeffs[i] = coeffs[i]/coeff_sum;
        }

        // writes the result transposed, so two passes blur both directions
        for (int t0 = 0, dst_base = 0; t0 < height; ++t0, dst_base += width) {
            for (int dst_i = t0, x = 0; x < width; ++x, dst_i += height) {

                for (int i = -param_len; i <= param_len; ++i) {
                    int src_i = x + i;
                    // neighbour index is wrapped around the row
                    src_i = (src_i + width) % width;

                    int p = src[dst_base + src_i];

                    // fixed kernel weights (sum 256); the computed coefficients are not applied
                    int wt = kernel[i + param_len];
                    // Weighted sums per channel: red values 100, 200, 100 give 100*60 + 200*136 +
                    // 100*60 = 39200, and 39200 >> 8 = 153. Alpha is not read.
                    t[0] += ((p & 0x00FF0000) >> 16) * wt;
                    t[1] += ((p & 0x0000FF00) >> 8) * wt;
                    t[2] += (p & 0x000000FF) * wt;
                }

                // Since the weights total 256, the shift by 8 keeps each channel within 0..255;
                // alpha is forced to opaque.
                dst[dst_i] = 0xFF000000
                        | ((t[0] >> 8) << 16)
                        | ((t[1] >> 8) << 8)
                        | (t[2] >> 8);

                // The accumulators are shared across pixels, so they must be cleared before the
                // next one.
                t[0] = 0;
                t[1] = 0;
                t[2] = 0;
            }
        }
    }

    /**
     * Decodes a whole byte array with default settings; gives null for null or empty input, when
     * decoding fails, or when memory runs out, in which case ToastUtils.show is called with the
     * out-of-memory string.
     */
    public static Bitmap decodeBytes(byte[] imgBuffer) {
        Bitmap ret = null;
        if (imgBuffer != null && imgBuffer.length > 0) {
            try {
                ret = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                ToastUtils.show(R.string.app_no_enough_memory, 0);
            }
        }
        return ret;
    }

    /**
     * Decodes WebP data through the native libwebp wrapper, which returns ARGB pixels and reports
     * the size through the single-element arrays; gives null when the decoder returns null. A
     * scale differing from 1 by more than 0.001 resizes the result, e.g. 0.5 on 300x201 gives
     * 150x100, and tiny scales are clamped to at least 1x1.
     */
    public static Bitmap decodeWebp(byte[] imgBuffer, int flag, Bitmap.Config config, float scale) {
        Bitmap ret = null;
        long time_begin = System.currentTimeMillis();
        int[] imgWidth = {0};
        int[] imgHeight = {0};

        libwebp libwebp = com.tencent.smtt.image.webp.libwebp.getInstance(AppEngine.getInstance().getContext(), FileUtils.getX5LibDir().getPath());

        int[] data = libwebp.decodeBase(imgBuffer, imgWidth, imgHeight);

        if (data == null) {
            ret = null;
        } else {
            // image bitmap
            Bitmap image = Bitmap.createBitmap(data, imgWidth[0], imgHeight[0], Bitmap.Config.ARGB_8888);
            long time_end = System.currentTimeMillis();

            if (image != null && Math.abs(scale - 1.0f) > 0.001f) {
                int scaledWidth = (int) (image.getWidth() * scale);
                int scaledHeight = (int) (image.getHeight() * scale);

                if (scaledWidth <= 0) scaledWidth = 1;
                if (scaledHeight <= 0) scaledHeight = 1;

                if (scaledWidth > 0 && scaledHeight > 0) {
                    Bitmap scaledImage = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true);

                    // The unscaled bitmap is recycled only when createScaledBitmap produced a
                    // different object.
                    if (scaledImage != image) {
                        image.recycle();
                        image = scaledImage;
                    }
                }
            }

            ret = image;
        }

        return ret;
    }

    /**
     * Byte-array counterpart of decodeFile with the same bounds pass, sampling, crop and final
     * resize, but no alignment is read: when options.cacheable is set the crop always keeps the
     * target aspect ratio, centred. Example, target 200x100 and a 1000x1000 image: orig_ratio 1 is
     * not above 2, so sampling uses powerOfTwoFloor(1000 / 200 = 5) = 4, the 250x250 sample loses
     * 250 - 250*100/200 = 125 rows, 62 from each edge, giving 250x126, which resize then fits
     * inside 200x100.
     */
    public static Bitmap decodeBytesScaled(byte[] imgBuffer, ImageOptions options) {
        Bitmap ret = null;

        if (imgBuffer != null) {
            BitmapFactory.Options decodeOption = createDecodeOptions();

            if (null == options || options.width <= 0 || options.height <= 0) {
                ret = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length, decodeOption);
            }
            else {
                boolean bCacheable = options.cacheable;
                decodeOption.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length, decodeOption);

                int origWidth  = decodeOption.outWidth;
                int origHeight = decodeOption.outHeight;
                int resizeFactor	= 1;
                int cropVLength		= 0;

                int decWidth  = options.width;
                int decHeight = options.height;

                float orig_ratio = 0;
                float dec_ratio = 0;

                if (origWidth <=decWidth && origHeight <=decHeight) {
                    // do nothing, we just decode original image
                }
                else {
                    orig_ratio = origWidth*1.0f / (origHeight*1.0f);
                    dec_ratio = decWidth*1.0f / (decHeight*1.0f);

                    if (orig_ratio > dec_ratio) {
                        if (origHeight > decHeight) {
                            resizeFactor = powerOfTwoFloor(origHeight / decHeight);
                            if (bCacheable) {
                                int newOrigW = origWidth / resizeFactor;
                                int newOrigH = origHeight / resizeFactor;
                                cropVLength = newOrigW - newOrigH * decWidth / decHeight;
                            }
                        }
                        else {
                            if (bCacheable)
                            cropVLength = (origWidth - (origHeight*decWidth)/decHeight);
                        }
                    }
                    else if (orig_ratio <= dec_ratio) {
                        if (origWidth > decWidth) {
                            resizeFactor = powerOfTwoFloor(origWidth / decWidth);
                            if (bCacheable) {
                                int newOrigW = origWidth / resizeFactor;
                                int newOrigH = origHeight / resizeFactor;
                                cropVLength = newOrigH - newOrigW * decHeight / decWidth;
                            }
                        }
                        else {
                            if (bCacheable)
                            cropVLength = (origHeight - (origWidth*decHeight)/decWidth);
                        }
                    }
                }

                if (resizeFactor > 1) {
                    decodeOption.inSampleSize = resizeFactor;
                }
                else {
                    decodeOption.inSampleSize = 1;
                }

                decodeOption.inJustDecodeBounds = false;

                Bitmap tempRet = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length, decodeOption);

                if (cropVLength > 0) {
                    int startX = 0;
                    int startY = 0;
                    int halfLen = cropVLength/2;
                    int swidth = 0;
                    int sheight = 0;

                    if (orig_ratio > dec_ratio) {
                        startX = halfLen;
                        swidth = halfLen*2;
                    }
                    else {
                        startY = halfLen;
                        sheight = halfLen*2;
                    }

                    ret = Bitmap.createBitmap(tempRet, startX, startY, tempRet.getWidth()-swidth, tempRet.getHeight()-sheight);
                    if (ret != null && ret != tempRet) {
                        tempRet.recycle();
                    }
                }
                else {
                    ret = tempRet;
                }

                if (ret != null) {
                    int cropWidth  = ret.getWidth();
                    int cropHeight = ret.getHeight();
                    if (cropWidth > decWidth && cropHeight > decHeight) {
                        ret = BitmapUtils.resize(ret, decWidth, decHeight, 0);
                    }
                }
                else {
                    ret = null;
                }
            }
        }

        return ret;
    }

    /**
     * Makes a new opaque ARGB_8888 copy of src_bmp blurred in both directions, leaving the input
     * untouched; null comes back for a null input or when a pixel buffer or the result cannot be
     * allocated.
     */
    public static Bitmap blur(Bitmap src_bmp) {
        if (src_bmp == null) return null;

        int width = src_bmp.getWidth();
        int height= src_bmp.getHeight();

        int pixels[] = null, pixelsBuffer[] = null;
        Bitmap dst_bmp = null;

        try {
            pixels = new int[width * height];
            pixelsBuffer = new int[width * height];
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return dst_bmp;
        }

        src_bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass blurs rows and stores them transposed in pixelsBuffer; the second, with
        // the sizes swapped, blurs those rows (the original columns) and transposes back into
        // pixels, restoring the width-by-height layout.
        blurPass(pixels, pixelsBuffer, width, height);
        blurPass(pixelsBuffer, pixels, height, width);

        try {
            dst_bmp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            dst_bmp = null;
        }

        return dst_bmp;
    }

    /**
     * Copies bmp with corners of the given radius made transparent; null for a null or recycled
     * input, and bmp itself when the output cannot be allocated, so the result may be the same
     * object as the input.
     */
    public static Bitmap roundCorners(Bitmap bmp, int radius) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }

        Bitmap output = null;
        int w = bmp.getWidth(), h = bmp.getHeight();

        try {
            output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bmp;
        }

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(0, 0, w, h);

        paint.setAntiAlias(true);
        paint.setDither(true);

        // The canvas is cleared to transparent and a rounded rectangle is painted as a mask; only
        // its alpha matters, since the bitmap's colours replace it.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, so the area outside the
        // rounded rectangle stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rectF, paint);

        return output;
    }

    /**
     * Scales src_bmp toward dst_width by dst_height: mode 0 keeps the aspect ratio and fits
     * inside, using the smaller scale on both axes; mode 1 stretches to fill exactly; any other
     * mode leaves the identity matrix, so the size is unchanged. Example, mode 0 with 1000x500
     * into 400x400: scale 0.4 gives 400x200.
     */
    public static Bitmap resize(Bitmap src_bmp, int dst_width, int dst_height, int mode) {
        Bitmap dst_bmp = null;
        int src_width = src_bmp.getWidth();
        int src_height= src_bmp.getHeight();
        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, src_width, src_height);
        RectF dst = new RectF(0, 0, dst_width, dst_height);

        if (mode == 0) {
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
        } else if (mode == 1) {
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        }

        float[] values = new float[9];

        matrix.getValues(values);
        try{
            dst_bmp = Bitmap.createScaledBitmap(src_bmp, (int)(src_width*values[Matrix.MSCALE_X]), (int)(src_height*values[Matrix.MSCALE_Y]), true);
        } catch (OutOfMemoryError e){
            e.printStackTrace();
            dst_bmp = null;
        }

        // The source is recycled whenever a different bitmap is returned, making the caller's
        // reference unusable; on out-of-memory null is returned and the source is kept.
        if (dst_bmp != null && dst_bmp != src_bmp) {
            src_bmp.recycle();
        }

        return dst_bmp;
    }

    /**
     * Encodes bmp as PNG in memory, or gives null for a null bitmap; PNG is lossless, so the
     * quality argument has no effect.
     */
    public static byte[] toPngBytes(Bitmap bmp) {
        if (bmp == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
