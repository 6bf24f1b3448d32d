package com.perception.soc.hk;

import android.app.Activity;

public class MainActivity extends Activity {
}
