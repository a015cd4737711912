// Stand-in for FFmpegAndroid's FFmpegNotSupportedException: ffmpeg can't be run here.
package com.github.hiteshsondhi88.libffmpeg.a;

public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
