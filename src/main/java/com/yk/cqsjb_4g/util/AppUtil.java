/*
 * Static helpers for the length of the current month, reading a text asset, MD5 hex digests,
 * adding a timestamp and digest pair to request parameters, and completing relative paths with a
 * fixed site prefix. addVerifyParam relies on getMd5, so a null digest from a missing algorithm
 * would end up in the parameter list.
 */
package com.yk.cqsjb_4g.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class AppUtil {

	/**
	 * 获取当月的天数
	 */
	public static int getDaysOfMonth() {
		// Based on the current date, so the result is 28 to 31; for example, 29 during a leap-year
		// February.
		Calendar dateOfNow = Calendar.getInstance();
		return dateOfNow.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 从assest下读取文本内容
	 *
     * @param fileName 文件名
     * @param context 上下文
	 *
	 * @return 文本文字内容
	 */
	public static String getTextContentFromAssets(Context context, String fileName) {
		String content = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line;
			StringBuilder result = new StringBuilder();
			while ((line = bufReader.readLine()) != null) result.append(line);
			content = result.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * MD5加密
     *
     * @param info 所需加密字符串
     *
     * @return MD5加密完成字符串
	 */
	public static String getMd5(String info) {
		try {
			// 创建具有指定算法名称的信息摘要
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// 使用指定的字节数组对摘要进行最后更新，然后完成摘要计算
			byte[] md5ByteArray = md5.digest(info.getBytes());
			StringBuilder md5StrBuilder = new StringBuilder("");
			for (byte b : md5ByteArray) {
				int value = b;
				// Bytes are signed, so -1 becomes 255 and prints as ff. Values below 16 get a
				// leading zero, so 10 gives 0a; this keeps the digest at 32 hex characters.
				if (value < 0) value += 256;
				if (value < 16) md5StrBuilder.append("0");
				md5StrBuilder.append(Integer.toHexString(value));
			}
			info = md5StrBuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

    /**
     * 在请求参数后添加时间戳和MD5的密码
     */
    public static String[] addVerifyParam(String... otherParam) {
        // The result is the caller's key/value pairs, then lchId with the request time in
        // milliseconds, then serverId with a digest.
        List<String> data = new ArrayList<>();
        long requestTime = System.currentTimeMillis();

        //添加其他参数
        if (otherParam.length > 0)
            Collections.addAll(data, otherParam);

        //添加时间戳
        data.add("lchId");
        data.add(String.valueOf(requestTime));

        //添加MD5加密
        data.add("serverId");
        // The digest covers characters 4 through 7 of the millisecond time plus a fixed suffix;
        // for example, time 1234567890123 contributes 5678.
        String md5 = AppUtil.getMd5(String.valueOf(requestTime).substring(4, 8) + "VERIFY_SALT_PLACEHOLDER");
        data.add(md5);

        String[] result = new String[data.size()];
        return data.toArray(result);
    }

    /**
     * 拼接URL为完整全路径
     */
    public static String fixShortUrl(String imageUrl){
        // A null value is returned unchanged.
        if(imageUrl!=null) {
            // A leading slash gets only the prefix. Any other value that does not already start
            // with the prefix gets the prefix and a slash, so img/a.png becomes the prefix
            // followed by /img/a.png.
            if (imageUrl.startsWith("/")) {
                imageUrl = "http://m.news.example" + imageUrl;
            } else if(!imageUrl.startsWith("http://m.news.example")){
                imageUrl = "http://m.news.example/" + imageUrl;
            }
        }
        return imageUrl;
    }
}
