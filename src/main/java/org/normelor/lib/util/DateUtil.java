/*
 * Static helpers that format a Date or the current time with a SimpleDateFormat pattern and turn a
 * millisecond duration into a short readable string.
 */
package org.normelor.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil{
    
    /** Date转化成String */
    public static String formatDate(java.util.Date date, String format){

        return new SimpleDateFormat(format).format(date);
    }

    public static String formatDuration(long duration){
        String durationStr = null;

        if (duration >= 1000){
            // Minutes are used only above one whole minute: 150000 ms gives 2min30s, while 90000
            // ms counts as 1 minute and falls to the seconds branch as 90s.
            if (duration / 1000 / 60 > 1){
                long min = duration / 1000 / 60;
                long sec = duration / 1000 % 60;
                durationStr = min + "min" + sec + "s";
            }
            else{
                durationStr = duration / 1000 + "s";
            }
        }
        else{
            // Below one second the raw value is kept, for example 250 gives 250ms.
            durationStr = duration + "ms";
        }

        return durationStr;
    }

    public static String getCurrentTime(String format){
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            GregorianCalendar calendar = new GregorianCalendar();
            Date date = calendar.getTime();
            return sdf.format(date);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
