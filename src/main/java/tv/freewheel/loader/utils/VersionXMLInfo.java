package tv.freewheel.loader.utils;

/**
 * What the version XML of an .fpk file says about the apk it carries.
 */
public class VersionXMLInfo {
    public String apkVersion;
    public String apiVersion;
    /**
     * Taken from the fileSize element; the parser rejects text that is not a number.
     */
    public long fileSize;
    public String checksum;
    public String checksumAlgorithm;
}
