/*
 * Keeps map resource blocks cached on device storage and reports their versions. Each cached file
 * holds an int version, an int length and that many payload bytes. getMapResourceVersion reads the
 * version of each requested block. When a block has no usable cache, it seeds one from a bundled
 * asset through saveCache and then returns the lowest version found. readCache reopens a file past
 * its header for the payload. FileIO chooses external or internal storage by the same mounted
 * check for reading and writing.
 */
package caltetec.android.map;

import android.content.Context;
import android.os.Environment;

import com.dj.empireCn.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import caltetec.android.main.Common;

public final class MapResourceManager{

	public static int getMapResourceVersion(int mapID, int resourceBlockFlags){
		// only the sprite, fragment and image block flags (bits 18-20)
		int blockflags = resourceBlockFlags & 0x1c0000;
		// Stays Integer.MAX_VALUE when none of the three bits is set in the input.
		int version = Integer.MAX_VALUE;
		// Each set bit is handled on its own, so flags 0x40000 | 0x100000 check two files.
		for(byte i=0; i<32; i++){
			int flag = blockflags & (1<<i);
			if(flag != 0){
				int iversion = getMapResourceVersionBySingleBlockFlag(mapID, flag);
				// A version of 0 is what the single-block reader returns when the cache cannot be
				// opened or read.
				if(iversion == 0) {
					InputStream is = null;
					try{
						// The asset name has no game code, unlike the cache name built by
						// FileIO.getFileName.
						String fName = "mr." + mapID + "." + flag;
						is = MainActivity.mainActivity.getAssets().open(fName);
						if (is == null){
							return version;
						}

						DataInputStream dis = new DataInputStream(is);
						int ver = dis.readInt();
						// The asset holds a version followed by the same length-prefixed payload
						// that saveCache expects. Any failure here is swallowed, so the reread
						// below can still give 0.
						saveCache(mapID, ver, flag, dis);
					}
					catch (Exception e) {
					}
					finally {
						Common.safeClose(is);
					}

					iversion = getMapResourceVersionBySingleBlockFlag(mapID, flag);
				}
	
				// Keeps the minimum, so versions 3 and 5 give 3.
				if(iversion < version){
					version = iversion;
				}
			}
		}

		return version;
	}



	/**
	 * Returns 0 on any IOException, such as a missing file or one shorter than four bytes.
	 */
	private static int getMapResourceVersionBySingleBlockFlag(int mapID, int resourceBlockFlag) {
		int version = 0;
		FileInputStream fis = null;
		try {
			fis = FileIO.getFileInputStream(mapID, resourceBlockFlag);
			DataInputStream dis = new DataInputStream(fis);
			version = dis.readInt();

			dis.close();
			fis.close();


		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Common.safeClose(fis);
		}
		return version;
	}

	private static class FileIO {
		//filename: mr.[country].[mapID].[resourceBlockFlag]
		private static String getFileName(int mapID, int resourceBlockFlag) {
			String prefix = "mr.";
			String countryCode = Common.GAME_CODE;
			// Yields names like mr.<code>.<mapID>.<flag>, so each game code, map and block has its
			// own file.
			String fileName = prefix + countryCode + "." + mapID + "." + resourceBlockFlag;
			return fileName;
		}

		public static boolean isExternalStorageWritable() {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				return true;
			}
			return false;
		}

		public static FileOutputStream getFileOutputStream(int mapID, int resourceBlockFlag) throws FileNotFoundException {
			String fileName = getFileName(mapID, resourceBlockFlag);
			FileOutputStream fos;
			// The check is repeated on every call, so the storage used depends on the state at
			// that moment.
			if(isExternalStorageWritable()) {
				fos = getFileOutputStreamExternal(fileName);
			}
			else {
				fos = getFileOutputStreamInternal(fileName);
			}

			return fos;
		}

		private static FileOutputStream getFileOutputStreamInternal(String fileName) throws FileNotFoundException {
			File file = MainActivity.mainActivity.getFileStreamPath(fileName);
			if(file != null) {
				// Any existing file is removed before opening, so a new write never mixes with old
				// contents.
				file.delete();
			}

			FileOutputStream fos = MainActivity.mainActivity.openFileOutput(fileName, Context.MODE_PRIVATE);
			return fos;
		}

