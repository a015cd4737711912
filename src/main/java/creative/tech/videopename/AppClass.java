/*
 * An Application subclass that, once the process starts, asks the FFmpeg wrapper library to load
 * its binary for this app. Only a successful load leaves a trace, a log entry. The other callbacks
 * are empty, and an unsupported-device exception is swallowed, so the app starts either way.
 */
package creative.tech.videopename;

import android.app.Application;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class AppClass extends Application {

    private AppClass appInstance;

    private void loadFfmpeg() {
        FFmpeg ffmpeg = FFmpeg.getInstance(appInstance);
        try {
            // loadBinary reports its outcome through this handler rather than a return value. Only
            // onSuccess does anything.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    Log.e("jj", "onSuccess: ");

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Loading failure is ignored
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before loadFfmpeg, which passes this field to FFmpeg.getInstance; calling
        // it first would pass null.
        appInstance = this;
        loadFfmpeg();
    }
}
