/*
 * Base type for server replies. It holds the `rt` and `serviceCode` status codes and a message,
 * and checks each code against its success constant. `fromJson` turns a JSON string into any class
 * with Gson, and subclasses add their payload fields.
 */
package cn.com.vallavex.yooso.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseResponse implements Serializable {

	
	
	/**
	 * rt - 1: “成功”，0：“失败”
	 */
	public static final int CODE_RT_SUCCESS = 1;
	public static final int CODE_RT_FAIL = 0;	
	/**
	 * 	1 -> success
	 */
	public static final int CODE_SERVICE_SUCCESS = 1;
	public static final int CODE_SERVICE_FAIL = 0;
	
	
	public int rt;
    public int serviceCode;
    public String message;
    
    public void setRt(int rt) {
        this.rt = rt;
     }
     public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
     }
     public void setMessage(String message) {
        this.message = message;
     }

     public int getRt() {
        return rt;
     }

     public int getServiceCode() {
        return serviceCode;
     }

     public String getMessage() {
        return message;
     }
     
 	/**
	 * 判断是否请求代码层面成功
	 */
	public boolean isServiceSuccess() {
		// Only `serviceCode == 1` counts as success; any other value fails, not just
		// `CODE_SERVICE_FAIL`.
		return serviceCode==CODE_SERVICE_SUCCESS ? true : false;
	}
     
 	/**
	 * 判断是否请求业务成功
	 */
	public boolean isRtSuccess() {
		// Only `rt == 1` counts as success, so unexpected codes such as -1 or 2 read as failure.
		return rt==CODE_RT_SUCCESS ? true : false;
	}
     

    /**
     * A new Gson is built on each call. The target class need not extend `BaseResponse`, and parse
     * errors are left to Gson.
     */
    public static <T> T fromJson(Class<T> classz,String jsonStr){
    	Gson gson=new Gson();
    	return gson.fromJson(jsonStr, classz);
    }

    
}
