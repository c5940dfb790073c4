/*
 * Server endpoints and, for each request type, the parameter names in the order Client.arrayToUrl
 * writes them into the query string.
 */
package com.telroria.iserver;

public class ServerApiData {
	/* url & path */
	public static final String backurlApi = "http://server.example/iserver/api/api_sec.php?";
	public static final String picUrl = "http://server.example/iserver/images/upload/";
	public static final String uploadApi = "http://server.example/iserver/api/api_upload.php";
	public static final String uploadUserApi = "http://server.example/iserver/api/api_upload_userimage.php";

	/* get authorize list */
	public static String[] getPlugAuth = { "gettype", "devicetype", "phone" };

	/* getmultistatus */
	public static String[] getmultistatepara = { "gettype", "outletid" };

	public static String[] adduser_2 = { "gettype", "devicetoken", "username", "phone", "devicetype", "phonetype",
			"osversion" };
}
