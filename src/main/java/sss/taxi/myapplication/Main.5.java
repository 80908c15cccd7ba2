package sss.taxi.myapplication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.net.URLEncoder;

/**
 * The view fields are static, so every instance of this activity shares the same widgets and order
 * state.
 */
public class Main extends FragmentActivity implements OnMapReadyCallback
{
    public static RelativeLayout Map_Form;
    public static TableLayout action_table;
    public static TableLayout action_table2;
    public static TableLayout address_from_table;
    public static TableLayout address_to_table;
    public static Button b_line;
    public static Button b_line2;
    public static ProgressBar b_prog;
    public static TableLayout car_table;
    public static HorizontalScrollView class_list;
    public static ImageView img_logo;
    public static TableLayout param_table;
    public static TableLayout pay_table;
    public static TableLayout status_table;
    public static TableLayout title_table;
    public static WebView web;
    public static TableLayout zakaz_table;
    /**
     * This value picks the panel layout in show_logo_visible and show_pay_visible. 0, 1 and 2 each
     * have their own layout, and every value from 3 up shares one. A negative value matches no
     * branch, so the per-status panels keep whatever visibility they had.
     */
    public static int zakaz_status_id = 0;
    /**
     * 0 maps to Russian text and "RU". 1 maps to Ukrainian text and "UA". 2 gives an English
     * dialog title but still sends "UA" to the payment page. Any other value sends "UA" and leaves
     * the card dialog without a title.
     */
    public static int my_lang = 1;

    /**
     * true hides every panel and shows only img_logo. false rebuilds the layout for the current
     * zakaz_status_id and hides the logo. The per-status blocks repeat those in show_pay_visible,
     * so a layout change has to be made in both places.
     */
    public void show_logo_visible(boolean visible)
    {
        if (visible) {
            title_table.setVisibility(View.GONE);
            Map_Form.setVisibility(View.GONE);
            status_table.setVisibility(View.GONE);
            address_from_table.setVisibility(View.GONE);
            address_to_table.setVisibility(View.GONE);
            class_list.setVisibility(View.GONE);
            b_prog.setVisibility(View.GONE);
            b_line.setVisibility(View.GONE);
            b_line2.setVisibility(View.GONE);
            param_table.setVisibility(View.GONE);
            action_table.setVisibility(View.GONE);
            action_table2.setVisibility(View.GONE);
            zakaz_table.setVisibility(View.GONE);
            car_table.setVisibility(View.GONE);
            web.setVisibility(View.GONE);
            pay_table.setVisibility(View.GONE);
            img_logo.setVisibility(View.VISIBLE);
        }
        else {
            // These are separate ifs rather than else-ifs. Their conditions never overlap, so at
            // most one block runs.
            if (zakaz_status_id == 0) {
                title_table.setVisibility(View.VISIBLE);
                Map_Form.setVisibility(View.VISIBLE);
                status_table.setVisibility(View.GONE);
                address_from_table.setVisibility(View.VISIBLE);
                address_to_table.setVisibility(View.VISIBLE);
                class_list.setVisibility(View.VISIBLE);
                b_prog.setVisibility(View.GONE);
                b_line.setVisibility(View.VISIBLE);
                b_line2.setVisibility(View.GONE);
                param_table.setVisibility(View.VISIBLE);
                action_table.setVisibility(View.GONE);
                action_table2.setVisibility(View.GONE);
                zakaz_table.setVisibility(View.VISIBLE);
                car_table.setVisibility(View.GONE);
            }
            if (zakaz_status_id == 1) {
                title_table.setVisibility(View.VISIBLE);
                Map_Form.setVisibility(View.VISIBLE);
                status_table.setVisibility(View.VISIBLE);
                address_from_table.setVisibility(View.GONE);
                address_to_table.setVisibility(View.GONE);
                class_list.setVisibility(View.GONE);
                b_prog.setVisibility(View.VISIBLE);
                b_line.setVisibility(View.VISIBLE);
                b_line2.setVisibility(View.GONE);
                param_table.setVisibility(View.GONE);
                action_table.setVisibility(View.GONE);
                action_table2.setVisibility(View.GONE);
                zakaz_table.setVisibility(View.VISIBLE);
                car_table.setVisibility(View.GONE);
            }
            if (zakaz_status_id == 2) {
                title_table.setVisibility(View.VISIBLE);
                Map_Form.setVisibility(View.VISIBLE);
                status_table.setVisibility(View.VISIBLE);
                address_from_table.setVisibility(View.GONE);
                address_to_table.setVisibility(View.GONE);
                class_list.setVisibility(View.GONE);
                b_prog.setVisibility(View.VISIBLE);
                b_line.setVisibility(View.VISIBLE);
                b_line2.setVisibility(View.GONE);
                param_table.setVisibility(View.GONE);
                action_table.setVisibility(View.VISIBLE);
                action_table2.setVisibility(View.GONE);
                zakaz_table.setVisibility(View.VISIBLE);
                car_table.setVisibility(View.VISIBLE);
            }
            if (zakaz_status_id >= 3) {
                title_table.setVisibility(View.VISIBLE);
                Map_Form.setVisibility(View.VISIBLE);
                status_table.setVisibility(View.VISIBLE);
                address_from_table.setVisibility(View.GONE);
                address_to_table.setVisibility(View.GONE);
                class_list.setVisibility(View.GONE);
                b_prog.setVisibility(View.GONE);
                b_line.setVisibility(View.VISIBLE);
                b_line2.setVisibility(View.VISIBLE);
                param_table.setVisibility(View.GONE);
                action_table.setVisibility(View.VISIBLE);
                action_table2.setVisibility(View.VISIBLE);
                zakaz_table.setVisibility(View.VISIBLE);
                car_table.setVisibility(View.VISIBLE);
            }
            // For every status, web is INVISIBLE rather than GONE here. It keeps its place in the
            // layout while hidden, unlike the logo branch above, where it is GONE.
            web.setVisibility(View.INVISIBLE);
            pay_table.setVisibility(View.GONE);
            img_logo.setVisibility(View.GONE);
        }
    }

