/*
 * Pairs an eight-entry int array with index fields 0 to 7 that name each position, so
 * TvCardButton[TvCardButton_cardIcon] reads 2130968744.
 */
package app.resources;

public abstract class StyleableIds {

    /**
     * Has no initializer, so it defaults to 0, the first position.
     */
    public static int TvCardButton_android_textSize;
    public static int TvCardButton_android_textColor = 1;
    public static int TvCardButton_android_text = 2;
    public static int TvCardButton_cardIcon = 3;
    public static int TvCardButton_cardIconPadding = 4;
    public static int TvCardButton_cardIconSize = 5;
    public static int TvCardButton_cardIconTint = 6;
    public static int TvCardButton_nextFocusDownIfVisible = 7;
    public static int[] TvCardButton = {16842901, 16842904, 16843087, 2130968744, 2130968745, 2130968746, 2130968747,
            2130969493};

}
