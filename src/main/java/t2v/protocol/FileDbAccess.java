/*
 * Gathers file and storage helpers: opening a SQLite database under t2vConfig.getDBpath(),
 * downloading a URL into a file or a Bitmap, reading and writing text in app-private storage or at
 * a given path, copying or moving files through FileChannels, and saving a Bitmap as JPEG. Only
 * the database methods share state, the mDatabase handle; the static helpers need no instance.
 * Paths are joined by plain concatenation, so a folder argument must end with a separator:
 * "/data/x/" + "a.db" gives "/data/x/a.db", but "/data/x" gives "/data/xa.db". The download, copy,
 * move, bitmap and delete helpers log or hide failures, while the read and write helpers throw
 * IOException.
 */
package t2v.protocol;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;

import org.apache.http.util.ByteArrayBuffer;

import t2v.var.t2vConfig;

public class FileDbAccess {

	//---public variable----------------------------------
	public SQLiteDatabase mDatabase ;

	// Open Database 
	public boolean openDatabase(String dbName){
		boolean result = false;

		try {
			// A handle that is still open is reused whatever dbName is passed, and true is
			// returned for it. CREATE_IF_NECESSARY makes an empty database when the file is
			// missing.
			if(mDatabase == null ||  mDatabase.isOpen() != true){
				mDatabase = SQLiteDatabase.openDatabase(t2vConfig.getDBpath() + dbName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
			}
			result = true;
		} catch (Exception e)	{
			Log.d("msg", "Database Error:" + e.getMessage() );
		}
		return result;
	}

	// Close Database
	public void closeDatabase(){
		if(mDatabase != null && mDatabase.isOpen() == true) {
			mDatabase.close();
		}
	}
		
	/**
	 * Download File 
	 * 
	 * @param fromUrl
	 * @param toPath
	 * @param fileName 
	 */
	public void downloadFile( String fromUrl,  String toPath, String fileName)  {
		try {
			// fileName is appended directly to fromUrl, so fromUrl needs a trailing slash.
			String _url = fromUrl + fileName;
			URL url = new URL(_url);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			// The whole body is collected in memory one byte at a time; 50 is only the starting
			// capacity, and the buffer grows as needed.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1)  {
				baf.append((byte) current);
			}
			bis.close();

			// setMakeFile already writes the file. The lines after it open the same path again,
			// and FileOutputStream truncates it, so the file ends up with one copy of the bytes.
			setMakeFile(toPath, fileName, baf);
			File folder = new File(toPath);
			folder.mkdirs();
			File outfile = new File(  toPath  +  fileName   );
			outfile.createNewFile();
			FileOutputStream fo = new FileOutputStream(outfile);
			fo.write(baf.toByteArray());
			fo.close();				
		} catch (Exception e)  {
			// Any failure, including an unreachable URL, is only logged, and a file written before
			// the failure is left in place.
			Log.d("msg","File Down Load Error :" + e.getMessage());
		}
	}

	public String getFileRead(Activity act, String fileName) throws IOException { 
		// Reads from the app's private files folder, sized by available(), and decodes with the
		// platform default charset, which matches how setMakeFile(Activity, ...) encodes.
		FileInputStream input = act.openFileInput(fileName); 
		int size = input.available(); 
		byte[] in = new byte[size]; 
		input.read(in); 
		input.close();
		String str = new String(in); 		
		return str;
	}

	//-normal file write--------------------------------------
	public void setMakeFile(Activity act, String fileName, String fileData) throws IOException  { 
		// Private mode replaces any existing file of that name.
		FileOutputStream fos = act.openFileOutput(fileName, Activity.MODE_PRIVATE); 
		fos.write(fileData.getBytes());
		fos.close(); 
	}
	 

	//-normal file write--------------------------------------
	public void setMakeFile(String savePath, String fileName, String fileData) throws IOException {
		File folder = new File(savePath);
		// mkdirs creates any missing parent folders and does nothing if they exist. createNewFile
		// is a no-op for an existing file, and the output stream then truncates it.
		folder.mkdirs();
		File outfile = new File( savePath +  fileName);
		outfile.createNewFile();
		FileOutputStream fo = new FileOutputStream(outfile);
		fo.write(fileData.getBytes());
		fo.close();		
	}
		
	//-File write for Binary---------------------------------
	public void setMakeFile(String savePath, String fileName, ByteArrayBuffer baf) throws IOException {
		File folder = new File(savePath);
		// Same steps as the text overload, writing the buffer's bytes instead.
		folder.mkdirs();
		File outfile = new File( savePath +  fileName);
		outfile.createNewFile();
		FileOutputStream fo = new FileOutputStream(outfile);
		fo.write(baf.toByteArray());
		fo.close();		
	}
	
