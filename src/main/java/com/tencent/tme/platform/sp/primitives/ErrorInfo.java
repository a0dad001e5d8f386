/*
 * Holds an error code with a message and detail text.
 */
package com.tencent.tme.platform.sp.primitives;

public final class ErrorInfo
{
	
	/** 错误描述信息 */
    public String errorMessage;
	
	/** 错误码*/
    public int errorCode;
	
	/** 错误提示 */
    public String errorDetail;
    
    public ErrorInfo(int errorCode, String errorMessage, String errorDetail)
    {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
    
    /**
     * Nulls print as "null", so (404, "x", null) gives "errorCode: 404, errorMsg: x, errorDetail:
     * null".
     */
    public String toString()
    {
    	return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
