/*
 * Holds static state: a map from String keys to Long values and message text that names
 * DevUtil.initialize() as the required first call.
 */
package org.normelor.lib.util;

import java.util.HashMap;

public class DevUtil{
    private static HashMap<String, Long> timeRecords = new HashMap<String, Long>();
    /** 初始化错误提示信息 */
    private static final String notInitializedMessage = DevUtil.class.getSimpleName() + " not initialize. Please run " +
            DevUtil.class.getSimpleName() + ".initialize() first !";
}
