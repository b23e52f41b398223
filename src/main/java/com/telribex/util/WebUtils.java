/*
 * Stateless static helpers: an MD5 hex digest of a string, a line-by-line read of a URL's content,
 * and SAX parsing of an XML string into the map built by XmlMapHandler. Failures are reported by
 * return value rather than by exceptions: an empty string for md5 and null for the other two.
 */
package com.telribex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * 工具集
 *
 */
public final class WebUtils {
	/**
	 * @param contains
	 *            加密内容
	 * @return String MD5加密后内容
	 */
	public final static String md5(String contains) {
		MessageDigest md = null;
		StringBuffer digestStringBuffer = new StringBuffer("");
		try {
			md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that encoding.
			md.update(contains.getBytes());
			byte[] digest = md.digest();
			for (int i = 0; i < digest.length; i++) {
				// Maps the signed byte to 0-255 and pads single hex digits, so -1 becomes "ff" and
				// 10 becomes "0a", giving 32 lowercase characters in all.
				int value = digest[i] < 0 ? digest[i] + 256 : digest[i];
				if (value < 16)
					digestStringBuffer.append("0");
				digestStringBuffer.append(Integer.toHexString(value));
			}
			return digestStringBuffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns null on a malformed URL or any IO failure. Every line, including the last, ends with
	 * "\n".
	 */
	public final static String fetchUrlContent(String url) {
		StringBuilder resultContent = new StringBuilder();
		URL url2;
		try {
			url2 = new URL(url);
			URLConnection connectionHttp = url2.openConnection();
			BufferedReader readerHttp = new BufferedReader(
					new InputStreamReader(connectionHttp.getInputStream()));
			String line;
			while ((line = readerHttp.readLine()) != null) {
				resultContent.append(line + "\n");
			}
			readerHttp.close();
		} catch (MalformedURLException e) {
			System.out.println("不能连接到URL：" + url);
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			System.out.println("连接到URL抛出异常信息：" + url);
			e.printStackTrace();
			return null;
		}
		return resultContent.toString();
	}

	public final static Map parseXmlToMap(String xml) {
		Map properties = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// 不支持时按默认设置解析
			}
			SAXParser parser = factory.newSAXParser();
			XmlMapHandler handler = new XmlMapHandler();
			parser.parse(new InputSource(new StringReader(xml)), handler);
			// Any exception in setup or parsing skips this assignment and leaves properties null,
			// so callers get null rather than a partial map.
			properties = handler.result;
		} catch (Exception e) {

		}
		return properties;
	}
}
