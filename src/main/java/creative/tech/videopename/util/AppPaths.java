package creative.tech.videopename.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the app keeps its files. Videos are saved in rootDir/appDir, the sticker overlay in
 * rootDir/appDir/tempDir/overlayName, and My Creations scans baseDir/creationsFolder, which is the
 * same folder.
 */
public class AppPaths {

    /**
     * Read once at class load. rootDir is derived from it then and does not follow later changes.
     */
    public static File baseDir = Environment.getExternalStorageDirectory();

    public static String creationsFolder = "VideoPeName";

    public static String rootDir = baseDir.getAbsolutePath();

    /**
     * The same string as creationsFolder, so saved videos land where My Creations scans.
     */
    public static String appDir = creationsFolder;

    public static String tempDir = "temp";

    public static String overlayName = "overlay.png";

    /**
     * The last saved video, read by the share screen.
     */
    public static String videoPath;

    /**
     * Writes the bitmap as a PNG to rootDir/appDir/tempDir/overlayName, making the folders first.
     * A failed write is only logged; ffmpeg then fails on the missing overlay.
     */
    public static void saveOverlay(Bitmap bitmap) {
        File dir = new File(rootDir + "/" + appDir + "/" + tempDir);
        // The mkdirs result is ignored; a folder that already exists is fine.
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, overlayName));
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
