/*
 * Fetches a user's AR case list, deletes one entry from it, and fetches the instances of a single
 * case. Each call is an AndQuery request, and each reply is turned into beans or a failure message
 * for a listener. Each method only starts an asynchronous ajax request and does all its work in
 * the callback, so results reach the listener later and never as a return value. All three replies
 * follow one pattern. An HTTP 200 with a parsed body and a success retCode gives data. Any other
 * retCode passes the server's comment string. A transport or parse failure passes a string
 * resource id.
 */
package com.cysavan.magiclens.interator;

import com.google.gson.Gson;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.beans.ArCaseContent;
import com.cysavan.magiclens.beans.ArCaseListBean;
import com.cysavan.magiclens.presenter.CommonPresenter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.LogUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionInteratorImpl implements  MyCollectionInterator {
    @Override
    public void getArCaseList(String url, final OnDataGotListener listener, final AndQuery aq) {
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object,  AjaxStatus status) {
                LogUtil.log( "status --> " + status.getCode());
                // A 200 with a null object is handled like a network error, so the listener only
                // gets parsed data when both checks pass.
                if(status.getCode()== HttpURLConnection.HTTP_OK && object!=null){
                    LogUtil.log(object.toString());
                    try {
                        int retCode = object.getInt("retCode");
                        // Each element of items is turned back into text and parsed by Gson into
                        // an ArCaseListBean, keeping server order. For example, three items give a
                        // three-bean list, and an empty array still reports success with an empty
                        // list.
                        if(retCode==RET_CODE_SUCCESS){
                            JSONArray jsonArray = object.getJSONArray("items");
                            List<ArCaseListBean> caseList = new ArrayList<>();
                            for(int i=0; i<jsonArray.length(); i++){
                                ArCaseListBean bean = new Gson().fromJson(jsonArray.get(i).toString(), ArCaseListBean.class);
                                caseList.add(bean);
                            }
                            listener.onDataGotSuccess(caseList);
                        }else{
                            listener.onDataGotFailure(object.getString("comment"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onDataGotFailure(R.string.error_network);
                    }
                }else{
                    // The listener must be a CommonPresenter with a fragment. The fragment's
                    // connectivity check picks error_network when a connection is still usable and
                    // lose_network when there is none.
                    if(((CommonPresenter)listener).getFragment().isNetworkUseful())
                        listener.onDataGotFailure(R.string.error_network);
                    else
                        listener.onDataGotFailure(R.string.lose_network);
                }
            }
        });
    }

    @Override
    public void deleteItem(String url, final OnDeleteItemListener listener, final AndQuery aq, final long entityId) {
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object,  AjaxStatus status) {
                // Unlike the list request, every failure here maps to the single abnormal_network
                // message: a bad HTTP status, a missing field or bad JSON.
                if(status.getCode()== HttpURLConnection.HTTP_OK && object!=null){
                    try {
                        int retCode = object.getInt("retCode");
                        if (retCode == RET_CODE_SUCCESS){
                            // The entityId the caller passed in is echoed back unchanged. The
                            // reply body supplies only retCode.
                            listener.onDeleteItemSuccess(entityId);
                        }else{
                            listener.onDeleteItemFailure(object.getString("comment"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onDeleteItemFailure(R.string.abnormal_network);
                    }
                }else{
                    listener.onDeleteItemFailure(R.string.abnormal_network);
                }
            }
        });
    }

    @Override
    public void getArcaseInfo(String url, final ArCaseListBean arCaseBean, final OnArCaseInfoGotListener listener, AndQuery aq) {
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object,  AjaxStatus status) {
                // A non-200 status or an empty body always reports lose_network here, with no
                // connectivity check as in the list request.
                if(status.getCode()==HttpURLConnection.HTTP_OK && object!=null){
                    LogUtil.log( "下载包地址 --> " + object.toString());
                    try {
                        int retCode = object.getInt("retCode");
                        if(retCode==RET_CODE_SUCCESS){
                            ArCaseContent content  = new ArCaseContent();
                            JSONArray jsonArray = object.getJSONArray("items");
                            List<ArCaseContent.InstanceBean> instance = new ArrayList<>();
                            for(int i =0; i<jsonArray.length(); i++){
                                ArCaseContent.InstanceBean bean  = new Gson().fromJson(jsonArray.get(i).toString(), ArCaseContent.InstanceBean.class);
                                instance.add(bean);
                            }
                            // The server returns only the instances. The other fields come from
                            // the list bean the caller already holds, so arCaseBean must not be
                            // null.
                            content.setDisplayImage(arCaseBean.getDisplayImage());
                            content.setId(arCaseBean.getId());
                            content.setRecoType(arCaseBean.getRecoType());
                            content.setInstance(instance);
                            content.setName(arCaseBean.getName());
                            content.setDescription(arCaseBean.getDescription());
                            listener.onArCaseInfoGotSuccess(content);
                        }else{
                            LogUtil.log( "retCode --> " + retCode);
                            listener.onArCaseInfoGotFailure(object.getString("comment"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onArCaseInfoGotFailure(R.string.error_network);
                    }
                }else{
                    listener.onArCaseInfoGotFailure(R.string.lose_network);
                }
            }
        });
    }
}
