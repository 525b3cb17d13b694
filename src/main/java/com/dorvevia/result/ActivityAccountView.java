/*
 * Shows the signed-in user's account, name and status in three text fields, and lets the user send
 * edits back to the server. onCreate wires the views and calls check, which sends users without
 * the "y" auth flag to the login screen and otherwise calls getCode. getCode and updateCode pass
 * the user id from the "dat" preferences, and pack the three fields into one '#'-joined code
 * string. Both show a non-cancelable progress dialog that their Retrofit callbacks dismiss.
 */
package com.dorvevia.result;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevia.result.api.APIClient;
import com.dorvevia.result.api.APIInterface;
import com.dorvevia.result.entity.UserCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAccountView extends Activity {

    ImageView leftArrow;
    TextView textViewAccount, textViewName, textViewStatus;
    /**
     * Counts text changes across all three fields together, because they share one watcher.
     */
    int edittextcount = 0;
    ProgressDialog dialog;
    Button buttonAccount;

    APIInterface apiInterface;

    /**
     * One watcher is attached to all three fields, so any field's edit moves the same counter.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // getCode's three setText calls each fire this, bringing the count to 3, so the button
            // is made visible only on the fourth change, such as the user's first edit after
            // loading.
            edittextcount++;
            if (edittextcount > 3) {
                buttonAccount.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_view);

        leftArrow = findViewById(R.id.leftArrow);
        textViewAccount = findViewById(R.id.textViewAccount);
        textViewStatus = findViewById(R.id.textViewStatus);
        textViewName = findViewById(R.id.textViewName);

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        buttonAccount = findViewById(R.id.buttonAccount);
        buttonAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateCode();
            }
        });

        textViewAccount.addTextChangedListener(textWatcher);
        textViewName.addTextChangedListener(textWatcher);
        textViewStatus.addTextChangedListener(textWatcher);

        check();
    }

    private void check() {
        // The stored flag defaults to "n" when missing, which takes the login branch.
        String auth = getSharedPreferences("dat", MODE_PRIVATE).getString("auth", "n");
        if (auth.equalsIgnoreCase("n")) {
            Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        } else if (auth.equalsIgnoreCase("y")) {
            getCode();

        } else {
            Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Called from the account button. It sends the current field texts as a single code string for
     * the stored user id.
     */
    public void updateCode() {
        dialog = ProgressDialog.show(ActivityAccountView.this, "", "Loading. Please wait...", true);
        dialog.setCancelable(false);

        // A missing id comes through as -1.
        int id = ActivityAccountView.this.getSharedPreferences("dat", MODE_PRIVATE).getInt("id", -1);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        String account = textViewAccount.getText().toString();
        String name = textViewName.getText().toString();
        String status = textViewStatus.getText().toString();

        // The fields are joined in the order account, name, status, which is the order getCode
        // reads them back in, so "a", "b", "c" is sent as "a#b#c".
        UserCode result = new UserCode(id, account + "#" + name + "#" + status);
        apiInterface.updateCode(result).enqueue(new Callback<UserCode>() {
            @Override
            public void onResponse(Call<UserCode> call, Response<UserCode> response) {
                try {
                    // An error status code leaves the label as it was.
                    if (response.isSuccessful()) {
                        buttonAccount.setText("Updated");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<UserCode> call, Throwable t) {
                t.toString();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the code string for the stored id, with an empty code in the request, and splits it
     * across the three fields.
     */
    public void getCode() {
        dialog = ProgressDialog.show(ActivityAccountView.this, "", "Loading. Please wait...", true);
        dialog.setCancelable(false);

        int id = ActivityAccountView.this.getSharedPreferences("dat", MODE_PRIVATE).getInt("id", -1);
        UserCode result = new UserCode(id, "");

        apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getCode(result).enqueue(new Callback<UserCode>() {
            @Override
            public void onResponse(Call<UserCode> call, Response<UserCode> response) {
                try {
                    // A body of "a#b" sets the first two fields, then split[2] throws and is
                    // swallowed, leaving status unchanged. A null body throws before any field
                    // changes. In both cases the dialog is still dismissed below.
                    String[] split = response.body().code.split("#");
                    textViewAccount.setText(split[0]);
                    textViewName.setText(split[1]);
                    textViewStatus.setText(split[2]);
                } catch (Exception e) {
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<UserCode> call, Throwable t) {
                t.toString();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is non-cancelable, so if the activity is destroyed while a request is
        // pending, this is the only place it is closed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
