/*
 * Parses the application's XML files on a background thread into the shared BADataHelper singleton
 * and returns the welcome text and image source for the title page. The flow has three steps.
 * loadInBackground reads wwwconfig.xml first, then the index, table of contents and map files,
 * then any optional files named by the config markers. populateArticleList then builds the article
 * list from the selected home items and the data those parses stored. If requested, parseToHTML
 * turns every file in the VIN XML folder into an HTML page. The last result is cached in data and
 * given again when loading restarts.
 */
package com.torvatec.ba.common.loaders;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.models.BAEntry;
import com.torvatec.ba.common.models.BAObject;
import com.torvatec.ba.common.models.BAObjectParagraph;
import com.torvatec.ba.common.parsers.BAConfigHandler;
import com.torvatec.ba.common.parsers.BAIWLHandler;
import com.torvatec.ba.common.parsers.BAMAPHandler;
import com.torvatec.ba.common.parsers.BAOAnimationHandler;
import com.torvatec.ba.common.parsers.BAOArticleHandler;
import com.torvatec.ba.common.parsers.BAOHandler;
import com.torvatec.ba.common.parsers.BASymbolHandler;
import com.torvatec.ba.common.parsers.BATOCHandler;
import com.torvatec.ba.common.parsers.BATOCSearchHandler;
import com.torvatec.ba.common.tasks.UnzipManagerTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * This class is an background AsyncLoader used to initialize the application data.
 */
public class BAParserLoader extends AsyncTaskLoader<String[]> {
    /**
     * Every parse result is written into this singleton's public fields, and later steps read them
     * back from there, so the order of the steps in loadInBackground matters.
     */
    private BADataHelper helper = BADataHelper.getInstance();

    /**
     * When true, HTML goes into the temporary HTML folder instead of the VIN HTML folder. The
     * one-argument constructor leaves both flags false, so no HTML is generated.
     */
    private boolean update;
    private boolean shouldGenerateHtml;
    /**
     * Last result passed to deliverResult; onStartLoading gives it again and onReset clears it.
     */
    private String[] data;

    public BAParserLoader(Context context, boolean shouldGenerateHtml, boolean update) {
        super(context);
        this.shouldGenerateHtml = shouldGenerateHtml;
        this.update = update;
    }

    public BAParserLoader(Context context) {
        super(context);
    }

    /**
     * Parses all XML files
     *
     * @return Array of Strings (Welcome message and image source) of the selected forward selection items
     */
    @Override
    public String[] loadInBackground() {
        // With no current VIN the load is cancelled and null is returned, which is the same result
        // as a failed parse.
        if (BAMobile.getCurrentVin() == null) {
            onStopLoading();
            return null;
        }

        // Slot 0 gets the first paragraph text and slot 1 the graphic source of the first
        // subsection of the first title-page section; either may stay null.
        String[] welcome = new String[2];
        try {
            BAConfigHandler bacf = new BAConfigHandler();
            helper.parseXmlFromFileName(getContext(), bacf, "wwwconfig.xml");

            BATOCSearchHandler batsh = new BATOCSearchHandler();
            // These three file paths are read from BAConfigHandler's static entries after
            // wwwconfig.xml has been parsed.
            helper.parseXmlFromFileName(getContext(), batsh, BAConfigHandler.INDEX.path);
            helper.searchItems = batsh.entries;

            BATOCHandler bah = new BATOCHandler();
            helper.parseXmlFromFileName(getContext(), bah, BAConfigHandler.TOCMAIN.path);
            helper.baContentToc = bah.entriesBA;

            BAMAPHandler batree = new BAMAPHandler();
            helper.parseXmlFromFileName(getContext(), batree, BAConfigHandler.MAP.path);
            helper.mapItems = batree.entriesBA;

            for (BAConfigHandler.BAPath marker : bacf.markers) {
                Log.d("marker id", marker.id);
                if (marker.id.equals("tpo")) {
                    BAOHandler bamh = new BAOHandler();
                    helper.parseXmlFromFileName(getContext(), bamh, BAConfigHandler.TITLE_PAGE_ONLINE.path);
                    helper.homeItems = bamh.sections;

                    if (!bamh.sections.isEmpty()) {
                        BAObject object = helper.homeItems.get(0);
                        helper.selectedItems = helper.filteredHomeItems(object.sections);
                        object = bamh.sections.get(0);
                        if (!object.sections.isEmpty()) {
                            object = object.sections.get(0);
                            if (!object.paragraphs.isEmpty())
                                welcome[0] = object.paragraphs.get(0).text;
                            welcome[1] = object.graphic.src;
                        }
                    }
                } else if (marker.id.equals("anim")) {
                    BAOAnimationHandler baoh = new BAOAnimationHandler();
                    helper.parseXmlFromFileName(getContext(), baoh, BAConfigHandler.ANIMATIONS.path);

                    helper.animations = baoh.getAnimations();

                } else if (marker.id.equals("ql")) {
                    BAOHandler battree = new BAOHandler();
                    helper.parseXmlFromFileName(getContext(), battree, BAConfigHandler.QUICKLINKS.path);

                    // get(0) throws on an empty section list, and the outer catch then makes the
                    // whole load return null.
                    BAObject obj = battree.sections.get(0);
                    helper.quicklinks = obj.sections;
                } else if (marker.id.equals("aog")) {
                    BAOHandler aogtree = new BAOHandler();
                    helper.parseXmlFromFileName(getContext(), aogtree, BAConfigHandler.AOG.path);

                    BAObject obj = aogtree.sections.get(0);
                    helper.aogItems = obj.sections;
                } else if (marker.id.equals("ar")) {
                    BASymbolHandler ar = new BASymbolHandler();
                    helper.parseXmlFromFileName(getContext(), ar, BAConfigHandler.SMS.path);
                    Log.d("symbols siez", "" + ar.symbols.size());
                    helper.symbols = ar.symbols;
                }
            }
            // Must run after the marker loop, because it reads baContentToc, animations,
            // quicklinks and aogItems.
            helper.articles = populateArticleList();

            BAObject object = helper.homeItems.get(0);
            helper.selectedItems = helper.skipFirstItem(object.sections);

            if (this.shouldGenerateHtml) {
                parseToHTML();
            }
        } catch (Exception e) {
            // Any exception, including index errors from empty lists, discards the welcome and
            // returns null. Helper fields set before the failure keep their new values.
            welcome = null;
            Log.d("BAParserLoader", "" + e.getMessage());
        }
        return welcome;
    }

