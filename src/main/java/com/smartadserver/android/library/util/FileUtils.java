package com.smartadserver.android.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A utility class which contains static methods to deal with files.
 */
public class FileUtils {

	private final static String logTag = FileUtils.class.getSimpleName();

	/**
	 * This method deletes a directory and all its subdirectories and children.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		// listFiles() may return null for an unreadable directory, which would make this loop
		// throw a NullPointerException.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);
		}
		// Children are deleted first because File.delete() fails on a non-empty directory.
		fileOrDirectory.delete();
	}

	/**
	 * A method to download a file from a given URL (accessible from the Internet) and save it to local app folder.
	 * 
	 * @param context
	 *            The Android context
	 * @param url
	 *            The URL of the file to download.
	 * @param destinationLocationIdentifier
	 *            The identifier of the destination local folder. This only acts as an identifier. This should be exactly replicated when later accessing this file. Can't be null !
	 * @param filename
	 *            The name of the file when persisted locally.
	 */
	public static void downloadFileToPath(Context context, String url, String destinationLocationIdentifier, String filename) {

		InputStream is = null;
		FileOutputStream fos = null;
		BufferedInputStream ism = null;
		IOException error = null;

		try {
			// open url connection
			URL urlObj = new URL(url);
			URLConnection conn = urlObj.openConnection();
			// Both timeouts are 3000 ms, so a stalled server raises an IOException instead of
			// blocking the caller.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);

			// buffer it
			is = conn.getInputStream();
			ism = new BufferedInputStream(is, 4096);

			// simple copy operation
			fos = FileUtils.getFileOutputStreamFromPath(context, destinationLocationIdentifier, filename);

			// Turning a null stream into an IOException routes it through the same cleanup and
			// rethrow path as network failures.
			if (fos == null) {
				throw new FileNotFoundException("Can not write file to location :" + destinationLocationIdentifier + "/" + filename);
			}

			byte[] buffer = new byte[4096];
			int count = 0;
			// The first pass writes zero bytes because count starts at 0; each read result is
			// written on the next pass, and -1 ends the loop before it is written.
			while (count != -1) {
				fos.write(buffer, 0, count);
				count = ism.read(buffer);
			}
		} catch (IOException e) {
			// The error is kept rather than thrown here so both streams are closed before it is
			// rethrown.
			error = e;
			// A file cut short by the error is not left behind as if it were whole.
			if (fos != null) {
				new File(context.getDir(destinationLocationIdentifier, Context.MODE_PRIVATE), filename).delete();
			}
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (ism != null) {
					ism.close();
				}
				// A close failure skips this rethrow and replaces the stored error, because the
				// IOException from close() is thrown first.
				if (error != null) {
					throw error;
				}
			} catch (IOException e) {
				// The IOException leaves as unchecked, so callers get no compile-time notice that
				// this method fails.
				throw FileUtils.<RuntimeException>rethrowUnchecked(e);
			}
		}
	}

	/**
	 * This methods returns the contents of a file accessible from a given URL (valid accepted URL types are : http, file)
	 * 
	 * @param fileURLStr
	 *            The file location in URL form. Valid accepted URL types are : http, file.
	 * @return The String containing the file contents, or null if the file is not accessible.
	 */
	public static String getFileContents(String fileURLStr) {
		// Stays null when the string is not a valid URL.
		String ret = null;
		try {
			URL fileURL = new URL(fileURLStr);
			ret = getFileContentsFromURL(fileURL);
		} catch (MalformedURLException e) {
		}

		return ret;
	}

	/**
	 * This method returns the contents of a file accessible from a given URL (Valid accepted URL types are : http, file).
	 * 
	 * @param fileURL
	 *            The file location in URL form. Valid accepted URL types are : http, file.
	 * @return The String containing the file contents, or null if the file is not accessible.
	 */
	public static String getFileContentsFromURL(URL fileURL) {
		return getFileContentsFromURL(fileURL, null);
	}

	/**
	 * This method returns the contents of a file accessible from a given URL (Valid accepted URL types are : http, file).
	 * 
	 * @param fileURL
	 *            The file location in URL form. Valid accepted URL types are : http, file.
	 * @param finalUrl
	 *            Optional parameter. Used if the final URL is to be known (in case of redirections). Must be String or null. If finalUrl is not null, its first element (finalUrl[0]) will be filled
	 *            with the resolved final URL of the request.
	 * @return The String containing the file contents, or null if the file is not accessible.
	 */
	public static String getFileContentsFromURL(URL fileURL, String[] finalUrl) {
		String ret = null;

		InputStream is = null;
		ByteArrayOutputStream fos = null;
		BufferedInputStream ism = null;

		try {
			URLConnection conn = fileURL.openConnection();
			is = conn.getInputStream();

			// get url
			if (finalUrl != null && finalUrl.length > 0) {
				// conn.getURL() gives the URL after redirects, which may differ from fileURL.
				String resolvedFinalUrl = conn.getURL().toString();
				finalUrl[0] = resolvedFinalUrl;
			}

			ism = new BufferedInputStream(is, 4096);
			fos = new ByteArrayOutputStream(4096);

			byte[] buffer = new byte[4096];
			int count = 0;
			while (count != -1) {
				fos.write(buffer, 0, count);
				count = ism.read(buffer);
			}
			ret = fos.toString();
		} catch (IOException e) {
			// On a read error the result stays null, even when some bytes were already read.
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (ism != null) {
					ism.close();
				}
			} catch (IOException e) {
			}
		}

		return ret;
	}

	/**
	 * This method returns a FileOutputStream for the given path inside appDataDirectory, creating missing subdirectories, if appDataDirectory exists.
	 * 
	 * @param context
	 *            The Android context to get the application folder from.
	 * @param appDataDirectory
	 *            The name of the app data directory holding the file.
	 * @param path
	 *            The path of the file inside the app data directory.
	 * @return A FileOutputStream corresponding to the file if it could be opened, null if not.
	 */
	public static FileOutputStream getFileOutputStreamFromPath(Context context, String appDataDirectory, String path) {
		if (context == null || path == null || appDataDirectory == null) {
			return null;
		}

		// open appDataDirectory
		File dir = context.getDir(appDataDirectory, Context.MODE_PRIVATE);
		// Only the top directory is checked; the subdirectories below are created on demand.
		if (dir == null || dir.exists() == false) {
			return null;
		}

		// create subfolders if necessary
		String[] fileNamePath = path.split("/");

		// Every segment but the last is a folder; for "a/b/c.bin" the folders a and b are made
		// under dir and the file is c.bin.
		for (int i = 0; i < fileNamePath.length - 1; i++) {
			dir = new File(dir, fileNamePath[i]);
			if (dir.exists() == false) {
				// mkdir() creates only one level, which works because the parents were made on
				// earlier passes.
				dir.mkdir();
			}
		}

		// get file
		String fileName = fileNamePath[fileNamePath.length - 1];
		File file = new File(dir, fileName);

		FileOutputStream fOut;
		try {
			// Opens without append, so an existing file is truncated.
			fOut = new FileOutputStream(file);
			return fOut;
		} catch (FileNotFoundException e) {
		}

		return null;
	}

	/**
	 * Initializes http response cache on supported devices.
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	public static void initHTTPCache(Context context) {
		// Initialize HttpResponseCache
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				// Installing only when no cache exists keeps repeated calls from replacing a cache
				// that is already set up.
				if (HttpResponseCache.getInstalled() == null) {
					File httpCacheDir = new File(context.getApplicationContext().getCacheDir(), "http");
					// 10 * 1024 * 1024 = 10,485,760 bytes.
					long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
					HttpResponseCache.install(httpCacheDir, httpCacheSize);

				}
			} catch (Exception ex) {
				// something went wrong, ignore.
			}
		}
	}

	/**
	 * Returns the Object stored in the specified file from the specified app data directory.
	 * 
	 * @param context
	 * @param appDataDirectory
	 *            An identifier used to know in which app data directory to read the object.
	 * @param filepath
	 *            The local path to the file.
	 * @return The Object stored in the file
	 */
	public static Object readObjectFromCache(Context context, String appDataDirectory, String filepath) {
		Object result = null;

		// open appDataDirectory
		File dir = context.getDir(appDataDirectory, Context.MODE_PRIVATE);
		// Any failure, including a missing file or a class mismatch during deserialization, is
		// logged and gives null.
		if (dir != null && dir.exists() == true) {

			// get subfolders if necessary
			String[] fileNamePath = filepath.split("/");

			// Splits the path the same way as getFileOutputStreamFromPath, so an object written
			// with a given path is read back from the same file.
			for (int i = 0; i < fileNamePath.length - 1; i++) {
				dir = new File(dir, fileNamePath[i]);
			}

			// get file
			String fileName = fileNamePath[fileNamePath.length - 1];
			File cacheFile = new File(dir, fileName);

			// load Object from file
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(cacheFile);
				BufferedInputStream bis = new BufferedInputStream(fis);
				ObjectInputStream ois = new ObjectInputStream(bis);
				result = ois.readObject();
				ois.close();

			} catch (Exception e) {
				SystemUtils.logDebug(logTag, e.getMessage());
			} finally {
				closeQuietly(fis);
			}

		}

		return result;
	}

	/**
	 * Writes the specified Serializable object to the specified file from the specified app data directory.
	 * 
	 * @param context
	 * @param o
	 * @param appDataDirectory
	 *            An identifier used to know in which app data directory to write the object.
	 * @param filepath
	 *            The local path to the file.
	 * @return true if everything when fine, false otherwise.
	 */
	public static boolean writeObjectToCache(Context context, Serializable o, String appDataDirectory, String filepath) {

		boolean isSuccess = false;
		FileOutputStream fos = null;

		try {
			// A null stream here makes the BufferedOutputStream fail on first write, so the catch
			// returns false.
			fos = FileUtils.getFileOutputStreamFromPath(context, appDataDirectory, filepath);

			BufferedOutputStream bos = new BufferedOutputStream(fos);
			ObjectOutputStream oos = new ObjectOutputStream(bos);

			oos.writeObject(o);
			oos.flush();
			oos.close();

			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
		} finally {
			closeQuietly(fos);
		}

		return isSuccess;
	}

	// closes the stream if there is one; a stream that is closed already stays closed
	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
