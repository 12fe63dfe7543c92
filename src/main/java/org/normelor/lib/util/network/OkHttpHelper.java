/*
 * Sends signed GET requests through OkHttpUtils and turns each reply body into a BaseHttpModel
 * with Gson. request checks the network, builds the query and signature, then hands the call to a
 * StringCallback whose parsed body goes to BaseGetCallback.onSuccess, while transport errors and
 * unparsable bodies both end in onError with a toast. PostStringCallback applies the same parsing
 * for BasePostCallback. The helper keeps no request state; one lazily created instance is shared.
 */
package org.normelor.lib.util.network;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;

import org.normelor.lib.base.BaseApplication;
import org.normelor.lib.util.SecurityUtil;

public class OkHttpHelper {

	private String tag = OkHttpHelper.class.getSimpleName();
	private static OkHttpHelper instance;

	private OkHttpHelper() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static OkHttpHelper getInstance() {
		if (instance == null) {
			instance = new OkHttpHelper();
		}
		return instance;
	}

	/**
	 * The response is parsed into BaseHttpModel, so this is only for the update-check call.
	 */
	public interface BaseGetCallback {
		int STATUS_CODE_SUCCESS = 200;
		int RET_CODE_SUCCESS = 0;
		int RET_CODE_DONT_WORK = 1005;
		/**
		 * Names the JSON key that BaseHttpModel's retCode field is filled from.
		 */
		String RET_CODE = "retCode";
		String ITEMS = "items";
		String COMMENT = "comment";
		void onSuccess(BaseHttpModel checkUpdateBean);
		void onFailure( int code, String msg);
		void onError(Exception ex);
	}


	public interface BasePostCallback {
		void onSuccess(BaseHttpModel baseBeanModel);
		void onFailure(int code, String msg);
		void onError(Exception ex);
	}

	/**
	 * okHttp get request
	 * appends timestamp and nonce to the url and sends a signed authorization header
	 */
	public void request(final String action, final String tag, final BaseGetCallback callback) {

		// Without a network only a toast is shown: no request is sent and no callback method is
		// called.
		if (!NetWorkHelper
				.isNetworkAvailable(BaseApplication.instance)) {

			Toast.makeText(BaseApplication.instance,
					"网络不可用，请检查网络", Toast.LENGTH_SHORT)
					.show();
		} else {

			long time = System.currentTimeMillis();
			// Whole seconds and leftover milliseconds: for time 5123 the timestamp is 5 and the
			// nonce is "abcde123", so the nonce suffix lies in 0 to 999.
			int timestamp = (int) (time / 1000);
			String timestamp_str = ""+timestamp;
			String random = "abcde"+(time-timestamp*1000L);
			String signedText = "" + timestamp + random + "magiclens";
			String AuthorizationStr = "";
			// The parameters are appended directly, so action must already end with '?' or '&'.
			String ActionUrl = action+"timestamp="+timestamp+"&nonce="+random;
			String keySign = "YOUR_SIGN_KEY";
			// If signing throws, the stack trace is printed and the request still goes out with an
			// empty authorization header.
			try {
				AuthorizationStr = SecurityUtil.sign(signedText, keySign);
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// The url passes through rewriteUrl, so the api.server property can redirect it; the
			// connect timeout is 10 seconds.
			OkHttpUtils
					.get()
					.url(NetWorkHelper.rewriteUrl(ActionUrl))
					.addHeader("MagiclensAuthorization", AuthorizationStr)
					.build()
					.connTimeOut(10 * 1000)
					.execute(new StringCallback() {
						@Override
						public void onResponse(String responses, int i) {
							parseResponse(responses, i);
						}
						@Override
						public void onError(Call call, Exception e, int id) {
							// The tag parameter, not the field, decides whether the error is
							// logged.
							if (tag != null) {
								Log.d(tag, e.toString());
							}
							Toast.makeText(BaseApplication.instance,
									"网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
							callback.onError(e);
						}

						// An empty or malformed body, for which Gson gives null or throws, goes
						// to onError as a failed request does.
						public void parseResponse(String response, int id) {
							Gson gson = new Gson();
							BaseHttpModel updateBean = null;
							try {
								updateBean = gson.fromJson(response,
										BaseHttpModel.class);
							} catch (JsonParseException e) {
								e.printStackTrace();
							}
							if (updateBean == null) {
								// Passes a null Call, which onError does not use.
								onError(null, new JsonParseException("no model in: " + response), id);
								return;
							}
							callback.onSuccess(updateBean);
						}
					});
		}
	}

	/**
	 * Static and holding its own tag and callback, so it needs no OkHttpHelper; its error and
	 * parse paths match the anonymous callback in request.
	 */
	static class PostStringCallback extends StringCallback {
		private String tag;
		private OkHttpHelper.BasePostCallback callback;

		PostStringCallback(String tag, OkHttpHelper.BasePostCallback callback) {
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
}
