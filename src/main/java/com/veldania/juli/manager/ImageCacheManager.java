/*
 * Singleton that builds volley's ImageLoader over one ImageLoader.ImageCache chosen at init. That
 * cache is either an LruCache bounded by bitmap byte size or a folder holding one compressed file
 * per URL. Disk file names are the MD5 hex of the URL, so any URL maps to a fixed-length name. The
 * disk cache updates a file's modified time on every read. After every write it deletes the least
 * recently used files until the folder fits its byte limit.
 */
package com.veldania.juli.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Image cache for volley's ImageLoader, kept either in memory or on disk. init must run before
 * getImageLoader, getBitmap or putBitmap.
 */
public class ImageCacheManager {

	public enum CacheType {
		DISK, MEMORY
	}

	private static ImageCacheManager instance;

	private ImageLoader.ImageCache imageCache;
	private ImageLoader imageLoader;

	private ImageCacheManager() {
	}

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	/**
	 * @param uniqueName folder (under the app's cache folder) of the disk cache
	 * @param cacheSize bytes the cache may hold
	 * @param compressFormat how images are written to disk
	 * @param quality compress quality, 0-100
	 */
	public void init(Context context, String uniqueName, int cacheSize,
			Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
		if (type == CacheType.DISK) {
			// The folder lives under the app's private cache directory, which the system may
			// clear.
			imageCache = new DiskCache(new File(context.getCacheDir(), uniqueName), cacheSize, compressFormat, quality);
		} else {
			imageCache = new MemoryCache(cacheSize);
		}
		// Calling init again replaces both the cache and the loader, so loaders obtained earlier
		// keep using the old cache.
		imageLoader = new ImageLoader(RequestManager.getRequestQueue(), imageCache);
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public Bitmap getBitmap(String url) {
		// Throws NullPointerException before init, since imageCache is only set there.
		return imageCache.getBitmap(url);
	}

	public void putBitmap(String url, Bitmap bitmap) {
		imageCache.putBitmap(url, bitmap);
	}

	private static String keyOf(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// MD5 yields 16 bytes, so every key is 32 hex characters.
			byte[] digest = md.digest(url.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff treats the byte as unsigned so it prints as two hex digits,
				// e.g. -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Fallback when MD5 is unavailable; this key can be negative and can collide.
			return String.valueOf(url.hashCode());
		}
	}

	private static class MemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
		MemoryCache(int maxBytes) {
			super(maxBytes);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts bytes per row times rows, so maxBytes limits pixel memory rather than the
			// number of entries; a 100×100 ARGB_8888 bitmap counts 40000.
			return value.getRowBytes() * value.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}

	/** One file per image; when the folder grows past maxBytes the oldest files go first. */
	private static class DiskCache implements ImageLoader.ImageCache {
		private final File dir;
		private final long maxBytes;
		private final Bitmap.CompressFormat format;
		private final int quality;

		DiskCache(File dir, long maxBytes, Bitmap.CompressFormat format, int quality) {
			this.dir = dir;
			this.maxBytes = maxBytes;
			this.format = format;
			this.quality = quality;
			dir.mkdirs();
		}

		@Override
		public synchronized Bitmap getBitmap(String url) {
			File file = new File(dir, keyOf(url));
			if (!file.exists()) {
				return null;
			}
			// Updating the time on read makes trim evict by last use rather than by last write.
			file.setLastModified(System.currentTimeMillis());
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}

		@Override
		public synchronized void putBitmap(String url, Bitmap bitmap) {
			File file = new File(dir, keyOf(url));
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				bitmap.compress(format, quality, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Trimming after each write keeps the folder at or under maxBytes. A single file
			// larger than the limit is deleted too, including the one just written.
			trim();
		}

		private void trim() {
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			long total = 0;
			for (File f : files) {
				total += f.length();
			}
			// Each pass scans the same file list, skips files already deleted and removes the
			// oldest remaining one until the total fits.
			while (total > maxBytes) {
				File oldest = null;
				for (File f : files) {
					if (f.exists() && (oldest == null || f.lastModified() < oldest.lastModified())) {
						oldest = f;
					}
				}
				// Stops once no file is left to delete, so the loop cannot spin forever.
				if (oldest == null) {
					break;
				}
				total -= oldest.length();
				oldest.delete();
			}
		}
	}
}
