package tv.freewheel.loader.fpk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import tv.freewheel.ad.interfaces.InterfaceVersion;

/**
 * Makes .fpk files in FpkParser's layout, with InterfaceVersion's API version and the apk's size
 * and MD5: for the tests, and for src/main/assets/AdManager.fpk (see README):
 * java -cp target/classes:target/test-classes tv.freewheel.loader.fpk.FpkMaker OUT.fpk APK APK_VERSION
 */
public class FpkMaker {
    public static byte[] make(byte[] apk, String apkVersion) throws Exception {
        // %032x restores the leading zeros that BigInteger drops. A digest starting with byte 0x0a
        // would otherwise give 31 hex digits, not 32.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<version>\n"
                + "  <apkVersion>" + apkVersion + "</apkVersion>\n"
                + "  <apiVersion>" + InterfaceVersion.FW_ANDROID_INTERFACE_VERSION + "</apiVersion>\n"
                + "  <fileSize>" + apk.length + "</fileSize>\n"
                + "  <checksum>" + md5 + "</checksum>\n"
                + "  <checksumAlgorithm>MD5</checksumAlgorithm>\n</version>\n").getBytes("UTF-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: MAGIC, then the XML length as a 4-byte big-endian int, then the XML, then the
        // apk bytes to the end of the file. writeBytes keeps only the low byte of each char.
        // Example: 300 XML bytes give 00 00 01 2C.
        out.writeBytes(FpkParser.MAGIC);
        out.writeInt(xml.length);
        out.write(xml);
        out.write(apk);
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        // Arguments are OUT, APK, APK_VERSION in that order. OUT is overwritten.
        Files.write(Paths.get(args[0]), make(Files.readAllBytes(Paths.get(args[1])), args[2]));
    }
}
