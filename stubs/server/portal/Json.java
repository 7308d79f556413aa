package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small JSON reader and writer for the stand-in portal server (JDK only). Objects read as
 * LinkedHashMap, arrays as ArrayList, every scalar as its text (null for JSON null). Written text is
 * pure ASCII: characters above '~' go out as \\uXXXX.
 */
final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		return new Json(text).value();
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			if (close('}')) {
				return m;
			}
			do {
				ws();
				String k = string();
				ws();
				i++;
				m.put(k, value());
				ws();
			} while (s.charAt(i++) == ',');
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			if (close(']')) {
				return l;
			}
			do {
				l.add(value());
				ws();
			} while (s.charAt(i++) == ',');
			return l;
		}
		if (c == '"') {
			return string();
		}
		int b = i;
		while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
			i++;
		}
		String t = s.substring(b, i);
		return t.equals("null") ? null : t;
	}

	private boolean close(char end) {
		i++;
		ws();
		if (s.charAt(i) == end) {
			i++;
			return true;
		}
		return false;
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		i++;
		for (char c; (c = s.charAt(i++)) != '"';) {
			if (c == '\\') {
				c = s.charAt(i++);
				int k = "bfnrt".indexOf(c);
				if (k >= 0) {
					c = "\b\f\n\r\t".charAt(k);
				} else if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
					i += 4;
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
	}

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(o, b);
		return b.toString();
	}

	private static void write(Object o, StringBuilder b) {
		if (o instanceof Map) {
			char sep = '{';
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				write(e.getKey(), b);
				b.append(':');
				write(e.getValue(), b);
				sep = ',';
			}
			b.append(sep == '{' ? "{}" : "}");
		} else if (o instanceof List) {
			char sep = '[';
			for (Object e : (List<?>) o) {
				b.append(sep);
				write(e, b);
				sep = ',';
			}
			b.append(sep == '[' ? "[]" : "]");
		} else if (o == null) {
			b.append("null");
		} else {
			// Every scalar, numbers and booleans included, is written as a quoted string, where
			// standard JSON writes numbers, true and false bare.
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					b.append('\\').append(c);
				} else if (c < ' ' || c > '~') {
					b.append(String.format("\\u%04x", (int) c));
				} else {
					b.append(c);
				}
			}
			b.append('"');
		}
	}
}
