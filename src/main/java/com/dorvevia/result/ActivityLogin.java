/*
 * Runs the phone-number sign-in screen: a timed intro animation, a Firebase SMS verification flow,
 * and a backend lookup whose result is stored in the "dat" preferences before MainActivity opens.
 * onCreate wires the button, the timer and the handler, then writes auth "y" through
 * SkipRegisterLogin, and check immediately starts MainActivity and finishes this activity. The
 * login path starts from the button: sendCodeToUser asks Firebase for a code, mCallbacks stores
 * the verification id and opens the code prompt, verifyCode and signInUserByCredential sign in,
 * and getUser posts the number and device id to the server. The verification id, device id and
 * line number are fields shared by these steps.
 */
package com.dorvevia.result;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.dorvevia.result.api.APIClient;
import com.dorvevia.result.api.APIInterface;
import com.dorvevia.result.entity.UserList;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLogin extends Activity {

    CountDownTimer countDownTimer;
    Handler handler;
    private RelativeLayout afterAnimationView, rootView;
    private EditText countryCodeEditText, phoneEditText;
    private Button loginButton;
    private TextView bookITextView;
    private ProgressBar loadingProgressBar;
    private ImageView bookIconImageView;
    /**
     * Set by onCodeSent and read by verifyCode; it must be set before a typed code can be turned
     * into a credential.
     */
    String verificationId;
    ImageView imageViewLoading;
    LinearLayout linearLayoutLoading;
    ProgressDialog dialog;
    FirebaseAuth firebaseAuth;
    /**
     * Overwritten on each button press with the integer value of the first nine characters of the
     * phone field; the permission request uses REQUEST_PERMISSIONS instead.
     */
    public static int APP_REQUEST_CODE = 99;
    UserList userList;
    APIInterface apiInterface;
    /**
     * Device id and line number read by Granted; they keep these defaults if the telephony reads
     * throw, and imei goes into the UserList built after sign-in.
     */
    String imei = "-";
    String no = "0";
    /**
     * Request code passed to requestPermissions in checkPermissions.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    private static final String[] PERMISSIONS_REQUIRED = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * on create.
     * @param savedInstanceState The previously saved state.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // set content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        signOut(null);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        firebaseAuth = FirebaseAuth.getInstance();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading overlay is shown first, and each rejecting path below hides it
                // again.
                linearLayoutLoading.setVisibility(View.VISIBLE);
                boolean validLength = false;

                try {
                    // substring(0, 9) throws for input shorter than nine characters and
                    // Integer.valueOf throws for non-digits; either exception skips the length
                    // check, so validLength stays false. Example: "812345678" (9 digits) parses
                    // and passes, while "8123456789012" (13 digits) parses but fails the 9 to 12
                    // range.
                    APP_REQUEST_CODE = Integer.valueOf(phoneEditText.getText().toString().substring(0, 9));

                    if (phoneEditText.getText().toString().length() >= 9 && phoneEditText.getText().toString().length() <= 12) {
                        validLength = true;
                    }
                } catch (Exception n) {

                }

                if (phoneEditText.getText().toString().equalsIgnoreCase("") || validLength == false) {
                    Toast.makeText(getApplicationContext(), "Invalid Phone Number", Toast.LENGTH_SHORT).show();
                    linearLayoutLoading.setVisibility(View.GONE);
                } else {
                    // The country code field is looked up here, not in initViews, and it must be
                    // set before signInUserByCredential reads it after a successful sign-in.
                    countryCodeEditText = findViewById(R.id.emailEditText);
                    checkPermission(getApplicationContext(), PERMISSIONS_REQUIRED);
                    // The number sent for verification joins country code and trimmed phone with
                    // no separator, e.g. "+62" and "812345678" give "+62812345678".
                    sendCodeToUser(countryCodeEditText.getText().toString()+phoneEditText.getText().toString().trim());
                }
            }
        });
        // Runs for 3 seconds with a tick roughly each second; every tick hides the splash loading
        // views and restarts the icon animation, and onFinish asks for phone-state permission.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // hiding loading view of the icon
                bookITextView.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
                rootView.setBackgroundColor(ContextCompat.getColor(ActivityLogin.this, R.color.colorBackground));
                bookIconImageView.setImageResource(R.drawable.ic_logo_circle_red_24dp);
                startAnimation();
            }

            @Override
            public void onFinish() {
                checkPermissions(getApplicationContext());
            }
        };
        handler = new Handler();
        // Because the timer starts one second after creation, the permission request comes about
        // four seconds in; onDestroy removes this callback and cancels the timer if the activity
        // finishes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // making the timer to run
                countDownTimer.start();
            }
        }, 1000);
        // SkipRegisterLogin commits auth "y", so check, which reads the same key right after,
        // starts MainActivity and finishes this activity.
        SkipRegisterLogin();
        check();
    }

    public void SkipRegisterLogin() {
        // Writes the same three keys that getUser writes after a server response, with
        // placeholders for account and id; commit writes synchronously, so check sees the new
        // value.
        SharedPreferences sp = getSharedPreferences("dat", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("auth", "y");
        editor.putString("account", "not defint");
        editor.putInt("id", 0);
        editor.commit();
    }


    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The "SHA" algorithm name gives a SHA-1 digest of each signing certificate, which
                // is Base64-encoded and logged; an algorithm or package lookup failure is logged,
                // not thrown.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("ContentValues", "HashKey Dorvevia app " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("ContentValues", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("ContentValues", "printHashKey()", e);
        }
    }

    /**
     * Returns true only if every permission in the array is granted; it stops at the first one
     * that is not, and an empty array gives true.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void checkPermissions(Context context) {
        // If READ_PHONE_STATE is already granted, the device id and number are read at once;
        // otherwise the system dialog is requested with REQUEST_PERMISSIONS.
        if (checkPermission(ActivityLogin.this, PERMISSIONS_REQUIRED)) {
            Granted();
        } else {
            for (String permission : PERMISSIONS_REQUIRED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    break;
                }
            }
            // ask system to grant us this permission
            ActivityCompat.requestPermissions(this, PERMISSIONS_REQUIRED, REQUEST_PERMISSIONS);
        }
    }

    private void check() {
        SharedPreferences sp = getSharedPreferences("dat", MODE_PRIVATE);
        String auth = sp.getString("auth", "n");

        // Any casing of "y" counts as signed in; the default "n" and the "-" written by getUser
        // for a non-1 status do not.
        if (auth.equalsIgnoreCase("y")) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TOP removes activities above an existing MainActivity, and finish drops the
            // login screen so Back does not return to it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * init views.
     */
    private void initViews() {
        bookIconImageView = findViewById(R.id.bookIconImageView);
        bookITextView = findViewById(R.id.bookITextView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        rootView = findViewById(R.id.rootView);
        afterAnimationView = findViewById(R.id.afterAnimationView);
        phoneEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginButton);
        linearLayoutLoading = findViewById(R.id.linearLayoutLoading);
        imageViewLoading = findViewById(R.id.imageViewLoading);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        imageViewLoading.startAnimation(animation);
    }

    /**
     * start animation.
     */
    private void startAnimation() {
        ViewPropertyAnimator animator = bookIconImageView.animate();
        // Moves the icon to x 50, y 100 over one second; the timer calls this on every tick, so
        // the animation restarts toward the same point, and the end of each run makes
        // afterAnimationView visible.
        animator.x(50f);
        animator.y(100f);
        animator.setDuration(1000);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // making the view to become visible
                afterAnimationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void getUser(final UserList user) {
        // The non-cancelable dialog blocks the screen until onResponse or onFailure dismisses it.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        dialog.setCancelable(false);

        apiInterface.getUser(user).enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                try {
                    UserList userList = response.body();

                    // Status 1 stores auth "y"; any other status stores "-", which check does not
                    // accept, yet both branches save the returned phone and user id and open
                    // MainActivity.
                    if(userList.getStatus().intValue() == 1)
                    {
                        SharedPreferences sp = getSharedPreferences("dat", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("auth", "y");
                        editor.putString("account", userList.getPhone_no());
                        editor.putInt("id", userList.getUser_id());
                        editor.commit();

                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                    else{
                        SharedPreferences sp = getSharedPreferences("dat", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("auth", "-");
                        editor.putString("account", userList.getPhone_no());
                        editor.putInt("id", userList.getUser_id());
                        editor.commit();

                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception s) {
                    // A null body or status makes the lines above throw; the exception text is
                    // shown and the dialog is still dismissed below.
                    s.printStackTrace();
                    Toast.makeText(getApplicationContext(), s.toString(), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                // Every transport failure is reported to the user as no connection.
                call.cancel();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void Granted() {
        try {
            // Reading the device id and line number needs READ_PHONE_STATE; a SecurityException or
            // other failure is printed and leaves imei and no unchanged.
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
            no = manager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prompt() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Verify");

        final EditText input = new EditText(this);
        input.setHint("Enter SMS Code");
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        input.setLayoutParams(lp);

        alert.setView(input);
        alert.setIcon(R.drawable.ic_logo_circle_red_24dp);
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    String sms = input.getText().toString();
                    linearLayoutLoading.setVisibility(View.VISIBLE);
                    // An empty code only hides the overlay; the dialog closes either way, and a
                    // new prompt appears only when onCodeSent runs again.
                    if (sms.equalsIgnoreCase("") || sms == null) {
                        linearLayoutLoading.setVisibility(View.GONE);
                    } else {
                        verifyCode(sms);
                    }
                } catch (Exception a) {
                    a.printStackTrace();
                }
            }
        });
        alert.show();
    }

    /**
     * on destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending start and cancelling the timer keeps onTick and onFinish from
        // touching views or asking for permissions after the activity is gone, as when check
        // finishes it during onCreate.
        handler.removeCallbacksAndMessages(null);
        countDownTimer.cancel();
    }

    private void sendCodeToUser(String phone) {
        // Verification times out after 60 seconds; passing the activity ties the callbacks in
        // mCallbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, this, mCallbacks);
    }

    private void verifyCode(String code) {
        // Pairs the typed or auto-read code with the id from onCodeSent; Firebase checks the
        // credential only when signInUserByCredential sends it.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInUserByCredential(credential);
    }

    private void signInUserByCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {

                if (task.isSuccessful()) {

                    Granted();
                    // The device id is read again just before it is put into the UserList below.
                    TelephonyManager manager = null;// read number phone
                    try {
                        manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        imei = manager.getDeviceId();
                        no = manager.getLine1Number();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The stored number puts a space between code and phone, unlike the one sent
                    // for verification: "+62" and "812345678" give "+62 812345678".
                    userList = new UserList(countryCodeEditText.getText().toString()+" "+phoneEditText.getText().toString(), "1",imei);
                    getUser(userList);
                    // The overlay is hidden right after the request is queued, and getUser's own
                    // dialog covers the wait.
                    linearLayoutLoading.setVisibility(View.GONE);
                }
                else {
                    // On failure the exception's message is shown and the user stays on this
                    // screen.
                    Toast.makeText(ActivityLogin.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    linearLayoutLoading.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Firebase calls these as verification progresses; onCodeSent and onVerificationCompleted can
     * both reach signInUserByCredential, one through verifyCode and one directly.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // The id is stored before prompt so that a code entered there can be turned into a
            // credential.
            verificationId = s;
            prompt();
            linearLayoutLoading.setVisibility(View.GONE);
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            String code = phoneAuthCredential.getSmsCode();

            // When the SMS code was read automatically, a new credential is built from it and
            // verificationId; a credential without a code, as from instant verification, is signed
            // in as is.
            if (code != null) {
                verifyCode(code);
            }
            else{
                signInUserByCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            e.printStackTrace();
            // The message is shown and the overlay hidden, leaving the button ready for another
            // attempt.
            Toast.makeText(ActivityLogin.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            linearLayoutLoading.setVisibility(View.GONE);
        }
    };

    public void signOut(View view){

    }

}
