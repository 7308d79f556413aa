/*
 * Loads and caches images on a single background thread that is started when the class is first
 * used and shared through GetObject. loadDrawable answers from a soft-reference memory cache, or
 * else queues a LoadFileIcoEvent and returns null. run() takes queued events one at a time, in
 * order, and calls ok(). ok() downloads the icon into the external-storage folder if the file is
 * missing, reads it back, caches it and posts the event to the handler, which calls the callback.
 * loadApp shares the same cache but keys it by package name.
 */
package com.belrazo.android.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ImageLoader extends Thread {
	/**
	 * Built when the class is initialised; the constructor starts the worker, so the queue is
	 * served from then on.
	 */
	private static ImageLoader m_object = new ImageLoader();
	private Context m_ctx;

	private ImageLoader() {
		start();
	}

	/*
	 * url路径所接资源路径中文件的扩展名
	 */
	public String URL2FileEnd(String url) {
		// The extension includes the dot: "a/b.png" gives ".png". A dot at index 0, or no dot at
		// all, gives "".
		String retType = "";
		int lastIndex = url.lastIndexOf(".");
		if (lastIndex > 0)
			retType = url.substring(lastIndex);
		return retType;
	}

	public static ImageLoader GetObject(Context ctx) {
		// Every caller writes its context into the one shared instance, replacing the previous
		// one.
		m_object.m_ctx = ctx;
		return m_object;
	}

	/**
	 * Holds icon URLs from loadDrawable and ok(), and package names from loadApp, in one map. Soft
	 * references let the garbage collector free the drawables, so every read must check get() for
	 * null.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * The no-argument Handler binds to the looper of the thread that built the singleton, so
	 * callbacks run there rather than on the worker. The second callback argument is always null.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null)
				try {
					LoadFileIcoEvent event = (LoadFileIcoEvent) msg.obj;
					if (event != null) {
						event.callback.imageLoaded(event.image, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	};

	/**
	 * Clears only the memory cache; files already written to the folder stay and are reused by
	 * loadImageFromUrl.
	 */
	public void RemoveAll() {
		imageCache.clear();
	}

	// ****网络部分****
	/*
	 * 写入图像文件
	 */
	public boolean WriteImageFile(String CurL, Bitmap bm) {
		boolean ok = false;
		if (BitmapUtils.checkSDCard()) {
			String folder = RECOMMENDATION_ICON_DIRECTORY;
			// The file name is the text after the last "/", inside the folder constant.
			String fileName = CurL.substring(CurL.lastIndexOf("/") + 1);
			try {
				new File(folder).mkdirs();
				folder += fileName;
				File fl = new File(folder);
				fl.createNewFile();
				bm.compress(Bitmap.CompressFormat.PNG, 100,
						new FileOutputStream(fl));
				ok = true;
			} catch (Exception e) {
				Log.v("imgloader", "url is " + CurL);
				File fl = new File(folder);
				fl.delete();
			}
		}
		return ok;
	}

	/**
	 * Files are named by the text after the last "/", so two URLs that end in the same name share
	 * one file.
	 */
	public static final String RECOMMENDATION_ICON_DIRECTORY = Environment.getExternalStorageDirectory() + "/iamgeLoader/";

	/**
	 * Fetches only when no file exists yet, so a cached file is never refreshed. If decodeStream
	 * returns null, WriteImageFile throws inside its try, deletes the file and returns false.
	 */
	protected void loadImageFromUrl(String CurL) {
		String folder = RECOMMENDATION_ICON_DIRECTORY;
		String fileName = CurL.substring(CurL.lastIndexOf("/") + 1);
		File f = new File(folder + fileName);
		if (!f.exists()) {
			try {
				Bitmap image = BitmapFactory.decodeStream(new URL(
						CurL).openStream());

				WriteImageFile(CurL, image);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A non-static inner class, so ok() can reach the outer imageCache and handler.
	 */
	public class LoadFileIcoEvent {
		public NewAppBean fileBean;
		public Drawable image = null;
		public ImageCallback callback;

		/**
		 * Runs on the worker thread and checks the cache again, since another event may have
		 * filled it. When the load fails, the bean gets a null icon and nothing is posted, so the
		 * callback never fires.
		 */
		public void ok() {
			String CurL = fileBean.getAppIconUrl();
			if (imageCache.containsKey(CurL)) {
				SoftReference<Drawable> softReference = imageCache.get(CurL);
				if (softReference != null) {
					image = softReference.get();
					if (image != null) {

						handler.sendMessage(handler.obtainMessage(0, this));
						return;
					}
				}
			}
			// 没有映像图标
			loadImageFromUrl(fileBean.getAppIconUrl());
			String fileName = CurL.substring(CurL.lastIndexOf("/") + 1);
			image = Drawable.createFromPath(RECOMMENDATION_ICON_DIRECTORY + fileName);
			fileBean.setAppIcon(image);
			if (null != image) {
				SoftReference<Drawable> softReference = new SoftReference<Drawable>(
						image);
				imageCache.put(CurL, softReference);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = this;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * FIFO queue of pending events. Every access locks vec, which is also the monitor for
	 * wait/notify between addEvent and run.
	 */
	Vector<LoadFileIcoEvent> vec = new Vector<LoadFileIcoEvent>();

	public void addEvent(LoadFileIcoEvent event) {
		synchronized (vec) {
			vec.add(event);
			// Wakes the worker if it is blocked in vec.wait().
			vec.notify();
		}
	}

	/**
	 * Drops only events not yet taken; an event already inside ok() still finishes and calls its
	 * callback.
	 */
	public void cancel() {
		try {
			synchronized (vec) {
				if (vec.size() == 0)
					return;
				vec.removeAllElements();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	private boolean isrun = true;

	/**
	 * A hit returns the drawable at once. A cleared reference is removed, then the request is
	 * queued and null is returned, so the caller must wait for the callback.
	 */
	public Drawable loadDrawable(NewAppBean fileBean, ImageCallback callback) {
		if (imageCache.containsKey(fileBean.getAppIconUrl())) {
			SoftReference<Drawable> softReference = imageCache.get(fileBean
					.getAppIconUrl());
			if (softReference != null) {
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
			imageCache.remove(fileBean.getAppIconUrl());
		}

		LoadFileIcoEvent evt = new LoadFileIcoEvent();
		evt.fileBean = fileBean;
		evt.callback = callback;
		addEvent(evt);
		return null;
	}

	/**
	 * Synchronous: looks up the icon in the package manager on the calling thread. An unknown
	 * package caches nothing and returns null.
	 */
	public Drawable loadApp(Context ctx, String pkg_name) {
		if (imageCache.containsKey(pkg_name)) {
			SoftReference<Drawable> softReference = imageCache.get(pkg_name);
			if (softReference != null) {
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
			imageCache.remove(pkg_name);
		}

		try {
			Drawable drawable = ctx.getPackageManager().getApplicationIcon(
					pkg_name);
			imageCache.put(pkg_name, new SoftReference<Drawable>(drawable));
			return drawable;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void run() {
		while (isrun) {
			try {
				synchronized (vec) {
					// After waking, size is checked again under the lock, because cancel may have
					// emptied the queue; then event stays null and the loop waits again.
					if (vec.size() == 0) {
						vec.wait();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LoadFileIcoEvent event = null;
			synchronized (vec) {
				if (vec.size() > 0) {
					event = vec.remove(0);
				}
			}
			if (event != null) {
				event.ok();
			}
		}
	}

	/**
	 * Draws at the drawable's intrinsic size. Drawables that report -1, such as plain colours,
	 * make createBitmap throw.
	 */
	Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
