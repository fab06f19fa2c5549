/*
 * Builds two custom dialogs from one shared instance: a confirm dialog with one or two buttons,
 * and a settings dialog whose two spinners write the chosen method and school to the "app" shared
 * preferences. Each show call casts the passed Context to DialogCallback, stores it with the
 * request code, inflates a layout and wires the buttons to report back through that callback. The
 * method spinner maps positions to stored ids and back in a way that never writes id 6, so the
 * reading and writing rules must change together. Any exception inside a show method is caught,
 * and the dialog then is not shown.
 */
package com.calbenex.auto.azan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper implements DialogInterface.OnClickListener, AdapterView.OnItemSelectedListener, DialogCallback {

    /**
     * Set lazily by getInstance; every caller shares this one object and its fields.
     */
    public static DialogHelper instance;
    public DialogCallback			callback;			// Callback for to dialog events (positive and negative options)
    private int					requestCode;		// Caller's request code, passed back in callbacks
    private Context			context;			// Caller's context
    /**
     * Most recently built dialog; each show call replaces it.
     */
    Dialog dialog;
    TextView titleView;
    TextView messageView;
    Spinner methodSpinner;
    Spinner schoolSpinner;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    List<String> methodNames;
    List<String> schoolNames;
    ArrayAdapter<String> methodAdapter;
    ArrayAdapter<String> schoolAdapter;
    /**
     * Holds a spinner position when read back from prefs and a stored method id when written; the
     * two differ by one above 5.
     */
    int methodIndex;
    Button positiveButton;
    Button negativeButton;


    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static DialogHelper getInstance(){
        if(instance == null){
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * negativeVisibleState equal to "button1" hides the negative button; any other value, such as
     * the empty string LocationFinder passes, leaves it visible.
     */
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText, Context context, int requestCode, String negativeVisibleState, String action) {
        try {
            // A context that does not implement DialogCallback throws ClassCastException here, and
            // the catch ends the call before any dialog exists.
            this.callback = (DialogCallback) context;
            this.requestCode = requestCode;

            this.context = context;

            dialog = new Dialog(context);
            // Window features must be requested before setContentView, or the platform throws, so
            // this order cannot be swapped.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.custom_confirm_dialog);
            dialog.setCancelable(true);

            // A null title throws here and is swallowed by the catch; an empty one leaves the
            // title view at the layout's own visibility.
            if (!title.equals("")) {
                titleView = dialog.findViewById(R.id.textTitle);
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }

            messageView = dialog.findViewById(R.id.textDialog);
            messageView.setText(message);

            positiveButton = dialog.findViewById(R.id.button);
            positiveButton.setText(positiveText);

            negativeButton = dialog.findViewById(R.id.button1);
            negativeButton.setText(negativeText);

            // This replaces the setCancelable(true) above, so back presses and outside taps do not
            // close the dialog and only the buttons end it.
            dialog.setCancelable(false);

            if (negativeVisibleState.equals("button1")) {
                negativeButton.setVisibility(View.GONE);
            }

            dialog.show();

            // Both buttons dismiss the dialog before invoking the callback. They keep this
            // dialog's own values, as a later show call overwrites the fields.
            final Dialog shown = dialog;
            final DialogCallback target = callback;
            final int code = requestCode;
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shown.dismiss();
                    target.onPositiveClick(shown, code);
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shown.dismiss();
                    target.onNegativeClick(shown, code);
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Shows the method-and-school dialog with one positive button; each spinner saves its choice
     * as soon as it changes, not when the button is pressed.
     */
    public void showMethodDialog(String title, String message, String positiveText, String negativeText, Context context, int requestCode, String negativeVisibleState, String action) {
        try {
            this.callback = (DialogCallback) context;
            this.requestCode = requestCode;

            this.context = context;

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.custom_method_dialog);

            // Same prefs file and mode the spinner listeners write to, read here to preselect both
            // spinners.
            prefs = dialog.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);

            if (!title.equals("")) {
                titleView = dialog.findViewById(R.id.textTitle);
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }

            methodSpinner = dialog.findViewById(R.id.spinner);
            schoolSpinner = dialog.findViewById(R.id.spinner2);
            // This object's own onItemSelected handles the method spinner; the school spinner gets
            // the separate listener below.
            methodSpinner.setOnItemSelectedListener(this);
            schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    {
                        prefs = adapterView.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
                        prefsEditor = prefs.edit();
                        // Stores the raw position, 0 or 1, which is exactly what the school
                        // preselect below reads back.
                        prefsEditor.putString("school", String.valueOf(i));
                        prefsEditor.apply();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Thirteen entries, positions 0 to 12; their order fixes the mapping to stored ids, so
            // inserting or reordering entries changes what saved ids mean.
            methodNames = new ArrayList<>();
            methodNames.add("Shia Ithna-Ansari");
            methodNames.add("University of Islamic Sciences, Karachi");
            methodNames.add("Islamic Society of North America");
            methodNames.add("Muslim World League");
            methodNames.add("Umm Al-Qura University, Makkah ");
            methodNames.add("Egyptian General Authority of Survey");
            methodNames.add("Institute of Geophysics, University of Tehran");
            methodNames.add("Gulf Region");
            methodNames.add("Kuwait");
            methodNames.add("Qatar");
            methodNames.add("Majlis Ugama Islam Singapura, Singapore");
            methodNames.add("Union Organization islamic de France");
            methodNames.add("Diyanet İşleri Başkanlığı, Turkey");


            schoolNames = new ArrayList<>();
            schoolNames.add("Shafi");
            schoolNames.add("Hanafi");

            methodAdapter = new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_spinner_item, methodNames);
            schoolAdapter = new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_spinner_item, schoolNames);

            methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            schoolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            methodSpinner.setAdapter(methodAdapter);
            schoolSpinner.setAdapter(schoolAdapter);
            // Stored method ids above 5 sit one spinner position lower
            methodIndex = Integer.parseInt(prefs.getString("method", "5"));
            // Example: stored "7" is above 5, giving position 6; stored "3" stays position 3; with
            // nothing saved the default "5" selects position 5. A non-numeric stored value makes
            // parseInt throw, and the catch drops the dialog.
            if (methodIndex > 5) {
                methodIndex = Integer.parseInt(prefs.getString("method", "5")) - 1;
            } else {
                methodIndex = Integer.parseInt(prefs.getString("method", "5"));
            }
            methodSpinner.setSelection(methodIndex);
            // School position is used exactly as stored, defaulting to 1, the second entry.
            schoolSpinner.setSelection(Integer.parseInt(prefs.getString("school", "1")));

            positiveButton = dialog.findViewById(R.id.button);
            positiveButton.setText(positiveText);

            dialog.setCancelable(false);
            dialog.show();

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the shared callback, dialog and requestCode fields when tapped, so it
                    // reports whatever the latest show call stored; unlike the confirm dialog,
                    // this handler does not dismiss the dialog itself.
                    callback.onPositiveClick(dialog, requestCode);
                }
            });


        } catch (Exception ex) {

        }
    }

    /**
     * Maps platform dialog button codes to the stored callback with the stored request code;
     * BUTTON_NEUTRAL and any other value do nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                callback.onPositiveClick(dialog, this.requestCode);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                callback.onNegativeClick(dialog, this.requestCode);
                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        methodIndex = 0;

        // Spinner positions above 5 are stored as method id + 1
        if (i > 5) {
            // Example: position 6 is written as "7" and position 12 as "13", while position 4 is
            // written as "4"; id 6 is never written.
            methodIndex = i + 1;
        } else {
            methodIndex = i;
        }
        {
            // Fetches prefs again from the spinner's context; apply writes asynchronously and
            // reports no failure.
            prefs = adapterView.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            prefsEditor.putString("method", String.valueOf(methodIndex));
            prefsEditor.apply();
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Empty, to satisfy DialogCallback; the dialogs report to the context passed into the show
     * calls, not to this object.
     */
    @Override
    public void onPositiveClick(DialogInterface dialog, int requestCode) {

    }

    @Override
    public void onNegativeClick(DialogInterface dialog, int requestCode) {

    }

}
