// Stand-in for the AwesomeSplash ConfigSplash (obfuscated c.f.a.a.f.a_2; not served): the setters this app calls, plus getters for the splash base.
package c.f.a.a.f;

import c.a.a.a.b_2;

public class a_2 {
    private int revealDuration = 1000;
    private int logoDuration = 1000;
    private int titleDuration = 1000;
    private int backgroundColorRes;
    private int logoRes;
    private int revealFlagX;
    private int revealFlagY;
    private int titleColorRes;
    private b_2 logoTechnique;
    private b_2 titleTechnique;
    private float titleSize = 18f;
    private String titleFont;
    private String title = "";

    // animCircularRevealDuration
    public void a(int ms) { revealDuration = ms; }

    // animLogoSplashDuration
    public void b(int ms) { logoDuration = ms; }

    // animTitleDuration
    public void c(int ms) { titleDuration = ms; }

    // backgroundColor (colour resource)
    public void d(int colorRes) { backgroundColorRes = colorRes; }

    // logoSplash (drawable resource)
    public void e(int drawableRes) { logoRes = drawableRes; }

    // revealFlagX
    public void f(int flag) { revealFlagX = flag; }

    // revealFlagY
    public void g(int flag) { revealFlagY = flag; }

    // titleTextColor (colour resource)
    public void h(int colorRes) { titleColorRes = colorRes; }

    // animLogoSplashTechnique
    public void a(b_2 technique) { logoTechnique = technique; }

    // animTitleTechnique
    public void b(b_2 technique) { titleTechnique = technique; }

    // titleTextSize (sp)
    public void a(float sp) { titleSize = sp; }

    // titleFont (asset path)
    public void a(String assetPath) { titleFont = assetPath; }

    // titleSplash
    public void b(String text) { title = text; }

    public int getLogoDuration() { return logoDuration; }

    public int getTitleDuration() { return titleDuration; }

    public int getBackgroundColorRes() { return backgroundColorRes; }

    public int getLogoRes() { return logoRes; }

    public int getTitleColorRes() { return titleColorRes; }

    public b_2 getLogoTechnique() { return logoTechnique; }

    public b_2 getTitleTechnique() { return titleTechnique; }

    public float getTitleSize() { return titleSize; }

    public String getTitleFont() { return titleFont; }

    public String getTitle() { return title; }
}
