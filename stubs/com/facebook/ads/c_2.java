// Stand-in for Facebook Audience Network's AdError (no ad server here): the error message.
package com.facebook.ads;

public class c_2 {

    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    // getErrorMessage
    public String b() {
        return message;
    }
}
