/*
 * Shows one Theater, passed through the fragment arguments, in an alert dialog. The theater's name
 * is the title, and the message holds its price and address. "Map" passes the theater's
 * coordinates and address to Util.showMap, and "Close" only dismisses. Create it through
 * newInstance, because onCreateDialog reads the theater back from the arguments.
 */
package com.dradarel.mahali.app.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dradarel.mahali.app.model.Theater;
import com.dradarel.mahali.app.util.AccountUtils;
import com.dradarel.mahali.app.util.Util;

/**
 * A theater's name, price and address, with a button to its place on the map.
 */
public class TheaterInfoDialog extends DialogFragment {
    private static final String ARG_THEATER = "theater";

    public static TheaterInfoDialog newInstance(Theater theater) {
        Bundle args = new Bundle();
        // Fragment arguments are kept when the system recreates the fragment, so the dialog can
        // rebuild itself after a rotation.
        args.putParcelable(ARG_THEATER, theater);
        TheaterInfoDialog dialog = new TheaterInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Theater theater = getArguments().getParcelable(ARG_THEATER);
        return new AlertDialog.Builder(getActivity())
                .setTitle(theater.getName())
                .setMessage("Price: " + theater.getPrice() + "\n" + theater.getAddress())
                .setPositiveButton("Map", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The theater's city is the user's current one.
                        Util.showMap(getActivity(), theater.getName(), AccountUtils.activeUser(getActivity()).getLocation(),
                                theater.getLatitude(), theater.getLongitude(), theater.getAddress());
                    }
                })
                .setNegativeButton("Close", null)
                .create();
    }
}
