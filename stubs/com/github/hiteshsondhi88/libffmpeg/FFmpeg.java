// Stand-in for FFmpegAndroid's FFmpeg: its Android binaries can't run here, so it hands each
// command on to the machine's own `ffmpeg` program (found on PATH).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * There is nothing to unpack, so this only checks that `ffmpeg -version` can be
     * started, and then reports start, success and finish at once.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        try {
            new ProcessBuilder("ffmpeg", "-version")
                    .redirectErrorStream(true)
                    .redirectOutput(new File("/dev/null"))
                    .start();
        } catch (IOException e) {
            throw new FFmpegNotSupportedException("ffmpeg can't be started: " + e.getMessage());
        }
        // These run at once on the caller's thread, unlike the library, which calls them back from
        // a background load task.
        handler.onStart();
        handler.onSuccess();
        handler.onFinish();
    }

    /**
     * Runs `ffmpeg` with exactly these arguments on a background thread. The handler
     * hears on the main thread: start, each stderr line (a line ends in '\r' or '\n', so every
     * progress update is one), success or failure by the exit code with the whole stderr text,
     * then finish. stdin and stdout are /dev/null, so ffmpeg never waits on them.
     */
    public void execute(String[] cmd, final FFmpegExecuteResponseHandler handler) {
        // Nothing here checks for a command already running, unlike the library, which throws
        // FFmpegCommandAlreadyRunningException then.
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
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
                                handler.onProgress(progress);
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
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
