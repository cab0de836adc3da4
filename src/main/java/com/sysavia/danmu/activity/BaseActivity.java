/*
 * Declares only the shared packageName field; otherwise it inherits AppCompatActivity behaviour
 * unchanged.
 */
package com.sysavia.danmu.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities. Each subclass sets packageName to its page name in onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    protected String packageName;
}
