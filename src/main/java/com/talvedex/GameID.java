/*
 * Constants for the WeChat pay code: fallback app id and signing key.
 */
package com.talvedex;

public class GameID 
{
	public static final String body = "积分";
	public static final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
    public static final String API_KEY = "";
}
