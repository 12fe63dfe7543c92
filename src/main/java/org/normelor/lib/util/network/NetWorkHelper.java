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
     * Returns true once any network reports available, not necessarily connected; false when the
     * service or the network list is null.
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


}
