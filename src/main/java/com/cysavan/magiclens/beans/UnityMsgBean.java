/*
 * Carries one control message: an id, its description, an argument string and an integer type,
 * each with a getter and a setter. toString prints all four fields on one bracketed line. The
 * field names start with capital letters, which matters if the bean is filled by field name from
 * serialized data.
 */
package com.cysavan.magiclens.beans;

public class UnityMsgBean {

    /**
     * 控制消息编号
     */
    private String ApiID;
    /**
     * 控制消息
     */
    private String ApiDes;
    /**
     * 控制编号对应事件所输入的参数
     */
    private String Args;
    private int Type;

    public String getApiID() {
		return ApiID;
	}

	public void setApiID(String apiID) {
		this.ApiID = apiID;
	}

	public String getApiDes() {
		return ApiDes;
	}

	public void setApiDes(String apiDes) {
		this.ApiDes = apiDes;
	}

	public String getArgs() {
		return Args;
	}

	public void setArgs(String args) {
		this.Args = args;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		this.Type = type;
	}

	@Override
	public String toString() {
		return "UnityMsgBean [ApiID=" + ApiID + ", ApiDes=" + ApiDes
				+ ", Args=" + Args + ", Type=" + Type + "]";
	}

}