	/**
	 * File Delete
	 * 
	 * @param delPath 
	 * @param fileName
	 * @throws IOException
	 */
	public void dbFileDelete(String delPath, String fileName) throws IOException {

		File file = new File(delPath + fileName);
	
		// A missing file is ignored and the result of delete is not checked, so the caller can't
		// tell whether anything was removed.
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Image Download 
	 * 
	 * @param  fileUrl
	 * @return the decoded bitmap, or null on error
	 */
	   public Bitmap downloadImageFile(String fileUrl) {
		   Bitmap bitmap = null;
		   try {
			    URL myFileUrl =new URL(fileUrl);
				HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();           
				conn.setDoInput(true);
				conn.connect();           
				InputStream is = conn.getInputStream();
				// decodeStream returns null when the data is not an image, so null covers both
				// network errors and undecodable content.
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				bitmap = null;
			}	
			return bitmap;
		   
       }
	
	
		/**
		 * File Move 
		 * 
		 * @param  source
		 * @param  dest
		 * @return true if moved
		 */
   		public static final boolean moveFile(String source, String dest) {

   			boolean rtnValue = false;
		
			FileInputStream inputStream = null; 
			FileOutputStream outputStream = null;
			try {
				inputStream = new FileInputStream(source); 
				// Opening dest creates or truncates it before any copying, so a move that fails
				// later can still leave an empty dest.
				outputStream = new FileOutputStream(dest); 
			} catch (FileNotFoundException e) {
				Log.d("msg", "File Move Error :" + e.getMessage());
			}

			// When one stream failed to open, the stream that did open is closed and false is
			// returned.
			if ( inputStream == null || outputStream == null ) {
				try { if ( inputStream != null ) inputStream.close(); } catch (IOException e) { }
				return false;
			}
	
		    FileChannel fcin = inputStream.getChannel(); 
		    FileChannel fcout = outputStream.getChannel(); 
	
		    if ( fcin != null ) {
			    try {
				    long size = fcin.size(); 
	
				    // An empty source counts as a failure and is left in place. An empty dest
				    // file has already been made.
				    if ( size == 0 ) {
				    	inputStream.close();
				    	outputStream.close();
				    	return false;
				    }
	
				    fcin.transferTo( 0, size, fcout);
	
				    fcout.close(); 
				    fcin.close(); 
				    outputStream.close(); 
				    inputStream.close(); 
			
				    rtnValue = true;
				    
			    } catch (IOException e) {
					Log.d("msg", "File Move Error :" + e.getMessage());
					rtnValue = false;
			    }
	
	
				// The source is deleted only after the copy above succeeded.
				File f = new File( source ); 
				if( rtnValue ) {
					f.delete();
				}
		    }
		    return rtnValue;
    }
		
	/**
	 * File Copy 
	 * 
	 * @param  source 
	 * @param  dest
	 * @return true if copied
	 */
	public static final boolean copyFile(String source, String dest ) {
		// Works like moveFile but never deletes the source. An empty source also returns false
		// after an empty dest has been created.
		boolean rtnValue = false;
	
		FileInputStream inputStream = null; 
		FileOutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(source); 
			outputStream = new FileOutputStream(dest); 
		} catch (FileNotFoundException e) {
			Log.d("msg", "File Move Error :" + e.getMessage());
		}

		if ( inputStream == null || outputStream == null ) {
			try { if ( inputStream != null ) inputStream.close(); } catch (IOException e) { }
			return false;
		}
	
	    FileChannel fcin = inputStream.getChannel(); 
		FileChannel fcout = outputStream.getChannel(); 
		
		if ( fcin != null ) {
		    try {
			    long size = fcin.size(); 
	
			    if ( size == 0 ) {
			        inputStream.close();
			        outputStream.close();
			        return false;
			    }
	
			    fcin.transferTo( 0, size, fcout);
	
			    fcout.close(); 
			    fcin.close(); 
			    outputStream.close(); 
			    inputStream.close(); 
			
		        rtnValue = true;
		    } catch (IOException e) {
				Log.d("msg", "File Move Error :" + e.getMessage());
		    	rtnValue = false;
			}
	
		}
	     return rtnValue;
	}
		
	/**
	 * Save Bitmap to File
	 * 
	 * @param  bitmap
	 * @param  strFilePath save file path
	 * @return boolean  rtnValue
	 */
	public static final boolean SaveBitmapToFile( Bitmap bitmap, String strFilePath ){
		
		boolean rtnValue  = false;
		
	    // The parent folder must already exist; otherwise createNewFile throws, which is caught
	    // and gives false. A null bitmap fails the same way.
	    File fileCacheItem = new File(strFilePath);
	    OutputStream out = null;

	    try {
	    	fileCacheItem.createNewFile();
	    	out = new FileOutputStream(fileCacheItem);
	    	// Quality 100 is the highest JPEG quality, and compress returns false if the bitmap
	    	// can't be encoded.
	    	rtnValue = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			Log.d("msg", "Save Bitmap Error ==> " + e.getMessage());
		} finally {
			try {
				// Success here means compress succeeded and the stream closed cleanly.
				if ( out != null ) {
					out.close();
				}
			} catch (IOException e) {
				rtnValue = false; 
				Log.d("msg", "Save Bitmap Error ==> " + e.getMessage());
			}
		}
	    return rtnValue; 
	}	 
		 	 
	/**
	 *  File Delete 
	 *  delete file path
	 */
	public static final void fileDelete( String delPath ) {
		try { 
			File file = new File( delPath ); 
			if (file.exists()) 
			{ 
				// Only exceptions are logged; a false result from delete passes silently.
				file.delete(); 
			} 
		}catch(Exception e){
			Log.d("msg", "File Delete Error ==> "+e.getMessage());
		}
	}
}
