package com.sysalio.driversguide.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * File utilities for manual content.
 */
public class FileUtils {

  /**
   * File extension to append to the zip file.
   */
  private static final String ZIP_EXTENSION = ".zip";

  /**
   * Returns the html file.
   *
   * @param dir         to find the html in.
   * @param htmlFileRef to load the html file from.
   * @return the html file.
   */
  public static File getHtmlFile(@NonNull File dir, @NonNull String htmlFileRef) {
    return new File(dir, htmlFileRef + ".html");
  }

  /**
   * Returns the folder where files for the specific vin are stored.
   *
   * @param context context from which the {@link Context#getFilesDir()} is called
   * @param vin     the vin the folder belongs to
   * @return a file with the files dir as parent
   */
  @NonNull
  public static File getPrefixedFilesDir(@NonNull Context context, @NonNull String vin) {
    return new File(context.getFilesDir(), "DG2A-" + vin);
  }

  /**
   * Gets the contents zip file.
   *
   * @param inputParentDir where the zip file is.
   * @return the contents zip file.
   */
  @NonNull
  public static File getContentZip(@NonNull File inputParentDir) {
    return new File(inputParentDir, "content" + ZIP_EXTENSION);
  }

  /**
   * Gets the cosy360 dir from the {@code outputParentDir}.
   *
   * @param outputParentDir directory containing the cosy360 dir.
   * @return the {@link File} representing the directory.
   */
  @NonNull
  public static File getCosy360Dir(@NonNull File outputParentDir) {
    return new File(outputParentDir, "cosy360");
  }

  /**
   * Returns the path of the vehicle image file.
   *
   * @param inputParentDir to get the image from.
   * @return the path of the vehicle image file.
   */
  @NonNull
  public static File getVehicleImage(@NonNull File inputParentDir) {
    return new File(inputParentDir, "cosy" + File.separatorChar + "vehicle.jpg");
  }

  /**
   * Returns the path of the vehicle image file.
   *
   * @param inputParentDir to get the image from.
   * @return the path of the vehicle image file.
   */
  @NonNull
  public static File getVehicleImage2021(@NonNull File inputParentDir) {
    return new File(inputParentDir, "cosy" + File.separator + "vehicle2021.png");
  }

  /**
   * Gets the graphics zip file.
   *
   * @param inputParentDir where the graphics zip resides.
   * @return the graphics zip file.
   */
  @NonNull
  public static File getGraphicsZip(@NonNull File inputParentDir) {
    return new File(inputParentDir, "graphics" + ZIP_EXTENSION);
  }

  /**
   * Returns the html directory.
   *
   * @param outputParentDir where the html dir resides.
   * @return the html directory.
   */
  @NonNull
  public static File getHtmlDir(@NonNull File outputParentDir) {
    return new File(outputParentDir, "html");
  }

  /**
   * Returns the name of the file up to the first '#' character.
   *
   * @param file to get the base name from.
   * @return the base name.
   */
  @NonNull
  public static String getFileBaseName(@NonNull File file) {
    // Only the part before the first '#' is kept; a name without '#' comes back whole, and a name
    // starting with '#' gives an empty string.
    return file.getName().split("#")[0];
  }

  /**
   * Returns the file name without the extension of the {@code file}.
   *
   * @param file to get the file name from.
   * @return the filename without extension.
   */
  @NonNull
  public static String getFileNameWithoutExtension(@NonNull File file) {
    // Cuts at the first dot, so "a.b.html" gives "a" and ".hidden" gives an empty string.
    return file.getName().split("\\.")[0];
  }

  /**
   * Returns the panorama directory.
   *
   * @param outputParentDir containing the panorama dir.
   * @return the panorama directory.
   */
  @NonNull
  public static File getPanoramaDir(@NonNull File outputParentDir) {
    return new File(outputParentDir, "panorama");
  }

  /**
   * Returns the pdfs directory.
   *
   * @param outputParentDir in which the pdfs directory resides.
   * @return the pdfs directory.
   */
  @NonNull
  public static File getPdfsDir(@NonNull File outputParentDir) {
    return new File(outputParentDir, "pdfs");
  }

  /**
   * Returns the xml directory.
   *
   * @param outputParentDir in which the xml directory resides.
   * @return the xml directory.
   */
  @NonNull
  public static File getXmlDir(@NonNull File outputParentDir) {
    // The trailing separator is dropped by File's path normalisation, so this names the same path
    // as "xml".
    return new File(outputParentDir, "xml" + File.separatorChar);
  }

  /**
   * Returns true if the file is an iwl file, false otherwise.
   *
   * @param iwlFile the iwl file to check.
   * @return true if the file is an iwl file, false otherwise.
   */
  public static boolean isIwlFile(@NonNull File iwlFile) {
    String iwlFileName = iwlFile.getName();
    // The prefix check and the "iwl_" check overlap; "iwl_x" matches both, while "xiwl_" matches
    // only the second.
    return iwlFileName.startsWith("iwl") || iwlFileName.contains("iwl_");
  }

