package com.selmenix.videoplay;

import android.app.Application;

/**
 * Base application class that AppController extends.
 */
public class MyApplication extends Application {
}
