/*
 * Downloads the text bodies of the given URLs in order on a background thread and returns them to
 * a listener, one string per URL. Before any request it checks free space through BADataHelper and
 * connectivity through BAMobile. A failed check reports code 10 (space) or 8 (offline) and yields
 * null. Each URL gets its own Apache HttpClient with timeouts and a Basic Authorization header,
 * and the first failure stops the loop. errorOccurred, set on every error path, keeps
 * onPostExecute from calling onFinished, so a run ends with at most one of onError or onFinished.
 */
package com.torvatec.ba.common.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.torvatec.ba.common.BADataHelper;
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

/**
 * Parameters are the URLs, progress values are the index of the URL being read, and the result
 * holds one body per URL.
 */
public class BABmwTvWebServiceTask extends AsyncTask<String, Integer, String[]> {
    /**
     * Index of the URL being fetched; it also serves as the progress value published while
     * reading.
     */
    private int current = 0;
    private Context context;
    private BABmwTvWebServiceListener listener;
    /**
     * Last progress value forwarded; only larger values reach the listener.
     */
    private int progressOld = 0;
    private boolean errorOccurred = false;
    private BADataHelper helper;

    public BABmwTvWebServiceTask(Context c) {
        context = c;
        helper = BADataHelper.getInstance();
    }

    /**
     * The listener must be set before execute, since the error paths call it directly on this
     * background thread.
     */
    protected String[] doInBackground(String... urls) {
        String[] result = new String[urls.length];

        //check if there is enough free space:
        if (helper.availableMemory() < 200) {
            String errorMessage = context.getString(R.string.popup_car_specific_animations_fail_space);
            listener.onError(errorMessage, 10);
            errorOccurred = true;
            result = null;
        }
        //check if its online:
        else if (BAMobile.isOnline(context)) {

            // Fills result by index; for example, two URLs produce result[0] and result[1] in that
            // order.
            while (current < urls.length) {
                // Lines are joined without separators, because readLine strips the line
                // terminators.
                StringBuffer buffer = new StringBuffer("");

                try {
                    HttpParams httpParams = new BasicHttpParams();
                    // 30 s to connect, and 50 s of socket inactivity while reading.
                    int timeoutConnection = 30 * 1000;
                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);

                    int timeoutSocket = 50 * 1000;
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

                    int port_http = 80;
                    int port_https = 443;

                    // Registers both schemes, so http and https URLs work on their default ports.
                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port_http));
                    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), port_https));

                    SingleClientConnManager mgr = new SingleClientConnManager(httpParams, schemeRegistry);
                    HttpClient hc = new DefaultHttpClient(mgr, httpParams);

                    HttpGet get = new HttpGet();
                    get.setParams(httpParams);
                    // The header value is the Base64 of the fixed credential string, with NO_WRAP
                    // so no newline ends up in the header.
                    get.setHeader("Authorization", "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP));
                    get.setURI(new URI(urls[current]));

                    HttpResponse resp = hc.execute(get);
                    int status = resp.getStatusLine().getStatusCode();
                    // Turning a status of 400 or more into an IOException sends it through onCatch
                    // like a network failure; lower statuses are read as a body.
                    if (status >= 400) {
                        throw new IOException("HTTP status " + status);
                    }

                    BufferedReader in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
                    String line = "";

                    while ((line = in.readLine()) != null) {
                        buffer.append(line);
                        // Publishes once per line read, and onProgressUpdate discards repeats.
                        publishProgress(current);
                    }

                    in.close();
                } catch (URISyntaxException e) {
                    result = onCatch(e);
                    return result;
                } catch (ClientProtocolException e) {
                    result = onCatch(e);
                    return result;
                } catch (ConnectTimeoutException e) {
                    result = onCatch(e);
                    return result;
                } catch (IllegalStateException e) {
                    result = onCatch(e);
                    return result;
                } catch (IOException e) {
                    result = onCatch(e);
                    return result;
                } catch (Exception e) {
                    result = onCatch(e);
                    return result;
                }

                result[current] = buffer.toString();
                current++;
            }
        }
        //if its offline because there is no connection available:
        else {
            String errorMessage = context.getString(R.string.popup_connectionproblem_main_content);
            listener.onError(errorMessage, 8);
            errorOccurred = true;
            result = null;
        }

        return result;
    }

    /**
     * Logs the exception, reports its text to the listener with code 8, marks the run as failed
     * and returns null as the task result.
     */
    private String[] onCatch(Exception e) {
        Log.e("Exception", e.toString());
        listener.onError(e.toString(), 8);
        errorOccurred = true;
        return null;
    }

    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);

        // After an error the listener has already had onError, so it gets nothing more here.
        if (!errorOccurred) {
            listener.onFinished(result);
        }
    }

    protected void onProgressUpdate(Integer... new_progress) {

        //if progress is new:
        if (progressOld < new_progress[0]) {
            progressOld = new_progress[0];
            listener.progressUpdate(new_progress[0]);
            Log.d("Download Progress", new_progress[0] + "%");
        }

        super.onProgressUpdate(new_progress);
    }

    /**
     * Must be called before execute; every callback goes to this listener.
     */
    public void setBAWebServiceListener(BABmwTvWebServiceListener listener) {
        this.listener = listener;
    }

    public interface BABmwTvWebServiceListener {

        void onError(String m, int c);

        void progressUpdate(int i);

        void onFinished(String[] result);
    }
}
