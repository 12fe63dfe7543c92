/*
 * Runs the settings screen: a cache size label, the app version, a shake toggle, and sign-out and
 * change-password controls shown only when logged in. Taps arrive through clickEvent, which
 * deletes cached files under the app's external storage folders, starts UpdateService, or signs
 * out by resetting the stored user preferences. Update results come back as broadcasts;
 * UpdateBroadcast turns them into messages for UpdateHandler, which rewrites tvVersion and cancels
 * the MyCount "checking" animation. The receiver is registered in initValue and must be
 * unregistered in onDestroy.
 */
package com.cysavan.magiclens.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cysavan.magiclens.R;
import com.cysavan.magiclens.activity.base.BaseActivity;
import com.cysavan.magiclens.service.UpdateService;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.normelor.lib.util.CustomDialog;
import org.normelor.lib.util.DialogUtil;
import org.normelor.lib.util.LogUtil;
import org.normelor.lib.util.MathUtil;
import org.normelor.lib.util.MyCountDownTimer;
import org.normelor.lib.util.PreferencesUtils;
import org.normelor.lib.util.TextEffectUtils;

public class SettingActivity extends BaseActivity {

	private ImageView ivBackBtn;
	private ToggleButton isShake;

	@Bind(R.id.rl_clear_cache)
	RelativeLayout rlClearCache;
	/**
	 * Static work list shared by deleteDirs, visitAll and rootDelete; it is rebuilt at the start
	 * of each deleteDirs call.
	 */
	private static ArrayList m_dirs;
	private static File m_root;
	/**
	 * Advances once per MyCount tick to pick the next animation frame, and is not reset between
	 * checks.
	 */
	private int frameIndex;

	@Bind(R.id.wv_updating)
	WebView wvUpdating;

	@Bind(R.id.rl_modify_password)
	RelativeLayout rlModifyPassword;

	@Bind(R.id.rl_version)
	RelativeLayout rlVersion;

	@Bind(R.id.btn_sign_out)
	Button signOut;

	@Override
	public int contentView() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView() {
		// Needs isShake, which findViewsById assigns. Only a stored 1 counts as on; any other
		// value shows the toggle off, matching the 1 and 0 that initListener writes.
		if (PreferencesUtils.getShakeState() == 1) {
			isShake.setToggleOn();
		} else {
			isShake.setToggleOff();
		}
	}

	@Override
	public void findViewsById() {
		// rlClearCache is also bound by the view binder; both lookups resolve the same id.
		rlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		ivBackBtn = findImageView(R.id.iv_back_btn);
		tvCache = findTextView(R.id.tv_cache);
		tvVersion = findTextView(R.id.tv_version);
		isShake = (ToggleButton) findViewById(R.id.tgbtn_shake);
	}

	private CustomDialog loadingDialog;
	private Dialog dialog;
	private TextView tvCache;
	private TextView tvVersion;

	private UpdateHandler mUpdateHandler;
	private UpdateBroadcast updateBroadcast;
	private MyCount mCount;
	private String tips;

	public boolean isCounting;

	@Override
	public void initValue() {
		pageName = "设置";
		// This fallback is shown only if the package lookup throws.
		String versionName = "V3.0";
		try {
			versionName = "V" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (PreferencesUtils.hasNewVersion()) {
			tips = getResources().getString(R.string.new_version) + PreferencesUtils.getNewVersionName();
			// Characters from index 5 to the end of tips are colored red.
			tvVersion.setText(TextEffectUtils.colorText(tips, getResources().getColor(R.color.red), 5, tips.length()));

		} else {
			tvVersion.setText(versionName);
		}

		// A missing "is-login" extra counts as logged out, which hides sign-out and
		// change-password.
		isLogin = getIntent().getBooleanExtra("is-login", false);

		if (isLogin) {
			signOut.setVisibility(View.VISIBLE);
			rlModifyPassword.setVisibility(View.VISIBLE);
		} else {
			signOut.setVisibility(View.GONE);
			rlModifyPassword.setVisibility(View.GONE);
		}

		wvUpdating.setVisibility(View.GONE);

		mUpdateHandler = new UpdateHandler();
		updateBroadcast = new UpdateBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UpdateService.ACTION_CHECK_UPDATE);
		intentFilter.addAction(UpdateService.ACTION_UPDATE_FAIL);
		// This registration is balanced by unregisterReceiver in onDestroy.
		registerReceiver(updateBroadcast, intentFilter);

		rlVersion.setClickable(false);
	}

