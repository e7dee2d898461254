package com.belrotra.activities.login;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotra.R;
import com.belrotra.activities.Webview;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import apierror.ApiException;

import authsupport.GoogleCredential;

import common.Checks;

import compat.CompatActivity;

import logging.LogHelper;

import signin.SignInClient;
import signin.SignInResult;

import signinsupport.SignInExtension;
import signinsupport.SignInLogs;

import tasks.Task;
import tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class LoginActivity extends CompatActivity implements LoginPresenter.LoginView {

    public LoginPresenter presenter;
    public ImageView signInButton;
    public TextView termsText, policyText;

    public SignInClient signInClient;
    /**
     * Ties startActivityForResult to the check in onActivityResult; both must use the same value.
     */
    public int signInRequestCode = 9001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter(LoginActivity.this);
        signInButton = findViewById(R.id.signIn);
        termsText = findViewById(R.id.textViewStartTerms);
        policyText = findViewById(R.id.textViewStartPolicy);

        // calling on create option method
        // for creating default sign in client.
        onCreateOption();

        // adding on click listener to our button.
        signInButton.setOnClickListener(view -> signIn());

        // Both links open Webview with the "title" and "url" extras it requires.
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Rebuilds the default sign-in options with this app's web client id and the email scope. Call
     * it before signIn(), which uses signInClient.
     */
    private void onCreateOption() {

        // Default sign in options extended with an ID token request and the email scope.
        GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(options, "null reference");
        HashSet<Scope> scopes = new HashSet<>(options.scopes);
        boolean serverAuthCodeRequested = options.serverAuthCodeRequested;
        boolean forceCodeForRefreshToken = options.forceCodeForRefreshToken;
        String serverClientId = options.serverClientId;
        Account account = options.account;
        String hostedDomain = options.hostedDomain;
        Map<Integer, SignInExtension> extensions = GoogleSignInOptions.toExtensionMap(options.extensions);
        String logSessionId = options.logSessionId;
        String webClientId = getString(R.string.default_web_client_id);
        // The web client id resource must not be empty.
        Checks.checkNotEmpty(webClientId);
        // If the default options already name a server client id, it must equal the web client id,
        // or this throws.
        Checks.checkArgument(serverClientId == null || serverClientId.equals(webClientId),
                "two different server client ids provided");
        scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        // When the games scope is present, the games-lite scope is removed.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope gamesLiteScope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(gamesLiteScope)) {
                scopes.remove(gamesLiteScope);
            }
        }
        // Email was just added, so scopes is never empty here and the open id scope is always
        // added.
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.SCOPE_OPEN_ID);
        }
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
                serverAuthCodeRequested, forceCodeForRefreshToken, webClientId, hostedDomain, extensions,
                logSessionId);

        // initializing our sign in client and
        // passing options to it.
        signInClient = new SignInClient(LoginActivity.this, signInOptions);

        // Clears any cached account so the next sign-in starts without a preselected account.
        signInClient.signOut();
    }

    private void signIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, signInRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == signInRequestCode) {
            // Reading the sign in result from the returned intent.
            LogHelper logger = SignInLogs.logger;
            SignInResult signInResult;
            // A null intent, for example when the flow is cancelled, is treated as an internal
            // error.
            if (data == null) {
                signInResult = new SignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // A missing account keeps the returned status, or falls back to internal error if
                // none came back.
                if (account == null) {
                    signInResult = new SignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    signInResult = new SignInResult(account, Status.RESULT_SUCCESS);
                }
            }

            // initializing task.
            GoogleSignInAccount resultAccount = signInResult.account;
            // Success needs both a success status and an account; anything else becomes a failed
            // task built from the status.
            Task<GoogleSignInAccount> task = signInResult.status.isSuccess() && resultAccount != null
                    ? Tasks.forResult(resultAccount)
                    : Tasks.forException(Checks.exceptionFromStatus(signInResult.status));

            try {
                // handling task after signing in account.
                GoogleSignInAccount signInAccount = task.getResult(ApiException.class);
                FirebaseAuth auth = FirebaseAuth.getInstance();
                auth.signInWithCredential(new GoogleCredential(signInAccount.idToken, null))
                        .addOnCompleteListener(this, new FirebaseSignInCallback(presenter, auth, this));

            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    public void showToast(String text) {
        // Posted to the UI thread because sign-in callbacks may call this from elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
