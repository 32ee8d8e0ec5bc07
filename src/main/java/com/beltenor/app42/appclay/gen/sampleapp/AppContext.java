/*
 * Holds the app-wide theme and background settings as static fields and turns a one-letter theme
 * code into header, cell, tab and text colours and styles. setThemeProperties is the entry point:
 * it stores appTheme, picks a window style through setImageTheme or setApplicationThemeStyle
 * depending on isBackground, and copies the matching header and cell values. isBackground must be
 * set before that call. The getters and setHeaderTheme read appTheme and the header fields, so
 * they give theme results only after it.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.ffxidatabase.R;

/**
 * Application context object contains different variables to be used in all
 * classes throughout the life cycle of application
 * 
 * 
 */
public class AppContext {
	public static final String typeImg = ".jpg";
	public static final String customPagePath = "/images/clay/menu/";
	public static final String backgroundRepo="backgroundRepo/";
	public static String backgroundImage;
	public static String appName;
	public static boolean isBackground = false;
	public static BitmapDrawable drawableBackground;
	public static String appTheme = null;
	public static final String DashboardPath = "deliver/dashboardJSON?name=";
	public static String userID;
	public static int appThemeStyle;
	public static int textColor;

	/**
	 * Uses headerColor and headerimage, so a header styled before setThemeProperties gets the
	 * defaults; headerText must not be null because it is trimmed.
	 */
	public static void setHeaderTheme(TextView header, String headerText) {
		header.setGravity(Gravity.CENTER);
		header.setText(headerText.trim());
		header.setTextSize(20);
		header.setTextColor(headerColor);
		header.setBackgroundResource(headerimage);
	}

	/**
	 * Themes, TabLayouts, CellBacks and the two local arrays in setThemeProperties are parallel by
	 * index. They must keep the same order and length. For example, "k" at index 5 maps to
	 * tab_indicator_red, cell_style_red, rock and white text.
	 */
	public final static String[] Themes = { "a", "b", "c", "d", "e", "k", "l",
		"n", "q" };
	public final static int[] TabLayouts = { R.layout.tab_indicator,
		R.layout.tab_indicator_blue, R.layout.tab_indicator_gray,
		R.layout.tab_indicator_white, R.layout.tab_indicator_yellow,
		R.layout.tab_indicator_red, R.layout.tab_indicator_green,
		R.layout.tab_indicator_metalic, R.layout.tab_indicator_orange };
	public final static int[] CellBacks = { R.drawable.cell, R.drawable.cell,
		R.drawable.cell, R.drawable.cell, R.drawable.cell,
		R.drawable.cell_style_red, R.drawable.cell_style_green,
		R.drawable.cell_style_metalic, R.drawable.cell_style_orange };


	/**
	 * These defaults stay in effect until setThemeProperties finds a matching theme. An unknown
	 * theme leaves the current values unchanged.
	 */
	public static int headerimage = R.drawable.black;
	public static int headerColor = Color.WHITE;
	public static int cellBackground = R.drawable.cell;

	public static void setThemeProperties(String theme) {
		appTheme = theme;
		if (isBackground)
			setImageTheme();
		else
			setApplicationThemeStyle();
		// Worked case: "d" is index 3, which gives the white header drawable, black header text
		// and the plain cell background.
		int[] HeaderBackground = { R.drawable.black, R.drawable.blue,
				R.drawable.gray, R.drawable.white, R.drawable.yellow,
				R.drawable.rock, R.drawable.green, R.drawable.metalic,
				R.drawable.orange };
		final int[] HeaderColors = { Color.WHITE, Color.WHITE, Color.BLACK,
				Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE,
				Color.WHITE, Color.BLACK };

		int len = Themes.length;

		for (int i = 0; i < len; i++) {
			// Matching ignores case, so "K" selects the same entry as "k".
			if (Themes[i].equalsIgnoreCase(appTheme)) {
				headerColor = HeaderColors[i];
				headerimage = HeaderBackground[i];
				cellBackground = CellBacks[i];
				break;
			}
		}
	}

	public static void setImageTheme() {
		// Only k, l and n have their own styles; any other code, including the other entries in
		// Themes, gets the white image theme with black text.
		if (appTheme.equalsIgnoreCase("k")) {
			appThemeStyle = R.style.RedImageTheme;
			textColor = Color.WHITE;
		} else if (appTheme.equalsIgnoreCase("l")) {
			appThemeStyle = R.style.GreenImageTheme;
			textColor = Color.BLACK;
		} else if (appTheme.equalsIgnoreCase("n")) {
			appThemeStyle = R.style.MetalicImageTheme;
			textColor = Color.WHITE;
		} else {
			appThemeStyle = R.style.WhiteImageTheme;
			textColor = Color.BLACK;
		}
	}

	public static void setApplicationThemeStyle() {
		// Checks the same three codes as setImageTheme and falls back to the plain window style.
		if (appTheme.equalsIgnoreCase("k")) {
			appThemeStyle = R.style.RedTheme;
			textColor = Color.WHITE;

		} else if (appTheme.equalsIgnoreCase("l")) {
			appThemeStyle = R.style.GreenTheme;
			textColor = Color.BLACK;
		} else if (appTheme.equalsIgnoreCase("n")) {
			appThemeStyle = R.style.MetalicTheme;
			textColor = Color.WHITE;
		} else {

			appThemeStyle = R.style.WindowTitleBackground;
			textColor = Color.BLACK;
		}
	}

	public static int getHomeBackground() {
		if (appTheme.equalsIgnoreCase("k"))
			return Color.rgb(148, 32, 5);
		else if (appTheme.equalsIgnoreCase("l"))
			return Color.rgb(235, 234, 234);
		else if (appTheme.equalsIgnoreCase("n"))
			return Color.rgb(37, 46, 55);
		return Color.rgb(255, 255, 255);
	}

	public static int getTabTextColor() {
		// Theme a always uses white tab text; every other theme takes textColor from whichever
		// style method ran last.
		if (appTheme.equalsIgnoreCase("a"))
			return Color.WHITE;
		else
			return textColor;
	}

	public static String getTextColor() {
		// Returns hex colour strings rather than colour ints, and a background image forces white
		// whatever the theme.
		if (isBackground) {
			return "#ffffff";

		} else {
			if (appTheme.equalsIgnoreCase("k")
					|| appTheme.equalsIgnoreCase("n"))
				return "#ffffff";
			else
				return "#000000";
		}
	}

	public static int getTabLayout() {
		int len = Themes.length;

		for (int i = 0; i < len; i++) {
			if (Themes[i].equalsIgnoreCase(appTheme))
				return TabLayouts[i];
		}
		// A theme that matches no entry falls back to the first tab layout.
		return TabLayouts[0];

	}
}
