/*
 * Serializable record of a downloaded manual, holding its metadata, bookmarks, packages and nested
 * manuals, with helpers that derive a last-update date and image paths.
 */
package com.torvatec.ba.common.models;

import android.content.Context;
import android.util.Log;

import com.torvatec.ba.common.BAMobile;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BAManual implements Serializable {
	private static final long serialVersionUID = 1;
	public String brand;
	public List<BABookmark> bookmarks = new ArrayList<>();
	public String derivative;
	public Date dateOfDownload;
	public String image;
	public String lastChange;
	public String locale;
	public List<BAManual> manuals = new ArrayList<>();
	public String name;
	public List<BAPackage> packages = new ArrayList<>();
	public int state;
	public String status;
	public String vin;
	public int action = 0;
	public boolean stored = false;
	public boolean animationsStored = false;
	
	public BAManual() {
		Calendar c = Calendar.getInstance();
		dateOfDownload = new Date(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}
	
	public Date getLastUpdate() {
		Date lastUpdateDate = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Only the part before the first 'T' is parsed; lastChange must be non-null, since split
		// runs outside the try.
		String[] dateParts = lastChange.split("[T]");
		try {
			lastUpdateDate = dateFormat.parse(dateParts[0]);
		} catch (Exception e) {
			// On a parse failure, the current time set when lastUpdateDate was created is
			// returned.
			Log.e("BAManual", e.getMessage(), e);
		}
		return lastUpdateDate;
	}
	
	public String getSubSrc() {
		String src = null;
		if (image != null) {
			// Strips the first two characters, as BABookmark.getImgSubSrc() does.
			src = image.substring(2);
		}
		return src;
	}
	
	/**
	 * Path of the manual's image in the folder of its own VIN (not the current one).
	 */
	public String getVinImagePath(Context context) {
		// With a null image, getSubSrc() returns null, which string concatenation appends as the
		// text "null".
		return BAMobile.getAppFolder(context) + vin + java.io.File.separatorChar + getSubSrc();
	}
	
}
