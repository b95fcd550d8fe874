/*
 * Stand-in for the Android support library's Fragment (not served beyond r7): the platform's
 * Fragment, so a platform FragmentManager holds it.
 */
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one extends the platform Fragment.
 */
public class Fragment extends android.app.Fragment
{
}
