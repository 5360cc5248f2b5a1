/*
 * Static helpers for loading, resizing, rotating and encoding bitmaps. decodeSampledBitmap first
 * reads only a file's bounds, then picks a sample size through computeSampleSize and
 * calculateInSampleSize, decodes, and rotates by the EXIF angle from readExifRotation.
 * getCachedBitmap wraps that decode in a small most-recent-first cache, recentBitmaps,
 * synchronized on that list, and retries with half the pixel budget after each OutOfMemoryError.
 * compressToSize keeps scaling through scaleBitmap until the JPEG output fits a size in kilobytes.
 */
package com.sn.camera.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BitmapUtil {
	/**
	 * Capacity of recentBitmaps: adding a fifth entry recycles the oldest entry's bitmap and drops
	 * that entry.
	 */
	private static int maxCachedBitmaps=4;
	public static Map cache = new HashMap();
	public static long  cacheSizeLimit = 640*960;
	  /**
	   * Each element is a one-entry Map from file path to Bitmap, with the newest at index 0.
	   */
	  public static List recentBitmaps = new ArrayList();// Latest bitmaps
	  /**
	   * Sentinel entry used only inside getCachedBitmap to move a hit to the front; it is removed
	   * again before the method returns.
	   */
	  public static Map placeholder = new HashMap();// place holder
	
	/**
	 * Rounds the raw size from computeSampleSize up to a power of two when it is at most 8, and
	 * otherwise up to a multiple of 8; for example 3 becomes 4, 8 stays 8 and 9 becomes 16.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	

	/**
	 * Returns a filtered copy rotated by degrees. Any exception, including one raised for a null
	 * bm, is printed and the result is null.
	 */
	public static Bitmap rotate(int degrees, Bitmap bm) {
		Bitmap bmResult = null;
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			bmResult = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmResult;
	}

	/**
	 * Scale bitmap to a new width and height
	 */
	public static Bitmap scaleBitmap(Bitmap source, double width, double height) {
		// Scale factors are the new size over the old size on each axis; for example 800x600 to
		// 400x300 uses 0.5 on both.
		float srcWidth = source.getWidth();
		float srcHeight = source.getHeight();

		Matrix m = new Matrix();
		float scaleX = ((float) width) / srcWidth;
		float scaleY = ((float) height) / srcHeight;
		m.postScale(scaleX, scaleY);

		return Bitmap.createBitmap(source, 0, 0, (int) srcWidth,
				(int) srcHeight, m, true);
	}

	/**
	 * Compress the bitmap gradually until the size of compressed bitmap
	 * approaches the expected size. Note: the quality of bitmap will drop
	 * gradually when it's being compressed by this method.
	 */
	public static Bitmap compressToSize(Bitmap original, int expectedSizeInK) {
		double size;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		original.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// size counts whole kilobytes, because the integer division happens before the value
		// widens to double; 1500 bytes count as 1.
		size = baos.toByteArray().length / 1024;

		Bitmap tmpResult = original;
		while (size > expectedSizeInK) {

			// Each pass shrinks both sides by the square root of the overshoot, so the pixel count
			// drops by about that ratio; 400K against 100K gives rate 4, which halves width and
			// height.
			double rate = size / expectedSizeInK;
			try {
				tmpResult = scaleBitmap(tmpResult, tmpResult.getWidth()
						/ Math.sqrt(rate), tmpResult.getHeight()
						/ Math.sqrt(rate));
				baos.close();

				baos = new ByteArrayOutputStream();
				tmpResult.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				size = baos.toByteArray().length / 1024;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return tmpResult;
	}
	/**
	 * Returns the cached bitmap for path, or decodes the file with a 1024*1024-pixel budget and
	 * caches the result; a cache hit is moved to index 0.
	 */
	public static Bitmap getCachedBitmap(String path) {
		Bitmap photo = null;
		synchronized (recentBitmaps) {
			for (Iterator iterator = recentBitmaps.iterator(); iterator
					.hasNext();) {
				Map map = (Map) iterator.next();
				if (map.containsKey(path)) {
					// move the hit to the front of the list
					recentBitmaps.add(0, placeholder);
					// Trace for [A,B,C] hitting C: adding the sentinel gives [P,A,B,C], swapping
					// index 0 with C at index 3 gives [C,A,B,P], and removing P leaves [C,A,B], so
					// the other entries keep their order. Returning right away means the iterator
					// is not used after the list changed.
					Collections.swap(recentBitmaps, 0,
							recentBitmaps.indexOf(map));
					recentBitmaps.remove(placeholder);
					return (Bitmap) map.get(path);
				}
			}
			photo = null;
			// Pixel budget for decodeSampledBitmap; it halves after each OutOfMemoryError
			// (1048576, then 524288 and so on) until a decode succeeds.
			int PHOTO_SIZE = 1024 * 1024;
			while (true) {
				try {
					photo = BitmapUtil.decodeSampledBitmap(path,
							PHOTO_SIZE);
					// read into memory
					// Add to the list of recently used bitmaps
					Map map = new HashMap();
					map.put(path, photo);
					recentBitmaps.add(0, map);
					// Once the list holds more than four maps, the bitmaps in the last map are
					// recycled before the map is dropped, so a caller still holding one of them
					// finds it recycled.
					if (recentBitmaps.size() > maxCachedBitmaps) {
						Map toRecycle = (Map) recentBitmaps
								.get(recentBitmaps.size() - 1);
						for(Iterator itr = toRecycle.entrySet().iterator(); itr.hasNext();) {
							Map.Entry entry = (Map.Entry) itr.next();
							if(entry != null && entry.getValue() != null && ((Bitmap)entry.getValue()).isRecycled() == false) {
								((Bitmap)entry.getValue()).recycle();
							}
						}
						recentBitmaps.remove(toRecycle);
					}
					break;
				} catch (OutOfMemoryError e) {
					// sometimes the photo is too large to be read into
					// memory
					// Avoid this by specifying a maximum size when reading
					Logger.logError("BitmapRead", "Bitmap Read OOM : PHOTO_SIZE : "+PHOTO_SIZE);
					e.printStackTrace();
					PHOTO_SIZE /= 2;
					// A bitmap already decoded in this pass is recycled before the retry.
					if (photo != null) {
						photo.recycle();
					}
				}
			}
		}
		return photo;
	}
	/**
	 * With inJustDecodeBounds set, the first decodeFile only fills outWidth and outHeight, and the
	 * second decodes with the chosen inSampleSize. A 4000x3000 image with a budget of 1048576
	 * gives ceil(sqrt(11.44)) = 4, so it loads at 1000x750 before rotation.
	 */
	public static Bitmap decodeSampledBitmap(String path, int maxNumOfPixels) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(path, opts);

			// calculate the sample size for loading into memory
			opts.inSampleSize = calculateInSampleSize(opts, -1, maxNumOfPixels);
			opts.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(path, opts);
			// A null decode result reaches rotate, whose catch makes this method return null.
			bm = rotate(readExifRotation(path), bm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}
	/**
	 * Returns the largest part of the image that has the screen's aspect ratio: full height when
	 * the image is relatively wider, full width otherwise. A 1080x1920 screen (ratio 0.5625) with
	 * a 4000x3000 image keeps y at 3000 and gives x 1687.
	 */
	public static Point getFitSize(Point screenSize, Point imageSize) {
		Point result = new Point();
		Double screenRatio = Double.valueOf(screenSize.x)
				/ Double.valueOf(screenSize.y);
		Double imageRatio = Double.valueOf(imageSize.x)
				/ Double.valueOf(imageSize.y);
		if (imageRatio > screenRatio) {
			result.y = imageSize.y;
			result.x = (int) (screenRatio * result.y);
		} else {
			result.x = imageSize.x;
			result.y = (int) (result.x / screenRatio);
		}
		return result;
	}

	/**
	 * Encodes at quality 100 in the given format; a null bitmap gives null rather than an empty
	 * array.
	 */
	public static byte[] toBytes(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
		byte[] result = null;
		if (bitmap == null) {
			return result;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(compressFormat, 100, baos);
		result = baos.toByteArray();
		return result;
	}
	/**
	 * A value of -1 turns either limit off. The pixel limit gives ceil(sqrt(w*h/max)). The side
	 * limit gives the smaller of floor(w/min) and floor(h/min), or 128 when unset. When that side
	 * bound is not below the pixel size, it is returned only if a side limit was given; otherwise
	 * the pixel size is returned.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize;
		double w = options.outWidth;
		double h = options.outHeight;

		if (maxNumOfPixels == -1) {
			initialSize = 1;
		} else {
			initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		}
		int upperBound;
		if (minSideLength == -1) {
			upperBound = 128;
		} else {
			upperBound = (int) Math.min(Math.floor(w / minSideLength),
					Math.floor(h / minSideLength));
		}

		if (upperBound >= initialSize) {
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				return 1;
			} else if (minSideLength == -1) {
				return initialSize;
			} else {
				return upperBound;
			}
		}

		return initialSize;
	}
	/**
	 * Maps the EXIF orientation tag to degrees for rotate. Flip and transpose orientations, a
	 * missing tag and an IOException all give 0.
	 */
	public static int readExifRotation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			case ExifInterface.ORIENTATION_NORMAL:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
}
