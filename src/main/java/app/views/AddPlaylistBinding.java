/*
 * Views of the add-playlist form (dialog_add_playlist): the title, URL, user name and password
 * inputs and the credentials section that holds the last two.
 */
package app.views;

public final class AddPlaylistBinding {
    public final Object titleInput;
    public final Object urlInput;
    public final Object usernameInput;
    public final Object passwordInput;
    public final Object credentialsLayout;

    public AddPlaylistBinding(Object titleInput, Object urlInput, Object usernameInput, Object passwordInput, Object credentialsLayout) {
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.credentialsLayout = credentialsLayout;
    }
}
