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

	/**
	 * Setter parameter names differ from the fields; each setter writes the field its own name
	 * states.
	 */
	public void setApiID(String msgType) {
		this.ApiID = msgType;
	}

	public String getApiDes() {
		return ApiDes;
	}

	public void setApiDes(String msgCode) {
		this.ApiDes = msgCode;
	}

	public String getArgs() {
		return Args;
	}

	public void setArgs(String msgContent) {
		this.Args = msgContent;
	}

	public int getType() {
		return Type;
	}

	public void setType(int msgParam) {
		this.Type = msgParam;
	}

	/**
	 * Lists all four fields, including null ones, for logging.
	 */
	@Override
	public String toString() {
		return "UnityMsgBean [ApiID=" + ApiID + ", ApiDes=" + ApiDes
				+ ", Args=" + Args + ", Type=" + Type + "]";
	}

}
