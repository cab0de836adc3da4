package com.sysavia.danmu.activity;

/**
 * The older details screen's video player: plays the "url" extra as VideoPlayerActivity does.
 */
public class VplayerActivity extends VideoPlayerActivity {
}
