package sss.taxi.myapplication;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Activity holding the order-screen dialogs, with shared state kept in static fields so every
 * dialog reads and writes the same order and theme values.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {
    public static Button b_podezd;
    public static String my_id = "";
    public static Message car_message;
    /**
     * Passed straight to View.setElevation, so the value is in pixels, not dp.
     */
    public static float theme_elevation = 13;
    public static int theme_text_color_day;
    public static int theme_text_hint_color_day;
    public static int theme_text_color_night;
    public static int theme_text_hint_color_night;
    /**
     * Entrance and remark typed in show_podezd; they change only when that dialog is confirmed
     * with OK.
     */
    public static String zakaz_podezd = "";
    public static String zakaz_remark = "";
    public static int theme_button_cancel_color = R.drawable.button_color_gray;
    public static int theme_button_cancel_text = Color.BLACK;
    public static int theme_button_active_color = R.drawable.button_color_yellow;
    public static int theme_button_active_text = Color.BLACK;
    public static String zakaz_id = "";
    public static int my_lang = 1; // 0 - рус, 1 - укр, 2 - англ
    public static boolean Theme_Day = true;

    /**
     * Opens the keyboard only if the view accepts focus; if requestFocus returns false nothing is
     * shown.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Dialog for the entrance and a remark to the driver. It starts from the last saved values,
     * and cancelling leaves them unchanged.
     */
    public void show_podezd() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.podezd_layout, null);
        RelativeLayout diag_form = dialogLayout.findViewById(R.id.diag_form);
        Button button_ok = dialogLayout.findViewById(R.id.button_ok);
        button_ok.setBackgroundResource(theme_button_active_color);
        button_ok.setTextColor(theme_button_active_text);
        // If these calls throw, the button keeps its default elevation and press animation, and
        // the dialog still opens.
        try { button_ok.setElevation(theme_elevation); button_ok.setStateListAnimator(null);
        } catch (Exception e) { }

        TextView title = dialogLayout.findViewById(R.id.title);
        final EditText dialog_podezd = dialogLayout.findViewById(R.id.podezd);
        final EditText dialog_remark  = dialogLayout.findViewById(R.id.remark);

        dialog_podezd.setText(zakaz_podezd);
        dialog_remark.setText(zakaz_remark);
        if (Theme_Day==true) {
            dialog_podezd.setBackgroundResource(R.drawable.button_bottom_day);
            dialog_podezd.setTextColor(theme_text_color_day);
            dialog_podezd.setHintTextColor(theme_text_hint_color_day);
            dialog_remark.setBackgroundResource(R.drawable.button_bottom_day);
            dialog_remark.setTextColor(theme_text_color_day);
            dialog_remark.setHintTextColor(theme_text_hint_color_day);
        } else {
            dialog_podezd.setBackgroundResource(R.drawable.button_bottom_night);
            dialog_podezd.setTextColor(theme_text_color_night);
            dialog_podezd.setHintTextColor(theme_text_hint_color_night);
            dialog_remark.setBackgroundResource(R.drawable.button_bottom_night);
            dialog_remark.setTextColor(theme_text_color_night);
            dialog_remark.setHintTextColor(theme_text_hint_color_night);
        }
        // Each language branch sets its own texts; a my_lang outside 0..2 leaves the hints and
        // title from the layout.
        if (my_lang == 0) {
            title.setText("Введите подъезд");
            dialog_podezd.setHint("Подъезд");
            dialog_remark.setHint("Уточнения для водителя");
        }
        if (my_lang == 1) {
            title.setText("Введіть під'їзд");
            dialog_podezd.setHint("Під'їзд");
            dialog_remark.setHint("Уточнення для водія");
        }
        if (my_lang == 2) {
            title.setText("Enter the entrance");
            dialog_podezd.setHint("Entrance");
            dialog_remark.setHint("Clarifications for the driver");
        }
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden for both fields because either one may hold focus when OK
                // is pressed.
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(dialog_podezd.getWindowToken(),0);
                imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(dialog_remark.getWindowToken(),0);
                // Empty strings are stored too, so clearing a field on OK erases the earlier
                // value.
                zakaz_podezd = dialog_podezd.getText().toString();
                zakaz_remark = dialog_remark.getText().toString();
                // b_podezd must already be assigned before OK is pressed. An empty entrance
                // restores the plain label; otherwise a prefix is added, e.g. "3" becomes "П.3"
                // or, in English, "E.3".
                if (zakaz_podezd.length() == 0) {
                    if (my_lang == 0) { b_podezd.setText("Подъезд");}
                    if (my_lang == 1) { b_podezd.setText("Під'їзд");}
                    if (my_lang == 2) { b_podezd.setText("Entrance");}
                }
                else {
                    if (my_lang == 0) { b_podezd.setText("П." + zakaz_podezd);}
                    if (my_lang == 1) { b_podezd.setText("П." + zakaz_podezd);}
                    if (my_lang == 2) { b_podezd.setText("E." + zakaz_podezd);}
                }
                // Dismissing also runs the dismiss listener below, so the keyboard hide is
                // repeated; hiding twice is harmless.
                dialog.dismiss();
            }
        });
        // Back press or a touch outside cancels the dialog; the typed text is dropped and only the
        // keyboard is hidden.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(dialog_podezd.getWindowToken(), 0);
                imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(dialog_podezd.getWindowToken(), 0);
                imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(dialog_remark.getWindowToken(), 0);
            }
        });
        // A transparent window background leaves only the inflated layout's own background visible
        // instead of the default dialog frame.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        // The view must be set before show(), because an AlertDialog built with create() has no
        // content until then.
        dialog.setView(dialogLayout);
        // Asks for the keyboard to be shown as soon as the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // Focus is requested after show() so the entrance field is the one receiving keyboard
        // input.
        dialog_podezd.requestFocus();
    }

    /**
     * Dialog for sending a free-text message to the car of the current order (zakaz_id).
     */
    public void show_car_message() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.message_layout, null);
        RelativeLayout diag_form = dialogLayout.findViewById(R.id.diag_form);
        Button button_yes = dialogLayout.findViewById(R.id.button_yes);
        Button button_no = dialogLayout.findViewById(R.id.button_no);
        button_yes.setBackgroundResource(theme_button_active_color);
        button_yes.setTextColor(theme_button_active_text);
        button_no.setBackgroundResource(theme_button_cancel_color);
        button_no.setTextColor(theme_button_cancel_text);
        try {
            button_yes.setElevation(theme_elevation);
            button_no.setElevation(theme_elevation);
            button_yes.setStateListAnimator(null);
            button_no.setStateListAnimator(null);
        } catch (Exception e) {  }

        TextView title = dialogLayout.findViewById(R.id.title);
        // This local EditText hides the static Message field of the same name inside this method.
        final EditText car_message  = dialogLayout.findViewById(R.id.car_message);
        if (Theme_Day==true) {
            car_message.setBackgroundResource(R.drawable.button_bottom_day);
            car_message.setTextColor(theme_text_color_day);
            car_message.setHintTextColor(theme_text_hint_color_day);
        } else {
            car_message.setBackgroundResource(R.drawable.button_bottom_night);
            car_message.setTextColor(theme_text_color_night);
            car_message.setHintTextColor(theme_text_hint_color_night);
        }
        if (my_lang == 0) {
            title.setText("Сообщение");
            car_message.setHint("Написать сообщение...");
            button_yes.setText("Отправить");
            button_no.setText("Нет");
        }
        if (my_lang == 1) {
            title.setText("Повідомлення");
            car_message.setHint("Написати повідомлення...");
            button_yes.setText("Надіслати");
            button_no.setText("Ні");
        }
        if (my_lang == 2) {
            title.setText("Message");
            car_message.setHint("To write a message...");
            button_yes.setText("Send");
            button_no.setText("No");
        }
        button_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Prefix put inside the <msg> element before the text; it stays empty if my_lang
                // is outside 0..2.
                String sub1 = "";
                if (my_lang == 0) {
                    sub1 = "Сообщение от онлайн клиента: <br>";
                }
                if (my_lang == 1) {
                    sub1 = "Повідомлення від онлайн клієнта: <br>";
                }
                if (my_lang == 2) {
                    sub1 = "Message from an online client: <br>";
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
                String str = car_message.getText().toString();
                // The length check comes after correct_str, so only its result decides whether
                // anything is sent.
                str = correct_str(str);
                // Nothing is sent when the result is empty, but the dialog closes in both cases.
                if (str.length() > 0) {
                    // Command format: name, "|", then tagged fields, e.g.
                    // "sys_client_car_message|<id>…</id><zakaz_id>…</zakaz_id><msg>prefix +
                    // text</msg>".
                    send_cmd("sys_client_car_message|<id>" + my_id + "</id><zakaz_id>" + Main.zakaz_id + "</zakaz_id><msg>" + sub1 + str + "</msg>");
                }
                dialog.dismiss();
            }
        });
        button_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(car_message.getWindowToken(), 0);
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogLayout);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        car_message.requestFocus();
    }


    /**
     * Dialog for entering a promo code. An empty code keeps the dialog open with an error, and a
     * non-empty one is sent and closes it.
     */
    public void show_promocode() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.promocode_layout, null);
        RelativeLayout diag_form = dialogLayout.findViewById(R.id.diag_form);
        Button button_send = dialogLayout.findViewById(R.id.button_send);
        Button button_cancel = dialogLayout.findViewById(R.id.button_cancel);
        button_send.setBackgroundResource(theme_button_active_color);
        button_send.setTextColor(theme_button_active_text);
        button_cancel.setBackgroundResource(theme_button_cancel_color);
        button_cancel.setTextColor(theme_button_cancel_text);
        try {
            button_send.setElevation(theme_elevation); button_cancel.setElevation(theme_elevation);
            button_send.setStateListAnimator(null); button_cancel.setStateListAnimator(null);
        } catch (Exception e) {  }

        TextView title = dialogLayout.findViewById(R.id.title);
        final TextView error = dialogLayout.findViewById(R.id.error);
        // The error line starts hidden and is shown only after Send is pressed with an empty
        // field.
        error.setVisibility(View.GONE);
        final EditText promocode = dialogLayout.findViewById(R.id.promocode);
        if (Theme_Day==true) {
            promocode.setBackgroundResource(R.drawable.button_bottom_day);
            promocode.setTextColor(theme_text_color_day);
            promocode.setHintTextColor(theme_text_hint_color_day);
        } else {
            promocode.setBackgroundResource(R.drawable.button_bottom_night);
            promocode.setTextColor(theme_text_color_night);
            promocode.setHintTextColor(theme_text_hint_color_night);
        }
        if (my_lang == 0) {
            title.setText("Введите промокод");
            promocode.setHint("Промокод");
            button_send.setText("Отправить");
            button_cancel.setText("Нет");
        }
        if (my_lang == 1) {
            title.setText("Введіть промокод");
            promocode.setHint("Промокод");
            button_send.setText("Відправити");
            button_cancel.setText("Ні");
        }
        if (my_lang == 2) {
            title.setText("Enter the promocode");
            promocode.setHint("Promocode");
            button_send.setText("Send");
            button_cancel.setText("No");
        }
        // Hide the error as soon as something is typed
        promocode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Only hides the error; clearing the field back to empty does not show it
                    // again until Send is pressed.
                    if (promocode.getText().toString().length() > 0) {
                        error.setVisibility(View.GONE);
                    }
                } catch (Exception ex) { }
            }
            public void afterTextChanged(Editable s) {
            }
        });
        button_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog stays open here so the user can type the code without opening it
                // again.
                if (promocode.getText().toString().length() == 0) {
                    if (my_lang == 0) {
                        error.setText(Html.fromHtml("<font color='red'>Введите промокод</font>"));
                        error.setVisibility(View.VISIBLE);
                    }
                    if (my_lang == 1) {
                        error.setText(Html.fromHtml("<font color='red'>Введіть промокод</font>"));
                        error.setVisibility(View.VISIBLE);
                    }
                    if (my_lang == 2) {
                        error.setText(Html.fromHtml("<font color='red'>Enter the promocode</font>"));
                        error.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The code is sent under the <imei> tag using my_id, followed by the text
                    // exactly as read from the field.
                    send_cmd("promocode_android_client|<imei>" + my_id + "</imei><code>" + promocode.getText().toString() + "</code>");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
                    dialog.dismiss();
                }
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(promocode.getWindowToken(), 0);
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogLayout);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        promocode.requestFocus();
    }
}
