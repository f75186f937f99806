/*
 * The views of the update dialog (fragment_update) that UpdateDialog.onCreateView keeps; the
 * handlers cast each one to its widget type.
 */
package app.binding;

public final class UpdateBinding {
    public Object changelogTxt;
    public Object downloadProgress;
    public Object laterBtn;
    public Object percentTxt;
    public Object progressContainer;
    public Object sizeTxt;
    public Object updateBtn;
    public Object updateContainer;
    public Object updateTxt;
    public Object webBtn;
}
