// Stand-in for FFmpegAndroid's FFmpegExecuteResponseHandler.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler {

    // with the whole stderr text
    void onSuccess(String output);

    // one stderr line
    void onProgress(String line);

    void onStart();

    // with the whole stderr text
    void onFailure(String output);

    void onFinish();
}
