// Stand-in for Google Mobile Ads' AdListener (no ad server here): every callback is empty;
// a(int) is the load failure, which is the only one the stand-ins call.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
