/*
 * Inflates the review detail layout and does nothing more; no data is loaded here.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ReviewDetail extends AppCompatActivity
{
    @Override
    public final void onCreate (Bundle bundle)
    {
        super.onCreate (bundle);
        setContentView (R.layout.ui_review_detail);
    }
}
