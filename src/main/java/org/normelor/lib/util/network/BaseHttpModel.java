/*
 * Holds the common fields of a server reply, which OkHttpHelper fills by handing the response body
 * to Gson; Gson matches JSON keys to the field names as written, so the keys are retCode, msg,
 * time, VersionName, VersionCode, VersionInfo, ApkName, iosUpdate and iosInfo.
 */
package org.normelor.lib.util.network;

import java.io.Serializable;

public class BaseHttpModel implements Serializable {
	/**
	 * Read and written through getCode and setCode, though the JSON key stays retCode.
	 */
	private int retCode;
	private String msg;
	private String time;
	String VersionName;// 版本name
	/**
	 * Stays 0 when the reply has no VersionCode key, just as the String fields stay null when
	 * their keys are absent.
	 */
	int VersionCode;
	String VersionInfo;
	String ApkName;
	String iosUpdate;
	String iosInfo;

	public String getIosInfo() {
		return iosInfo;
	}

	public void setIosInfo(String iosInfo) {
		this.iosInfo = iosInfo;
	}

	public String getIosUpdate() {
		return iosUpdate;
	}

	public void setIosUpdate(String iosUpdate) {
		this.iosUpdate = iosUpdate;
	}

	public void setCode(int code) {
		this.retCode = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return retCode;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Leaves out iosUpdate and iosInfo.
	 */
	@Override
	public String toString() {
		return "BaseHttpModel [code=" + retCode + ", msg=" + msg + ", time="
				+ time + ", VersionName=" + VersionName + ", VersionCode="
				+ VersionCode + ", VersionInfo=" + VersionInfo + ", ApkName="
				+ ApkName + "]";
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVersionName() {
		return VersionName;
	}

	public void setVersionName(String versionName) {
		VersionName = versionName;
	}

	public int getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(int versionCode) {
		VersionCode = versionCode;
	}

	public String getVersionInfo() {
		return VersionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		VersionInfo = versionInfo;
	}

	public String getApkName() {
		return ApkName;
	}

	public void setApkName(String apkName) {
		ApkName = apkName;
	}

}
