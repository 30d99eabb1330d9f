/*
 * Shares one compiled regex for ${name} placeholders; its reluctant group makes "${a}${b}" two
 * matches, a and b.
 */
package com.yy.a.velrilor.channel.channelpk.syncbanner.pattern;

import java.util.regex.Pattern;

public class PlaceholderPatterns {
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{(.+?)\\}", Pattern.CASE_INSENSITIVE);
}
