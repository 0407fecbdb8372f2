// Stand-in for the support library's activity base (Home and Settings extend it), for running the app here.
package android.support.v4.app;

public class r extends android.app.Activity {
}