  /**
   * Returns an {@link InputStream} to read the {@code wwwconfig.xml} file from.
   *
   * @param inputParentDir {@link File} where to get the xml file from.
   * @return the {@link InputStream} with which to read the xml file.
   * @throws FileNotFoundException if the {@code wwwconfig.xml} file isn't found in the
   *                               {@code inputParentDir} directory.
   */
  public static InputStream openWwwConfig(@NonNull final File inputParentDir) throws FileNotFoundException {
    File configFile = new File(inputParentDir, "wwwconfig.xml");
    return new FileInputStream(configFile);
  }

  /**
   * Recursively deletes the contents of a directory. All files and directories contained inside
   * {@code directory} will be deleted; the directory itself is kept.
   * <p>
   * Be careful with this method, there is <em>no</em> confirmation, and deletion will not be
   * reverted.
   */
  public static void deleteRecursively(@NonNull final File directory) {
    // listFiles() returns null when the path is not a directory or cannot be read; that case
    // deletes nothing.
    File[] filesOrDirectories = directory.listFiles();
    if (filesOrDirectories == null) {
      return;
    }

    for (File fileOrDirectory : filesOrDirectories) {
      if (fileOrDirectory.isDirectory()) {
        // Children go first because File.delete() fails on a non-empty directory.
        deleteRecursively(fileOrDirectory);
      }
      // The result of delete() is ignored, so files that fail to delete stay behind without
      // notice.
      fileOrDirectory.delete();
    }
  }

  /**
   * Returns an {@link InputStream} with which you can read the assets html.zip file.
   *
   * @param context where the assets dir is.
   * @return an {@link InputStream} to read the html.zip.
   */
  public static InputStream openHtmlZip(@NonNull final Context context) throws IOException {
    return context.getAssets().open("html" + ZIP_EXTENSION);
  }

  /**
   * Returns the videos dir.
   *
   * @param outputParentDir containing the videos dir.
   * @return the videos dir.
   */
  @NonNull
  public static File getVideosDir(@NonNull File outputParentDir) {
    return new File(outputParentDir, "videos");
  }

  /**
   * Formats and returns absolute pathname to be used in URLs or WebView. Example of input pathname
   * '/storage/emulated/0/Android/.../files/DG2A-&lt;VIN&gt;/animation.html'.
   *
   * @param absolutePathnameToFile is the absolute filename.
   * @return the correct absolute filename to be used in a url.
   */
  @NonNull
  public static String toFileUrl(@NonNull String absolutePathnameToFile) {
    final String FILE_PROTOCOL_HEADER = "file:///";
    return FILE_PROTOCOL_HEADER + absolutePathnameToFile;
  }

  /**
   * Returns the html anchor of the {@code path}, example
   * '/storage/emulated/0/Android/.../files/DG2A-&lt;VIN&gt;/animation.html#200' returns '#200'.
   *
   * @param absolutePathnameToFile containing the HTML id attribute.
   * @return the html anchor (e.g.: #200).
   * @throws IndexOutOfBoundsException if <code>absolutePathnameToFile</code> does not have a '#'
   *                                   character.
   */
  @NonNull
  public static String getFragment(@NonNull String absolutePathnameToFile) {
    // A second '#' is ignored: "a#1#2" gives "#1". A trailing '#' alone yields no second element,
    // since split drops trailing empty strings.
    String[] elements = absolutePathnameToFile.split("#");
    return "#" + elements[1];
  }

  /**
   * Returns basic file name from a pathname without the directories, the part after the last '#'
   * and the file extension (e.g. returns 'animation' from
   * '/storage/emulated/0/Android/.../files/DG2A-&lt;VIN&gt;/animation.html#channel-itemA?page=1').
   *
   * @param absolutePathnameToFile is the absolute pathname to the file.
   * @return Base file name.
   */
  @NonNull
  public static String getBareFileName(@NonNull String absolutePathnameToFile) {
    // Extract basic file name from pathname
    if (absolutePathnameToFile.contains("/")) {
      // Dropping everything up to the last '/' first keeps dots in directory names from affecting
      // the extension split below.
      absolutePathnameToFile = absolutePathnameToFile.substring(absolutePathnameToFile.lastIndexOf("/") + 1);
    }

    // Remove the html anchor, query string, etc...
    if (absolutePathnameToFile.contains("#")) {
      // Uses the last '#', so "a.html#x#y" becomes "a.html#x" and then "a" after the split.
      absolutePathnameToFile = absolutePathnameToFile.substring(0, absolutePathnameToFile.lastIndexOf("#"));
    }

    // Remove the file extension
    String[] elements = absolutePathnameToFile.split("\\.");
    return elements[0];
  }

