package com.NorsaVex.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The live-stream screen belongs to the rest of the program; the socket listener only reads the
 * running instance and flips its live flag.
 */
public class LiveStreamActivity extends AppCompatActivity {
    /**
     * Static so the socket listener can reach the running screen without holding a reference.
     */
    public static LiveStreamActivity liveStreamActivity;
    public boolean is_live;
}
