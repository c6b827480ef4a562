/*
 * Reads a channel id from a bundled JSON asset and does small read, write, delete and copy
 * operations on files in the app's private storage. Most methods catch every exception and show
 * failure through a fallback value: the default channel, false, an empty string, or a path that
 * may not exist.
 */
package com.xiaomi.gamecenter.alipay.pay;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class AssetFileUtils {

	public static String readSdkChannel( Context context ) {
		// Returned when the asset is missing or unreadable, is not JSON, or lacks the field.
		String channelId = "meng_100_1_android";
		try {
			InputStream inStream;
			inStream = context.getAssets().open( "meng.sdk.dat" );
			// The buffer is sized from available() and filled by a single read, and the whole
			// asset is parsed as one UTF-8 JSON document.
			byte[] buffer = new byte[inStream.available()];
			inStream.read( buffer );
			inStream.close();
			String result = new String( buffer, "utf-8" );
			JSONObject jObj;
			jObj = new JSONObject( result );
			channelId = jObj.getString( "" );
		} catch ( Exception e ) {
		}
		return channelId;
	}

	public static boolean isCacheFileExists( Context context, String assetFileName ) {
		// Looks in the cache directory, while writeFile, readFile, deleteFile and copyAssetToFiles
		// use the files directory.
		File file = new File( context.getCacheDir(), assetFileName );
		return file.exists();
	}

	public static boolean writeFile( final Context context, final String assetFileName, final String base64String ) {
		boolean ret = false;
		try {
			// MODE_PRIVATE replaces any existing file of that name; the text is written in the
			// platform default charset.
			FileOutputStream outStream = context.openFileOutput( assetFileName, Context.MODE_PRIVATE );
			outStream.write( base64String.getBytes() );
			outStream.close();
			ret = true;
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return ret;
	}

	public static boolean deleteFile( final Context context, final String assetFileName ) {
		File file = new File( context.getFilesDir(), assetFileName );
		// Returns false both when the file is absent and when the delete fails.
		return file.exists() ? file.delete() : false;
	}

	public static String readFile( final Context context, final String assetFileName ) {
		String content = "";
		try {
			FileInputStream inStream;
			// A missing or unreadable file gives an empty string; the contents are decoded as
			// UTF-8.
			inStream = context.openFileInput( assetFileName );
			byte[] buffer = new byte[inStream.available()];
			inStream.read( buffer );
			content = new String( buffer, "utf-8" );
			inStream.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return content;
	}

	public static String copyAssetToFiles( Context context, String assetFileName ) {
		File file = context.getFilesDir();
		File outputFile = new File( file, assetFileName );
		// Copies only once: an existing file is kept as it is, even if the asset has changed
		// since.
		if ( !outputFile.exists() ) {
			try ( InputStream input = context.getAssets().open( assetFileName );
					OutputStream output = new FileOutputStream( outputFile ) ) {
				byte[] buffer = new byte[1024];
				int numBytesRead = input.read( buffer );
				while ( numBytesRead > 0 ) {
					output.write( buffer, 0, numBytesRead );
					numBytesRead = input.read( buffer );
				}
				output.flush();
			} catch ( Exception e ) {
				e.printStackTrace();
				// Deletes the partial copy so a later call tries again instead of keeping a
				// cut-short file.
				outputFile.delete();
			}
		}

		// The path is returned even when the copy failed, so this value alone does not show
		// success.
		return outputFile.getAbsolutePath();
	}

}
