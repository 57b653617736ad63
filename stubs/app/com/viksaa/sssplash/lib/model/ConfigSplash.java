// Stand-in for the AwesomeSplash ConfigSplash (not served): the setters this app calls, plus getters for the splash base.
package com.viksaa.sssplash.lib.model;

import com.daimajia.androidanimations.library.Techniques;

public class ConfigSplash {
    /**
     * The reveal duration and both reveal flags are stored but have no getters, so in this stub
     * they change nothing. In AwesomeSplash they drive the circular reveal of the background.
     */
    private int revealDuration = 1000;
    private int logoDuration = 1000;
    private int titleDuration = 1000;
    private int backgroundColorRes;
    private int logoRes;
    private int revealFlagX;
    private int revealFlagY;
    private int titleColorRes;
    private Techniques logoTechnique;
    private Techniques titleTechnique;
    private float titleSize = 18f;
    private String titleFont;
    private String title = "";

    public void setAnimCircularRevealDuration(int ms) { revealDuration = ms; }

    public void setAnimLogoSplashDuration(int ms) { logoDuration = ms; }

    public void setAnimTitleDuration(int ms) { titleDuration = ms; }

    public void setBackgroundColor(int colorRes) { backgroundColorRes = colorRes; }

    public void setLogoSplash(int drawableRes) { logoRes = drawableRes; }

    public void setRevealFlagX(int flag) { revealFlagX = flag; }

    public void setRevealFlagY(int flag) { revealFlagY = flag; }

    public void setTitleTextColor(int colorRes) { titleColorRes = colorRes; }

    public void setAnimLogoSplashTechnique(Techniques technique) { logoTechnique = technique; }

    public void setAnimTitleTechnique(Techniques technique) { titleTechnique = technique; }

    public void setTitleTextSize(float sp) { titleSize = sp; }

    public void setTitleFont(String assetPath) { titleFont = assetPath; }

    public void setTitleSplash(String text) { title = text; }

    public int getLogoDuration() { return logoDuration; }

    public int getTitleDuration() { return titleDuration; }

    public int getBackgroundColorRes() { return backgroundColorRes; }

    public int getLogoRes() { return logoRes; }

    public int getTitleColorRes() { return titleColorRes; }

    public Techniques getLogoTechnique() { return logoTechnique; }

    public Techniques getTitleTechnique() { return titleTechnique; }

    public float getTitleSize() { return titleSize; }

    public String getTitleFont() { return titleFont; }

    public String getTitle() { return title; }
}
