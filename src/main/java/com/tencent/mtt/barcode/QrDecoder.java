/*
 * Reads QR codes outside the live camera path. An encoded image is decoded at a reduced sample
 * size, its ARGB pixels are converted to a byte frame of Y followed by interleaved chroma, and
 * that frame is wrapped as a ZXing luminance source, the same form a camera frame takes.
 * containsQrCode runs only the finder-pattern detector on such a frame, giving a yes or no without
 * decoding.
 */
package com.tencent.mtt.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.detector.Detector;
import com.tencent.mtt.device.ToastUtils;

import java.util.Hashtable;
import java.util.Vector;

public class QrDecoder
{
	/**
	 * Decodes an image after first reading only its bounds to choose a sample size. Both sides
	 * strictly between 800 and 1920 halve it (1000x1200 becomes 500x600), either side above 1920
	 * quarters it (2400x1000 becomes 600x250), and anything else, including a side of exactly 1920
	 * or a 700x1200 image, stays full size.
	 */
	public static Bitmap decodeSampled(byte[] data)
	{
		if (data == null)
		{
			return null;
		} 
		else
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opt);
			int rawWidth = opt.outWidth;
			int rawHeight = opt.outHeight;
			opt.inSampleSize = 1;

			if ((rawWidth > 800) && (rawWidth < 1920) && (rawHeight > 800) && (rawHeight < 1920))
			{
				opt.inSampleSize = 2;
			}
			else if ((rawWidth > 1920) || (rawHeight > 1920))
			{
				opt.inSampleSize = 4;
			}

			opt.inJustDecodeBounds = false;

			try
			{
				// Bytes that are not a decodable image return null here without a toast; only an
				// OutOfMemoryError reaches the toast below.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);

				return bitmap;
			} catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
		}
		ToastUtils.show(R.string.out_of_memory_toast, 0);

		return null;
	}

	/**
	 * Reads the QR code of an encoded image: the image is decoded as decodeSampled does, its
	 * pixels are turned into a frame as argbToYuv does, and the frame is read as the scanner reads
	 * a camera frame. Null when the image holds no readable QR code.
	 */
	public static Result decodeQrCode(byte[] data)
	{
		Bitmap b = decodeSampled(data);
		if (b == null)
			return null;
		int width = b.getWidth();
		int height = b.getHeight();
		int argb[] = new int[width * height];
		b.getPixels(argb, 0, width, 0, 0, width, height);
		// The pixels are now copied into argb, so the bitmap's memory can be freed before the
		// decode.
		b.recycle();
		Hashtable hashMap = new Hashtable(3);
		Vector vector = new Vector();
		vector.add(BarcodeFormat.QR_CODE);
		// Restricting the reader to QR_CODE keeps it from trying other barcode formats.
		hashMap.put(DecodeHintType.POSSIBLE_FORMATS, vector);
		MultiFormatReader multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hashMap);
		try
		{
			// Any ReaderException, whether nothing was found or the code was unreadable, becomes
			// null.
			return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					buildSource(argbToYuv(argb, width, height), width, height))));
		}
		catch (ReaderException e)
		{
			return null;
		}
	}

	/**
	 * Wraps a frame as a full-size luminance source with no crop and no mirroring; only its first
	 * width*height bytes, the Y plane, are read.
	 */
	public static PlanarYUVLuminanceSource buildSource(byte[] data, int width, int height)
	{
	    return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}

	/**
	 * Reports whether a QR finder pattern can be located in a frame laid out as buildSource
	 * expects, without decoding it; null data and any exception or error from binarizing or
	 * detecting give false.
	 */
	public static boolean containsQrCode(byte[] data, int width, int height)
	{
		boolean found = false;

		if (data != null)
		{
			Hashtable hashMap = new Hashtable(3);
			Vector vector = new Vector();
			vector.add(BarcodeFormat.QR_CODE);

			hashMap.put(DecodeHintType.POSSIBLE_FORMATS, vector);

			MultiFormatReader multiFormatReader = new MultiFormatReader();
			multiFormatReader.setHints(hashMap);
			PlanarYUVLuminanceSource source = buildSource(data, width, height);

			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

			try
			{
				Detector d = new Detector(binaryBitmap.getBlackMatrix());
				d.detect(hashMap);
				found = true;
			}
			catch (NotFoundException e)
			{
				found = false;
			}
			catch (FormatException e)
			{
				found = false;
			}
			catch (Throwable e)
			{
				found = false;
			}
		}
		return found;
	}

	// 输出 Y 平面，其后为交错存放的 U/V 平面
	public static byte[] argbToYuv(int[] pix, int width, int height)
	{
		// Y takes width*height bytes, then each pair of rows shares one chroma row of width bytes,
		// with U at even and V at odd offsets. For a 4x2 image the array is 12 bytes: Y at 0 to 7,
		// and pixel (3,1) writes its U and V to 10 and 11.
		final int frameSize = width * height;
		byte rgba[] = null;
		rgba = new byte[frameSize * 3 / 2];
		// Odd sizes need extra room because a last lone column or row still writes a full chroma
		// pair, e.g. a 3x3 image writes up to index 15 and gets 16 bytes.
		if (width % 2 == 1)
		{
			rgba = new byte[frameSize * 3 / 2 + 1];
		}
		if (height % 2 == 1)
		{
			if (width % 2 == 1)
			{
				rgba = new byte[frameSize * 3 / 2 + 1 + (width / 2) + 1];
			} 
			else
			{
				rgba = new byte[frameSize * 3 / 2 + (width / 2)];
			}

		}
		int R, G, B, Y, U, V;
		int index = 0;
		for (int j = 0; j < height; j++)
		{
			for (int i = 0; i < width; i++)
			{
				B = (pix[index] & 0xff0000) >> 16;
				G = (pix[index] & 0xff00) >> 8;
				R = pix[index] & 0xff;

				// Integer BT.601 conversion, clamped to 16 to 255 for Y and 0 to 255 for U and V;
				// a white pixel gives Y = ((220*255+128)>>8)+16 = 235 and U = V = 128.
				Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
				V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
				Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
				U = U < 0 ? 0 : (U > 255 ? 255 : U);
				V = V < 0 ? 0 : (V > 255 ? 255 : V);

				rgba[j * width + i] = (byte) Y;

				// All four pixels of a 2x2 block write the same chroma pair, so the last one in
				// scan order, the bottom-right pixel, decides its value.
				rgba[(j >> 1) * width + frameSize + (i & ~1) + 0] = (byte) U;
				rgba[(j >> 1) * width + frameSize + (i & ~1) + 1] = (byte) V;

				index++;
			}
		}
		return rgba;
	}
}
