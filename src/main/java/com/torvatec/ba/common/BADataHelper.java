package com.torvatec.ba.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAEntry;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.models.BAObjectSymbol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class BADataHelper {
	private static BADataHelper instance = null;
	
	
	//Public Data Storages
	/** All of the animated elements of mobile assistant.*/
	public List<BAObject> animations;
	
	/** The array storing all of the sections of a manual.*/
	public List<BAObject> articles;
	
	/** All of the selected items shown from the current page of mobile assistant.*/
	public List<BAObject> selectedItems;
	
	/** A flat array containing all of the sections of a manual.*/
	public List<BAEntry> baContentToc;
	
	/** All of the symbols of mobile assistant.*/
	public List<BAObjectSymbol> symbols;
	
	/** An array of items that are shown on the Home Page*/
	public List <BAObject> homeItems;
		
	/** An array of items that are used as shortcuts on the Home Page*/
	public List <BAObject> quicklinks;
	
	/** The History Items of mobile assistant */
	public List <BAObjectSymbol> historyItems;
	
	/** An array of items that are shown on the Start Engine Page*/
	public List<BAObject> aogItems;
	
	/** A list of all of the packages extracted in the apps private folder.*/
	public List <BAManual> manuals;
	
	/** The array storing all of the search results from a query.*/
	public List<BAEntry> searchItems;
	
	/** The array storing all the sections of a map.*/
	public List<BAEntry> mapItems;
	
	private BADataHelper() {
		super();
	}
	
	/**
	 * 
	 * @return The singleton instance of the class
	 */
	public static BADataHelper getInstance() {
		// The instance is created on first call and kept afterwards; there is no locking around
		// this check.
		if(instance == null) {
			instance = new BADataHelper();
		}
		return instance;
	}
	
	/**
	 * Check the datahelper for inconsistencies
	 * @return true, if any of the required fields is null
	 */
	public boolean inconsistentData()
	{
		// Checking fields that should never be null
		if(homeItems == null || aogItems == null || quicklinks == null || baContentToc == null || animations == null || this.searchItems == null || this.symbols==null)
		{
			// This is true right after resetData, since that clears homeItems, quicklinks,
			// aogItems, animations and baContentToc.
			return true;
		}	
		else
		{
			return false;
		}
	}
	
	/**
	 * Resets all the arrays in the datahelper object
	 * 
	 * 
	 * */
	
	public void resetData()
	{
		//Reset data
		this.homeItems = null;
		this.selectedItems = null;
		
		this.quicklinks = null;
		
		this.aogItems = null;
		this.animations = null;
		this.articles = null;
		// Manuals, symbols, historyItems, searchItems and mapItems are left as they are.
		this.baContentToc = null;
	}
	
	/**
	 * Turns off the loading of external entities, where the reader supports it.
	 * @param xr	The reader to configure.
	 */
	private static void disableExternalEntities(XMLReader xr) {
		// Both features are switched off so that a DOCTYPE in the parsed document cannot pull in
		// content from files or URLs outside it.
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities"
		};
		for (String feature : features) {
			try {
				// A reader that does not know a feature throws; this is ignored and parsing goes
				// ahead with that reader's defaults.
				xr.setFeature(feature, false);
			} catch (SAXException e) {
				// Feature not supported by this reader
			}
		}
	}
	
	/**
	 * Parse an XML file from a String object as input
	 * @param handler	The content handler to handle the parsed document content.
	 * @param xmlString	The whole XML document as a String.
	 * @return	true, if parsing was successful, false otherwise
	 */
	public boolean parseXmlFromString(DefaultHandler handler, String xmlString) {
		boolean success = true;
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			xr.setContentHandler(handler);
	
			InputSource is = new InputSource();
			// The text is already decoded, so the reader takes characters from the StringReader
			// directly and this encoding does not change how they are read.
			is.setEncoding("UTF-8");
			StringReader sr = new StringReader(xmlString);
			is.setCharacterStream(sr);
			xr.parse(is);
		} catch(Exception pce){
			success = false;
			Log.d("parseXML", "" + pce.getMessage());
		}
	
		return success;
	}
	
	/**
	 * Parse an XML file from the apps private folder, if no specific path has been given.
	 * @param c			The current Context of the Application.
	 * @param handler	The content handler to handle the parsed document content.
	 * @param filename	The name of the XML file to parse.
	 * @return	true, if parsing was successful, false otherwise
	 */
	public boolean parseXmlFromFileName(Context c, DefaultHandler handler, String filename) {
		boolean success = true;
	
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			xr.setContentHandler(handler);
			String vinfolder = BAMobile.getApplicationVinFolder(c);
			// The file name is appended with no separator, so the folder string has to end with
			// one.
			File sd = new File(vinfolder + filename);
			
			FileInputStream is = new FileInputStream(sd);
			Log.d("Parsing", vinfolder + filename);
			InputSource isrc = new InputSource(is);
			xr.parse(isrc);
		} catch(Exception pce){
			success = false;
			Log.e("parseXML", "error", pce);
		}
		
		return success;
	}
	
	/**
	 * Parse an XML file from any specific apps folder.
	 * @param c			The current Context of the Application.
	 * @param handler	The content handler to handle the parsed document content.
	 * @param filename	The name of the XML file to parse.
	 * @param path		The path of the XML file, without the file's name.
	 * @return	true, if parsing was successful, false otherwise
	 */
	public boolean parseXmlFromFileName(Context c, DefaultHandler handler, String filename, String path) {
		boolean success = true;
	
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			disableExternalEntities(xr);
			xr.setContentHandler(handler);
			// The path is joined to the file name with no separator, so it must end with one.
			File sd = new File(path + filename);
			
			FileInputStream is = new FileInputStream(sd);
			Log.d("Parsing", BAMobile.getApplicationVinFolder(c) + filename);
			InputSource isrc = new InputSource(is);
			xr.parse(isrc);
		} catch(Exception pce){
			success = false;
			Log.e("parseXML", "error", pce);
		}
		
		return success;
	}
	/**
	 * Checks if a VIN that is provided by the user is actually a demo vin or not.
	 * @param vin
	 * @return
	 */
	public boolean isDemoVin(String vin) {
		// The vin must not be null, and case is ignored.
		for (String v : BAMobile.DEMO_VIN)
		{
			if(vin.equalsIgnoreCase(v))
			{
				return true;
			}
		}
		return false;
	}
	
	public int getObjectIndexFromList(BAObject object, List<BAObject> items) {
		int result = -1;
			
		for (int i=0; i<items.size(); i++) {
			BAObject item = items.get(i);
		
			// The match is by id only, and object.id must not be null. The first match wins.
			if (object.id.equals(item.id)) {
				result = i;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Checks a list of packages to find the index of the matching VIN.
	 * @param man
	 * @param packages
	 * @return - Returns the index of the manual for a given VIN in a list of manual objects
	 */
	public int getIndexForManual(BAManual man, List<BAManual> packages)
	{
		int result = -1;
		if(packages != null)
		{
			for(int i = 0; i < packages.size(); ++i)
			{
				BAManual m = packages.get(i);
				
				//Compare VIN numbers without case sensitivity
				if (m.vin.equalsIgnoreCase(man.vin))
				{
					result = i;
					break;
				}	
			}
		}
		return result;
		
	}
	/**
	 * Checks the list of packages available for a VIN and returns that instance of BAManual.
	 * @param vin
	 * @param packages
	 * @return
	 */
	public BAManual getManualFromVin(String vin, List<BAManual> packages) {
		BAManual result = null;
		
		// Unlike getIndexForManual, packages must not be null here. The first case-insensitive
		// match is returned, or null when none matches.
		for (BAManual man : packages) {
			//Compare VIN numbers without case sensitivity
			if (man.vin.equalsIgnoreCase(vin)) {
				result = man;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns the topmost parent of an object
	 * @param object
	 * @return
	 */
	public BAObject getObjectParent(BAObject object) {
		// This follows parent links until one has none. Each link adds a stack frame, so the chain
		// has to end.
		if(object.parent != null)
		{
			return this.getObjectParent(object.parent);
		}	
		return object;
	}
	
	/**
	 * Returns the topmost parent of an entry
	 * @param entry
	 * @return
	 */
	public BAEntry getEntryParent(BAEntry entry) {
		if(entry.parent != null)
		{
			return this.getEntryParent(entry.parent);
		}	
		return entry;
	}
	
	/**
	 * Filter out the sections whose second paragraph links to a target containing <i>id</i>.
	 * @param id            The ID to be checked against the link targets of the <i>sections</i>
	 * @param sections      The current list of BAObjects to be filtered
	 * @return A new list of all sections that do not link to <i>id</i>.
	 */
	public List<BAObject> filteredSectionsById(String id, List<BAObject> sections)
	{
		List<BAObject> result = new ArrayList<BAObject>();
		
			for(BAObject obj : sections)
			{
				// Every section must have at least two paragraphs, because index 1 is the second
				// one. The test uses contains, so an id of "12" also filters out a target of
				// "a123".
				BAObjectParagraph par = obj.paragraphs.get(1);
				
				if(par.linkTarget != null && par.linkTarget.contains(id))
				{ 
					// Do not add the current section to the filtered Items 	
				} 
				else 
				{
					result.add(obj);
				}
		}
				
		return result;
	}
	
	public List<BAObject> filteredHomeItems(List<BAObject> homeitems)
	{
		List<BAObject> result = new ArrayList<BAObject>();
		
		// Index 0 is skipped, and only the sections inside the remaining items are collected.
		for(int i=1; i< homeitems.size(); i++)
		{
			BAObject section = homeitems.get(i);
			
			for(BAObject tmpSection : section.sections)
			{
				// Every nested section needs at least two paragraphs.
				BAObjectParagraph par = tmpSection.paragraphs.get(1);
				
				// exclude extm, bmk
				if(par.linkTarget != null && (!par.linkTarget.contains("extm") && !par.linkTarget.contains("bmk")))
				{ 
					result.add(tmpSection);	
				}

				//external pages
				if(par.linkExtern != null)
				{ 
					result.add(tmpSection);		
				} 

			}
			
		}
		
		return result;
	}
	
	/** 
	 * Resets the selected VIN to a stored manual if the current one is no longer available
	 */
	public void resetCurrentVin(Context c)
	{
		String currentVin = SharedPreferencesHelper.getSelectedVin(c);
		if(currentVin != null)
		{
			// Because hasVin treats all demo VINs as one, a selected demo VIN is kept as long as
			// any demo manual exists.
			boolean isResetRequired = !this.hasVin(currentVin, manuals);
			if(isResetRequired)
			{
				currentVin = null;
				String modelCode = null;
				File rootFolder = new File(BAMobile.getAppFolder(c));
				// listFiles returns null when the app folder is not a directory, so the folder
				// must exist. Listing order is not defined, so when several folders match a
				// manual, which one is chosen is not fixed.
				for (File file : rootFolder.listFiles()) {
					if (currentVin == null)
					{
						for(BAManual r : manuals)
						{
							if(file.getName().equalsIgnoreCase(r.vin))
							{
								currentVin = r.vin;
								modelCode = r.derivative;
								Log.d("BADataHelper", "Saving VIN: " + currentVin + "\nand model code: " + modelCode);
								break;
							}
						}
					}
				}
				//Reset the current VIN in shared Preferences
				SharedPreferencesHelper.saveSelectedVin(c, currentVin);
				SharedPreferencesHelper.saveSelectedModelCode(c, modelCode);
			}
		
		}
	}
	
	/**
	 * Removes the first element of a list, leaving all of the other elements the same
	 * @param items
	 * @return
	 */
	public List<BAObject> skipFirstItem(List<BAObject> items)
	{
		// A new list is returned, and the input is not changed. An empty or one-element list gives
		// an empty result.
		List<BAObject> result = new ArrayList<BAObject>();
	
		for(int i=1; i< items.size(); i++)
		{
			BAObject section = items.get(i);
			result.add(section);	
		}
		
		return result;
	}
	
	/**
	 * Method to serialize and save manual object
	 * @param c
	 * @param obj
	 * @return
	 */
	public boolean saveManualObject(Context c, List<BAManual> obj)
	{	
		boolean result = true;		
		// The file holds Java-serialized objects despite its extension, and each save overwrites
		// it. If writing fails, the file is deleted after the streams are closed, so a later load
		// finds no file rather than a partial one.
		File suspend_f = new File(BAMobile.getAppFolder(c), "vins.xml");
		
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try
		{
			fos = new FileOutputStream(suspend_f);
			out = new ObjectOutputStream(fos);
			out.writeObject(obj);
		}
		catch(Exception ex)
		{
			result = false;
		}
		finally
		{
			try
			{
				if(out != null)
				{
					out.close();
				}	
				if(fos != null)
				{
					fos.close();
				}
				//delete the file if saving was not successful
				if(!result)
				{
					suspend_f.delete();
				}
			}
			catch(IOException ioe)
			{
				Log.d("SaveManuals", ioe.getMessage());
			}
			
		}
	
		return result;
	}
	
	/**
	 * Load the serialized manual list from the app folder
	 * @param c
	 * @return
	 */
	public List<BAManual> getManualsObject(Context c)
	{
		File suspend_f = new File(BAMobile.getAppFolder(c), "vins.xml");
		
		List<BAManual> object = null;
		
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try
		{
			fis = new FileInputStream(suspend_f);
			in = new ObjectInputStream(fis);
			// The cast is unchecked, so element types are only checked when elements are used.
			// Null is returned when the file is missing or cannot be read.
			object = (List<BAManual>) in.readObject();
		}
		catch(Exception ex)
		{
			Log.d("LoadManuals II", "" + ex.getMessage());
		}
		finally
		{
			try
			{
				if(fis != null)
				{
					fis.close();
				}	
				if(in != null)
				{
					in.close();
				}	
			}
			catch(IOException ioe)
			{
				Log.d("LoadManuals IO", ioe.getMessage());
			}
		}
		
		return object;
	}
	
	/**
	 * Method to check list of packages to check demo vins
	 * @param vin
	 * @param packages
	 * @return
	 */
	public boolean hasVin(String vin, List<BAManual> packages)
	{
		boolean found = false;
		
		if(packages != null)
		{
			// This is computed once, because the VIN being searched does not change inside the
			// loop.
			boolean firstDemoVin = this.isDemoVin(vin);
			for(BAManual m : packages)
			{
				
				boolean secondDemoVin = this.isDemoVin(m.vin);
				//Any demo vin matches any other demo vin
				if(m.vin.equalsIgnoreCase(vin) || (firstDemoVin && secondDemoVin))
				{
					found = true;
					break;
				}
			}
		}
		
		return found;
	}
	
	public boolean hasBookmark(String id, List<BABookmark> bookmarks)
	{
		for(BABookmark b : bookmarks)
		{
			// The bookmarks list and every bookmark id must not be null.
			if(b.id.equalsIgnoreCase(id))
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	public void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory()) {
	        for (File child : fileOrDirectory.listFiles()) {
	            deleteRecursive(child);
	        }
	    }
	    Log.d("deleteRecursive", "Deleting " + fileOrDirectory.getPath() + "/" + fileOrDirectory.getName());
	    // Children are removed first because File.delete only removes empty directories. The
	    // return value is not checked.
	    fileOrDirectory.delete();
	    
	}
	public boolean copyFile (File source, File destination)
	{
		boolean result = false;
		try
		{
			FileInputStream fis = new FileInputStream(source);
			try
			{
				FileOutputStream fos = new FileOutputStream(destination);
				try
				{
					// The copy uses a 507 KiB buffer (507 * 1024 = 519168 bytes).
					byte[] file = new byte[519168];
					while(true)
					{
						//Read data into buffer
						int count = fis.read(file);
						
						//If no more data to read, end the while loop
						if(count == -1)
						{
							break;
						}
						
						//Write the bytes to the output file starting at 0
						fos.write(file, 0, count);
					}
				}
				finally
				{
					// The output is closed before the input, and each is closed even when the step
					// inside it throws.
					fos.close();
				}
			}
			finally
			{
				fis.close();
			}
			
			//Set result to true if all operations ended cleanly
			result = true;
		}
		catch(IOException ioe)
		{
			//Do nothing, as the result will be returned as false
		}
		
		return result;
	}
	
	public boolean moveFile (File source, File destination)
	{
		Log.d("moveFile", "Source: "+ source + " Destination: " + destination);
		// When the destination already exists, nothing is moved and false is returned.
		boolean result = false;
		//First and preferred operation: try to rename the file
		if(!destination.exists())
		{
			Log.d("moveFile", "Destination does not exist, so we rename the source folder.");
			result = source.renameTo(destination);		
			//Check to see if renaming worked, and if not copy the source instead
			if(!result)
			{
				//Reset result to true for comparison use
				Log.d("moveFile", "Rename did not work. Copy files instead.");
				result = true;
				// The copy is only a fallback. The source is deleted only after a successful copy,
				// so a failed copy leaves it in place. A failed delete after a successful copy
				// returns false while both files exist.
				result &= this.copyFile(source, destination);
				
				//Remove the source, but only if copy was successful
				if(result)
				{
					result &= source.delete();
				}
			}
		}
		
		return result;
	}
	
	/** 
	 * A method for sending a message to update the GUI
	 * 
	 * @param handler
	 * @param what
	 * @param data
	 */
	
	public void updateUI(Handler handler, int what, int data)
	{
		Message msg;
		
		//Send update message back to the UI
		msg = handler.obtainMessage();
		// obtainMessage takes a Message from the pool with this handler already set as its target.
		msg.arg1 = data;
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	/** 
	 * A method for sending a message to update the GUI
	 * 
	 * @param handler
	 * @param what
	 * @param data1
	 * @param data2
	 */
	
	public void updateUI(Handler handler, int what, int data1, int data2)
	{
		Message msg;
		
		//Send update message back to the UI
		msg = handler.obtainMessage();
		msg.arg1 = data1;
		msg.arg2 = data2;
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	/**
	 * 
	 * Checks whether a tablet or phone device is being used
	 * 
	 * @param c
	 * @return
	 */
	public boolean isTablet(Context c) {
		Resources res = c.getResources();
		boolean isTablet = res.getBoolean(R.bool.isTablet);
		return isTablet;
		
	}
	
	/**
	 * Checks the available data in Megabytes
	 * 
	 * @return
	 */
	public long availableMemory()
	{
		StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		// The cast to long comes before the multiplication so that large volumes do not overflow
		// int. For example, 4096-byte blocks times 1,000,000 available blocks is 4,096,000,000
		// bytes, which divided by 1048576 gives 3906 MB, with the remainder dropped.
		long availableMB = (long)stat.getBlockSize()*stat.getAvailableBlocks() / (1024 * 1024);
		
		return  availableMB;
	}
	
	/**
	 * Initialize the Loader with a new callback method
	 * @param id
	 * @param args
	 * @param callback
	 * @param manager
	 */
	
	public <T> void initLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<T> callback, LoaderManager manager)
	{
		// A loader that was reset is replaced through restartLoader. Otherwise initLoader reuses
		// the existing loader for this id with its data, or creates one.
		Loader<T> loader = manager.getLoader(id);
		
		if(loader != null && loader.isReset())
		{
			manager.restartLoader(id, args, callback);
		}
		else
		{
			manager.initLoader(id, args, callback);
		}
		
	}
	
	/**
	 * Method that checks to see if the symbol is in the symbol history
	 * @param subSrc
	 * @param symbolHistory
	 * @return
	 */
	public boolean hasSymbolInHistory(String subSrc, List<BAObjectSymbol> symbolHistory) {
		for (BAObjectSymbol s : symbolHistory) {
			// Every symbol in the history must have a non-null sub source.
			if(s.getSubSrc().equalsIgnoreCase(subSrc)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Serialize the symbol history list to a file
	 * @param c
	 * @param obj
	 * @return
	 */

	public boolean saveHistorySymbols(Context c, List<BAObjectSymbol> obj)
	{	
		boolean result = true;		
		// This uses the same save pattern as saveManualObject, with the same deletion of the file
		// on failure.
		File suspend_f = new File(BAMobile.getAppFolder(c), "symbols.xml");
		
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try
		{
			fos = new FileOutputStream(suspend_f);
			out = new ObjectOutputStream(fos);
			out.writeObject(obj);
		}
		catch(Exception ex)
		{
			result = false;
		}
		finally
		{
			try
			{
				if(out != null)
				{
					out.close();
				}	
				if(fos != null)
				{
					fos.close();
				}
				//delete the file if saving was not successful
				if(!result)
				{
					suspend_f.delete();
				}
			}
			catch(IOException ioe)
			{
				Log.d("SaveManuals", ioe.getMessage());
			}
			
		}
	
		return result;
	}
	
	/**
	 * Get the symbol history from a serialized object and file
	 * @param c
	 * @return
	 */
	public List<BAObjectSymbol> getHistorySymbols(Context c)
	{
		File symbols_f = new File(BAMobile.getAppFolder(c), "symbols.xml");
		
		List<BAObjectSymbol> object = null;
		
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try
		{
			fis = new FileInputStream(symbols_f);
			in = new ObjectInputStream(fis);
			object = (List<BAObjectSymbol>) in.readObject();
		}
		catch(Exception ex)
		{
			Log.d("LoadSymbolsHistory", "" + ex.getMessage());
		}
		finally
		{
			try
			{
				if(fis != null)
				{
					fis.close();
				}	
				if(in != null)
				{
					in.close();
				}	
			}
			catch(IOException ioe)
			{
				Log.d("LoadSymbolsHistory", ioe.getMessage());
			}
		}
		
		return object;
	}
}
