/*
 * Sends one HTTP request and keeps the reply text. Both constructors open a connection to the URL
 * after encodeUrl, with a 15 s connect limit and a 30 s read limit. They write the body if there
 * is one and read the reply only for a 2xx status. Any exception is printed and leaves the result
 * null; nothing is thrown to the caller.
 */
package com.belrazo.android.app.internat;

import com.belrazo.android.app.common.J_Consts;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One HTTP request, made in the constructor on the calling thread (the J_SocketTask worker);
 * getStrResult gives the reply. GET requests the URL; POST sends a JSON text as the body, or
 * name-value pairs as multipart/form-data where a "pic" or "pic[]" value naming an existing
 * local file is uploaded as that file.
 */
public class J_HttpConnect {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * Separates the multipart parts, so it must not occur inside any uploaded text or file.
	 */
	private static final String BOUNDARY = "----J_HttpConnect7d9b1e2c";
	private static final String CRLF = "\r\n";

	private String strResult;

	/**
	 * httpType HTTP_GET requests url (params unused); HTTP_POST posts params as a UTF-8 JSON body.
	 */
	public J_HttpConnect(String url, String params, int httpType) {
		try {
			HttpURLConnection conn = open(url);
			// Any other httpType sends no body, and HttpURLConnection then makes a GET.
			if (httpType == J_Consts.HTTP_POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				// A null params throws here, and the result stays null.
				out.write(params.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			strResult = read(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts params as multipart/form-data (httpType is HTTP_POST, the only use).
	 */
	public J_HttpConnect(String url, List<NameValuePair> params, int httpType) {
		try {
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			for (NameValuePair pair : params) {
				String name = pair.getName();
				// A null value is sent as an empty text part.
				String value = pair.getValue() == null ? "" : pair.getValue();
				File file = new File(value);
				// A "pic" value that is not an existing file is sent as plain text.
				boolean isFile = ("pic".equals(name) || "pic[]".equals(name)) && file.isFile();
				// Each part is "--boundary", its headers, an empty line, the data and CRLF; the
				// final "--boundary--" closes the body.
				String head = "--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"" + name + "\"";
				if (isFile) {
					// The content type is guessed from the file extension, e.g. "a.jpg" gives
					// image/jpeg; an unknown extension falls back to application/octet-stream.
					String type = URLConnection.guessContentTypeFromName(file.getName());
					head += "; filename=\"" + file.getName() + "\"" + CRLF + "Content-Type: "
							+ (type == null ? "application/octet-stream" : type);
				} else {
					head += CRLF + "Content-Type: text/plain; charset=UTF-8";
				}
				out.write((head + CRLF + CRLF).getBytes(StandardCharsets.UTF_8));
				if (isFile) {
					InputStream in = new FileInputStream(file);
					copy(in, out);
					in.close();
				} else {
					out.write(value.getBytes(StandardCharsets.UTF_8));
				}
				out.write(CRLF.getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + BOUNDARY + "--" + CRLF).getBytes(StandardCharsets.UTF_8));
			out.close();
			strResult = read(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reply body as UTF-8 text, trimmed; null when the request failed or the status was not 2xx.
	 */
	public String getStrResult() {
		return strResult;
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// getResponseCode sends the request if it has not gone yet. Example: 404 / 100 = 4 gives
		// null, while 204 gives an empty string.
		if (conn.getResponseCode() / 100 != 2) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	/**
	 * Percent-encodes, as UTF-8, every character not allowed in a URL query (spaces, '#', Chinese
	 * text...), and a '%' not starting a %XX escape. Escapes already present stay as they are.
	 */
	private static String encodeUrl(String url) {
		byte[] b = url.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xff;
			// Works on UTF-8 bytes, so a multi-byte character becomes one escape per byte, e.g. a
			// space becomes %20 and "中" becomes %E4%B8%AD.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| "-._~!$&'()*+,;=:@/?".indexOf(c) >= 0
					|| (c == '%' && i + 2 < b.length && isHex(b[i + 1]) && isHex(b[i + 2]))) {
				sb.append((char) c);
			} else {
				// High nibble then low nibble, e.g. byte 0xE4 gives "%E4".
				sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
			}
		}
		return sb.toString();
	}

	private static boolean isHex(byte c) {
		return Character.digit(c, 16) >= 0;
	}
}
