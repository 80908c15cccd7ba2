package sss.taxi.myapplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends FragmentActivity implements OnMapReadyCallback {

    public static Timer check_timer;
    public static Timer class_timer;
    public static Timer delete_timer;
    public static Timer logo_timer;
    public static Timer logo_timer_exit;

    public static CHECK_TIMER CHECK_TIMER_FUNC;
    public static CLASS_TIMER CLASS_TIMER_FUNC;
    public static DELETE_TIMER DELETE_TIMER_FUNC;
    public static LOGO_TIMER LOGO_TIMER_FUNC;
    public static LOGO_TIMER_EXIT LOGO_TIMER_EXIT_FUNC;

    public static Handler image_handler;
    public static Handler class_image_handler;
    public static Handler logo_handler;
    public static Message image_message;
    public static Message class_image_message;
    public static Message logo_message;
    public static Message service_message;
    public static Message entry_message;
    public static boolean my_lang_change;
    public static boolean my_theme_change;
    public static boolean my_entry = false;
    public static boolean active = false;


    public static String pay_xml = "";

    public static int check_timer_count = 1;
    public static int delete_timer_count = 1;
    public static int class_timer_count = 1;
    public static int logo_index = 1; // индекс логотипов водителей 1..n
    public static int logo_period = 0; // период таймера логотипов (мс)
    public static int my_news_type;

    public static int my_theme =1;

    public static float theme_elevation = 13f;
    public static int theme_name_yellow = 1;
    public static int theme_name_blue = 2;
    public static int theme_name_green = 3;
    public static int theme_name_black = 4;
    public static int theme_name_aqua = 5;
    public static int theme_name_navy = 6;
    public static int theme_name_fiolet = 7;
    public static int theme_name_salmon = 8;
    public static int theme_name_coral = 9;

    public static int theme_prog_yellow = Color.rgb(60,129,246);
    public static int theme_prog_blue = Color.rgb(0,134,229);
    public static int theme_prog_green = Color.rgb(109,197,52);

    public static int theme_prog_black = Color.rgb(15,15,15);

    public static int theme_prog_aqua = Color.rgb(26,188,156);
    public static int theme_prog_navy = Color.rgb(41,128,185);

    public static int theme_prog_fiolet = Color.rgb(181,128,226);
    public static int theme_prog_salmon = Color.rgb(237,159,32);
    public static int theme_prog_coral = Color.rgb(250,128,114);

    public static int theme_button_cancel_color = R.drawable.button_color_gray;
    public static int theme_button_cancel_text = Color.BLACK;
    public static int theme_button_active_color = R.drawable.button_color_yellow;
    public static int theme_button_active_text = Color.BLACK;
    public static WebView web;


    public static Button b_zakaz;
    public static Button b_summa;
    public static TextView summa_info;
    public static TextView param_info;
    public static TextView time_info;
    public static TextView action_driver_info;
    public static TextView action_car_info;
    public static TextView action_call_info;
    public static TextView car_otzuv_info;
    public static TextView car_entry_info;
    public static TextView car_pay_info;
    public static Button b_address_from;
    public static Button b_address_to;
    public static Button b_podezd;

    public static int cars_class_id = 1;
    public static int zakaz_status_id = 0;
    public static ImageView dialog_image;

    public static int my_lang = 1;

    public static void stop_logo_timer_exit() {
        try {
            if (logo_timer_exit != null){
                logo_timer_exit.cancel();
                logo_timer_exit = null;
            }
        } catch (Exception err){
        }
    }

    public static void stop_logo_timer() {
        try {
            if (logo_timer != null){
                logo_timer.cancel();
                logo_timer = null;
            }
            logo_index = 1; // обнулим индекс
        } catch (Exception err){
        }
    }

    public static void start_logo_timer_exit() {
        try {
            if (logo_timer_exit != null){
                logo_timer_exit.cancel();
                logo_timer_exit = null;
            }

            logo_timer_exit = new Timer();
            LOGO_TIMER_EXIT_FUNC = new LOGO_TIMER_EXIT();
            // Runs first after 1000 ms and then repeats every 1 ms, so "logo_image_finish" keeps
            // being posted until stop_logo_timer_exit() is called; whoever handles that command
            // has to stop this timer.
            logo_timer_exit.schedule(LOGO_TIMER_EXIT_FUNC, (long) (1000), (long) (1));
        } catch (Exception err){
        }
    }

    public static void start_logo_timer() {
        try {
            if (logo_timer != null){
                logo_timer.cancel();
                logo_timer = null;
            }
            logo_index = 1;
            logo_timer = new Timer();
            LOGO_TIMER_FUNC = new LOGO_TIMER();
            // Timer.schedule throws IllegalArgumentException when the period is 0 or negative.
            // With logo_period still 0 the catch swallows it and no logo timer runs, so
            // logo_period must be set to a positive value before this call.
            logo_timer.schedule(LOGO_TIMER_FUNC, (long) 1, (long) (logo_period));
        } catch (Exception err){
        }
    }

    /**
     * TimerTask bodies run on the Timer's background thread, so these tasks only post commands to
     * Handlers and never touch views directly.
     */
    private static class LOGO_TIMER_EXIT extends TimerTask {
        @Override
        public final void run() {
            try {
                send_cmd_logo("logo_image_finish");
            } catch (Exception err){
            }
        }
    }

    private static class LOGO_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                // Loads go out for indices 1..logo_count-1, then the next tick hands over to the
                // exit timer. For example, logo_count = 4 gives three "logo_image_load" posts, and
                // the fourth tick stops the timer.
                if (logo_index < logo_count) {
                    send_cmd_logo("logo_image_load");
                    logo_index = logo_index + 1;
                } else {
                    // Cancelling the Timer from inside its own task is allowed. The current run
                    // finishes, and no further ticks follow.
                    stop_logo_timer();
                    start_logo_timer_exit();
                }
            } catch (Exception err){
            }
        }
    }

    public static void stop_delete_timer() {
        try {
            if (delete_timer != null){
                delete_timer.cancel();
                delete_timer = null;
            }
            delete_timer_count = 1;
        } catch (Exception err){
        }
    }

    public static void start_delete_timer() {
        try {
            // Any running timer is cancelled before a new one is created, so two tasks never
            // advance the same counter. The counter restarts at 1 on every start.
            if (delete_timer != null){
                delete_timer.cancel();
                delete_timer = null;
            }
            delete_timer_count = 1;
            delete_timer = new Timer();
            DELETE_TIMER_FUNC = new DELETE_TIMER();
            delete_timer.schedule(DELETE_TIMER_FUNC, (long) 0, (long) (30));
        } catch (Exception err){
        }
    }



    private static class DELETE_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                if (delete_timer_count != 15){
                    send_cmd_image("delete_image_load"); //  периодическая загрузка изображения
                    delete_timer_count = delete_timer_count + 1;
                }
                // This is a separate if, not an else, so the stop command goes out in the same
                // tick as the last load. The result is 14 loads at 30 ms, and the stop comes about
                // 390 ms (13 × 30) after the start.
                if (delete_timer_count == 15){
                    send_cmd_image("delete_image_stop");
                    stop_delete_timer();
                }
            } catch (Exception err){
            }
        }
    }

    public static void stop_class_timer() {
        try {
            if (class_timer != null){
                class_timer.cancel();
                class_timer = null;
            }

            class_timer_count = 1;
        } catch (Exception err){
        }
    }

    public static void start_class_timer() {
        try {
            if (class_timer != null){
                class_timer.cancel();
                class_timer = null;
            }

            class_timer_count = 1;
            class_timer = new Timer();
            CLASS_TIMER_FUNC = new CLASS_TIMER();
            class_timer.schedule(CLASS_TIMER_FUNC, (long) 0, (long) (60));
        } catch (Exception err){
        }
    }

    private static class CLASS_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                // Unlike the delete and check timers, this posts 43 loads and then only cancels on
                // the 44th tick, about 2580 ms (43 × 60) in. No stop command is sent to the
                // handler.
                if (class_timer_count < 44){
                    send_cmd_class_image("class_image_load"); //  периодическая загрузка изображения
                    class_timer_count = class_timer_count + 1;
                } else {
                    stop_class_timer();
                }
            } catch (Exception err){
            }
        }
    }

    public static void stop_check_timer() {
        try {
            if (check_timer != null){
                check_timer.cancel();
                check_timer = null;
            }
            check_timer_count = 1;
        } catch (Exception err){
        }
    }

    public static void start_check_timer() {
        try {
            if (check_timer != null){
                check_timer.cancel();
                check_timer = null;
            }
            check_timer_count = 1;
            check_timer = new Timer();
            CHECK_TIMER_FUNC = new CHECK_TIMER();
            check_timer.schedule(CHECK_TIMER_FUNC, (long) 0, (long) (15));
        } catch (Exception err){
        }
    }


    private static class CHECK_TIMER extends TimerTask {
        @Override
        public final void run() {
            try {
                if (check_timer_count != 65){
                    send_cmd_image("check_image_load"); //  периодическая загрузка изображения
                    check_timer_count = check_timer_count + 1;
                }
                // Same pattern as the delete timer: 64 loads at 15 ms each, with
                // "check_image_stop" sent in the tick of the 64th load, about 945 ms (63 × 15)
                // after the start.
                if (check_timer_count == 65){
                    send_cmd_image("check_image_stop");
                    stop_check_timer();
                }
            } catch (Exception err){
            }
        }
    }


    public static void send_cmd_logo(String cmd) {
        try {
            // The message carries what = 1 and the command string as obj. If a handler is still
            // null, the call throws, the catch drops the command, and nothing is reported.
            logo_message = image_handler.obtainMessage(1, cmd);
            logo_handler.sendMessage(logo_message);
        } catch (Exception err) {
        }
    }

    public static void send_cmd_image(String cmd) {
        try {
            image_message = image_handler.obtainMessage(1, cmd);
            image_handler.sendMessage(image_message);
        } catch (Exception err) {
        }
    }

    public static void send_cmd_class_image(String cmd) {
        try {
            class_image_message = class_image_handler.obtainMessage(1, cmd);
            class_image_handler.sendMessage(class_image_message);
        } catch (Exception err) {
        }
    }

    /**
     * This targets the handler held by MyService. If that handler does not exist yet, the command
     * is lost without notice.
     */
    public static void send_cmd_service(String cmd) {
        try {
            service_message = MyService.main_handler.obtainMessage(1, cmd);
            MyService.main_handler.sendMessage(service_message);
        } catch (Exception err) {
        }
    }

    public static void send_cmd_entry(String cmd) {
        try {
            entry_message = Entry.main_handler.obtainMessage(1, cmd);
            Entry.main_handler.sendMessage(entry_message);
        } catch (Exception err) {
        }
    }


    public void show_entry_query() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();

        LayoutInflater imf = getLayoutInflater();
        final View entry_layout = imf.inflate(R.layout.entry_layout, null);

        final Button but_no = entry_layout.findViewById(R.id.button_no);
        final Button but_yes = entry_layout.findViewById(R.id.button_yes);

        but_yes.setBackgroundResource(theme_button_active_color);
        but_yes.setTextColor(theme_button_active_text);
        but_no.setBackgroundResource(theme_button_cancel_color);
        but_no.setTextColor(theme_button_cancel_text);

        try {
            but_yes.setElevation(theme_elevation);
            but_no.setElevation(theme_elevation);
            but_yes.setStateListAnimator(null);
            but_yes.setStateListAnimator(null);
        } catch (Exception err){

        }

        dialog_image = entry_layout.findViewById(R.id.image_entry);

        dialog_image.setImageResource(0);
        dialog_image.setImageResource(R.drawable.user_logo);
        dialog_image.setVisibility(View.VISIBLE);

        final TextView msg = entry_layout.findViewById(R.id.msg);
        final TextView title = entry_layout.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        String text = "";
        String y = "";
        String n = "";

        // Same language ids as in onResume. With any other my_lang value, the message and both
        // buttons stay empty.
        if (my_lang == 0) {
            y = "Да";
            n = "Нет";
            text = "Вы не зарегистрированы.<br>Пройти авторизацию?";
        }

        if (my_lang == 1) {
            y = "Так";
            n = "Ні";
            text = "Ви не зареєстровані.<br>Пройти авторизацію?";
        }

        if (my_lang == 2) {
            y = "Yes";
            n = "No";
            text = "You are not registered.<br>Authorization?";
        }

        msg.setText(Html.fromHtml(text));
        but_yes.setText(y);
        but_no.setText(n);

        // Entry is started before this activity finishes, and the dialog is then dismissed
        // explicitly so it does not stay attached to a finishing window.
        but_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_entry();
                finish();
                dialog.dismiss();
            }
        });

        but_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        // setView is applied to the already created AlertDialog, which is valid as long as it
        // happens before show().
        dialog.setView(entry_layout);
        dialog.show();
    }

    public void show_profile() {
        Intent intent = new Intent(this, Profile.class);
        startActivity(intent);
    }

    public void show_news(int type_id) {
        // The type is passed through a static field rather than an Intent extra, so it must be set
        // before NewsActivity starts.
        my_news_type = type_id;
        Intent intent = new Intent(this, NewsActivity.class);
        startActivity(intent);
    }

    public void show_zakaz_list() {
        Intent intent = new Intent(this, ZakazList.class);
        startActivity(intent);
    }


    public void show_cars_list() {
        Intent intent = new Intent(this, CarsList.class);
        startActivity(intent);
    }


    public void show_entry() {
        Intent intent = new Intent(this, Entry.class);
        startActivity(intent);
    }


    @Override
    public void onStart() {
        super.onStart();
        // active is true from onStart until onStop, which lets other code check whether this
        // screen is visible. onResume sets it again as well.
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
            // While my_entry is set, the Entry screen opens and the rest is skipped.
            // my_lang_change and my_theme_change stay set, so the refresh happens on a later
            // resume.
            if (my_entry){
                show_entry();
                return;
            }
        } catch (Exception err){
        }

        try {
            if (my_lang_change) {
                // The flag is cleared before the texts are applied. If a view is null and throws,
                // the catch ends the refresh and it is not retried.
                my_lang_change = false;

                // zakaz_status_id 0 means no current order, so the main button offers to order;
                // any other status shows the refuse caption.
                if (zakaz_status_id == 0) {
                    if (my_lang == 0) {
                        b_zakaz.setText("Заказать");
                    }

                    if (my_lang == 1) {
                        b_zakaz.setText("Замовити");
                    }

                    if (my_lang == 2) {
                        b_zakaz.setText("Order");
                    }
                } else {
                    if (my_lang == 0) {
                        b_zakaz.setText("Отказаться");
                    }

                    if (my_lang == 1) {
                        b_zakaz.setText("Відмовитись");
                    }

                    if (my_lang == 2) {
                        b_zakaz.setText("Refuse");
                    }
                }


                // my_lang 0, 1 and 2 select Russian, Ukrainian and English. Any other value leaves
                // every text as it was.
                if (my_lang == 0) {
                    b_address_from.setHint("Откуда");
                    b_address_to.setHint("Куда");
                    b_podezd.setText("Подъезд");
                    param_info.setText("Пожелания");
                    time_info.setText("На когда");
                    summa_info.setText("Наличные");

                    action_driver_info.setText("Водитель");
                    action_car_info.setText("Авто");
                    action_call_info.setText("Связь");
                    car_otzuv_info.setText("Отзыв");
                    car_entry_info.setText("Выхожу");
                    car_pay_info.setText("Оплатить");
                }

                if (my_lang == 1) {
                    b_address_from.setHint("Звідки");
                    b_address_to.setHint("Куди");
                    b_podezd.setText("Під'їзд");
                    param_info.setText("Побажання");
                    time_info.setText("На коли");
                    summa_info.setText("Готівка");

                    action_driver_info.setText("Водій");
                    action_car_info.setText("Авто");
                    action_call_info.setText("Зв'язок");
                    car_otzuv_info.setText("Відгук");
                    car_entry_info.setText("Виходжу");
                    car_pay_info.setText("Оплатити");
                }

                if (my_lang == 2) {
                    b_address_from.setHint("From");
                    b_address_to.setHint("Where");
                    b_podezd.setText("Entrance");
                    param_info.setText("Wishes");
                    time_info.setText("On when");
                    summa_info.setText("Cash");

                    action_driver_info.setText("Driver");
                    action_car_info.setText("Car");
                    action_call_info.setText("Call");
                    car_otzuv_info.setText("Review");
                    car_entry_info.setText("Leaving");
                    car_pay_info.setText("Pay");
                }
            }
        } catch (Exception err){
        }



        try {
            if (my_theme_change){
                my_theme_change = false;

                // When an order is in progress, only b_summa is recoloured and the car class
                // selection is not redrawn. b_zakaz keeps its current look.
                if (zakaz_status_id == 0) {
                    b_zakaz.setBackgroundResource(theme_button_active_color);
                    b_zakaz.setTextColor(theme_button_active_text);
                    b_summa.setBackgroundResource(theme_button_active_color);
                    b_summa.setTextColor(theme_button_active_text);
                    cars_class_active(cars_class_id);
                } else {
                    b_summa.setBackgroundResource(theme_button_active_color);
                    b_summa.setTextColor(theme_button_active_text);
                }

                // Each step below has its own try, so a failure in one (for example the map not
                // being ready) does not skip the later steps.
                try {
                    load_theme_map();
                } catch (Exception err){
                }

                // my_theme is matched against the theme_name_* ids 1..9. An id outside that range
                // leaves the progress colour unchanged.
                try {
                    if (my_theme == theme_name_yellow){
                        set_prog_color(theme_prog_yellow);
                    }

                    if (my_theme == theme_name_blue){
                        set_prog_color(theme_prog_blue);
                    }

                    if (my_theme == theme_name_green){
                        set_prog_color(theme_prog_green);
                    }

                    if (my_theme == theme_name_black){
                        set_prog_color(theme_prog_black);
                    }

                    if (my_theme == theme_name_aqua){
                        set_prog_color(theme_prog_aqua);
                    }

                    if (my_theme == theme_name_navy){
                        set_prog_color(theme_prog_navy);
                    }

                    if (my_theme == theme_name_fiolet){
                        set_prog_color(theme_prog_fiolet);
                    }

                    if (my_theme == theme_name_salmon){
                        set_prog_color(theme_prog_salmon);
                    }

                    if (my_theme == theme_name_coral){
                        set_prog_color(theme_prog_coral);
                    }
                } catch (Exception err){
                }

                try {
                    reload_zakaz_param();
                } catch (Exception err){
                }

                // Order data is reloaded only when no order is in progress.
                if (zakaz_status_id == 0) {
                    get_zakaz_xml(0);
                }
            }
        } catch (Exception err){
        }
    }


    public void show_pay_now2() {
    try {
        String order_id_count = "order_id";
        // Every payment field is read by tag name from pay_xml. If get_xml returns null for any of
        // them, URLEncoder.encode throws, the catch drops the payment, and nothing is posted.
        String order_id = Main.get_xml(Main.pay_xml, order_id_count);

        String order_desc_count = "order_desc";
        String order_desc = Main.get_xml(Main.pay_xml, order_desc_count);
        String currency_count = "currency";
        String currency = Main.get_xml(Main.pay_xml, currency_count);
        String amount_count = "amount";
        String amount = Main.get_xml(Main.pay_xml, amount_count);
        String merchant_id_count = "merchant_id";
        String merchant_id = Main.get_xml(Main.pay_xml, merchant_id_count);
        String required_rectoken_count = "required_rectoken";
        String required_rectoken = Main.get_xml(Main.pay_xml, required_rectoken_count);

        String rectoken_count = "rectoken";
        String rectoken = Main.get_xml(Main.pay_xml, rectoken_count);

        String server_callback_url_count = "server_callback_url";
        String server_callback_url = Main.get_xml(Main.pay_xml, server_callback_url_count);

        String lang_count = "lang";
        String lang = Main.get_xml(Main.pay_xml, lang_count);

        String signature_count = "signature";
        String signature = Main.get_xml(Main.pay_xml, signature_count);

        String url = "";

        // The body is built as application/x-www-form-urlencoded: key=value pairs joined by '&',
        // with keys in alphabetical order and no '&' after the last pair.
        url = "amount=" + URLEncoder.encode(amount, "UTF-8") +"&";

        url =  url + "currency=" +  URLEncoder.encode(currency, "UTF-8")+"&";

        url =  url + "lang=" +  URLEncoder.encode(lang, "UTF-8")+"&";

        url =  url + "merchant_id=" +  URLEncoder.encode(merchant_id, "UTF-8")+"&";

        url =  url + "order_desc=" +  URLEncoder.encode(order_desc, "UTF-8")+"&";

        url =  url + "order_id=" +  URLEncoder.encode(order_id, "UTF-8")+"&";

        url =  url + "rectoken=" +  URLEncoder.encode(rectoken, "UTF-8")+"&";

        url =  url + "required_rectoken=" +  URLEncoder.encode(required_rectoken, "UTF-8")+"&";

        url =  url + "server_callback_url=" +  URLEncoder.encode(server_callback_url, "UTF-8")+"&";

        url =  url + "signature=" +  URLEncoder.encode(signature, "UTF-8");

        // Every value has been URL-encoded, so the body is plain ASCII, and getBytes() with the
        // default charset yields the same bytes on any device.
        web.postUrl("https://pay.fondy.eu/api/checkout/redirect/", url.getBytes());

    } catch (Exception err){
        }
    }

    /**
     * Same as show_pay_now2, except that verification is sent in place of rectoken. The keys are
     * again kept in alphabetical order.
     */
    public void show_pay_verify_now2() {
    try {
        String order_id_count = "order_id";
        String order_id = Main.get_xml(Main.pay_xml, order_id_count);

        String order_desc_count = "order_desc";
        String order_desc = Main.get_xml(Main.pay_xml, order_desc_count);

        String currency_count = "currency";
        String currency = Main.get_xml(Main.pay_xml, currency_count);

        String amount_count = "amount";
        String amount = Main.get_xml(Main.pay_xml, amount_count);

        String merchant_id_count = "merchant_id";
        String merchant_id = Main.get_xml(Main.pay_xml, merchant_id_count);

        String required_rectoken_count = "required_rectoken";
        String required_rectoken = Main.get_xml(Main.pay_xml, required_rectoken_count);

        String verification_count = "verification";
        String verification = Main.get_xml(Main.pay_xml, verification_count);

        String server_callback_url_count = "server_callback_url";
        String server_callback_url = Main.get_xml(Main.pay_xml, server_callback_url_count);

        String lang_count = "lang";
        String lang = Main.get_xml(Main.pay_xml, lang_count);

        String signature_count = "signature";
        String signature = Main.get_xml(Main.pay_xml, signature_count);

        String url = "";

        url = "amount=" + URLEncoder.encode(amount, "UTF-8") +"&";

        url =  url + "currency=" +  URLEncoder.encode(currency, "UTF-8")+"&";

        url =  url + "lang=" +  URLEncoder.encode(lang, "UTF-8")+"&";

        url =  url + "merchant_id=" +  URLEncoder.encode(merchant_id, "UTF-8")+"&";

        url =  url + "order_desc=" +  URLEncoder.encode(order_desc, "UTF-8")+"&";

        url =  url + "order_id=" +  URLEncoder.encode(order_id, "UTF-8")+"&";

        url =  url + "required_rectoken=" +  URLEncoder.encode(required_rectoken, "UTF-8")+"&";

        url =  url + "server_callback_url=" +  URLEncoder.encode(server_callback_url, "UTF-8")+"&";

        url =  url + "verification=" +  URLEncoder.encode(verification, "UTF-8")+"&";

        url =  url + "signature=" +  URLEncoder.encode(signature, "UTF-8");

        // If web has not been assigned, this throws, the catch swallows it, and the checkout page
        // never opens.
        web.postUrl("https://pay.fondy.eu/api/checkout/redirect/", url.getBytes());

        } catch (Exception err){
        }
    }

}
