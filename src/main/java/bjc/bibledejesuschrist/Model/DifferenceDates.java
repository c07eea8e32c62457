package bjc.bibledejesuschrist.Model;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Splits the time from a stored date to today into years, months, weeks and days, returned under
 * the four NUMBER_OF_* keys.
 */
public class DifferenceDates {

    private Context context;

    // Date of the data entry
    private String formatRetrieve;
    private String dateRetrieve;

    private int ONE = 1;
    private int TWELVE = 12;

    private final String NUMBER_OF_DAYS = "NUMBER_OF_DAYS";
    private final String NUMBER_OF_WEEKS = "NUMBER_OF_WEEKS";
    private final String NUMBER_OF_MONTHS = "NUMBER_OF_MONTHS";
    private final String NUMBER_OF_YEARS = "NUMBER_OF_YEARS";

    /**
     * dateRetrieve must hold three parts in year-month-day order, split by '-' or '/', optionally
     * followed by a space and a time. formatRetrieve must be a SimpleDateFormat pattern for those
     * parts in reverse order, since both dates are rebuilt that way before parsing.
     */
    public DifferenceDates(String formatRetrieve, String dateRetrieve) {
        this.formatRetrieve = formatRetrieve;
        this.dateRetrieve = dateRetrieve;
    }

    public Hashtable<String, Integer> getInfos() {
        String currentDateTime = currentDateTime();
        String currentDate = ((currentDateTime.split(" "))[0]);

        String currentYMD[] = currentDate.split("-");

        // '/' becomes '-' so either separator splits the same way. Everything after the first
        // space is dropped, so both dates parse as midnight.
        String dateRetrieves = dateRetrieve.replace("/", "-");
        String dateRetrieveSplitSpace[] = dateRetrieves.split(" ");
        String dateRetrieve = dateRetrieveSplitSpace[0];
        String dateRetrieveSplit[] = dateRetrieve.split("-");

        String date1 = "";
        String date2 = "";
        // Both strings take the separator found in formatRetrieve, so the single pattern parses
        // both the stored date and today.
        if (formatRetrieve.indexOf("/") >= 0) {
            date1 = dateRetrieveSplit[2] + "/" + dateRetrieveSplit[1] + "/" + dateRetrieveSplit[0];
            date2 = currentYMD[2] + "/" + currentYMD[1] + "/" + currentYMD[0];
        } else {
            date1 = dateRetrieveSplit[2] + "-" + dateRetrieveSplit[1] + "-" + dateRetrieveSplit[0];
            date2 = currentYMD[2] + "-" + currentYMD[1] + "-" + currentYMD[0];
        }

        Hashtable<String, Integer> rtn = new Hashtable<>();

        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        Calendar calendarManager = Calendar.getInstance();

        Date d1 = null;
        try {
            d1 = new SimpleDateFormat(formatRetrieve)
                    .parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date d2 = null;
        try {
            d2 = new SimpleDateFormat(formatRetrieve)
                    .parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Same day, or a date that does not parse: all four counts are 0 and the month walk is skipped.
        if (d1 == null || d2 == null || d1.equals(d2)) {
            rtn.put(NUMBER_OF_DAYS, 0);
            rtn.put(NUMBER_OF_WEEKS, 0);
            rtn.put(NUMBER_OF_MONTHS, 0);
            rtn.put(NUMBER_OF_YEARS, 0);
            return rtn;
        }

        calendarStart.setTime(d1);
        calendarEnd.setTime(d2);

        // Difference in months
        int NBMonths = 0;
        // Counts whole months. Each pass sets the start to the stored date plus one more month and
        // counts it only if the result is not
        // past today, so the final pass that overshoots is never counted. A stored date after
        // today skips the loop, leaving years and months at 0.
        while (calendarStart.before(calendarEnd)) {
            // add one month('ONE=1') to calendar
            calendarStart.setTime(d1);
            calendarStart.add(calendarManager.MONTH, NBMonths + ONE);
            if ((calendarStart.before(calendarEnd)) || calendarStart.equals(calendarEnd)) {
                NBMonths++;
            }
        }

        // amount of complete years (12 months)
        int NBYears = NBMonths / TWELVE;

        // remaining months
        NBMonths = NBMonths - (NBYears * TWELVE);

        // start date moved forward by the complete years and months
        Calendar calendarStart2 = Calendar.getInstance();
        // Rebuilt from d1 rather than reusing calendarStart, because the loop above has already
        // moved calendarStart one month past today.
        calendarStart2.setTime(d1);
        calendarStart2.add(calendarManager.YEAR, NBYears);
        calendarStart2.add(calendarManager.MONTH, NBMonths);

        // Difference in weeks
        long NBWeeks = Math.round(((calendarEnd.getTimeInMillis()) - (calendarStart2.getTimeInMillis())) / (24 * 60 * 60 * 1000.0)) / 7;

        // Difference in days
        long NBDays = Math.round(((calendarEnd.getTimeInMillis()) - (calendarStart2.getTimeInMillis())) / (24 * 60 * 60 * 1000.0)) - (7 * NBWeeks);

        // Weeks and days come from the leftover milliseconds divided by 86 400 000 and rounded to
        // whole days, then divided by 7 with integer truncation. For example, 14 months and 10 days gives 1 year, 2 months, 1
        // week and 3 days. For a future date the leftover is negative, so both values are zero or
        // negative.
        rtn.put(NUMBER_OF_DAYS, (int) (NBDays));
        rtn.put(NUMBER_OF_WEEKS, (int) (NBWeeks));
        rtn.put(NUMBER_OF_MONTHS, NBMonths);
        rtn.put(NUMBER_OF_YEARS, NBYears);

        return rtn;
    }

    /**
     * Fixed pattern. getInfos relies on the date coming before the space and on '-' between its
     * parts.
     */
    private String currentDateTime() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }
}
