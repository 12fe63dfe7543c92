/*
 * Reacts to connectivity broadcasts by checking whether the network is usable on the hosting
 * activity and storing the result as its offline flag. It also posts an IsNetworkStateAvailable
 * event on the default EventBus and reports the state to Unity. The context must be a
 * BaseUnityActivity, since it is cast to one on each broadcast.
 */
package com.cysavan.magiclens.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cysavan.magiclens.activity.MainFragmentActivity;
import com.cysavan.magiclens.activity.base.BaseUnityActivity;
import com.unity3d.player.UnityPlayer;

import de.greenrobot.event.EventBus;
import org.normelor.lib.event.IsNetworkStateAvailable;
import org.normelor.lib.util.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkReceiver extends BroadcastReceiver {
	private BaseUnityActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		activity = (BaseUnityActivity) context;

		switch (act) {
		case android.net.ConnectivityManager.CONNECTIVITY_ACTION:
			if (activity.isNetworkUseful()) { // have net
				reportNetworkState("000400", "开网", 1);
				activity.setOffline(false);
				EventBus.getDefault().post(new IsNetworkStateAvailable(true));
			} else {
				reportNetworkState("000400", "断网", 0);
				activity.setOffline(true);
				EventBus.getDefault().post(new IsNetworkStateAvailable(false));
			}
			break;
		}
	}

	/**
	 * 向Unity发送当前网络状态
	 */
	private void reportNetworkState(String apiId, String desc, int args) {
		// Builds a JSON message with the API id, a description, and 1 for online or 0 for offline.
		// It is always logged, but only sent to the UnityAPI object once the Unity empty camera
		// has loaded.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ApiID", apiId);
			jsonObject.put("ApiDes", desc);
			jsonObject.put("Args", args);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.log(jsonObject.toString());
		if (MainFragmentActivity.unityEmptyCameraLoaded) {
			UnityPlayer.UnitySendMessage("UnityAPI", "API", jsonObject.toString());
		}
	}
}
