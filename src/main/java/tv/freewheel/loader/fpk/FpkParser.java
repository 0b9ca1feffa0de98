/*
 * Reads an .fpk file through three entry points. probeHeader checks the header and caches the XML
 * length. getVersionXML and saveApkToFile probe first if needed, then each open a fresh stream and
 * skip to their offset, so calls may come in any order and no stream is held between them.
 */
package tv.freewheel.loader.fpk;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads an .fpk file: the 4 bytes "FPK1", the length of the version XML as a 4-byte big-endian
 * int, the version XML (UTF-8), then the apk bytes up to the end of the file.
 */
public class FpkParser {
    public static final String MAGIC = "FPK1";

    private final String path;
    /**
     * Stays -1 until a header passes the check, and probeIfNeeded uses that value to run
     * probeHeader.
     */
    private int xmlLength = -1;

    public FpkParser(String path) {
        this.path = path;
    }

    public void probeHeader() throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            byte[] magic = new byte[4];
            in.readFully(magic);
            int length = in.readInt();
            // Rejects a wrong magic, a negative length, or a length past the file's end. 8L makes
            // the sum a long so a large length cannot overflow. For a 100-byte file, length 92
            // passes (8 + 92 = 100) and 93 fails.
            if (!MAGIC.equals(new String(magic, "US-ASCII")) || length < 0 || 8L + length > new File(path).length()) {
                throw new IOException("bad fpk header: " + path);
            }
            xmlLength = length;
        } finally {
            in.close();
        }
    }

    public String getVersionXML() throws IOException {
        probeIfNeeded();
        DataInputStream in = openAt(8);
        try {
            // The array size is the checked length, so the read stays inside the file.
            byte[] xml = new byte[xmlLength];
            in.readFully(xml);
            return new String(xml, "UTF-8");
        } finally {
            in.close();
        }
    }

    public void saveApkToFile(String dst) throws IOException {
        probeIfNeeded();
        // Skips the 4-byte magic, the 4-byte length and the XML; e.g. xmlLength 120 makes the apk
        // start at byte 128.
        DataInputStream in = openAt(8 + xmlLength);
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void probeIfNeeded() throws IOException {
        if (xmlLength < 0) {
            probeHeader();
        }
    }

    private DataInputStream openAt(int offset) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            // Skips by reading and discarding offset bytes. A shorter file throws EOFException,
            // and the stream is closed before rethrowing, so the caller gets no stream.
            in.readFully(new byte[offset]);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        return in;
    }
}
