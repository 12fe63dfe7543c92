/*
 * Declares the collection calls: listing AR cases, deleting one entry by its entity id, and
 * fetching the content of one case described by a list bean. Each call takes a URL and an AndQuery
 * and answers through its own listener. Every listener has a success method with the result and
 * two failure forms, one taking a server message and one taking a string resource id.
 */
package com.cysavan.magiclens.interator;

import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;

import java.util.List;

import org.normelor.lib.aquery.AndQuery;

public interface MyCollectionInterator extends CommonInterator {

    interface OnDataGotListener {
        void onDataGotSuccess(List<ArCaseListBean> mArCaseList);
        void onDataGotFailure(String msg);
        void onDataGotFailure(int resId);
    }

    interface OnDeleteItemListener {
        void onDeleteItemSuccess(long id);
        void onDeleteItemFailure(String msg);
        void onDeleteItemFailure(int resId);
    }

    interface OnArCaseInfoGotListener {
        void onArCaseInfoGotSuccess(ArCaseContent arcaseContent);
        void onArCaseInfoGotFailure(String msg);
        void onArCaseInfoGotFailure(int resId);
    }

    void getArCaseList(String url,OnDataGotListener listener,AndQuery aq);
    void deleteItem(String url,OnDeleteItemListener listener,AndQuery aq,long entityId);
    void getArcaseInfo(String url,ArCaseListBean bean,OnArCaseInfoGotListener listener,AndQuery aq);
}
