/*
 * Mutable record for one listed event, plus the shared single-thread executor and main-thread
 * handler; getDateTime turns the separate date and time strings into one Date.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class Event {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public int priority;
    public String endDate;
    public String category;
    public String tag;
    public String eventName;
    public String teamAName;
    public String teamBName;
    public String teamAFlag;
    public String teamBFlag;
    public String eventLogo;

    public String links;
    public String date;
    public String time;
    public boolean dateParsed;
    public Date dateTime;
    public String endTime;
    public JSONArray linkNames;

    public boolean hasVpnDetection;
    public boolean isHot;
    public boolean isUpcoming;
    public int strokeColor;
    public boolean ended;

    /**
     * Parses lazily and only once: dateParsed is set before parsing, so a failed parse caches null
     * and later calls return it without retrying; changing date or time needs dateParsed cleared
     * for a new parse.
     */
    public final Date getDateTime() {
        if (this.dateParsed) {
            return this.dateTime;
        }
        this.dateParsed = true;
        try {
            // Joins both strings with "|" so one pattern covers them; the new SimpleDateFormat
            // uses the default time zone.
            this.dateTime = new SimpleDateFormat("dd/MM/yyyy|HH:mm:ss").parse(this.date + "|" + this.time);
            return this.dateTime;
        } catch (ParseException e) {
            this.dateTime = null;
            return null;
        }
    }
}
