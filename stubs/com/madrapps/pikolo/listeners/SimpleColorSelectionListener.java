// Stand-in for Pikolo's SimpleColorSelectionListener (not served): override what you need.
package com.madrapps.pikolo.listeners;

public class SimpleColorSelectionListener {

    public void onColorSelected(int color) {
    }
}
