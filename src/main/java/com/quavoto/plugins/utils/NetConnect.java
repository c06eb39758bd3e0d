/*
 * Sends blocking HTTP requests with 30 second connect and read timeouts and returns the response
 * body as one string. post form-encodes a JSONObject as the request body, and get sends a plain
 * GET. Both return "" on any exception and also when the status is not 200. postJson first passes
 * the parameters through getSign, which adds a "sign" field. That field is the MD5 of the
 * case-insensitively sorted key=value pairs followed by AppConfig.secret, in lowercase hex.
 */
package com.quavoto.plugins.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NetConnect {

	
	/**
	 * A null param is treated as an empty object and gives an empty body. Keys and values are
	 * URL-encoded as UTF-8, e.g. {"a":"x y","b":"1"} becomes "a=x+y&b=1" once the trailing '&' is
	 * cut.
	 */
	public static String post(String strUrl, JSONObject param) {
		HttpURLConnection connection = null;
		URL url = null;
		DataOutputStream wr = null;
		InputStream is = null;
		try {
			String paramstr = "" ;
			if( null == param ){
				param = new JSONObject();
			}
			try{
				Iterator<String> co = param.keys();
				while( co.hasNext() ){
					String key = co.next();
					paramstr += URLEncoder.encode(key, "UTF-8")+"="+URLEncoder.encode(param.getString(key), "UTF-8")+"&";
				}
				if( paramstr.length()>0){
					paramstr = paramstr.substring(0,paramstr.length()-1);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			url = new URL(strUrl);
			connection = (HttpURLConnection) url.openConnection();
			
			connection.setRequestMethod("POST");
			connection.setReadTimeout(30 * 1000);
			connection.setConnectTimeout(30 * 1000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);

			wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(paramstr);
			wr.flush();

			wr.close();
			wr = null;

			// Only HTTP 200 reads the body, so any other status, even another 2xx, leaves is null
			// and yields "".
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
			}
			StringBuilder sb = new StringBuilder();
			if (is != null) {
				InputStreamReader in = new InputStreamReader(is);
				BufferedReader bf = new BufferedReader(in);

				String str;

				// readLine drops line terminators, so a multi-line response comes back joined with
				// no newlines.
				while ((str = bf.readLine()) != null) {
					sb.append(str);
				}

				is.close();
				is = null;
			}
			connection.disconnect();
			connection = null;
			// URL, parameters and response are logged only on success, after the response has been
			// read.
			LogHelper.printE(url + " req begin:");
			LogHelper.printE("param = " + paramstr);
			LogHelper.printE("result=" + sb.toString());
			return sb.toString();
		} catch (Exception e) {
			LogHelper.printE("net error:" + e.getMessage());
			e.printStackTrace();
		}finally{
			if( null != wr ){
				try {
					wr.close();
					wr = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (is != null){
				try {
					is.close();
					is = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if( null != connection ){
				try {
					connection.disconnect();
					connection = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception in the try block.
		return "";
	}
	
	/**
	 * Same flow as post, except that no body is written.
	 */
	public static String get(String strUrl) {
		HttpURLConnection connection = null;
		URL url = null;
		InputStream is = null;
		try {
			url = new URL(strUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setReadTimeout(30 * 1000);
			connection.setConnectTimeout(30 * 1000);
			connection.setDoOutput(false);
			connection.setDoInput(true);
			connection.setUseCaches(false);


			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
			}
			StringBuilder sb = new StringBuilder();
			if (is != null) {
				InputStreamReader in = new InputStreamReader(is);
				BufferedReader bf = new BufferedReader(in);

				String str;

				while ((str = bf.readLine()) != null) {
					sb.append(str);
				}

				is.close();
				is = null;
			}
			connection.disconnect();
			connection = null;
			LogHelper.printE(url + " req begin:");
			LogHelper.printE("result=" + sb.toString());
			return sb.toString();
		} catch (Exception e) {
			LogHelper.printE("net error:" + e.getMessage());
			e.printStackTrace();
		}finally{

            if (is != null){
                try {
                    is.close();
                    is = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if( null != connection ){
                try {
                    connection.disconnect();
                    connection = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
		return "";
	}


	/**
	 * getSign adds "sign" into the caller's own JSONObject. Any exception, such as a null param,
	 * is swallowed and returns "" without sending a request.
	 */
	public static String postJson(String strUrl, JSONObject param) {
		try {
			param = getSign(param,AppConfig.secret);
			return post(strUrl, param);
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Values are signed raw, before URL encoding. For example {"b":"2","A":"1"} with secret "s"
	 * hashes "A=1&b=2s". An existing "sign" key is included in the string and then overwritten.
	 */
	private static JSONObject getSign(JSONObject param , String secret) throws Exception{
		List<String> keys = new ArrayList<String>();
		Iterator<String> co = param.keys();
		while (co.hasNext()) {
			keys.add(co.next());
		}
		Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
		String str = "";
		for (String key : keys) {
			str += key + "=" + param.optString(key) + "&";
		}
		str = str.length() > 0 ? str.substring(0, str.length() - 1) : str;
		str = str + secret;
		param.put("sign", getString(getMD5(str)));

		return param;
	}

	/**
	 * Returns the 16-byte MD5 digest of the UTF-8 bytes.
	 */
	public static byte[] getMD5(String param) throws Exception {
		MessageDigest instance = MessageDigest.getInstance("MD5");
		instance.update(param.getBytes("utf-8"));
		return instance.digest();
	}

	/**
	 * Returns null only when SHA-1 is unavailable, and an encoding exception still propagates to
	 * the caller.
	 */
	public static byte[] getSHA1(String param) throws Exception {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			messageDigest.update(param.getBytes("utf-8"));
			return messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each byte becomes two lowercase hex digits. & 0xFF maps negative bytes to 0-255, so -1 gives
	 * "ff" and 10 gives "a", padded to "0a", and a 16-byte MD5 gives 32 characters.
	 */
	private static String getString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
}