    /**
     * Create internal list with BAObjects which are used to display articles
     *
     * @return List with BAObjects
     */
    private List<BAObject> populateArticleList() {
        // Each selected item that matches a branch is added once, and its index is set to its
        // position in this list.
        List<BAObject> articles = new ArrayList<BAObject>();

        for (BAObject object : helper.selectedItems) {
            object.parent = null;
            // Paragraph 1 is taken as the link paragraph. An item with fewer than two paragraphs
            // throws, which aborts the whole load through loadInBackground's catch.
            BAObjectParagraph paragraph = object.paragraphs.get(1);
            if (paragraph.linkTarget != null) {
                String fileName = paragraph.getLinkFileName();
                // In the table-of-contents branch the item gets one child per TOC entry. Each
                // child gets one grandchild per sub-entry, built from that sub-entry's first
                // nested entry.
                if (fileName.startsWith("toc") || fileName.contains("start_toc")) {
                    BAObject object1 = object;
                    // The counter starts at -1 and is incremented before use, so the children are
                    // indexed 0, 1, 2 in TOC order.
                    int i = -1;
                    for (BAEntry entry : helper.baContentToc) {
                        BAObject object2 = new BAObject(object1);
                        object2.title = entry.title;
                        object2.id = entry.id;
                        object2.graphic.src = entry.imgSrc;
                        i++;
                        object2.index = i;
                        BAObjectParagraph paragraph1 = new BAObjectParagraph();
                        paragraph1.text = entry.paragraph;
                        BAObjectParagraph paragraph2 = new BAObjectParagraph();
                        paragraph2.linkTarget = entry.target;
                        object2.paragraphs.add(paragraph1);
                        object2.paragraphs.add(paragraph2);

                        int j = -1;
                        for (BAEntry subEntry : entry.entries) {
                            BAObject object3 = new BAObject(object2);
                            // Uses the sub-entry's first nested entry; a sub-entry with no nested
                            // entries throws here.
                            subEntry = subEntry.entries.get(0);
                            object3.title = subEntry.title;
                            object3.id = subEntry.id;
                            object3.graphic.src = subEntry.imgSrc;
                            j++;
                            object3.index = j;
                            paragraph1 = new BAObjectParagraph();
                            paragraph1.text = subEntry.paragraph;
                            paragraph2 = new BAObjectParagraph();
                            paragraph2.linkTarget = subEntry.target;
                            object3.paragraphs.add(paragraph1);
                            object3.paragraphs.add(paragraph2);
                            object2.sections.add(object3);
                        }

                        object1.sections.add(object2);
                    }
                    // The index is the list size before adding, so the third article added gets
                    // index 2.
                    object1.index = articles.size();
                    articles.add(object1);
                } else if (BAConfigHandler.ANIMATIONS != null && (fileName.startsWith(BAConfigHandler.ANIMATIONS.id) || fileName.contains(BAConfigHandler.ANIMATIONS.id))) {
                    BAObject object1 = object;

                    for (BAObject obj : helper.animations) {
                        object1.sections.add(obj);
                    }
                    object1.index = articles.size();
                    articles.add(object1);
                } else if (BAConfigHandler.FAQ != null && (fileName.startsWith(BAConfigHandler.FAQ.id) || fileName.contains(BAConfigHandler.FAQ.id + "_"))) {
                    object.index = articles.size();
                    articles.add(object);
                } else if (BAConfigHandler.GFX_INDEX != null && (fileName.startsWith(BAConfigHandler.GFX_INDEX.id) || fileName.contains(BAConfigHandler.GFX_INDEX.id + "_"))) {
                    object.index = articles.size();
                    articles.add(object);
                } else if (BAConfigHandler.QUICKLINKS != null && (fileName.startsWith(BAConfigHandler.QUICKLINKS.id) || fileName.contains(BAConfigHandler.QUICKLINKS.id + "_"))) {
                    BAObject object1 = object;

                    for (BAObject temp : helper.quicklinks) {
                        // Each quick link is reparented to this article before being attached as a
                        // child.
                        temp.parent = object1;
                        object1.sections.add(temp);
                    }
                    object1.index = articles.size();
                    articles.add(object1);
                } else if (BAConfigHandler.AOG != null && (fileName.startsWith(BAConfigHandler.AOG.id) || fileName.contains(BAConfigHandler.AOG.id + "_"))) {
                    BAObject object1 = object;

                    for (BAObject temp : helper.aogItems) {
                        temp.parent = object1;
                        object1.sections.add(temp);
                    }
                    object1.index = articles.size();
                    articles.add(object1);
                } else if (BAConfigHandler.IWL != null && (fileName.startsWith(BAConfigHandler.IWL.id) || fileName.contains(BAConfigHandler.IWL.id))) {
                    object.index = articles.size();
                    articles.add(object);
                }
            }
            // This check is separate from the linkTarget branches. An item with both a matching
            // target and an external link is added twice, and its index ends up as the later
            // position. Items that match nothing are left out.
            if (paragraph.linkExtern != null) {
                object.index = articles.size();
                articles.add(object);
            }
        }

        return articles;
    }

