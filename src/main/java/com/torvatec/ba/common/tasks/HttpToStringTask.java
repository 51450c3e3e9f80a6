/*
 * Fetches the text body of url[0] with an HTTP GET that carries a Basic Authorization header,
 * using 30 s connect and 50 s read timeouts. Lines are joined without line breaks and the body is
 * read whatever the HTTP status. When the device is offline or a request exception occurs, onError
 * gets the connection-problem message on the background thread and no result is produced.
 * Otherwise onFinished receives the string on the UI thread. setBAWebServiceListener must be
 * called before execute.
 */
package com.torvatec.ba.common.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

public class HttpToStringTask extends AsyncTask<String, Integer, String> {

	private Context context;
	/**
	 * Used from both the background thread (onError) and the UI thread (onFinished).
	 */
	private BAWebServiceListener listener;

	public HttpToStringTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... url) {

		String result = null;
		StringBuffer buff = new StringBuffer("");
		HttpParams params;
		Scheme http;
		Scheme https;
		HttpClient client;
		HttpGet getRequest;
		HttpResponse response;
		BufferedReader reader;
		SingleClientConnManager mgr;
		String userpass = "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(),Base64.NO_WRAP);
		String errorMessage;
		
		
		// When offline, onError is called and result stays null, so onFinished is skipped.
		if (BAMobile.isOnline(this.context)) {
			try {

				params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 30000);
				HttpConnectionParams.setSoTimeout(params, 50000);
				http = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
				https = new Scheme("https", SSLSocketFactory.getSocketFactory(), 443);
				SchemeRegistry sr = new SchemeRegistry();
				sr.register(http);
				sr.register(https);
				mgr = new SingleClientConnManager(params, sr);
				client = new DefaultHttpClient(mgr, params);
				getRequest = new HttpGet();
				getRequest.setParams(params);
				getRequest.setHeader("Authorization", userpass);
				// Only the first URL argument is fetched.
				getRequest.setURI(new URI(url[0]));
				response = client.execute(getRequest);

				reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					buff.append(line);

				}

				reader.close();

			} catch (URISyntaxException e) {
				// Each handler logs the exception, reports the connection-problem message and
				// returns null, so onFinished is not called.
				Log.e("URISyntaxException", e.toString());
				errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
				listener.onError(errorMessage);
				return null;
			} catch (ClientProtocolException e) {
				Log.e("ClientProtocolException", e.getMessage());
				errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
				listener.onError(errorMessage);
				return null;
			} catch (ConnectTimeoutException e) {
				Log.e("ConnectTimeoutException", e.getMessage());
				errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
				listener.onError(errorMessage);
				return null;
			} catch (IllegalStateException e) {
				Log.e("IllegalStateException", e.toString());
				errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
				listener.onError(errorMessage);
				return null;
			} catch (IOException e) {
				Log.e("IOException", e.toString());
				errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
				listener.onError(errorMessage);
				return null;
			} catch (Resources.NotFoundException e) {
				// Only the stack trace is printed here, and execution goes on to return whatever
				// text had been read.
				e.printStackTrace();
			}

			// An empty body still yields "" rather than null, so onFinished is called with an
			// empty string.
			result = buff.toString();
		}
		else{
			errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
			listener.onError(errorMessage);
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result means onError was already called.
		if (result != null) {
			this.listener.onFinished(result);
		}
		super.onPostExecute(result);
	}

	/**
	 * A listener separate from the one of the same name in BAManualWebServiceTask, with
	 * string-only callbacks.
	 */
	public interface BAWebServiceListener {

		public void onFinished(String str);
		public void onError(String errorMessage);
	}

	public void setBAWebServiceListener(BAWebServiceListener listener) {
		this.listener = listener;
	}
}
