/*
 * Fragment holding a feedback form. After the layout is inflated, onViewCreated looks up the
 * submit button and three text fields, and a click checks them in the order email, name, message.
 * The first empty field takes focus and nothing is sent. When all three are filled, they are
 * copied into a FeedbackContainer and posted by submitFeedback, whose callbacks toast the outcome
 * and clear the fields on success. The fields are kept on the fragment so that those later
 * callbacks can reach them.
 */
package com.zenvenex.Instatube;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

public class Feedback extends Fragment {

    /**
     * Set in onViewCreated and read both by the click handler and by the network reply callbacks.
     */
    EditText etEmail, etName, etMessage;

    public Feedback() {
        // Required empty public constructor
    }

    public static Feedback newInstance() {
        Feedback fragment = new Feedback();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // The views are looked up through the hosting activity, not through view, so they must
        // already be in the activity's view hierarchy when this runs.
        Button btnSubmit = (Button) getActivity().findViewById(R.id.btnSubmit);
        etEmail = (EditText) getActivity().findViewById(R.id.etEmail);
        etName = (EditText) getActivity().findViewById(R.id.etName);
        etMessage = (EditText) getActivity().findViewById(R.id.etMessage);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FeedbackContainer feedbackContainer= null;
                // Only the first empty field in the order email, name, message gets focus; with
                // email filled and name and message empty, name gets focus and no request is made.
                if(etEmail.getText().toString().isEmpty()){
                    etEmail.requestFocus();
                }else if(etName.getText().toString().isEmpty()){
                    etName.requestFocus();
                }else if(etMessage.getText().toString().isEmpty()){
                    etMessage.requestFocus();
                }else{
                    // Every field is non-empty in this branch, so all three setters run.
                    feedbackContainer = new FeedbackContainer();
                    if(!etEmail.getText().toString().isEmpty()){
                        feedbackContainer.setEmail(etEmail.getText().toString());
                    }
                    if(!etName.getText().toString().isEmpty()){
                        feedbackContainer.setName(etName.getText().toString());
                    }
                    if(!etMessage.getText().toString().isEmpty()){
                        feedbackContainer.setFeedback(etMessage.getText().toString());
                    }
                    submitFeedback(feedbackContainer);
                }

            }
        });

    }

    private void submitFeedback(FeedbackContainer feedbackContainer){
        // Posts form fields email, name and text, with app fixed to "instagram". The reply is
        // parsed as a JSON object. The reply may come after the screen was left, so it is told
        // through the application.
        final Context context = getActivity().getApplicationContext();
        AndroidNetworking.post(getString(R.string.feedback_url))
                .addBodyParameter("email", feedbackContainer.getEmail())
                .addBodyParameter("name", feedbackContainer.getName())
                .addBodyParameter("text", feedbackContainer.getFeedback())
                .addBodyParameter("app", "instagram")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The form clears only on a non-null reply, so a failed send keeps the
                        // typed text.
                        if (null != response) {
                            Toast.makeText(context,context.getString(R.string.msg_sent), Toast.LENGTH_SHORT).show();
                            etEmail.setText("");
                            etName.setText("");
                            etMessage.setText("");
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // An error leaves the form as typed, so the user can try sending again.
                        Toast.makeText(context,context.getString(R.string.msg_not_sent), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
