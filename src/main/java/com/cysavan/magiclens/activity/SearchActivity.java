/*
 * Shows a search box above a list of fixed sample entries with a footer view at the bottom.
 * Clicking the view with id rl_clear_cache sends the typed text to a per-user collect endpoint.
 * onClick serves the back icon and the footer, both registered to this activity. List item clicks
 * are received but do nothing, and responses are only logged.
 */
package com.cysavan.magiclens.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;
import com.cysavan.magiclens.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.normelor.lib.aquery.callback.AjaxCallback;
import org.normelor.lib.aquery.callback.AjaxStatus;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.PreferencesUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView ivBackBtn;
	private EditText etSearch;
	private ListView lvSearchCache;
	private List<String> list;
	private SearchResultAdapter adapter;

	@Override
	public int contentView() {
		return R.layout.activity_search;
	}

	@Override
	public void initView() {

	}

	@Override
	public void findViewsById() {
		ivBackBtn = findImageView(R.id.iv_back_btn);
		etSearch = findEditText(R.id.et_search);
		lvSearchCache = findListView(R.id.lv_search_history);
	}

	@Override
	public void initValue() {
		list = new ArrayList<String>();
		// Duplicate entries are kept as separate rows, each shown with the list_item_ar_case
		// layout.
		list.add("AR");
		list.add("VR");
		list.add("VR");
		list.add("VR");
		list.add("VR");
		adapter = new SearchResultAdapter(this, list, R.layout.list_item_ar_case);
		lvSearchCache.setAdapter(adapter);
		// The footer is inflated without a parent and added below the rows. Its clicks arrive at
		// onClick like the back icon's.
		View footerView = LayoutInflater.from(this).inflate(R.layout.tv_clear_search_history, null);
		lvSearchCache.addFooterView(footerView);
		footerView.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		ivBackBtn.setOnClickListener(this);
		lvSearchCache.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The search text is read on every click, but only the rl_clear_cache case uses it. Empty
		// or whitespace-only text sends nothing.
		String searchRemark = etSearch.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back_btn:
			finish();
			break;
		case R.id.rl_clear_cache:
			if (!searchRemark.isEmpty()) {
				// The token from PreferencesUtils is placed into the URL path, ahead of the
				// collect segment.
				String token = PreferencesUtils.getToken();
				// the search text is encoded so it stays a single path segment
				String url = "https://api.app.example/v1/api/user/" + token + "/collect/" + Uri.encode(searchRemark);
				AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						handleResult(url, json, status);
					}

					public void handleResult(String url, JSONObject json, AjaxStatus status) {
						LogUtil.debug("status --> " + status.getCode());
					}
				};
				// weakHandler names jsonCb by string, so renaming that method breaks the link. The
				// header is added before aq.ajax dispatches the callback.
				cb.url(url).type(JSONObject.class).weakHandler(this, "jsonCb");
				cb.header("MagiclensAuthorization", "hellow");
				aq.ajax(cb);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Public so the library can find it by the name given to weakHandler. It looks up retCode and
	 * prints the stack trace if the key is missing or is not an int.
	 */
	public void jsonCb(String url, JSONObject json, AjaxStatus status) {
		LogUtil.debug("status --> " + status);
		if (json != null) {
			try {
				json.getInt("retCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
