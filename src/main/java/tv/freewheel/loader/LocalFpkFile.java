/*
 * Turns a packaged ad-manager bundle on disk into a loaded, verified class. Both the integrity
 * check and the loading path do the same steps: parse the header and version XML with FpkParser,
 * which fills versionXMLInfo; write the embedded APK next to this file; check its size and MD5
 * against the XML; then delete the temporary APK in a finally block. Loading hands the APK to a
 * DexClassLoader that writes into the host activity's files directory. If the class is missing
 * there, it falls back to a statically linked class. The loaded class is cached in adManagerClass,
 * so later calls skip extraction.
 */
package tv.freewheel.loader;

import android.app.Activity;
import android.os.Build;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import tv.freewheel.loader.fpk.FpkParser;
import tv.freewheel.loader.utils.Logger;
import tv.freewheel.loader.utils.VersionXMLInfo;
import tv.freewheel.loader.utils.VersionXMLParser;

public class LocalFpkFile extends File {
    class DEXFilenameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Matches only names that start with FWAdManager and end with .dex, which are the
            // files clearDexCacheFiles removes from the host files directory.
            return name.startsWith("FWAdManager") && name.endsWith(".dex");
        }
    }

    private static final long serialVersionUID = 267370249776948939L;
    private VersionXMLInfo versionXMLInfo = null;
    private Class<?> adManagerClass = null;
    private Activity hostActivity = null;
    private Logger logger = Logger.getLogger(this);

    public LocalFpkFile(String path, Activity hostActivity) {
        super(path);
        this.hostActivity = hostActivity;
    }

    protected void checkFpkIntegrity() throws AdManagerLoader.FpkBrokenException {
        // The extracted APK exists only for this check and is removed in the finally block even
        // when verification throws.
        File extractedApkFile = extractVersionInfoAndApkFile();
        try {
            checkApkIntegrity(extractedApkFile);
        } finally {
            extractedApkFile.delete();
        }
    }

    protected Class<?> loadAdManagerClass() throws AdManagerLoader.FpkBrokenException {
        logger.debug("loadAdManagerClass");
        // Only the first successful call extracts and loads; a call that throws leaves the field
        // null, so the next call tries again.
        if (adManagerClass == null) {
            File extractedApkFile = extractVersionInfoAndApkFile();
            try {
                checkApkIntegrity(extractedApkFile);
                adManagerClass = loadLocalApk(extractedApkFile);
            } finally {
                extractedApkFile.delete();
            }
        }
        return adManagerClass;
    }

    protected void renameTo(String dst) {
        // Delegates to File.renameTo; this object still reports its old path afterwards, because
        // File paths cannot change.
        renameTo(new File(dst));
    }

    protected String getApkVersion() {
        // Stays null until extractVersionInfo has parsed the version XML, so callers must extract
        // first.
        return versionXMLInfo == null ? null : versionXMLInfo.apkVersion;
    }

    protected String getApiVersion() {
        return versionXMLInfo == null ? null : versionXMLInfo.apiVersion;
    }

    private String calcApkFileMd5sum(File extractedApkFile) {
        InputStream is = null;
        try {
            is = new FileInputStream(extractedApkFile);
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            DigestInputStream dis = new DigestInputStream(is, algorithm);
            byte[] buffer = new byte[8192];
            // Reading through the DigestInputStream feeds every byte into the digest, so the loop
            // needs no body.
            while (dis.read(buffer) != -1)
                ;
            byte[] digest = algorithm.digest();
            // Signum 1 treats the digest as unsigned, and %032x pads with zeros, so a digest whose
            // first byte is 0x0a still gives 32 hex characters instead of 31.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, such as an unreadable file, ends in a null return, and a null never
            // matches the expected checksum in checkApkIntegrity.
            logger.error("");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    protected void checkApkIntegrity(File extractedApkFile) throws AdManagerLoader.FpkBrokenException {
        // Requires extractVersionInfo to have run, because the expected size and checksum come
        // from the parsed XML.
        if (versionXMLInfo == null) {
            throw new AdManagerLoader.FpkBrokenException("checkApkIntegrity failed: no version xml info");
        }

        VersionXMLInfo vxi = versionXMLInfo;
        logger.debug("checkApkIntegrity: fileSize: " + vxi.fileSize + ", checksum: " + vxi.checksum + ", vxi.checksumAlgorithm: "
                + vxi.checksumAlgorithm);

        // check filesize
        if (extractedApkFile.length() != vxi.fileSize) {
            throw new AdManagerLoader.FpkBrokenException("checkApkIntegrity failed, filesize: " + extractedApkFile.length() + ", filesize in xml info: " + vxi.fileSize);
        }

        // Only MD5 is accepted; a missing checksum or any other algorithm name counts as a broken
        // package.
        if (vxi.checksum != null && vxi.checksumAlgorithm.equals("MD5")) {
            String md5sum = this.calcApkFileMd5sum(extractedApkFile);
            if (!vxi.checksum.equalsIgnoreCase(md5sum)) {
                throw new AdManagerLoader.FpkBrokenException("checkApkIntegrity failed, md5sum: " + md5sum + ", checksum in xml info: " + vxi.checksum);
            }
        } else {
            throw new AdManagerLoader.FpkBrokenException("checkApkIntegrity: no checksum in vxi");
        }
    }

    private void clearDexCacheFiles() {
        FilenameFilter filter = new DEXFilenameFilter();
        File dir = this.hostActivity.getFilesDir();
        File[] fs = dir.listFiles(filter);
        // listFiles returns null when the directory cannot be listed, hence the null guard.
        for (int i = 0; fs != null && i < fs.length; ++i) {
            fs[i].delete();
        }
    }

    /**
     * Leaves versionXMLInfo set as a side effect and returns the parser with its header already
     * probed, so the caller can extract the APK from it.
     */
    protected FpkParser extractVersionInfo() throws AdManagerLoader.FpkBrokenException {
        try {
            FpkParser fpkParser = new FpkParser(getAbsolutePath());
            fpkParser.probeHeader();
            VersionXMLParser vxp = new VersionXMLParser();
            this.versionXMLInfo = vxp.parse(fpkParser.getVersionXML());
            return fpkParser;
        } catch (IOException e) {
            e.printStackTrace();
            throw new AdManagerLoader.FpkBrokenException("extractVersionInfo IOException: " + getAbsolutePath() + ", error: " + e.getMessage());
        } catch (VersionXMLParser.IllegalVersionXMLException e) {
            throw new AdManagerLoader.FpkBrokenException("extractVersionInfo IllegalVersionXMLException: " + getAbsolutePath() + ", error: " + e.getMessage());
        }
    }

    protected File extractVersionInfoAndApkFile() throws AdManagerLoader.FpkBrokenException {
        // For a package at /data/x.fpk, the temporary APK becomes /data/x.fpk.apk.
        String extractedApkFilePath = getAbsolutePath() + ".apk";
        try {
            File extractedApkFile = new File(extractedApkFilePath);
            FpkParser fpkParser = extractVersionInfo();
            fpkParser.saveApkToFile(extractedApkFilePath);
            return extractedApkFile;
        } catch (IOException e) {
            e.printStackTrace();
            throw new AdManagerLoader.FpkBrokenException("extractVersionAndApkFile IOException: " + extractedApkFilePath + ", error: " + e.getMessage());
        } catch (AdManagerLoader.FpkBrokenException e) {
            // Wraps the exception again only to add the target APK path to the message.
            throw new AdManagerLoader.FpkBrokenException("extractVersionAndApkFile FpkBrokenException: " + extractedApkFilePath + ", error: " + e.getMessage());
        }
    }

    private Class<?> loadLocalApk(File extractedApkFile) throws AdManagerLoader.FpkBrokenException {
        Class<?> c;
        logger.debug("Android version:" + Build.VERSION.RELEASE);

        try {
            // The lock on AdManagerLoader.class keeps the clearing and loading steps from
            // overlapping across instances, which share the same files directory.
            synchronized (AdManagerLoader.class) {
                // Clearing first removes matching .dex files left over from an earlier load.
                clearDexCacheFiles();

                DexClassLoader cl = new DexClassLoader(extractedApkFile.getAbsolutePath(), this.hostActivity.getFilesDir().getAbsolutePath(), null,
                        this.hostActivity.getClass().getClassLoader());
                // Passing true runs the class's static initializers during this lookup.
                c = Class.forName("tv.freewheel.ad.AdManager", true, cl);
            }
        } catch (ClassNotFoundException e0) {
            String errorMsg = e0.getMessage();
            try {
                // If the APK lacks the class, the host app's own class loader is tried for a
                // statically linked copy.
                c = Class.forName("tv.freewheel.staticlib.ad.AdManager", true, this.hostActivity.getClass().getClassLoader());
                logger.info("load AdManager from static linked lib");
                return c;
            } catch (ClassNotFoundException e1) {
                throw new AdManagerLoader.FpkBrokenException("AdManager Class not found in apk file: " + extractedApkFile.getAbsolutePath() + ", error: " + errorMsg + " and "
                        + e1.getMessage());
            }
        } finally {
            // Runs on success, on the fallback path and on failure alike.
            clearDexCacheFiles();
        }
        return c;
    }

}
