// Part of the market update SDK's internals (unnamed.FileUtils), written from its callers: sizes,
// storage checks, md5 and signer checks of a downloaded apk.
package unnamed;

import android.content.pm.Signature;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileUtils {

    /** 1536 gives "1.50KB"; with withUnit false only the number. */
    public static String formatSize(long size, boolean withUnit) {
        String[] units = { "B", "KB", "MB", "GB" };
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = String.format("%.2f", value);
        return withUnit ? number + units[unit] : number;
    }

    public static boolean verifyMd5(String path, String md5) {
        return md5 != null && md5.length() > 0 && md5.equalsIgnoreCase(Md5Utils.md5(new File(path)));
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free space of external storage in MB. */
    public static long getAvailableSpace() {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes() / (1024 * 1024);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The hash codes of the certificates that signed the apk's manifest, joined by commas.
     */
    public static String getSignature(String apkPath) throws IOException {
        JarFile jar = new JarFile(apkPath);
        try {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                return "";
            }
            InputStream in = jar.getInputStream(entry);
            byte[] buf = new byte[8192];
            while (in.read(buf) != -1) {
                // certificates are known only once the entry has been read through
            }
            in.close();
            Certificate[] certs = entry.getCertificates();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; certs != null && i < certs.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(new Signature(certs[i].getEncoded()).hashCode());
            }
            return sb.toString();
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new IOException(e);
        } finally {
            jar.close();
        }
    }
}
