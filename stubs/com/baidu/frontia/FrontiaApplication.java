// Stand-in for the Baidu push SDK's application class (not served): a plain android.app.Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
