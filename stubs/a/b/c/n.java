// Stand-in for the support library's activity class under its shrunk name, which no registry serves.
package a.b.c;

import android.app.Activity;

public class n extends Activity {
}
