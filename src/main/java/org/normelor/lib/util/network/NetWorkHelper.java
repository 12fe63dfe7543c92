/*
 * Static helpers for requests: one reports whether any network is available, the other points a
 * URL at a server named by a system property.
 */
package org.normelor.lib.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 网络帮助类
 */
public class NetWorkHelper {

    public static Uri carriersUri = Uri.parse("content://telephony/carriers");


    /**
     * Returns true as soon as one entry reports isAvailable; gives false when the service or its
     * list is null or no entry qualifies.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo[] networkinfo = conn.getAllNetworkInfo();
            if (networkinfo != null) {
                for (int i = 0; i < networkinfo.length; i++) {
                    if (networkinfo[i].isAvailable()) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * With the system property api.server set (e.g. http://127.0.0.1:8099), returns url with its
     * scheme, host and port replaced by it, path and query kept; otherwise url as written.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf("://") + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        // Dropping one trailing slash keeps "s/" plus "/p" from becoming a double slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }


}
