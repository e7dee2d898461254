/*
 * Login screen that runs Google sign-in and hands the resulting ID token to Firebase. onCreate
 * builds a sign-in client that asks for an ID token and email and clears any previous session. It
 * also wires the sign-in button and the terms and privacy links, each of which opens Webview with
 * a title and URL. The sign-in button launches the account picker with signInRequestCode.
 * onActivityResult rebuilds the result from the returned intent and turns it into a task. On
 * success it passes a Google credential to Firebase, and FirebaseSignInCallback handles the
 * completion. showToast lets callbacks post messages from any thread.
 */
package com.belrotra.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotra.R;
import com.belrotra.activities.Webview;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import com.google.android.gms.common.api.ApiException;

import com.google.firebase.auth.GoogleAuthCredential;

import androidx.appcompat.app.AppCompatActivity;


public class LoginActivity extends AppCompatActivity implements LoginPresenter.LoginView {

    public LoginPresenter presenter;
    public ImageView signInButton;
    public TextView termsText, policyText;

    public GoogleSignInClient signInClient;
    /**
     * Checked in onActivityResult to tell the sign-in reply apart from other activity results.
     */
    public int signInRequestCode = 9001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The presenter keeps this activity as its view, and FirebaseSignInCallback later casts it
        // back to LoginActivity.
        presenter = new LoginPresenter(LoginActivity.this);
        signInButton = findViewById(R.id.signIn);
        termsText = findViewById(R.id.textViewStartTerms);
        policyText = findViewById(R.id.textViewStartPolicy);

        // calling on create option method
        // for creating default sign in client.
        onCreateOption();

        // adding on click listener to our button.
        signInButton.setOnClickListener(view -> signIn());

        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Webview reads both "title" and "url" from these extras, so both keys must be
                // present.
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.privacy_policy));
                bundle.putString("url", "https://app.example/privacy-policy");
                Intent intent = new Intent(LoginActivity.this, Webview.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.terms_of_service));
                bundle.putString("url", "https://app.example/terms-and-conditions");
                Intent intent = new Intent(LoginActivity.this, Webview.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void onCreateOption() {

        // Default sign in options extended with an ID token request and the email scope.
        GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        String webClientId = getString(R.string.default_web_client_id);
        // The builder checks that the web client id is not empty and equals any server client id
        // the default options already name, adds the email scope and then the open id scope.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(options)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();

        // initializing our sign in client and
        // passing options to it.
        signInClient = new GoogleSignInClient(LoginActivity.this, signInOptions);

        // Signing out at creation makes each tap show the account chooser instead of silently
        // reusing the last account.
        signInClient.signOut();
    }

    private void signIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        // The reply comes back through onActivityResult carrying this request code.
        startActivityForResult(signInIntent, signInRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == signInRequestCode) {
            // Reading the sign in result from the returned intent.
            GoogleSignInResult signInResult;
            // A missing reply intent becomes an internal-error result, so the task below fails
            // instead of reading extras from null.
            if (data == null) {
                signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
                // A present account counts as success whatever status came back. Without one, the
                // returned status is used, or an internal error when the status is missing too.
                if (account == null) {
                    signInResult = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    signInResult = new GoogleSignInResult(account, Status.RESULT_SUCCESS);
                }
            }

            // initializing task.
            GoogleSignInAccount resultAccount = signInResult.account;
            // Only a successful status together with an account gives a result task; every other
            // case becomes a failed task carrying an ApiException built from the status.
            Task<GoogleSignInAccount> task = signInResult.status.isSuccess() && resultAccount != null
                    ? Tasks.forResult(resultAccount)
                    : Tasks.forException(ApiExceptionUtil.fromStatus(signInResult.status));

            try {
                // handling task after signing in account.
                GoogleSignInAccount signInAccount = task.getResult(ApiException.class);
                FirebaseAuth auth = FirebaseAuth.getInstance();
                // The credential carries only the Google ID token; the access-token argument is
                // null.
                auth.signInWithCredential(new GoogleAuthCredential(signInAccount.getIdToken(), null))
                        .addOnCompleteListener(this, new FirebaseSignInCallback(presenter, auth, this));

            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    public void showToast(String text) {
        // Posting to the UI thread lets callers on any thread, such as the API callbacks, show a
        // toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
