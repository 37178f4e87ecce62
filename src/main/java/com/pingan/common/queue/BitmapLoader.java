/*
 * Static helpers that download bitmaps, read and write a PNG disk cache on external storage, and
 * decode all bytes through decodeSampled. decodeSampled shrinks large images by powers of two
 * until the computed pixel count is at most 640 × 640. URLs that fail as not found are kept in
 * failedUrls so callers can skip them. Errors are printed and reported as null or false instead of
 * being thrown.
 */
package com.pingan.common.queue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.pingan.common.tools.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;

public final class BitmapLoader {
	
	public static final HashSet<String> failedUrls = new HashSet<String>();

	/**
	 * 获取bitmap大小
	 */
	private static int bitmapSize(Bitmap bitmap) {
		int len = 0;
		if (null != bitmap) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				len = baos.size();
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return len;
	}

	/**
	 * 下载bitmap
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap result = null;
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 32];
		InputStream is = null;
		try {
			// 与请求相同的 30 秒超时，图片服务器无应答时不会一直占住队列
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			is = connection.getInputStream();
			int count;
			while ((count = is.read(buffer)) != -1) {
				o.write(buffer, 0, count);
			}
			result = decodeSampled(o.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			// Only FileNotFoundException, which a URLConnection for an HTTP 404 raises from
			// getInputStream, marks a url as failed; timeouts and other errors leave it retryable.
			if (e instanceof FileNotFoundException) {
				failedUrls.add(url);
			}
			result = null;
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 从缓存读取图片
	 */
	public static Bitmap loadBitmapFromCache(String fileName, String cacheDir) {
		// fileName is appended as is, so cacheDir must end with a path separator.
		return loadFromFile(cacheDir + fileName);
	}
	
	/**
	 * [缩放实体字节，返回实际大小]
	 */
	private static Bitmap decodeSampled(byte[] data) {
		Bitmap bitmap = null;
		if (data == null || data.length == 0) return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int counter = 0;
		try {
			// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
			opts.inJustDecodeBounds = true;
			// The bounds-only pass fills outWidth and outHeight without allocating pixels.
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// 计算inSampleSize值
		int ratio = 1;
		// For 3000×2000: 6,000,000 > 409,600; counter 1 gives 1500×1000 = 1,500,000; counter 2
		// gives 750×500 = 375,000, which fits, so ratio ends at 4.
		while ((opts.outWidth >> counter) * (opts.outHeight >> counter) > (640 * 640)) {
			++counter;
			ratio *= 2;
		}
		// 使用计算得到的inSampleSize值再次解析图片
		opts.inSampleSize = ratio;
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

		return bitmap;
	}

	/**
	 * 缓存图片到SD卡
	 */
	public static boolean saveBitmap(String fileName, Bitmap bitmap, String saveDir) {
		// Returns false without writing when external storage is unavailable, when free space is
		// below the bitmap's PNG size, or when writing throws.
		if (StorageUtils.isExternalStorageAvailable()) {
			// 判断当前外存状况
			String sdPath = Environment.getExternalStorageDirectory().getPath();
			StatFs sf = new StatFs(sdPath);
			long blockSize = sf.getBlockSize();
			// blockSize is a long, so the product is computed in long. Free space is measured on
			// the storage root, not on saveDir.
			long freeSpace = sf.getAvailableBlocks() * blockSize;
		    if (freeSpace < bitmapSize(bitmap)) return false;
		    
			File filePath = new File(saveDir);
		    if (!filePath.exists()) filePath.mkdirs();
		    
			File file = new File(filePath, fileName);
			// An existing file is deleted and then recreated by the FileOutputStream below; a
			// missing one is created first.
			if (file.exists()) {
				file.delete();
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				if (null != bitmap) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
					bos.close();
				}
			} catch (Exception e) {
				return false;
			} finally {
				try {
					// Errors here are ignored, because the success path may already have closed
					// the stream.
					if (null != bos) {
						bos.flush();
						bos.close();
					}
				} catch (IOException ioe) { }
			}

		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Reads to the end of the stream into memory; the caller closes in.
	 */
	private static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = in.read(buffer, 0, buffer.length)) != -1) {
			bout.write(buffer, 0, len);
		}
		bout.flush();
		return bout.toByteArray();
	}
	
	/**
	 * Returns null when storage is unavailable, the file is absent, or reading or decoding fails.
	 */
	private static Bitmap loadFromFile(String fileName) {
		Bitmap result = null;
		FileInputStream fis = null;
		try {
			if (StorageUtils.isExternalStorageAvailable()) {
				File file = new File(fileName);
				if (!file.exists()) return null;
				fis = new FileInputStream(file);
				result = decodeSampled(readStream(fis));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
