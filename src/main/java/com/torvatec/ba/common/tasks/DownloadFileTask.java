/*
 * Downloads each given URL one after another into a local file and returns the local paths in URL
 * order. When animations is null the files are manual zips named by index, placed in the temp
 * folder on update and in the VIN folder otherwise. When animations is set, URL i is saved as an
 * mp4 named after animations.get(i), so that list must be at least as long as the URL array.
 * Progress goes to the listener, and the value 1000 marks a failure. The listener must be set
 * before execute because doInBackground calls onStart directly.
 */
package com.torvatec.ba.common.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectAnimation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadFileTask extends AsyncTask<String, Integer, String[]> {

	private OnDownloadFileTaskListener listener;
	private Context context;
	/**
	 * Index of the file being downloaded; it selects the URL, the output name and the slot in the
	 * result array.
	 */
	private int current = 0;
	/**
	 * The highest progress already forwarded, used so that only increasing values reach the
	 * listener.
	 */
	private int progressOld = 0;
	private boolean update = false;
	/**
	 * When null, this task is in manual mode; otherwise it is in animation mode.
	 */
	private List<BAObject> animations;

	public DownloadFileTask(Context context,List<BAObject> anims) {
		this.context = context;
		animations = anims;
	}
	
	public DownloadFileTask(Context context,List<BAObject> anims, boolean isUpdate) {
		this.context = context;
		animations = anims;
		this.update = isUpdate;
	}
		
	@Override
	protected String[] doInBackground(String... url) {
		int count;
		
		int filesCount = url.length;
				
		Log.d("DownloadFileTask", "Total files to download: " + filesCount);
		
		InputStream input = null;
		OutputStream output = null;
		
		String urls[] = url;
		String outPut[] = new String[filesCount];
		
		// Called on the background thread, before any request is made.
		this.listener.onStart();

		try {
			
			while (current < filesCount) {// for every url passed
				
				Log.d("DownloadFileTask", "Downloading : " + urls[current]);

				// Each file gets a fresh client with a 30 s connect and 50 s read timeout.
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 30000);
				HttpConnectionParams.setSoTimeout(params, 50000);
				Scheme http = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
				Scheme https = new Scheme("https", SSLSocketFactory.getSocketFactory(), 443);
				SchemeRegistry sr = new SchemeRegistry();
				sr.register(http);
				sr.register(https);
				SingleClientConnManager mgr = new SingleClientConnManager(params, sr);
				HttpClient client = new DefaultHttpClient(mgr, params);

				HttpGet request = new HttpGet();
				request.setHeader("Authorization", "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(),Base64.NO_WRAP));
				request.setURI(new URI(urls[current]));
				HttpResponse response = client.execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
				// A non-2xx status becomes an IOException and so takes the failure path below.
				if (statusCode < 200 || statusCode >= 300) {
					throw new IOException("HTTP status " + statusCode + " for " + urls[current]);
				}

				input = new BufferedInputStream(response.getEntity().getContent());
				
				File outPutFolder;
				File outPutFile;
				
				if(animations == null){//manual
				
					if(update){
						outPutFolder = new File(BAMobile.getAppTempFolder(context));
					}
					else{
						outPutFolder = new File(BAMobile.getApplicationVinFolder(context));
					}
					
					// Manual packages are named by position, for example 0.zip and 1.zip.
					outPutFile = new File(outPutFolder, current + ".zip");
					outPutFolder.mkdirs();
					
					Log.d("DownloadFileTask", "Into : " + outPutFolder.getPath());
					Log.d("DownloadFileTask", "As : " + outPutFile.getName());
				}
				else{//animations
					
					BAObjectAnimation an = animations.get(current).animation;
					outPutFolder = new File(BAMobile.getApplicationVinAnimationsFolder(context));
					outPutFile = new File(outPutFolder, an.id+"_"+an.spaceID+".mp4");		
					outPutFolder.mkdirs();
					
					Log.d("DownloadFileTask", "Into : " + outPutFolder.getPath());
					Log.d("DownloadFileTask", "As : " + outPutFile.getName());
				}
				
				output = new FileOutputStream(outPutFile);

				// The length is cast to int and is -1 when the server sends none.
				int totalLength = (int) response.getEntity().getContentLength();

				long total = 0;
				byte[] data = new byte[1024];
																
				if(animations == null){
					
					if(current == 0) {
						// The first package always uses a fixed 1 MB denominator, whatever length
						// the server reports.
						totalLength = 1024 * 1024;//arbitrary 1MB download for BA Server zip
					}
									
					while ((count = input.read(data)) != -1) {//copy file from stream to output

						if (isCancelled()) {
							Log.d("DownloadFileTask", "Cancelled");
							output.flush();
							output.close();
							input.close();
							return null;
						}// end cancelled

						total += count;

						int progress = 0;

						if (current == 0) {// progress for first package
							// The first package fills 0 to 20 percent; for example, 512 KB read
							// gives 524288 * 20 / 1048576 = 10. A larger file can push this value
							// past 20.
							progress = (int) (total * 20 / totalLength);
						} 
						else {// progress for the following packages

							// The rest of the packages split the remaining 80 percent evenly. With
							// 5 files, step = 20, so file 2 starts at 20 + 20 * 1 = 40 and reaches
							// 50 when half read. A single-file download never gets here.
							int step = 80 / (filesCount - 1);
							int old = 20 + step * (current - 1);
							progress = (int) (total * step / totalLength) + old;
						}

						publishProgress(progress);

						output.write(data, 0, count);
					}
					
					
					output.flush();
					output.close();
					input.close();
					
					// The returned path appends the index and .zip to the same folder string used
					// for writing.
					outPut[current] = update ? BAMobile.getAppTempFolder(context) + current + ".zip" : BAMobile.getApplicationVinFolder(context) + current + ".zip";
					current += 1;
				}// end manual download
				else{//animations download

					while ((count = input.read(data)) != -1) {//copy file from stream to output

						if (isCancelled()) {
							output.flush();
							output.close();
							input.close();
							return null;
						}// end cancelled

						total += count;

						// Per-file percent is rescaled across all files by integer division. For
						// example, with 4 files coef = 24, so file 1 at 50 percent gives 50 / 4 =
						// 12, plus 24 * 1, plus 4, which is 40. The result is capped at 100.
						int progress = (int) (total * 100 / totalLength);

						float coef = ((100.00f - filesCount) / filesCount);
						float value = coef * (float) current + filesCount;
						float p = ((float) (progress / filesCount) + value);
						
						if((int)p > 100){
							p = 100;
						}
						
						publishProgress((int) p);

						output.write(data, 0, count);
					}
					
					output.flush();
					output.close();
					input.close();
					
					BAObjectAnimation an = animations.get(current).animation;
					outPut[current] = BAMobile.getApplicationVinAnimationsFolder(context)+an.id+"_"+an.spaceID+".mp4";
					current += 1;
				}
			}

		} catch (MalformedURLException e) {
			// Every handler here publishes 1000, which onProgressUpdate turns into onFailure, and
			// then cancels the task.
			Log.d("MalformedURLException", e.getMessage());
			publishProgress(1000);
			this.cancel(true);
		} catch (ConnectTimeoutException e) {
			Log.d("ConnectTimeoutException", e.getMessage());
			publishProgress(1000);
			this.cancel(true);
		} catch (SocketTimeoutException e) {
			Log.d("SocketTimeoutException", e.getMessage());
			publishProgress(1000);
			this.cancel(true);
		} catch (IOException e) {
			Log.d("IOException", e.getMessage());
			publishProgress(1000);
			this.cancel(true);
		} catch (URISyntaxException e) {
			Log.d("URISyntaxException", e.getMessage());
			publishProgress(1000);
			this.cancel(true);
		} catch (Resources.NotFoundException e) {
			// Only the stack trace is printed here, with no failure signal, and the partly filled
			// path array is returned.
			e.printStackTrace();
		}
		
		return outPut;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

		
		// 1000 is the failure signal; any other value is forwarded only when it is higher than the
		// last one.
		if (progress[0] == 1000) {
			this.listener.onFailure();
		} 
		else if(progressOld < progress[0]){
			progressOld = progress[0];
			this.listener.onProgress(progress[0]);
			Log.d("Download Progress", progress[0]+"%");
		}
	}

	@Override
	protected void onPostExecute(String[] result) {
		super.onPostExecute(result);

		// A cancelled task routes to onCancelled, so onFinish is not called.
		if (isCancelled()) {
			onCancelled();
		}// end cancelled
		else {
			this.listener.onFinish(result);
		}// end finished

	}

	public interface OnDownloadFileTaskListener {

		public void onStart();

		public void onProgress(int progress);

		public void onFinish(String[] result);
		
		public void onFailure();
	}

	public void setOnDownloadFileTaskListener(OnDownloadFileTaskListener listener) {
		this.listener = listener;
	}

}
