package sss.taxi.myapplication;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

/**
 * Activity that holds the app's state in static fields, shared by the handler below and the other
 * screens.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback {

    //zoom
    //0: The entire world;
    //5: Landmass / continent;
    //10: City;
    //15: Streets;
    //20: Buildings;

    public static CAR_TIMER CAR_TIMER_FUNC;

    /**
     * Each *Active flag is true while its screen is open. The handler then forwards messages to
     * that screen instead of opening it again.
     */
    public static boolean CarsListActive;
    public static boolean GPS_Find;
    /**
     * Set to false while an order is active or a route with two or more points is drawn.
     */
    public static boolean GPS_Visible = true;//показать GPS или адрес
    public static boolean MenuListActive;
    public static boolean PayListActive;
    public static boolean ProfileActive;
    public static boolean ZakazListActive;

    public static ImageView action_call_image;
    public static ImageView action_car_image;
    public static TextView action_car_info;
    public static ImageView action_driver_image;
    public static TextView action_driver_info;

    public static TableLayout action_table;
    public static TableLayout action_table2;

    public static TableLayout address_from_table;
    public static TableLayout address_to_table;

    /**
     * ars_list, xy_list and type_list are parallel, with entry 0 holding the pickup point.
     */
    public static Vector ars_list;

    public static Button b_address_from;
    public static ImageView b_car_image;
    public static Button b_car_number;
    public static Button b_car_rating;
    public static ImageView b_car_rating_image;
    public static Button b_car_time;
    public static ImageView b_car_time_image;
    public static Button b_city;
    public static Button b_line;
    public static Button b_line2;
    public static Button b_pay_title;
    public static ProgressBar b_prog;
    public static ImageView b_status_image;
    public static Button b_status_info;
    public static Button b_zakaz;

    public static boolean bonus_limit;

    /**
     * The entry animation starts from 239 and is reset to 0 when the car arrives.
     */
    public static int car_entry_color = 239;
    public static int car_entry_color_count;
    public static int car_entry_color_level;
    public static ImageView car_entry_image;

    /**
     * Every new order and every close resets the path colour to 255 and the level and count to 0.
     */
    public static int car_path_color = 255;
    public static int car_path_color_count;
    public static int car_path_color_level;

    public static Bitmap car_photo;
    public static TableLayout car_table;
    public static Timer car_timer;

    public static String card_xml = "";
    public static String city_gps_xml = "";
    public static String city_name_xml = "";

    public static HorizontalScrollView class_list;
    public static Button diag_title;
    public static ImageView dialog_image;
    public static Bitmap driver_photo;

    public static int index_back;
    public static int index_summa;
    public static int index_type;

    public static ArrayList<LatLng> list_all;
    public static ArrayList<LatLng> list_ars;
    public static ArrayList<LatLng> list_now;

    public static GoogleMap map;

    public static int my_balance;
    public static String my_city = "";
    public static String my_device = "android";
    public static String my_email = "";
    public static String my_id = "";
    public static Marker my_location;
    public static String my_login = "";//ник
    public static String my_mobil = "";//номер телефона
    public static String my_pass = "";//пароль
    public static String my_personal = "";
    public static String my_phone = "";
    public static String my_version = "1.0";

    public static String news_xml = "";
    public static boolean other_summa;
    public static TableLayout param_table;

    public static Timer path_end_timer;
    public static int path_position;
    public static Timer path_start_timer;

    public static boolean pay_card_add;
    public static String pay_list_xml = "";
    public static String pay_xml = "";

    public static String photo_port = "";
    public static int procent_limit;
    public static String profile_xml = "";
    public static String promo_key = "";
    public static int promo_summa;
    public static String server_ip = "";

    public static int skidka_count;
    public static int skidka_procent;

    public static boolean sota;
    public static TableLayout status_table;
    public static String system_xml = "";
    public static Vector type_list;
    public static WebView web;
    public static Vector xy_list;
    public static boolean zakaz_repeat;

    public static int theme_button_cancel_color = R.drawable.button_color_gray;
    public static int theme_button_cancel_text = Color.BLACK;

    /**
     * Counted in tenths of a second, so the default of 120 is 12 seconds; orders use 1200.
     */
    public static int prog_timer_count = 1;
    public static int prog_timer_max = 120;

    /**
     * Two close statuses are needed before an order is closed.
     */
    public static int zakaz_car_close_count = 0;
    /**
     * Order state: 0 none, 1 search, 2 find, 3 podacha, 4 wait, 5 client, 6 closed.
     */
    public static int zakaz_status_id = 0;
    public static String zakaz_id = "";
    public static int zakaz_count = 0;
    public static boolean zakaz_car_photo = false;
    public static int zakaz_car_min = 0;
    public static String zakaz_car_rating = "";
    public static String zakaz_car_count = "";
    public static String zakaz_car_date = "";
    public static String zakaz_car_code = "";
    public static String zakaz_car_fio = "";
    public static String zakaz_car_ip = "";
    public static String zakaz_car_partner = "";
    public static String zakaz_car_model = "";
    public static String zakaz_car_mobil = "";
    public static boolean zakaz_car_path = false;
    public static String zakaz_car_path_xml = "";

    /**
     * The order, number and car of the pending phone call.
     */
    public static String zakaz_id_now = "";
    public static String zakaz_car_mobil_now = "";
    public static String zakaz_car_code_now = "";

    /**
     * A value of 1.0 or less in either coordinate is treated as having no pickup point.
     */
    public static double zakaz_lat = 0.0;
    public static double zakaz_lon = 0.0;

    public static double car_lat = 0.0;
    public static double car_lon = 0.0;
    public static float car_rotate = 0.0F;

    public static int my_lang = 1; // 0 - русский, 1 - Украинский, 2 - Английский.

    public static boolean Theme_Day = true;

    public static String xml_path = "";
    public static String xml_car_path = "";

    /**
     * These arrays are null while no path is drawn.
     */
    public static int[] car_path_x = null;
    public static int[] car_path_y = null;

    public static double[] car_path_x2 = null;
    public static double[] car_path_y2 = null;

    public static int[] path_x = null;
    public static int[] path_y = null;

    public static int[] points_x = null;
    public static int[] points_y = null;

    public static String[] points_address = null;

    public static double[] path_x2 = null;
    public static double[] path_y2 = null;

    public static double[] points_x2 = null;
    public static double[] points_y2 = null;

    public class ClientThread implements Runnable {

        // handles the commands received from the server
        Handler myHandle = new Handler() {
            // Every server message starts with a command name, and the checks below are prefix
            // tests (indexOf(name) == 0). They are separate ifs, not an else-if chain, so a
            // message whose name began with another handled name would run both branches. The body
            // is split into several outer try groups. An exception that escapes one group returns
            // at once and skips every later group, while most single steps have their own empty
            // catch so that one failed view update does not stop the rest. The Handler is bound to
            // the looper of the thread that constructs ClientThread, and nearly every branch
            // touches views, so that must be the main thread.
            @Override
            public void handleMessage(Message message) {
                String s;

                try {
                    s = message.obj.toString();
                    if (s == "") {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }

                try {
                    if (s.indexOf("RSX") == 0) {
                        s = Main.unpack_data(s);
                    }
                } catch (Exception e) {
                }

                try {
                    s.length();

                    if (s.indexOf("get_client_car_call") == 0) {
                        String car = Main.get_xml(s, "car");
                        String mobil = Main.get_xml(s, "mobil");
                        Main.get_xml(s, "pay");
                        String zakazId = Main.get_xml(s, "zakaz_id");

                        // While the order list is open, it handles the call request. Otherwise a
                        // call needs the driver's number.
                        if (Main.ZakazListActive) {
                            Main.send_cmd_zakazlist(s);
                        } else if (mobil.length() > 0) {
                            // The order id, number and car are stored before the call dialog
                            // opens, so the dialog refers to this order.
                            Main.zakaz_id_now = zakazId;
                            Main.zakaz_car_mobil_now = mobil;
                            Main.zakaz_car_code_now = car;
                            Main.this.call_phone_show(mobil);
                        } else {
                            String text = "";
                            if (Main.my_lang == 0) {
                                text = "\u041d\u043e\u043c\u0435\u0440 \u0432\u043e\u0434\u0438\u0442\u0435\u043b\u044f \u043d\u0435 \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d.";
                            }
                            if (Main.my_lang == 1) {
                                text = "\u041d\u043e\u043c\u0435\u0440 \u0432\u043e\u0434\u0456\u044f \u043d\u0435 \u0432\u0438\u0437\u043d\u0430\u0447\u0435\u043d\u043e.";
                            }
                            if (Main.my_lang == 2) {
                                text = "The driver's number is not defined.";
                            }
                            Main.this.show_msg(text);
                        }
                    }

                    if (s.indexOf("sys_client_zakaz_list") == 0) {
                        // The list data is kept in zakaz_list. An open list is sent only the
                        // command name, not the data.
                        Main.zakaz_list = s;
                        if (!Main.ZakazListActive) {
                            Main.this.show_zakaz_list();
                        } else {
                            Main.send_cmd_zakazlist("sys_client_zakaz_list");
                        }
                    }

                    if (s.indexOf("sys_client_cars_setting") == 0) {
                        // The cars data is kept in auto_list. An open list is sent only the
                        // command name, not the data.
                        Main.auto_list = s;
                        if (!Main.CarsListActive) {
                            Main.this.show_cars_list();
                        } else {
                            Main.send_cmd_carslist("sys_client_cars_setting");
                        }
                    }

                    s.indexOf("set_theme");

                    if (s.indexOf("sys_get_pass") == 0) {
                        try {
                            Main.send_cmd_progress("diag_complete");
                        } catch (Exception e) {
                        }

                        // The login is sent with the stored credentials once the server asks for
                        // them. The progress dialog is closed first, and a failure there does not
                        // block the login.
                        Main.send_cmd("sys_client_entry|<my_imei>" + Main.my_id + "</my_imei><my_mobil>"
                                + Main.my_mobil + "</my_mobil><my_version>" + Main.my_version
                                + "</my_version><my_login>" + Main.my_login + "</my_login><my_pass>" + Main.my_pass
                                + "</my_pass><my_device>" + Main.my_device + "</my_device><my_server>"
                                + Main.my_server + "</my_server><my_lang>" + Integer.toString(Main.my_lang)
                                + "</my_lang><personal>" + Main.my_personal + "</personal>");

                        // The entry check is sent only when both my_entry and my_entry_call are
                        // set, with an empty sms tag.
                        if (Main.my_entry && Main.my_entry_call) {
                            try {
                                Main.send_cmd("entry_android_check|<city>" + Main.b_city.getText().toString()
                                        + "</city><mobil>" + Main.my_mobil + "</mobil><sms></sms><imei>"
                                        + Main.my_id + "</imei>");
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (s.indexOf("beznal_android_client") == 0) {
                        Main.send_cmd_profile(s);
                    }

                    if (s.indexOf("sys_client_profile_get") == 0) {
                        // The profile data is stored before the screen is updated or opened.
                        Main.profile_xml = s;
                        if (Main.ProfileActive) {
                            Main.send_cmd_profile(s);
                        } else {
                            Main.this.show_profile();
                        }
                    }

                    if (s.indexOf("test_command") == 0) {
                        Main.send_cmd_service("TEST COMMAND");
                    }

                    if (s.indexOf("sys_client_news_get") == 0) {
                        Main.news_xml = s;
                        // News and rules share news_xml. The argument 0 or 1 picks which one
                        // show_news displays.
                        Main.this.show_news(0);
                    }

                    if (s.indexOf("sys_client_pravila_get") == 0) {
                        Main.news_xml = s;
                        Main.this.show_news(1);
                    }

                    if (s.indexOf("sys_client_profile_delete") == 0) {
                        // After the profile is deleted, the same login message as above is sent
                        // again.
                        Main.send_cmd("sys_client_entry|<my_imei>" + Main.my_id + "</my_imei><my_mobil>"
                                + Main.my_mobil + "</my_mobil><my_version>" + Main.my_version
                                + "</my_version><my_login>" + Main.my_login + "</my_login><my_pass>" + Main.my_pass
                                + "</my_pass><my_device>" + Main.my_device + "</my_device><my_server>"
                                + Main.my_server + "</my_server><my_lang>" + Integer.toString(Main.my_lang)
                                + "</my_lang><personal>" + Main.my_personal + "</personal>");
                    }

                    // All promo and discount fields are reset to 0 before parsing, so a missing
                    // tag yields 0 and not the value from an earlier message. If a parse throws,
                    // the rest of the try is skipped: later fields keep their reset values, and
                    // bonus_limit, procent_limit and other_summa keep their values from the
                    // previous message.
                    if (s.indexOf("set_data_list") == 0) {
                        Main.system_xml = s;
                        Main.reload_city("");

                        Main.promo_summa = 0;
                        Main.promo_key = "";
                        Main.skidka_count = 0;
                        Main.skidka_procent = 0;
                        Main.index_summa = 0;
                        Main.index_type = 0;
                        Main.index_back = 0;

                        try {
                            if (Main.get_xml(s, "promo_summa").length() > 0) {
                                Main.promo_summa = Integer.parseInt(Main.get_xml(s, "promo_summa"));
                            }
                            Main.promo_key = Main.get_xml(s, "promo_key");
                            if (Main.get_xml(s, "skidka_count").length() > 0) {
                                Main.skidka_count = Integer.parseInt(Main.get_xml(s, "skidka_count"));
                            }
                            if (Main.get_xml(s, "skidka_procent").length() > 0) {
                                Main.skidka_procent = Integer.parseInt(Main.get_xml(s, "skidka_procent"));
                            }
                            if (Main.get_xml(s, "index_summa").length() > 0) {
                                Main.index_summa = Integer.parseInt(Main.get_xml(s, "index_summa"));
                            }
                            if (Main.get_xml(s, "index_type").length() > 0) {
                                Main.index_type = Integer.parseInt(Main.get_xml(s, "index_type"));
                            }
                            if (Main.get_xml(s, "index_back").length() > 0) {
                                Main.index_back = Integer.parseInt(Main.get_xml(s, "index_back"));
                            }

                            Main.bonus_limit = false;
                            Main.procent_limit = 0;
                            Main.other_summa = false;

                            // A value counts as on when it starts with "1", so "1" and "10" both
                            // enable the limit.
                            if (Main.get_xml(s, "bonus_limit").length() > 0
                                    && Main.get_xml(s, "bonus_limit").indexOf("1") == 0) {
                                Main.bonus_limit = true;
                            }
                            if (Main.get_xml(s, "procent_limit").length() > 0) {
                                Main.procent_limit = Integer.parseInt(Main.get_xml(s, "procent_limit"));
                            }
                            if (Main.get_xml(s, "other_summa").length() > 0
                                    && Main.get_xml(s, "other_summa").indexOf("1") == 0) {
                                Main.other_summa = true;
                            }
                        } catch (Exception e) {
                        }

                        // The colon is added here so that the port can be placed right after the
                        // host when photo URLs are built. An empty port stays empty, and the URL
                        // then uses the default https port.
                        Main.photo_port = Main.get_xml(s, "photo_port");
                        if (Main.photo_port.length() > 0) {
                            Main.photo_port = ":" + Main.photo_port;
                        }

                        Main.my_phone = Main.get_xml(s, "my_phone");
                        Main.my_email = Main.get_xml(s, "my_email");
                        Main.card_xml = Main.get_xml(s, "card_list");

                        Main.get_zakaz_xml(0);

                        // A zakaz_id in the system data means the server still has an open order.
                        // Its details are requested only when the client shows no order (status
                        // 0), so a running order's display is not overwritten.
                        String zakazId = Main.get_xml(Main.system_xml, "zakaz_id");
                        if (zakazId.length() > 0 && Main.zakaz_status_id == 0) {
                            Main.send_cmd("sys_client_zakaz_get|<my_imei>" + Main.my_id + "</my_imei><zakaz_id>"
                                    + zakazId + "</zakaz_id>");
                        }

                        // A promo code takes precedence. The discount message is shown only when
                        // there is no promo and both the count and the percent are positive.
                        if (Main.promo_summa > 0 && Main.promo_key.length() > 0) {
                            Main.this.show_promocode_now(Main.promo_summa, Main.promo_key);
                        } else if (Main.skidka_count > 0 && Main.skidka_procent > 0) {
                            if (Main.my_lang == 0) {
                                String orders = "\u0437\u0430\u043a\u0430\u0437.";
                                // The word form depends on the count. 2 to 4 use the second form,
                                // 5 to 10 the third, and every other count (1, and 11 and above)
                                // keeps the first. For example, 3 gives the second form and 12 the
                                // first.
                                if (Main.skidka_count == 2 || Main.skidka_count == 3 || Main.skidka_count == 4) {
                                    orders = "\u0437\u0430\u043a\u0430\u0437\u0430.";
                                }
                                if (Main.skidka_count == 5 || Main.skidka_count == 6 || Main.skidka_count == 7
                                        || Main.skidka_count == 8 || Main.skidka_count == 9
                                        || Main.skidka_count == 10) {
                                    orders = "\u0437\u0430\u043a\u0430\u0437\u043e\u0432.";
                                }
                                String text = "\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u0435\u043c!<br>\u0412\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u0438 \u0441\u043a\u0438\u0434\u043a\u0443 "
                                        + String.valueOf(Main.skidka_procent) + "% \u043d\u0430 "
                                        + String.valueOf(Main.skidka_count) + " " + orders;
                                Main.this.show_msg_img(text, R.drawable.image_skidka_procent_day);
                            }
                            if (Main.my_lang == 1) {
                                String orders = "\u0437\u0430\u043c\u043e\u0432\u043b\u0435\u043d\u043d\u044f.";
                                // For language 1, only counts 5 to 10 change the form; all others
                                // keep the first one.
                                if (Main.skidka_count == 5 || Main.skidka_count == 6 || Main.skidka_count == 7
                                        || Main.skidka_count == 8 || Main.skidka_count == 9
                                        || Main.skidka_count == 10) {
                                    orders = "\u0437\u0430\u043c\u043e\u0432\u043b\u0435\u043d\u044c.";
                                }
                                String text = "\u0412\u0456\u0442\u0430\u0454\u043c\u043e!<br>\u0412\u0438 \u043e\u0442\u0440\u0438\u043c\u0430\u043b\u0438 \u0437\u043d\u0438\u0436\u043a\u0443 "
                                        + String.valueOf(Main.skidka_procent) + "% \u043d\u0430 "
                                        + String.valueOf(Main.skidka_count) + " " + orders;
                                Main.this.show_msg_img(text, R.drawable.image_skidka_procent_day);
                            }
                            if (Main.my_lang == 2) {
                                String text = "Congratulations!<br>You have received a discount "
                                        + String.valueOf(Main.skidka_procent) + "% on "
                                        + String.valueOf(Main.skidka_count) + " orders.";
                                Main.this.show_msg_img(text, R.drawable.image_skidka_procent_day);
                            }
                        }
                    }

                    if (s.indexOf("sys_client_card_list") == 0) {
                        try {
                            // An empty balance tag sets the balance to 0. A value that is not a
                            // number throws and keeps the previous balance.
                            String balance = Main.get_xml(s, "balance");
                            if (balance.length() > 0) {
                                Main.my_balance = Integer.parseInt(balance);
                            } else {
                                Main.my_balance = 0;
                            }
                        } catch (Exception e) {
                        }

                        Main.card_xml = Main.get_xml(s, "card_list");

                        try {
                            // While the pay list is open, it is told to reload with the new card
                            // name. Otherwise a message is shown only when a new card is named.
                            if (Main.PayListActive) {
                                Main.send_cmd_paylist("set_pay_card_reload|<new>" + Main.get_xml(s, "new")
                                        + "</new>");
                            } else {
                                String newCard = Main.get_xml(s, "new");
                                if (newCard.length() > 0) {
                                    // The card name is wrapped in a font tag, and the texts below
                                    // carry <br>, so show_msg receives markup here.
                                    String cardText = "<font color='#2E86C1'>" + newCard + "</font>";
                                    if (Main.my_lang == 0) {
                                        Main.this.show_msg("\u0412\u044b \u0443\u0441\u043f\u0435\u0448\u043d\u043e \u0434\u043e\u0431\u0430\u0432\u0438\u043b\u0438 \u043a\u0430\u0440\u0442\u0443 "
                                                + cardText
                                                + "<br>\u0422\u0435\u043f\u0435\u0440\u044c \u0432\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c \u044d\u0442\u0443 \u043a\u0430\u0440\u0442\u0443 \u0434\u043b\u044f \u043e\u043f\u043b\u0430\u0442\u044b \u043f\u043e\u0435\u0437\u0434\u043e\u043a.");
                                    }
                                    if (Main.my_lang == 1) {
                                        Main.this.show_msg("\u0412\u0438 \u0443\u0441\u043f\u0456\u0448\u043d\u043e \u0434\u043e\u0434\u0430\u043b\u0438 \u043a\u0430\u0440\u0442\u0443 "
                                                + cardText
                                                + "<br>\u0422\u0435\u043f\u0435\u0440 \u0432\u0438 \u043c\u043e\u0436\u0435\u0442\u0435 \u0432\u0438\u043a\u043e\u0440\u0438\u0441\u0442\u0430\u0442\u0438 \u0446\u044e \u043a\u0430\u0440\u0442\u0443 \u0434\u043b\u044f \u043e\u043f\u043b\u0430\u0442\u0438 \u043f\u043e\u0434\u043e\u0440\u043e\u0436\u0435\u0439.");
                                    }
                                    if (Main.my_lang == 2) {
                                        Main.this.show_msg("You have successfully added a card " + cardText
                                                + "<br>Now you can use this card to pay for trips.");
                                    }
                                    // Resource id 0 clears the dialog image before check timer
                                    // started.
                                    Main.dialog_image.setImageResource(0);
                                    Main.dialog_image.setVisibility(View.VISIBLE);
                                    Main.start_check_timer();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("entry_android_sms") == 0) {
                        try {
                            Main.send_cmd_entry("<cmd>entry_android_sms</cmd><info>" + Main.get_xml(s, "info") + "</info>");
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    return;
                }

                try {
                    if (s.indexOf("entry_android_registration") == 0) {
                        try {
                            Main.send_cmd_entry("<cmd>entry_android_registration</cmd><info>"
                                    + Main.get_xml(s, "info") + "</info>");
                        } catch (Exception e) {
                        }

                        // After the entry screen is given the registration result, the client logs
                        // in again with the stored values.
                        Main.send_cmd("sys_client_entry|<my_imei>" + Main.my_id + "</my_imei><my_mobil>"
                                + Main.my_mobil + "</my_mobil><my_version>" + Main.my_version
                                + "</my_version><my_login>" + Main.my_login + "</my_login><my_pass>" + Main.my_pass
                                + "</my_pass><my_device>" + Main.my_device + "</my_device><my_server>"
                                + Main.my_server + "</my_server><my_lang>" + Integer.toString(Main.my_lang)
                                + "</my_lang><personal>" + Main.my_personal + "</personal>");
                    }

                    if (s.indexOf("entry_android_complete") == 0) {
                        try {
                            Main.send_cmd_entry("<cmd>entry_android_complete</cmd><info>" + Main.get_xml(s, "info")
                                    + "</info>");
                        } catch (Exception e) {
                        }

                        // After the entry screen is given the result, the client logs in again
                        // with the stored values.
                        Main.send_cmd("sys_client_entry|<my_imei>" + Main.my_id + "</my_imei><my_mobil>"
                                + Main.my_mobil + "</my_mobil><my_version>" + Main.my_version
                                + "</my_version><my_login>" + Main.my_login + "</my_login><my_pass>" + Main.my_pass
                                + "</my_pass><my_device>" + Main.my_device + "</my_device><my_server>"
                                + Main.my_server + "</my_server><my_lang>" + Integer.toString(Main.my_lang)
                                + "</my_lang><personal>" + Main.my_personal + "</personal>");
                    }

                    if (s.indexOf("entry_android_error_exit") == 0) {
                        try {
                            Main.send_cmd_entry("<cmd>entry_android_error_exit</cmd><info>"
                                    + Main.get_xml(s, "info") + "</info>");
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("entry_android_error_pass") == 0) {
                        try {
                            Main.send_cmd_entry("<cmd>entry_android_error_pass</cmd><info>"
                                    + Main.get_xml(s, "info") + "</info>");
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("entry_android_limit_pass") == 0) {
                        try {
                            Main.send_cmd_entry("<cmd>entry_android_limit_pass</cmd><info>"
                                    + Main.get_xml(s, "info") + "</info>");
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("entry_android_limit_sms") == 0) {
                        try {
                            Main.send_cmd_entry("<cmd>entry_android_limit_sms</cmd><info>" + Main.get_xml(s, "info")
                                    + "</info>");
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("entry_android_limit_call") == 0) {
                        try {
                            Main.send_cmd_entry("<cmd>entry_android_limit_call</cmd><info>"
                                    + Main.get_xml(s, "info") + "</info>");
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("entry_android_mobil_lock") == 0) {
                        try {
                            // The lock message is passed to the entry screen with the limit_call
                            // command and no info.
                            Main.send_cmd_entry("<cmd>entry_android_limit_call</cmd>");
                        } catch (Exception e) {
                        }
                    }

                    // A login error is forwarded to every list screen that is open, and nothing is
                    // shown when none is.
                    if (s.indexOf("error_login") == 0) {
                        try {
                            if (Main.ZakazListActive) {
                                Main.send_cmd_zakazlist(s);
                            }
                            if (Main.PayListActive) {
                                Main.send_cmd_paylist(s);
                            }
                            if (Main.MenuListActive) {
                                Main.send_cmd_menulist(s);
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("show_msg") == 0) {
                        try {
                            // The message goes to every open list screen. It is shown here only
                            // when none of them is open.
                            boolean sent = false;
                            if (Main.ZakazListActive) {
                                Main.send_cmd_zakazlist(s);
                                sent = true;
                            }
                            if (Main.PayListActive) {
                                Main.send_cmd_paylist(s);
                                sent = true;
                            }
                            if (Main.MenuListActive) {
                                Main.send_cmd_menulist(s);
                                sent = true;
                            }
                            if (!sent) {
                                Main.this.show_msg(Main.get_xml(s, "msg"));
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("get_pay_bonus_now") == 0) {
                        try {
                            // The payment data is kept in pay_list_xml before it is forwarded or
                            // shown.
                            Main.pay_list_xml = s;
                            if (Main.PayListActive) {
                                Main.send_cmd_paylist(s);
                            } else {
                                Main.this.show_pay_list_new(s);
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("set_pay_bonus_now") == 0) {
                        try {
                            // pay_card_add is false for payment flows and true only for the
                            // card-adding flow below.
                            Main.pay_card_add = false;
                            Main.pay_xml = s;
                            Main.send_cmd_paylist(s);
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("get_pay_zakaz_now") == 0) {
                        try {
                            Main.pay_list_xml = s;
                            if (Main.ZakazListActive) {
                                Main.send_cmd_zakazlist(s);
                            } else {
                                Main.this.show_pay_list_new(s);
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("set_pay_zakaz_now") == 0) {
                        try {
                            Main.pay_card_add = false;
                            Main.pay_xml = s;
                            // The first character of pay_system picks the payment page: "1" or
                            // "2". Any other value opens no page, but the pay view and title are
                            // still shown.
                            if (Main.get_xml(Main.pay_xml, "pay_system").indexOf("1") == 0) {
                                Main.this.show_pay_now();
                            }
                            if (Main.get_xml(Main.pay_xml, "pay_system").indexOf("2") == 0) {
                                Main.this.show_pay_now2();
                            }
                            Main.this.show_pay_visible(true);
                            if (Main.my_lang == 0) {
                                Main.b_pay_title.setText("\u041e\u043f\u043b\u0430\u0442\u0438\u0442\u044c \u043a\u0430\u0440\u0442\u043e\u0439");
                            }
                            if (Main.my_lang == 1) {
                                Main.b_pay_title.setText("\u041e\u043f\u043b\u0430\u0442\u0438\u0442\u0438 \u043a\u0430\u0440\u0442\u043a\u043e\u044e");
                            }
                            if (Main.my_lang == 2) {
                                Main.b_pay_title.setText("Pay by card");
                            }
                            Main.b_pay_title.setVisibility(View.VISIBLE);
                            Main.web.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    return;
                }

                try {
                    if (s.indexOf("set_pay_zakaz_archive") == 0) {
                        try {
                            Main.pay_card_add = false;
                            Main.pay_xml = s;
                            Main.send_cmd_zakazlist(s);
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("set_pay_card_add") == 0) {
                        Main.send_cmd_paylist(s);
                    }

                    if (s.indexOf("set_pay_card_now") == 0) {
                        try {
                            // The card is added through the same web view as a payment.
                            // pay_card_add tells the two flows apart.
                            Main.pay_card_add = true;
                            Main.pay_xml = s;
                            if (Main.get_xml(Main.pay_xml, "pay_system").indexOf("1") == 0) {
                                Main.this.show_pay_verify_now();
                            }
                            if (Main.get_xml(Main.pay_xml, "pay_system").indexOf("2") == 0) {
                                Main.this.show_pay_verify_now2();
                            }
                            Main.this.show_pay_visible(true);
                            if (Main.my_lang == 0) {
                                Main.b_pay_title.setText("\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u043a\u0430\u0440\u0442\u0443");
                            }
                            if (Main.my_lang == 1) {
                                Main.b_pay_title.setText("\u0414\u043e\u0434\u0430\u0442\u0438 \u043a\u0430\u0440\u0442\u0443");
                            }
                            if (Main.my_lang == 2) {
                                Main.b_pay_title.setText("Add a card");
                            }
                            Main.b_pay_title.setVisibility(View.VISIBLE);
                            Main.web.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("sys_client_gps") == 0) {
                        try {
                            Main.stop_load_image();
                        } catch (Exception e) {
                        }

                        String city = Main.get_xml(s, "city");
                        try {
                            // The city list is reloaded only when a city is received and it does
                            // not contain the current my_city.
                            if (city.length() > 0 && city.indexOf(Main.my_city) == -1) {
                                Main.reload_city(city);
                            }
                        } catch (Exception e) {
                        }

                        String type = Main.get_xml(s, "type");
                        String lat = Main.get_xml(s, "lat");
                        String lon = Main.get_xml(s, "lon");

                        try {
                            if (lat.length() > 0 && lon.length() > 0) {
                                double latValue = Double.parseDouble(lat);
                                double lonValue = Double.parseDouble(lon);
                                // Only coordinates above 1.0 in both axes are stored, so zero or
                                // negative values never replace the last good position. GPS_Find
                                // is still set to true whenever both tags parse, even when the
                                // values are rejected.
                                if (latValue > 1.0 && lonValue > 1.0) {
                                    Main.my_lat = latValue;
                                    Main.my_lon = lonValue;
                                }
                                Main.GPS_Find = true;
                            }
                        } catch (Exception e) {
                        }

                        String address = Main.get_xml(s, "address");

                        if (city.length() > 0) {
                            Main.b_city.setText(city);
                        }

                        if (Main.my_lang == 0) {
                            Main.b_address_from.setHint("\u041e\u0442\u043a\u0443\u0434\u0430");
                        }
                        if (Main.my_lang == 1) {
                            Main.b_address_from.setHint("\u0417\u0432\u0456\u0434\u043a\u0438");
                        }
                        if (Main.my_lang == 2) {
                            Main.b_address_from.setHint("Where");
                        }

                        // The first character of type decides the address text. "0" replaces the
                        // server address with a localised "unknown" text, "1" and "2" show the
                        // server address, and any other value leaves the button text as it was.
                        // The replaced text for type 0 is also what goes into ars_list below.
                        if (type.indexOf("0") == 0) {
                            if (Main.my_lang == 0) {
                                address = "\u0410\u0434\u0440\u0435\u0441 \u043d\u0435\u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d";
                            }
                            if (Main.my_lang == 1) {
                                address = "\u0410\u0434\u0440\u0435\u0441\u0430 \u043d\u0435\u0432\u0438\u0437\u043d\u0430\u0447\u0435\u043d\u0430";
                            }
                            if (Main.my_lang == 2) {
                                address = "Address is undefined";
                            }
                            Main.b_address_from.setText(address);
                        }
                        if (type.indexOf("1") == 0) {
                            Main.b_address_from.setText(address);
                        }
                        if (type.indexOf("2") == 0) {
                            Main.b_address_from.setText(address);
                        }

                        // Entry 0 of ars_list, xy_list and type_list always describes the pickup
                        // point, and the same index in all three belongs to one point. The first
                        // GPS message adds the entry, and later ones replace it in place, so the
                        // three vectors stay the same length.
                        if (Main.ars_list.size() == 0) {
                            Main.ars_list.add(address);
                            Main.xy_list.add("<lat>" + lat + "</lat><lon>" + lon + "</lon>");
                            Main.type_list.add(type);
                        } else {
                            Main.ars_list.set(0, address);
                            Main.xy_list.set(0, "<lat>" + lat + "</lat><lon>" + lon + "</lon>");
                            Main.type_list.set(0, type);
                        }

                        try {
                            Main.reload_class_time(Main.get_xml(s, "cars_data"));
                        } catch (Exception e) {
                        }

                        try {
                            Main.this.cars_clear();
                            Main.this.cars_load(s);
                        } catch (Exception e) {
                        }

                        try {
                            Main.this.house_clear();
                            // House markers are cleared at every zoom but reloaded only at zoom 16
                            // or more. By the zoom scale above, that is between streets and
                            // buildings. Zooming out drops them on the next GPS update.
                            if (Main.map.getCameraPosition().zoom >= 16.0F) {
                                Main.this.house_load(s);
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("sys_client_city_list") == 0) {
                        Main.city_name_xml = Main.get_xml(s, "city");
                        Main.city_gps_xml = Main.get_xml(s, "gps");
                        // my_city takes the city shown on the button before the list opens, as the
                        // value the GPS branch compares against.
                        Main.my_city = Main.b_city.getText().toString();
                        Main.this.show_city_list();
                    }

                    if (s.indexOf("sys_client_address_list") == 0) {
                        Main.send_cmd_address(s);
                    }

                    if (s.indexOf("sys_client_house_list") == 0) {
                        Main.send_cmd_address(s);
                    }

                    if (s.indexOf("sys_client_house_xy") == 0) {
                        Main.send_cmd_address(s);
                    }

                    if (s.indexOf("sys_client_object_xy") == 0) {
                        Main.send_cmd_address(s);
                    }

                    if (s.indexOf("sys_client_message") == 0) {
                        String info = Main.get_xml(s, "info");
                        Main.this.show_msg(info);
                    }

                    if (s.indexOf("sys_client_zakaz_pred") == 0) {
                        try {
                            String count = Main.get_xml(s, "zakaz_count");
                            if (count.length() > 0) {
                                Main.zakaz_count = Integer.parseInt(count);
                            }
                        } catch (Exception e) {
                        }

                        String info = Main.get_xml(s, "info");
                        Main.this.show_msg(info);

                        try {
                            Main.this.clear_zakaz();
                        } catch (Exception e) {
                        }
                    }

                    // The repeated order is decoded before get_zakaz_xml(0) runs. The zakaz_repeat
                    // flag is set only after both have run, and both lists are closed last.
                    if (s.indexOf("sys_client_zakaz_repeat") == 0) {
                        try {
                            Main.get_zakaz_decode(s);
                        } catch (Exception e) {
                        }
                        try {
                            Main.get_zakaz_xml(0);
                        } catch (Exception e) {
                        }

                        Main.zakaz_repeat = true;

                        try {
                            Main.send_cmd_zakazlist("close_zakaz_list");
                        } catch (Exception e) {
                        }
                        try {
                            Main.send_cmd_menulist("close_zakaz_list");
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("sys_client_zakaz_new") == 0 || s.indexOf("sys_client_zakaz_renew") == 0
                            || s.indexOf("sys_client_zakaz_reload") == 0) {
                        // A new, renewed or reloaded order starts a fresh close count, so close
                        // statuses from an earlier order do not count toward this one.
                        Main.zakaz_car_close_count = 0;

                        try {
                            String count = Main.get_xml(s, "zakaz_count");
                            if (count.length() > 0) {
                                Main.zakaz_count = Integer.parseInt(count);
                            }
                        } catch (Exception e) {
                        }

                        if (s.indexOf("sys_client_zakaz_renew") == 0) {
                            Main.zakaz_id = Main.get_xml(s, "zakaz_id");
                            Main.prog_timer_count = 1;
                            // The progress timer counts tenths of a second, so 1200 ticks is 120
                            // seconds. This is also the search timeout used when a new order
                            // starts below.
                            Main.prog_timer_max = 1200;
                        }

                        if (s.indexOf("sys_client_zakaz_reload") == 0) {
                            Main.zakaz_id = Main.get_xml(s, "zakaz_id");
                            Main.prog_timer_count = 1;
                            Main.prog_timer_max = 1200;
                            try {
                                Main.get_zakaz_decode(s);
                            } catch (Exception e) {
                            }
                        }

                        // Path colour and path position are reset, so the route animation of a new
                        // order starts from the beginning.
                        Main.car_path_color = 255;
                        Main.car_path_color_level = 0;
                        Main.car_path_color_count = 0;
                        Main.path_position = 0;

                        // The search display is built only on the transition into status 1. A
                        // repeated new, renew or reload while already searching only updates the
                        // id, counters and timers above.
                        if (Main.zakaz_status_id != 1) {
                            if (Main.my_lang == 0) {
                                Main.action_driver_info.setText("\u0412\u043e\u0434\u0438\u0442\u0435\u043b\u044c");
                                Main.action_car_info.setText("\u0410\u0432\u0442\u043e");
                            }
                            if (Main.my_lang == 1) {
                                Main.action_driver_info.setText("\u0412\u043e\u0434\u0456\u0439");
                                Main.action_car_info.setText("\u0410\u0432\u0442\u043e");
                            }
                            if (Main.my_lang == 2) {
                                Main.action_driver_info.setText("Driver");
                                Main.action_car_info.setText("Car");
                            }

                            Main.GPS_Visible = false;
                            Main.zakaz_status_id = 1;
                            Main.zakaz_id = Main.get_xml(s, "zakaz_id");

                            String myLat = Main.get_xml(s, "my_lat");
                            String myLon = Main.get_xml(s, "my_lon");
                            try {
                                // If the pickup coordinates fail to parse, the previous values
                                // stay, and they decide below whether the map is reset.
                                Main.zakaz_lat = Double.parseDouble(myLat);
                                Main.zakaz_lon = Double.parseDouble(myLon);
                            } catch (Exception e) {
                            }

                            Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                            Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                            Main.address_from_table.setVisibility(View.GONE);
                            Main.address_to_table.setVisibility(View.GONE);
                            Main.class_list.setVisibility(View.GONE);
                            Main.param_table.setVisibility(View.GONE);
                            Main.b_line.setVisibility(View.GONE);
                            Main.b_prog.setVisibility(View.VISIBLE);
                            Main.status_table.setVisibility(View.VISIBLE);
                            Main.b_status_image.setVisibility(View.VISIBLE);

                            if (Main.my_lang == 0) {
                                Main.b_zakaz.setText("\u041e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f");
                                Main.b_status_info.setText("\u0418\u0434\u0435\u0442 \u043f\u043e\u0438\u0441\u043a \u0430\u0432\u0442\u043e. \u041e\u0436\u0438\u0434\u0430\u0439\u0442\u0435...");
                            }
                            if (Main.my_lang == 1) {
                                Main.b_zakaz.setText("\u0412\u0456\u0434\u043c\u043e\u0432\u0438\u0442\u0438\u0441\u044c");
                                Main.b_status_info.setText("\u0419\u0434\u0435 \u043f\u043e\u0448\u0443\u043a \u0430\u0432\u0442\u043e. \u0427\u0435\u043a\u0430\u0439\u0442\u0435...");
                            }
                            if (Main.my_lang == 2) {
                                Main.b_zakaz.setText("Refuse");
                                Main.b_status_info.setText("The car is being searched. Wait...");
                            }

                            Main.this.vibrate_now();

                            try {
                                if (Main.my_sound == 1) {
                                    if (Main.my_lang == 0) {
                                        Main.this.play_sound("car_find_ru");
                                    }
                                    if (Main.my_lang == 1) {
                                        Main.this.play_sound("car_find_ua");
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // The map is reset only for a valid pickup point (both coordinates
                            // above 1.0). Otherwise the old map content stays.
                            if (Main.zakaz_lat > 1.0 && Main.zakaz_lon > 1.0) {
                                try {
                                    Main.list_all.clear();
                                    Main.list_now.clear();
                                } catch (Exception e) {
                                }
                                try {
                                    // map.clear() removes every marker and circle, so the my_taxi
                                    // reference is dropped, the cars are reloaded from this same
                                    // message, and the location marker and search circle are added
                                    // again afterwards.
                                    Main.map.clear();
                                } catch (Exception e) {
                                }
                                try {
                                    if (Main.my_taxi != null) {
                                        Main.my_taxi.remove();
                                        Main.my_taxi = null;
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    Main.this.cars_clear();
                                    Main.this.cars_load(s);
                                } catch (Exception e) {
                                }
                                try {
                                    // Zoom 17 lies between streets (15) and buildings (20) on the
                                    // scale above.
                                    Main.initCamera_zoom(Main.zakaz_lat, Main.zakaz_lon, 17.0F);
                                    Main.this.add_map_location(Main.zakaz_lat, Main.zakaz_lon);
                                } catch (Exception e) {
                                }
                                try {
                                    Main.this.stop_circle();
                                    Main.this.start_circle(Main.zakaz_lat, Main.zakaz_lon);
                                } catch (Exception e) {
                                }
                                try {
                                    Main.start_load_car_image();
                                } catch (Exception e) {
                                }
                                try {
                                    Main.prog_timer_count = 1;
                                    Main.prog_timer_max = 1200;
                                    Main.b_prog.setProgress(Main.prog_timer_count);
                                    Main.b_prog.setMax(Main.prog_timer_max);
                                    Main.start_prog_timer();
                                } catch (Exception e) {
                                }
                            }

                            try {
                                // The car track is emptied so that points from a previous order do
                                // not carry over.
                                Main.list_ars.clear();
                            } catch (Exception e) {
                            }

                            try {
                                // The previous car_timer is cancelled before it is replaced, so
                                // only one CAR_TIMER runs at a time. The new one starts at once
                                // and repeats every 5 ms.
                                if (Main.car_timer != null) {
                                    Main.car_timer.cancel();
                                    Main.car_timer = null;
                                }
                                Main.car_timer = new Timer();
                                Main.CAR_TIMER_FUNC = new CAR_TIMER();
                                Main.car_timer.schedule(Main.CAR_TIMER_FUNC, 0L, 5L);
                            } catch (Exception e) {
                            }

                            try {
                                // The order timer is stopped before it is started, so a repeated
                                // message does not leave two running.
                                Main.stop_zakaz_timer();
                                Main.start_zakaz_timer();
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                    return;
                }

                if (s.indexOf("sys_client_zakaz_status") == 0) {
                    try {
                        String status = Main.get_xml(s, "status");
                        String minutes = Main.get_xml(s, "min");
                        String time = Main.get_xml(s, "time");
                        String carModel = Main.get_xml(s, "car_model");
                        String carNumber = Main.get_xml(s, "car_number");
                        Main.get_xml(s, "car_color");
                        String carColor = Main.get_xml(s, "car_color_new");
                        String mobil = Main.get_xml(s, "mobil");
                        String carFio = Main.get_xml(s, "car_fio");
                        String carCode = Main.get_xml(s, "car_code");
                        String carIp = Main.get_xml(s, "car_ip");
                        String carPartner = Main.get_xml(s, "car_partner");
                        String carRating = Main.get_xml(s, "car_rating");
                        String carCount = Main.get_xml(s, "car_count");
                        String gpsX = Main.get_xml(s, "gps_x");
                        String gpsY = Main.get_xml(s, "gps_y");
                        String gpsRotate = Main.get_xml(s, "gps_rotate");
                        String carYear = Main.get_xml(s, "car_year");
                        String carMonth = Main.get_xml(s, "car_month");
                        String carDay = Main.get_xml(s, "car_day");

                        // Driver and car labels are updated only for statuses 0 to 4. During the
                        // ride (5) and after close (6), the labels already shown are kept.
                        if (Main.zakaz_status_id >= 0 && Main.zakaz_status_id < 5) {
                            if (carFio.length() > 0) {
                                Main.action_driver_info.setText(carFio);
                            } else {
                                if (Main.my_lang == 0) {
                                    Main.action_driver_info.setText("\u0412\u043e\u0434\u0438\u0442\u0435\u043b\u044c");
                                }
                                if (Main.my_lang == 1) {
                                    Main.action_driver_info.setText("\u0412\u043e\u0434\u0456\u0439");
                                }
                                if (Main.my_lang == 2) {
                                    Main.action_driver_info.setText("Driver");
                                }
                            }

                            if (carModel.length() > 0) {
                                Main.action_car_info.setText(carModel);
                            } else {
                                if (Main.my_lang == 0) {
                                    Main.action_car_info.setText("\u0410\u0432\u0442\u043e");
                                }
                                if (Main.my_lang == 1) {
                                    Main.action_car_info.setText("\u0410\u0432\u0442\u043e");
                                }
                                if (Main.my_lang == 2) {
                                    Main.action_car_info.setText("Car");
                                }
                            }
                        }

                        // Year, month and day are checked in that order, and each present value
                        // replaces the text before it, so the smallest unit present wins. For
                        // example, year "3" and day "12" with language 2 give "12 day.".
                        String carDate = "";
                        try {
                            if (carYear.length() > 0) {
                                if (Main.my_lang == 0) {
                                    carDate = carYear + " \u0433\u043e\u0434.";
                                }
                                if (Main.my_lang == 1) {
                                    carDate = carYear + " \u0440\u0456\u043a.";
                                }
                                if (Main.my_lang == 2) {
                                    carDate = carYear + " year.";
                                }
                            }
                            if (carMonth.length() > 0) {
                                if (Main.my_lang == 0) {
                                    carDate = carMonth + " \u043c\u0435\u0441.";
                                }
                                if (Main.my_lang == 1) {
                                    carDate = carMonth + " \u043c\u0456\u0441.";
                                }
                                if (Main.my_lang == 2) {
                                    carDate = carMonth + " month.";
                                }
                            }
                            if (carDay.length() > 0) {
                                if (Main.my_lang == 0) {
                                    carDate = carDay + " \u0434\u043d.";
                                }
                                if (Main.my_lang == 1) {
                                    carDate = carDay + " \u0434\u043d.";
                                }
                                if (Main.my_lang == 2) {
                                    carDate = carDay + " day.";
                                }
                            }
                        } catch (Exception e) {
                        }

                        // These fields are overwritten by every status message, including with
                        // empty values when tags are missing.
                        Main.zakaz_car_code = carCode;
                        Main.zakaz_car_fio = carFio;
                        Main.zakaz_car_ip = carIp;
                        Main.zakaz_car_partner = carPartner;
                        Main.zakaz_car_mobil = mobil;
                        Main.zakaz_car_model = carModel;
                        Main.zakaz_car_rating = carRating;
                        Main.zakaz_car_count = carCount;
                        Main.zakaz_car_date = carDate;

                        try {
                            if (Main.zakaz_status_id >= 0 && Main.zakaz_status_id < 5) {
                                // An empty colour shows the yellow image. Colours are matched by
                                // prefix, and a non-empty colour that matches none of them keeps
                                // the image already shown.
                                if (carColor.length() == 0) {
                                    Main.b_car_image.setImageResource(R.drawable.car_color_yellow);
                                } else {
                                    if (carColor.indexOf("blue") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_blue);
                                    }
                                    if (carColor.indexOf("white") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_white);
                                    }
                                    if (carColor.indexOf("black") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_black);
                                    }
                                    if (carColor.indexOf("green") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_green);
                                    }
                                    if (carColor.indexOf("yellow") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_yellow);
                                    }
                                    if (carColor.indexOf("red") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_red);
                                    }
                                    if (carColor.indexOf("gray") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_gray);
                                    }
                                    if (carColor.indexOf("fiolet") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_fiolet);
                                    }
                                    if (carColor.indexOf("korich") == 0) {
                                        Main.b_car_image.setImageResource(R.drawable.car_color_korich);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        // the search has started again after a car was found
                        if (status.indexOf("zakaz_car_search") == 0 && Main.zakaz_status_id > 1) {
                            // This block runs only when the status goes back to "zakaz_car_search"
                            // after a driver was already assigned (zakaz_status_id above 1). It
                            // clears the driver and car fields and resets zakaz_car_photo and
                            // zakaz_car_path, so that the next find, podacha, wait or client
                            // message downloads the new driver's photos and requests a new path.
                            // It leaves zakaz_status_id unchanged on purpose. The next block then
                            // sees a value other than 1 and completes the switch to 1, hiding the
                            // car tables. Swapping the two blocks would set the status to 1 first,
                            // and this block would never run.
                            try {
                                if (Main.Theme_Day) {
                                    Main.action_driver_image.setImageResource(R.drawable.image_driver_photo_day);
                                    Main.action_car_image.setImageResource(R.drawable.image_car_photo_day);
                                    Main.action_call_image.setImageResource(R.drawable.image_car_network_day);
                                } else {
                                    Main.action_driver_image.setImageResource(R.drawable.image_driver_photo_day);
                                    Main.action_car_image.setImageResource(R.drawable.image_car_photo_day);
                                    Main.action_call_image.setImageResource(R.drawable.image_car_network_day);
                                }

                                if (Main.my_lang == 0) {
                                    Main.action_driver_info.setText("\u0412\u043e\u0434\u0438\u0442\u0435\u043b\u044c");
                                }
                                if (Main.my_lang == 1) {
                                    Main.action_driver_info.setText("\u0412\u043e\u0434\u0456\u0439");
                                }
                                if (Main.my_lang == 2) {
                                    Main.action_driver_info.setText("Driver");
                                }
                                if (Main.my_lang == 0) {
                                    Main.action_car_info.setText("\u0410\u0432\u0442\u043e");
                                }
                                if (Main.my_lang == 1) {
                                    Main.action_car_info.setText("\u0410\u0432\u0442\u043e");
                                }
                                if (Main.my_lang == 2) {
                                    Main.action_car_info.setText("Car");
                                }

                                Main.zakaz_car_mobil = "";
                                Main.zakaz_car_model = "";
                                Main.zakaz_car_fio = "";
                                Main.zakaz_car_code = "";
                                Main.zakaz_car_ip = "";
                                Main.car_photo = null;
                                Main.driver_photo = null;
                                Main.zakaz_car_path = false;
                                Main.zakaz_car_path_xml = "";
                                Main.zakaz_car_photo = false;
                            } catch (Exception e) {
                            }

                            try {
                                Main.GPS_Visible = false;
                                Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                                Main.address_from_table.setVisibility(View.GONE);
                                Main.address_to_table.setVisibility(View.GONE);
                                Main.class_list.setVisibility(View.GONE);
                                Main.param_table.setVisibility(View.GONE);
                                Main.b_line.setVisibility(View.GONE);
                                Main.b_prog.setVisibility(View.VISIBLE);
                                Main.status_table.setVisibility(View.VISIBLE);
                                Main.b_status_image.setVisibility(View.VISIBLE);

                                try {
                                    Main.stop_zakaz_time_timer();
                                } catch (Exception e) {
                                }

                                if (Main.my_lang == 0) {
                                    Main.b_zakaz.setText("\u041e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f");
                                    Main.b_status_info.setText("\u0418\u0434\u0435\u0442 \u043f\u043e\u0438\u0441\u043a \u0430\u0432\u0442\u043e. \u041e\u0436\u0438\u0434\u0430\u0439\u0442\u0435...");
                                }
                                if (Main.my_lang == 1) {
                                    Main.b_zakaz.setText("\u0412\u0456\u0434\u043c\u043e\u0432\u0438\u0442\u0438\u0441\u044c");
                                    Main.b_status_info.setText("\u0419\u0434\u0435 \u043f\u043e\u0448\u0443\u043a \u0430\u0432\u0442\u043e. \u0427\u0435\u043a\u0430\u0439\u0442\u0435...");
                                }
                                if (Main.my_lang == 2) {
                                    Main.b_zakaz.setText("Refuse");
                                    Main.b_status_info.setText("The car is being searched. Wait...");
                                }

                                Main.this.vibrate_now();

                                if (Main.zakaz_lat > 1.0 && Main.zakaz_lon > 1.0) {
                                    try {
                                        Main.list_all.clear();
                                        Main.list_now.clear();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Main.map.clear();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        if (Main.my_taxi != null) {
                                            Main.my_taxi.remove();
                                            Main.my_taxi = null;
                                        }
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Main.this.cars_clear();
                                        Main.this.cars_load(s);
                                    } catch (Exception e) {
                                    }
                                    try {
                                        if (Main.my_location != null) {
                                            Main.my_location.remove();
                                            Main.my_location = null;
                                        }
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Main.initCamera_zoom(Main.zakaz_lat, Main.zakaz_lon, 17.0F);
                                        Main.this.add_map_location(Main.zakaz_lat, Main.zakaz_lon);
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Main.this.stop_circle();
                                        Main.this.start_circle(Main.zakaz_lat, Main.zakaz_lon);
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Main.start_load_car_image();
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Main.prog_timer_count = 1;
                                        Main.prog_timer_max = 1200;
                                        Main.b_prog.setProgress(Main.prog_timer_count);
                                        Main.b_prog.setMax(Main.prog_timer_max);
                                        Main.start_prog_timer();
                                    } catch (Exception e) {
                                    }
                                }

                                try {
                                    Main.list_ars.clear();
                                } catch (Exception e) {
                                }

                                try {
                                    if (Main.car_timer != null) {
                                        Main.car_timer.cancel();
                                        Main.car_timer = null;
                                    }
                                    Main.car_timer = new Timer();
                                    Main.CAR_TIMER_FUNC = new CAR_TIMER();
                                    Main.car_timer.schedule(Main.CAR_TIMER_FUNC, 0L, 5L);
                                } catch (Exception e) {
                                }

                                try {
                                    Main.stop_zakaz_timer();
                                    Main.start_zakaz_timer();
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                            }
                        }

                        // This runs once per switch into search. It hides the rating, car number
                        // and action tables left over from an assigned car.
                        if (status.indexOf("zakaz_car_search") == 0 && Main.zakaz_status_id != 1) {
                            Main.zakaz_status_id = 1;
                            Main.b_car_rating_image.setVisibility(View.GONE);
                            Main.b_car_rating.setVisibility(View.GONE);
                            Main.b_car_rating.setText("");
                            Main.b_status_image.setVisibility(View.VISIBLE);
                            Main.action_table.setVisibility(View.GONE);
                            Main.action_table2.setVisibility(View.GONE);
                            Main.car_table.setVisibility(View.GONE);
                            Main.b_car_number.setText("");

                            if (Main.my_lang == 0) {
                                Main.b_zakaz.setText("\u041e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f");
                                Main.b_status_info.setText("\u0418\u0434\u0435\u0442 \u043f\u043e\u0438\u0441\u043a \u0430\u0432\u0442\u043e. \u041e\u0436\u0438\u0434\u0430\u0439\u0442\u0435...");
                            }
                            if (Main.my_lang == 1) {
                                Main.b_zakaz.setText("\u0412\u0456\u0434\u043c\u043e\u0432\u0438\u0442\u0438\u0441\u044c");
                                Main.b_status_info.setText("\u0419\u0434\u0435 \u043f\u043e\u0448\u0443\u043a \u0430\u0432\u0442\u043e. \u0427\u0435\u043a\u0430\u0439\u0442\u0435...");
                            }
                            if (Main.my_lang == 2) {
                                Main.b_zakaz.setText("Refuse");
                                Main.b_status_info.setText("The car is being searched. Wait...");
                            }
                        }

                        // Photos and the car path are handled for every status from find to
                        // client, so an app that joins an order already in progress still loads
                        // them.
                        if (status.indexOf("zakaz_car_find") == 0 || status.indexOf("zakaz_car_podacha") == 0
                                || status.indexOf("zakaz_car_wait") == 0 || status.indexOf("zakaz_car_client") == 0) {

                            // driver and car photos are loaded once per order
                            try {
                                // The flag is set before any download starts, so repeated status
                                // messages, which arrive for every state from find to client,
                                // never fetch the photos again. It is also set when no URL is
                                // built at all (partner set but car_ip empty), and such an order
                                // never retries. The host is server_ip when there is no partner
                                // and the car's own car_ip otherwise. The path is /drivers_photo/
                                // or /cars_photo/ plus car_code plus ".jpg". photo_port already
                                // carries its leading colon or is empty.
                                if (!Main.zakaz_car_photo) {
                                    Main.zakaz_car_photo = true;

                                    if (Main.zakaz_car_fio.length() > 0) {
                                        Main.action_driver_info.setText(Main.zakaz_car_fio);
                                    }
                                    if (Main.zakaz_car_model.length() > 0) {
                                        Main.action_car_info.setText(Main.zakaz_car_model);
                                    }

                                    String serverIp = Main.server_ip;

                                    if (Main.zakaz_car_partner.length() == 0) {
                                        Main.this.driver_url = "https://" + serverIp + Main.photo_port
                                                + "/drivers_photo/" + Main.zakaz_car_code + ".jpg";
                                        Main.this.car_url = "https://" + serverIp + Main.photo_port
                                                + "/cars_photo/" + Main.zakaz_car_code + ".jpg";
                                        Log.d("@@@driver", Main.this.driver_url);
                                        Log.d("@@@car", Main.this.car_url);
                                        new DownloadDriverImage().execute(new String[]{Main.this.driver_url});
                                        new DownloadCarImage().execute(new String[]{Main.this.car_url});
                                    } else if (Main.zakaz_car_ip.length() > 0) {
                                        String partnerIp = Main.zakaz_car_ip;
                                        Main.this.driver_url = "https://" + partnerIp + Main.photo_port
                                                + "/drivers_photo/" + Main.zakaz_car_code + ".jpg";
                                        Main.this.car_url = "https://" + partnerIp + Main.photo_port
                                                + "/cars_photo/" + Main.zakaz_car_code + ".jpg";
                                        Log.d("@@@driver", Main.this.driver_url);
                                        Log.d("@@@car", Main.this.car_url);
                                        new DownloadDriverImage().execute(new String[]{Main.this.driver_url});
                                        new DownloadCarImage().execute(new String[]{Main.this.car_url});
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // the car path is requested once per order
                            try {
                                // gps_x is read into car_lat and gps_y into car_lon. Whenever the
                                // path has not been requested yet, the car position is stored from
                                // every message that carries both tags, even values the check
                                // below rejects.
                                if (!Main.zakaz_car_path && gpsX.length() > 0 && gpsY.length() > 0) {
                                    Main.car_lat = Double.parseDouble(gpsX);
                                    Main.car_lon = Double.parseDouble(gpsY);

                                    // The path is requested once per order, and only when both the
                                    // car position and the pickup point are above 1.0 in both
                                    // coordinates. zakaz_car_path is set before the command is
                                    // sent, so the next status message does not send a second
                                    // request. The flag is cleared only when the search restarts
                                    // after a driver was assigned.
                                    if (!Main.zakaz_car_path && Main.car_lat > 1.0 && Main.car_lon > 1.0
                                            && Main.zakaz_lat > 1.0 && Main.zakaz_lon > 1.0) {
                                        Main.zakaz_car_path = true;
                                        Main.this.cars_clear();
                                        Main.car_rotate = 0.0F;

                                        try {
                                            if (gpsRotate.length() > 0) {
                                                // gps_rotate must be a whole number. A value such as
                                                // "12.5" makes parseInt throw, and the rotation
                                                // stays 0.
                                                Main.car_rotate = Integer.parseInt(gpsRotate);
                                            }
                                        } catch (Exception e) {
                                        }

                                        Main.this.add_marker_my_taxi(Main.car_lat, Main.car_lon, Main.car_rotate);

                                        try {
                                            Main.this.stop_car_circle();
                                            Main.this.start_car_circle(Main.car_lat, Main.car_lon);
                                        } catch (Exception e) {
                                        }

                                        try {
                                            Main.start_car_camera_timer();
                                        } catch (Exception e) {
                                        }

                                        Main.send_cmd("sys_client_zakaz_car_path|<id>" + Main.my_id
                                                + "</id><city_name>" + Main.b_city.getText().toString()
                                                + "</city_name><car_lat>" + String.valueOf(Main.car_lat)
                                                + "</car_lat><car_lon>" + String.valueOf(Main.car_lon)
                                                + "</car_lon><zakaz_lat>" + String.valueOf(Main.zakaz_lat)
                                                + "</zakaz_lat><zakaz_lon>" + String.valueOf(Main.zakaz_lon)
                                                + "</zakaz_lon>");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        // The switch into status 2 happens once. The time row is shown only when
                        // both minutes and time are present.
                        if (status.indexOf("zakaz_car_find") == 0 && Main.zakaz_status_id != 2) {
                            Main.zakaz_status_id = 2;

                            try {
                                // The search animation of the car image is stopped once a car is
                                // found.
                                Main.stop_load_car_image();
                            } catch (Exception e) {
                            }

                            Main.b_car_rating_image.setVisibility(View.VISIBLE);
                            Main.b_car_rating.setVisibility(View.VISIBLE);
                            Main.b_car_rating.setText(carRating);
                            Main.b_status_image.setVisibility(View.GONE);
                            Main.action_table.setVisibility(View.VISIBLE);
                            Main.car_table.setVisibility(View.VISIBLE);
                            Main.b_car_number.setText(carNumber);

                            if (minutes.length() > 0 && time.length() > 0) {
                                Main.b_car_time_image.setVisibility(View.VISIBLE);
                                Main.b_car_time.setVisibility(View.VISIBLE);
                                Main.b_car_time.setText(time);
                            }

                            if (Main.Theme_Day) {
                                Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                            } else {
                                Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                            }

                            if (Main.my_lang == 0) {
                                Main.b_zakaz.setText("\u041e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f");
                                Main.b_status_info.setText(Html.fromHtml("\u0410\u0432\u0442\u043e \u043d\u0430\u0439\u0434\u0435\u043d\u043e. \u041e\u0436\u0438\u0434\u0430\u0439\u0442\u0435..."));
                            }
                            if (Main.my_lang == 1) {
                                Main.b_zakaz.setText("\u0412\u0456\u0434\u043c\u043e\u0432\u0438\u0442\u0438\u0441\u044c");
                                Main.b_status_info.setText(Html.fromHtml("\u0410\u0432\u0442\u043e \u0437\u043d\u0430\u0439\u0434\u0435\u043d\u043e. \u0427\u0435\u043a\u0430\u0439\u0442\u0435..."));
                            }
                            if (Main.my_lang == 2) {
                                Main.b_zakaz.setText("Refuse");
                                Main.b_status_info.setText(Html.fromHtml("\u0421ar found. Wait..."));
                            }

                            try {
                                Main.this.vibrate_now();
                            } catch (Exception e) {
                            }
                        }

                        // The switch into status 3 happens once. The countdown and sound depend on
                        // the minutes the server sends.
                        if (status.indexOf("zakaz_car_podacha") == 0 && Main.zakaz_status_id != 3) {
                            Main.zakaz_status_id = 3;
                            Main.action_table.setVisibility(View.VISIBLE);
                            Main.b_car_rating_image.setVisibility(View.VISIBLE);
                            Main.b_car_rating.setVisibility(View.VISIBLE);
                            Main.b_car_rating.setText(carRating);
                            Main.b_status_image.setVisibility(View.GONE);
                            Main.car_table.setVisibility(View.VISIBLE);
                            Main.b_car_number.setText(carNumber);

                            if (minutes.length() > 0 && time.length() > 0) {
                                Main.b_car_time_image.setVisibility(View.VISIBLE);
                                Main.b_car_time.setVisibility(View.VISIBLE);
                                Main.b_car_time.setText(time);
                            }

                            try {
                                Main.stop_load_car_image();
                            } catch (Exception e) {
                            }

                            Main.b_status_image.setVisibility(View.GONE);

                            String statusText = "";
                            if (minutes.length() > 0) {
                                if (Main.my_lang == 0) {
                                    statusText = "\u0411\u0443\u0434\u0435\u0442 \u0447\u0435\u0440\u0435\u0437 <big>"
                                            + minutes + "</big> \u043c\u0438\u043d.";
                                }
                                if (Main.my_lang == 1) {
                                    statusText = "\u0411\u0443\u0434\u0435 \u0447\u0435\u0440\u0435\u0437 <big>"
                                            + minutes + "</big> \u0445\u0432.";
                                }
                                if (Main.my_lang == 2) {
                                    statusText = "Will be through <big>" + minutes + "</big> min.";
                                }
                            }

                            if (Main.Theme_Day) {
                                Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                            } else {
                                Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                            }

                            if (Main.my_lang == 0) {
                                Main.b_zakaz.setText("\u041e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f");
                                Main.b_status_info.setText(Html.fromHtml(statusText));
                            }
                            if (Main.my_lang == 1) {
                                Main.b_zakaz.setText("\u0412\u0456\u0434\u043c\u043e\u0432\u0438\u0442\u0438\u0441\u044c");
                                Main.b_status_info.setText(Html.fromHtml(statusText));
                            }
                            if (Main.my_lang == 2) {
                                Main.b_zakaz.setText("Refuse");
                                Main.b_status_info.setText(Html.fromHtml(statusText));
                            }

                            try {
                                Main.this.vibrate_now();
                            } catch (Exception e) {
                            }

                            try {
                                if (Main.my_sound == 1) {
                                    if (minutes.length() > 0) {
                                        String soundName = "";
                                        if (Main.my_lang == 0) {
                                            // The sound is picked by the leading characters of the
                                            // minutes text. "2" and "20" both select the 02 sound,
                                            // and "12" or "1" match nothing and fall back to the
                                            // generic sound. "10" and "15" cannot collide with
                                            // "2", "3", "5" or "7" because they start with "1".
                                            // Only languages 0 and 1 have sounds; language 2 plays
                                            // nothing.
                                            if (minutes.indexOf("2") == 0) {
                                                soundName = "car_run_02_ru";
                                            }
                                            if (minutes.indexOf("3") == 0) {
                                                soundName = "car_run_03_ru";
                                            }
                                            if (minutes.indexOf("5") == 0) {
                                                soundName = "car_run_05_ru";
                                            }
                                            if (minutes.indexOf("7") == 0) {
                                                soundName = "car_run_07_ru";
                                            }
                                            if (minutes.indexOf("10") == 0) {
                                                soundName = "car_run_10_ru";
                                            }
                                            if (minutes.indexOf("15") == 0) {
                                                soundName = "car_run_15_ru";
                                            }
                                        }
                                        if (Main.my_lang == 1) {
                                            if (minutes.indexOf("2") == 0) {
                                                soundName = "car_run_02_ua";
                                            }
                                            if (minutes.indexOf("3") == 0) {
                                                soundName = "car_run_03_ua";
                                            }
                                            if (minutes.indexOf("5") == 0) {
                                                soundName = "car_run_05_ua";
                                            }
                                            if (minutes.indexOf("7") == 0) {
                                                soundName = "car_run_07_ua";
                                            }
                                            if (minutes.indexOf("10") == 0) {
                                                soundName = "car_run_10_ua";
                                            }
                                            if (minutes.indexOf("15") == 0) {
                                                soundName = "car_run_15_ua";
                                            }
                                        }

                                        if (soundName.length() > 0) {
                                            Main.this.play_sound(soundName);
                                        } else {
                                            if (Main.my_lang == 0) {
                                                Main.this.play_sound("car_run_ru");
                                            }
                                            if (Main.my_lang == 1) {
                                                Main.this.play_sound("car_run_ua");
                                            }
                                        }
                                    } else {
                                        if (Main.my_lang == 0) {
                                            Main.this.play_sound("car_run_ru");
                                        }
                                        if (Main.my_lang == 1) {
                                            Main.this.play_sound("car_run_ua");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                            if (minutes.length() > 0) {
                                int minutesValue = 1;
                                try {
                                    try {
                                        minutesValue = Integer.parseInt(minutes);
                                    } catch (Exception e) {
                                    }
                                    // the progress timer counts tenths of a second
                                    Main.prog_timer_count = 1;
                                    // For example, 5 minutes gives 5 * 60 * 10 = 3000 ticks. If
                                    // minutes is not a number, minutesValue stays 1 and the bar
                                    // runs for 600 ticks.
                                    Main.prog_timer_max = minutesValue * 60 * 10;
                                    Main.b_prog.setProgress(Main.prog_timer_count);
                                    Main.b_prog.setMax(Main.prog_timer_max);
                                    Main.start_prog_timer();
                                } catch (Exception e) {
                                }
                            }

                            try {
                                if (minutes.length() > 0) {
                                    // The value is stored in seconds, so "5" gives 300. A value
                                    // that is not a number throws here: the time timer is not
                                    // started, and zakaz_car_min keeps its previous value.
                                    Main.zakaz_car_min = Integer.parseInt(minutes) * 60;
                                    Main.start_zakaz_time_timer();
                                }
                            } catch (Exception e) {
                            }
                        }

                        try {
                            // Tracking runs only after a car is assigned (status above 1) and a
                            // car position is known (car_lat and car_lon above 0). Nothing is
                            // tracked until the path block above has stored a position, and
                            // nothing after close, because close resets car_lat and car_lon to 0.
                            // On the message that first stored the position, old and new
                            // coordinates are the same value. The segment between them is passed
                            // to get_ars_list together with list_ars.
                            if (Main.zakaz_status_id > 1 && gpsX.length() > 0 && gpsY.length() > 0
                                    && Main.car_lat > 0.0 && Main.car_lon > 0.0) {
                                // The previous position is kept before the fields are overwritten,
                                // because get_ars_list needs both ends of the segment.
                                double oldLat = Main.car_lat;
                                double oldLon = Main.car_lon;
                                Main.car_lat = Double.parseDouble(gpsX);
                                Main.car_lon = Double.parseDouble(gpsY);
                                if (oldLat > 1.0 && oldLon > 1.0 && Main.car_lat > 1.0 && Main.car_lon > 1.0) {
                                    Main.get_ars_list(oldLat, oldLon, Main.car_lat, Main.car_lon, Main.list_ars);
                                }
                            }
                        } catch (Exception e) {
                        }

                        // On arrival the countdown timer is stopped, and the progress bar gives
                        // way to the plain line.
                        if (status.indexOf("zakaz_car_wait") == 0 && Main.zakaz_status_id != 4) {
                            Main.zakaz_status_id = 4;

                            try {
                                Main.stop_zakaz_time_timer();
                            } catch (Exception e) {
                            }

                            Main.b_car_rating_image.setVisibility(View.VISIBLE);
                            Main.b_car_rating.setVisibility(View.VISIBLE);
                            Main.b_status_image.setVisibility(View.GONE);
                            Main.car_table.setVisibility(View.VISIBLE);
                            Main.b_car_number.setText(carNumber);

                            if (minutes.length() > 0 && time.length() > 0) {
                                Main.b_car_time_image.setVisibility(View.VISIBLE);
                                Main.b_car_time.setVisibility(View.VISIBLE);
                                Main.b_car_time.setText(time);
                            }

                            if (Main.Theme_Day) {
                                Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                            } else {
                                Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                            }

                            if (Main.my_lang == 0) {
                                Main.b_zakaz.setText("\u041e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f");
                                Main.b_status_info.setText(Html.fromHtml("\u0410\u0432\u0442\u043e \u043d\u0430 \u043c\u0435\u0441\u0442\u0435. \u0412\u044b\u0445\u043e\u0434\u0438\u0442\u0435...."));
                            }
                            if (Main.my_lang == 1) {
                                Main.b_zakaz.setText("\u0412\u0456\u0434\u043c\u043e\u0432\u0438\u0442\u0438\u0441\u044c");
                                Main.b_status_info.setText(Html.fromHtml("\u0410\u0432\u0442\u043e \u043d\u0430 \u043c\u0456\u0441\u0446\u0456. \u0412\u0438\u0445\u043e\u0434\u044c\u0442\u0435...."));
                            }
                            if (Main.my_lang == 2) {
                                Main.b_zakaz.setText("Refuse");
                                Main.b_status_info.setText(Html.fromHtml("\u0421ar found. Come out...."));
                            }

                            try {
                                Main.this.vibrate_now();
                            } catch (Exception e) {
                            }

                            try {
                                if (Main.my_sound == 1) {
                                    if (Main.my_lang == 0) {
                                        Main.this.play_sound("car_wait_ru");
                                    }
                                    if (Main.my_lang == 1) {
                                        Main.this.play_sound("car_wait_ua");
                                    }
                                }
                            } catch (Exception e) {
                            }

                            try {
                                Main.stop_prog_timer();
                                Main.b_prog.setVisibility(View.GONE);
                                Main.b_line.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }

                            Main.action_table.setVisibility(View.VISIBLE);
                            Main.action_table2.setVisibility(View.VISIBLE);
                            Main.b_line2.setVisibility(View.VISIBLE);

                            try {
                                Main.car_entry_image.setImageResource(R.drawable.image_car_entry_down_day);
                                // The entry animation restarts from 0. The field starts at 239
                                // before any order reaches this status.
                                Main.car_entry_color = 0;
                                Main.car_entry_color_level = 0;
                                Main.car_entry_color_count = 0;
                                Main.start_car_entry_timer();
                            } catch (Exception e) {
                            }
                        }

                        // The switch into status 5 happens once. Both map circles are removed, and
                        // the button becomes close.
                        if (status.indexOf("zakaz_car_client") == 0 && Main.zakaz_status_id != 5) {
                            Main.zakaz_status_id = 5;

                            try {
                                Main.stop_zakaz_time_timer();
                            } catch (Exception e) {
                            }

                            try {
                                Main.stop_prog_timer();
                                Main.b_prog.setVisibility(View.GONE);
                                Main.b_line.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }

                            try {
                                Main.this.stop_circle();
                            } catch (Exception e) {
                            }

                            try {
                                Main.this.stop_car_circle();
                            } catch (Exception e) {
                            }

                            Main.action_table.setVisibility(View.VISIBLE);
                            Main.action_table2.setVisibility(View.VISIBLE);
                            Main.b_line2.setVisibility(View.VISIBLE);
                            Main.b_car_rating_image.setVisibility(View.VISIBLE);
                            Main.b_car_rating.setVisibility(View.VISIBLE);
                            Main.b_status_image.setVisibility(View.GONE);
                            Main.car_table.setVisibility(View.VISIBLE);
                            Main.b_car_number.setText(carNumber);

                            if (minutes.length() > 0 && time.length() > 0) {
                                Main.b_car_time_image.setVisibility(View.VISIBLE);
                                Main.b_car_time.setVisibility(View.VISIBLE);
                                Main.b_car_time.setText(time);
                            }

                            if (Main.my_lang == 0) {
                                Main.b_zakaz.setText("\u0417\u0430\u043a\u0440\u044b\u0442\u044c");
                                Main.b_status_info.setText("\u0421\u0447\u0430\u0441\u0442\u043b\u0438\u0432\u043e\u0433\u043e \u043f\u0443\u0442\u0438.");
                            }
                            if (Main.my_lang == 1) {
                                Main.b_zakaz.setText("\u0417\u0430\u043a\u0440\u0438\u0442\u0438");
                                Main.b_status_info.setText("\u0429\u0430\u0441\u043b\u0438\u0432\u043e\u0457 \u0434\u043e\u0440\u043e\u0433\u0438.");
                            }
                            if (Main.my_lang == 2) {
                                Main.b_zakaz.setText("Close");
                                Main.b_status_info.setText("Bon Voyage");
                            }

                            Main.this.vibrate_now();

                            try {
                                if (Main.my_sound == 1) {
                                    if (Main.my_lang == 0) {
                                        Main.this.play_sound("zakaz_run_ru");
                                    }
                                    if (Main.my_lang == 1) {
                                        Main.this.play_sound("zakaz_run_ua");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (status.indexOf("zakaz_car_close") == 0) {
                            // Each close status raises the counter. Only new, renew or reload
                            // resets it to 0, so each order needs two fresh close statuses before
                            // it is closed.
                            Main.zakaz_car_close_count++;

                            // the order is closed on the second close status
                            if (Main.zakaz_car_close_count >= 2 && Main.zakaz_status_id != 6) {
                                // The status check runs the closing steps once. A third or later
                                // close status only raises the counter.
                                Main.zakaz_status_id = 6;

                                try {
                                    String count = Main.get_xml(s, "zakaz_count");
                                    if (count.length() > 0) {
                                        Main.zakaz_count = Integer.parseInt(count);
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    // The order timers and car_timer are stopped before the path
                                    // lines and path arrays are removed below.
                                    Main.stop_zakaz_timer();
                                } catch (Exception e) {
                                }

                                try {
                                    Main.stop_zakaz_time_timer();
                                } catch (Exception e) {
                                }

                                try {
                                    if (Main.car_timer != null) {
                                        Main.car_timer.cancel();
                                        Main.car_timer = null;
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    Main.stop_car_path_timer();
                                } catch (Exception e) {
                                }

                                try {
                                    Main.this.stop_circle();
                                } catch (Exception e) {
                                }

                                try {
                                    Main.this.stop_car_circle();
                                } catch (Exception e) {
                                }

                                if (Main.Theme_Day) {
                                    Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                    Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                                } else {
                                    Main.b_zakaz.setBackgroundResource(Main.theme_button_cancel_color);
                                    Main.b_zakaz.setTextColor(Main.theme_button_cancel_text);
                                }

                                if (Main.my_lang == 0) {
                                    Main.b_zakaz.setText("\u0417\u0430\u043a\u0440\u044b\u0442\u044c");
                                    Main.b_status_info.setText("\u0421\u043f\u0430\u0441\u0438\u0431\u043e \u0437\u0430 \u0437\u0430\u043a\u0430\u0437.");
                                }
                                if (Main.my_lang == 1) {
                                    Main.b_zakaz.setText("\u0417\u0430\u043a\u0440\u0438\u0442\u0438");
                                    Main.b_status_info.setText("\u0414\u044f\u043a\u0443\u0454\u043c\u043e \u0437\u0430 \u0437\u0430\u043c\u043e\u0432\u043b\u0435\u043d\u043d\u044f.");
                                }
                                if (Main.my_lang == 2) {
                                    Main.b_zakaz.setText("Close");
                                    Main.b_status_info.setText("Thank you for your order.");
                                }

                                try {
                                    Main.this.stop_circle();
                                } catch (Exception e) {
                                }

                                try {
                                    Main.stop_load_car_image();
                                } catch (Exception e) {
                                }

                                try {
                                    Main.prog_timer_count = 1;
                                    Main.stop_prog_timer();
                                } catch (Exception e) {
                                }

                                // These are the same starting values set for a new order, so the
                                // next path starts from the same colour state.
                                Main.car_path_color = 255;
                                Main.car_path_color_level = 0;
                                Main.car_path_color_count = 0;

                                try {
                                    if (Main.p_line_car_path_back != null) {
                                        Main.p_line_car_path_back.remove();
                                        Main.p_line_car_path_back = null;
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    if (Main.p_line_car_path != null) {
                                        Main.p_line_car_path.remove();
                                        Main.p_line_car_path = null;
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    Main.car_path_x = null;
                                    Main.car_path_y = null;
                                    Main.car_path_x2 = null;
                                    Main.car_path_y2 = null;
                                } catch (Exception e) {
                                }

                                try {
                                    // Resetting to 0 makes the tracking check above fail until a
                                    // new order stores a car position again.
                                    Main.car_lat = 0.0;
                                    Main.car_lon = 0.0;

                                    try {
                                        if (Main.my_location != null) {
                                            Main.my_location.remove();
                                            Main.my_location = null;
                                        }
                                    } catch (Exception e) {
                                    }

                                    Main.this.vibrate_now();
                                } catch (Exception e) {
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                try {
                    if (s.indexOf("sys_client_zakaz_car_path") == 0) {
                        try {
                            Main.xml_car_path = s;
                            String pointCount = Main.get_xml(Main.xml_car_path, "pc");
                            if (pointCount.length() > 0 && Integer.parseInt(pointCount) > 0) {
                                Main.send_cmd_main("<cmd>load_car_map</cmd>");
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("sys_client_zakaz_cancel") == 0) {
                        try {
                            String count = Main.get_xml(s, "zakaz_count");
                            if (count.length() > 0) {
                                Main.zakaz_count = Integer.parseInt(count);
                            }
                        } catch (Exception e) {
                        }

                        // The local cancel is applied only when the received zakaz_id starts with
                        // the current zakaz_id. Cancel messages for other orders only update the
                        // count and refresh the list.
                        if (Main.get_xml(s, "zakaz_id").indexOf(Main.zakaz_id) == 0) {
                            Main.this.set_zakaz_cancel_now();
                            Main.this.vibrate_now();
                            Main.get_zakaz_xml(0);
                        }

                        // The open order list is refreshed whether or not the cancelled order was
                        // the current one.
                        if (Main.ZakazListActive) {
                            try {
                                Main.send_cmd("sys_client_zakaz_list|<id>" + Main.my_id + "</id><mobil>" + Main.my_mobil
                                        + "</mobil>");
                            } catch (Exception e) {
                            }
                        }

                        try {
                            if (Main.my_sound == 1) {
                                if (Main.my_lang == 0) {
                                    Main.this.play_sound("zakaz_cancel_ru");
                                }
                                if (Main.my_lang == 1) {
                                    Main.this.play_sound("zakaz_cancel_ua");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (s.indexOf("sys_client_zakaz_error") == 0) {
                        String text = "";
                        if (Main.my_lang == 0) {
                            text = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0442\u043c\u0435\u043d\u044b \u0437\u0430\u043a\u0430\u0437\u0430";
                        }
                        if (Main.my_lang == 1) {
                            text = "\u041f\u043e\u043c\u0438\u043b\u043a\u0430 \u0441\u043a\u0430\u0441\u0443\u0432\u0430\u043d\u043d\u044f \u0437\u0430\u043c\u043e\u0432\u043b\u0435\u043d\u043d\u044f";
                        }
                        if (Main.my_lang == 2) {
                            text = "Cancellation error";
                        }
                        Main.this.show_msg(text);
                    }

                    if (s.indexOf("sys_client_zakaz_ars") == 0) {
                        Main.xml_path = s;

                        try {
                            // A present "sota" tag sets the flag only when its value starts with
                            // "1", and a missing tag clears it. A present tag with any other value
                            // leaves sota as it was.
                            if (Main.get_xml(s, "sota").length() > 0) {
                                if (Main.get_xml(s, "sota").indexOf("1") == 0) {
                                    Main.sota = true;
                                }
                            } else {
                                Main.sota = false;
                            }

                            if (Main.sota) {
                                if (Main.my_lang == 0) {
                                    Main.diag_title.setText("\u041f\u043e\u0432\u044b\u0448\u0435\u043d\u043d\u044b\u0439 \u0441\u043f\u0440\u043e\u0441. \u0422\u0430\u0440\u0438\u0444\u044b \u043f\u043e\u0432\u044b\u0448\u0435\u043d\u044b.");
                                }
                                if (Main.my_lang == 1) {
                                    Main.diag_title.setText("\u041f\u0456\u0434\u0432\u0438\u0449\u0435\u043d\u0438\u0439 \u043f\u043e\u043f\u0438\u0442. \u0422\u0430\u0440\u0438\u0444\u0438 \u043f\u0456\u0434\u0432\u0438\u0449\u0435\u043d\u0456.");
                                }
                                if (Main.my_lang == 2) {
                                    Main.diag_title.setText("Increased demand. Tariffs are increased.");
                                }
                                Main.diag_title.setBackgroundResource(R.drawable.button_sota_day);
                                Main.diag_title.setTextColor(Color.WHITE);
                                Main.diag_title.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }

                        try {
                            String classList = Main.get_xml(Main.xml_path, "class_list");
                            String summaList = Main.get_xml(Main.xml_path, "summa_list");
                            // Classes and prices are rebuilt only when both lists are present, so
                            // a message with only one of them keeps the current class bar.
                            if (classList.length() > 0 && summaList.length() > 0) {
                                Main.reload_class(classList, summaList);
                            }
                        } catch (Exception e) {
                        }

                        try {
                            Main.reload_class_time(Main.get_xml(s, "cars_data"));
                        } catch (Exception e) {
                        }

                        // The route is drawn or cleared only while no order is active. Once an
                        // order exists (status 1 or above), the map belongs to the order display
                        // and route messages only update tariffs and class times.
                        if (Main.zakaz_status_id == 0) {
                            String pointCountText = Main.get_xml(Main.xml_path, "pc");
                            int pointCount;
                            if (pointCountText.length() > 0) {
                                // With two or more points a route exists, and the GPS/address view
                                // is hidden in its favour. A "pc" value that is not a number
                                // throws to the outer catch and ends the handler.
                                pointCount = Integer.parseInt(pointCountText);
                                if (pointCount >= 2) {
                                    Main.GPS_Visible = false;
                                } else {
                                    Main.GPS_Visible = true;
                                }
                            } else {
                                Main.GPS_Visible = true;
                                pointCount = 0;
                            }

                            if (pointCount > 0) {
                                // The route itself is drawn by the main command from xml_path,
                                // which was stored at the top of this branch.
                                Main.send_cmd_main("<cmd>load_map</cmd>");
                            } else {
                                try {
                                    // With no points, everything of the previous route is removed:
                                    // the path timers, the map overlays, the path and point
                                    // arrays, and the collected LatLng lists.
                                    if (Main.path_start_timer != null) {
                                        Main.path_start_timer.cancel();
                                        Main.path_start_timer = null;
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    if (Main.path_end_timer != null) {
                                        Main.path_end_timer.cancel();
                                        Main.path_end_timer = null;
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    Main.map.clear();
                                } catch (Exception e) {
                                }

                                try {
                                    // map.clear() has already removed this marker from the map, so
                                    // the reference is dropped to keep no stale marker.
                                    if (Main.my_taxi != null) {
                                        Main.my_taxi.remove();
                                        Main.my_taxi = null;
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    Main.path_x = null;
                                    Main.path_y = null;
                                    Main.path_x2 = null;
                                    Main.path_y2 = null;
                                    Main.points_x = null;
                                    Main.points_y = null;
                                    Main.points_x2 = null;
                                    Main.points_y2 = null;
                                    Main.points_address = null;
                                    Main.list_all.clear();
                                    Main.list_now.clear();
                                } catch (Exception e) {
                                }

                                try {
                                    Main.map.clear();
                                } catch (Exception e) {
                                }

                                Main.GPS_Visible = true;

                                try {
                                    // The camera is centred on the pickup point only when the list
                                    // holds that single point. Its coordinates come from xy_list
                                    // entry 0 in the "<lat>…</lat><lon>…</lon>" form written by
                                    // the GPS branch. Zero or invalid values leave the camera
                                    // where it is.
                                    if (Main.ars_list.size() == 1) {
                                        String xy = Main.xy_list.get(0).toString();
                                        String lat = Main.get_xml(xy, "lat");
                                        String lon = Main.get_xml(xy, "lon");
                                        double latValue = 0.0;
                                        double lonValue = 0.0;
                                        if (lat.length() > 0 && lon.length() > 0) {
                                            latValue = Double.parseDouble(lat);
                                            lonValue = Double.parseDouble(lon);
                                        }
                                        if (latValue > 1.0 && lonValue > 1.0) {
                                            Main.initCamera_zoom(latValue, lonValue, 17.0F);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    if (s.indexOf("promocode_android_client") == 0) {
                        if (Main.MenuListActive) {
                            Main.send_cmd_menulist(s);
                        } else {
                            String status = Main.get_xml(s, "status");
                            String info = Main.get_xml(s, "info");
                            String balance = Main.get_xml(s, "balance");

                            if (status.indexOf("ok") == 0) {
                                try {
                                    if (balance.length() > 0) {
                                        Main.my_balance = Integer.parseInt(balance);
                                    }
                                } catch (Exception e) {
                                }

                                Main.this.show_msg(info);

                                try {
                                    Main.dialog_image.setImageResource(0);
                                    Main.dialog_image.setVisibility(View.VISIBLE);
                                    Main.start_check_timer();
                                } catch (Exception e) {
                                }
                            }

                            if (status.indexOf("error") == 0) {
                                Main.this.show_msg(info);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
    }
}
