/*
 * Requests the channel tab list with AndQuery and converts the JSON reply into ChannelModel
 * objects, or a failure message, for a listener. The result arrives asynchronously in the ajax
 * callback. A non-success retCode passes the reply's comment text, and every other failure passes
 * the error_network resource id.
 */
package com.cysavan.magiclens.interator;

import com.google.gson.Gson;
import com.cysavan.magiclens.R;
import com.cysavan.magiclens.offlinecasehandle.ChannelModel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.aquery.AndQuery;
import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaggeredInteratorImpl implements StaggeredInterator {
    @Override
    public void getChannelTab(String url, AndQuery aq, final OnChannelTabGotLisenter listener) {
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // The base callback runs before the reply is checked and dispatched.
                super.callback(url, object, status);
                if(status.getCode()== HttpURLConnection.HTTP_OK && object!=null){
                    try {
                        int retCode = object.getInt("retCode");
                        if (retCode == RET_CODE_SUCCESS){
                            List<ChannelModel> channels = new ArrayList<>();
                            // items is read as a string and parsed again into a JSONArray, then
                            // each element goes through Gson. An empty array yields success with
                            // no channels.
                            JSONArray jsonArray = new JSONArray(object.getString("items"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ChannelModel arTabModel = new Gson().fromJson(jsonArray.get(i).toString(), ChannelModel.class);
                                channels.add(arTabModel);
                            }
                            listener.onChannelTabGotSuccess(channels);
                        }else{
                            listener.onChannelTabGotFailure(object.getString("comment"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onChannelTabGotFailure(R.string.error_network);
                    }
                }else{
                    listener.onChannelTabGotFailure(R.string.error_network);
                }

            }
        });
    }
}
