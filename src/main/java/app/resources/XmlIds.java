/*
 * Holds four named int values in public static, non-final fields.
 */
package app.resources;

public abstract class XmlIds {
    public static int data_extraction_rules = 2132148225;
    public static int backup_rules = 2132148224;
    public static int remote_config_defaults = 2132148228;
    public static int provider_paths = 2132148227;
}
