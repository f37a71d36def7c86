/*
 * Builds a request body as one delimited string. addToPost appends key and value pairs to a shared
 * static list; fetchPost joins them, adds request_time, clears the list and returns the
 * SecHelpClass encryption as hex. All fields for one request must be added before a single
 * fetchPost, or pairs from different callers mix.
 */
package com.telvitia.android.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SecHelp {

    public static List<String> list = new ArrayList<String>();


    /**
     * Only the first pair lacks the leading separator. Adding a=1 and then b=2 gives
     * "a|41:14|1|.'.|b|41:14|2".
     */
    public static void addToPost(String post, String data) {
        if (list.size() == 0) {
            list.add(post + "|41:14|" + data);
        } else {
            list.add("|.'.|" + post + "|41:14|" + data);
        }
    }

    public static String fetchPost() {
        String pre_body = "";
        for (String s : list) {
            pre_body = pre_body + s;
        }

        TimeZone tz = TimeZone.getTimeZone("Europe/London");
        long now = System.currentTimeMillis();
        int offsetFromUTC = tz.getOffset(now);
        // Adds the Europe/London offset to the epoch milliseconds. Cutting the last three digits
        // below then turns milliseconds into seconds.
        long p_time = now + offsetFromUTC;

        if (list.size() != 0) {
            pre_body = pre_body + "|.'.|request_time|41:14|" + String.valueOf(p_time).substring(0, String.valueOf(p_time).length() - 3);
        } else {
            pre_body = "|.'.|request_time|41:14|" + String.valueOf(p_time).substring(0, String.valueOf(p_time).length() - 3);
        }

        list.clear();
        try {
            return SecHelpClass.bytesToHex(new SecHelpClass().encrypt(pre_body));
        } catch (Exception e) {
            // An encryption failure returns the literal "error", and callers send that as the
            // body.
            return "error";
        }
    }
}