		private static FileOutputStream getFileOutputStreamExternal(String fileName) throws FileNotFoundException {
			FileOutputStream fos = null;
			File file = new File(MainActivity.mainContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			if(file.exists()) {
				Common.log3("3.7", "file.exists() = true");
				file.delete();
				file = new File(MainActivity.mainContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			}
			else {
				Common.log3("3.7", "file.exists() = false");
			}


			fos = new FileOutputStream(file);

			return fos;
		}

		public static FileInputStream getFileInputStream(int mapID, int resourceBlockFlag) throws FileNotFoundException {
			String fileName = getFileName(mapID, resourceBlockFlag);
			FileInputStream fis;
			if(isExternalStorageWritable()) {
				fis = getFileInputStreamExternal(fileName);
			}
			else {
				fis = getFileInputStreamInternal(fileName);
			}
			return fis;
		}

		private static FileInputStream getFileInputStreamInternal(String fileName) throws FileNotFoundException {
			FileInputStream fis = MainActivity.mainActivity.openFileInput(fileName);
			return fis;
		}

		private static FileInputStream getFileInputStreamExternal(String fileName) throws FileNotFoundException {

			File file = new File(MainActivity.mainContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			FileInputStream fis = new FileInputStream(file);

			return fis;
		}

		public static File getFile(String fileName) {
			File file;
			if(isExternalStorageWritable()) {
				file = new File(MainActivity.mainContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			}
			else {
				file = MainActivity.mainActivity.getFileStreamPath(fileName);
			}

			return file;
		}

	}

	/**
	 * Consumes a length and payload from the given stream. It writes version, length and payload
	 * to the cache, and returns a stream over the same bytes. It returns null when the length is
	 * zero or negative, or when any step fails.
	 */
	public static DataInputStream saveCache(int mapId, int version, int resourceBlockFlag, DataInputStream dis) { 		
		DataInputStream cacheDis = null;
		FileOutputStream fos = null;
		try{
			int length = dis.readInt();//數據長度
			if(length <= 0) {
				cacheDis = null;
			}
			else {
				// The whole payload is read before the file is opened, so a short input fails
				// without creating a file.
				byte[] bt = readBytes(dis, length);
				fos = FileIO.getFileOutputStream(mapId, resourceBlockFlag);
				DataOutputStream dos = new DataOutputStream(fos);
				dos.writeInt(version);
				dos.writeInt(length);
				dos.write(bt);
				// The returned stream reads from memory, not from the file, so callers can parse
				// it without reopening the cache.
				cacheDis = new DataInputStream(new ByteArrayInputStream(bt));
				dos.flush();
				dos.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
			if (fos != null) {
				Common.safeClose(fos);
				// A failure after the output stream opened removes the partial file, so a later
				// version check sees no cache.
				FileIO.getFile(FileIO.getFileName(mapId, resourceBlockFlag)).delete();
			}
		}

		return cacheDis;
	}

	private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
		byte[] buf = new byte[8192];
		// Initial capacity is capped at 8192, so a large claimed length does not allocate up
		// front.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, buf.length));
		int remaining = length;
		while (remaining > 0) {
			// read may return fewer bytes than asked, hence the loop. An end of stream before
			// length bytes throws EOFException.
			int n = dis.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	/**
	 * Returns null when the file cannot be opened. Otherwise the stream is placed just past the
	 * version and length.
	 */
	public static DataInputStream readCache(int mapId,  int resourceBlockFlag) {
		DataInputStream dis = null;
		try {
			FileInputStream fis = FileIO.getFileInputStream(mapId, resourceBlockFlag);
			dis = new DataInputStream(fis);
			dis.readInt();//version

			dis.readInt();//file's length

		} catch (IOException e) {
			e.printStackTrace();
		}
		return dis;
	}

	public static String getCacheInfoBySingleBlockFlag(int mapId, int resourceBlockFlag) {

		String fileName = FileIO.getFileName(mapId, resourceBlockFlag);
		File cacheFile = FileIO.getFile(fileName);

		StringBuffer rst = new StringBuffer();

		rst.append("map: ").append(mapId).append("\r\n");

		rst.append("blockFlag: ");
		switch(resourceBlockFlag) {
			// These three values are bits 18, 19 and 20, the same ones kept by the mask in
			// getMapResourceVersion.
			case 262144:
				rst.append("MAP SPRITE");
				break;
			case 524288:
				rst.append("MAP FRAGMENT");
				break;
			case 1048576:
				rst.append("MAP IMAGE");
				break;
			default:
				rst.append(resourceBlockFlag);
		}
		rst.append("\r\n");

		int version = getMapResourceVersionBySingleBlockFlag(mapId, resourceBlockFlag);
		rst.append("version:").append(version).append("\r\n");

		long size = cacheFile.length();
		rst.append("size:").append(size).append("\r\n");

		Date date = new Date(cacheFile.lastModified());
		rst.append("date:").append(date.toLocaleString()).append("\r\n");

		rst.append("cache file path:").append(cacheFile.getAbsolutePath()).append("\r\n");

		return rst.toString().replace("/c", "/ c");
	}
}
