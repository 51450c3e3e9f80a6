/*
 * Static helpers that read device and locale facts and adjust an activity's window chrome. The
 * status-bar methods share two SDK flags computed once at class load. setStatusBarColor first sets
 * layout-fullscreen flags so content draws under the bar, and setLightStatusBar then edits the
 * decor view's visibility bits in place. The locale methods read a passed locale or
 * Locale.getDefault() and wrap it in a BrandLocale with the default brand to get display strings.
 * The memory, network, gyroscope and device-name helpers each query a system service or Build
 * field on their own.
 */
package com.sysalio.driversguide.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.china.R;

import java.lang.reflect.Field;
import java.util.Locale;

public class DeviceUtils {

    /**
     * True from API 21, where Window.setStatusBarColor exists; below that setStatusBarColor falls
     * back to a translucent-status flag.
     */
    public static boolean supportsStatusBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * API 23 added SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; setLightStatusBar does nothing below it.
     */
    private static boolean supportsLightStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static void makeStatusBarTransparent(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * Replacing the visibility with SYSTEM_UI_FLAG_VISIBLE clears every flag set by
     * setStatusBarColor or setLightStatusBar, the light-bar bit included.
     */
    public static void restoreSystemUi(Activity activity) {
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // This overwrites all existing visibility flags, so a light-status-bar bit set earlier is
        // lost; call setLightStatusBar after this method.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        if (supportsStatusBarColor) {
            window.setStatusBarColor(color);
        } else {
            // Before API 21 the requested color is ignored and the bar only becomes translucent.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static boolean isTablet(final Context context) {
        return context.getResources().getBoolean(R.bool.is_device_tablet);
    }

    public static String getLocalizedLanguageName(final Locale locale) {
        final String localeAsString = getLanguageName(locale);
        // Wraps the country found for the locale, the default brand and the bare language code in
        // a BrandLocale and returns its getLanguage() value.
        return (new BrandLocale(Country.Companion.findByLocale(locale), Brands.defaultBrand, localeAsString))
                .getLanguage();
    }

    public static String getLanguageName(Locale locale) {
        return locale.getLanguage();
    }

    public static String getCountryCode(Locale locale) {
        return locale.getCountry();
    }

    /**
     * The client variant of the account service paths: the app's brand, as the sign-in callback
     * scheme names it ("bmw" or "mini").
     */
    public static String getClientVariant() {
        return Brands.defaultBrand == com.sysalio.driversguide.model.data.Brand.MINI ? "mini" : "bmw";
    }

    public static MemoryClass getMemoryClass(final Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            // available memory in MB
            double availableMemory = mi.availMem / 0x100000L;
            double percentAvailableMemory = (mi.availMem / (double) mi.totalMem) * 100.0;

            // Both size and share must pass: 600 MB free of 4096 MB is about 14.6%, so MID; 2000
            // MB free of 60000 MB is 3.3%, so LOW despite the size.
            if (availableMemory > 1024 && percentAvailableMemory > 5.0) {
                return MemoryClass.HIGH;
            } else if (availableMemory > 400 && percentAvailableMemory > 5.0) {
                return MemoryClass.MID;
            }
        }
        // Also reached when the activity service is unavailable.
        return MemoryClass.LOW;
    }

    public static boolean isNetworkConnected(final Context context) {
        ConnectivityManager cm;
        // A missing connectivity service counts as offline.
        if ((cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) == null) {
            return false;
        }
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String languageCode = getLanguageName(locale);
        String countryCode = getCountryCode(locale);
        // A locale without a country, such as plain "en", yields just the language; "en" with "US"
        // yields "en-US".
        if (StringFormatUtils.isNullOrEmpty(countryCode)) {
            return languageCode;
        } else {
            return languageCode + "-" + countryCode;
        }
    }

    public static Boolean isChinaLocale() {
        // Only the country code is compared, so any language with country CN matches.
        return Locale.getDefault().getCountry().equals(Locale.CHINA.getCountry());
    }

    public static Boolean isNorthAmericaLocale() {
        String country = Locale.getDefault().getCountry();
        return country.equals("US") || country.equals("CA");
    }

    public static boolean isSimulator() {
        return false;
    }

    public static boolean hasGyroscope(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    public static String getRegionName() {
        // Unlike getLocalizedLanguageName, this passes the localized language name as the
        // BrandLocale's third argument and returns its qualified locale.
        String regionName = DeviceUtils.getLocalizedLanguageName(Locale.getDefault());
        return (new BrandLocale(Country.Companion.findByLocale(Locale.getDefault()), Brands.defaultBrand,
                regionName)).getQualifiedLocale();
    }

    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        if (supportsLightStatusBar) {
            int flags = window.getDecorView().getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clears only the light-bar bit and keeps the other flags.
                flags = flags & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }

    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "Acme" with model "Acme X1" gives "Acme X1",
        // with model "X1" it also gives "Acme X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static String getAndroidVersionName() {

        // Every public VERSION_CODES constant whose value equals the running SDK level has its
        // name appended, so aliases sharing a level all appear.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        StringBuilder builder = new StringBuilder("Android");
        for (Field field : fields) {
            String fieldName = field.getName();
            // -1 matches no real SDK level, so a field that cannot be read is skipped.
            int fieldValue = -1;


            try {
                fieldValue = field.getInt(Build.VERSION_CODES.class);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append(" ");
                builder.append(fieldName);
            }
        }
        // On SDK 28 the result is "Android P (9)".
        builder.append(" (").append(Build.VERSION.RELEASE).append(")");


        return builder.toString();
    }

    public enum MemoryClass {
        HIGH, MID, LOW
    }
}
