package cn.solrelin.checkversion.activity;

import android.app.Activity;

/** The screen that follows the version check's loading screen. */
public class NextActivity extends Activity {
}
