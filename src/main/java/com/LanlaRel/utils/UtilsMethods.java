/*
 * Static helpers shared by the app's screens: they measure the display and lock its orientation,
 * and format text, dates and temperature spans. They translate labels through the application's
 * locale maps, show themed confirmation dialogs, cache and load images, and drive the permission
 * and camera/gallery flows. The DialogPlus dialogs follow one sequence: read the screen width,
 * build a dialog sized for the current orientation, lock the activity to its present rotation via
 * getScreenOrientation, and show it. They then fill the views with translated labels and wire
 * buttons to an onDialogCallback; dismissing re-enables sensor rotation only when system
 * auto-rotate is on. Image helpers keep files in per-module folders under the app's private files
 * directory, match them by the name getFileName derives from a URL, and fall back to a
 * CommonModule download before handing the file to Glide. Many methods cast the given Context to
 * Activity, so callers must pass an Activity.
 */
package com.LanlaRel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.core.Result;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.SplashContentObject;
import com.LanlaRel.net.sdk.CommonModule;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONObject;

/**
 * Holds only static members apart from the TAG field and the nested StringWithTag type, so no
 * instance is needed to use any helper.
 */
public class UtilsMethods {


    static File uploadDirName;
    /**
     * Accepts one or more ASCII letters or spaces and nothing else, so "Ann Lee" matches while
     * "Ann-Lee", digits or an empty string do not.
     */
    public static final String DISPLAY_NAME_REGEX = "^[A-Za-z ]+$";
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Counter behind generateViewId; it starts at 1 and is atomic so concurrent callers never
     * receive the same value.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    static File myFileToUpload;
    private static String FOLDER_NAME = "Iffco";
    private static String FILE_NAME = "data";
    /**
     * Subfolder of the private files directory that getImageFolder creates and downloadImage and
     * getAdImageByUrl read and write.
     */
    private static final String ADV_IMAGE_FOLDER = "adImages";
    /**
     * Subfolder of the private files directory returned by getAudioFolder.
     */
    private static final String ADV_AUDIO_FOLDER = "recording";


    final String TAG = "FILE";

    public UtilsMethods() {
    }

