/*
 * Shows the stored manuals, one per VIN plus a demo sample row, in an expandable list, and lets
 * the user download, update, retry, delete or open a manual and fetch or remove its animations. A
 * manual download runs in stages: BAManualWebServiceTask fetches the manual description for a VIN,
 * downloadPackage fetches its zip packages with DownloadFileTask, UnzipManagerTask extracts them,
 * and a BAParserLoader parses them before onLoadFinished records the manual in helper.manuals and
 * opens the main activity. Animations follow a separate path in downloadAnimations. Task callbacks
 * report progress by sending message codes to the handler, which redraws the row selected by the
 * shared index field. While work runs for another VIN, BAMobile's current VIN is switched to it
 * and restored afterwards, because folder paths are resolved from that value.
 */
package com.torvatec.ba.common.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torvatec.ba.common.AnalyticsHelper;
import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.SharedPreferencesHelper;
import com.torvatec.ba.common.adapters.BAManualExpandableAdapter;
import com.torvatec.ba.common.components.HeaderBar;
import com.torvatec.ba.common.loaders.BAParserLoader;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectAnimation;
import com.torvatec.ba.common.models.BAPackage;
import com.torvatec.ba.common.parsers.BABmwTvHandler;
import com.torvatec.ba.common.parsers.BAConfigHandler;
import com.torvatec.ba.common.parsers.BAOAnimationHandler;
import com.torvatec.ba.common.parsers.BAOHandler;
import com.torvatec.ba.common.tasks.BABmwTvWebServiceTask;
import com.torvatec.ba.common.tasks.BAManualWebServiceTask;
import com.torvatec.ba.common.tasks.DownloadFileTask;
import com.torvatec.ba.common.tasks.UnzipManagerTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the content view, the list and header view ids, and the activities to open;
 * the listener code uses only the class of each activity created, to build an Intent.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseSettingsActivity extends BaseFragmentActivity {

	private static final String TAG = "BmwSettingsActivity";

	/**
	 * Passed to setContentView in onCreate, so it must contain the views named by getListId and
	 * getBarId.
	 */
	protected abstract View contentView();

	/**
	 * Id of the ExpandableListView that shows the manual rows; looked up once in onCreate.
	 */
	protected abstract int getListId();

	/**
	 * Id of the HeaderBar; its left button acts as back and its right button opens the add-VIN
	 * screen.
	 */
	protected abstract int getBarId();

	/**
	 * Only getClass() of the returned instance is used, as the target of the Intent that enters
	 * the main screen.
	 */
	protected abstract Activity createMainActivity();

	/**
	 * Only its class is used, to start the add-VIN screen with the "add" extra.
	 */
	protected abstract Activity createLoaderActivity();

	/**
	 * Message codes that helper.updateUI sends to the handler. For the VIN download codes, arg1 is
	 * 0 for a fresh download and 1 for an update; for FAILED_ANIM it carries the action code to
	 * put on the row.
	 */
	private static final int DOWNLOAD_VIN = 0,
			FAILED_DOWNLOAD_VIN=1,
			DOWNLOAD_DEMO_VIN=3,
			UPDATE_VIN = 4,
			DOWNLOAD_ANIMATIONS = 5,
			FAILED_ANIM=8,
			NO_MANUAL=7;

	/**
	 * Loader ids: they pick the BAParserLoader flags in onCreateLoader, and onLoadFinished uses
	 * them to decide whether to set up the new manual and whether checkIfUpdate swaps the temp
	 * folder in.
	 */
	private static final int PARSE_ONLY = 0,
			PARSE_GENERATE_HTML = 1,
			PARSE_GENERATE_HTML_U = 2;


	/**
	 * Shared singleton whose manuals list is the saved record of stored manuals; every change to
	 * it here is followed by saveManualObject.
	 */
	private BADataHelper helper = BADataHelper.getInstance();

	private BAManualExpandableAdapter adapter;
	private BAManual manual;

	/**
	 * Backing list of the adapter: a copy of helper.manuals plus the pending manual and the demo
	 * sample. Group positions from the adapter index into it, so rows removed here must also be
	 * removed from helper.manuals.
	 */
	private List<BAManual> packages;
	private ExpandableListView expList;
	private HeaderBar header;
	private BAManualWebServiceTask taskWebService;
	/**
	 * taskDownload fetches manual packages; taskAnimationDownload fetches animation files. Both
	 * are kept so they can be cancelled.
	 */
	private DownloadFileTask taskDownload,taskAnimationDownload;

	/**
	 * Position of the row being worked on. The click callbacks set it, and the progress listeners
	 * and the handler read it, so it must point at the right row before a task is started.
	 */
	private int index;
	private LoaderManager lm;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static BaseSettingsActivity bsa;

	/**
	 * Localised progress suffix appended after the percentage in row text.
	 */
	private String stringDl;
	private BABmwTvWebServiceTask taskAnimationWebService;

	/**
	 * Eighteen layout ids handed to the adapter; the slot meanings are the same for both brands.
	 */
	private int[] cells = new int[18];	
	/**
	 * Fills cells from one of two layout sets according to BAMobile.BRAND; it must run before the
	 * adapter is built.
	 */
	private void initializeCells() {
		if(BAMobile.BRAND.equalsIgnoreCase("mini")){
			cells[0] = R.layout.mini_manual_demo_item_to_download;
			cells[4] = R.layout.mini_manual_item_disabled;
			cells[1] = R.layout.mini_manual_item_downloaded;
			cells[2] = R.layout.mini_manual_item_downloading;
			cells[5] = R.layout.mini_manual_item_failed;
			cells[3] = R.layout.mini_manual_item_processing;
			cells[6] = R.layout.mini_manual_demo_item_disabled;
			cells[7] = R.layout.mini_manual_demo_item_downloaded_disabled;
			cells[8] = R.layout.mini_manual_demo_item_downloaded;
			cells[9] = R.layout.mini_manual_demo_item_downloading;
			cells[10]= R.layout.mini_manual_item_updating;
			cells[11]= R.layout.mini_manual_item_complete;
			cells[12]= R.layout.mini_manual_item_complete_disabled;
			cells[13]= R.layout.mini_manual_item_anim_downloading;
			cells[14]= R.layout.mini_manual_demo_item_anim_downloading;
			cells[15]= R.layout.mini_manual_demo_item_complete;
			cells[16]= R.layout.mini_manual_demo_item_complete_disabled;
			cells[17]= R.layout.mini_vin_item_child;
		}else{
			cells[0] = R.layout.bmw_manual_demo_item_to_download;
			cells[4] = R.layout.bmw_manual_item_disabled;
			cells[1] = R.layout.bmw_manual_item_downloaded;
			cells[2] = R.layout.bmw_manual_item_downloading;
			cells[5] = R.layout.bmw_manual_item_failed;
			cells[3] = R.layout.bmw_manual_item_processing;
			cells[6] = R.layout.bmw_manual_demo_item_disabled;
			cells[7] = R.layout.bmw_manual_demo_item_downloaded_disabled;
			cells[8] = R.layout.bmw_manual_demo_item_downloaded;
			cells[9] = R.layout.bmw_manual_demo_item_downloading;
			cells[10]= R.layout.bmw_manual_item_updating;
			cells[11]= R.layout.bmw_manual_item_complete;
			cells[12]= R.layout.bmw_manual_item_complete_disabled;
			cells[13]= R.layout.bmw_manual_item_anim_downloading;
			cells[14]= R.layout.bmw_manual_demo_item_anim_downloading;
			cells[15]= R.layout.bmw_manual_demo_item_complete;
			cells[16]= R.layout.bmw_manual_demo_item_complete_disabled;
			cells[17]= R.layout.bmw_vin_item_child;
		}
	}

	/**
	 * VIN that was active before an action switched BAMobile to another VIN; downloadPackage and
	 * several callbacks use it to restore the current VIN afterwards.
	 */
	private String currentVin;

	/**
	 * Builds the row list from saved manuals, the manual passed in the Intent and the demo sample,
	 * wires the row callbacks, and starts downloading the passed manual if there is one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bsa=this;

		// Must come before the adapter is created, because the adapter receives cells.
		initializeCells();

		View content = contentView();
		setContentView(content);

		stringDl=getResources().getString(R.string.settings_car_specific_download_progress);

		Intent intent = getIntent();

		// Kept for helper.initLoader calls made later from callbacks.
		lm = getSupportLoaderManager();

		currentVin = BAMobile.getCurrentVin();
		Log.d(TAG,"Current VIN: "+currentVin);

		header = (HeaderBar) findViewById(getBarId());
		header.setHeaderTitle(getString(R.string.settings_headline));

		// The two brands style the add button differently: one sets an image drawable, the other a
		// background resource.
		if(BAMobile.BRAND.equalsIgnoreCase("mini")){
			header.rightButton.setImageDrawable(getResources().getDrawable(R.drawable.mini_add_vin_button));
		}else{
			header.rightButton.setBackgroundResource(R.drawable.bmw_add_vin_button);
		}
		// Opens the add-VIN screen; the "add" extra is set to true.
		header.rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity a = createLoaderActivity();

				Intent i = new Intent(BaseSettingsActivity.this, a.getClass());
				i.putExtra("add", true);

				startActivity(i);
			}
		});

		// Back only works once a VIN has been saved as selected, so the header cannot leave this
		// screen while no manual is chosen.
		header.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tmp = SharedPreferencesHelper.getSelectedVin(BaseSettingsActivity.this);
				if(tmp != null){
					onBackPressed();
				}
			}
		});

		// When present, this manual is downloaded at the end of onCreate; otherwise stored manuals
		// get their missing names filled in.
		manual = (BAManual) intent.getSerializableExtra("BAManual");

		File vins = new File(BAMobile.getAppFolder(this) + "vins.xml");

		// Loads the saved manuals only once, and only if vins.xml exists; a parse failure is
		// logged and leaves helper.manuals null.
		if (vins.exists() && helper.manuals == null) {
			try 
			{
				helper.manuals = helper.getManualsObject(this);
			} catch (Exception e1) {

				Log.d(TAG, String.valueOf(e1.getMessage()));
			}
		}


		if (manual == null) {
			populateManualData();
		}

		// A separate list from helper.manuals, so the sort and the added sample row do not change
		// the saved list.
		packages = new ArrayList<BAManual>();

		if (helper.manuals != null) {
			for (BAManual man : helper.manuals) {

				packages.add(man);
			}
		}

		// A demo manual is not added here because populateSample supplies the demo row.
		if (manual != null) {
			Boolean isDemo = helper.isDemoVin(manual.vin);

			if (!isDemo) {
				packages.add(manual);
			}
		}

		populateSample();

		// Sorts newest download first: -1 when arg0 is later, otherwise 1. Example: rows
		// downloaded on day 5 and day 2 come out as day 5, then day 2.
		Collections.sort(packages, new Comparator<BAManual>() {

			@Override
			public int compare(BAManual arg0, BAManual arg1) {

				int result = arg0.dateOfDownload.after(arg1.dateOfDownload) ? -1 : 1;

				return result;
			}
		});

		// Points index at the incoming manual's row so its download progress lands on that row.
		if (manual != null) {
			index = helper.getIndexForManual(manual, packages);
		}

		expList = (ExpandableListView) findViewById(getListId());
		TextView footer = new TextView(this);
		String add = getString(R.string.settings_main_empty);
		footer.setText(add);
		int textSize = getResources().getDimensionPixelSize(R.dimen.item_desc_size);
		footer.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		if(BAMobile.BRAND.equalsIgnoreCase("mini")){
			footer.setTextColor(Color.WHITE);
		}else{
			footer.setTextColor(Color.BLACK);
		}
		footer.setPadding(15, 20, 15, 20);
		footer.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// The footer is added as not selectable, so taps on the hint text do nothing.
		expList.addFooterView(footer,null,false);

		if(!packages.isEmpty()){
			adapter = new BAManualExpandableAdapter(this, packages,cells);

			adapter.setOnExpandableItemsClickListener(new BAManualExpandableAdapter.OnExpandableItemsClickListener() {

				// Handles the row's confirm button; what it does depends on the action code stored
				// on the row.
				@Override
				public void onValidateClick(View view, final int groupPosition) {
					final BAManual tmp = packages.get(groupPosition);

					final String vin = tmp.vin;
					index = groupPosition;
					int key = tmp.action;

					switch (key) {
					// Removes the row from both lists and saves, then deletes the VIN folder on a
					// background thread so the UI thread does not wait on file I/O.
					case 1:
						// ASK TO DELETE
						packages.remove(groupPosition);
						helper.manuals.remove(helper.getIndexForManual(tmp, helper.manuals));

						helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);

						// DELETE VIN FOLDER

						Thread deletion = new Thread(new Runnable() {

							@Override
							public void run() {
								
								helper.deleteRecursive(new File(BAMobile.getAppFolder(BaseSettingsActivity.this) + tmp.vin));
							}
						});

						deletion.start();

						// Deleting the active VIN logs out: the main screen is finished, the
						// current VIN is reset and back is disabled. populateSample then adds the
						// demo row back if the deleted VIN was the demo.
						if(vin.equalsIgnoreCase(BAMobile.getCurrentVin())){
							header.leftButton.setEnabled(false);

							// LOGOUT

							if (BaseMainActivity.bma != null) {
								BaseMainActivity.bma.finish();
							}

							helper.resetCurrentVin(BaseSettingsActivity.this);
						}
						populateSample();
						adapter.notifyDataSetChanged();

						break;

					// Cancels a running manual download. The current VIN folder is deleted because
					// downloads set the current VIN to the VIN being fetched.
					case 2:
						// CANCEL DOWNLOAD


						if (taskDownload != null) {
							taskDownload.cancel(true);
						}

						if (taskWebService != null) {
							taskWebService.cancel(true);
						}

						HashMap<String, String> customDatas = new HashMap<String, String>();
						customDatas.put(AnalyticsHelper.TIME_CANCEL, AnalyticsHelper.getInteractionTime());

						AnalyticsHelper.collectOnInteractionEnd(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_CANCEL, false, customDatas);

						helper.deleteRecursive(new File(BAMobile.getApplicationVinFolder(BaseSettingsActivity.this)));

						int del = helper.getIndexForManual(tmp, helper.manuals);

						// The manual is only in the saved list if it had been stored before; -1
						// means nothing to remove.
						if (del != -1) {
							helper.manuals.remove(del);

							helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);
						}


						// Falls back to the VIN saved as selected, which may be null when nothing
						// was ever chosen.
						helper.resetCurrentVin(BaseSettingsActivity.this);
						BAMobile.setCurrentVin(SharedPreferencesHelper.getSelectedVin(BaseSettingsActivity.this));

						Log.d(TAG, "VIN after cancel: "+BAMobile.getCurrentVin());

						packages.remove(groupPosition);
						populateSample();
						adapter.resetManualStates();

						// With no active VIN only the add button is enabled, since back requires a
						// selected VIN.
						if (BAMobile.getCurrentVin() != null) {
							header.setButtonsEnabledState(true);
						} else {
							header.rightButton.setEnabled(true);
						}

						Log.d(TAG, "Cancel");
						break;


					// Cancels an animation download: the partial animations folder is deleted
					// first, then whichever animation task is still running is cancelled.
					case 7:

						helper.deleteRecursive(new File(BAMobile.getApplicationVinAnimationsFolder(BaseSettingsActivity.this)));

						Log.d(TAG, "Animations deleted.");
						AnalyticsHelper.collectOnInteractionEnd(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_ANIM_CANCEL, false, null);

						if(taskAnimationDownload!=null && taskAnimationDownload.getStatus()!=AsyncTask.Status.FINISHED){
							taskAnimationDownload.cancel(true);
							adapter.resetManualStates();
							adapter.notifyDataSetChanged();
							Log.d(TAG,"Canceled Animation download.");
						}            			

						if(taskAnimationWebService!=null && taskAnimationWebService.getStatus()!=AsyncTask.Status.FINISHED){
							taskAnimationWebService.cancel(true);
							adapter.resetManualStates();
							adapter.notifyDataSetChanged();
							Log.d(TAG,"Canceled Animation web service task.");
						}

						header.setButtonsEnabledState(true);

						break;

					// Installs the update; manual holds the newer description stored by
					// downloadFromWebService when it found a later change date.
					case 4:

						Log.d(TAG, "Accepted to download update.");
						// DOWNLOAD UPDATE

						downloadPackage(manual, true);

						break;

					// Deletes a VIN's animations. The current VIN is switched to this row so the
					// animations folder path resolves to it, and restored afterwards.
					case 5:
						// DELETE ANIMATIONS
						BAMobile.setCurrentVin(vin);

						helper.deleteRecursive(new File(BAMobile.getApplicationVinAnimationsFolder(BaseSettingsActivity.this)));

						Log.d(TAG, "Animations deleted.");

						tmp.animationsStored = false;
						tmp.state = 1;

						// Replaces the saved entry by moving the changed manual to the end of the
						// saved list.
						int position = helper.getIndexForManual(tmp, helper.manuals);
						helper.manuals.remove(position);
						helper.manuals.add(tmp);

						helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);

						BAMobile.setCurrentVin(currentVin);

						adapter.notifyDataSetChanged();

						break;

					// State 13 is the same index as the animation-downloading layout in cells. The
					// row is collapsed before the handler marks it in progress.
					case 0:

						tmp.state=13;

						// DOWNLOAD ANIMATIONS
						expList.collapseGroup(index);
						helper.updateUI(handler, DOWNLOAD_ANIMATIONS, 0);
						downloadAnimations(tmp);

						break;

					// Downloads the default manual that onPopup stored in manual.
					case 9:

						downloadPackage(manual, false);

						break;
					}
				}

				// Asks the web service whether the row's manual has a newer version. The task runs
				// asynchronously, so the current VIN is restored right after it starts.
				@Override
				public void onUpdateClick(View view, int groupPosition) {
					String curr=BAMobile.getCurrentVin();

					currentVin=curr;

					index = groupPosition;
					// UPDATE
					BAManual tmp = packages.get(groupPosition);
					Log.d(TAG, "VIN to update: "+tmp.vin+"\nCurrent VIN: "+currentVin);

					downloadFromWebService(tmp.vin, true);

					BAMobile.setCurrentVin(curr);
				}

				// If the row has no package list, the manual description never arrived, so the web
				// service is asked again; otherwise the packages are fetched again.
				@Override
				public void onRetryClick(View view, int groupPosition) {

					BAManual tmp = packages.get(groupPosition);

					BAMobile.setCurrentVin(tmp.vin);

					if (tmp.packages.isEmpty()) {
						// RETRY DOWNLOAD THROUGH WEB SERVICE

						downloadFromWebService(tmp.vin, false);
					} else {
						// RETRY DOWNLOADING THE PACKAGE
						
						downloadPackage(tmp, false);
					}

				}

				// Opening the active VIN restarts the main screen directly. Any other VIN is made
				// current and saved, cached data is cleared, and a PARSE_ONLY loader is started
				// whose completion opens the main screen.
				@Override
				public void onGoToMenuClick(View view, int groupPosition) {

					BAManual field = packages.get(groupPosition);

					// LOAD AND GO TO MENU
					if (field.vin.equalsIgnoreCase(BAMobile.getCurrentVin())) {

						if (BaseMainActivity.bma != null) {
							BaseMainActivity.bma.finish();
						}

						Activity a = createMainActivity();
						Intent i = new Intent(BaseSettingsActivity.this, a.getClass());
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						startActivity(i);
						finish();
						return;
					}

					BAMobile.setCurrentVin(field.vin);
					BAMobile.MODEL_CODE=field.derivative;
					
					SharedPreferencesHelper.saveSelectedVin(BaseSettingsActivity.this, BAMobile.getCurrentVin());
					SharedPreferencesHelper.saveSelectedModelCode(BaseSettingsActivity.this, BAMobile.MODEL_CODE);
				
					helper.resetData();

					if (BaseMainActivity.bma != null) {
						BaseMainActivity.bma.finish();
					}

					helper.initLoader(PARSE_ONLY, null, packageParserCallbacks, lm);

				}

				// Downloads the demo manual. The previous VIN is saved first so downloadPackage
				// can restore it when the download ends.
				@Override
				public void onDownloadClick(View view, int groupPosition) {

					// DOWNLOAD DEMO
					currentVin=BAMobile.getCurrentVin();

					String demo = getString(R.string.demo_vin);
					BAMobile.setCurrentVin(demo);
					index = groupPosition;
					downloadFromWebService(demo, false);
				}

				@Override
				public void onDeleteClick(View view, int groupPosition) {

				}

				// Handles the row's cancel button: action 4 dismisses an update offer; action 9
				// resets the row and sets action 2, the code onValidateClick treats as cancelling
				// a download.
				@Override
				public void onCancelClick(View view, int groupPosition) {
					BAManual tmp = packages.get(groupPosition);

					int key=tmp.action;

					switch (key) {
					case 4:

						adapter.resetManualStates();
						adapter.notifyDataSetChanged();
						header.setButtonsEnabledState(true);
						break;

					case 9:
						tmp.action = 2;
						adapter.resetManualStates();
						header.setButtonsEnabledState(true);
						Log.d(TAG, "Cancel default download package.");
						break;

					}

				}
			});

			expList.setAdapter(adapter);
		}

		Log.d(TAG, "Index :" + String.valueOf(index) + " vs Packages number:" + String.valueOf(packages.size()));

		if (manual != null) {
			downloadPackage(manual, false);
		}
	}

	/**
	 * Cancels every task that has not finished and resets the row states; cancelling a package
	 * download also resets the current VIN.
	 */
	private void cancelTasksIfOccupied() {
		if (taskDownload != null && taskDownload.getStatus() != AsyncTask.Status.FINISHED) {
			taskDownload.cancel(true);
			helper.resetCurrentVin(this);
			adapter.resetManualStates();
		}

		if (taskWebService != null && taskWebService.getStatus() != AsyncTask.Status.FINISHED) {
			taskWebService.cancel(true);
			adapter.resetManualStates();
		}

		if (taskAnimationDownload != null && taskAnimationDownload.getStatus() != AsyncTask.Status.FINISHED) {
			taskAnimationDownload.cancel(true);
			adapter.resetManualStates();
		}

		if (taskAnimationWebService != null && taskAnimationWebService.getStatus() != AsyncTask.Status.FINISHED) {
			taskAnimationWebService.cancel(true);
			adapter.resetManualStates();
		}
	}

	@Override
	public void onBackPressed() {
		// Tasks are cancelled first so their callbacks do not update this screen after it is gone.
		cancelTasksIfOccupied();

		super.onBackPressed();
	}

	/**
	 * Fetches animations for a manual: parses the local animation list, asks the video service for
	 * each animation's details, extracts a file URL from each reply, then downloads all the files.
	 */
	private void downloadAnimations(final BAManual pack) {

		final String old = BAMobile.getCurrentVin();

		// Parse Animations

		BAMobile.setCurrentVin(pack.vin);

		final BAOAnimationHandler ah = new BAOAnimationHandler();
		helper.parseXmlFromFileName(this, ah, BAConfigHandler.ANIMATIONS.path);

		// Find the xmls' url and parse them
		int count = ah.getAnimations().size();

		final String urls[] = new String[count];

		for (int i = 0; i < count; i++) {

			BAObjectAnimation animation = ah.getAnimations().get(i).animation;
			// Example: spaceID s1 and id v2 give VIDEO_HOST +
			// "/services/xml/videodetail.do?spaceId=s1&videoId=v2".
			urls[i] = BAMobile.VIDEO_HOST + "/services/xml/videodetail.do?spaceId=" + animation.spaceID + "&videoId=" + animation.id;
		}

		AnalyticsHelper.collectOnInteractionStart(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_ANIM_START, false);

		// Call Web Service with urls
		taskAnimationWebService = new BABmwTvWebServiceTask(this);

		taskAnimationWebService.setBAWebServiceListener(new BABmwTvWebServiceTask.BABmwTvWebServiceListener() {

			@Override
			public void progressUpdate(int progress) {
				// Turns the row position into a child index among the visible views. Example:
				// index 5 with first visible 3 gives child 2; a row scrolled off screen has no
				// view and is skipped.
				int idx = index - expList.getFirstVisiblePosition();

				View view = expList.getChildAt(idx);
				if (view != null) {
					TextView prog = (TextView) view.findViewById(R.id.bmwVinGroupTextAnim);
					if (prog != null) {
						prog.setText(progress + "% " +stringDl.toUpperCase());
					}
				}
			}

			@Override
			public void onFinished(String[] result) {

				// Holds one reply per requested URL; an empty reply counts as a failure and stops
				// the loop.
				int size = result.length;

				String[] xmls = new String[size];

				boolean failure = false;
				for (int i = 0; i < size; i++) {
					String xml = result[i];

					if (xml == "") {
						failure = true;

						BAMobile.setCurrentVin(old);

						Log.d(TAG, "Animation XML from the webservice is null at index: " + i);
						break;
					}

					BABmwTvHandler bth = new BABmwTvHandler(BaseSettingsActivity.this, BAMobile.screenHeightPx, BAMobile.screenWidthPx);
					helper.parseXmlFromString(bth, xml);

					// Stores the file URL parsed from this animation's details, in the same order
					// as the animation list.
					xmls[i] = bth.url;
				}

				if (!failure) {

					// Start the task to download the animations
					taskAnimationDownload = new DownloadFileTask(BaseSettingsActivity.this, ah.getAnimations());

					taskAnimationDownload.setOnDownloadFileTaskListener(new DownloadFileTask.OnDownloadFileTaskListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onProgress(int progress) {
							// The value 1000 is skipped so only percentages reach the row;
							// downloadPackage treats the same value as a failure.
							if (progress != 1000) {
								int idx = index - expList.getFirstVisiblePosition();

								View view = expList.getChildAt(idx);
								if (view != null) {
									TextView prog = (TextView) view.findViewById(R.id.bmwVinGroupTextAnim);
									if (prog != null) {
										prog.setText(progress + "% " + stringDl.toUpperCase());
									}
								}
							}
						}

						@Override
						public void onFinish(String[] result) {

							// On success the manual is marked as having animations. State 15 is
							// used for the demo and 11 for others, then the saved entry is
							// replaced.
							adapter.resetManualStates();

							BAMobile.setCurrentVin(old);

							pack.animationsStored = true;

							Boolean isDemo = helper.isDemoVin(pack.vin);

							if (isDemo) {
								pack.state = 15;
							} else {
								pack.state = 11;
							}

							int i = helper.getIndexForManual(pack, helper.manuals);
							helper.manuals.remove(i);
							helper.manuals.add(pack);

							helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);

							adapter.notifyDataSetChanged();

							expList.collapseGroup(index);

							header.setButtonsEnabledState(true);

							AnalyticsHelper.collectOnInteractionEnd(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_ANIM_FINISH, false,
									null);

						}

						// Deletes partial files and puts action 6 on the row, then expands it so
						// the row's child view shows.
						@Override
						public void onFailure() {
							// FAILED TO DOWNLOAD SPECIFIC ANIMATION.
							helper.deleteRecursive(new File(BAMobile.getApplicationVinAnimationsFolder(BaseSettingsActivity.this)));

							BAMobile.setCurrentVin(old);

							adapter.resetManualStates();

							packages.get(index).action = 6;

							adapter.notifyDataSetChanged();

							header.setButtonsEnabledState(true);

							expList.expandGroup(index);

							AnalyticsHelper.collectOnInteractionEnd(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_ANIM_FAIL, false,
									null);
						}
					});

					taskAnimationDownload.execute(xmls);
				} else {
					// FAILED WEBSERVICE DOWNLOAD FOR THE AVAIlABLE ANIMATION.

					adapter.resetManualStates();

					packages.get(index).action = 6;

					adapter.notifyDataSetChanged();

					header.setButtonsEnabledState(true);

					expList.expandGroup(index);
				}
			}

			// The web service failed outright; its action code goes to the handler as arg1 and
			// becomes the row's action.
			@Override
			public void onError(String error,int action) {
				// FAILED WEB SERVICE.
				helper.deleteRecursive(new File(BAMobile.getApplicationVinAnimationsFolder(BaseSettingsActivity.this)));

				BAMobile.setCurrentVin(old);

				helper.updateUI(handler, FAILED_ANIM, action);

				AnalyticsHelper.collectOnInteractionEnd(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_ANIM_FAIL, false, null);
			}
		});
		taskAnimationWebService.execute(urls);

	}
	
	/**
	 * Downloads every package of a manual, unzips them, and starts the parsing loader. An update
	 * is unzipped into the temp folder so the installed manual stays until checkIfUpdate swaps it
	 * in.
	 */
	private void downloadPackage(final BAManual pack, final boolean isUpdate) {

		int messageArg = 0;

		if (isUpdate) {
			messageArg = 1;
		}

		final String old;

		// Picks the VIN to restore on failure. If the current VIN has not changed since currentVin
		// was recorded, the saved selection is used; otherwise currentVin is. Example: with A
		// active, a demo download sets currentVin to A and the current VIN to the demo, so A is
		// restored.
		if (this.currentVin != null && this.currentVin.equals(BAMobile.getCurrentVin())) {
			old = SharedPreferencesHelper.getSelectedVin(this);
		} else {
			old = this.currentVin;
		}

		Log.d(TAG, "Package to download: "+pack.vin+"\nCurrent VIN: "+BAMobile.getCurrentVin());

		Log.d(TAG, "VIN to set back: "+old);

		// urls and paths are parallel arrays; the paths are later passed to the unzip task.
		int count = pack.packages.size();

		String[] urls = new String[count];
		final String[] paths = new String[count];

		for (int i = 0; i < count; i++) {

			BAPackage tmp = pack.packages.get(i);

			urls[i] = tmp.url;
			paths[i] = tmp.path;
		}

		// Download all contained packages

		taskDownload = new DownloadFileTask(this, null, isUpdate);

		final int finalMessageArg = messageArg;
		final String previousVin=old;
		taskDownload.setOnDownloadFileTaskListener(new DownloadFileTask.OnDownloadFileTaskListener() {

			@Override
			public void onStart() {

				helper.updateUI(handler, DOWNLOAD_VIN, finalMessageArg);

				AnalyticsHelper.collectOnInteractionStart(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_START, false);
			}

			@Override
			public void onProgress(int progress) {
				// A progress value of 1000 means the download failed.
				if (progress == 1000) {
					helper.updateUI(handler, FAILED_DOWNLOAD_VIN, finalMessageArg);
				} else {
					int idx = index - expList.getFirstVisiblePosition();

					View view = expList.getChildAt(idx);

					if (view != null) {
						TextView prog = (TextView) view.findViewById(R.id.bmwVinGroupDesc);
						if (prog != null) {
							prog.setText(progress + "% " +stringDl);
						}
					}
				}
			}

			// State 3 is the processing slot in cells. For an update, bookmarks are cleared, then
			// the zips are extracted.
			@Override
			public void onFinish(final String[] result) {

				Log.d(TAG, "Finished : " + result);

				HashMap<String, String> customDatas = new HashMap<String, String>();
				customDatas.put(AnalyticsHelper.TIME_FINISH, AnalyticsHelper.getInteractionTime());

				AnalyticsHelper.collectOnInteractionEnd(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_FINISH, false, customDatas);

				packages.get(index).state = 3;

				if (isUpdate) {
					
					packages.get(index).bookmarks.clear();
				}

				adapter.notifyDataSetChanged();

				try {
					String s1;
					if (isUpdate) {
						s1 = BAMobile.getAppTempFolder(BaseSettingsActivity.this);
					} else {
						s1 = BAMobile.getApplicationVinFolder(BaseSettingsActivity.this);
					}

					UnzipManagerTask zipTask = new UnzipManagerTask(BaseSettingsActivity.this, s1, paths);

					zipTask.setOnUnzipListener(new UnzipManagerTask.OnUnzipListener() {

						@Override
						public void onFinished(boolean success) {
							
							// The zip files are deleted only after a successful extraction, then
							// the loader matching fresh or update parsing is started.
							if (success) {
								// DELETE ZIP FILES

								for (int i = 0; i < result.length; i++) {
									String string = result[i];
									File file = new File(string);
									file.delete();
								}

								int loader;
								if (isUpdate) {
									loader = PARSE_GENERATE_HTML_U;
								} else {
									loader = PARSE_GENERATE_HTML;
								}

								helper.initLoader(loader, null, packageParserCallbacks, lm);

							} else {
								if (isUpdate) {
									helper.deleteRecursive(new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this)));
								} else {
									helper.deleteRecursive(new File(BAMobile.getApplicationVinFolder(BaseSettingsActivity.this)));
								}

								BAMobile.setCurrentVin(previousVin);

								helper.updateUI(handler, FAILED_DOWNLOAD_VIN, finalMessageArg);
							}
						}

						@Override
						public void onError(String message) {
							if (isUpdate) {
								helper.deleteRecursive(new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this)));
							} else {
								helper.deleteRecursive(new File(BAMobile.getApplicationVinFolder(BaseSettingsActivity.this)));
							}

							BAMobile.setCurrentVin(previousVin);

							helper.updateUI(handler, FAILED_DOWNLOAD_VIN, finalMessageArg);
						}
					});

					zipTask.execute(result);

				} catch (Exception e) {
					Log.d(TAG, String.valueOf(e.getMessage()));
					if (isUpdate) {
						helper.deleteRecursive(new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this)));
					} else {
						helper.deleteRecursive(new File(BAMobile.getApplicationVinFolder(BaseSettingsActivity.this)));
					}

					BAMobile.setCurrentVin(previousVin);
				
					helper.updateUI(handler, FAILED_DOWNLOAD_VIN, finalMessageArg);
				}
			}

			// Logs the failure, removes partial files, and resets the current VIN before restoring
			// the previous one.
			@Override
			public void onFailure() {
				HashMap<String, String> customDatas = new HashMap<String, String>();
				customDatas.put(AnalyticsHelper.TIME_FAIL, AnalyticsHelper.getInteractionTime());

				AnalyticsHelper.collectOnInteractionEnd(AnalyticsHelper.PATH_HOME, AnalyticsHelper.DOWNLOAD_FAIL, false, customDatas);

				if (isUpdate) {
					helper.deleteRecursive(new File(BAMobile.getAppTempFolder(BaseSettingsActivity.this)));
				} else {
					helper.deleteRecursive(new File(BAMobile.getApplicationVinFolder(BaseSettingsActivity.this)));
				}

				helper.resetCurrentVin(BaseSettingsActivity.this);
				
				BAMobile.setCurrentVin(previousVin);

				helper.updateUI(handler, FAILED_DOWNLOAD_VIN, finalMessageArg);
			}
		});

		taskDownload.execute(urls);
	}

	/**
	 * Marks the row busy, then requests the manual description for a VIN. The message code depends
	 * on the case: UPDATE_VIN for updates, DOWNLOAD_DEMO_VIN for the demo, DOWNLOAD_VIN otherwise.
	 */
	private void downloadFromWebService(String vin, final boolean isUpdate) {

		int messageArg = 0;

		if (isUpdate) {
			messageArg = 1;
		}

		if (isUpdate) {
			helper.updateUI(handler, UPDATE_VIN, messageArg);
		} else {

			if (helper.isDemoVin(vin)) {
				helper.updateUI(handler, DOWNLOAD_DEMO_VIN, messageArg);
			} else {
				helper.updateUI(handler, DOWNLOAD_VIN, messageArg);
			}
		}

		// Call web service with corresponding vin

		taskWebService = new BAManualWebServiceTask(this, isUpdate);

		final int finalMessageArg = messageArg;
		taskWebService.setBAWebServiceListener(new BAManualWebServiceTask.BAWebServiceListener() {

			@Override
			public void onFinished(BAManual result) {
				// VET THE BA MANUAL RETURNED:
				// - IF IS AN UPDATE, VET ACCORDINGLY
				// - IF NOT, DOWNLOAD ACCORDINGLY
				if(result!=null){
					if (isUpdate) {
						// Compare the last change dates to see if an update is available.
						BAManual wsm = result;
						BAManual man = packages.get(index);

						Log.d("Update","Package to update: "+man.vin+"\nWeb service package: "+wsm.vin);

						Log.d("Update", "Package to update Last Change: "+man.getLastUpdate().toLocaleString()+"\nWeb service package Last Change: "+wsm.getLastUpdate().toLocaleString());
						// Compares last-change times in milliseconds. Example: local 1000 and
						// remote 2000 mean an update is offered (action 4); equal or older times
						// give action 3 and no update.
						Date current = man.getLastUpdate();
						long cur = current.getTime();

						Date available = wsm.getLastUpdate();
						long ava = available.getTime();

						if (cur < ava) {
							manual=wsm;
							man.action = 4;
							adapter.notifyDataSetChanged();

							Log.d(TAG,"Update available.");
							expList.expandGroup(index);
						} else {

							Log.d(TAG,"No update available.");
							BAMobile.setCurrentVin(currentVin);
							
							adapter.resetManualStates();
							man.action = 3;
							adapter.notifyDataSetChanged();
							header.setButtonsEnabledState(true);

							expList.expandGroup(index);
						}

					} else {
						// For a fresh download the returned description becomes manual and its
						// packages are fetched.
						manual=result;
						downloadPackage(manual, isUpdate);
					}
				}
			}

			@Override
			public void onError(int errorCode, int action, String error) {

				Log.d("downloadFromWebService", error);

				// The error code goes in as arg1, so the handler treats 0 as a failed fresh
				// download and any other value as a failed update.
				helper.updateUI(handler, FAILED_DOWNLOAD_VIN, errorCode);
			}

			// The service offered a default manual instead. Action 9 lets the confirm button
			// download it, and NO_MANUAL expands the row to show it.
			@Override
			public void onPopup(String message, BAManual man) {

				manual=man;

				manual.action = 9;
				packages.get(index).state = man.state;
				packages.get(index).action = 9;
				
				helper.updateUI(handler, NO_MANUAL, finalMessageArg);
			}
		});

		taskWebService.execute(BAMobile.BA_URL + vin);
	}

	/**
	 * Runs the UI changes requested by the task callbacks. Every case reads packages at index, so
	 * index must still point at the working row.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			BAManual tmp;

			int what = msg.what;
			switch (what) {
			case DOWNLOAD_ANIMATIONS:

				adapter.animationsInProgress(packages.get(index));
				header.setButtonsEnabledState(false);

				int idx = index - expList.getFirstVisiblePosition();

				View view = expList.getChildAt(idx);
				if (view != null) {
					TextView prog = (TextView) view.findViewById(R.id.bmwVinGroupTextAnim);
					if (prog != null) {
						prog.setText("0% " +stringDl.toUpperCase());
					}
				}

				Log.d(TAG,"Download animations in progress.");
				break;
			case DOWNLOAD_DEMO_VIN:
				adapter.downloadInProgress(packages.get(index));
				header.setButtonsEnabledState(false);
				Log.d(TAG,"Download Demo VIN in progress.");
				break;
			case DOWNLOAD_VIN:
				// arg1 0 marks the pending manual as downloading; otherwise the row at index is
				// used.
				BAManual manual;
				if (msg.arg1 == 0) {
					manual = BaseSettingsActivity.this.manual;
				} else {
					manual = packages.get(index);
				}
				adapter.downloadInProgress(manual);
				header.setButtonsEnabledState(false);

				int idx1 = index - expList.getFirstVisiblePosition();

				View view1 = expList.getChildAt(idx1);

				if (view1 != null) {
					TextView prog = (TextView) view1.findViewById(R.id.bmwVinGroupDesc);
					if (prog != null) {
						prog.setText("0% " +stringDl);
					}
				}
				adapter.notifyDataSetChanged();
				Log.d(TAG,"Download VIN in progress.");
				break;
			case UPDATE_VIN:
				adapter.updateInProgress(packages.get(index));
				header.setButtonsEnabledState(false);
				Log.d(TAG,"Update VIN in progress.");
				break;
			case FAILED_DOWNLOAD_VIN:

				if (msg.arg1 == 0) {
					adapter.failedToProcess(packages.get(index),false);
				} else {
					adapter.failedToProcess(packages.get(index),true);
				}

				// Back is re-enabled only when at least one manual is stored.
				if (helper.manuals != null && helper.manuals.size() >= 1) {
					header.leftButton.setEnabled(true);
				}
				header.rightButton.setEnabled(true);
				Log.d(TAG,"Failed Sample download.");
				break;
			case FAILED_ANIM:
				adapter.resetManualStates();
				tmp=packages.get(index);
				// FAILED WEB SERVICE.

				tmp.action = msg.arg1;
				
				adapter.notifyDataSetChanged();

				expList.expandGroup(index);

				header.setButtonsEnabledState(true);
				break;
			case NO_MANUAL:
				adapter.notifyDataSetChanged();
				expList.expandGroup(index);
				break;
			}
		}
	};

	/**
	 * Adds a demo placeholder row when packages has none. Its state is 0 when the pending manual
	 * is not the demo; when it is, state 9 and action 2 make the row show as downloading with
	 * cancel available.
	 */
	private void populateSample() {

		final String demo = getString(R.string.demo_vin);

		boolean hasSample = helper.hasVin(demo, packages);

		if (!hasSample) {
			BAManual sample = new BAManual();
			sample.vin = demo;
			sample.stored = false;
			// The fixed date decides where the descending sort places the sample.
			sample.dateOfDownload = new Date(1916, 3, 7);

			if (manual != null) {
				Boolean isDemo = helper.isDemoVin(manual.vin);

				if (!isDemo) {
					sample.state = 0;
				} else {
					sample.state = 9;
					sample.action = 2;
				}
			}

			packages.add(sample);
		}
	}

	/**
	 * Fills in the name and image of saved manuals that have no name, by reading each one's
	 * wwwconfig.xml and the first section of its "tpo" file. The current VIN is switched per
	 * manual so relative paths resolve, then restored.
	 */
	private void populateManualData() {
		String oldVin = BAMobile.getCurrentVin();

		if (helper.manuals != null) {
			for (BAManual man : helper.manuals) {
				if (man.name == null) {
					BAMobile.setCurrentVin(man.vin);

					BAConfigHandler c = new BAConfigHandler();

					helper.parseXmlFromFileName(this, c, "wwwconfig.xml");

					for (BAConfigHandler.BAPath marker : c.markers) {
						// Only the first "tpo" marker is read; the break stops the search there.
						if (marker.id.equals("tpo")) {
							BAOHandler tpo = new BAOHandler();

							helper.parseXmlFromFileName(this, tpo, marker.path);

							if (!tpo.sections.isEmpty()) {
								BAObject obj = tpo.sections.get(0);

								if (!obj.sections.isEmpty()) {
									if (!obj.sections.get(0).paragraphs.isEmpty()) {
										man.name = obj.sections.get(0).paragraphs.get(0).text;
									}
									// The image is taken even when the section has no paragraph to
									// name the manual.
									man.image = obj.sections.get(0).graphic.src;
								}
							}
							break;
						}
					}
				}
			}
		}

		BAMobile.setCurrentVin(oldVin);
	}

	/**
	 * Creates the parsing loaders and, when one finishes, records the manual and enters the main
	 * screen.
	 */
	private LoaderManager.LoaderCallbacks<String[]> packageParserCallbacks = new LoaderManager.LoaderCallbacks<String[]>() {

		@Override
		public Loader<String[]> onCreateLoader(int id, Bundle args) {

			Loader<String[]> loader;
			// PARSE_ONLY and any other id get the default loader, which only parses.
			switch (id) {
			case PARSE_GENERATE_HTML:
				loader = new BAParserLoader(BaseSettingsActivity.this, true, false);
				break;
			case PARSE_GENERATE_HTML_U:
				loader = new BAParserLoader(BaseSettingsActivity.this, true, true);
				break;
			default:
				loader = new BAParserLoader(BaseSettingsActivity.this);
				break;
			}

			return loader;
		}

		@Override
		public void onLoadFinished(Loader<String[]> loader, String[] strings) {

			// A null result means parsing failed; the row is shown as a failed fresh download.
			if (strings == null) {
				// SAMPLE WAS NOT PARSED

				helper.updateUI(handler, FAILED_DOWNLOAD_VIN, 0);
			} else {
				// The loader returns the manual's name in slot 0 and its image in slot 1.
				if (manual != null) {
					manual.name = strings[0];
					manual.image = strings[1];
				}

				int id = loader.getId();

				switch (id) {
				case PARSE_GENERATE_HTML:
				case PARSE_GENERATE_HTML_U:

					Activity a;
					Intent  i;
					try {

						// UPDATE THE PACKAGE PROPERTIES and CONTINUE TO INTERFACE

						boolean isDemo = helper.isDemoVin(manual.vin);
						
						// The demo gets state 8, the fixed sample date and the "demo_model" code;
						// other manuals get state 1 and their derivative as model code.
						if (isDemo) {
							manual.state = 8;
							manual.dateOfDownload = new Date(1916, 3, 7);
							BAMobile.MODEL_CODE="demo_model";
						} else {
							manual.state = 1;
							BAMobile.MODEL_CODE=manual.derivative;
						}

						manual.stored = true;
						
						boolean has=helper.hasVin(manual.vin, helper.manuals);
						
						// Removes the existing saved entry first so the manual is not stored
						// twice.
						if(has){
							int idx=helper.getIndexForManual(manual, helper.manuals);
							helper.manuals.remove(idx);
						}
						
						// Must run before saving, so an update's files are in the VIN folder when
						// the manual is recorded.
						checkIfUpdate(id);
						
						adapter.resetManualStates();
						helper.manuals.add(manual);

						helper.saveManualObject(BaseSettingsActivity.this, helper.manuals);

					} catch (Exception e) {
						Log.d(TAG, e.getMessage(), e);
						helper.updateUI(handler, FAILED_DOWNLOAD_VIN, 0);
					} finally {
						SharedPreferencesHelper.saveSelectedVin(BaseSettingsActivity.this, BAMobile.getCurrentVin());
						SharedPreferencesHelper.saveSelectedModelCode(BaseSettingsActivity.this, BAMobile.MODEL_CODE);
						// LOG INTO APPLICATION
						if (BaseMainActivity.bma != null) {
							BaseMainActivity.bma.finish();
						}

						a = createMainActivity();

						i = new Intent(BaseSettingsActivity.this, a.getClass());
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivity(i);

						finish();
					}

					break;

				// After PARSE_ONLY, only the main screen is opened; nothing is saved.
				default:
					a = createMainActivity();

					i = new Intent(BaseSettingsActivity.this, a.getClass());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					startActivity(i);

					finish();
					break;
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<String[]> loader) {
			Log.d(TAG, "Loader Reset");
		}
	};
	
	@Override
	protected String getScreenName() {
		return getClass().getSimpleName();
	}
	
	/**
	 * Only for the update loader: if the temp folder exists, the VIN folder is deleted and the
	 * temp folder is renamed into its place.
	 */
	private void checkIfUpdate(int id){
		if(id==PARSE_GENERATE_HTML_U){
			// Update downloaded Overwrite the old with the new manual

			Log.d(TAG, "Loader was called for update.");

			File tmp = new File(BAMobile.getAppTempFolder(this));

			if(tmp.exists()){
				Log.d(TAG,"Temporary folder from update exists.");

				File vin = new File(BAMobile.getApplicationVinFolder(this));

				helper.deleteRecursive(vin);

				tmp.renameTo(vin);

				Log.d(TAG, "Does tmp exist? "+tmp.exists());

				Log.d(TAG, "Does vin exist? "+vin.exists());
			}else{

				Log.d(TAG,"No temporary folder from update");
			}
		}
	}
	
}
