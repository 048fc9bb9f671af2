/*
 * Shows the about screen and hands its close button to AboutCloseClickListener, which receives
 * this activity.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.listeners.AboutCloseClickListener;

public class About extends AppCompatActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		AppCompatButton close = findViewById(R.id.close);
		close.setOnClickListener(new AboutCloseClickListener(this));

	}
}