    /**
     * Turns the display's current rotation into an ActivityInfo constant that
     * setRequestedOrientation can use to freeze the screen as it is now. The device's natural
     * orientation is inferred by checking whether the current width and height agree with the
     * rotation. A phone upright at ROTATION_0 measuring 1080x1920 has height > width, so it counts
     * as natural portrait and gets SCREEN_ORIENTATION_PORTRAIT. A tablet at ROTATION_0 measuring
     * 1920x1080 takes the else branch and gets SCREEN_ORIENTATION_LANDSCAPE.
     */
    public static int getScreenOrientation(Activity act)
    {
        // Rotation is relative to the natural orientation, while the metrics read next already
        // reflect the current rotation; comparing the two is what reveals the natural orientation.
        int rotation = act.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if( (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
                height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
                        width > height )
        {
            // Natural portrait: a quarter turn puts the device sideways, so ROTATION_90 maps to
            // landscape and ROTATION_270 to reverse landscape.
            switch(rotation)
            {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e("UTILSMETHOD", "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else
        {
            // Natural landscape: the mapping shifts a quarter turn, so ROTATION_0 is landscape and
            // ROTATION_90 portrait. A square display also lands here, since width == height fails
            // both strict comparisons.
            switch(rotation)
            {
                case Surface.ROTATION_0:
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Log.e("UTILSMETHOD", "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Returns the current width in pixels from the default display's metrics; after a rotation
     * this is the former height.
     */
    public static int getScreenWidth(Activity act)
    {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return width;
    }
    /**
     * Looks the lower-cased text up in the app-wide language map. On a miss or an empty value, the
     * input itself is returned upper-cased in the default locale. On a hit, newlines are stripped
     * and the text is upper-cased with the saved user language's culture, so that language's
     * casing rules apply. A hit therefore needs getSaveUserLanguage() to be non-null, and a null
     * data throws before any lookup.
     */
    public static String getTranslate(String data)
    {
        String valueInLanguage = lanlaRel.getLanguageMap().get(data.toLowerCase());
        if (TextUtils.isEmpty(valueInLanguage))
            return data.toUpperCase();
        else
            return valueInLanguage.replaceAll("\n","").toUpperCase(new Locale(lanlaRel.getInstance().getSaveUserLanguage().culture));
    }

    /**
     * Pattern.matches requires the whole text to match EMAIL_REGEX, not just a substring; a null
     * text throws.
     */
    public static boolean isValidEmail(String text) {
        return Pattern.matches(EMAIL_REGEX, text);
    }

    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // Multiplies by the device density and the int cast truncates, so 10 dp at density 2.625
        // gives 26.25 and returns 26.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * Same measurement as getScreenWidth but returns the pixel height; getScreenHeight uses
     * DeviceDimensionsHelper instead, so the two can differ.
     */
    public static int calculateScreenHeight(Activity act)
    {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * Uses the system Resources, so no context is needed; the division truncates, so 100 px at
     * density 3 returns 33.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Treats null, the empty string and the literal text "null" alike, returning "" for all three,
     * so callers can append the result without null checks.
     */
    public static String getValidStringJson(String string) {
        if (TextUtils.isEmpty(string) || string.equals("null"))
            return "";
        return string;
    }

    /**
     * Any unparseable text, including null, which parseInt rejects with NumberFormatException,
     * yields -1, so a real "-1" and bad input give the same result.
     */
    public static int getValidInt(String string){
        int val_int;
        try {
            val_int = Integer.parseInt(string);
        }catch (NumberFormatException e){
            e.printStackTrace();
            val_int = -1;
        }
        return val_int;
    }

    /**
     * Lower-cases the whole string, then title-cases the first character and each one that follows
     * a space character. "hELLO wORLD" becomes "Hello World", and "jean-luc" becomes "Jean-luc"
     * because a hyphen does not trigger capitalization.
     */
    public static String toTitleCase(String s) {

        StringBuilder sb = new StringBuilder();
        boolean capNext = true;

        for (char c : s.toLowerCase().toCharArray()) {
            c = (capNext)
                    ? Character.toTitleCase(c)
                    : c;
            sb.append(c);
            // Only Unicode space, line and paragraph separators count; tabs and newlines are not
            // space chars to isSpaceChar, so a word after a tab stays lower case.
            capNext = (Character.isSpaceChar(c));
        }
        return sb.toString();
    }

    /**
     * Each call creates a new Typeface from the asset file; nothing is cached, so the dialogs
     * below load the font again on every show.
     */
    public static Typeface getTypefaceBold(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/roboto_bold.ttf");

    }

    /**
     * Same per-call asset load as getTypefaceBold, for the medium weight.
     */
    public static Typeface getTypefaceMedium(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/roboto_medium.ttf");

    }

    /**
     * Same per-call asset load as getTypefaceBold, for the regular weight.
     */
    public static Typeface getTypefaceRegular(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/roboto_regular.ttf");

    }

    /**
     * Gives the height an ad banner needs when stretched to full screen width, keeping the image's
     * aspect ratio. Portrait or landscape artwork is chosen by comparing getScreenHeight with the
     * width. Height is imageHeight times width divided by imageWidth: a 1080 px wide screen and a
     * 720x240 image give factor 1.5 and height 360. The context must be an Activity for
     * getScreenWidth.
     */
    public static double getAdFragHeight(Context context)
    {
        int width = UtilsMethods.getScreenWidth((Activity) context);
        int height_i = UtilsMethods.getScreenHeight(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only fills outWidth and outHeight without allocating pixel memory, which
        // is all the ratio needs.
        options.inJustDecodeBounds = true;
        if (height_i > width)
            BitmapFactory.decodeResource(context.getResources(), R.drawable.ad_image, options);
        else
            BitmapFactory.decodeResource(context.getResources(), R.drawable.ad_01, options);

        // Get Image Dimesions
        float imageWidth = options.outWidth;
        float imageHeight = options.outHeight;

        float factor = ((float)width)/imageWidth;

        double height = imageHeight * factor ;

        return height;
    }
    /**
     * Starts a download for each ad in list order. An IOException for one item, such as a
     * malformed URL, is logged and the loop moves on to the next. The moduleId is passed along,
     * but downloadImage writes every file into the single image folder.
     */
    public static void saveAdsImages(Context context, ArrayList<AdvertisObj> mAdvertiseImgList)
    {
        int listSize = mAdvertiseImgList.size();
        // kk counts down, so listSize - kk runs upward: a size of 3 gives kk 3, 2, 1 and indexes
        // 0, 1, 2.
        for (int kk=listSize;kk>0;kk--) {
            try {
                String mainurl = mAdvertiseImgList.get(listSize - kk).advertisImgUrl;
                downloadImage(context,mAdvertiseImgList.get(listSize - kk).moduleId, mainurl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves one URL into the image folder under the name getFileName derives from it.
     * createNewFile returns false when that name already exists, so an already cached file
     * triggers no request. The empty file is created before the request and filled only on
     * success, so after a failed request it stays empty and later calls do not fetch it again.
     */
    private static void downloadImage(Context context, String moduleId, String url) throws IOException {

        // new URL throws MalformedURLException, an IOException, which propagates to saveAdsImages.
        final File file = new File(getImageFolder(context), getFileName(new URL(url)));

            if (file.createNewFile())
            {
                InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        try {
                            // Writes the whole response body at once; write failures are only
                            // logged.
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            bos.write(response);
                            bos.flush();
                            bos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are reported to the user as a short toast with the message
                        // VolleyErrorHelper builds from the error.
                        lanlaRel.getInstance().showToast(VolleyErrorHelper.getMessage(error, lanlaRel.getInstance().getApplicationContext()),Toast.LENGTH_SHORT);
                        Log.d("API FAIL", "AFo;");
                    }
                }, null);
                lanlaRel.getInstance().addToRequestQueue(request);
                // 60000 ms socket timeout, zero retries and the default backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            }
    }

    /**
     * Derives a cache file name from the URL path, ignoring any query string, and splits on both
     * slash and backslash. "/image/a.b.gif" ends in "a.b.gif", whose dot-separated parts a, b, gif
     * rejoin as "a.b" plus "." plus "gif". A last segment with no dot, such as "/image/photo",
     * gives only one part and returns "", so such URLs all share the empty name.
     */
    public static String getFileName(URL extUrl) {
        //URL "http://example.com/image/a.gif"
        String filename = "";
        //PATH "/image/a.gif"
        String[] pathContents = extUrl.getPath().split("[\\\\/]");
        if(pathContents != null) {
            int pathContentsLength = pathContents.length;
            //FILE NAME "a.gif"
            String[] lastPartContents = pathContents[pathContentsLength-1].split("\\.");
            if(lastPartContents != null && lastPartContents.length > 1) {
                int lastPartContentLength = lastPartContents.length;
                //FILE NAME without extension 'a'
                String name = "";
                // Appends every part except the last, placing a dot after all but the final one:
                // for parts a, b, gif the loop builds "a", then "a.", then "a.b".
                for(int i = 0; i < lastPartContentLength; i++) {
                    if(i  < (lastPartContents.length -1)) {
                        name += lastPartContents[i];
                        if(i < (lastPartContentLength -2 )) {
                            name += ".";
                        }
                    }
                }
                //Extension "gif"
                String extension = lastPartContents[lastPartContentLength -1];

                filename = name + "." + extension;
                //FILE Name with extension "a.gif"
            }
        }
        return filename;
    }

    /**
     * Parses the HTML and returns only its text, so tags disappear and entities are decoded. API
     * 24 and above pass FROM_HTML_MODE_LEGACY; older versions only have the one-argument form. The
     * input is trimmed first, and null throws.
     */
    public static String stripHtml(String htmlString) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(htmlString.trim(), Html.FROM_HTML_MODE_LEGACY).toString();
        else
            return Html.fromHtml(htmlString.trim()).toString();
    }


    public static void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token; with nothing focused the call does
        // nothing.
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    public static void showSofteKeyBoard(Activity context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // up can hide it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Formats the current time as a two-digit day, the locale's short month name and a four-digit
     * year, joined by slashes, and also prints the time to standard output.
     */
    public static String getCurrentDate() {

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy");
        String formattedDate = df.format(c.getTime());

        return formattedDate;
    }

    /**
     * Expects a zero-based month as returned by Calendar.MONTH, so 0 gives the first short month
     * name in the default locale; anything outside 0..11 returns "err".
     */
    public static String getMonthForInt(int num) {
        String month = "err";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();
        if (num >= 0 && num <= 11 ) {
            month = months[num];
        }
        return month;
    }

    /**
     * Expects a one-based day as in Calendar.DAY_OF_WEEK, where 1 is Sunday. The weekday array has
     * an empty slot at index 0, hence the 1..7 range; other values return "err".
     */
    public static String getWeekForInt(int num) {
        String week = "err";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] weekDays = dfs.getShortWeekdays();
        if (num >= 1 && num <= 7 ) {
            week = weekDays[num];
        }
        return week;
    }
    /**
     * Parses a date string into a Calendar: type 1 reads dd-MM-yyyy, type 2 reads MM/dd/yyyy, and
     * any other type reads dd/MM/yyyy.
     */
    public static Calendar getCalInstance(String mGivenDate,int type)
    {

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        if (type==1)
        format = new SimpleDateFormat("dd-MM-yyyy");
        else if (type==2)
        format = new SimpleDateFormat("MM/dd/yyyy");
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. A true parse failure is only logged, and the returned calendar still holds
            // the current time.
            Date nDate = format.parse(mGivenDate);
            cal.setTime(nDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }
    /**
     * Maps compass degrees to one of sixteen labels in 22.5-degree bands, each tested with strict
     * inequalities and written in slash form such as "N/NE". 45 falls in 33.75..56.25 and returns
     * "NE"; 200 returns "S/SW". Values exactly on a band edge, such as 33.75, and values above
     * 348.75 or below 11.25 match no branch and return the initial "N". A null angle throws on
     * unboxing.
     */
    public static String getWindDirection(Double angle) {

        String windDirect = "N";

        if (angle > 348.57 && angle < 11.25)
            windDirect = "N";
        else if (angle > 11.25 && angle < 33.75)
            windDirect = "N/NE";
        else if (angle > 33.75 && angle < 56.25)
            windDirect = "NE";
        else if (angle > 56.25 && angle < 78.75)
            windDirect = "E/NE";
        else if (angle > 78.25 && angle < 101.25)
            windDirect = "E";
        else if (angle > 101.25 && angle < 123.75)
            windDirect = "E/SE";
        else if (angle > 123.75 && angle < 146.25)
            windDirect = "SE";
        else if (angle > 146.25 && angle < 168.75)
            windDirect = "S/SE";
        else if (angle > 168.75 && angle < 191.25)
            windDirect = "S";
        else if (angle > 191.25 && angle < 213.75)
            windDirect = "S/SW";
        else if (angle > 213.75 && angle < 236.25)
            windDirect = "SW";
        else if (angle > 236.25 && angle < 258.75)
            windDirect = "W/SW";
        else if (angle > 258.75 && angle < 281.25)
            windDirect = "W";
        else if (angle > 281.25 && angle < 303.75)
            windDirect = "W/NW";
        else if (angle > 303.75 && angle < 326.25)
            windDirect = "NW";
        else if (angle > 326.25 && angle < 348.75)
            windDirect = "N/NW";

        return windDirect;
    }

    /**
     * Rewrites a yyyy-MM-dd string as dd/MM/yyyy. parse reads from the start and ignores trailing
     * text, so a value with a time appended still works. Unparseable input leaves newDate null,
     * and the format call then throws.
     */
    public static String formatDate(String strCurrentDate)
    {
        String spliDate = strCurrentDate;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date newDate = null;
        try {
            newDate = format.parse(spliDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        format = new SimpleDateFormat("dd/MM/yyyy");
        String date = format.format(newDate);
        return date;
    }

    public static String formatChatHistDate(String strCurrentDate)
    {
        // Every space is removed before the length check, so both spaced and compact forms of the
        // same timestamp are accepted.
        String spliDate = strCurrentDate.replace(" ","");
        String date = "";
        // The compact pattern is exactly 21 characters: 2 for day, 3 for month name, 4 for year, 8
        // for HH:mm:ss and 4 for :SSS. Any other length skips parsing and returns the original
        // string with its spaces.
        if (spliDate.length()==21) {
            // MMM is parsed with the default locale, so month abbreviations must be in the device
            // language. A parse failure leaves date as "".
            SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyyHH:mm:ss:SSS");
            Date newDate;
            try {
                newDate = format.parse(spliDate);

                // Output uses the UK locale, giving day/month/year with a 24-hour time and no
                // seconds.
                format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.UK);
                date = format.format(newDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            date = strCurrentDate;
        }

        return date;
    }

    /**
     * Converts a dd-MMM-yyyy string into "<short month> <two-digit day> <year>". It goes through a
     * numeric dd-MM-yyyy string and getCalInstance type 1, then reads the month, day and year
     * fields back out. On a parse failure the input is returned unchanged.
     */
    public static String getDateInFormat(String currentDate) {

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            Date date = sdf1.parse(currentDate);
            SimpleDateFormat sdf11 = new SimpleDateFormat("dd-MM-yyyy");
            currentDate = sdf11.format(date);

            Calendar cal = getCalInstance(currentDate,1);
            int month = cal.get(Calendar.MONTH);
            String monthWords = getMonthForInt(month);
            int dateInNo = cal.get(Calendar.DATE);
            // Pads single-digit days, so day 5 becomes "05".
            String s = dateInNo < 10 ? "0" + Integer.toString(dateInNo) : Integer.toString(dateInNo);
            // This holds Calendar.YEAR, which becomes the last part of the result.
            int dayOfWeek = cal.get(Calendar.YEAR);
            currentDate = monthWords + " " + s + " " + Integer.toString(dayOfWeek);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    /**
     * Returns true when value is the text "null"; a null value throws before any comparison.
     */
    public static Boolean checkJSONObject(JSONObject mJson, String value) {
        return (value.equals("null") || value.equals(JSONObject.NULL) || value.equals(null));
    }

    /**
     * Unlike getValidInt, bad or null input yields 0 rather than -1, and the boxed result is never
     * null.
     */
    public static Integer tryParse(String text) {
        Integer value;
        try {
            value = Integer.parseInt(text);
        }catch(NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    /**
     * Maps a weather icon code to a zero-based slot. Dots become underscores behind an "a_"
     * prefix, so "9.1" becomes "a_9_1" and returns 8, and "3" returns 2. Unknown codes return 0,
     * the same slot as "1"; a null code throws.
     */
    public static int checkImageLocation(String weatherIcon) {
        int loc = 0;

        final String chkStr = "a_" + weatherIcon.replace(".","_");

        switch (chkStr) {

            case "a_1":
                loc = 0;
                break;

            case "a_2":
                loc = 1;
                break;

            case "a_3":
                loc = 2;
                break;

            case "a_4":
                loc = 3;
                break;

            case "a_5":
                loc = 4;
                break;

            case "a_6":
                loc = 5;
                break;

            case "a_7":
                loc = 6;
                break;

            case "a_8":
                loc = 7;
                break;

            case "a_9_1":
                loc = 8;
                break;

            case "a_9_2":
                loc = 9;
                break;

            case "a_9":
                loc = 10;
                break;

        }

        return loc;
    }

    /**
     * Builds the temperature text followed by a tab and the degree-Celsius sign. The number uses
     * the larger size and the sign the smaller one, both from dimension resources, with the same
     * color resource on both. SPAN_INCLUSIVE_INCLUSIVE stretches each span over text inserted at
     * its edges.
     */
    public static CharSequence getSpanMaxPortrait(Context context, String temp) {
        SpannableString span1 = new SpannableString(temp);
        span1.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.textsize_40sp)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // U+2103 is the single-character degree-Celsius sign, so its span covers exactly one char.
        String s2 = "\u2103";
        SpannableString span2 = new SpannableString(s2);
        span2.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.textsize_25sp)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // concat keeps each part's spans; the tab between them is unstyled.
        return TextUtils.concat(span1,"\t",span2);

    }

    /**
     * Same layout as getSpanMaxPortrait with smaller sizes for the minimum value: 26sp for the
     * number and 14sp for the sign.
     */
    public static CharSequence getSpanMinPortrait(Context context, String temp) {
        SpannableString span1 = new SpannableString(temp);
        span1.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.textsize_26sp)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String s2 = "\u2103";
        SpannableString span2 = new SpannableString(s2);
        span2.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return TextUtils.concat(span1,"\t",span2);

    }

    /**
     * Landscape variant using the weather_text_size dimensions: 36sp for the number and 23sp for
     * the sign.
     */
    public static CharSequence getSpanMaxLandscape(Context context, String temp) {
        SpannableString span1 = new SpannableString(temp);
        span1.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.weather_text_size_36sp)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String s2 = "\u2103";
        SpannableString span2 = new SpannableString(s2);
        span2.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.weather_text_size_23sp)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return TextUtils.concat(span1,"\t",span2);
    }

    /**
     * Landscape minimum variant: 24sp for the number and 12sp for the sign.
     */
    public static CharSequence getSpanMinLandscape(Context context, String temp) {
        SpannableString span1 = new SpannableString(temp);
        span1.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.weather_text_size_24sp)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String s2 = "\u2103";
        SpannableString span2 = new SpannableString(s2);
        span2.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.weather_text_size_12sp)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return TextUtils.concat(span1,"\t",span2);

    }

    /**
     * Variant for small landscape screens; it joins with a single space instead of a tab to save
     * width.
     */
    public static CharSequence getSpanMaxLandscapeLowerScreen(Context context, String temp) {
        SpannableString span1 = new SpannableString(temp);
        span1.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.textsize_24sp)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String s2 = "\u2103";
        SpannableString span2 = new SpannableString(s2);
        span2.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.textsize_16sp)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return TextUtils.concat(span1," ",span2);

    }

    /**
     * Small-screen landscape minimum variant: 20sp and 14sp, also joined by a space.
     */
    public static CharSequence getSpanMinLandscapeLowerScreen(Context context, String temp) {
        SpannableString span1 = new SpannableString(temp);
        span1.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.textsize_20sp)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, temp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        String s2 = "\u2103";
        SpannableString span2 = new SpannableString(s2);
        span2.setSpan(new AbsoluteSizeSpan( context.getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorCamarone)), 0, (s2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return TextUtils.concat(span1," ",span2);

    }

    /**
     * Removes only carriage returns and line feeds; other whitespace stays, and a null text
     * throws.
     */
    public static String removeSpecialChar(String text) {
        String  newStr = text.replace("\r","").replace("\n","");
        return newStr;
    }

    /**
     * Same stripping as removeSpecialChar, but null and empty input are returned as given instead
     * of throwing.
     */
    public static String removeSpecialCharFromString(String text) {
        if(text != null && ! (TextUtils.isEmpty(text)) )
        {
            String  newStr = text.replace("\r","").replace("\n","");
            return newStr;
        }
        return text;
    }

    /**
     * Uses DeviceDimensionsHelper, not the activity's display metrics, so it needs no Activity
     * cast.
     */
    public static int getScreenHeight(Context context) {
        return DeviceDimensionsHelper.getDisplayHeight(context);
    }

    /**
     * The default message is also a translation key, so a localized label replaces it when the
     * locale map has the lower-cased text.
     */
    public static void showSuccessDialog(Context mContext, onDialogCallback callback) {

        showSuccessDialog(mContext,"Preferences has been added successfully", callback);
    }


    /**
     * Returns the diagonal in inches, computed from pixel sizes and physical dpi per axis. At
     * 1080x1920 with 420 dpi on both axes, 2.571 and 4.571 inches give sqrt(6.61 + 20.90) ≈ 5.25.
     */
    public static Double getScreenSizeInches(Context mContext)
    {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double wi=(double)width/(double)dm.xdpi;
        double hi=(double)height/(double)dm.ydpi;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        double screenInches = Math.sqrt(x+y);
        return screenInches;
    }
    /**
     * Shows a one-button success dialog. Content width is 80% of the screen in portrait and 62% in
     * landscape, so a 1080 px portrait screen gives 1080 - 216 = 864. The close icon, back press
     * and outside tap all end in onDismiss, which reports onCancel. Only the confirm button
     * reports onConfirm.
     */
    public static void showSuccessDialog(final Context mContext, String message, final onDialogCallback callback) {

        final int displayWidth = getScreenWidth((Activity) mContext);
        final DialogPlus successDialog;
        // OK answers onConfirm only; the dismiss that follows must not also answer onCancel.
        final boolean[] confirmed = new boolean[1];

        // Both branches build the same dialog and differ only in width.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.2 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                                // Rotation is freed only when system auto-rotate is on. Otherwise
                                // the orientation lock set before show stays on the activity after
                                // the dialog closes.
                                if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                    ((Activity) mContext).setRequestedOrientation(
                                            ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                            if (!confirmed[0]) callback.onCancel();
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        } else {

            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.38 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                            if (!confirmed[0]) callback.onCancel();}
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();

        }
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation(((Activity) mContext)));
        // The activity was locked to its current rotation just before this, so the screen cannot
        // rotate while the dialog is open; the dismiss listener undoes the lock.
        successDialog.show();

        TextView txtDialogHeader = (TextView) successDialog.findViewById(R.id.txtDialogHeader);
        txtDialogHeader.setTypeface(getTypefaceMedium(mContext));
        TextView successLabel = (TextView) successDialog.findViewById(R.id.successLabel);
        successLabel.setTypeface(getTypefaceRegular(mContext));
        ImageView cancel = (ImageView) successDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) successDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(getTypefaceRegular(mContext));

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();

        Locale cultureLoc = null;
        if (mLangObj!=null)
        {
            cultureLoc =  new Locale(mLangObj.culture);
        }

        LocaleLabelObj mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // Starting from an empty map means a missing LocaleLabelObj still takes the first branch,
        // with every lookup missing and the English text used. Only a null localHashMap reaches
        // the else branch.
        Map<String,String> mHashMap = new TreeMap<>();

        if (mLocaleObj != null)
            mHashMap = mLocaleObj.localHashMap;

        if (mHashMap!=null) {
            String prefText = message;

            // Translation keys are lower-cased English strings, and the message itself serves as
            // its own key.
            if (mHashMap.get(prefText.toLowerCase()) != null)
                prefText = mHashMap.get(prefText.toLowerCase());

            successLabel.setText(prefText);

            // Each label falls back to its English text when the key is absent.
            confirm.setText(mHashMap.get("Ok".toLowerCase())==null?"Ok":mHashMap.get("Ok".toLowerCase()));
        }else {
            successLabel.setText(message);
            confirm.setText("Ok");
        }

        final DialogPlus plus = successDialog;

        // The close icon only dismisses; onDismiss then reports onCancel because confirmed is
        // still false.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before dismiss keeps onDismiss from reporting onCancel after
                // the confirmation.
                confirmed[0] = true;
                callback.onConfirm();
                plus.dismiss();
            }
        });

    }

    /**
     * Shows an Ok/Cancel delete prompt with the same sizing, orientation lock and translation
     * fallbacks as showSuccessDialog. Here the dismiss listener only restores rotation. The close
     * icon and Cancel report onCancel, Ok reports onConfirm, and a back press or outside tap
     * closes the dialog with no callback. Each button dismisses before calling back.
     */
    public static void showDeleteDialog(final Context mContext, final int mPosition, final onDialogCallback callback) {
        final int displayWidth = getScreenWidth((Activity) mContext);
        final DialogPlus deleteDialog;

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.2 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        } else {

            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.38 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();

        }

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation(((Activity) mContext)));
        // Shown only after the orientation lock so the layout cannot rotate under it.
        deleteDialog.show();

        TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(getTypefaceMedium(mContext));
        TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(getTypefaceRegular(mContext));
        ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(getTypefaceRegular(mContext));
        Button reject = (Button)deleteDialog.findViewById(R.id.btnReject);
        reject.setTypeface(getTypefaceRegular(mContext));

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();

        Locale cultureLoc = null;
        if (mLangObj!=null)
        {
            cultureLoc =  new Locale(mLangObj.culture);

        }

        LocaleLabelObj mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        Map<String,String> mHashMap = new TreeMap<>();

        if (mLocaleObj != null)
            mHashMap = mLocaleObj.localHashMap;

        if (mHashMap!=null) {

            deleteLabel.setText(mHashMap.get("Want to delete?".toLowerCase())==null?"Want to delete?":mHashMap.get("Want to delete?".toLowerCase()));

            confirm.setText(mHashMap.get("Ok".toLowerCase())==null?"Ok":mHashMap.get("Ok".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase())==null?"Cancel":mHashMap.get("Cancel".toLowerCase()));
        }else {
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }

        final DialogPlus plus = deleteDialog;
        // The close icon and the Cancel button behave the same: dismiss, then onCancel.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
                callback.onCancel();
            }
        });
        // Dismissal happens before onConfirm here, the reverse of the success dialog's order.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();