    /**
     * All the parsed XML information outputted on an HTML file. Also unpacks the bundled html.zip
     * into the HTML folder.
     */
    private void parseToHTML() {

        try {
            String htmlDestination;
            // The output folder is chosen by update, but the source files are read from the VIN
            // XML folder in either case.
            if (update) {
                htmlDestination = BAMobile.getApplicationTempHtmlFolder(getContext());
            } else {
                htmlDestination = BAMobile.getApplicationVinHtmlFolder(getContext());

            }

            // html.zip from the app assets is unpacked into the chosen folder. If opening it
            // fails, the error is only logged and conversion goes on.
            UnzipManagerTask unzipTask = new UnzipManagerTask(getContext(), getContext().getAssets().open("html.zip"), htmlDestination);
            unzipTask.execute("");
        } catch (IOException e) {
            Log.d("LoaderUnzip", e.getMessage());

        }

        File files = new File(BAMobile.getApplicationVinXmlFolder(getContext()));
        // listFiles() is called again on each pass. If the folder is missing it returns null, and
        // the resulting exception leaves this method and reaches loadInBackground's catch.
        for (int i = 0; i < files.listFiles().length; i++) {
            try {

                File imf = new File(files.getAbsolutePath() + File.separatorChar + files.listFiles()[i].getName());

                XMLReader xrh = SAXParserFactory.newInstance().newSAXParser().getXMLReader();

                FileInputStream ish1 = new FileInputStream(imf);
                // IWL files go through BAIWLHandler. Every other file in the folder goes through
                // BAOArticleHandler.
                if (BAConfigHandler.IWL != null && (imf.getName().startsWith(BAConfigHandler.IWL.id) || imf.getName().contains(BAConfigHandler.IWL.id + "_"))) {
                    BAIWLHandler biwl = new BAIWLHandler(imf.getName(), getContext());
                    xrh.setContentHandler(biwl);
                    InputSource ish2 = new InputSource(ish1);
                    xrh.parse(ish2);

                    // check if we've the final folder to save html
                    File htmlDir = null;
                    if (update) {
                        htmlDir = new File(BAMobile.getApplicationTempHtmlFolder(getContext()));
                    } else {
                        htmlDir = new File(BAMobile.getApplicationVinHtmlFolder(getContext()));
                    }

                    // The HTML folder is created on demand before the first file is written into
                    // it.
                    if (!htmlDir.exists())
                        htmlDir.mkdirs();

                    // create the file html
                    String filestr = files.listFiles()[i].getName().split("\\.")[0];
                    File file = null;
                    if (update)
                        file = new File(BAMobile.getApplicationTempHtmlFolder(getContext()) + filestr + ".html");
                    else
                        file = new File(BAMobile.getApplicationVinHtmlFolder(getContext()) + filestr + ".html");

                    FileWriter fw = new FileWriter(file);
                    BufferedWriter buff = new BufferedWriter(fw, 2048);

                    String processFile = "";
                    // processFile is used only in the log line below; it is not the path that was
                    // parsed.
                    if (update)
                        processFile = BAMobile.getApplicationTempXmlFolder(getContext()) + files.listFiles()[i].getName();
                    else
                        processFile = BAMobile.getApplicationVinXmlFolder(getContext()) + files.listFiles()[i].getName();
                    Log.d("LoaderHtml", "Processing to HTML : " + processFile);

                    // write html file
                    buff.write(biwl.getHTML());
                    buff.flush();
                    buff.close();

                    // Optionally writes a second copy of the page to external storage.
                    if (BAMobile.IS_SAVEHTMLTOEXTERNAL)
                        SaveHtmlToExternal(imf.getName(), biwl.getHTML());

                } else {
                    BAOArticleHandler baa = new BAOArticleHandler(getContext(), imf.getName());
                    Log.d("process", imf.getName());
                    xrh.setContentHandler(baa);
                    InputSource ish2 = new InputSource(ish1);
                    xrh.parse(ish2);

                    // check if we've the final folder to save html
                    File htmlDir = null;
                    if (update) {
                        htmlDir = new File(BAMobile.getApplicationTempHtmlFolder(getContext()));
                    } else {
                        htmlDir = new File(BAMobile.getApplicationVinHtmlFolder(getContext()));
                    }

                    if (!htmlDir.exists())
                        htmlDir.mkdirs();

                    // create the file html
                    String filestr = files.listFiles()[i].getName().split("\\.")[0];
                    File file = null;
                    if (update)
                        file = new File(BAMobile.getApplicationTempHtmlFolder(getContext()) + filestr + ".html");
                    else
                        file = new File(BAMobile.getApplicationVinHtmlFolder(getContext()) + filestr + ".html");
                    FileWriter fw = new FileWriter(file);
                    BufferedWriter buff = new BufferedWriter(fw, 2048);

                    String processFile = "";
                    if (update)
                        processFile = BAMobile.getApplicationTempXmlFolder(getContext()) + files.listFiles()[i].getName();
                    else
                        processFile = BAMobile.getApplicationVinXmlFolder(getContext()) + files.listFiles()[i].getName();
                    Log.d("LoaderHtml", "Processing to HTML : " + processFile);

                    // write html file
                    buff.write(baa.getHTML());
                    buff.flush();
                    buff.close();

                    if (BAMobile.IS_SAVEHTMLTOEXTERNAL)
                        SaveHtmlToExternal(imf.getName(), baa.getHTML());
                }
            } catch (Exception e) {
                // A failure affects only the current file: it is logged and the loop moves on to
                // the next one.
                Log.d("LoaderHtml118", "" + e.getMessage());
            }
        }
    }

    /**
     * Writes html into a fixed folder on external storage, creating the folder if needed. Every
     * "fml" and "xml" in the title becomes "html", so "page.xml" is saved as "page.html". An
     * existing file of that name is deleted first, and write errors are only printed.
     */
    public void SaveHtmlToExternal(String title, String html) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/bahtmlsbmwtablet");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String fname = title;
        fname = fname.replace("fml", "html");
        fname = fname.replace("xml", "html");

        Log.d("path:", myDir + "/" + fname);
        File f = new File(myDir, fname);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileWriter fw = new FileWriter(f);
            BufferedWriter buff = new BufferedWriter(fw, 2048);
            buff.write(html);
            buff.flush();
            buff.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After a reset, results are dropped; otherwise they are cached so a restart can give them
     * again without reparsing.
     */
    @Override
    public void deliverResult(String[] data) {
        if (isReset()) {
            return;
        }
        this.data = data;
        super.deliverResult(data);
    }

    /**
     * Gives any cached result at once, and starts a new parse only when the content has changed or
     * nothing is cached yet.
     */
    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
        super.onStartLoading();
    }

    /**
     * Cancels a running load. loadInBackground also calls this when there is no VIN.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Clearing the cache makes the next start parse again.
     */
    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }

}
