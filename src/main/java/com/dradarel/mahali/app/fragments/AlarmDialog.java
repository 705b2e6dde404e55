package com.dradarel.mahali.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The reminder choices of an event. The delegate gets positions from 1: 30 minutes, 1 hour or
 * 1 day before the event, or 4 to pick a date and time.
 */
public class AlarmDialog extends DialogFragment {

    public interface AlarmDelegate {
        void setAlarm(int position);
    }

    private static final String[] CHOICES = {"30 minutes before", "1 hour before", "1 day before", "Pick date and time"};

    private AlarmDelegate alarmDelegate;

    public void setAlarmDelegate(AlarmDelegate alarmDelegate) {
        this.alarmDelegate = alarmDelegate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Remind me")
                .setItems(CHOICES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alarmDelegate != null) alarmDelegate.setAlarm(which + 1);
                    }
                })
                .create();
    }
}
