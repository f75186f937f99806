/*
 * Holds named int values in public static, non-final fields of an abstract class. Callers read
 * them by name, for example StyleIds.AppTheme, and get whatever value is current at the time of
 * the read, since nothing marks the fields final. The existing headings and blank lines group
 * names only, and no code here reads or changes the fields.
 */
package app.resources;

public abstract class StyleIds {

    /**
     * All values in this class are distinct, so each maps back to one name. They are not in
     * declaration order: AlertDialogBodyText is 2132017154, one below AlertDialogTitleText.
     */
    public static int AlertDialogTitleText = 2132017155;
    public static int AlertDialogBodyText = 2132017154;
    public static int ListItemAppearance = 2132017491;
    public static int CircleShape = 2132017452;
    public static int RoundedShape = 2132017530;
    public static int RoundedAlertDialogShape = 2132017529;


    public static int BottomSheet = 2132017447;
    public static int BottomSheetDialog = 2132017448;
    public static int FullScreenBottomSheetDialog = 2132017489;
    public static int FullScreenBottomSheetStyle = 2132017490;

    public static int SpinnerStyle = 2132017614;
    public static int CustomEditText = 2132017455;
    public static int CustomTextInputLayout = 2132017456;
    public static int CustomChipStyle = 2132017454;
    public static int PlaylistChipStyle = 2132017528;
    public static int CustomAlertDialog = 2132017453;
    public static int MyMaterialDialogTheme = 2132017512;
    public static int MyPopupMenu = 2132017513;

    //Settings
    public static int SettingsArrowStyle = 2132017548;
    public static int SettingsCardStyle = 2132017549;
    public static int SettingsTextStyle = 2132017551;
    public static int SettingsIconStyle = 2132017550;

    //Base Style
    public static int Base_AppTheme = 2132017175;
    public static int AppTheme_TabStyle = 2132017166;
    public static int AppTheme = 2132017165;

    public static int AppTheme_TextStyle = 2132017167;
    public static int AppearanceFoundation_Tiny = 2132017169;
    public static int AppThemeNoActionBarTitle = 2132017168;

    //Toolbar
    public static int ToolbarTitleStyle = 2132017963;
    public static int ToolbarTitleFont = 2132017962;

    //Tv
    public static int ThemeTvDialog = 2132017961;
    public static int TvTheme = 2132017965;

    public static int TabTextStyle = 2132017615;
    /**
     * These two hold the largest values in the class, 2132018350 and 2132018349. All the other
     * values lie between 2132017154 and 2132017965.
     */
    public static int Widget_Slopes_TextInputLayout_Form = 2132018350;
    public static int Widget_Slopes_TextInputEditText = 2132018349;
    public static int Theme_Support_Transparent = 2132017846;

    public static int TrackSelectionDialogThemeOverlay = 2132017964;
}
