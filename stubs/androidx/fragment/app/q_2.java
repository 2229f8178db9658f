// Stand-in for the app's obfuscated FragmentActivity: an activity that hosts fragments.
package androidx.fragment.app;

public class q_2 extends FragmentActivity {
}