	@Override
	public void initListener() {
		isShake.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				LogUtil.log("isOn --> " + on);
				if (on) {
					PreferencesUtils.setShakeState(1);
				} else {
					PreferencesUtils.setShakeState(0);
				}

			}
		});
	}

	@OnClick({ R.id.btn_back, R.id.rl_clear_cache, R.id.rl_version, R.id.btn_sign_out, R.id.rl_modify_password })
	public void clickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_back_btn:
			SettingActivity.this.finish();
			break;
		case R.id.rl_modify_password:
			startActivity(ChangePasswordActivity.class);
			break;
		case R.id.rl_clear_cache:
			// caseDir lies inside hiarZipDir, so its entries are listed before the parent folder
			// is emptied.
			File hiarZipDir = new File(getSDPath() + "/Android/data/" + getPackageName() + "/cache/HiARZip/");
			File runtimedir = new File(getSDPath() + "/Android/data/" + getPackageName() + "/files/runtimedir");
			File caseDir = new File(getSDPath() + "/Android/data/" + getPackageName() + "/cache/HiARZip/case/");

			File[] hiarZipFiles = hiarZipDir.listFiles();
			File[] runtimedirFiles = runtimedir.listFiles();
			File[] caseFiles = caseDir.listFiles();

			// If all three folders are missing or empty, nothing is deleted, no toast is shown and
			// the size label is left unchanged.
			if ((hiarZipFiles == null || hiarZipFiles.length == 0) && (runtimedirFiles == null || runtimedirFiles.length == 0)
					&& (caseFiles == null || caseFiles.length == 0)) {
			} else {
				// File.delete fails on a directory that still has contents, so nested folders can
				// survive these loops.
				if (runtimedirFiles != null && runtimedirFiles.length != 0) {
					for (File f : runtimedirFiles) {
						f.delete();
					}
				}
				if (caseFiles != null && caseFiles.length != 0) {
					for (File f : caseFiles) {
						f.delete();
					}
				}

				if (hiarZipFiles != null && hiarZipFiles.length != 0) {
					for (File f : hiarZipFiles) {
						f.delete();
					}
				}

				// deleteDirs walks runtimedir recursively and removes the deepest entries first,
				// then runtimedir itself.
				deleteDirs(new File(getSDPath() + "/Android/data/" + getPackageName() + "/files/runtimedir"));
				// 将sd卡cache目录里面存放的所有文件都清除
				// 然后将所有目录全部清空
				tvCache.setText("0.0M");
				// This public static flag is set here and never reset in this class.
				clearDone = true;
				showToastMsg("缓存已清除");
			}
			break;
		case R.id.rl_version:
			// If a newer version is already known, style 2 goes straight to UpdateService.
			// Otherwise style 1 starts a check, and the countdown animates tvVersion until
			// UpdateHandler reports the result.
			if (PreferencesUtils.hasNewVersion()) {
				startUpdateService(2);
			} else {
				startUpdateService(1);
				setCountDown();
			}
			break;
		case R.id.btn_sign_out:
			dialog = DialogUtil.createDialog(this, getResources().getString(R.string.signout_confirm_text),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sign-out resets each stored user field to 0 or an empty string, then
							// closes the screen.
							PreferencesUtils.setUserId(0L);
							PreferencesUtils.setExpireTime(0L);
							PreferencesUtils.setUserToken("");
							PreferencesUtils.setUserType(0);
							PreferencesUtils.setUserName("");
							PreferencesUtils.setUserNickname("");
							PreferencesUtils.setUserPhone("");
							PreferencesUtils.setUserAvatar("");
							PreferencesUtils.setUserEmail("");
							PreferencesUtils.setUserAccount("");
							PreferencesUtils.setPhotoPath("");
							showToastMsg("已退出登录");
							SettingActivity.this.finish();
							// The dialog field is read here because the listener is created before
							// createDialog returns the dialog.
							dialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			break;
		case R.id.btn_back:
			SettingActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without mounted external storage the size label keeps its layout text.
		if (getSDPath() == null) {
			return;
		}

		// Only files two levels below Package are counted: for each child folder, the lengths of
		// its direct entries. A child that is a plain file lists as null and is skipped.
		File list = new File(getSDPath() + "/Android/data/" + getPackageName() + "/files/runtimedir/Package/");
		File[] listFiles = list.listFiles();
		if (listFiles == null || listFiles.length == 0) {
			return;
		}

		float cacheVolume = 0;
		if (listFiles != null && listFiles.length != 0) {
			for (File licenseDir : listFiles) {
				File[] licenses = licenseDir.listFiles();
				if (licenses == null) continue;
				for (File lincenseCase : licenses) {
					cacheVolume += (float) lincenseCase.length();
				}
			}
		}

		// The byte total becomes MiB and is passed to MathUtil.round with scale 2; for example,
		// 2,621,440 bytes gives 2.5, shown as "2.5M".
		cacheVolume = cacheVolume / 1024 / 1024;
		BigDecimal rounded = MathUtil.round(cacheVolume, 2);
		tvCache.setText(rounded.floatValue() + "M");
	}

	@Override
	public String getSDPath() {
		File sdDir = null;

		// Returns null unless the storage state is MEDIA_MOUNTED, and onResume checks for that
		// null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir == null ? null : sdDir.toString();
	}

	public static boolean clearDone = false;

	private void showAstonAnimLoading() {
		Dialog dialog = new Dialog(this, R.style.custom_dialog_dim_enabled);
		dialog.setContentView(R.layout.aston_loading);
		dialog.show();
	}

	/**
	 * Pre-order depth-first walk: each folder's entries are appended before their own contents, so
	 * in m_dirs a parent always comes before its children. An exception is printed and ends the
	 * walk at that point.
	 */
	private void visitAll(File dir) {
		try {
			File[] files = dir.listFiles();

			if (files != null) {
				List children = Arrays.asList(files);
				m_dirs.addAll(children);

				for (int i = 0; i < children.size(); ++i) {
					visitAll((File) children.get(i));
				}
			}
		} catch (Exception e) {
			System.out.println("error in visitAll : " + e.getMessage());
		}
	}

	private void rootDelete() {
		try {
			if (m_dirs != null) {
				// Going from the tail deletes children before their parent folders, so each folder
				// is already empty when its turn comes; removing from the end also keeps the
				// earlier indices stable.
				for (int i = m_dirs.size() - 1; i >= 0; --i) {
					File file = (File) m_dirs.remove(i);

					if (!file.delete())
						System.out.println("文件路径:" + file.toString() + " 不存在");
				}
			} else {
				System.out.println("获取文件list列表（m_dirs）为空");
			}
		} catch (Exception e) {
			System.out.println("error in rootDelete : " + e.getMessage());
		}
	}

	private void deleteDirs(File fileURL) {
		try {
			m_root = fileURL;

			m_dirs = new ArrayList();
			// A path that is missing or is a plain file is only logged.
			if (!m_root.isDirectory()) {
				System.out.println(m_root.toString() + " 不是路径");
			} else {
				// The root is seeded first, so rootDelete deletes it last.
				m_dirs.add(m_root);

				visitAll(m_root);

				rootDelete();
			}
		} catch (Exception e) {
			System.out.println("error in deleteDirs : " + e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateBroadcast);
	}

	class UpdateBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
			case UpdateService.ACTION_CHECK_UPDATE:
				// what 1 carries the result Bundle and what 2 carries the failure text. The
				// handler runs them on the looper of the thread that created it in initValue.
				mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(1, intent.getBundleExtra("bundle")));
				break;
			case UpdateService.ACTION_UPDATE_FAIL:
				mUpdateHandler.sendMessage(mUpdateHandler.obtainMessage(2, intent.getStringExtra("fail_content")));
				break;
			default:
				break;
			}
		}
	}

	class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Bundle bundle = (Bundle) msg.obj;
				// Stores the reported flag so that a later tap on the version row sees it through
				// hasNewVersion.
				boolean hasNewVersion = bundle.getBoolean("hasNewVersion");
				bundle.getString("NewVersionContent");
				String versionName = bundle.getString("new-version-name");
				PreferencesUtils.setHasNewVersion(hasNewVersion);

				if (hasNewVersion) {
					startUpdateService(2);
					tips = getResources().getString(R.string.new_version) + "v" + versionName;
					PreferencesUtils.setNewVersionName(versionName);

					// Cancelling the countdown keeps later ticks from overwriting the result text.
					mCount.cancel();

					tvVersion.setText(TextEffectUtils.colorText(tips, getResources().getColor(R.color.red), 5,
							tips.length()));

				} else {
					mCount.cancel();
					tvVersion.setText("当前已经是最新版本");
				}
			} else if (msg.what == 2) {
				String content = (String) msg.obj;
				showToastMsg(content);
			}
		}
	}

	private void startUpdateService(int style) {
		Intent intent = new Intent(SettingActivity.this, UpdateService.class);
		intent.putExtra("style", style);
		startService(intent);
	}

	private void setCountDown() {
		// Runs for 60,000 ms; the tick interval comes from MyCountDownTimer.
		mCount = new MyCount(1 * 60 * 1000);
		mCount.start();
	}

	class MyCount extends MyCountDownTimer {
		final String[] loadingFrames = new String[] { "检查中   ", "检查中.  ", "检查中.. ", "检查中..." };

		public MyCount(long millisInFuturn) {
			super(millisInFuturn);
		}

		@Override
		public void onFinish() {
			// When time runs out, tvVersion keeps whichever frame it showed last.
			isCounting = false;

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Frames cycle modulo 4; for example, frameIndex 6 picks the third frame (6 % 4 = 2).
			tvVersion.setText(loadingFrames[frameIndex % loadingFrames.length]);
			frameIndex++;
		}
	}
}
