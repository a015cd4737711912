// Stand-in for FFmpegAndroid's FFmpeg: its Android binaries can't run here, so it hands each
// command on to the machine's own `ffmpeg` program (found on PATH).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.a.b_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class d_2 {

    private static d_2 instance;

    private d_2() {
    }

    public static d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /**
     * loadBinary: there is nothing to unpack, so this only checks that `ffmpeg -version` can be
     * started, and then reports start, success and finish at once.
     */
    public void a(j handler) throws b_2 {
        try {
            new ProcessBuilder("ffmpeg", "-version")
                    .redirectErrorStream(true)
                    .redirectOutput(new File("/dev/null"))
                    .start();
        } catch (IOException e) {
            throw new b_2("ffmpeg can't be started: " + e.getMessage());
        }
        handler.c();
        handler.b();
        handler.d();
    }

    /**
     * execute: runs `ffmpeg` with exactly these arguments on a background thread. The handler
     * hears on the main thread: start, each stderr line (a line ends in '\r' or '\n', so every
     * progress update is one), success or failure by the exit code with the whole stderr text,
     * then finish. stdin and stdout are /dev/null, so ffmpeg never waits on them.
     */
    public void a(String[] cmd, final f handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.c();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    Process process = new ProcessBuilder(command)
                            .redirectInput(new File("/dev/null"))
                            .redirectOutput(new File("/dev/null"))
                            .start();
                    BufferedReader stderr = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                    String line;
                    while ((line = stderr.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.b(progress);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e).append('\n');
                    exitCode = -1;
                }
                final boolean success = exitCode == 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.a(output.toString());
                        } else {
                            handler.c(output.toString());
                        }
                        handler.d();
                    }
                });
            }
        }).start();
    }
}
