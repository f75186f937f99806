/*
 * Single-method callback that passes four strings: name, address, mobile and email.
 */
package app.dialog;

public interface FormSubmitListener {

    void onSubmit(String name, String address, String mobile, String email);
}
