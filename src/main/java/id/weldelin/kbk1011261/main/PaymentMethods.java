/*
 * Lets the user pick a payment method from a radio group and posts the order to the checkout
 * endpoint. onCreate reads the type extra, registers the Midtrans finish callback and wires the
 * pay button. Pressing it sends the type, the checked method's tag and the coupon, then hides the
 * form behind the loading view while PaymentResponseHandler, given this activity, handles the
 * reply.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.download.DatabaseHelper;
import app.listeners.PaymentFinishedCallback;
import app.listeners.PaymentResponseHandler;

import com.midtrans.sdk.corekit.core.MidtransSDK;

import okhttp3.FormBody;

/**
 * Picks a payment method and creates the order: type 0 pays the cart, any other type a point
 * donation. PaymentResponseHandler opens the payment page.
 */
public class PaymentMethods extends AppCompatActivity {
    public final PaymentMethods activity = this;
    public int type;
    public String provider = "MIDTRANS";
    public String selectedMethod;
    public View loadingView, errorView, contentView;
    public TextView errorText;
    public RadioGroup methodGroup;

    /**
     * The payment type (the tag) of the checked method, or null when none is checked.
     */
    public static String resolveSelectedMethod(PaymentMethods screen) {
        // With nothing checked, getCheckedRadioButtonId() returns -1 (View.NO_ID) and findViewById
        // finds no view, so the method returns null instead of a tag.
        View checked = screen.findViewById(screen.methodGroup.getCheckedRadioButtonId());
        return checked == null ? null : (String) checked.getTag();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        type = getIntent().getIntExtra("type", 0);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        errorText = findViewById(R.id.errorText);
        contentView = findViewById(R.id.contentView);
        methodGroup = findViewById(R.id.methodGroup);
        // Set here, before any payment starts, so the SDK has this screen's
        // PaymentFinishedCallback when a transaction ends.
        MidtransSDK.getInstance().setTransactionFinishedCallback(new PaymentFinishedCallback(this));
        findViewById(R.id.payButton).setOnClickListener(v -> {
            // A missing coupon extra is sent as "-", so the kupon field is always present; a null
            // method likewise becomes the text null through String.valueOf.
            String coupon = getIntent().getStringExtra("kupon");
            FormBody body = new FormBody.Builder()
                    .add("type", String.valueOf(type))
                    .add("metode", String.valueOf(resolveSelectedMethod(this)))
                    .add("kupon", coupon == null ? "-" : coupon)
                    .build();
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            DatabaseHelper.getInstance(this).postRequest("https://bookstore.example/api/wl/checkout", body, new PaymentResponseHandler(this), null);
        });
    }
}
