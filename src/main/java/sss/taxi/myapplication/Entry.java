package sss.taxi.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Timer;
import java.util.TimerTask;

public class Entry extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * The views are kept in static fields so the static timer tasks and static helpers
     * (set_prog_color, start_sms_timer, start_wait_timer) can reach them without an Entry
     * reference; each is null until onCreate runs findViewById, and each is rebound every time a
     * new Entry is created.
     */
    public static RelativeLayout Entry_Form;
    /**
     * Created in onCreate on the UI thread. It is the only route from timer threads to views; if
     * something posts before onCreate has assigned it, send_cmd_sms hits a null handler, swallows
     * the exception and the command is lost.
     */
    public static Handler main_handler;
    /**
     * At most one player is held at a time; play_sound and player_stop both stop and release the
     * old player before dropping the reference, so its native resources are freed rather than left
     * to garbage collection.
     */
    public static MediaPlayer main_player;
    /**
     * Each table is one panel of the flow. The code moves between steps only by switching these
     * between VISIBLE and GONE: info and mobil for number entry; sms_info, sms_code, sms_repeat
     * and call for code entry; finish for the result.
     */
    public static TableLayout title_table, info_table, mobil_table, sms_info_table, sms_code_table, sms_repeat_table, call_table, finish_table;
    public static ImageView b_back, b_finish_image, b_add;
    public static Button b_title, b_info, b_next, b_sms_info, b_sms_next, b_sms_repeat, b_call, b_finish_info, b_finish;
    public static EditText b_mobil_code, b_mobil, b_sms_code;
    public static ProgressBar b_prog_entry;
    public static Message main_message, sms_message;
    /**
     * One Timer per animation or countdown; each start_* method cancels any existing timer before
     * creating a new one, so two tasks never advance the same counter at once.
     */
    public static Timer sms_timer, finish_timer, wait_timer;
    /**
     * sms_timer_count counts down from 30 to 0 in seconds and blocks the resend and call buttons
     * while above 0. prog_timer_count counts up by one per sms_timer tick to fill the progress
     * bar. finish_timer_count runs 1 to 65 and wait_timer_count cycles 1 to 53, each used as an
     * animation frame number. They are written on timer threads and read on the UI thread.
     */
    public static int sms_timer_count, prog_timer_count, finish_timer_count = 1, wait_timer_count = 1;
    public static Entry.SMS_TIMER SMS_TIMER_FUNC;
    public static Entry.FINISH_TIMER FINISH_TIMER_FUNC;
    public static Entry.WAIT_TIMER WAIT_TIMER_FUNC;
    /**
     * Only the blue value is applied, in onCreate through set_prog_color; the red value is not
     * referenced in this class.
     */
    public static int prog_color_blue_day = Color.rgb(60, 129, 246), prog_color_red_day = Color.rgb(201, 0, 0);
    public static int delete_account_id = 0;
    /**
     * Read when the consent dialog is accepted; when true, a facebook command is posted to
     * main_handler before the SMS is requested, which switches on the Facebook SDK and logs a
     * completed-registration event.
     */
    public static boolean facebook;
    /**
     * Request code passed to startIntentSenderForResult in get_mobil_list and matched in
     * onActivityResult, so only the hint picker's result is handled there.
     */
    public static int RC_HINT = 1;
    /**
     * Tracks whether the activity is started: true from onStart and onResume, false after onStop.
     * It is public and static so other classes can read it.
     */
    public static boolean active = false;

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        try {
            if (Main.my_entry && Main.my_entry_call) {
                Main.send_cmd("entry_android_check|" + "<city>" + Main.b_city.getText().toString() + "</city><mobil>" + Main.my_mobil + "</mobil><sms></sms><imei>" + Main.my_id + "</imei>");
            }
        } catch (Exception error) {
        }
    }

    /**
     * Looks the sound up by name among the raw resources at run time, so a new sound needs only a
     * file in res/raw whose name matches the string. Any player still running is stopped and
     * released first, so overlapping calls never leave two players alive. The lookup and creation
     * can fail, and the callers in handleMessage wrap this call in try/catch.
     */
    public void play_sound(String sound_name) {
        if (main_player != null) {
            main_player.stop();
            main_player.release();
            main_player = null;
        }
        main_player = MediaPlayer.create(this, getResources().getIdentifier(sound_name, "raw", getPackageName()));
        main_player.start();
    }

    /**
     * Static counterpart of the cleanup at the start of play_sound, so code without an Entry
     * instance can silence and free the player; calling it with nothing playing does nothing.
     */
    public static void player_stop() {
        if (main_player != null) {
            main_player.stop();
            main_player.release();
            main_player = null;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("##", "onConnected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("##", "onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("##", "onConnectionSuspended");
    }

    public String get_sms_code(String sms) {
        // Returns the four characters that start two positions after the first colon. For example,
        // "Code: 1234" has its colon at 4, so substring(6, 10) gives "1234". A colon at index 0 is
        // skipped because the test is "> 0". Fewer than four characters after the colon and space
        // makes substring throw, and a null sms throws too. In both cases the result stays "",
        // which sms_read rejects because its length is not 4.
        String result = "";
        try {
            if (sms.indexOf(":") > 0) {
                int point = 0;
                point = sms.indexOf(":");
                result = sms.substring(point + 2, point + 6);
            }
        } catch (Exception error) {
        }
        return result;
    }

    /**
     * Vibrates once for 1000 ms when the sign-in result arrives; a device without a vibrator
     * service or without the permission only loses the vibration, because the exception is
     * swallowed.
     */
    public void vibrate_now() {
        try {
            Vibrator vibr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibr.vibrate(1000);
        } catch (Exception error) {
        }
    }

    public static void set_prog_color(int color) {
        // Tints both drawables with SRC_IN because the bar may be drawn in indeterminate or
        // determinate mode; SRC_IN keeps each drawable's shape and replaces its color. It needs
        // b_prog_entry to be bound, otherwise the exception is swallowed and nothing changes.
        try {
            b_prog_entry.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            b_prog_entry.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } catch (Exception error) {
        }
    }

    public static void send_cmd_sms(String cmd) {
        // Wraps the command string as the obj of a message with what = 1 and queues it on
        // main_handler. handleMessage ignores what and parses only obj. Posting from the UI
        // thread, as onCreate and the consent dialog do, delays the work until the current
        // callback returns.
        try {
            sms_message = main_handler.obtainMessage(1, cmd);
            main_handler.sendMessage(sms_message);
        } catch (Exception error) {
        }
    }

    public static void start_sms_timer() {
        // Restarts the 30-second resend countdown. The old timer is cancelled first so only one
        // SMS_TIMER decrements the shared count. Because the delay is 0, the first tick runs at
        // once and sets the count to 29; after 30 ticks it reaches 0 and sms_finish is posted. The
        // progress reset below is outside the try, so it throws to the caller if b_prog_entry is
        // not bound. Setting progress 0 and max 30 lets the 30 sms_timer ticks, one added per
        // tick, fill the bar exactly.
        try {
            if (sms_timer != null) {
                sms_timer.cancel();
                sms_timer = null;
            }
            sms_timer_count = 30;
            sms_timer = new Timer();
            SMS_TIMER_FUNC = new SMS_TIMER();
            sms_timer.schedule(SMS_TIMER_FUNC, 0, 1000);
        } catch (Exception error) {
        }
        prog_timer_count = 0;
        b_prog_entry.setProgress(prog_timer_count);
        b_prog_entry.setMax(30);
    }

    public static void stop_sms_timer() {
        // Setting the count to 0 is what unlocks b_sms_repeat_click and b_call_click; it runs
        // after the countdown ends (sms_finish), on a final result, and when leaving the screen.
        try {
            if (sms_timer != null) {
                sms_timer.cancel();
                sms_timer = null;
            }
            sms_timer_count = 0;
        } catch (Exception error) {
        }
    }

    public static void start_finish_timer() {
        // Plays the finish check animation: FINISH_TIMER fires every 20 ms starting at frame 1,
        // posts 64 image_load commands (about 1.3 s), then posts image_finish and stops itself. A
        // running animation is cancelled first, so a second result restarts it from frame 1 rather
        // than running two timers.
        try {
            if (finish_timer != null) {
                finish_timer.cancel();
                finish_timer = null;
            }
            finish_timer_count = 1;
            finish_timer = new Timer();
            FINISH_TIMER_FUNC = new FINISH_TIMER();
            finish_timer.schedule(FINISH_TIMER_FUNC, 0, 20);
        } catch (Exception error) {
        }
    }

    public static void stop_finish_timer() {
        // Resets the frame to 1, so the next image_load before a restart shows frame 1; it is
        // called both from the image_finish handler and from FINISH_TIMER itself on frame 65.
        try {
            if (finish_timer != null) {
                finish_timer.cancel();
                finish_timer = null;
            }
            finish_timer_count = 1;
        } catch (Exception error) {
        }
    }

    public static void start_wait_timer() {
        // Shows the first wait frame at once and then posts load_image every 100 ms; WAIT_TIMER
        // wraps its frame from 53 back to 1, so one loop of the animation lasts about 5.3 seconds
        // and repeats until stop_wait_timer is called.
        try {
            if (wait_timer != null) {
                wait_timer.cancel();
                wait_timer = null;
            }
            b_finish_image.setImageResource(R.drawable.www_image_wait1);
            wait_timer_count = 1;
            wait_timer = new Timer();
            WAIT_TIMER_FUNC = new WAIT_TIMER();
            wait_timer.schedule(WAIT_TIMER_FUNC, 0, 100);
        } catch (Exception error) {
        }
    }

    public static void stop_wait_timer() {
        // Called when a final result arrives, so the finish animation is not overwritten by
        // load_image frames, and whenever the screen is left.
        try {
            if (wait_timer != null) {
                wait_timer.cancel();
                wait_timer = null;
            }
            wait_timer_count = 1;
        } catch (Exception error) {
        }
    }

    /**
     * Shows s, parsed as HTML, in a custom layout inside an AlertDialog with the title hidden. The
     * window background is made transparent so only the layout's own drawable is visible. The
     * dialog closes on its button or on a touch outside it. Styling failures on the button are
     * ignored so the message is still shown.
     */
    public void show_msg(String s) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customview_layout, null);
        final Button buttonok = dialogLayout.findViewById(R.id.button1);
        buttonok.setBackgroundResource(Main.theme_button_active_color);
        buttonok.setTextColor(Main.theme_button_active_text);
        try {
            buttonok.setElevation(Main.theme_elevation);
            buttonok.setStateListAnimator(null);
        } catch (Exception error) {
        }
        TextView MsgText = dialogLayout.findViewById(R.id.message);
        TextView TitleText = dialogLayout.findViewById(R.id.title);
        TitleText.setVisibility(View.GONE);
        MsgText.setText(Html.fromHtml(s));
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialogLayout);
        builder.show();
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only if the view actually took focus, since showSoftInput acts
        // on the focused view.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Starts the Play services SMS Retriever, which waits up to five minutes for one SMS that
     * carries this app's hash and delivers it as a broadcast, not through these listeners, which
     * are empty. Any failure to start is swallowed, and the user can still type the code. It must
     * run before the server sends the SMS, which is why send_sms_to_mobil calls it before sending
     * entry_android_sms.
     */
    public void start_sms_read() {
        try {
            SmsRetrieverClient client = SmsRetriever.getClient(this /* context */);
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } catch (Exception error) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Requested before super.onCreate so the activity is set up in portrait from the
            // start; a failure leaves the default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception error) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        try {
            // Keeps the display on while the user waits for the SMS or the call, since the
            // countdown and animations run for tens of seconds.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception error) {
        }
        try {
            // Both branches set black, so the status bar looks the same in day and night themes.
            if (Main.Theme_Day) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } catch (Exception error) {
        }
        // Every findViewById result goes into a static field shared with the timer tasks; any id
        // missing from activity_entry would leave a null that later calls hit, most of them inside
        // try blocks.
        Entry_Form = findViewById(R.id.Entry_Form);
        title_table = findViewById(R.id.title_table);
        b_prog_entry = findViewById(R.id.b_prog_entry);
        // The progress bar is tinted now but hidden; only b_sms_repeat_click makes it visible, so
        // it shows only for a resent SMS countdown.
        set_prog_color(prog_color_blue_day);
        b_prog_entry.setVisibility(View.GONE);
        b_title = findViewById(R.id.b_title);
        b_back = findViewById(R.id.b_back);
        b_add = findViewById(R.id.b_add);
        // The add button stays in the layout but is hidden; its click handler b_add_click does
        // nothing.
        b_add.setVisibility(View.INVISIBLE);
        info_table = findViewById(R.id.info_table);
        b_info = findViewById(R.id.b_info);
        mobil_table = findViewById(R.id.mobil_table);
