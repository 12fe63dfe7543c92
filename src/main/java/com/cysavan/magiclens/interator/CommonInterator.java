/*
 * Success codes and JSON key names that the interactors check in server replies.
 */
package com.cysavan.magiclens.interator;

public interface CommonInterator {

    final int RET_CODE_SUCCESS = 0;
    final int STATUS_CODE_SUCCESS = 200;
    final String COMMENT = "comment";
    final String RET_CODE = "retCode";
    final String ITEMS = "items";
}
