/*
 * Looks up the manual record for one vehicle and picks the manual file that fits the user's
 * language. In the background it checks free memory and whether the device is online. It then
 * fetches XML from url[0] with a Basic Authorization header and parses it with
 * BAWebServiceHandler. It checks the status and, in Google Play builds, the brand, and chooses a
 * manual in the wanted language or falls back to English. It shares the current VIN with BAMobile:
 * it saves the VIN at the start, sets the returned VIN on success and restores the saved one on
 * most failure paths. Results reach the listener through onError, onPopup or onFinished, so
 * setBAWebServiceListener must be called before execute.
 */
package com.torvatec.ba.common.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.parsers.BAWebServiceHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

public class BAManualWebServiceTask extends AsyncTask<String, Integer, BAManual> {

	private Context context;
	/**
	 * Set only when a manual is chosen and returned from doInBackground; it stays null on every
	 * failure path.
	 */
	private BAManual manual;
	private BAWebServiceListener listener;
	private BADataHelper helper;
	/**
	 * Picks where the wanted language comes from and sets the updateFlag passed to onError.
	 */
	private boolean isUpdate;
	/**
	 * The VIN that was current when the task started, written back to BAMobile when the lookup
	 * fails.
	 */
	private String oldVin;

	private static final String TAG = "BAManualWebServiceTask";

	/**
	 * Lowercase brand codes, compared case-insensitively with the returned brand to choose which
	 * wrong-brand message to show.
	 */
	private static final String BMWi = "bmwi";
	private static final String MINI = "mini";
	private static final String BMW  = "bmw";

	public BAManualWebServiceTask(Context context) {
		helper = BADataHelper.getInstance();
		this.context = context;
	}

	public BAManualWebServiceTask(Context context, boolean isUpdate) {
		helper = BADataHelper.getInstance();
		this.context = context;
		this.isUpdate = isUpdate;
	}

