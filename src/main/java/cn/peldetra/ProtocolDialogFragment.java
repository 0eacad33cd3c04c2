/*
 * A dialog that cannot be cancelled shows the agreement text and three controls. The host sets a
 * ProtocolListener before showing it to learn the outcome. Tapping the agreement link opens
 * ActivityHtml and keeps the dialog open. Agree and refuse both dismiss it first; then agree
 * stores KEY_launch_nostart as true and calls onConfirmed, while refuse calls onCancelled and
 * stores nothing.
 */
package cn.peldetra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norrilor.msg.html.ActivityHtml;
import cn.yzgx.R;

import com.app.PrefsStore;

/**
 * First-start consent to the user agreement. Agreeing is remembered, so later starts skip it;
 * refusing leaves the app.
 */
public class ProtocolDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface ProtocolListener {
        void onConfirmed(ProtocolDialogFragment f);

        void onCancelled(ProtocolDialogFragment f);
    }

    /**
     * May be null; the dialog still dismisses on either button but reports nothing.
     */
    private ProtocolListener listener;

    public void setListener(ProtocolListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.stytle_t50);
        // Back presses and outside taps cannot close it, so the two buttons are the only ways out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.df_protocol, container, false);
        view.findViewById(R.id.txt_protocol).setOnClickListener(this);
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_refuse).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_protocol) {
            startActivity(new Intent(getActivity(), ActivityHtml.class).putExtra(ActivityHtml.KEY_TYPE, ActivityHtml.TYPE_AGREEMENT));
            return;
        }
        dismiss();
        if (id == R.id.btn_agree) {
            PrefsStore.putBoolean("KEY_launch_nostart", true);
            if (listener != null) listener.onConfirmed(this);
        } else if (listener != null) {
            listener.onCancelled(this);
        }
    }
}
