/*
 * Inflates the feedback layout and wires the send button. The trimmed text is checked, the button
 * is disabled while MovieApi.postFeedback runs, and the ApiCallback then either closes the host
 * activity or enables the button again for another try.
 */
package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.util.ToastUtil;

/**
 * A text box and a send button: sends the text to the app's server.
 */
public class FeedbackFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        final EditText content = view.findViewById(R.id.et_feedback);
        final View send = view.findViewById(R.id.btn_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text of only spaces counts as empty: "   " becomes "", so a toast
                // shows and nothing is sent.
                String text = content.getText().toString().trim();
                if (text.isEmpty()) {
                    ToastUtil.show(v.getContext(), getString(R.string.feedback_empty));
                    return;
                }
                // Disabled before the request, so repeated taps cannot send the same text again
                // while one request is pending; only a failure enables it again.
                send.setEnabled(false);
                MovieApi.postFeedback(text, new ApiCallback() {
                    @Override
                    public void onSuccess(int code, String data) {
                        // Uses the button's context instead of the fragment's getString, which
                        // would throw if the reply arrives after the fragment is detached.
                        ToastUtil.show(send.getContext(), send.getContext().getString(R.string.feedback_sent));
                        // requireActivity throws once the fragment is detached, so the activity is
                        // finished only while it is still added.
                        if (isAdded()) {
                            requireActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Enabled again so the user can retry; the typed text is kept in the box.
                        send.setEnabled(true);
                        ToastUtil.show(send.getContext(), send.getContext().getString(R.string.feedback_failed));
                    }
                });
            }
        });
        return view;
    }
}
