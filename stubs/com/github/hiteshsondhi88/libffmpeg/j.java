// Stand-in for FFmpegAndroid's LoadBinaryResponseHandler: every callback is empty.
package com.github.hiteshsondhi88.libffmpeg;

public class j {

    // onFailure
    public void a() {
    }

    // onSuccess
    public void b() {
    }

    // onStart
    public void c() {
    }

    // onFinish
    public void d() {
    }
}
