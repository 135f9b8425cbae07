/*
 * Static helpers for an Android app: reading the app's package info, checking network
 * connectivity, showing a centered toast, querying contacts and their photos, converting between
 * yyyyMMdd strings, Date objects and millisecond timestamps, formatting numbers, reading assets, a
 * reversible encoding of a 4-digit code, random strings and width-based line breaking. Most
 * methods stand alone and take a Context or Activity on each call. The only state they write is
 * t2vConfig's, which the constructor fills. Date helpers parse and format in the device's default
 * time zone, so one string maps to different instants on differently configured devices.
 */
package t2v.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import t2v.var.t2vConfig;

//  Common Util
public class CommUtil {
    /**
     * Projection for phone-number queries in getPhoneInfo; getUserContactId reads CONTACT_ID from
     * it, so that column must stay in the list.
     */
    final static String[] field = new String[] {ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.TYPE};

    /**
     * Projection whose third column is an aggregate count(type) aliased back to the TYPE column
     * name, so a reader fetches the count under the ordinary TYPE column.
     */
    final static String[] countProjection = new String[]{ CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, " count("+ CallLog.Calls.TYPE + ")  AS "+CallLog.Calls.TYPE };

    /**
     * Keys passed to stringToUnixTime to choose the time of day appended to an 8-character date.
     */
    private static final String DATE_GET_TYPE_START = "START";
    private static final String DATE_GET_TYPE_END = "END";

    /**
     * Keys selecting a pattern in timeToStringYMD. MM selects minutes ("mm") while DMM selects the
     * month ("MM"), and HH selects the 12-hour clock ("hh").
     */
    private static final String DATE_TYPE_YMD = "YMD";
    private static final String DATE_TYPE_YMDW = "YMDW";
    private static final String DATE_TYPE_MM = "MM";
    private static final String DATE_TYPE_DATE_MM = "DMM";
    private static final String DATE_TYPE_DD = "DD";
    private static final String DATE_TYPE_HH = "HH";
    private static final String DATE_TYPE_AMPM = "AMPM";
    private static final String DATE_TYPE_HMA = "HMA";

