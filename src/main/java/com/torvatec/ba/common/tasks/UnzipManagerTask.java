/*
 * Extracts zip archives off the UI thread as an AsyncTask. doInBackground takes archive names from
 * execute, reads each one's entries, and validates each entry with checkEntryPath before writing
 * anything. It creates directories and copies file contents under either location or, for a
 * matching paths entry, the VIN html folder. onPostExecute then passes the boolean result to the
 * optional listener. Any exception stops the run, is sent to onError from the worker thread, and
 * makes the result false.
 */
package com.torvatec.ba.common.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.torvatec.ba.common.BAMobile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipManagerTask extends AsyncTask<String, Integer, Boolean>{
    /**
     * onError is called inside doInBackground, so it runs on the worker thread, while onFinished
     * runs on the UI thread through onPostExecute.
     */
    public interface OnUnzipListener {
        void onError(String error);
        void onFinished(boolean success);
    }
    private InputStream stream;
    /**
     * Entry names are appended to this prefix by plain concatenation when writing, so it needs a
     * trailing separator, e.g. "/d/x/" plus "a.txt" gives "/d/x/a.txt" but "/d/x" gives
     * "/d/xa.txt".
     */
    private String location; 
    private String[] paths;
    private OnUnzipListener listener;
    private Context context;

    public UnzipManagerTask(Context context, String location) {        
        this.location = location;
        this.context = context;
        dirChecker(this.location, "");
    }
    
    /**
     * zipname becomes the extraction location here, and the archives to read still come from the
     * execute arguments; paths[i] pairs with the i-th archive.
     */
    public UnzipManagerTask(Context context, String zipname, String[] paths) {
      
      this.location = zipname;
      this.paths = paths;
      this.context = context;
      dirChecker(this.location, "");
    }
    
	public UnzipManagerTask(Context context, InputStream stream, String location) {
		this.location = location;
		this.stream = stream; 
	    this.context = context;
	    dirChecker(this.location, "");
	}

	@Override
	protected Boolean doInBackground(String... params) {						
		try  {
		    int pathNum = 0;
		    for (String zipname : params) {
    			InputStream in;
                if (stream == null) {
                    in = new FileInputStream(zipname);
                } else {
                    in = stream;
                }
    			ZipInputStream zin = new ZipInputStream(in);
    		    ZipEntry ze = null;
    		    String dataDir = null;
                String fileLocation = null;
    		    if (paths != null) {
    		        fileLocation = paths[pathNum];
    		        // non-relative paths are extracted into the VIN html folder
    		        if (fileLocation != null && !fileLocation.startsWith("..")) {
    		            dataDir = BAMobile.getApplicationVinHtmlFolder(context);
                    }
    		    }
    			while ((ze = zin.getNextEntry()) != null) {
    			    String zepath;
    			    // dataDir stays null when paths is null, or when this archive's entry is null
    			    // or starts with "..", e.g. "../img", so entries land under location.
    			    if (dataDir == null) {
    			        zepath = location;
    			    } else {
    			        zepath = dataDir;
    			    }
    			    Log.v("UnzipManager", "Unzipping : " + zepath + ze.getName());
    
    				// Validation runs before any directory or file is made, so an entry such as
    				// "../../x" throws here and ends the whole task with false.
    				checkEntryPath(zepath, ze.getName());
    				if(ze.isDirectory()) {
    				    dirChecker(zepath, ze.getName());
    				} else 	{
    					byte[] buffer = new byte[4096];
    					File file = new File(zepath, ze.getName());
    					boolean exists = file.getParentFile().exists();
    					if (!exists) file.getParentFile().mkdirs();
    					FileOutputStream fout = new FileOutputStream(zepath + ze.getName());
    					BufferedOutputStream bufferOut = new BufferedOutputStream(fout, buffer.length);
    							
    					int size;
    					// read returns -1 at the end of the current entry, and the next
    					// getNextEntry call moves on to the following one.
    					while ((size = zin.read(buffer, 0, buffer.length)) != -1) {
    						bufferOut.write(buffer, 0, size);
    					}
    							
    					bufferOut.flush();
    					bufferOut.close(); 
    				} 

    			}
    			zin.close();
        		pathNum++;
		    }
		} catch(Exception e)  { 
			android.util.Log.e("UnzipManager", "unzip", e);
            if (listener != null) {
                listener.onError(e.getMessage());
            }
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	    if (listener != null) {
	        listener.onFinished(result);
	    }
	}
	
	private void dirChecker(String parent, String dir) {
		File file = new File(parent + dir);
		if (!file.isDirectory()) file.mkdirs();
	}

	private void checkEntryPath(String parent, String name) throws IOException {
		File base = new File(parent).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		// Canonical paths resolve ".." first, e.g. base /a/b and entry "../../c" give /c, which
		// fails; the appended separator keeps /a/bc from counting as inside /a/b.
		if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Zip entry outside target folder: " + name);
		}
		// A second check covers the concatenated path actually used for writing, which must start
		// with the canonical parent of the base folder, or the base itself when there is no
		// parent.
		String concatenated = new File(parent + name).getCanonicalPath();
		File concatenatedBase = new File(parent).getCanonicalFile();
		File root = concatenatedBase.getParentFile() != null ? concatenatedBase.getParentFile() : concatenatedBase;
		if (!concatenated.startsWith(root.getPath())) {
			throw new IOException("Zip entry outside target folder: " + name);
		}
	}
	
	public void setOnUnzipListener(OnUnzipListener listener) {
        this.listener = listener;
    }
}
