/* Stand-in for the old support library's Fragment: arouter-compiler looks this type up while it
 * generates the route tables, and the app (built on AndroidX) has no support library. */
package android.support.v4.app;

public class Fragment {
}
