package creative.tech.videopename;

import android.app.Application;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.a.b_2;
import com.github.hiteshsondhi88.libffmpeg.d_2;
import com.github.hiteshsondhi88.libffmpeg.j;

/**
 * Application subclass whose onCreate runs once per process before any activity, so the ffmpeg
 * load below happens at startup.
 */
public class AppClass extends Application {

    private AppClass appInstance;

    private void loadFfmpeg() {
        d_2 ffmpeg = d_2.a(appInstance);
        try {
            ffmpeg.a(new j() {
                @Override
                public void a() {

                }

                @Override
                public void b() {
                    Log.e("jj", "onSuccess: ");

                }

                @Override
                public void c() {

                }

                @Override
                public void d() {

                }
            });
        } catch (b_2 e) {
            // Loading failure is ignored
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before loadFfmpeg, which passes this field to d_2.a; calling it first
        // would pass null.
        appInstance = this;
        loadFfmpeg();
    }
}