                callback.onConfirm();
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();

                callback.onCancel();
            }
        });
    }

    /**
     * Argument-order overload that forwards to the version taking the message second.
     */
    public static void showErrorDialog(Context activity, onDialogCallback callback, String message) {
        showErrorDialog(activity,message, callback);
    }

    /**
     * Shows an error with Retry and Cancel, where Retry reports onConfirm. Portrait inflates
     * error_dialog and landscape inflates delete_confirm_dialog. Both are searched with the
     * txtDeleteHeader, deleteLabel, btnCancel, btnApprove and btnReject ids, so error_dialog must
     * define them too. As in showDeleteDialog, dismissing by back press or outside tap calls no
     * callback.
     */
    public static void showErrorDialog(final Context mContext, String message, final onDialogCallback callback) {
        final int displayWidth = getScreenWidth((Activity) mContext);
        final DialogPlus errorDialog;

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            errorDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.error_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.2 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();

        } else {
            errorDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.38 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();

        }
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation(((Activity) mContext)));
        errorDialog.show();

        TextView errorHeader = (TextView) errorDialog.findViewById(R.id.txtDeleteHeader);
        errorHeader.setTypeface(getTypefaceMedium(mContext));
        TextView errorLabel = (TextView) errorDialog.findViewById(R.id.deleteLabel);
        errorLabel.setTypeface(getTypefaceRegular(mContext));
        ImageView cancel = (ImageView) errorDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) errorDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(getTypefaceRegular(mContext));
        Button reject = (Button)errorDialog.findViewById(R.id.btnReject);
        reject.setTypeface(getTypefaceRegular(mContext));

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();

        Locale cultureLoc = null;
        if (mLangObj!=null)
        {
            cultureLoc =  new Locale(mLangObj.culture);

        }

        LocaleLabelObj mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();

        Map<String,String> mHashMap = new TreeMap<>();
        if (mLocaleObj != null)
            mHashMap = mLocaleObj.localHashMap;

        if (mHashMap!=null) {

            // The message is replaced by its translation when the lower-cased text is a key;
            // otherwise it is shown as given.
            if (mHashMap.get(message.toLowerCase()) != null)
                message = mHashMap.get(message.toLowerCase());

            errorLabel.setText(message);

            confirm.setText(mHashMap.get("Retry".toLowerCase())==null?"Retry":mHashMap.get("Retry".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase())==null?"Cancel":mHashMap.get("Cancel".toLowerCase()));
        }else {
            errorLabel.setText(message);
            confirm.setText("Retry");
            reject.setText("Cancel");
        }

        final DialogPlus plus = errorDialog;

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
                callback.onCancel();
            }
        });
        // Retry dismisses first, then reports onConfirm so the caller can repeat the failed
        // action.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
                callback.onConfirm();
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
                callback.onCancel();
            }
        });
    }

    /**
     * Argument-order overload that forwards to the version taking the message second.
     */
    public static void showUploadDialog(Context activity, onDialogCallback callback, String message) {
        showUploadDialog(activity,message, callback);
    }

    /**
     * Shows an OK/Cancel prompt built on image_upload_dialog. Its close icon gets no listener
     * here. The sizing, orientation lock and translated labels follow the other dialogs. OK
     * reports onConfirm and Cancel onCancel, each after dismissing; other dismissals call nothing.
     */
    public static void showUploadDialog(final Context mContext, String message, final onDialogCallback callback) {
        final int displayWidth = getScreenWidth((Activity) mContext);
        final DialogPlus uploadDialog;

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            uploadDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.image_upload_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.2 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        } else {

            uploadDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.image_upload_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.38 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();

        }

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation(((Activity) mContext)));
        uploadDialog.show();
        TextView uploadHeader = (TextView) uploadDialog.findViewById(R.id.txtUploadHeader);
        uploadHeader.setTypeface(getTypefaceMedium(mContext));
        TextView uploadLabel = (TextView) uploadDialog.findViewById(R.id.uploadLabel);
        uploadLabel.setTypeface(getTypefaceRegular(mContext));
        Button confirm = (Button) uploadDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(getTypefaceRegular(mContext));
        Button reject = (Button)uploadDialog.findViewById(R.id.btnReject);
        reject.setTypeface(getTypefaceRegular(mContext));

        LocaleLabelObj mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        Map<String,String> mHashMap = new TreeMap<>();

        if (mLocaleObj != null)
            mHashMap = mLocaleObj.localHashMap;

        if (mHashMap!=null) {

            if (mHashMap.get(message.toLowerCase()) != null)
                message = mHashMap.get(message.toLowerCase());

            uploadLabel.setText(message);

            // "OK" lower-cases to "ok", the same key the other dialogs use for "Ok", so one
            // translation serves all of them.
            confirm.setText(mHashMap.get("OK".toLowerCase())==null?"OK":mHashMap.get("OK".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase())==null?"Cancel":mHashMap.get("Cancel".toLowerCase()));
        }else {
            uploadLabel.setText(message);
            confirm.setText("OK");
            reject.setText("Cancel");
        }

        final DialogPlus plus = uploadDialog;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
                callback.onConfirm();
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
                callback.onCancel();
            }
        });
    }

    /**
     * Hands out view ids from 1 up to 0x00FFFFFF without locking. Each pass reads the current
     * value, computes the next, and commits with compareAndSet, returning the value read. If
     * another thread advanced the counter in between, the swap fails and the loop retries, so two
     * callers never get the same id.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // Succeeds only if no other thread changed the counter since the read above.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Same width-fitting calculation as getAdFragHeight but always uses ad_01's bounds. A 1080 px
     * wide screen and a 540x180 image give factor 2 and height 360.
     */
    public static double getAdvertisImageHeight(Context mContext)
    {
        int width = UtilsMethods.getScreenWidth((Activity) mContext);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ad_01, options);

        // Get Image Dimesions
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // Both operands are floats, so the ratio keeps its fraction before being multiplied by the
        // height.
        float factor = ((float)width)/((float)imageWidth);

        double height = imageHeight * factor ;

        return height;

    }

    /**
     * Full-width params with the ad height truncated to int, placed below the ViewPagerOne view
     * with a 30 px top margin. Margins are raw pixels, not dp.
     */
    public static RelativeLayout.LayoutParams getLayoutParams(Context mContext){

        double height = getAdvertisImageHeight(mContext);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)height);
        layout.addRule(RelativeLayout.BELOW, R.id.ViewPagerOne);
        layout.setMargins(0,30,0,0);
        return layout;
    }

    /**
     * Same ad params placed below rlContent instead of a view pager.
     */
    public static RelativeLayout.LayoutParams getLayoutParamsWithoutViewPager(Context mContext){

        double height = getAdvertisImageHeight(mContext);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)height);
        layout.addRule(RelativeLayout.BELOW, R.id.rlContent);
        layout.setMargins(0,30,0,0);
        return layout;
    }

    /**
     * Same ad params placed below the chat message box.
     */
    public static RelativeLayout.LayoutParams getLayoutParamsChatHistory(Context mContext){

        double height = getAdvertisImageHeight(mContext);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)height);
        layout.addRule(RelativeLayout.BELOW, R.id.ltMessageBox);
        layout.setMargins(0,30,0,0);
        return layout;
    }

    /**
     * Full-width params whose height is the screen height minus a dimension read from resources.
     * They sit below ltHorStrip with 30 px side margins and a 40 px top margin.
     */
    public static RelativeLayout.LayoutParams getLayoutParamsForOtherViews(Context mContext){

        int actionBarHeight = getActionBarHeight(mContext);

        int calHeight = getScreenHeight(mContext) -  (int)mContext.getResources().getDimension(2131361802 + actionBarHeight);

        RelativeLayout.LayoutParams ltParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, calHeight);
        ltParams.addRule(RelativeLayout.BELOW, R.id.ltHorStrip);
        ltParams.setMargins(30, 40, 30, 0);
        return ltParams;
    }

    /**
     * Ad-height params below frameButton, with no margins.
     */
    public static RelativeLayout.LayoutParams getLayoutParamsHelpModule(Context mContext){

        double height = getAdvertisImageHeight(mContext);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)height);
        layout.addRule(RelativeLayout.BELOW, R.id.frameButton);
        return layout;
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels; themes without it yield 0.
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * mkdir runs on every call; it returns false when the folder already exists, and that result
     * is ignored, so the returned File always names the folder.
     */
    public static File getImageFolder(Context context) {
        File file = new File(context.getFilesDir(), ADV_IMAGE_FOLDER);
        file.mkdir();
        return file;
    }

    /**
     * Same create-on-access pattern as getImageFolder for the audio subfolder.
     */
    public static File getAudioFolder(Context context) {
        File file = new File(context.getFilesDir(), ADV_AUDIO_FOLDER);
        file.mkdir();
        return file;
    }

    /**
     * Finds the cached ad image whose name matches getFileName of the URL. The URL is parsed
     * before any listing, so a malformed one throws.
     */
    public static File getAdImageByUrl(Context context,String url) throws MalformedURLException {
        final String fileName=getFileName(new URL(url));
        File[] files1=getImageFolder(context).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().equals(fileName);
            }
        });
        File[] files2=getImageFolder(context).listFiles();
        // An exact single match is returned. Otherwise, when the folder holds more than one file,
        // the first listed file is returned, in an order listFiles does not define. Otherwise the
        // result is null.
        return files1.length==1?files1[0]:(files2.length>1?files2[0]:null);
    }
    /**
     * Shows a profile image with profile_white as the placeholder. Empty or null URLs show the
     * placeholder at once. A cached file in the module folder, matched by getFile, is loaded
     * directly. Otherwise the placeholder stays while CommonModule downloads the encoded URL, and
     * the callback loads the result or keeps the placeholder.
     */
    public static void loadProfileImage(final Context context,final String moduleName,final ImageView imageView,String url,Point point) throws MalformedURLException {
        if (url==null || url.equals("")){
            imageView.setImageResource(R.drawable.profile_white);
            return;
        }

        File file = null;

        file = getFile(imageView.getContext(), moduleName, url);

        if ((file != null) && (file.exists())) {
            try {
                // The point acts as a target size only when both x and y differ from -1; either
                // one at -1 lets Glide size the image itself.
                if(point.x != -1 && point.y != -1)
                {
                    Glide.with(imageView.getContext())
                            .load(Uri.fromFile(file))
                            .override(point.x, point.y)
                            .into(imageView);
                }
                else {
                        Glide.with(imageView.getContext())
                                .load(Uri.fromFile( file)).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The placeholder shows at once so the view is not blank while the download runs.
            imageView.setImageResource(R.drawable.profile_white);
            // The URL is encoded with UrlEncoder before download, but getFile matched the cache
            // with the unencoded form.
            CommonModule.downloadImage(imageView.getContext(), moduleName, UrlEncoder.encode(url), new Result<File>() {
                @Override
                public void onResponse(File response) {

                    try {
                        // The callback may deliver null or a file that does not exist, and either
                        // case falls back to the placeholder.
                        if ((response != null) && (response.exists())) {
                            if(point.x != -1 && point.y != -1)
                            {
                                Glide.with(imageView.getContext())
                                        .load(Uri.fromFile( response))
                                        .override(point.x, point.y)
                                        .into(imageView);
                            }
                            else
                            Glide.with(imageView.getContext())
                                    .load(Uri.fromFile( response)).into(imageView);

            } else {
                imageView.setImageResource(R.drawable.profile_white);
            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                }
            });
        }
    }

    /**
     * Same flow as loadProfileImage, but it shows loading_icon while downloading and no_image for
     * empty URLs and failed downloads.
     */
    public static void loadImage(final Context context,final String moduleName,final ImageView imageView,String url,Point point) throws MalformedURLException {
        if (url==null || url.equals("")){
            imageView.setImageResource(R.drawable.no_image);
            return;
        }

        File file = null;

        file = getFile(imageView.getContext(), moduleName, url);

        if ((file != null) && (file.exists())) {
            try {
                if(point.x != -1 && point.y != -1)
                {
                    Glide.with(imageView.getContext())
                            .load(Uri.fromFile(file))
                            .override(point.x, point.y)
                            .into(imageView);
                }
                else {
                        Glide.with(imageView.getContext())
                                .load(Uri.fromFile( file)).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.loading_icon);
            CommonModule.downloadImage(imageView.getContext(), moduleName, UrlEncoder.encode(url), new Result<File>() {
                @Override
                public void onResponse(File response) {

                    try {
                        if ((response != null) && (response.exists())) {
                            if(point.x != -1 && point.y != -1)
                            {
                                Glide.with(imageView.getContext())
                                        .load(Uri.fromFile( response))
                                        .override(point.x, point.y)
                                        .into(imageView);
                            }
                            else
                            Glide.with(imageView.getContext())
                                    .load(Uri.fromFile( response)).into(imageView);

            } else {
                imageView.setImageResource(R.drawable.no_image);
            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                }
            });
        }
    }

    /**
     * Finds the file in the module folder whose name matches the URL. For anything starting with
     * "http", which covers https, the name comes from getFileName. Other values are treated as a
     * ready file name. Names within one folder are unique, so at most one file matches and the
     * result is that file or null.
     */
    public static File getFile(Context context, String moduleName, String url) {
        File fileDir = getDirByModule(context, moduleName);
        File[] files=fileDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                try{
                    String nam;
                    // The expected name is recomputed for each entry the filter visits; a
                    // malformed URL makes every entry fail to match.
                    if(url.startsWith("http")){
                        nam=getFileName(new URL(url));
                    }else{
                        nam=url;
                    }
                    return nam.equals(name);
                }catch (MalformedURLException e){
                    e.printStackTrace();
                    return false;
                }
            }
        });
        return files.length==1?files[0]:null;
    }

    /**
     * The module name is used directly as the subfolder name, created on demand.
     */
    public static File getDirByModule(Context context, String moduleName) {
        File file = new File(context.getFilesDir(), moduleName);
        file.mkdir();
        return file;
    }

    /**
     * Variant that finds and stores the cached file under an explicit filename instead of one
     * derived from the URL, passing filename through to CommonModule. Inside the callback it loads
     * with the given context rather than the view's.
     */
    public static void loadImage(final Context context,final String module,final ImageView imageview,final String url,final String filename,final Point point) throws MalformedURLException {

        if(url==null || url.equals("")){
            imageview.setImageResource(R.drawable.no_image);
            return;
        }
        File file=null;
        // The lookup uses filename, which does not start with "http", so getFile compares it
        // verbatim.
        file = getFile(imageview.getContext(), module, filename);
        if(file!=null&&file.exists()){
            {
                try {
                if(point.x != -1 && point.y != -1)
                {
                    Glide.with(imageview.getContext())
                            .load(Uri.fromFile(file))
                            .override(point.x, point.y)
                            .into(imageview);
                }
                else {
                    Glide.with(imageview.getContext())
                            .load(Uri.fromFile( file)).into(imageview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
        else{
            imageview.setImageResource(R.drawable.loading_icon);

            CommonModule.downloadImage(context, module, UrlEncoder.encode(url),filename, new Result<File>() {

                @Override
                public void onResponse(File response) {

                    try {
                        if ((response != null) && (response.exists())) {
                            if(point.x != -1 && point.y != -1)
                            {
                                Glide.with(context)
                                        .load(Uri.fromFile( response))
                                        .override(point.x, point.y)
                                        .into(imageview);
                            }
                            else
                                Glide.with(context)
                                        .load(Uri.fromFile( response)).into(imageview);

                        } else {
                            imageview.setImageResource(R.drawable.no_image);
                        }

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
            });
        }
    }

    /**
     * Clears a module folder except for the names listed. Names are compared exactly, and each
     * entry not in the list is deleted. A missing folder makes listFiles return null, so nothing
     * happens. Failed deletes, such as non-empty subfolders, are ignored.
     */
    public static void deleteFileExcept(Context context, String moduleName, final ArrayList<String> files){
        File file = new File(context.getFilesDir(), moduleName);
        File[] filesToDelete=file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !files.contains(name);
            }
        });
        if(filesToDelete!=null){
            for(File fileToDelete:filesToDelete){
                fileToDelete.delete();
            }
        }
    }

    /**
     * Returns 0 when the permission is granted. It returns -2 when it is denied but a rationale
     * should be shown, which means the user refused before and can be asked again. It returns -1
     * when it is denied with no rationale. That case covers both a permission never requested and
     * one refused with "don't ask again", and this check cannot tell them apart.
     */
    public static int getPermissionStatus(Activity activity,String androidPermissionName) {
        if(ContextCompat.checkSelfPermission(activity,androidPermissionName) != PackageManager.PERMISSION_GRANTED && ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)){
            return -2;
        }else
        if(ContextCompat.checkSelfPermission(activity,androidPermissionName) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)) {
            return -1;
        }
        return 0;
    }

    public static void showSettingDialog(Context context){
        showSettingDialog(context,null);
    }

    /**
     * Non-cancelable prompt sending the user to this app's details screen in system settings.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. A null cancelListener still
     * lets Cancel close the dialog.
     */
    public static void showSettingDialog(final Context context, DialogInterface.OnClickListener cancelListener){
        new AlertDialog.Builder(context)
                .setTitle("Permissions Required")
                .setMessage("You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow them.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", cancelListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Shows a full-screen location prompt that back press cannot close, locks the orientation, and
     * returns the dialog so the caller can dismiss it. Approve opens location settings and unlocks
     * rotation to the sensor unconditionally. Reject calls lanlaRel.updatePermisFlag and finishes
     * the activity. The close icon finishes the activity without dismissing the dialog.
     */
    public static Dialog showDialog(final Activity mContext){

        final Dialog gpsDialog = new Dialog(mContext,R.style.AppTheme_Translucent_NoTitleBar);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.gps_dialog, null);
        gpsDialog.setContentView(view);
        gpsDialog.setCancelable(false);
        mContext.setRequestedOrientation(getScreenOrientation(mContext));


        TextView delteHeader = (TextView) gpsDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(getTypefaceMedium(mContext));
        TextView deleteLabel = (TextView) gpsDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(getTypefaceRegular(mContext));
        ImageView cancel = (ImageView) gpsDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) gpsDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(getTypefaceRegular(mContext));
        Button reject = (Button)gpsDialog.findViewById(R.id.btnReject);
        // getTranslate upper-cases and toTitleCase then lower-cases and capitalizes, so "CLOSE"
        // ends up as "Close".
        reject.setText(toTitleCase(getTranslate(mContext.getString(R.string.close))));
        reject.setTypeface(getTypefaceRegular(mContext));



        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gpsDialog.dismiss();

                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 1000 is what the calling activity's onActivityResult sees
                        // on return from settings.
                        mContext.startActivityForResult(intent, 1000);
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
                lanlaRel.updatePermisFlag();
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mContext.finish();
            }
        });

        gpsDialog.show();

        return  gpsDialog;
    }

    /**
     * Builds a fresh map from menu keys to HomePageMenuObj on each call. moduleId is the module a
     * menu opens, and moduleArr lists the module ids whose ads apply to it. Key "4", for example,
     * has id "0" and gathers ads for "4", "5" and "12".
     */
    public static HashMap<String,HomePageMenuObj> createModuleStructre()
    {
        HashMap<String,HomePageMenuObj> mHashMap = new HashMap<>();
        mHashMap.put("0",getMenuObj("HomeScreen","0",new String[]{"0"}));
        mHashMap.put("1",getMenuObj("Weather","1",new String[]{"1"}));
        mHashMap.put("2",getMenuObj("Mandi Price","2",new String[]{"2"}));
        // Group entries use "0" as their own id and collect ads from several modules through
        // moduleArr.
        mHashMap.put("3",getMenuObj("Financial Services","0",new String[]{"6","15"}));
        mHashMap.put("4",getMenuObj("Agri Technology","0",new String[]{"4","5","12"}));
        mHashMap.put("5",getMenuObj("News and Jobs","0",new String[]{"7","11"}));
        mHashMap.put("6",getMenuObj("Ask The Expert","3",new String[]{"3"}));
        mHashMap.put("8",getMenuObj("Profile","8",new String[]{"8"}));
        mHashMap.put("21",getMenuObj("Buy & Sell","6",new String[]{"6"}));
        mHashMap.put("22",getMenuObj("Mandi Price","1",new String[]{"1"}));
        mHashMap.put("31",getMenuObj("Loan","15",new String[]{"15"}));
        mHashMap.put("41",getMenuObj("Agri Library","4",new String[]{"4"}));
        mHashMap.put("42",getMenuObj("New Advisories","5",new String[]{"5"}));
        mHashMap.put("43",getMenuObj("Videos","12",new String[]{"12"}));
        mHashMap.put("51",getMenuObj("News","7",new String[]{"7"}));
        mHashMap.put("52",getMenuObj("Jobs","11",new String[]{"11"}));

        mHashMap.put("101",getMenuObj("Chat","0",new String[]{"0"}));
        mHashMap.put("102",getMenuObj("Settings","0",new String[]{"0"}));
        return mHashMap;
    }
    /**
     * The array is stored by reference, not copied.
     */
    public static HomePageMenuObj getMenuObj(String moduleName,String ModuleId,String [] moduleArr)
    {
        HomePageMenuObj mObj = new HomePageMenuObj();
        mObj.moduleId = ModuleId;
        mObj.moduleName = moduleName;
        mObj.moduleArr = moduleArr;
        return mObj;
    }

    /**
     * Collects the ads for a menu. For each module id in menuObj.moduleArr it filters a copy of
     * the full list down to that module and appends the matches, so the result follows moduleArr
     * order. If nothing matched, the whole list is returned as a copy. A null or empty input
     * returns an empty list.
     */
    public static ArrayList<AdvertisObj> getAdvList(ArrayList<AdvertisObj> mList,HomePageMenuObj menuObj)
    {
        ArrayList<AdvertisObj> mAdvList = new ArrayList<>();
        if (mList!=null && mList.size()>0){
            String [] moduleArr = menuObj.moduleArr;
            for (int ii=0;ii<moduleArr.length;ii++)
            {
                // filter for  those advertise whose module id is equal to current
                AdvertisObj mAdver = new AdvertisObj();
                mAdver.moduleId = moduleArr[ii];
                // clone is shallow, so filtering leaves mList intact while the ad objects
                // themselves are shared.
                ArrayList<AdvertisObj> mCloneList = (ArrayList<AdvertisObj>) mList.clone();
                // CollectionUtils.filter removes, in place, the items the predicate rejects; an
                // AdvertisObj built from a module id serves as that predicate.
                CollectionUtils.filter(mCloneList,new AdvertisObj(mAdver.moduleId));
                mAdvList.addAll(mCloneList);
            }
            if (mAdvList.size()==0)
            mAdvList = (ArrayList<AdvertisObj>) mList.clone();
        }
        return mAdvList;
    }

    /**
     * Same per-module filtering as getAdvList, but with no fallback: when nothing matches, the
     * result is empty.
     */
    public static ArrayList<SplashContentObject> getSplashAdvList(ArrayList<SplashContentObject> mList, HomePageMenuObj menuObj) {
        ArrayList<SplashContentObject> mAdvList = new ArrayList<>();
        if (mList!=null && mList.size()>0){
            String [] moduleArr = menuObj.moduleArr;
            for (int ii=0;ii<moduleArr.length;ii++)
            {
                // filter for  those advertise whose module id is equal to current
                SplashContentObject mAdver = new SplashContentObject();
                mAdver.moduleId = moduleArr[ii];
                ArrayList<SplashContentObject> mCloneList = (ArrayList<SplashContentObject>) mList.clone();
                CollectionUtils.filter(mCloneList,new SplashContentObject(mAdver.moduleId));
                mAdvList.addAll(mCloneList);
            }
        }
        return mAdvList;
    }

    /**
     * Opens a bottom sheet with gallery and camera choices. Only the two icons have click
     * listeners; each dismisses the sheet and then starts its picker. The result returns to the
     * activity's onActivityResult under the matching Constants request code.
     */
    public static void showImageSelectOptions(final Context mContext ) {

        final DialogPlus selectImageOptions = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.select_profile_image_options))
                .setCancelable(true)
                .setOnBackPressListener(new OnBackPressListener() {
                    @Override
                    public void onBackPressed(DialogPlus dialogPlus) {
                        dialogPlus.dismiss();
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.add_dialog_bg_color).create();
        selectImageOptions.show();


        TextView txtViewAddImageFrom = (TextView) selectImageOptions.findViewById(R.id.txtViewAddImageFrom);
        TextView txtGalleryOpt = (TextView) selectImageOptions.findViewById(R.id.txtGalleryOpt);
        TextView txtCameraOpt = (TextView) selectImageOptions.findViewById(R.id.txtCameraOpt);

        txtViewAddImageFrom.setTypeface(UtilsMethods.getTypefaceBold(mContext));
        txtGalleryOpt.setTypeface(UtilsMethods.getTypefaceMedium(mContext));

        txtCameraOpt.setTypeface(UtilsMethods.getTypefaceMedium(mContext));


        final ImageView imgSellerfrmGallery = (ImageView) selectImageOptions.findViewById(R.id.imgGalleySearch);
        ImageView imgSellerFrmCamera = (ImageView) selectImageOptions.findViewById(R.id.imgCameraSearch);


        imgSellerfrmGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageOptions.dismiss();

                UtilsMethods.selectImageFromGallery(mContext);
            }
        });

        imgSellerFrmCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageOptions.dismiss();
                UtilsMethods.takeImageFromCamera(mContext);
            }
        });
    }

    /**
     * No output Uri is supplied, so the camera app returns only a small thumbnail Bitmap under the
     * "data" extra, which onCaptureImageResult and getCaptureImageFileUri read.
     */
    public static void takeImageFromCamera(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        // FEATURE_CAMERA checks for a back-facing camera; without one, a toast is shown instead.
        if ((packageManager != null) && (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ((Activity) mContext).startActivityForResult(intent, Constants.ImageViewOne_From_Camera);
        } else
            lanlaRel.getInstance().showToast("No Camera Found", Toast.LENGTH_SHORT);
    }

    /**
     * When the storage permission is missing, the check below fires the request and returns false,
     * so nothing opens and the user has to try again after granting.
     */
    public static void selectImageFromGallery(Context mContext) {

        if ( isStoragePermissionGranted(mContext))
        {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // resolveActivity guards against devices with no app that can pick images, which would
            // otherwise make startActivityForResult throw.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                ((Activity) mContext).startActivityForResult(intent, Constants.ImageViewOne_From_Gallery);
            } else {
                lanlaRel.getInstance().showToast("Gallery Not Found", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so true is returned.
     */
    public static boolean isStoragePermissionGranted(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext
                    ,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {


                // Request code 200; the answer arrives in the activity's
                // onRequestPermissionsResult, not here.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                return false;
            }
        }
        else {
            return true;
        }
    }

    /**
     * Stores the camera thumbnail in the named private directory and returns its file Uri. An
     * intent without extras throws.
     */
    public static Uri getCaptureImageFileUri(Intent data, Context mContext, String direcName) {

        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        Uri fileUri = UtilsMethods.getUriFromFileBitmap(thumbnail, mContext, direcName);
        return  fileUri;
    }

    /**
     * Resolves a picked gallery item to a file Uri through the DATA column of the media store. It
     * returns null when the query yields no cursor or the column value is null.
     */
    public static Uri getGalleryFileUri(Intent data, Context mContext) {
        Uri pickedImageUri =  data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Uri galleryFileUri = null;
        // Get the cursor
        Cursor cursor = mContext.getContentResolver().query(pickedImageUri,
                filePathColumn, null, null, null);
        // Move to first row
        if (cursor != null) {
            // The first row is read without checking that moveToFirst succeeded.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            if (picturePath != null) {
                File imageFile = new File(picturePath);
                if (imageFile != null)
                    galleryFileUri = Uri.fromFile(imageFile);
            }
        }
        return galleryFileUri;
    }

    /**
     * Saves the bitmap as JPEG data at quality 70 into a file named thumbnail.png. The file sits
     * in a private app directory named after direcName, which getDir creates if needed. Every call
     * overwrites the same file. The Uri is returned even if writing failed, since the exception is
     * only logged. A null bitmap returns null.
     */
    public static Uri getUriFromFileBitmap(Bitmap bitmap, Context context, String direcName) {
        Uri imgUri = null;
        if (bitmap != null) {
            ContextWrapper cw = new ContextWrapper(context);
            // path to /data/data/yourapp/app_data/imageDir
            File directory = cw.getDir(direcName, Context.MODE_PRIVATE);
            // Create imageDir
            if (!directory.exists()) {
                directory.mkdir();
            }
            // The fixed name means any two callers using the same directory share one file.
            File mypath = new File(directory, "thumbnail.png");

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.close();
            } catch (Exception e) {
                Log.e("SAVE_IMAGE", e.getMessage(), e);
            }
            if (mypath != null)
                imgUri = Uri.fromFile(mypath);
        }
        return imgUri;
    }

    /**
     * Reads the camera thumbnail from the "data" extra; an intent without extras throws.
     */
    public static Bitmap onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        return thumbnail;
    }

    /**
     * Returns the content Uri the picker put in the result intent.
     */
    public static Uri getImageUri(Intent data) {
        Uri selectedImage = data.getData();
        return selectedImage;
    }

    /**
     * Shows an Ok/Cancel exit prompt with the shared sizing, orientation lock and translated
     * labels. The close icon and Cancel only dismiss.
     */
    public static void showExitDialog(final Context mContext) {

        final int displayWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        final DialogPlus exitDialog;

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.exit_dialog_row))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.2 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();


        } else {
            exitDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.exit_dialog_row))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(displayWidth - (int) (0.38 * displayWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation(((Activity) mContext)));
        exitDialog.show();

        final TextView exitHeader = (TextView) exitDialog.findViewById(R.id.txtExitHeader);
        exitHeader.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
        final TextView exitLabel = (TextView) exitDialog.findViewById(R.id.exitLabel);
        exitLabel.setTypeface(UtilsMethods.getTypefaceRegular(mContext));

        final ImageView cancel = (ImageView) exitDialog.findViewById(R.id.btnCancel);

        final Button confirm = (Button) exitDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
        final Button reject = (Button) exitDialog.findViewById(R.id.btnReject);
        reject.setTypeface(UtilsMethods.getTypefaceRegular(mContext));

        LocaleLabelObj mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        Map<String,String> mLangHashMap = new TreeMap<>();
        if (mLocaleObj != null)
            mLangHashMap = mLocaleObj.localHashMap;

        if (mLangHashMap!=null) {
            exitHeader.setText(mLangHashMap.get("Exit".toLowerCase()) == null ? "Exit" : mLangHashMap.get("Exit".toLowerCase()));
            exitLabel.setText(mLangHashMap.get("Are you sure want to exit?".toLowerCase()) == null ? "Are you sure want to exit?" : mLangHashMap.get("Are you sure want to exit?".toLowerCase()));
            confirm.setText(mLangHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mLangHashMap.get("Ok".toLowerCase()));
            reject.setText(mLangHashMap.get("Cancel".toLowerCase()) == null ? "Cancel" : mLangHashMap.get("Cancel".toLowerCase()));
        }else {
            exitHeader.setText("Exit");
            exitLabel.setText("Are you sure want to exit?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }

        final DialogPlus plus = exitDialog;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();

                // Outside HomeScreen, HomeScreen is started with CLEAR_TOP and an EXIT extra, so
                // any activities above an existing HomeScreen are cleared first. The current
                // activity is finished in both cases.
                if (!(mContext instanceof HomeScreen)) {
                    Intent intent = new Intent(mContext.getApplicationContext(), HomeScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT", true);
                    mContext.startActivity(intent);
                }

                ((Activity)mContext).finish();

            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
            }
        });
    }
    /**
     * Renders the image view's drawing cache into a Base64 JPEG string. It returns null when no
     * cache can be built, and the literal "Error" when the bitmap is too large. Measuring with
     * UNSPECIFIED specs and laying out at that size gives the view its natural size before the
     * cache is drawn.
     */
    public static String createBase64ImageString(ImageView viewImg, Context context)
    {
        String imageBase64String = null;
        viewImg.setDrawingCacheEnabled(true);
        viewImg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewImg.layout(0, 0, viewImg.getMeasuredWidth(), viewImg.getMeasuredHeight());
        viewImg.buildDrawingCache(true);
        if (viewImg.getDrawingCache() != null) {

            Bitmap bitmap1 = Bitmap.createBitmap(viewImg.getDrawingCache());
            viewImg.setDrawingCacheEnabled(false);

            // Get MB size for image
            int fileInMB = -1;
            if (bitmap1 != null) {
                // Integer division truncates: 1000x1500 ARGB_8888 is 6,000,000 bytes, which gives
                // 5 and passes, while 1500x1500 is 9,000,000 bytes, which gives 8 and fails.
                fileInMB = bitmap1.getByteCount() / 1024 / 1024;
                // Because fileInMB is a whole number, the 5.5 limit admits 0 through 5, meaning
                // any bitmap under 6 MiB.
                if (fileInMB >= 0 && fileInMB < 5.5) {
                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 70, stream1);
                    byte[] image1 = stream1.toByteArray();

                    // Base64.DEFAULT inserts line breaks into long output, so the receiver must
                    // tolerate newlines.
                    imageBase64String = Base64.encodeToString(image1, Base64.DEFAULT);
                } else {
                    imageBase64String = "Error";
                }
            }

        }

        return  imageBase64String;
    }
    public static String  fileToBase64(File file)
    {
        String encodedString = null;

        FileInputStream fileInputStreamReader = null;
        try {
            fileInputStreamReader = new FileInputStream(file);
            // The buffer is sized to the whole file, so its length must fit in an int.
            byte[] bytes = new byte[(int)file.length()];
            // An empty file reads 0 bytes, not -1, so it encodes to ""; only an IOException leaves
            // the result null.
            if (fileInputStreamReader.read(bytes)!=-1)
                encodedString = android.util.Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return encodedString;
    }
    /**
     * Base64-encodes the string's bytes in the platform default charset; DEFAULT adds line breaks,
     * and decrypt accepts them.
     */
    public static String encrypt(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }

    /**
     * Reverses encrypt using the platform default charset; input that is not valid Base64 throws
     * IllegalArgumentException.
     */
    public static String decrypt(String input) {
        return new String(Base64.decode(input, Base64.DEFAULT));
    }

    /**
     * Returns the Settings.Secure ANDROID_ID string as reported by the system.
     */
    public static String getUniqueDeviceID(Context mContext)
    {
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }


    /**
     * Pairs an int key with display text. toString returns the text, so list and spinner adapters
     * show the tag while code reads the key. Equality needs both fields equal, while ordering
     * looks at the tag alone. Two items with the same tag but different keys therefore compare as
     * 0 yet are not equal.
     */
    public static class StringWithTag implements Parcelable ,Comparable
    {
        /**
         * Parcelable requires this static creator; it rebuilds instances through the Parcel
         * constructor.
         */
        public final static  Parcelable.Creator<StringWithTag> CREATOR = new Parcelable.Creator<StringWithTag>() {
            @Override
            public StringWithTag createFromParcel(Parcel source) {
                return new StringWithTag(source);
            }

            @Override
            public StringWithTag[] newArray(int size) {
                return new StringWithTag[size];
            }
        };
        public int key;
        public String tag;

        public StringWithTag(int key, String tag) {
            this.key = key;
            this.tag = tag;
        }

        /**
         * Fields must be read in the order writeToParcel wrote them: key first, then tag.
         */
        protected StringWithTag(Parcel in) {
            key = in.readInt();
            tag = in.readString();
        }

        @Override
        public String toString() {
            // A null tag throws here.
            return tag.toString();
        }

        @Override
        public boolean equals(Object anotherObject) {
            // A null tag in this object throws once the keys match.
            return (anotherObject instanceof StringWithTag)
                    && ((key == ((StringWithTag) anotherObject).key)
                    && tag.equals(((StringWithTag) anotherObject).tag ));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(key);
            dest.writeString(tag);
        }

        @Override
        public int compareTo(@NonNull Object o) {
            StringWithTag o1 = (StringWithTag) o;
            // String.compareTo is case-sensitive and orders by char value, so "Zebra" sorts before
            // "apple"; comparing with anything other than a StringWithTag throws
            // ClassCastException.
            return tag.compareTo(o1.tag);
        }
    }


}
