/*
 * Keeps cached reply texts and pictures on disk, and prepares pictures for display and upload. The
 * folders are static fields: FILEPATH and IMAGE_PATH are assigned by the application, and ROOT is
 * computed when the class loads. The bitmap helpers decode a file shrunk to about the size needed
 * and read its EXIF turn. They also scale, rotate and crop a picture into JPEG bytes for upload.
 */
package com.belrazo.android.app.filecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.belrazo.android.app.J_Application;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * The app's disk cache: reply texts under FILEPATH/<business code>/, pictures under IMAGE_PATH,
 * both inside ROOT (".../HouseApp/"), plus the bitmap decoding and scaling used with them.
 */
public class FileManager {

	/** Reply cache folder, set by J_Application.onCreate; ends with "/". */
	public static String FILEPATH;
	/** Picture cache folder, set by J_Application.onCreate; ends with "/". */
	public static String IMAGE_PATH;
	/**
	 * The HouseApp folder holding FILEPATH and IMAGE_PATH, chosen by the same rule as
	 * J_Application.onCreate (external storage when mounted, else the cache dir). This class is
	 * first used when onCreate assigns FILEPATH, so the application instance exists here.
	 */
	public static String ROOT = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
			? Environment.getExternalStorageDirectory().getAbsolutePath()
			: J_Application.getInstance().getCacheDir().getAbsolutePath()) + "/HouseApp/";

	/**
	 * The text of a UTF-8 file, its lines joined by "\n"; null when it is missing or unreadable.
	 */
	public static String readFileByLines(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with "\n" and the last line gets none, so "\r\n" endings become
				// "\n" and a final newline is dropped.
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	/**
	 * Writes text as UTF-8 to dir + fileName, creating dir; false on failure.
	 */
	public static boolean saveJsonFileToSD(String text, String dir, String fileName) {
		try {
			new File(dir).mkdirs();
			// An existing file of that name is overwritten.
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes a file, or everything inside a folder (the folder itself stays). A missing path is
	 * ignored.
	 */
	public static void deleteAllFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		// listFiles is null both for a plain file and for a missing path; delete on a missing path
		// just returns false.
		if (children == null) {
			file.delete();
			return;
		}
		for (File child : children) {
			deleteAllFile(child.getPath());
			// The child is emptied first because File.delete removes only empty folders.
			child.delete();
		}
	}

	/**
	 * Size of a file or of everything inside a folder, in MB; 0 when missing.
	 */
	public static float getFileSize(File file) {
		// Example: 2,464,154 bytes / 1024 / 1024 gives about 2.35.
		return size(file) / 1024f / 1024f;
	}

	private static long size(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long total = 0;
		for (File child : children) {
			total += size(child);
		}
		return total;
	}

	/**
	 * The value with two decimals, e.g. "2.35".
	 */
	public static String floatFormat(float f) {
		// DecimalFormat uses the default locale, so the decimal separator may be a comma.
		return new DecimalFormat("0.00").format(f);
	}

	/**
	 * The decoded picture file; null when it is missing or not a picture.
	 */
	public static Bitmap getBitmap(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getBitmap(String dir, String name) {
		return getBitmap(dir + name);
	}

	/**
	 * Cache file name for a picture URL or path: the text after "://" with every character other
	 * than letters, digits, '.', '-' and '_' replaced by '_', so different URLs get different names.
	 */
	public static String getBitmapName(String url) {
		return url.replaceFirst("^\\w+://", "").replaceAll("[^\\w.-]", "_");
	}

	/**
	 * Copies the stream to dir + fileName, creating dir; the file's path, or null on failure.
	 */
	public static String saveInputStreamToSdCard(InputStream is, String dir, String fileName) {
		// The input stream is read to its end but not closed, since the caller owns it; a failed
		// copy deletes the partial file.
		File file = new File(dir, fileName);
		try {
			new File(dir).mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return null;
		}
	}

	/**
	 * Decodes a picture file shrunk by a power of two while it stays at least reqWidth x reqHeight;
	 * null when it is missing or not a picture.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Each doubling is kept only while the halved size still meets both limits. Example: 4000
		// x 3000 with 100 x 100 goes 2, 4, 8, 16 and stops because 3000 / 2 / 16 = 93 is below
		// 100, giving about 250 x 187. A file that cannot be decoded leaves sample 1, and the
		// final decode returns null.
		while (options.outWidth / 2 / sample >= reqWidth && options.outHeight / 2 / sample >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Turns the picture by degree and shrinks it to fit inside w x h; JPEG bytes, or null when
	 * bitmap is null.
	 */
	public static ByteArrayInputStream scaleImg(Bitmap bitmap, int w, int h, int degree) {
		if (bitmap == null) {
			return null;
		}
		// For 90 or 270 degrees the width and height swap, so the limits are checked against the
		// picture as it will stand after turning.
		boolean turned = degree % 180 != 0;
		int bw = turned ? bitmap.getHeight() : bitmap.getWidth();
		int bh = turned ? bitmap.getWidth() : bitmap.getHeight();
		// Capped at 1, so a picture is never enlarged. Example: 4000 x 3000 turned 90 into 620 x
		// 620 gives min(620/3000, 620/4000) = 0.155 and a 465 x 620 result.
		float scale = Math.min(1f, Math.min((float) w / bw, (float) h / bh));
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		// The scale is applied first, in the bitmap's own axes, and then the turn.
		m.postRotate(degree);
		return toJpeg(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
	}

	/**
	 * Head icon: turns the picture by degree, scales it to cover w x h and keeps the centre
	 * w x h; JPEG bytes, or null when bitmap is null.
	 */
	public static ByteArrayInputStream scaleImg2(Bitmap bitmap, int w, int h, int degree) {
		if (bitmap == null) {
			return null;
		}
		boolean turned = degree % 180 != 0;
		int tw = turned ? h : w;
		int th = turned ? w : h;
		// The larger ratio makes the scaled picture cover the target in both directions; cw x ch
		// is the source area that scales to tw x th.
		float scale = Math.max((float) tw / bitmap.getWidth(), (float) th / bitmap.getHeight());
		int cw = Math.max(1, Math.min(bitmap.getWidth(), Math.round(tw / scale)));
		int ch = Math.max(1, Math.min(bitmap.getHeight(), Math.round(th / scale)));
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		m.postRotate(degree);
		// Example: 4000 x 3000 into 120 x 120 with no turn gives scale 0.04, a 3000 x 3000 centre
		// crop starting at x 500, and a 120 x 120 result.
		return toJpeg(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cw) / 2, (bitmap.getHeight() - ch) / 2, cw, ch, m, true));
	}

	private static ByteArrayInputStream toJpeg(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG quality 85 of 100, with the whole output held in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * A camera or gallery picture for the tip-off form, decoded no larger than needed for its
	 * 620 x 620 upload copy; null when it is missing or not a picture.
	 */
	public static Bitmap getBitmapBaoliao(String path) {
		return decodeSampledBitmapFromResource(path, 620, 620);
	}

	/**
	 * The EXIF orientation of a JPEG file in degrees: 0, 90, 180 or 270.
	 */
	public static int readPictureDegree(String path) {
		try {
			// Flipped or transposed orientations and a missing tag all give 0; a file that cannot
			// be read throws, which also gives 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
