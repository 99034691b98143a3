/*
 * Custom toast that inflates its layout once, when constructed, and then shows messages in it.
 * showMessage fills the type and operation text views, always hides the model-series line, and
 * shows the kept layout in a new long Toast pinned to the top of the screen. The constructors need
 * an Activity context, because initViews casts it.
 */
package aero.unifly.android.ui.views;

import aero.unifly.android.common.Utils;
import aero.unifly.pro.mobile.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class AblyToast extends View {

    private View layout;
    private Context context;
    private TextView typeTextView;
    private TextView operationTextView;
    private TextView uasModelSerisTextView;

    public AblyToast(Context context) {
        super(context);
        initViews(context);
    }

    public AblyToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AblyToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The context is kept because showToast builds each new Toast from it.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The inflated layout is kept in a field so that every showMessage call reuses the same
        // views.
        layout = inflater.inflate(R.layout.custom_toast_ably,  (ViewGroup) findViewById(R.id.toast_layout_root));

        typeTextView = (TextView) layout.findViewById(R.id.type);
        operationTextView = (TextView) layout.findViewById(R.id.operation);
        uasModelSerisTextView = (TextView) layout.findViewById(R.id.model_series);
    }

    /**
     * type must not be null because isEmpty is called on it; an empty type hides its line instead
     * of showing blank text.
     */
    public void showMessage(String type, String operation) {
        if(type.isEmpty()) {
            typeTextView.setVisibility(GONE);
        } else {
            typeTextView.setText(type);
            typeTextView.setVisibility(VISIBLE);
        }
        uasModelSerisTextView.setVisibility(GONE);
        operationTextView.setText(operation);

        showToast();
    }

    private void showToast(){
        Toast toast = new Toast(context);
        // The top offset divides the pixel dimension by the screen density and passes the result
        // to Utils.dpToPx. For example, 48 px at density 2 gives 24.
        toast.setGravity(Gravity.TOP, 0, (int) Utils.dpToPx(getResources().getDimension(R.dimen.custom_toast_padding_top) / getResources().getDisplayMetrics().density, context));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}