	@Override
	protected BAManual doInBackground(String... url) {
		// 1 for an update and 0 otherwise; it is passed as the first argument of onError, which
		// the interface calls localId.
		int updateFlag;
		StringBuffer buff = new StringBuffer("");
		BufferedReader in;
		Scheme http;
		Scheme https;
		HttpGet getRequest;
		SingleClientConnManager mgr;
		DefaultHttpClient client;
		HttpResponse response;
		String xml;
		BAWebServiceHandler wsh;
		HttpParams params;
		// NO_WRAP keeps the Base64 text on one line, so the header value has no embedded line
		// breaks.
		String userpass = "Basic " + Base64.encodeToString("USERNAME:PASSWORD".getBytes(),Base64.NO_WRAP);
		String errorMessage;
		
		if (isUpdate) {
			updateFlag = 1;
		}
		else{
			updateFlag = 0;
		}
		
		oldVin = BAMobile.getCurrentVin(); 

		// With too little memory the task reports an error and cancels itself. It then falls
		// through to return the still-null manual, and cancelling routes to onCancelled instead of
		// onPostExecute.
		if (helper.availableMemory() < 100) {
			errorMessage = this.context.getString(R.string.popup_car_specific_download_fail_space);
			listener.onError(updateFlag, -1,
					errorMessage);
			cancel(true);
		} else {

			if (BAMobile.isOnline(this.context)) {
				try {
					params = new BasicHttpParams();

					// 30 s to connect and 50 s of silence on the socket before a timeout exception
					// ends up in the catch blocks below.
					HttpConnectionParams.setConnectionTimeout(params, 30000);
					HttpConnectionParams.setSoTimeout(params, 50000);
					http = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
					https = new Scheme("https", SSLSocketFactory.getSocketFactory(), 443);
					SchemeRegistry sr = new SchemeRegistry();
					sr.register(http);
					sr.register(https);
					// A new single-connection manager and client are built for each call, so no
					// connection is shared between tasks.
					mgr = new SingleClientConnManager(params, sr);
					client = new DefaultHttpClient(mgr, params);
					getRequest = new HttpGet();
					getRequest.setParams(params);
					getRequest.setHeader("Authorization", userpass);
					// Only the first URL argument is used; a malformed one raises
					// URISyntaxException, which is handled below.
					getRequest.setURI(new URI(url[0]));
					response = client.execute(getRequest);
					in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

					String line = null;
					// readLine drops line terminators, so the lines are joined with no separator
					// before the XML is parsed.
					while ((line = in.readLine()) != null) {
						buff.append(line);

					}
					in.close();

					xml = buff.toString();

					if (xml == null) {// network error
						errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
						this.listener.onError(updateFlag, 8, errorMessage);
						BAMobile.setCurrentVin(oldVin);
						Log.d(TAG, "WebService : network error.");
						return null;
					}
					wsh = new BAWebServiceHandler();
					helper.parseXmlFromString(wsh, xml);

					// A record without a status is reported like a connection problem (code 8)
					// rather than as an unsupported car.
					if (wsh.manual.status == null) {// bao server error
						errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
						this.listener.onError(updateFlag, 8, errorMessage);
						BAMobile.setCurrentVin(oldVin);
						Log.d(TAG, "WebService : unavailable.");
						this.cancel(true);
						return null;
					}// end bao server error

					// Any status other than "ok", in any case, is reported as an unsupported VIN
					// with code -1.
					if (!wsh.manual.status.equalsIgnoreCase("ok")) {
						BAMobile.setCurrentVin(oldVin);
						errorMessage = this.context.getString(R.string.popup_unsupported_car_main_content, this.context.getString(R.string.app_name));
						this.listener.onError(updateFlag, -1, errorMessage);
						Log.d(TAG, "WebService : wrong VIN entered.");
						this.cancel(true);
						return null;
					}

					Log.d("Brand", wsh.manual.brand + " vs " + BAMobile.BRAND);

					// The brand is checked only when IS_GOOGLEPLAY is set. For example, a returned
					// brand of "MINI" in a build whose BRAND is "bmw" gives the MINI message, and
					// an unknown brand gives the unsupported-car message.
					if (BAMobile.IS_GOOGLEPLAY && !wsh.manual.brand.equalsIgnoreCase(BAMobile.BRAND)) {//wrong brand
						BAMobile.setCurrentVin(oldVin);
						Log.d(TAG, "WebService : Incorrect brand.");
						
						if(wsh.manual.brand.equalsIgnoreCase(MINI)){
							errorMessage = this.context.getString(R.string.popup_wrong_brand_MINI_main_content);
						} else if(wsh.manual.brand.equalsIgnoreCase(BMWi)){
							errorMessage = this.context.getString(R.string.popup_wrong_brand_BMW_i_main_content);
						} else if(wsh.manual.brand.equalsIgnoreCase(BMW)){
							errorMessage = this.context.getString(R.string.popup_wrong_brand_BMW_main_content);
						} else {
							errorMessage = this.context.getString(R.string.popup_unsupported_car_main_content, this.context.getString(R.string.app_name));
						}

						this.listener.onError(updateFlag, -1, errorMessage);
						this.cancel(true);
						return null;
					}// end wrong brand

					// From here on the returned VIN is current; the no-manual branch below
					// restores the old one, but the onPopup branch leaves it set.
					BAMobile.setCurrentVin(wsh.manual.vin);

					// Slot 0 holds the manual in the wanted language and slot 1 the English
					// fallback.
					BAManual[] manuals = new BAManual[2];
					String lang = null;

					// On update, the language comes from the stored manual with the same VIN in
					// helper.manuals; otherwise it comes from the vin_language resource.
					if (isUpdate) {
						BAManual man = helper.getManualFromVin(wsh.manual.vin, helper.manuals);
						lang = man.locale;
						Log.d(TAG, man.locale);
					} else {
						lang = this.context.getString(R.string.vin_language);
					}

					// Each chosen entry copies vin, brand and derivative from the parent record
					// and gets state 9 for a demo VIN or 2 otherwise.
					for (int i = 0; i < wsh.manual.manuals.size(); i++) {//get manuals

						String l = wsh.manual.manuals.get(i).locale;

						// This is a substring test that overwrites slot 1 on every match, so the
						// last English-like locale wins. For example, with locales de_DE, en_GB
						// and en_US, slot 1 ends as en_US.
						if (l.contains("en")) {
							manuals[1] = wsh.manual.manuals.get(i);
							manuals[1].vin = wsh.manual.vin;
							manuals[1].brand = wsh.manual.brand;
							manuals[1].derivative = wsh.manual.derivative;
							manuals[1].locale = l;

							if (helper.isDemoVin(manuals[1].vin)) {
								manuals[1].state = 9;
							} else {
								manuals[1].state = 2;
							}
						}

						// An exact, case-insensitive match. The null check keeps the first match,
						// so with lang de_DE the list above puts de_DE in slot 0.
						if (lang.equalsIgnoreCase(l) &&
								manuals[0] == null) {// found language
							Log.d(TAG, "Language: " + lang + "- Locale: " + l);
							manuals[0] = wsh.manual.manuals.get(i);
							manuals[0].vin = wsh.manual.vin;
							manuals[0].brand = wsh.manual.brand;
							manuals[0].derivative = wsh.manual.derivative;
							manuals[0].locale = l;

							if (helper.isDemoVin(manuals[0].vin)) {
								manuals[0].state = 9;
							} else {
								manuals[0].state = 2;
							}
						}
					}//end get manuals

					// Order of preference: the exact language first, then English, then an error
					// if neither was found.
					if (manuals[0] != null) {
						//found requested language
						this.manual = manuals[0];
					} else if(manuals[1] != null) {
						Log.d(TAG, "WebService : No language pack. Download default English one.\nManual Language: "+manuals[1].locale);

						// When the wanted language is not English, the listener gets the English
						// manual through onPopup to offer it instead. The null return means
						// onFinished is not called. When lang already contains "en", the English
						// manual is used silently.
						if (!lang.contains("en")) {
							errorMessage = this.context.getString(R.string.popup_nomanualfound_language);
							this.listener.onPopup(errorMessage, manuals[1]);
							return null;
						} else {
							this.manual = manuals[1];
						}
					} else {
						// Neither the wanted language nor English was found, so the old VIN is
						// restored and the error uses code -1.
						BAMobile.setCurrentVin(oldVin);

						errorMessage = this.context.getString(R.string.popup_nomanualfound_main_content);
						this.listener.onError(updateFlag, -1, errorMessage);
						Log.d(TAG, "WebService : No language pack found at all.");
						return null;
					}

				} catch (URISyntaxException e) {
					// Every catch below follows the same steps: log the exception, report a
					// connection problem with code 8, restore the old VIN and cancel.
					Log.e("URISyntaxException", e.toString());
					errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
					this.listener.onError(updateFlag, 8, errorMessage);
					BAMobile.setCurrentVin(oldVin);
					this.cancel(true);
					return null;
				} catch (ClientProtocolException e) {
					Log.e("ClientProtocolException", e.getMessage());
					errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
					this.listener.onError(updateFlag, 8, errorMessage);
					BAMobile.setCurrentVin(oldVin);
					this.cancel(true);
					return null;
				} catch (ConnectTimeoutException e) {
					Log.e("ConnectTimeoutException", e.getMessage());
					errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
					this.listener.onError(updateFlag, 8, errorMessage);
					BAMobile.setCurrentVin(oldVin);
					this.cancel(true);
					return null;
				} catch (IllegalStateException e) {
					Log.e("IllegalStateException", e.toString());
					errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
					this.listener.onError(updateFlag, 8, errorMessage);
					BAMobile.setCurrentVin(oldVin);
					this.cancel(true);
					return null;
				} catch (IOException e) {
					Log.e("IOException", e.toString());
					errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
					this.listener.onError(updateFlag, 8, errorMessage);
					BAMobile.setCurrentVin(oldVin);
					this.cancel(true);
					return null;
				} catch (Exception e) {
					// This also catches runtime failures while parsing or selecting, such as an
					// exception from a field the parser left unset.
					Log.e("Exception", e.toString());
					errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
					this.listener.onError(updateFlag, 8, errorMessage);
					BAMobile.setCurrentVin(oldVin);
					this.cancel(true);
					return null;
				}
			}//end is online
			else {
				// The offline branch does not restore oldVin here, because the current VIN has not
				// been changed yet and onCancelled resets it.
				errorMessage = this.context.getString(R.string.popup_connectionproblem_main_content);
				this.listener.onError(updateFlag, 8, errorMessage);
				this.cancel(true);
			}
		}

		// Non-null only when a manual was chosen on the success path.
		return manual;
	}


	@Override
	protected void onPostExecute(BAManual result) {
		super.onPostExecute(result);
		// A null result means the listener was already told through onError or onPopup.
		if (result != null) {
			this.listener.onFinished(result);
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		// After any cancel, the current VIN is reset to the selection saved in shared preferences,
		// which overrides the oldVin restored earlier.
		BAMobile.setCurrentVin(SharedPreferencesHelper.getSelectedVin(this.context));
		
	}

	/**
	 * onError gets the update flag, then code 8 for connection problems or -1 for other failures.
	 * onError and onPopup run on the background thread, while onFinished runs on the UI thread.
	 */
	public interface BAWebServiceListener {
		public void onError(int localId, int code, String errorMessage);
		public void onFinished(BAManual m);
		public void onPopup(String errorMessage, BAManual m);
	}

	public void setBAWebServiceListener(BAWebServiceListener listener) {
		this.listener = listener;
	}
}
