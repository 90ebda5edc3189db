// Stand-in server (test code, not part of the app): the little JSON it needs, written and read.
package standin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private Json() {}

    /** An ordered object from key, value pairs. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static String of(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) v).size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, ((List<?>) v).get(i));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    /**
     * Reads the top-level members of a flat JSON object (as the reports send: string, number or
     * boolean values) into text. Nested values are kept as their JSON text. Not an object → empty.
     */
    static Map<String, String> flat(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        s = s == null ? "" : s.trim();
        if (!s.startsWith("{")) return m;
        int[] pos = {1};
        while (true) {
            skip(s, pos);
            if (pos[0] >= s.length() || s.charAt(pos[0]) == '}') return m;
            if (s.charAt(pos[0]) == ',') { pos[0]++; continue; }
            String key = str(s, pos);
            skip(s, pos);
            pos[0]++; // ':'
            skip(s, pos);
            if (pos[0] >= s.length()) return m;
            char c = s.charAt(pos[0]);
            if (c == '"') m.put(key, str(s, pos));
            else {
                int start = pos[0], depth = 0;
                boolean inStr = false;
                for (; pos[0] < s.length(); pos[0]++) {
                    char d = s.charAt(pos[0]);
                    if (inStr) { if (d == '\\') pos[0]++; else if (d == '"') inStr = false; continue; }
                    if (d == '"') inStr = true;
                    else if (d == '{' || d == '[') depth++;
                    else if (d == '}' || d == ']') { if (depth == 0) break; depth--; }
                    else if (d == ',' && depth == 0) break;
                }
                // A JSON null, number or boolean comes back as its literal text, so null gives the
                // four-letter string null rather than a Java null, and the literal true reads the
                // same as the string "true"; a full JSON parser keeps these apart.
                m.put(key, s.substring(start, pos[0]).trim());
            }
        }
    }

    private static void skip(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
    }

    private static String str(String s, int[] pos) {
        StringBuilder sb = new StringBuilder();
        pos[0]++; // opening quote
        while (pos[0] < s.length()) {
            char c = s.charAt(pos[0]++);
            if (c == '"') break;
            if (c == '\\' && pos[0] < s.length()) {
                char e = s.charAt(pos[0]++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16)); pos[0] += 4; break;
                    default: sb.append(e);
                }
            } else sb.append(c);
        }
        return sb.toString();
    }
}
