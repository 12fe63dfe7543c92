/*
 * Declares the AR case list request for a sub-page and its listener, which receives either the
 * case list or a failure as a resource id or message.
 */
package com.cysavan.magiclens.interator;

import com.cysavan.magiclens.beans.ArCaseListBean;

import java.util.List;

import org.normelor.lib.aquery.AndQuery;

public interface SubItemPageInterator extends CommonInterator {
    interface OnArCaseListGotLisenter{
        void onArCaseListGotSuccess(List<ArCaseListBean> arCases);
        void onArCaseListGotFailure(int id);
        void onArCaseListGotFailure(String msg);
    }
    void getArCaseList(String url, AndQuery aq, OnArCaseListGotLisenter listener);
}