  /**
   * Strips the provided URL of the fragment (if present), ie everything from the # sign up to the
   * query string or the end of the URL.
   *
   * @param url The string URL to strip.
   * @return The string URL that has now been stripped of the fragment (if present).
   */
  @NonNull
  public static String stripFragment(@NonNull String url) {
    // Recreate the uri without the fragment
    if (url.contains("#")) {
      // indexOf returns -1 when there is no '?', so fragIndex > queryIndex and the fragment runs
      // to the end.
      final int fragIndex = url.indexOf("#");
      final int queryIndex = url.indexOf("?");

      // Strip off fragment
      String frag = url.substring(fragIndex, fragIndex > queryIndex ? url.length() : queryIndex);
      // replace() removes every occurrence of the fragment text, not only the one found at
      // fragIndex.
      url = url.replace(frag, "");
    }
    return url;
  }

  /**
   * Returns {@link File} in the root folder of the DG2-App.
   *
   * @param context  context with which to get the files dir
   * @param fileName containing file extension (e.g.: vins.xml)
   * @return {@link File} object
   */
  public static File getFileInFilesDir(Context context, String fileName) {
    return new File(context.getFilesDir(), fileName);
  }

  /**
   * Returns an {@link InputStream} to read the {@code fileName} from.
   *
   * @param inputParentDir {@link File} where to get the file from.
   * @return the {@link InputStream} with which to read the {@code fileName}.
   * @throws FileNotFoundException if the {@code fileName} isn't found in the
   *                               {@code inputParentDir} directory.
   */
  public static InputStream openFile(@NonNull final File inputParentDir, @NonNull final String fileName)
    throws FileNotFoundException {
    final File file = new File(inputParentDir, fileName);

    return new FileInputStream(file);
  }

  /**
   * Returns true if the root directory of the DG-2A application contains a vins.xml file and at
   * least one VIN directory whose name differs from {@code vin}, false otherwise.
   *
   * @param context The context with which to get the files Dir.
   * @param vin     The VIN to check against the directories in the root directory of the app.
   * @return true if the root directory contains a VIN directory other than {@code vin}.
   */
  public static boolean hasOtherVehicleDir(@NonNull Context context, @NonNull String vin) {
    File rootDir = context.getFilesDir();
    File vinsXml = new File(rootDir, "vins.xml");
    // Without vins.xml the directories are not looked at, even if VIN directories exist.
    if (!vinsXml.exists()) {
      return false; // Expect vins.xml file in root directory!
    }
    // listFiles() is not null-checked here, unlike in deleteRecursively.
    for (File possibleDir : rootDir.listFiles()) {
      if (possibleDir.isDirectory()) {
        String dirName = possibleDir.getName();
        // A length of 17 plus the allowed characters is the test for a VIN directory; directories
        // with the "DG2A-" prefix fail the character check.
        if (isVin(dirName) && dirName.length() == 17 && !dirName.equals(vin)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Verifies whether a String is a VIN, i.e. consists of a predefined set of characters only.
   *
   * @param vin The input string to verify.
   * @return true if the input string's characters are exclusively recognized, false otherwise.
   */
  private static boolean isVin(String vin) {
    // The letters I, O and Q are not in the set, so names containing them are not treated as VINs.
    String recognizedVinChars = "ABCDEFGHJKLMNPRSTUVWXYZ1234567890";
    for (char c : vin.toCharArray()) {
      // An empty string contains no rejected character and passes; the length check in the caller
      // rules it out.
      if (!recognizedVinChars.contains(String.valueOf(c))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns true if the {@code file} represents an image (jpg, png), false otherwise.
   *
   * @return true if the {@code file} represents an image (jpg, png), false otherwise.
   */
  public static boolean isImageFile(File file) {
    // The extension is taken from the path as a URL and is compared case-sensitively, so "JPG" is
    // rejected.
    String extension = MimeTypeMap.getFileExtensionFromUrl(file.toString());
    boolean isFileAlright = file.exists() && file.isFile();
    return isFileAlright && (extension.equals("jpg") || extension.equals("png"));
  }

  /**
   * @return The File corresponding to the vins.xml file.
   */
  @NonNull
  public static File getVinsXml(@NonNull Context context) {
    return new File(context.getFilesDir(), "vins.xml");
  }

  /**
   * Deletes the file at the provided path.
   *
   * @return true if the file existed and was deleted, false otherwise.
   */
  public static boolean deleteFile(String path) {
    if (path == null) {
      return false;
    } else {
      File file = new File(path);
      if (file.exists()) {
        // May return false for an existing file that could not be deleted, such as a non-empty
        // directory.
        return file.delete();
      } else {
        return false;
      }
    }
  }
}
