package org.normelor.lib.util.network;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.normelor.lib.base.BaseApplication;

/**
 * Parses the reply into BaseHttpModel for BasePostCallback, with the same error handling as the
 * GET request.
 */
class OkHttpHelper$1 extends StringCallback {
    private String tag;
    private OkHttpHelper.BasePostCallback callback;

    OkHttpHelper$1(String tag, OkHttpHelper.BasePostCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onResponse(String responses, int i) {
        parseResponse(responses, i);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (tag != null) {
            Log.d(tag, e.toString());
        }
        Toast
                .makeText(
                        BaseApplication.instance,
                        "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        callback.onError(e);
    }


    public void parseResponse(String response, int id) {
        Gson gson = new Gson();
        BaseHttpModel model = null;
        try {
            model = gson.fromJson(response,
                    BaseHttpModel.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (model == null) {
            onError(null, new JsonParseException("no model in: " + response), id);
            return;
        }
        callback.onSuccess(model);
    }
}
