/*
 * Builds a dialog with a stop button that the back key cannot close. create() stores the built
 * AlertDialog and wires the stop button to StopSpeechClickListener. That listener dismisses the
 * stored dialog and stops the host's speech engine.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk1011261.R;

public class SpeechDialog extends AlertDialog.Builder {
    public final Button stopButton;
    /**
     * StopSpeechClickListener casts this to LocalReaderSpeechOwner, so it must be one.
     */
    public final SpeechOwner host;

    public AlertDialog dialog;

    public SpeechDialog(Context context, SpeechOwner host) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.lt_dialog_speech, null);

        // Not cancelable, so pressing stop is the way this layout closes the dialog.
        setCancelable(false);
        setView(rootView);

        stopButton = rootView.findViewById(R.id.stop_button);
        this.host = host;
    }

    @Override
    public final AlertDialog create() {
        dialog = super.create();

        Window window = dialog.getWindow();
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(background);

        View.OnClickListener stopListener = new StopSpeechClickListener(this);
        stopButton.setOnClickListener(stopListener);

        return dialog;
    }
}