    /**
     * true hides the order panels and shows web with pay_table. false restores the per-status
     * layout, as show_logo_visible does, but leaves img_logo untouched.
     */
    public void show_pay_visible(boolean visible)
    {
        try {
            if (visible) {
                // pay_view is set before any view change. It therefore reflects the requested
                // state even if a later call throws into the catch below.
                pay_view = true;
                title_table.setVisibility(View.GONE);
                Map_Form.setVisibility(View.GONE);
                status_table.setVisibility(View.GONE);
                address_from_table.setVisibility(View.GONE);
                address_to_table.setVisibility(View.GONE);
                class_list.setVisibility(View.GONE);
                b_prog.setVisibility(View.GONE);
                b_line.setVisibility(View.GONE);
                b_line2.setVisibility(View.GONE);
                param_table.setVisibility(View.GONE);
                action_table.setVisibility(View.GONE);
                action_table2.setVisibility(View.GONE);
                zakaz_table.setVisibility(View.GONE);
                car_table.setVisibility(View.GONE);
                web.setVisibility(View.VISIBLE);
                pay_table.setVisibility(View.VISIBLE);
            }
            else {
                pay_view = false;
                if (zakaz_status_id == 0) {
                    title_table.setVisibility(View.VISIBLE);
                    Map_Form.setVisibility(View.VISIBLE);
                    status_table.setVisibility(View.GONE);
                    address_from_table.setVisibility(View.VISIBLE);
                    address_to_table.setVisibility(View.VISIBLE);
                    class_list.setVisibility(View.VISIBLE);
                    b_prog.setVisibility(View.GONE);
                    b_line.setVisibility(View.VISIBLE);
                    b_line2.setVisibility(View.GONE);
                    param_table.setVisibility(View.VISIBLE);
                    action_table.setVisibility(View.GONE);
                    action_table2.setVisibility(View.GONE);
                    zakaz_table.setVisibility(View.VISIBLE);
                    car_table.setVisibility(View.GONE);
                }
                if (zakaz_status_id == 1) {
                    title_table.setVisibility(View.VISIBLE);
                    Map_Form.setVisibility(View.VISIBLE);
                    status_table.setVisibility(View.VISIBLE);
                    address_from_table.setVisibility(View.GONE);
                    address_to_table.setVisibility(View.GONE);
                    class_list.setVisibility(View.GONE);
                    b_prog.setVisibility(View.VISIBLE);
                    b_line.setVisibility(View.VISIBLE);
                    b_line2.setVisibility(View.GONE);
                    param_table.setVisibility(View.GONE);
                    action_table.setVisibility(View.GONE);
                    action_table2.setVisibility(View.GONE);
                    zakaz_table.setVisibility(View.VISIBLE);
                    car_table.setVisibility(View.GONE);
                }
                if (zakaz_status_id == 2) {
                    title_table.setVisibility(View.VISIBLE);
                    Map_Form.setVisibility(View.VISIBLE);
                    status_table.setVisibility(View.VISIBLE);
                    address_from_table.setVisibility(View.GONE);
                    address_to_table.setVisibility(View.GONE);
                    class_list.setVisibility(View.GONE);
                    b_prog.setVisibility(View.VISIBLE);
                    b_line.setVisibility(View.VISIBLE);
                    b_line2.setVisibility(View.GONE);
                    param_table.setVisibility(View.GONE);
                    action_table.setVisibility(View.VISIBLE);
                    action_table2.setVisibility(View.GONE);
                    zakaz_table.setVisibility(View.VISIBLE);
                    car_table.setVisibility(View.VISIBLE);
                }
                if (zakaz_status_id >= 3) {
                    title_table.setVisibility(View.VISIBLE);
                    Map_Form.setVisibility(View.VISIBLE);
                    status_table.setVisibility(View.VISIBLE);
                    address_from_table.setVisibility(View.GONE);
                    address_to_table.setVisibility(View.GONE);
                    class_list.setVisibility(View.GONE);
                    b_prog.setVisibility(View.GONE);
                    b_line.setVisibility(View.VISIBLE);
                    b_line2.setVisibility(View.VISIBLE);
                    param_table.setVisibility(View.GONE);
                    action_table.setVisibility(View.VISIBLE);
                    action_table2.setVisibility(View.VISIBLE);
                    zakaz_table.setVisibility(View.VISIBLE);
                    car_table.setVisibility(View.VISIBLE);
                }
                web.setVisibility(View.INVISIBLE);
                pay_table.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {}
    }

    public static String pay_xml = "";
    public static boolean pay_view = false;

    /**
     * Builds a form body from the fields in pay_xml and opens the WayForPay payment page in web.
     * Every value is URL-encoded as UTF-8, so spaces or '&' in a field cannot split the body.
     */
    public void show_pay_now()
    {
        try {
            String merchantAccount = get_xml(pay_xml, "account");
            String merchantDomainName = get_xml(pay_xml, "domain");
            String serviceUrl = get_xml(pay_xml, "url");
            String merchantSignature = get_xml(pay_xml, "sign");

            String orderReference = get_xml(pay_xml, "order_id");
            String orderDate = get_xml(pay_xml, "order_date");
            String amount = get_xml(pay_xml, "amount");
            // "UA" is the default. Only my_lang 0 changes it, to "RU".
            String language = "UA";
            String jsonrectoken = "";
            if (my_lang == 1) {
                language = "UA";
            }
            if (my_lang == 0) {
                language = "RU";
            }
            if (my_lang == 2) {
                language = "UA";
            }
            String rec_token = get_xml(pay_xml, "recToken");
            // recToken is added only when the token is non-empty. With no token, the body carries
            // no recToken key at all rather than an empty one.
            if (rec_token.length() > 0) {
                jsonrectoken = "&recToken=" + URLEncoder.encode(rec_token, "UTF-8");
            }
            String clientPhone = get_xml(pay_xml, "mobil");
            if (clientPhone.length() <= 0) {
                clientPhone = "";
            }
            String clientEmail = get_xml(pay_xml, "email");
            if (clientEmail.length() <= 0) {
                clientEmail = "";
            }
            // "%5B%5D" is an already encoded "[]", so the keys arrive as productName[],
            // productPrice[] and productCount[]. Keys are not passed through URLEncoder, so they
            // must stay pre-encoded. The order is sent as a single product: its name is
            // orderReference, its price is amount, and its count is 1.
            String body = "serviceUrl=" + URLEncoder.encode(serviceUrl, "UTF-8") +
                    "&merchantAccount=" + URLEncoder.encode(merchantAccount, "UTF-8") +
                    "&merchantAuthType=" + URLEncoder.encode("SimpleSignature", "UTF-8") +
                    "&merchantDomainName=" + URLEncoder.encode(merchantDomainName, "UTF-8") +
                    "&merchantSignature=" + URLEncoder.encode(merchantSignature, "UTF-8") +
                    "&orderReference=" + URLEncoder.encode(orderReference, "UTF-8") +
                    "&orderDate=" + URLEncoder.encode(orderDate, "UTF-8") +
                    "&amount=" + URLEncoder.encode(amount, "UTF-8") +
                    "&currency=" + URLEncoder.encode("UAH", "UTF-8") +
                    "&orderTimeout=" + URLEncoder.encode("49000", "UTF-8") +
                    "&language=" + URLEncoder.encode(language, "UTF-8") +
                    jsonrectoken +
                    "&defaultPaymentSystem=" + URLEncoder.encode("card", "UTF-8") +
                    "&productName%5B%5D=" + URLEncoder.encode(orderReference, "UTF-8") +
                    "&productPrice%5B%5D=" + URLEncoder.encode(amount, "UTF-8") +
                    "&productCount%5B%5D=" + URLEncoder.encode("1", "UTF-8") +
                    "&clientEmail=" + URLEncoder.encode(clientEmail, "UTF-8") +
                    "&clientPhone=" + URLEncoder.encode(clientPhone, "UTF-8") +
                    "&clientFirstName=" + URLEncoder.encode("", "UTF-8") +
                    "&clientLastName=" + URLEncoder.encode("", "UTF-8") +
                    "&clientAddress=" + URLEncoder.encode("", "UTF-8") +
                    "&clientCity=" + URLEncoder.encode("", "UTF-8");
            // URLEncoder output is pure ASCII, so getBytes() with the platform default charset
            // still yields the same bytes as UTF-8. WebView.postUrl sends them as a form POST, and
            // the page that comes back is shown in web.
            web.postUrl("https://secure.wayforpay.com/pay", body.getBytes());
        }
        catch (Exception ex) {}
    }

    /**
     * Posts the same merchant fields to the verify endpoint with verifyType "simple" and card as
     * the payment system. Client email and phone are always sent as empty values.
     */
    public void show_pay_verify_now()
    {
        try {
            String merchantAccount = get_xml(pay_xml, "account");
            String merchantDomainName = get_xml(pay_xml, "domain");
            String serviceUrl = get_xml(pay_xml, "url");
            String merchantSignature = get_xml(pay_xml, "sign");

            String orderReference = get_xml(pay_xml, "order_id");
            get_xml(pay_xml, "order_date");
            String amount = get_xml(pay_xml, "amount");
            String language = "UA";
            if (my_lang == 1) {
                language = "UA";
            }
            if (my_lang == 0) {
                language = "RU";
            }
            if (my_lang == 2) {
                language = "UA";
            }
            String verifySURL = "https://secure.wayforpay.com/verify";
            String body = "serviceUrl=" + URLEncoder.encode(serviceUrl, "UTF-8") +
                    "&merchantAccount=" + URLEncoder.encode(merchantAccount, "UTF-8") +
                    "&merchantAuthType=" + URLEncoder.encode("SimpleSignature", "UTF-8") +
                    "&merchantDomainName=" + URLEncoder.encode(merchantDomainName, "UTF-8") +
                    "&merchantSignature=" + URLEncoder.encode(merchantSignature, "UTF-8") +
                    "&orderReference=" + URLEncoder.encode(orderReference, "UTF-8") +
                    "&amount=" + URLEncoder.encode(amount, "UTF-8") +
                    "&currency=" + URLEncoder.encode("UAH", "UTF-8") +
                    "&language=" + URLEncoder.encode(language, "UTF-8") +
                    "&paymentSystem=" + URLEncoder.encode("card", "UTF-8") +
                    "&verifyType=" + URLEncoder.encode("simple", "UTF-8") +
                    "&clientEmail=" + URLEncoder.encode("", "UTF-8") +
                    "&clientPhone=" + URLEncoder.encode("", "UTF-8");
            Log.d("URL", verifySURL);
            Log.d("URL", body);
            web.postUrl(verifySURL, body.getBytes());
        }
        catch (Exception ex) {}
    }

    public static String pay_list_xml = "";

    /**
     * Shows one dialog row per amount listed in pay_list_xml. Choosing a row sends
     * set_pay_zakaz_now with that row's n, zs and zc fields.
     */
    public void show_pay_list(String xml)
    {
        try {
            // This value and pay_list_zakaz are final because the click listener below reads them.
            final String pay_list_card = get_xml(pay_list_xml, "card");
            String pay_list_phone = get_xml(pay_list_xml, "phone");
            String pay_list_email = get_xml(pay_list_xml, "email");
            String pay_list_token = get_xml(pay_list_xml, "token");
            final String pay_list_zakaz = get_xml(pay_list_xml, "zakaz");
            String pay_list_count_str = get_xml(pay_list_xml, "count");
            // An empty count skips the dialog entirely. A count of "0" shows a dialog with no
            // items. A non-numeric count makes parseInt throw, and the catch below ends the method
            // without showing anything.
            if (pay_list_count_str.length() > 0) {
                int pay_list_count = Integer.parseInt(pay_list_count_str);
                final String[] paylist = new String[pay_list_count];
                for (int k = 0; k < pay_list_count; k++) {
                    // Entries are stored under 1-based numeric tags. For example, a count of "2"
                    // reads tags "1" and "2" into paylist[0] and paylist[1].
                    String pay_list_xml_n = get_xml(pay_list_xml, Integer.toString(k + 1));
                    String pay_list_summa = get_xml(pay_list_xml_n, "n") + " UAH";
                    String pay_list_card_X = "";
                    // Only entries with a non-empty "c" get the card text after the amount. For
                    // example, an entry with n "150" and c set shows "150 UAH " followed by the
                    // card.
                    if (get_xml(pay_list_xml_n, "c").length() > 0) {
                        pay_list_card_X = pay_list_card;
                    }
                    paylist[k] = pay_list_summa + " " + pay_list_card_X;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (my_lang == 0) {
                    builder.setTitle("Оплатить картой");
                }
                if (my_lang == 1) {
                    builder.setTitle("Оплатити карткою");
                }
                if (my_lang == 2) {
                    builder.setTitle("Pay by card");
                }
                builder.setItems(paylist, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int item)
                    {
                        // The item index maps to tag item+1, the same mapping used when the labels
                        // were built. The entry and the card, phone, email and token are read from
                        // pay_list_xml at click time, not when the dialog was built.
                        if (item != -1) {
                            String pay_selected_xml_text = get_xml(pay_list_xml, Integer.toString(item + 1));
                            String pay_send_summa = get_xml(pay_selected_xml_text, "n");
                            String pay_send_zs = get_xml(pay_selected_xml_text,"zs");
                            String pay_send_zc = get_xml(pay_selected_xml_text,"zc");
                            String pay_send_card = get_xml(pay_list_xml,"card");
                            String pay_send_phone = get_xml(pay_list_xml,"phone");
                            String pay_send_email = get_xml(pay_list_xml,"email");
                            String pay_send_token = get_xml(pay_list_xml,"token");
                            // Card, phone, email and token are sent only when the chosen entry has
                            // a non-empty "c". Otherwise those tags go out empty. zakaz comes from
                            // the value captured when the dialog was built.
                            if (get_xml(pay_selected_xml_text, "c").length() > 0) {
                                send_cmd("set_pay_zakaz_now|<summa>" + pay_send_summa + "</summa><card>" + pay_send_card + "</card>" +
                                        "<phone>" + pay_send_phone + "</phone><email>" + pay_send_email + "</email><token>" + pay_send_token + "</token>" +
                                        "<zakaz>" + pay_list_zakaz + "</zakaz><zs>" + pay_send_zs + "</zs><zc>" + pay_send_zc + "</zc>");
                            }
                            else {
                                send_cmd("set_pay_zakaz_now|<summa>" + pay_send_summa + "</summa><card></card>" +
                                        "<phone></phone><email></email><token></token>" +
                                        "<zakaz>" + pay_list_zakaz + "</zakaz><zs>" + pay_send_zs + "</zs><zc>" + pay_send_zc + "</zc>");
                            }
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        catch (Exception ex) {}
    }

}
