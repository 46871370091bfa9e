// Stand-in for the old Android support library (support-v4), which no registry here serves; ACRA 4.9.2 was
// built against it. Hands on to androidx, which does the same work.
package android.support.v4.app;

/** The base of ACRA's report dialog. */
public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
