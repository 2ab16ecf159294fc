// Stand-in for the support library's FragmentTransaction under its obfuscated name.
package android.support.v4.app;

public class ai extends FragmentTransaction {
	ai(android.app.FragmentTransaction t) { super(t); }
}