b_mobil_code=findViewById(R.id.b_mobil_code);
        b_mobil = findViewById(R.id.b_mobil);
        b_next = findViewById(R.id.b_next);
        sms_info_table = findViewById(R.id.sms_info_table);
        b_sms_info = findViewById(R.id.b_sms_info);
        sms_code_table = findViewById(R.id.sms_code_table);
        b_sms_code = findViewById(R.id.b_sms_code);
        b_sms_next = findViewById(R.id.b_sms_next);
        sms_repeat_table = findViewById(R.id.sms_repeat_table);
        b_sms_repeat = findViewById(R.id.b_sms_repeat);
        call_table = findViewById(R.id.call_table);
        b_call = findViewById(R.id.b_call);
        finish_table = findViewById(R.id.finish_table);
        b_finish = findViewById(R.id.b_finish);
        b_finish_info = findViewById(R.id.b_finish_info);
        b_finish_image = findViewById(R.id.b_finish_image);
        // Default frame 1 of the untinted check animation; it is replaced by wait frames once the
        // code step starts.
        b_finish_image.setImageResource(R.drawable.www_image_check1);
        // Applies day or night colors. b_next and b_sms_next start with the inactive button style
        // and turn active only when their text watchers see a full-length value. b_sms_repeat and
        // b_call get the day drawable in both themes.
        if (Main.Theme_Day) {
            Entry_Form.setBackgroundColor(Main.theme_fon_color_day);
            b_title.setBackgroundResource(R.drawable.button_empty_day);
            b_add.setImageResource(R.drawable.image_add_day);
            b_add.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setBackgroundResource(R.drawable.button_empty_day);
            b_back.setImageResource(R.drawable.image_back2_day);
b_mobil_code.setBackgroundResource(R.drawable.button_bottom_day);
            b_mobil_code.setTextColor(Main.theme_text_color_day);
            b_mobil_code.setHintTextColor(Main.theme_text_color_day);
            b_mobil.setBackgroundResource(R.drawable.button_bottom_day);
            b_mobil.setTextColor(Main.theme_text_color_day);
            b_mobil.setHintTextColor(Main.theme_text_hint_color_day);
            b_next.setBackgroundResource(Main.theme_button_cancel_color);
            b_next.setTextColor(Main.theme_button_cancel_text);
            b_sms_code.setBackgroundResource(R.drawable.button_bottom_day);
            b_sms_code.setTextColor(Main.theme_text_color_day);
            b_sms_code.setHintTextColor(Main.theme_text_hint_color_day);
            b_sms_next.setBackgroundResource(Main.theme_button_cancel_color);
            b_sms_next.setTextColor(Main.theme_button_cancel_text);
            b_sms_repeat.setBackgroundResource(R.drawable.button_empty_day);
            b_call.setBackgroundResource(R.drawable.button_empty_day);
            b_finish.setBackgroundResource(Main.theme_button_active_color);
            b_finish.setTextColor(Main.theme_button_active_text);
        } else {
            Entry_Form.setBackgroundColor(Main.theme_fon_color_night);
            b_title.setBackgroundResource(R.drawable.button_empty_night);
            b_add.setImageResource(R.drawable.image_add_night);
            b_add.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setBackgroundResource(R.drawable.button_empty_night);
            b_back.setImageResource(R.drawable.image_back2_night);
b_mobil_code.setBackgroundResource(R.drawable.button_bottom_night);
            b_mobil_code.setTextColor(Main.theme_text_color_night);
            b_mobil_code.setHintTextColor(Main.theme_text_color_night);
            b_mobil.setBackgroundResource(R.drawable.button_bottom_night);
            b_mobil.setTextColor(Main.theme_text_color_night);
            b_mobil.setHintTextColor(Main.theme_text_hint_color_night);
            b_next.setBackgroundResource(Main.theme_button_cancel_color);
            b_next.setTextColor(Main.theme_button_cancel_text);
            b_sms_code.setBackgroundResource(R.drawable.button_bottom_night);
            b_sms_code.setTextColor(Main.theme_text_color_night);
            b_sms_code.setHintTextColor(Main.theme_text_hint_color_night);
            b_sms_next.setBackgroundResource(Main.theme_button_cancel_color);
            b_sms_next.setTextColor(Main.theme_button_cancel_text);
            b_sms_repeat.setBackgroundResource(R.drawable.button_empty_day);
            b_call.setBackgroundResource(R.drawable.button_empty_day);
            b_finish.setBackgroundResource(Main.theme_button_active_color);
            b_finish.setTextColor(Main.theme_button_active_text);
        }
        // Elevation and the removed state-list animator make the five buttons keep a fixed shadow
        // when pressed; if the call fails, the buttons keep their defaults and onCreate goes on.
        try {
            b_next.setElevation(Main.theme_elevation);
            b_sms_next.setElevation(Main.theme_elevation);
            b_sms_repeat.setElevation(Main.theme_elevation);
            b_call.setElevation(Main.theme_elevation);
            b_finish.setElevation(Main.theme_elevation);
            b_next.setStateListAnimator(null);
            b_sms_next.setStateListAnimator(null);
            b_sms_repeat.setStateListAnimator(null);
            b_call.setStateListAnimator(null);
            b_finish.setStateListAnimator(null);
        } catch (Exception error) {
        }
        // my_lang picks the language: 0 for the Russian strings, 1 for Ukrainian, 2 for English.
        // Any other value keeps the layout's own texts. With my_lang 0, b_sms_next keeps its
        // layout text.
        if (Main.my_lang == 0) {
            b_title.setText("Авторизация");
            b_info.setText("Для прохождения авторизации укажите свой действующий номер телефона");
            b_next.setText("Далее");
            b_sms_code.setHint("Код подтверждения");
            b_sms_repeat.setText("Отправить еще раз");
            b_call.setText("Авторизация по звонку");
        }
        if (Main.my_lang == 1) {
            b_title.setText("Авторизація");
            b_info.setText("Для проходження авторизації вкажіть свій діючий номер телефону");
            b_next.setText("Далі");
            b_sms_next.setText("Далі");
            b_sms_code.setHint("Код підтвердження");
            b_sms_repeat.setText("Надіслати ще раз");
            b_call.setText("Авторизація за дзвінком");
        }
        if (Main.my_lang == 2) {
            b_title.setText("Authorization");
            b_info.setText("Enter your valid phone number for authorization");
            b_next.setText("Next");
            b_sms_next.setText("Next");
            b_sms_code.setHint("\u0421onfirmation code");
            b_sms_repeat.setText("Send again");
            b_call.setText("Call authorization");
        }
        // The number-entry step is shown first; the resume branch below may switch straight to the
        // code step.
        info_table.setVisibility(View.VISIBLE);
        mobil_table.setVisibility(View.VISIBLE);
        sms_info_table.setVisibility(View.GONE);
        sms_code_table.setVisibility(View.GONE);
        sms_repeat_table.setVisibility(View.GONE);
        call_table.setVisibility(View.GONE);
        finish_table.setVisibility(View.GONE);
        b_finish_info.setVisibility(View.GONE);
        b_finish_image.setVisibility(View.GONE);
        // Asks for the keyboard as the window opens, together with the focus request below, so
        // typing can start without a tap.
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (Exception error) {
        }
        b_mobil.requestFocus();
        showSoftKeyboard(b_mobil);
        // Enables b_next only when the number has exactly 10 characters, and hides the keyboard
        // then. Any other length restores the theme colors, which also clears the red that
        // b_next_click sets on a wrong length. For example, typing the 10th digit activates the
        // button, and deleting one digit deactivates it again.
        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // onTextChanged also runs when code calls setText, so filling the number from the hint
            // picker in onActivityResult activates b_next the same way typing does.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (b_mobil.getText().toString().length() == 10) {
                        b_next.setBackgroundResource(Main.theme_button_active_color);
                        b_next.setTextColor(Main.theme_button_active_text);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(b_mobil.getWindowToken(), 0);
                    } else {
                        if (Main.Theme_Day) {
                            b_mobil.setBackgroundResource(R.drawable.button_bottom_day);
                            b_mobil.setTextColor(Main.theme_text_color_day);
                            b_mobil.setHintTextColor(Main.theme_text_hint_color_day);
                        } else {
                            b_mobil.setBackgroundResource(R.drawable.button_bottom_night);
                            b_mobil.setTextColor(Main.theme_text_color_night);
                            b_mobil.setHintTextColor(Main.theme_text_hint_color_night);
                        }
                        b_next.setBackgroundResource(Main.theme_button_cancel_color);
                        b_next.setTextColor(Main.theme_button_cancel_text);
                    }
                } catch (Exception error) {
                }
            }
        };
        b_mobil.addTextChangedListener(tw);
        // Same rule for the confirmation code with a length of 4: a complete code activates
        // b_sms_next and hides the keyboard, which also happens when sms_read fills the field
        // automatically.
        TextWatcher tw_sms = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (b_sms_code.getText().toString().length() == 4) {
                        b_sms_next.setBackgroundResource(Main.theme_button_active_color);
                        b_sms_next.setTextColor(Main.theme_button_active_text);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(b_sms_code.getWindowToken(), 0);
                    } else {
                        if (Main.Theme_Day) {
                            b_sms_code.setBackgroundResource(R.drawable.button_bottom_day);
                            b_sms_code.setTextColor(Main.theme_text_color_day);
                            b_sms_code.setHintTextColor(Main.theme_text_hint_color_day);
                        } else {
                            b_sms_code.setBackgroundResource(R.drawable.button_bottom_night);
                            b_sms_code.setTextColor(Main.theme_text_color_night);
                            b_sms_code.setHintTextColor(Main.theme_text_hint_color_night);
                        }
                        b_sms_next.setBackgroundResource(Main.theme_button_cancel_color);
                        b_sms_next.setTextColor(Main.theme_button_cancel_text);
                    }
                } catch (Exception error) {
                }
            }
        };
        b_sms_code.addTextChangedListener(tw_sms);
        // If a sign-in is already in progress and a number was saved (for example after the
        // activity is recreated), the screen skips number entry and goes straight to the code
        // step. The message is chosen by my_entry_call: waiting for a call or for an SMS. The
        // number shown is b_mobil_code's text followed by the saved Main.my_mobil.
        if (Main.my_entry && Main.my_mobil.length() > 0) {
            info_table.setVisibility(View.GONE);
            mobil_table.setVisibility(View.GONE);
            sms_info_table.setVisibility(View.VISIBLE);
            sms_code_table.setVisibility(View.VISIBLE);
            if (Main.my_entry_call) {
                if (Main.my_lang == 0) {
                    b_sms_info.setText(Html.fromHtml("<big>Подтвердите номер</big><br><br>Ожидайте звонокна ваш номер телефона " + b_mobil_code.getText().toString()+Main.my_mobil));
                }
                if (Main.my_lang == 1) {
                    b_sms_info.setText(Html.fromHtml("<big>Підтвердьте номер</big><br><br>Чекайте на дзвінок на ваш номер телефону " + b_mobil_code.getText().toString()+Main.my_mobil));
                }
                if (Main.my_lang == 2) {
                    b_sms_info.setText(Html.fromHtml("<big>Confirm number</big><br><br>Wait for a call to your phone number " + b_mobil_code.getText().toString()+Main.my_mobil));
                }
            } else {
                if (Main.my_lang == 0) {
                    b_sms_info.setText(Html.fromHtml("<big>Подтвердите номер</big><br><br>SMS с кодом подтверждения отправлено на ваш номер телефона " + b_mobil_code.getText().toString()+Main.my_mobil));
                }
                if (Main.my_lang == 1) {
                    b_sms_info.setText(Html.fromHtml("<big>Підтвердьте номер</big><br><br>SMS з кодом підтвердження надіслано на ваш номер телефону " + b_mobil_code.getText().toString()+Main.my_mobil));
                }
                if (Main.my_lang == 2) {
                    b_sms_info.setText(Html.fromHtml("<big>Confirm number</big><br><br>SMS with confirmation code sent to your phone number " + b_mobil_code.getText().toString()+Main.my_mobil));
                }
            }
            // Resuming restarts the full 30-second countdown and the SMS retriever, but sends
            // nothing to the server; resend and call stay locked until the new countdown ends.
            try {
                b_prog_entry.setVisibility(View.GONE);
                b_sms_repeat.setBackgroundResource(R.drawable.button_empty_day);
                b_call.setBackgroundResource(R.drawable.button_empty_day);
                sms_repeat_table.setVisibility(View.VISIBLE);
                call_table.setVisibility(View.VISIBLE);
                start_sms_timer();
                start_sms_read();
                b_finish_image.setVisibility(View.VISIBLE);
                start_wait_timer();
            } catch (Exception error) {
            }
            b_sms_code.requestFocus();
            showSoftKeyboard(b_sms_code);
        }
        // Runs on the UI thread and dispatches every command string posted by the timers, by
        // send_cmd_sms, or by other holders of main_handler. Commands have the form
        // "<cmd>name</cmd>" plus optional tags such as info, time or sms, read with Main.get_xml.
        // Each test is indexOf(name) == 0, a prefix match, and the tests are separate ifs rather
        // than else-ifs. Any exception, including a null obj, is swallowed for the whole message.
        main_handler = new Handler() {
            @Override
            public void handleMessage(Message input_message) {
                try {
                    String in_mes = input_message.obj.toString();
                    if (in_mes.length() != 0) {
                        String cmd = Main.get_xml(in_mes, "cmd");
                        String info = Main.get_xml(in_mes, "info");
                        // Turns on the Facebook SDK only after consent was given in
                        // show_confirm_entry. Each call has its own try so one failure does not
                        // skip the rest. The order is: enable auto-logging and advertiser id
                        // collection, initialize, log the registration event, then activate app
                        // event tracking.
                        if (cmd.indexOf("facebook") == 0) {
                            try {
                                FacebookSdk.setAutoLogAppEventsEnabled(true);
                            } catch (Exception error) {
                            }
                            try {
                                FacebookSdk.setAdvertiserIDCollectionEnabled(true);
                            } catch (Exception error) {
                            }
                            try {
                                FacebookSdk.setAutoInitEnabled(true);
                                FacebookSdk.fullyInitialize();
                            } catch (Exception error) {
                            }
                            try {
                                AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                                logger.logEvent("fb_mobile_complete_registration");
                            } catch (Exception error) {
                            }
                            try {
                                AppEventsLogger.activateApp(getApplication());
                            } catch (Exception error) {

                            }
                            Log.d("FACEBOOK", "TEST");
                        }
                        // Posted from the end of onCreate, so the hint picker launches only after
                        // onCreate has returned and the screen is built.
                        if (cmd.indexOf("get_mobil_list") == 0) {
                            get_mobil_list();
                        }
                        // Shows frame finish_timer_count of the check animation: the blue set for
                        // the blue and navy themes, the aqua set for aqua, otherwise the untinted
                        // set; Start records that a themed set was used. The counter is read when
                        // the message is handled, and FINISH_TIMER advances it right after
                        // posting, so the frame shown can be one ahead of the tick that posted it.
                        // Values outside 1 to 65 leave the image unchanged.
                        if (cmd.indexOf("image_load") == 0) {
                            boolean Start = false;
                            if (Main.my_theme == Main.theme_name_blue || Main.my_theme == Main.theme_name_navy) {
                                if (finish_timer_count == 1) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue1);
                                }
                                if (finish_timer_count == 2) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue2);
                                }
                                if (finish_timer_count == 3) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue3);
                                }
                                if (finish_timer_count == 4) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue4);
                                }
                                if (finish_timer_count == 5) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue5);
                                }
                                if (finish_timer_count == 6) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue6);
                                }
                                if (finish_timer_count == 7) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue7);
                                }
                                if (finish_timer_count == 8) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue8);
                                }
                                if (finish_timer_count == 9) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue9);
                                }
                                if (finish_timer_count == 10) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue10);
                                }
                                if (finish_timer_count == 11) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue11);
                                }
                                if (finish_timer_count == 12) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue12);
                                }
                                if (finish_timer_count == 13) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue13);
                                }
                                if (finish_timer_count == 14) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue14);
                                }
                                if (finish_timer_count == 15) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue15);
                                }
                                if (finish_timer_count == 16) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue16);
                                }
                                if (finish_timer_count == 17) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue17);
                                }
                                if (finish_timer_count == 18) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue18);
                                }
                                if (finish_timer_count == 19) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue19);
                                }
                                if (finish_timer_count == 20) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue20);
                                }
                                if (finish_timer_count == 21) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue21);
                                }
                                if (finish_timer_count == 22) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue22);
                                }
                                if (finish_timer_count == 23) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue23);
                                }
                                if (finish_timer_count == 24) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue24);
                                }
                                if (finish_timer_count == 25) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue25);
                                }
                                if (finish_timer_count == 26) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue26);
                                }
                                if (finish_timer_count == 27) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue27);
                                }
                                if (finish_timer_count == 28) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue28);
                                }
                                if (finish_timer_count == 29) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue29);
                                }
                                if (finish_timer_count == 30) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue30);
                                }
                                if (finish_timer_count == 31) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue31);
                                }
                                if (finish_timer_count == 32) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue32);
                                }
                                if (finish_timer_count == 33) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue33);
                                }
                                if (finish_timer_count == 34) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue34);
                                }
                                if (finish_timer_count == 35) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue35);
                                }
                                if (finish_timer_count == 36) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue36);
                                }
                                if (finish_timer_count == 37) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue37);
                                }
                                if (finish_timer_count == 38) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue38);
                                }
                                if (finish_timer_count == 39) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue39);
                                }
                                if (finish_timer_count == 40) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue40);
                                }
                                if (finish_timer_count == 41) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue41);
                                }
                                if (finish_timer_count == 42) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue42);
                                }
                                if (finish_timer_count == 43) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue43);
                                }
                                if (finish_timer_count == 44) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue44);
                                }
                                if (finish_timer_count == 45) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue45);
                                }
                                if (finish_timer_count == 46) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue46);
                                }
                                if (finish_timer_count == 47) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue47);
                                }
                                if (finish_timer_count == 48) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue48);
                                }
                                if (finish_timer_count == 49) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue49);
                                }
                                if (finish_timer_count == 50) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue50);
                                }
                                if (finish_timer_count == 51) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue51);
                                }
                                if (finish_timer_count == 52) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue52);
                                }
                                if (finish_timer_count == 53) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue53);
                                }
                                if (finish_timer_count == 54) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue54);
                                }
                                if (finish_timer_count == 55) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue55);
                                }
                                if (finish_timer_count == 56) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue56);
                                }
                                if (finish_timer_count == 57) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue57);
                                }
                                if (finish_timer_count == 58) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue58);
                                }
                                if (finish_timer_count == 59) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue59);
                                }
                                if (finish_timer_count == 60) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue60);
                                }
                                if (finish_timer_count == 61) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue61);
                                }
                                if (finish_timer_count == 62) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue62);
                                }
                                if (finish_timer_count == 63) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue63);
                                }
                                if (finish_timer_count == 64) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue64);
                                }
                                if (finish_timer_count == 65) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_blue65);
                                }
                                Start = true;
                            }
                            if (Main.my_theme == Main.theme_name_aqua) {
                                if (finish_timer_count == 1) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua1);
                                }
                                if (finish_timer_count == 2) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua2);
                                }
                                if (finish_timer_count == 3) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua3);
                                }
                                if (finish_timer_count == 4) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua4);
                                }
                                if (finish_timer_count == 5) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua5);
                                }
                                if (finish_timer_count == 6) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua6);
                                }
                                if (finish_timer_count == 7) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua7);
                                }
                                if (finish_timer_count == 8) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua8);
                                }
                                if (finish_timer_count == 9) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua9);
                                }
                                if (finish_timer_count == 10) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua10);
                                }
                                if (finish_timer_count == 11) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua11);
                                }
                                if (finish_timer_count == 12) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua12);
                                }
                                if (finish_timer_count == 13) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua13);
                                }
                                if (finish_timer_count == 14) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua14);
                                }
                                if (finish_timer_count == 15) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua15);
                                }
                                if (finish_timer_count == 16) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua16);
                                }
                                if (finish_timer_count == 17) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua17);
                                }
                                if (finish_timer_count == 18) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua18);
                                }
                                if (finish_timer_count == 19) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua19);
                                }
                                if (finish_timer_count == 20) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua20);
                                }
                                if (finish_timer_count == 21) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua21);
                                }
                                if (finish_timer_count == 22) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua22);
                                }
                                if (finish_timer_count == 23) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua23);
                                }
                                if (finish_timer_count == 24) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua24);
                                }
                                if (finish_timer_count == 25) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua25);
                                }
                                if (finish_timer_count == 26) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua26);
                                }
                                if (finish_timer_count == 27) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua27);
                                }
                                if (finish_timer_count == 28) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua28);
                                }
                                if (finish_timer_count == 29) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua29);
                                }
                                if (finish_timer_count == 30) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua30);
                                }
                                if (finish_timer_count == 31) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua31);
                                }
                                if (finish_timer_count == 32) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua32);
                                }
                                if (finish_timer_count == 33) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua33);
                                }
                                if (finish_timer_count == 34) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua34);
                                }
                                if (finish_timer_count == 35) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua35);
                                }
                                if (finish_timer_count == 36) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua36);
                                }
                                if (finish_timer_count == 37) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua37);
                                }
                                if (finish_timer_count == 38) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua38);
                                }
                                if (finish_timer_count == 39) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua39);
                                }
                                if (finish_timer_count == 40) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua40);
                                }
                                if (finish_timer_count == 41) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua41);
                                }
                                if (finish_timer_count == 42) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua42);
                                }
                                if (finish_timer_count == 43) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua43);
                                }
                                if (finish_timer_count == 44) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua44);
                                }
                                if (finish_timer_count == 45) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua45);
                                }
                                if (finish_timer_count == 46) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua46);
                                }
                                if (finish_timer_count == 47) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua47);
                                }
                                if (finish_timer_count == 48) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua48);
                                }
                                if (finish_timer_count == 49) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua49);
                                }
                                if (finish_timer_count == 50) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua50);
                                }
                                if (finish_timer_count == 51) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua51);
                                }
                                if (finish_timer_count == 52) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua52);
                                }
                                if (finish_timer_count == 53) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua53);
                                }
                                if (finish_timer_count == 54) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua54);
                                }
                                if (finish_timer_count == 55) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua55);
                                }
                                if (finish_timer_count == 56) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua56);
                                }
                                if (finish_timer_count == 57) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua57);
                                }
                                if (finish_timer_count == 58) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua58);
                                }
                                if (finish_timer_count == 59) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua59);
                                }
                                if (finish_timer_count == 60) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua60);
                                }
                                if (finish_timer_count == 61) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua61);
                                }
                                if (finish_timer_count == 62) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua62);
                                }
                                if (finish_timer_count == 63) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua63);
                                }
                                if (finish_timer_count == 64) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua64);
                                }
                                if (finish_timer_count == 65) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check_aqua65);
                                }
                                Start = true;
                            }
                            if (!Start) {
                                if (finish_timer_count == 1) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check1);
                                }
                                if (finish_timer_count == 2) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check2);
                                }
                                if (finish_timer_count == 3) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check3);
                                }
                                if (finish_timer_count == 4) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check4);
                                }
                                if (finish_timer_count == 5) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check5);
                                }
                                if (finish_timer_count == 6) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check6);
                                }
                                if (finish_timer_count == 7) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check7);
                                }
                                if (finish_timer_count == 8) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check8);
                                }
                                if (finish_timer_count == 9) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check9);
                                }
                                if (finish_timer_count == 10) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check10);
                                }
                                if (finish_timer_count == 11) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check11);
                                }
                                if (finish_timer_count == 12) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check12);
                                }
                                if (finish_timer_count == 13) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check13);
                                }
                                if (finish_timer_count == 14) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check14);
                                }
                                if (finish_timer_count == 15) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check15);
                                }
                                if (finish_timer_count == 16) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check16);
                                }
                                if (finish_timer_count == 17) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check17);
                                }
                                if (finish_timer_count == 18) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check18);
                                }
                                if (finish_timer_count == 19) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check19);
                                }
                                if (finish_timer_count == 20) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check20);
                                }
                                if (finish_timer_count == 21) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check21);
                                }
                                if (finish_timer_count == 22) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check22);
                                }
                                if (finish_timer_count == 23) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check23);
                                }
                                if (finish_timer_count == 24) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check24);
                                }
                                if (finish_timer_count == 25) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check25);
                                }
                                if (finish_timer_count == 26) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check26);
                                }
                                if (finish_timer_count == 27) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check27);
                                }
                                if (finish_timer_count == 28) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check28);
                                }
                                if (finish_timer_count == 29) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check29);
                                }
                                if (finish_timer_count == 30) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check30);
                                }
                                if (finish_timer_count == 31) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check31);
                                }
                                if (finish_timer_count == 32) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check32);
                                }
                                if (finish_timer_count == 33) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check33);
                                }
                                if (finish_timer_count == 34) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check34);
                                }
                                if (finish_timer_count == 35) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check35);
                                }
                                if (finish_timer_count == 36) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check36);
                                }
                                if (finish_timer_count == 37) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check37);
                                }
                                if (finish_timer_count == 38) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check38);
                                }
                                if (finish_timer_count == 39) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check39);
                                }
                                if (finish_timer_count == 40) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check40);
                                }
                                if (finish_timer_count == 41) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check41);
                                }
                                if (finish_timer_count == 42) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check42);
                                }
                                if (finish_timer_count == 43) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check43);
                                }
                                if (finish_timer_count == 44) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check44);
                                }
                                if (finish_timer_count == 45) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check45);
                                }
                                if (finish_timer_count == 46) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check46);
                                }
                                if (finish_timer_count == 47) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check47);
                                }
                                if (finish_timer_count == 48) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check48);
                                }
                                if (finish_timer_count == 49) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check49);
                                }
                                if (finish_timer_count == 50) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check50);
                                }
                                if (finish_timer_count == 51) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check51);
                                }
                                if (finish_timer_count == 52) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check52);
                                }
                                if (finish_timer_count == 53) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check53);
                                }
                                if (finish_timer_count == 54) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check54);
                                }
                                if (finish_timer_count == 55) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check55);
                                }
                                if (finish_timer_count == 56) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check56);
                                }
                                if (finish_timer_count == 57) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check57);
                                }
                                if (finish_timer_count == 58) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check58);
                                }
                                if (finish_timer_count == 59) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check59);
                                }
                                if (finish_timer_count == 60) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check60);
                                }
                                if (finish_timer_count == 61) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check61);
                                }
                                if (finish_timer_count == 62) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check62);
                                }
                                if (finish_timer_count == 63) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check63);
                                }
                                if (finish_timer_count == 64) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check64);
                                }
                                if (finish_timer_count == 65) {
                                    b_finish_image.setImageResource(R.drawable.www_image_check65);
                                }
                            }
                        }
                        // Stops the timer and forces frame 65 of the theme's set, so the animation
                        // always ends on its last frame even if ticks were lost or handled late.
                        // stop_finish_timer also resets the counter to 1.
                        if (cmd.indexOf("image_finish") == 0) {
                            stop_finish_timer();
                            boolean Start = false;
                            if (Main.my_theme == Main.theme_name_blue || Main.my_theme == Main.theme_name_navy) {
                                b_finish_image.setImageResource(R.drawable.www_image_check_blue65);
                                Start = true;
                            }
                            if (Main.my_theme == Main.theme_name_aqua) {
                                b_finish_image.setImageResource(R.drawable.www_image_check_aqua65);
                                Start = true;
                            }
                            if (!Start) {
                                b_finish_image.setImageResource(R.drawable.www_image_check65);
                            }
                        }
                        // Shows one of 18 wait frames, chosen by wait_timer_count; counts from 19
                        // to 53, which WAIT_TIMER produces, leave the image unchanged.
                        if (cmd.indexOf("wait_image") == 0) {
                            if (wait_timer_count == 1) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait1);
                            }
                            if (wait_timer_count == 2) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait2);
                            }
                            if (wait_timer_count == 3) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait3);
                            }
                            if (wait_timer_count == 4) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait4);
                            }
                            if (wait_timer_count == 5) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait5);
                            }
                            if (wait_timer_count == 6) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait6);
                            }
                            if (wait_timer_count == 7) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait7);
                            }
                            if (wait_timer_count == 8) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait8);
                            }
                            if (wait_timer_count == 9) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait9);
                            }
                            if (wait_timer_count == 10) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait10);
                            }
                            if (wait_timer_count == 11) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait11);
                            }
                            if (wait_timer_count == 12) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait12);
                            }
                            if (wait_timer_count == 13) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait13);
                            }
                            if (wait_timer_count == 14) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait14);
                            }
                            if (wait_timer_count == 15) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait15);
                            }
                            if (wait_timer_count == 16) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait16);
                            }
                            if (wait_timer_count == 17) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait17);
                            }
                            if (wait_timer_count == 18) {
                                b_finish_image.setImageResource(R.drawable.www_image_wait18);
                            }
                        }
                        // The loop that WAIT_TIMER drives: 53 frames, matching its wrap from 53
                        // back to 1, so each count from 1 to 53 has its own image.
                        if (cmd.indexOf("load_image") == 0) {
                            if (wait_timer_count == 1) {
                                b_finish_image.setImageResource(R.drawable.www_image_load1);
                            }
                            if (wait_timer_count == 2) {
                                b_finish_image.setImageResource(R.drawable.www_image_load2);
                            }
                            if (wait_timer_count == 3) {
                                b_finish_image.setImageResource(R.drawable.www_image_load3);
                            }
                            if (wait_timer_count == 4) {
                                b_finish_image.setImageResource(R.drawable.www_image_load4);
                            }
                            if (wait_timer_count == 5) {
                                b_finish_image.setImageResource(R.drawable.www_image_load5);
                            }
                            if (wait_timer_count == 6) {
                                b_finish_image.setImageResource(R.drawable.www_image_load6);
                            }
                            if (wait_timer_count == 7) {
                                b_finish_image.setImageResource(R.drawable.www_image_load7);
                            }
                            if (wait_timer_count == 8) {
                                b_finish_image.setImageResource(R.drawable.www_image_load8);
                            }
                            if (wait_timer_count == 9) {
                                b_finish_image.setImageResource(R.drawable.www_image_load9);
                            }
                            if (wait_timer_count == 10) {
                                b_finish_image.setImageResource(R.drawable.www_image_load10);
                            }
                            if (wait_timer_count == 11) {
                                b_finish_image.setImageResource(R.drawable.www_image_load11);
                            }
                            if (wait_timer_count == 12) {
                                b_finish_image.setImageResource(R.drawable.www_image_load12);
                            }
                            if (wait_timer_count == 13) {
                                b_finish_image.setImageResource(R.drawable.www_image_load13);
                            }
                            if (wait_timer_count == 14) {
                                b_finish_image.setImageResource(R.drawable.www_image_load14);
                            }
                            if (wait_timer_count == 15) {
                                b_finish_image.setImageResource(R.drawable.www_image_load15);
                            }
                            if (wait_timer_count == 16) {
                                b_finish_image.setImageResource(R.drawable.www_image_load16);
                            }
                            if (wait_timer_count == 17) {
                                b_finish_image.setImageResource(R.drawable.www_image_load17);
                            }
                            if (wait_timer_count == 18) {
                                b_finish_image.setImageResource(R.drawable.www_image_load18);
                            }
                            if (wait_timer_count == 19) {
                                b_finish_image.setImageResource(R.drawable.www_image_load19);
                            }
                            if (wait_timer_count == 20) {
                                b_finish_image.setImageResource(R.drawable.www_image_load20);
                            }
                            if (wait_timer_count == 21) {
                                b_finish_image.setImageResource(R.drawable.www_image_load21);
                            }
                            if (wait_timer_count == 22) {
                                b_finish_image.setImageResource(R.drawable.www_image_load22);
                            }
                            if (wait_timer_count == 23) {
                                b_finish_image.setImageResource(R.drawable.www_image_load23);
                            }
                            if (wait_timer_count == 24) {
                                b_finish_image.setImageResource(R.drawable.www_image_load24);
                            }
                            if (wait_timer_count == 25) {
                                b_finish_image.setImageResource(R.drawable.www_image_load25);
                            }
                            if (wait_timer_count == 26) {
                                b_finish_image.setImageResource(R.drawable.www_image_load26);
                            }
                            if (wait_timer_count == 27) {
                                b_finish_image.setImageResource(R.drawable.www_image_load27);
                            }
                            if (wait_timer_count == 28) {
                                b_finish_image.setImageResource(R.drawable.www_image_load28);
                            }
                            if (wait_timer_count == 29) {
                                b_finish_image.setImageResource(R.drawable.www_image_load29);
                            }
                            if (wait_timer_count == 30) {
                                b_finish_image.setImageResource(R.drawable.www_image_load30);
                            }
                            if (wait_timer_count == 31) {
                                b_finish_image.setImageResource(R.drawable.www_image_load31);
                            }
                            if (wait_timer_count == 32) {
                                b_finish_image.setImageResource(R.drawable.www_image_load32);
                            }
                            if (wait_timer_count == 33) {
                                b_finish_image.setImageResource(R.drawable.www_image_load33);
                            }
                            if (wait_timer_count == 34) {
                                b_finish_image.setImageResource(R.drawable.www_image_load34);
                            }
                            if (wait_timer_count == 35) {
                                b_finish_image.setImageResource(R.drawable.www_image_load35);
                            }
                            if (wait_timer_count == 36) {
                                b_finish_image.setImageResource(R.drawable.www_image_load36);
                            }
                            if (wait_timer_count == 37) {
                                b_finish_image.setImageResource(R.drawable.www_image_load37);
                            }
                            if (wait_timer_count == 38) {
                                b_finish_image.setImageResource(R.drawable.www_image_load38);
                            }
                            if (wait_timer_count == 39) {
                                b_finish_image.setImageResource(R.drawable.www_image_load39);
                            }
                            if (wait_timer_count == 40) {
                                b_finish_image.setImageResource(R.drawable.www_image_load40);
                            }
                            if (wait_timer_count == 41) {
                                b_finish_image.setImageResource(R.drawable.www_image_load41);
                            }
                            if (wait_timer_count == 42) {
                                b_finish_image.setImageResource(R.drawable.www_image_load42);
                            }
                            if (wait_timer_count == 43) {
                                b_finish_image.setImageResource(R.drawable.www_image_load43);
                            }
                            if (wait_timer_count == 44) {
                                b_finish_image.setImageResource(R.drawable.www_image_load44);
                            }
                            if (wait_timer_count == 45) {
                                b_finish_image.setImageResource(R.drawable.www_image_load45);
                            }
                            if (wait_timer_count == 46) {
                                b_finish_image.setImageResource(R.drawable.www_image_load46);
                            }
                            if (wait_timer_count == 47) {
                                b_finish_image.setImageResource(R.drawable.www_image_load47);
                            }
                            if (wait_timer_count == 48) {
                                b_finish_image.setImageResource(R.drawable.www_image_load48);
                            }
                            if (wait_timer_count == 49) {
                                b_finish_image.setImageResource(R.drawable.www_image_load49);
                            }
                            if (wait_timer_count == 50) {
                                b_finish_image.setImageResource(R.drawable.www_image_load50);
                            }
                            if (wait_timer_count == 51) {
                                b_finish_image.setImageResource(R.drawable.www_image_load51);
                            }
                            if (wait_timer_count == 52) {
                                b_finish_image.setImageResource(R.drawable.www_image_load52);
                            }
                            if (wait_timer_count == 53) {
                                b_finish_image.setImageResource(R.drawable.www_image_load53);
                            }
                        }
                        // Handles a received SMS passed in the sms tag. Only a 4-character code is
                        // used: it fills the code field, puts the cursor at the end, hides the
                        // keyboard, and sends entry_android_client right away, so the user does
                        // not need to press b_sms_next. setText also triggers tw_sms, which
                        // activates b_sms_next. The mobil value comes from b_mobil's text.
                        if (cmd.indexOf("sms_read") == 0) {
                            String sms = Main.get_xml(in_mes, "sms");
                            String code = get_sms_code(sms);
                            if (code.length() == 4) {
                                b_sms_code.setText(code);
                                try {
                                    b_sms_code.setSelection(code.length());
                                } catch (Exception error) {
                                }
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(b_sms_code.getWindowToken(), 0);
                                try {
                                    Main.send_cmd("entry_android_client|" + "<city>" + Main.b_city.getText().toString() + "</city><mobil>" + b_mobil.getText().toString() + "</mobil><sms>" + b_sms_code.getText().toString() + "</sms><imei>" + Main.my_id + "</imei>");
                                } catch (Exception error) {
                                }
                            }
                        }
                        // The marker is appended before the length check, so this message is
                        // always shown, even when info is empty.
                        if (cmd.indexOf("test") == 0) {
                            info = info + "[test]";
                            if (info.length() > 0) {
                                show_msg(info);
                            }
                        }
                        // Sign-in succeeded as a new registration: the keyboard and code step are
                        // hidden, the finish panel shows info as HTML, the wait animation gives
                        // way to the check animation, and the phone vibrates. The sound plays only
                        // when my_sound is 1, and only for my_lang 0 and 1; English plays nothing.
                        // stop_wait_timer must run before start_finish_timer, or load_image frames
                        // would overwrite the check frames.
                        if (cmd.indexOf("entry_android_registration") == 0) {
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(b_sms_code.getWindowToken(), 0);
                            } catch (Exception error) {
                            }
                            stop_sms_timer();
                            b_prog_entry.setVisibility(View.INVISIBLE);
                            sms_info_table.setVisibility(View.GONE);
                            sms_code_table.setVisibility(View.GONE);
                            sms_repeat_table.setVisibility(View.GONE);
                            call_table.setVisibility(View.GONE);
                            finish_table.setVisibility(View.VISIBLE);
                            b_finish_image.setVisibility(View.VISIBLE);
                            b_finish_info.setVisibility(View.VISIBLE);
                            b_finish_info.setText(Html.fromHtml(info));
                            stop_wait_timer();
                            start_finish_timer();
                            vibrate_now();
                            try {
                                if (Main.my_sound == 1) {
                                    if (Main.my_lang == 0) {
                                        play_sound("entry_ru");
                                    }
                                    if (Main.my_lang == 1) {
                                        play_sound("entry_ua");
                                    }
                                }
                            } catch (Exception error) {
                            }
                        }
                        // Sign-in succeeded for an existing account; the steps match
                        // entry_android_registration, and only the server's info text differs.
                        if (cmd.indexOf("entry_android_complete") == 0) {
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(b_sms_code.getWindowToken(), 0);
                            } catch (Exception error) {
                            }
                            stop_sms_timer();
                            b_prog_entry.setVisibility(View.INVISIBLE);
                            sms_info_table.setVisibility(View.GONE);
                            sms_code_table.setVisibility(View.GONE);
                            sms_repeat_table.setVisibility(View.GONE);
                            call_table.setVisibility(View.GONE);
                            finish_table.setVisibility(View.VISIBLE);
                            b_finish_image.setVisibility(View.VISIBLE);
                            b_finish_info.setVisibility(View.VISIBLE);
                            b_finish_info.setText(Html.fromHtml(info));
                            stop_wait_timer();
                            start_finish_timer();
                            vibrate_now();
                            try {
                                if (Main.my_sound == 1) {
                                    if (Main.my_lang == 0) {
                                        play_sound("entry_ru");
                                    }
                                    if (Main.my_lang == 1) {
                                        play_sound("entry_ua");
                                    }
                                }
                            } catch (Exception error) {
                            }
                        }
                        // The error and limit commands all show the server's info text in a
                        // dialog, and only when it is not empty; the step, the timers and the
                        // buttons stay as they are, so the user can retry once the countdown
                        // allows.
                        if (cmd.indexOf("entry_android_error_exit") == 0) {
                            if (info.length() > 0) {
                                show_msg(info);
                            }
                        }
                        if (cmd.indexOf("entry_android_error_pass") == 0) {
                            if (info.length() > 0) {
                                show_msg(info);
                            }
                        }
                        if (cmd.indexOf("entry_android_sms") == 0) {
                            if (info.length() > 0) {
                            }
                        }
                        if (cmd.indexOf("entry_android_limit_pass") == 0) {
                            if (info.length() > 0) {
                                show_msg(info);
                            }
                        }
                        if (cmd.indexOf("entry_android_limit_sms") == 0) {
                            if (info.length() > 0) {
                                show_msg(info);
                            }
                        }
                        if (cmd.indexOf("entry_android_limit_call") == 0) {
                            if (info.length() > 0) {
                                show_msg(info);
                            }
                        }
                        if (cmd.indexOf("entry_android_mobil_lock") == 0) {
                            if (info.length() > 0) {
                                show_msg(info);
                            }
                        }
                        // Updates the resend label with the seconds left, from the time tag, and
                        // advances the progress bar by one. For example, time 12 gives "Send again
                        // 12 sec."; after the 30th tick the progress reaches the max of 30 set in
                        // start_sms_timer.
                        if (cmd.indexOf("sms_timer") == 0) {
                            if (Main.my_lang == 0) {
                                b_sms_repeat.setText("Отправить еще раз " + Main.get_xml(in_mes, "time") + " сек.");
                            }
                            if (Main.my_lang == 1) {
                                b_sms_repeat.setText("Надіслати ще раз " + Main.get_xml(in_mes, "time") + " сек.");
                            }
                            if (Main.my_lang == 2) {
                                b_sms_repeat.setText("Send again " + Main.get_xml(in_mes, "time") + " sec.");
                            }
                            try {
                                prog_timer_count++;
                                b_prog_entry.setProgress(prog_timer_count);
                            } catch (Exception error) {
                            }
                        }
                        // SMS_TIMER keeps posting sms_finish every second once its count reaches
                        // 0; stopping the timer here ends that. The label loses its seconds and
                        // both buttons switch to the active style.
                        if (cmd.indexOf("sms_finish") == 0) {
                            stop_sms_timer();
                            if (Main.my_lang == 0) {
                                b_sms_repeat.setText("Отправить еще раз");
                            }
                            if (Main.my_lang == 1) {
                                b_sms_repeat.setText("Надіслати ще раз");
                            }
                            if (Main.my_lang == 2) {
                                b_sms_repeat.setText("Send again");
                            }
                            b_sms_repeat.setBackgroundResource(Main.theme_button_active_color);
                            b_sms_repeat.setTextColor(Main.theme_button_active_text);
                            b_call.setBackgroundResource(Main.theme_button_active_color);
                            b_call.setTextColor(Main.theme_button_active_text);
                        }
                    }
                } catch (Exception error) {
                }
            }
        };
        try {
            // On a fresh start, with no sign-in in progress and an empty number field, the hint
            // picker is requested through the handler rather than called directly, so it opens
            // after onCreate has finished. When a sign-in is being resumed, no picker is shown.
            if (!Main.my_entry && b_mobil.getText().toString().length() == 0) {
                send_cmd_sms("<cmd>get_mobil_list</cmd>");
            }
        } catch (Exception error) {
        }
    }

    /**
     * Resends the SMS code. While the countdown runs, it only shows the seconds left; for example,
     * pressing with 12 left shows a wait of 12 seconds. Otherwise it switches to SMS mode
     * (my_entry_call false), shows the progress bar, sets both buttons back to the inactive look,
     * restarts the 30-second countdown, and sends entry_android_sms with the app hash so the SMS
     * Retriever can match the new message. The retriever itself is not restarted here.
     */
    public void b_sms_repeat_click(View v) {
        if (sms_timer_count > 0) {
            if (Main.my_lang == 0) {
                show_msg("Подождите, пожалуйста " + String.valueOf(sms_timer_count) + " сек. для повторной отправки SMS");
            }
            if (Main.my_lang == 1) {
                show_msg("Зачекайте, будь ласка " + String.valueOf(sms_timer_count) + " сек. для повторного надсилання SMS");
            }
            if (Main.my_lang == 2) {
                show_msg("Please, wait " + String.valueOf(sms_timer_count) + " sec. to resend the SMS.");
            }
        } else {
            Main.my_entry_call = false;
            b_prog_entry.setProgress(0);
            b_prog_entry.setVisibility(View.VISIBLE);
            b_sms_repeat.setBackgroundResource(R.drawable.button_empty_day);
            b_call.setBackgroundResource(R.drawable.button_empty_day);
            sms_repeat_table.setVisibility(View.VISIBLE);
            call_table.setVisibility(View.VISIBLE);
            start_sms_timer();
            try {
                Main.send_cmd("entry_android_sms|" + "<city>" + Main.b_city.getText().toString() + "</city><mobil>" + b_mobil.getText().toString() + "</mobil><sms>" + b_sms_code.getText().toString() + "</sms><imei>" + Main.my_id + "</imei><hash>" + get_app_hash() + "</hash>");
            } catch (Exception error) {
            }
            if (Main.my_lang == 0) {
                b_sms_info.setText(Html.fromHtml("<big>Подтвердите номер</big><br><br>SMS с кодом повторно отправлено на ваш номер телефона " + b_mobil_code.getText().toString() + Main.my_mobil));
            }
            if (Main.my_lang == 1) {
                b_sms_info.setText(Html.fromHtml("<big>Підтвердьте номер</big><br><br>SMS з кодом повторно надіслано на ваш номер телефону " + b_mobil_code.getText().toString() + Main.my_mobil));
            }
            if (Main.my_lang == 2) {
                b_sms_info.setText(Html.fromHtml("<big>Confirm number</big><br><br>SMS with code again sent to your phone number " + b_mobil_code.getText().toString() + Main.my_mobil));
            }
        }
    }

    /**
     * Requests confirmation by call, with the same countdown gate as resending. It sets
     * my_entry_call, so onResume re-checks with the server each time the user comes back to the
     * screen. It also hides the progress bar, restarts the countdown and the wait animation, and
     * sends entry_android_call. Here mobil comes from Main.my_mobil, not from b_mobil's text.
     */
    public void b_call_click(View v) {
        if (sms_timer_count > 0) {
            if (Main.my_lang == 0) {
                show_msg("Подождите, пожалуйста " + String.valueOf(sms_timer_count) + " сек. для авторизации по звонку");
            }
            if (Main.my_lang == 1) {
                show_msg("Зачекайте, будь ласка " + String.valueOf(sms_timer_count) + " сек. для авторизації за дзвінком");
            }
            if (Main.my_lang == 2) {
                show_msg("Please, wait " + String.valueOf(sms_timer_count) + " sec. for authorization by call");
            }
        } else {
            Main.my_entry_call = true;
            b_prog_entry.setVisibility(View.GONE);
            b_sms_repeat.setBackgroundResource(R.drawable.button_empty_day);
            b_call.setBackgroundResource(R.drawable.button_empty_day);
            sms_repeat_table.setVisibility(View.VISIBLE);
            call_table.setVisibility(View.VISIBLE);
            start_sms_timer();
            start_wait_timer();
            try {
                Main.send_cmd("entry_android_call|" + "<city>" + Main.b_city.getText().toString() + "</city><mobil>" + Main.my_mobil + "</mobil><sms>" + b_sms_code.getText().toString() + "</sms><imei>" + Main.my_id + "</imei><hash>" + get_app_hash() + "</hash>");
            } catch (Exception error) {
            }
            if (Main.my_lang == 0) {
                b_sms_info.setText(Html.fromHtml("<big>Подтвердите номер</big><br><br>Ожидайте звонокна ваш номер телефона " + b_mobil_code.getText().toString() + Main.my_mobil));
            }
            if (Main.my_lang == 1) {
                b_sms_info.setText(Html.fromHtml("<big>Підтвердьте номер</big><br><br>Чекайте на дзвінок на ваш номер телефону " + b_mobil_code.getText().toString() + Main.my_mobil));
            }
            if (Main.my_lang == 2) {
                b_sms_info.setText(Html.fromHtml("<big>Confirm number</big><br><br>Wait for a call to your phone number " + b_mobil_code.getText().toString() + Main.my_mobil));
            }
        }
    }

    /**
     * Leaving the screen stops all three timers so no task keeps posting to the handler, and
     * clears both flags so the next Entry starts at the number step instead of resuming.
     */
    public void b_finish_click(View v) {
        stop_finish_timer();
        stop_wait_timer();
        stop_sms_timer();
        Main.my_entry = false;
        Main.my_entry_call = false;
        finish();
    }

    /**
     * Same cleanup as b_finish_click, for the toolbar back image.
     */
    public void b_back_click(View view) {
        stop_finish_timer();
        stop_wait_timer();
        stop_sms_timer();
        Main.my_entry = false;
        Main.my_entry_call = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        stop_wait_timer();
        stop_sms_timer();
        Main.my_entry = false;
        Main.my_entry_call = false;
        finish();
    }

    /**
     * A 4-character code is sent to the server as entry_android_client, the same request sms_read
     * sends automatically. An empty field only shows a prompt. Any other length also turns the
     * field red; tw_sms restores the theme colors on the next edit.
     */
    public void b_sms_next_click(View v) {
        if (b_sms_code.getText().toString().length() > 0) {
            if (b_sms_code.getText().toString().length() == 4) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(b_sms_code.getWindowToken(), 0);
                try {
                    Main.send_cmd("entry_android_client|" + "<city>" + Main.b_city.getText().toString() + "</city><mobil>" + b_mobil.getText().toString() + "</mobil><sms>" + b_sms_code.getText().toString() + "</sms><imei>" + Main.my_id + "</imei>");
                } catch (Exception error) {
                }
            } else {
                b_sms_code.setTextColor(Color.RED);
                b_sms_code.setHintTextColor(Color.RED);
                if (Main.my_lang == 0) {
                    show_msg("Введите код подтверждения");
                }
                if (Main.my_lang == 1) {
                    show_msg("Введіть код підтвердження");
                }
                if (Main.my_lang == 2) {
                    show_msg("Enter confirmation code");
                }
            }
        } else {
            if (Main.my_lang == 0) {
                show_msg("Введите код подтверждения");
            }
            if (Main.my_lang == 1) {
                show_msg("Введіть код підтвердження");
            }
            if (Main.my_lang == 2) {
                show_msg("Enter confirmation code");
            }
        }
    }

    /**
     * Returns the last value of getAppSignatures(), or "" if the list is empty or the helper
     * throws. The value is sent as the hash tag of SMS and call requests, for the server to put
     * into the SMS so the SMS Retriever delivers it to this app.
     */
    public String get_app_hash() {
        String hash = "";
        try {
            AppSignatureHelper appSignature = new AppSignatureHelper(this);
            for (String signature : appSignature.getAppSignatures()) {
                hash = signature;
            }
        } catch (Exception error) {
        }
        return hash;
    }

    /**
     * Opens the system phone-number hint picker. It builds a GoogleApiClient with the Credentials
     * API (with this activity as listener), asks for phone-number hints with a cancel button, and
     * starts the picker's IntentSender with RC_HINT so the choice comes back through
     * onActivityResult. The client is disconnected right after the picker is launched. Any failure
     * leaves the user typing the number by hand.
     */
    public void get_mobil_list() {
        try {
            GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.CREDENTIALS_API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
            CredentialPickerConfig credentialPickerConfig = new CredentialPickerConfig.Builder().setShowCancelButton(true).build();
            HintRequest hintRequest = new HintRequest.Builder().setHintPickerConfig(credentialPickerConfig).setPhoneNumberIdentifierSupported(true).build();
            PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
            try {
                startIntentSenderForResult(intent.getIntentSender(), RC_HINT, null, 0, 0, 0);
            } catch (Exception error) {
                // getMessage may be null, in which case toString throws, and the outer catch ends
                // the method before disconnect.
                Log.d("##", error.getMessage().toString());
            }
            googleApiClient.disconnect();
        } catch (Exception error) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RC_HINT) {
            if (resultCode == RESULT_OK) {
                try {
                    Credential cred = intent.getParcelableExtra(Credential.EXTRA_KEY);
                    if (cred != null) {
                        String mobil = cred.getId().replace("+38", "").replaceAll(" ", "");
                        if (mobil.indexOf("38") == 0) {
                            mobil = mobil.substring(2);
                        }
                        if (mobil.length() == 10) {
                            b_mobil.setText(mobil);
                            b_mobil.setSelection(b_mobil.length());
                            send_sms_to_mobil();
                        }
                    }
                } catch (Exception error) {
                }
            }
            Log.d("##", "close windows");
        }
    }

    /**
     * Starts code confirmation for the number in b_mobil. It saves the number, switches to the
     * code step and sets my_entry, so a recreated activity resumes here. The SMS retriever starts
     * before entry_android_sms is sent, so it is already listening when the SMS arrives. The code
     * field is normally empty at this point, so the sms tag is sent empty. Then the countdown and
     * the wait animation start, and the keyboard moves to the code field.
     */
    public void send_sms_to_mobil() {
        Main.my_mobil = b_mobil.getText().toString();
        Main.save_param("my_mobil", Main.my_mobil);
        info_table.setVisibility(View.GONE);
        mobil_table.setVisibility(View.GONE);
        sms_info_table.setVisibility(View.VISIBLE);
        sms_code_table.setVisibility(View.VISIBLE);
        Main.my_entry = true;
        start_sms_read();
        try {
            Main.send_cmd("entry_android_sms|" + "<city>" + Main.b_city.getText().toString() + "</city><mobil>" + b_mobil.getText().toString() + "</mobil><sms>" + b_sms_code.getText().toString() + "</sms><imei>" + Main.my_id + "</imei><hash>" + get_app_hash() + "</hash>");
        } catch (Exception error) {
        }
        if (Main.my_lang == 0) {
            b_sms_info.setText(Html.fromHtml("<big>Подтвердите номер</big><br><br>SMS с кодом подтверждения отправлено на ваш номер телефона " + b_mobil_code.getText().toString() + Main.my_mobil));
        }
        if (Main.my_lang == 1) {
            b_sms_info.setText(Html.fromHtml("<big>Підтвердьте номер</big><br><br>SMS з кодом підтвердження надіслано на ваш номер телефону " + b_mobil_code.getText().toString() + Main.my_mobil));
        }
        if (Main.my_lang == 2) {
            b_sms_info.setText(Html.fromHtml("<big>Confirm number</big><br><br>SMS with confirmation code sent to your phone number " + b_mobil_code.getText().toString() + Main.my_mobil));
        }
        try {
            b_prog_entry.setVisibility(View.GONE);
            b_sms_repeat.setBackgroundResource(R.drawable.button_empty_day);
            b_call.setBackgroundResource(R.drawable.button_empty_day);
            sms_repeat_table.setVisibility(View.VISIBLE);
            call_table.setVisibility(View.VISIBLE);
            start_sms_timer();
            b_finish_image.setVisibility(View.VISIBLE);
            start_wait_timer();
        } catch (Exception error) {
        }
        b_sms_code.requestFocus();
        showSoftKeyboard(b_sms_code);
    }

    /**
     * Consent dialog shown before the number is used. The yes button looks inactive and does
     * nothing until the checkbox is ticked; ticking or unticking only restyles it. Accepting posts
     * the facebook command when that flag is set, and because it is queued on the handler it runs
     * after this click. Then it requests the SMS and closes the dialog. For a my_lang other than 0
     * to 2 the texts stay as in the layout and both buttons get empty labels.
     */
    public void show_confirm_entry() {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.confirm_entry_layout, null);
        final Button button_no = dialogLayout.findViewById(R.id.button_no);
        final Button button_yes = dialogLayout.findViewById(R.id.button_yes);
        button_yes.setBackgroundResource(Main.theme_button_cancel_color);
        button_yes.setTextColor(Main.theme_button_cancel_text);
        button_no.setBackgroundResource(Main.theme_button_cancel_color);
        button_no.setTextColor(Main.theme_button_cancel_text);
        try {
            button_yes.setElevation(Main.theme_elevation);
            button_no.setElevation(Main.theme_elevation);
            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        } catch (Exception error) {
        }
        TextView MsgText = dialogLayout.findViewById(R.id.title);
        TextView MsgText2 = dialogLayout.findViewById(R.id.msg);
        final CheckBox delete_checkbox = dialogLayout.findViewById(R.id.delete_checkbox);
        String b1_text = "", b2_text = "";
        if (Main.my_lang == 0) {
            MsgText.setText(Html.fromHtml("Важно, чтобы Вы понимали, какую информацию собирает приложение.<br>"));
            MsgText2.setText(Html.fromHtml("<b>• Номер телефона</b><br><br>Приложение использует номер телефона для входа в систему.<br><br><b><i>Важно: будьте уверены, что приложение не собирает и не передает ваши личные или конфиденциальные данные.</b></i>"));
            delete_checkbox.setText(Html.fromHtml("Продолжая, Вы соглашаетесь с Политикой конфиденциальности и Условиями обслуживания."));
            b1_text = "Подтвердить";
            b2_text = "Отклонить";
        }
        if (Main.my_lang == 1) {
            MsgText.setText(Html.fromHtml("Важливо, щоб Ви розуміли, яку інформацію збирає програма.<br>"));
            MsgText2.setText(Html.fromHtml("<b>• Номер телефону</b><br><br>Додаток використовує номер телефону для входу.<br><br><b><i>Важливо: будьте певні, що програма не збирає та не передає жодних ваших особистих чи конфіденційних даних.</b></i>"));
            delete_checkbox.setText(Html.fromHtml("Продовжуючи, Ви погоджуєтеся з нашою Політикою конфіденційності та Умовами обслуговування"));
            b1_text = "Підтвердити";
            b2_text = "Відхилити";
        }
        if (Main.my_lang == 2) {
            MsgText.setText(Html.fromHtml("It is important that you understand what information app collects.<br>"));
            MsgText2.setText(Html.fromHtml("<b>• Phone Number</b><br><br>App uses phone number for login purpose.<br><br><b><i>Important: Please be assure that app does not collect or share any of your personal or sensitive data.</b></i>"));
            delete_checkbox.setText(Html.fromHtml("By Continuing you agree to out Privacy Policy and Terms of service"));
            b1_text = "Agree";
            b2_text = "Decline";
        }
        button_yes.setText(b1_text);
        button_no.setText(b2_text);
        delete_checkbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (delete_checkbox.isChecked()) {
                    button_yes.setBackgroundResource(Main.theme_button_active_color);
                    button_yes.setTextColor(Main.theme_button_active_text);
                    button_no.setBackgroundResource(Main.theme_button_cancel_color);
                    button_no.setTextColor(Main.theme_button_cancel_text);
                } else {
                    button_yes.setBackgroundResource(Main.theme_button_cancel_color);
                    button_yes.setTextColor(Main.theme_button_cancel_text);
                    button_no.setBackgroundResource(Main.theme_button_cancel_color);
                    button_no.setTextColor(Main.theme_button_cancel_text);
                }
            }
        });
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delete_checkbox.isChecked()) {
                    if (facebook) {
                        send_cmd_sms("<cmd>facebook</cmd>");
                    }
                    send_sms_to_mobil();
                    builder.dismiss();
                }
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.setCanceledOnTouchOutside(true);
        builder.setView(dialogLayout);
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        builder.show();
    }

    /**
     * Checks the typed number: exactly 10 characters opens the consent dialog. Any other non-empty
     * length turns the field red and shows a prompt, and an empty field only shows the prompt; tw
     * clears the red on the next edit.
     */
    public void b_next_click(View v) {
        if (b_mobil.getText().toString().length() > 0) {
            if (b_mobil.getText().toString().length() == 10) {
                show_confirm_entry();
            } else {
                b_mobil.setTextColor(Color.RED);
                b_mobil.setHintTextColor(Color.RED);
                if (Main.my_lang == 0) {
                    show_msg("Введите свой действующий номер телефона");
                }
                if (Main.my_lang == 1) {
                    show_msg("Введіть свій діючий номер телефону");
                }
                if (Main.my_lang == 2) {
                    show_msg("Enter your valid phone number");
                }
            }
        } else {
            if (Main.my_lang == 0) {
                show_msg("Введите свой действующий номер телефона");
            }
            if (Main.my_lang == 1) {
                show_msg("Введіть свій діючий номер телефону");
            }
            if (Main.my_lang == 2) {
                show_msg("Enter your valid phone number");
            }
        }
    }

    /**
     * The add image is made invisible in onCreate, and clicking it does nothing.
     */
    public void b_add_click(View v) {
    }

    /**
     * Posts load_image and then advances the frame, wrapping 53 back to 1. For example, counts 52
     * and 53 post as usual, then the count returns to 1 for the next tick. It runs on the Timer
     * thread, so it changes only the counter and leaves the views to the handler.
     */
    private static class WAIT_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_sms("<cmd>load_image</cmd>");
                if (wait_timer_count == 53) {
                    wait_timer_count = 1;
                } else {
                    wait_timer_count++;
                }
            } catch (Exception error) {
            }
        }
    }

    /**
     * Each tick moves the count one step toward 0 and posts the remaining seconds. Starting at 30,
     * the first tick posts 29 and the 30th posts 0. That same tick then posts sms_finish, and
     * every later tick posts sms_finish again until the handler stops the timer. A count already
     * at 0 is never decremented, so it never goes negative.
     */
    private static class SMS_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                if (sms_timer_count > 0) {
                    sms_timer_count = sms_timer_count - 1;
                    send_cmd_sms("<cmd>sms_timer</cmd>" + "<time>" + String.valueOf(sms_timer_count) + "</time>");
                }
                if (sms_timer_count == 0) {
                    send_cmd_sms("<cmd>sms_finish</cmd>");
                }
            } catch (Exception error) {
            }
        }
    }

    /**
     * On each 20 ms tick below frame 65, posts image_load and advances the frame. On the tick that
     * raises it from 64 to 65, the second check also passes in the same run: image_finish is
     * posted and the timer cancels itself. So exactly 64 image_load commands are posted, for
     * counts 1 to 64, before one image_finish.
     */
    private static class FINISH_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                if (finish_timer_count != 65) {
                    send_cmd_sms("<cmd>image_load</cmd>");
                    finish_timer_count++;
                }
                if (finish_timer_count == 65) {
                    send_cmd_sms("<cmd>image_finish</cmd>");
                    stop_finish_timer();
                }
            } catch (Exception error) {
            }
        }
    }
}
