/*
 * Full-screen dialog fragment listing donation details: a text block, an ID row and two address
 * rows, each row with a copy button. onCreate copies and trims four argument strings into fields.
 * onCreateView shows or hides each part according to isAvailable, and copyToClipboard puts a
 * chosen value on the clipboard. The root view dismisses on click, so taps on the transparent area
 * around the card close the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import app.listeners.MultiClickListener;
import app.listeners.FragmentClickListener;
import app.resources.LayoutRes;
import app.resources.ViewIds;

public class DonateDialogFragment extends DialogFragment {

    public String donateDetails;
    public String binanceId;
    public String usdtAddress;
    public String ltcAddress;

    /**
     * Fields start as empty strings, so if no arguments are supplied every part counts as
     * unavailable.
     */
    public DonateDialogFragment() {
        String empty = "";
        this.donateDetails = empty;
        this.binanceId = empty;
        this.usdtAddress = empty;
        this.ltcAddress = empty;
    }

    /**
     * Returns true only for text that is non-empty and, after trimming, is not "no" or "null" in
     * any letter case. Example: " NULL " gives false and "abc" gives true. unavailable stays 1 (set)
     * unless all three checks pass.
     */
    public static boolean isAvailable(String value) {
        int unavailable = 1;
        if (!TextUtils.isEmpty(value) && !"no".equalsIgnoreCase(value.trim()) && !"null".equalsIgnoreCase(value.trim())) {
            unavailable = 0;
        }

        return unavailable != 0 ? false : true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        var dialog = getDialog();
        if (dialog != null) {
            var window = dialog.getWindow();
            if (window != null) {
                // The window covers the screen, so the root view can catch taps outside the card.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        var dialog = super.onCreateDialog(savedInstanceState);

        var window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    public final void copyToClipboard(String requestedLabel, String value) {
        if (!DonateDialogFragment.isAvailable(value)) {
            // An unavailable value shows a toast and leaves the clipboard unchanged.
            Toast.makeText(requireContext(), requestedLabel.concat(" is not available"), Toast.LENGTH_SHORT).show();
            return;
        }

        // Returns early with a message if the clipboard service cannot be obtained.
        var clipboard = (ClipboardManager) requireContext().getSystemService("clipboard");
        if (clipboard == null) {
            Toast.makeText(requireContext(), "Clipboard service is unavailable", Toast.LENGTH_SHORT).show();
            return;
        }
        // requestedLabel serves as both the clip's description and the toast prefix; for example,
        // a label "X" gives the toast "X copied".
        var clipData = ClipData.newPlainText(requestedLabel, value);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(requireContext(), requestedLabel.concat(" copied"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills one value row and its copy button. An unavailable value shows "Not available" faded to
     * 50%, and its button is disabled at 40% with no click listener set.
     */
    public final void bindRow(TextView valueTextView, MaterialButton copyButton, String value, String copyLabel) {
        final String notAvailable = "Not available";
        if (!DonateDialogFragment.isAvailable(value)) {
            valueTextView.setText(notAvailable);
            valueTextView.setAlpha(0.5f);
            copyButton.setEnabled(false);
            copyButton.setAlpha(0.4f);
            return;
        }

        valueTextView.setText(value);
        valueTextView.setAlpha(1.0f);
        copyButton.setEnabled(true);
        copyButton.setAlpha(1.0f);
        // Only available values get a click listener, and it is built with the value as it was at
        // bind time.
        copyButton.setOnClickListener(new MultiClickListener(this, copyLabel, value, 4));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Each argument is trimmed, and a missing key becomes an empty string. A null arguments
        // bundle keeps the constructor's defaults.
        var args = getArguments();
        if (args == null) {
            return;
        }
        var detailsArg = args.getString("donateDetails");
        String empty = "";
        String details = detailsArg == null ? empty : detailsArg.trim();
        this.donateDetails = details;
        var binanceIdArg = args.getString("binanceId");
        String binanceId = binanceIdArg == null ? empty : binanceIdArg.trim();
        this.binanceId = binanceId;
        var usdtAddressArg = args.getString("usdtAddress");
        String usdtAddress = usdtAddressArg == null ? empty : usdtAddressArg.trim();
        this.usdtAddress = usdtAddress;
        var ltcAddressArg = args.getString("ltcAddress");
        String ltcAddress = ltcAddressArg == null ? empty : ltcAddressArg.trim();

        this.ltcAddress = ltcAddress;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        var view = layoutInflater.inflate(LayoutRes.dialog_donate, viewGroup, false);

        var details = (TextView) view.findViewById(ViewIds.details);
        var binanceIdText = (TextView) view.findViewById(ViewIds.binance_id);
        var usdtAddressText = (TextView) view.findViewById(ViewIds.usdtAddress);
        var ltcAddressText = (TextView) view.findViewById(ViewIds.ltcAddress);
        var binanceContainer = view.findViewById(ViewIds.binanceContainer);
        var copyBinance = (MaterialButton) view.findViewById(ViewIds.copy_binance);
        var copyUsdt = (MaterialButton) view.findViewById(ViewIds.copy_usdt_address);
        var copyLtc = (MaterialButton) view.findViewById(ViewIds.copy_ltc_address);
        var closeButton = (MaterialButton) view.findViewById(ViewIds.closeButton);

        if (!DonateDialogFragment.isAvailable(this.donateDetails)) {
            // GONE rather than INVISIBLE, so the details block takes no space when
            // unavailable.
            details.setVisibility(View.GONE);
        } else {
            details.setText(this.donateDetails);
            details.setVisibility(View.VISIBLE);
        }
        if (!DonateDialogFragment.isAvailable(this.binanceId)) {
            binanceContainer.setVisibility(View.GONE);
        } else {
            // Unlike the two address rows, an unavailable ID hides its whole container instead of
            // showing the faded placeholder.
            binanceContainer.setVisibility(View.VISIBLE);
            binanceIdText.setText(this.binanceId);
            copyBinance.setOnClickListener(new DonateActionClickListener(this, 2));
        }
        this.bindRow(usdtAddressText, copyUsdt, this.usdtAddress, "USDT Address");
        this.bindRow(ltcAddressText, copyLtc, this.ltcAddress, "LTC Address");
        // The close button (kind 0) and the root view (kind 1) both dismiss the dialog.
        closeButton.setOnClickListener(new DonateActionClickListener(this, 0));
        view.setOnClickListener(new DonateActionClickListener(this, 1));

        // Clicks on the card itself must not reach the dismissing root listener
        var dialogCard = view.findViewById(ViewIds.dialogCard);
        if (dialogCard != null) {
            dialogCard.setOnClickListener(new FragmentClickListener(2));
        }
        return view;
    }

}
