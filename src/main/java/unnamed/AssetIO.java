/*
 * Reads asset files under a base directory as raw bytes, big-endian ints or UTF-8 lines.
 * setBasePath must run before any open call, and every open passes through openAsset. The read and
 * close helpers turn IOException into AssertionError, carrying only the message.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetIO {

	/**
	 * Shared by every open call. If it is never set, string concatenation builds paths that begin
	 * with "null/1/".
	 */
	public static void setBasePath(String path) {
		basePath = path;
	}

	/**
	 * The file starts with a 4-byte big-endian record count, followed by that many fixed-size
	 * blocks. For example, a count of 10 with 8-byte blocks reads 80 bytes. A short file makes
	 * readFully fail, which is rethrown as RuntimeException.
	 */
	public static byte[] readRecords(String table, int entryBlockLength) {
		DataInputStream t = openDataStream(table);

		int records = AssetIO.readIntChecked(t);

		byte[] bytes = new byte[records * entryBlockLength];

		try {
			t.readFully(bytes, 0, bytes.length);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		closeQuietly(t);

		return bytes;
	}

	/**
	 * No count header here: the first x*y bytes are read, so 4 by 3 reads 12.
	 */
	public static byte[] readMatrix(String table, int x, int y) {
		DataInputStream t = openDataStream(table);

		byte[] bytes = new byte[x * y];

		try {
			t.readFully(bytes, 0, bytes.length);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		closeQuietly(t);

		return bytes;
	}

	public static byte readByteChecked(DataInput t) {
		try {
			return t.readByte();
		} catch (IOException e) {
			throw new AssertionError(e.getMessage());
		}
	}

	public static int readIntChecked(DataInput t) {
		try {
			return t.readInt();
		} catch (IOException e) {
			throw new AssertionError(e.getMessage());
		}
	}

	/**
	 * Returns null at end of stream, which callers use to stop looping.
	 */
	public static String readLineChecked(BufferedReader t) {
		try {
			return t.readLine();
		} catch (IOException e) {
			throw new AssertionError(e.getMessage());
		}
	}

	public static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			throw new AssertionError(e.getMessage());
		}
	}

	private static String basePath;

	// Returns null when the file does not exist
	public static InputStream openAsset(String name) {
		FileInputStream in = null;

		try {
			in = new FileInputStream(AssetIO.basePath + "/1/" + name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return in;
	}

	public static DataInputStream openDataStream(String name) {

		return new DataInputStream(new BufferedInputStream(openAsset(name),
				80960));
	}

	public static BufferedReader openTextReader(String name) {
		try {
			return new BufferedReader(new InputStreamReader(openAsset(name),
					"UTF-8"), 80960);
		} catch (IOException e) {
			// Never happens
			throw new AssertionError(e.getMessage());
		}
	}

	/**
	 * Reads only the leading count int, then closes the file, without reading any records.
	 */
	public static int readCount(String name) {
		DataInputStream t = AssetIO.openDataStream(name);
		int records = AssetIO.readIntChecked(t);
		AssetIO.closeQuietly(t);
		return records;
	}

}
