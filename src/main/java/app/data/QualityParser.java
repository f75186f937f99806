/*
 * Holds a title split into base title, quality and suffix.
 */
package app.data;

import java.util.regex.Pattern;

public final class QualityParser {
    /**
     * Case-insensitive; e.g. "Final - HD" gives group 1 "Final" and group 2 "- HD".
     */
    public static final Pattern QUALITY_PATTERN = Pattern.compile("^(.+?)\\s+(- AQ|- SD|- HD|- FHD|- QHD|- UHD|- [248]K|- \\d{3,4}[pi](?:\\d{2,3})?|AQ|SD|HD|FHD|QHD|UHD|[248]K|\\d{3,4}[pi](?:\\d{2,3})?)$", Pattern.CASE_INSENSITIVE);
    public String baseTitle;
    public String quality;
    public String suffix;

}
