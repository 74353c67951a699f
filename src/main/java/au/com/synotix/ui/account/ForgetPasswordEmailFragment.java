/*
 * Confirmation screen shown after a reset request, which displays the address from its "email"
 * argument. The login button pushes a fresh login screen through the navigator. Its back button
 * goes through the activity's onBackPressed, so it follows the same backAllowed rule as the
 * hardware key.
 */
package au.com.synotix.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.synotix.R;

public class ForgetPasswordEmailFragment extends Fragment implements View.OnClickListener {
    private TextView emailText;
    private TextView headerText;
    private Button loginButton;
    private ImageButton backButton;
    private AccountNavigator navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_email, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigator = (AccountNavigator) getActivity();
        // Without a non-empty argument, the text view keeps whatever the layout gives it.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("email"))) {
            String email = getArguments().getString("email");
            emailText.setText(email);
        }
        headerText.setText(R.string.forget_password_header);
    }

    private void bindViews(View view) {
        headerText = (TextView) view.findViewById(R.id.text_header_title);
        emailText = (TextView) view.findViewById(R.id.tvUserEmail);
        loginButton = (Button) view.findViewById(R.id.btnLogin);
        backButton = (ImageButton) view.findViewById(R.id.button_back);
        loginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Relies on navigator, which onActivityCreated assigns before the user can tap.
                navigator.showLogin();
                break;
            case R.id.button_back:
                getActivity().onBackPressed();
                break;
        }
    }

}