    /**
     * Creating an instance is what fills t2vConfig with this app's version code, version name and
     * package name; the instance itself holds nothing.
     */
    public CommUtil(Context ctx) {

        PackageManager pm =  ctx.getPackageManager();

        try {
            // Each setter makes its own getPackageInfo call for the same package, so the three
            // values are read one after another.
            t2vConfig.setVersionCode(pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).versionCode);
            t2vConfig.setVersionName(pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).versionName);
            t2vConfig.setPackageName(pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).packageName);
        } catch (NameNotFoundException e) {
            // If the package lookup fails, t2vConfig gets 0 and empty strings rather than keeping
            // earlier values.
            t2vConfig.setVersionCode(0);
            t2vConfig.setVersionName("");
            t2vConfig.setPackageName("");
        }

    }

    // Get App Version Info
    public static final String getT2vPackageInfo(Context ctx, String type) {

        // The result is null only if the PackageManager lookup throws something other than
        // NameNotFoundException before the next line runs.
        String rtnValue = null;
        PackageManager pm =  ctx.getPackageManager();

        try {

            // Set before the lookups so that an unknown type, or a NameNotFoundException, returns
            // "".
            rtnValue = "";

            // type is matched against the three keys held by t2vConfig: the first gives the
            // version code as text, the second the version name, the third the package name.
            if( type.equals(t2vConfig.getPkgType1()) ) {
                rtnValue = Integer.toString(pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).versionCode);
            } else if( type.equals(t2vConfig.getPkgType2()) ) {
                rtnValue = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).versionName;
            } else if( type.equals(t2vConfig.getPkgType3()) ) {
                rtnValue = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).packageName;
            }

        } catch (NameNotFoundException e) {
        }

        return rtnValue;
    }

    // Network Connection
    public static final boolean isNetwork(Context ctx) {
        // True when any one of Wi-Fi, mobile or WiMAX reports available and connected.
        return (isWifi(ctx) || isMobile(ctx) || isWiMax(ctx)) ? true : false;
    }

    // Network Mobile
    public static final boolean isMobile(Context ctx) {
        boolean bConnect = false;
        ConnectivityManager m_NetConnectMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (m_NetConnectMgr != null) {
            try {
                // getNetworkInfo can return null on a device without this network type; the
                // resulting exception is swallowed and the method reports false.
                NetworkInfo info = m_NetConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                bConnect = (info.isAvailable() && info.isConnected()) ? true : false;
            } catch (Exception e) {
            }
        }
        return bConnect;
    }

    // Network Wifi
    public static final boolean isWifi(Context ctx) {
        boolean bConnect = false;
        ConnectivityManager cnManager;
        NetworkInfo ninfo;
        WifiManager wManager;
        WifiInfo wInfo;

        cnManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        ninfo = cnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        wInfo = wManager.getConnectionInfo();

        // Wi-Fi counts as connected only when the radio is enabled, the connection info has an
        // SSID, and the Wi-Fi NetworkInfo is both available and connected.
        if( (wManager.isWifiEnabled() ) && (wInfo.getSSID() != null) ){
            if (ninfo.isAvailable() && ninfo.isConnected()) {
                bConnect = true;
            }
        }

        return bConnect;
    }

    // Network WiMax
    public static final boolean isWiMax(Context ctx) {
        boolean bConnect = false;
        ConnectivityManager m_NetConnectMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (m_NetConnectMgr != null) {
            try {
                // Same check as isMobile, but for TYPE_WIMAX; a missing WiMAX network ends in the
                // catch and returns false.
                NetworkInfo info = m_NetConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
                bConnect = (info.isAvailable() && info.isConnected()) ? true : false;
            } catch (Exception e) {
            }
        }
        return bConnect;
    }

    // Center Position
    public static final void setToastPosition(final Context context, final String msg) {
        final int offsetX = 0;
        final int offsetY = 0;
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the short toast in the middle of the screen
        // instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, offsetX, offsetY);
        toast.show();
    }

    public static final Bitmap getPhoneImage(Context context, Long contactId ) {

        ContentResolver cr = context.getContentResolver();
        // The contact id is appended to the Contacts URI, so contactId must be a CONTACT_ID value,
        // such as the one getUserContactId returns, and not a phone-row _ID.
        Uri uri =  ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr,  uri);
        Bitmap contactPhoto = null;
        // A null stream means the contact has no photo, and the method then returns null.
        // Otherwise the stream is decoded and closed, ignoring close errors.
        if (input != null) {
            contactPhoto = BitmapFactory.decodeStream(input);
            try { input.close(); } catch (IOException e) { }
        }

        return contactPhoto;
    }

    public static final Cursor getPhoneInfo(Activity act, StringBuffer where ) {
        // Passes null selection arguments, so the where text must carry any values inline.
        return getPhoneInfo(act, where, null );
    }

    public static final Cursor getPhoneInfo(Activity act, StringBuffer where, String[] args ) {

        // managedQuery ties the cursor to the activity's lifecycle. Rows are sorted by display
        // name using the locale's collation.
        Cursor c = act.managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                field, where.toString(), args,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        // An empty result is turned into null, so callers test for null instead of checking the
        // count.
        if (c == null || c.getCount() <= 0) {c = null;}

        return c;
    }

    public static final Long getUserContactId(Activity act, StringBuffer where ) {

        Cursor c = null;
        Long contactId = 0L;
        try {

            c = getPhoneInfo(act, where);

            // Only the first row, in display-name order, is used when several numbers match.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                contactId = c.getLong( c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) );
            }

            // stopManagingCursor comes before close so the activity no longer tries to manage a
            // cursor that is already closed.
            if(!c.isClosed()) { act.stopManagingCursor(c); c.close(); }

        } catch (Exception e) {
            // Any exception is logged and the method falls back to 0, the same value as "no
            // contact".
            Log.d("msg", "Contract Id Error ==>" + e.getMessage());
            contactId = 0L;
        }

        return contactId;
    }

    // YYYYMMDD From 0:Sunday, 6: Saturday
    public static int getDayOfWeek(String _date) {
        // _date must start with yyyyMMdd; the substrings throw if it is shorter than 8 characters
        // or not numeric.
        int yyyy = Integer.parseInt(_date.substring(0, 4));
        int month = Integer.parseInt(_date.substring(4, 6));
        int dd = Integer.parseInt(_date.substring(6, 8));

        // Only year, month and day are set on a Calendar that holds the current time. Calendar is
        // lenient, so an out-of-range day rolls into the next month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, yyyy);
        cal.set(Calendar.MONTH, month-1 );
        cal.set(Calendar.DAY_OF_MONTH, dd );

        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 to 6.
        return cal.get(Calendar.DAY_OF_WEEK)-1;
    }

    // YYYY, MM First date From 0:Sunday, ..., 6: Saturday
    public static int getDayOfWeek(int year, int month) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month-1 );
        // Day 1 of the given month: the result is the weekday the month starts on, for example to
        // offset the first row of a calendar grid.
        cal.set(Calendar.DAY_OF_MONTH, 1 );

        return cal.get(Calendar.DAY_OF_WEEK)-1;
    }

    // YYYYMMDD to Month Last date YYYYMMDD String
    public static String getLastDate(String _date) {

        String rtnValue = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        try {

            Date parsedDate = dateFormat.parse(_date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            // Moves one month forward, to day 1, then back one day, which lands on the last day of
            // the input's month. For example, an input in mid-February becomes mid-March, then the
            // first of March, then the last day of February, whether that is the 28th or the 29th.
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date firstDayOfMonth = calendar.getTime();

            rtnValue = dateFormat.format(firstDayOfMonth);

        } catch (Exception e) {
            // A parse failure, such as text that is not yyyyMMdd, is logged and gives "".
            Log.d("msg", "Error ==>" + e.getMessage());
            rtnValue = "";
        }

        return rtnValue;
    }

    // YYYYMMDD to Month Last Date
    public static int getLastDayOfMonth(String _date) {

        int rtnValue = 0;
        String dateString = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        try {

            Date parsedDate = dateFormat.parse(_date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            // Same month-end step as getLastDate. The last two characters of the formatted
            // yyyyMMdd are the day, so a 30-day month returns 30.
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date firstDayOfMonth = calendar.getTime();

            dateString = dateFormat.format(firstDayOfMonth);
            rtnValue = Integer.parseInt(dateString.substring(dateString.length()-2, dateString.length()));

        } catch (Exception e) {
            // 0 signals a parse failure, since no real month ends on day 0.
            Log.d("msg", "Error ==>" + e.getMessage());
            rtnValue = 0;
        }

        return rtnValue;

    }

    public static Long stringToUnixStartTime(String _date){
        return stringToUnixTime( _date, DATE_GET_TYPE_START );
    }

    public static Long stringToUnixEndTime(String _date){
        return stringToUnixTime( _date, DATE_GET_TYPE_END );
    }

    /**
     * With no type, an 8-character date is taken as its last second, the same as
     * stringToUnixEndTime.
     */
    public static Long stringToUnixTime(String _date){
        return stringToUnixTime( _date, "" );
    }

    // YYYYMMDD to Unix Time
    public static Long stringToUnixTime(String _date, String _type){

        String converString = "";
        // Only an exact 8-character date gets a time appended. Anything longer is parsed as given
        // and must already be "yyyyMMdd HH:mm:ss".
        if( _date.length() == 8 ){
            if( _type.equals("") ){
                converString = _date + " 23:59:59";
            } else if( _type.equals(DATE_GET_TYPE_START) ){
                converString = _date + " 00:00:00";
            } else if( _type.equals(DATE_GET_TYPE_END) ){
                converString = _date + " 23:59:59";
            }
        }else{
            // An 8-character date with a type other than "", START or END leaves converString
            // empty, so the parse fails and 0 is returned.
            converString = _date;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        long unixTimeValue = 0;

        try {
            Date parsedDate = dateFormat.parse(converString);
            // Date.getTime gives milliseconds since the epoch, not seconds. The start of a day and
            // its end differ by 86,399,000.
            unixTimeValue = parsedDate.getTime();
        } catch (ParseException e) {
        }

        // A parse failure returns 0, the epoch, which callers cannot tell apart from a real
        // timestamp of 0.
        return unixTimeValue;
    }

    // Unixtime to YYYY-MM-DD HH:MM:SS
    public static String timeToString(Long time) {

        // HH is the 24-hour clock here, unlike timeToStringForHH.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleFormat.format(new Date(time));

        return date;
    }

    // Unixtime to English date format
    public static String timeToStringEn(Long time, String dateformat) {

        // Locale.ENGLISH makes month and weekday names in dateformat come out in English whatever
        // the device language.
        SimpleDateFormat simpleFormat = new SimpleDateFormat(dateformat,Locale.ENGLISH);
        String date = simpleFormat.format(new Date(time));

        return date;
    }

    // Unixtime to Country date format
    public static String timeToString(Long time, String dateformat) {

        // Uses the device's default locale, so text fields in dateformat follow the user's
        // language.
        SimpleDateFormat simpleFormat = new SimpleDateFormat(dateformat);
        String date = simpleFormat.format(new Date(time));

        return date;
    }

    // OLD to NEW Date Term(YYYYMMDD, YYYYMMDD)
    public static long getDayTerm(String start_date, String end_date) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        long l = 0;

        try {
            Date sDate = formatter.parse(start_date);
            Date eDate = formatter.parse(end_date);
            // Dividing by the day length in a double and rounding absorbs daylight-saving shifts.
            // A 23-hour gap between two midnights gives about 0.958, which rounds to 1 instead of
            // truncating to 0. If either string fails to parse, the result is 0.
            l = Math.round((eDate.getTime() - sDate.getTime())/(24*60*60*1000.0));
        } catch (ParseException e) {
        }

        return l;
    }

    // Date shifted by term days Return(YYYYMMDD)
    public static String getDateTerm(String _date, int term) {

        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");

        // A term of 0 returns _date unchanged, without checking that it parses.
        if( term != 0 ) {

            Calendar cal = new GregorianCalendar();
            Date date;

            try {
                date = formatter.parse(_date);
                cal.setTime(date);
            } catch (Exception e) {
                Log.d("msg", "Date Parse Error==>" + e.getMessage());
                return "";
            }

            // Calendar.add carries across month and year boundaries, and a negative term moves
            // backwards.
            cal.add(Calendar.DAY_OF_MONTH, term);

            String rtnvalue = formatter.format(cal.getTime());
            _date = rtnvalue;

        }

        // On success this is the shifted date as yyyyMMdd. A parse failure has already returned
        // "".
        return _date;

    }

    // Date shifted by term months Return(YYYYMMDD)
    public static String getMonthTerm(String _date, int term) {

        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");

        if( term != 0 ) {

            Calendar cal = new GregorianCalendar();
            Date date;

            try {
                date = formatter.parse(_date);
                cal.setTime(date);
            } catch (Exception e) {
                Log.d("msg", "Month Parse Error==>" + e.getMessage());
                return "";
            }

            // Adding months clamps the day to the target month's length, so the 31st plus one
            // month becomes the last day of a 30-day month.
            cal.add(Calendar.MONTH, term);

            String rtnvalue = formatter.format(cal.getTime());
            _date = rtnvalue;

        }

        return _date;

    }

    // Unixtime to YYYY-MM-DD
    public static String timeToStringForYMD(Long _time, String _separator) {
        // _separator goes between year, month and day. With "-" the result looks like 2000-01-31
        // in form, and with "" it is yyyyMMdd.
        return timeToStringYMD(_time, DATE_TYPE_YMD, _separator );
    }
    public static String timeToStringForHH(Long _time) {
        // Gives the hour on the 12-hour clock, 01 to 12, with no AM/PM marker; pair it with
        // timeToStringForAmPm.
        return timeToStringYMD(_time, DATE_TYPE_HH, "");
    }

    public static String timeToStringForMM(Long _time) {
        // Gives minutes (00 to 59), not the month; timeToStringForDateMM gives the month.
        return timeToStringYMD(_time, DATE_TYPE_MM, "");
    }

    public static String timeToStringForDateMM(Long _time) {
        return timeToStringYMD(_time, DATE_TYPE_DATE_MM, "");
    }

    public static String timeToStringForDD(Long _time) { return timeToStringYMD(_time, DATE_TYPE_DD, ""); }
    public static String timeToStringForAmPm( Long _time){
        return timeToStringYMD(_time,DATE_TYPE_AMPM, "");
    }

    public static String timeToStringForHMA(Long _time) {
        return timeToStringYMD(_time, DATE_TYPE_HMA, "");
    }

    // Unixtime to YYYY-MM-DD WEEK
    public static String timeToStringForHMW(Long _time, String _separator) {
        // Gives year, month and day joined by _separator, then two spaces and the weekday
        // abbreviation in the default locale. It has no hours or minutes.
        return timeToStringYMD(_time, DATE_TYPE_YMDW, _separator);
    }

    // Unixtime formatted by format type
    public static String timeToStringYMD(Long _time, String _formatType, String _separator) {

        SimpleDateFormat simpleFormat;

        if( _formatType.equals(DATE_TYPE_YMD) ){
            simpleFormat = new SimpleDateFormat("yyyy"+_separator+"MM"+_separator+"dd");
        }else if( _formatType.equals(DATE_TYPE_YMDW) ){
            simpleFormat = new SimpleDateFormat("yyyy"+_separator+"MM"+_separator+"dd  E");
        }else if( _formatType.equals("Y4M")){
            simpleFormat = new SimpleDateFormat("yyyy"+_separator+"MM");
        }else if( _formatType.equals(DATE_TYPE_DATE_MM) ){
            simpleFormat = new SimpleDateFormat("MM");
        }else if( _formatType.equals(DATE_TYPE_DD) ){
            simpleFormat = new SimpleDateFormat("dd");
        }else if( _formatType.equals(DATE_TYPE_HH) ){
            simpleFormat = new SimpleDateFormat("hh");
        }else if( _formatType.equals(DATE_TYPE_MM)){
            simpleFormat = new SimpleDateFormat("mm");
        }else if( _formatType.equals("MD")){
            simpleFormat = new SimpleDateFormat("MM"+_separator+"dd");
        }else if( _formatType.equals(DATE_TYPE_AMPM)){
            // Locale.US fixes the marker to "AM" or "PM" whatever the device language.
            simpleFormat = new SimpleDateFormat("a", Locale.US);
        }else if( _formatType.equals(DATE_TYPE_HMA)){
            simpleFormat = new SimpleDateFormat("a hh:mm", Locale.US);
        }else{
            // Any unrecognised type gives the full date and 24-hour time with the separator in the
            // date part.
            simpleFormat = new SimpleDateFormat("yyyy"+_separator+"MM"+_separator+"dd" + " HH:mm:ss");
        }

        String date = simpleFormat.format(new Date(_time));
        return date;

    }

    // Current Data YYYYMMDD
    public static final String getCurrentDate() {

        StringBuffer sb = new StringBuffer();
        Calendar oCalendar = Calendar.getInstance();

        int yyyy = oCalendar.get(Calendar.YEAR);
        int mm = oCalendar.get(Calendar.MONTH) + 1; // 0 ~ 11
        int dd = oCalendar.get(Calendar.DAY_OF_MONTH);

        // Zero padding keeps the result at 8 characters, so it can be passed straight to
        // stringToUnixTime as a bare date.
        sb.append(String.format("%04d", yyyy))
                .append(String.format("%02d", mm))
                .append(String.format("%02d", dd));

        return sb.toString();
    }

    // Number to String ( 10000 -> 10,000)
    public static final String getNumberFormat(String strNum) {

        String rtnValue = "";
        int parseValue;

        try {

            // Only strings that parse as an int are formatted. Decimals, separators already
            // present or values beyond the int range give "".
            parseValue = Integer.parseInt(strNum);
            // Grouping follows the default locale, so 10000 may become "10,000" or "10.000".
            NumberFormat nf = NumberFormat.getNumberInstance();
            rtnValue = nf.format(parseValue);

        } catch (Exception e) {
            rtnValue = "";
        }

        return rtnValue;
    }

    // Read Assets File
    public static String getAssetFileRead(Context ctx, String _fname) throws IOException {

        AssetManager am = ctx.getAssets();
        InputStream is = am.open(_fname);
        // The buffer size comes from available() and is filled by a single read. The bytes are
        // decoded with the platform's default charset.
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();

        String rtnStr = new String(buffer);
        return rtnStr;
    }

    // Get User Language Information
    public static String getLanguageInfo(Activity act) {
        // Returns the two-letter ISO language code, such as "en", from the current configuration's
        // locale.
        return act.getResources().getConfiguration().locale.getLanguage();
    }

    // check and separate password info
    public static final String setPasswdEncrypt(String input, String addSting) {

        String encryptString = "";
        int checkInt = 0;
        String result = "";

        // Only a 4-character input is accepted; anything else gives "". Non-digit input makes
        // parseInt throw, and that exception is not caught here.
        if (input.length() == 4) {
            // The code is stored as its value minus 1100. For example, "1234" gives 134 and "0500"
            // gives -600.
            checkInt = Integer.parseInt(input) - 1100;
        } else {
            return "";
        }

        try {

            // The SHA-512 digest covers only addSting, not input. Its hex form becomes the part
            // after ".0x.".
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update( addSting.getBytes() );
            result = new BigInteger(1, md.digest()).toString(16);

            //We need a length multiple of two to read a bytes array.
            if ((result.length() % 2) != 0) {
                result = "0"+result; //Prepending 0 to the first position.
            }

            // Produces "<offset>.0x.<hex>". setPasswdDecrypt reads only the part before the first
            // dot.
            encryptString = checkInt+".0x."+result ;

        } catch (NoSuchAlgorithmException e) {
            Log.d("msg", "EnCrypt Error ==> " + e.getMessage());
            return "";
        }

        return encryptString;

    }

    // Set password decrypted
    public static final String setPasswdDecrypt(String encryptStr) {

        String decryptString = "";
        int idx1 = 0;
        int checkInt = 0;

        // Empty input, or input whose first dot is at position 0 or missing, gives "".
        if( encryptStr.equals("") ) {
            return "";
        } else {
            idx1 = encryptStr.indexOf(".");
            if( idx1 > 0 ) {
                checkInt = Integer.parseInt(encryptStr.substring(0, idx1));
                // Reverses the encode offset and pads to 4 digits. For example, "-600.0x..." gives
                // -600 + 1100 = 500, which is padded to "0500".
                checkInt = checkInt + 1100;
                decryptString = String.format("%04d", checkInt);
            } else {
                return "";
            }
        }
        return decryptString;

    }

    // Get Random Char
    public static String getRandomString(int length) {

        StringBuffer buffer = new StringBuffer();
        Random random = new Random();

        // Each character is drawn uniformly from the 26 lowercase letters. A length of 0 or less
        // gives "".
        String chars[] = "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z".split(",");

        for (int i = 0; i < length; i++) {
            buffer.append(chars[random.nextInt(chars.length)]);
        }
        return buffer.toString();
    }

    // Return Separation Text
    public static String getBreakText(Paint textPaint, String strText, int breakWidth ){

        StringBuilder sb = new StringBuilder();
        int endValue = 0;

        do {
            // breakText with measureForwards set returns how many leading characters fit in
            // breakWidth pixels for this Paint; it returns 0 once the string is empty.
            endValue = textPaint.breakText(strText, true, breakWidth, null);
            if(endValue > 0)  {
                // Each chunk that fits becomes a line ending in "\n", and the loop continues on
                // the remainder.
                sb.append(strText.substring(0, endValue)).append("\n");
                strText = strText.substring(endValue); //다음 문자열을 읽어와서 반복 루프를 돌린다.
            }
        } while(endValue > 0);

        // Drops the trailing newline after the last line, and returns "" when nothing was
        // appended.
        return sb.length() == 0 ? "" : sb.toString().substring(0,sb.length()-1);
    }

    // String convert Date(YYYYMMDD)
    public static Date getStringToDate(String _date) {
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date convDate = null;
        try {
            // Returns null when the string does not parse as yyyyMMdd, so callers must check for
            // null before using the result.
            convDate = format.parse(_date);
        } catch (ParseException e) {
        }
        return convDate;
    }

    // String convert Date by pattern
    public static Date getStringToDate(String _date, String pattern) {

        DateFormat format = new SimpleDateFormat(pattern);

        Date convDate = null;
        try {
            // As above but with the caller's pattern; a parse failure gives null.
            convDate = format.parse(_date);
        } catch (ParseException e) {
        }
        return convDate;
    }

    // YYYY ex) 2013
    public static int getYear(Date date){
        return Integer.parseInt(timeToString( date.getTime(), "yyyy") );
    }

    // MM ex) 1
    public static int getMonth(Date date){
        // Formatting with "MM" and then parsing drops the leading zero, so "01" becomes 1. Months
        // run 1 to 12, not Calendar's 0 to 11.
        return Integer.parseInt(timeToString( date.getTime(), "MM") );
    }

    // DD ex) 23
    public static int getDay(Date date){
        return Integer.parseInt(timeToString( date.getTime(), "dd") );
    }

    // return difference days
    public static int getDayTerm(Date start_date, Date end_date) {
        int i = 0;
        try {
            TimeZone tz = TimeZone.getDefault();
            // Each time has its own zone offset added before subtracting, so the difference is
            // between local wall-clock times and a daylight-saving change does not shift the
            // count. Integer division then truncates: 36 hours gives 1.
            long diffDays = (end_date.getTime() + tz.getOffset(end_date.getTime()) - start_date.getTime() - tz.getOffset(start_date.getTime())) / (24 * 60 * 60 * 1000);
            i = (int)diffDays;
        }catch(Exception e){
        }

        return i;
    }

}
