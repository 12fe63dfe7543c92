/*
 * Loads the AR case list for one sub-page through an AndQuery request and hands the parsed
 * ArCaseListBean list, or a failure message, to a listener. Replies follow the same pattern as the
 * channel request. An HTTP 200 body with a success retCode gives the list, another retCode gives
 * the server's comment, and anything else gives error_network.
 */
package com.cysavan.magiclens.interator;

import com.google.gson.Gson;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.beans.ArCaseListBean;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.LogUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubItemPageInteratorImpl implements SubItemPageInterator {
    @Override
    public void getArCaseList(String url, AndQuery aq, final OnArCaseListGotLisenter listener) {
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // The base callback runs first, before the status is checked.
                super.callback(url, object, status);
                // A 200 status with no parsed body counts as a failure.
                if(status.getCode()== HttpURLConnection.HTTP_OK && object!=null){
                    try {
                        int retCode = object.getInt("retCode");
                        if (retCode == RET_CODE_SUCCESS){
                            // Elements keep server order. For example, an items array of two
                            // objects yields a two-bean list, and an empty array yields an empty
                            // list reported as success.
                            JSONArray jsonArray = new JSONArray(object.getString("items"));
                            List<ArCaseListBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ArCaseListBean arCaseBean = new Gson().fromJson(jsonArray.get(i).toString(), ArCaseListBean.class);
                                list.add(arCaseBean);
                            }
                            LogUtil.log(list.toString());
                            listener.onArCaseListGotSuccess(list);
                        }else{
                            listener.onArCaseListGotFailure(object.getString("comment"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onArCaseListGotFailure(R.string.error_network);
                    }
                }else{
                    listener.onArCaseListGotFailure(R.string.error_network);
                }
            }
        });
    }
}
