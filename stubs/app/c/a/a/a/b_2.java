// Stand-in for the AndroidViewAnimations Techniques enum (obfuscated c.a.a.a.b_2; not served): only the constant this app uses.
package c.a.a.a;

public enum b_2 {
    FadeIn
}
