/*
 * Maps emoji codes to mipmap drawable resource ids and exposes the codes as an ordered list. A
 * static LinkedHashMap is filled by an instance initializer when the class loads, and a static
 * block then copies its keys into a list in the map's iteration order. getResId looks a code up in
 * that map, and getKeys returns the list. Both members read state built at class load, so callers
 * need no setup call before using them.
 */
package app.util2;

import com.dorlenia.quelian.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmojiMap {
    /**
     * LinkedHashMap iterates keys in the order they were first put, and that order is what getKeys
     * later returns. A put with a key already present replaces the value but keeps the key's
     * original position.
     */
    private static final Map<String, Integer> codeToResId = new LinkedHashMap<String, Integer>()
    {{
        put("", R.mipmap.emoji_001);
        put("", R.mipmap.emoji_002);
        put("", R.mipmap.emoji_003);
        put("", R.mipmap.emoji_004);
        put("", R.mipmap.emoji_005);
        put("", R.mipmap.emoji_006);
        put("", R.mipmap.emoji_007);
        put("", R.mipmap.emoji_008);
        put("", R.mipmap.emoji_009);
        put("", R.mipmap.emoji_010);
        put("", R.mipmap.emoji_011);
        put("", R.mipmap.emoji_012);
        put("", R.mipmap.emoji_013);
        put("", R.mipmap.emoji_014);
        put("", R.mipmap.emoji_015);
        put("", R.mipmap.emoji_016);
        put("", R.mipmap.emoji_017);
        put("", R.mipmap.emoji_018);
        put("", R.mipmap.emoji_019);
        put("", R.mipmap.emoji_020);
        put("", R.mipmap.emoji_021);
        put("", R.mipmap.emoji_022);
        put("", R.mipmap.emoji_023);
        put("", R.mipmap.emoji_024);
        put("", R.mipmap.emoji_025);
        put("", R.mipmap.emoji_026);
        put("", R.mipmap.emoji_027);
        put("", R.mipmap.emoji_028);
        put("", R.mipmap.emoji_029);
        put("", R.mipmap.emoji_030);
        put("", R.mipmap.emoji_031);
        put("", R.mipmap.emoji_032);
        put("", R.mipmap.emoji_033);
        put("", R.mipmap.emoji_034);
        put("", R.mipmap.emoji_035);
        put("", R.mipmap.emoji_036);
        put("", R.mipmap.emoji_037);
        put("", R.mipmap.emoji_038);
        put("", R.mipmap.emoji_039);
        put("", R.mipmap.emoji_040);
        put("", R.mipmap.emoji_041);
        put("", R.mipmap.emoji_042);
        put("", R.mipmap.emoji_043);
        put("", R.mipmap.emoji_044);
        put("", R.mipmap.emoji_045);
        put("", R.mipmap.emoji_046);
        put("", R.mipmap.emoji_047);
        put("", R.mipmap.emoji_048);
        put("", R.mipmap.emoji_049);
        put("", R.mipmap.emoji_050);
        put("", R.mipmap.emoji_051);
        put("", R.mipmap.emoji_052);
        put("", R.mipmap.emoji_053);
        put("", R.mipmap.emoji_054);
        put("", R.mipmap.emoji_055);
        put("[666]", R.mipmap.emoji_056);
        put("", R.mipmap.emoji_057);
        put("", R.mipmap.emoji_058);
        put("", R.mipmap.emoji_059);
        put("", R.mipmap.emoji_060);
        put("", R.mipmap.emoji_061);
        put("", R.mipmap.emoji_062);
        put("", R.mipmap.emoji_063);
        put("", R.mipmap.emoji_064);
        put("", R.mipmap.emoji_065);
        put("", R.mipmap.emoji_066);
        put("", R.mipmap.emoji_067);
        put("", R.mipmap.emoji_068);
        put("", R.mipmap.emoji_069);
        put("", R.mipmap.emoji_070);
        put("", R.mipmap.emoji_071);
        put("", R.mipmap.emoji_072);
        put("", R.mipmap.emoji_073);
        put("", R.mipmap.emoji_074);
        put("", R.mipmap.emoji_075);
        put("", R.mipmap.emoji_076);
        put("", R.mipmap.emoji_077);
        put("", R.mipmap.emoji_078);
        put("", R.mipmap.emoji_079);
        put("", R.mipmap.emoji_080);
        put("", R.mipmap.emoji_081);
        put("", R.mipmap.emoji_082);
        put("", R.mipmap.emoji_083);
        put("", R.mipmap.emoji_084);
        put("", R.mipmap.emoji_085);
        put("", R.mipmap.emoji_086);
        put("", R.mipmap.emoji_087);
        put("", R.mipmap.emoji_088);
        put("", R.mipmap.emoji_089);
        put("", R.mipmap.emoji_090);
        put("", R.mipmap.emoji_091);
        put("", R.mipmap.emoji_092);
        put("", R.mipmap.emoji_093);
        put("", R.mipmap.emoji_094);
        put("", R.mipmap.emoji_095);
        put("", R.mipmap.emoji_096);
        put("", R.mipmap.emoji_097);
        put("", R.mipmap.emoji_098);
        put("", R.mipmap.emoji_099);
        put("", R.mipmap.emoji_100);
        put("", R.mipmap.emoji_101);
        put("", R.mipmap.emoji_102);
        put("", R.mipmap.emoji_103);
    }};

    /**
     * Filled once by the static block below and never changed inside this class, so it holds the
     * map's keys in the map's own iteration order.
     */
    private static final List<String> keys = new ArrayList<>();

    static {
        // This runs after codeToResId is assigned because static initializers execute in textual
        // order. If the two declarations were swapped, this loop would read a null map and class
        // loading would fail.
        for (Map.Entry<String, Integer> entry : codeToResId.entrySet()) {
            keys.add(entry.getKey());
        }
    }

    /**
     * Returns null, not 0, for a code with no entry, so callers must check for null before
     * unboxing the result to an int resource id.
     */
    public static Integer getResId(String code) {
        return codeToResId.get(code);
    }

    /**
     * Returns the shared static list itself, so a caller that adds or removes items changes what
     * every later caller sees.
     */
    public static List<String> getKeys() {
        return keys;
    }
}
