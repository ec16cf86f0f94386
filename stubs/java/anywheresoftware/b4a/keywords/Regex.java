// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords): regular expressions.
package anywheresoftware.b4a.keywords;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Regex {
    /** B4A split: trailing empty strings removed, empty text gives an empty array. */
    public static String[] Split(String pattern, String text) {
        if (text.length() == 0)
            return new String[0];
        return text.split(pattern);
    }

    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper m = new MatcherWrapper();
        m.setObject(Pattern.compile(pattern).matcher(text));
        return m;
    }

    public static class MatcherWrapper extends AbsObjectWrapper<Matcher> {
        public boolean Find() {
            return getObject().find();
        }

        public String getMatch() {
            return getObject().group();
        }
    }
}
