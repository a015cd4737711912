// Stand-in for FFmpegAndroid's FFmpegExecuteResponseHandler.
package com.github.hiteshsondhi88.libffmpeg;

public interface f {

    // onSuccess, with the whole stderr text
    void a(String output);

    // onProgress, one stderr line
    void b(String line);

    // onStart
    void c();

    // onFailure, with the whole stderr text
    void c(String output);

    // onFinish
    void d();
}
